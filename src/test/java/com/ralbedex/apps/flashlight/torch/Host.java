/*
 * Shared fixtures for the Robolectric tests. A camera shadow records every open, flash-mode change
 * and release into one static list and, as on a device, allows only one open camera at a time.
 * Helpers bring MainActivity up as after a granted camera permission, drain work that background
 * threads post to the main looper, and set system answers such as the write-settings app op. Tests
 * that use the camera shadow must call CameraLog.reset before each case, because the log, the held
 * camera and the noTorch switch are static and carry over between tests.
 */
package com.ralbedex.apps.flashlight.torch;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Looper;
import android.os.Process;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** What the tests need of Robolectric, the app's host: the camera's log, the sound, the system's answers. */
final class Host {

    private Host() {
    }

    /**
     * The camera as Robolectric stands in for it, logging "open", each flash mode set and "release".
     * As on a device, it can't be opened again until it is released.
     */
    @Implements(Camera.class)
    public static class CameraLog extends ShadowCamera {

        /**
         * Synchronized because the alert service blinks from another thread while the test thread
         * reads and clears the list.
         */
        static final List<String> events = Collections.synchronizedList(new ArrayList<String>());
        /**
         * The one camera currently open, or null when none is; it is read and written under the
         * class lock.
         */
        private static Camera held;
        /** A flash that has no torch mode: setting it fails. */
        static boolean noTorch;

        /**
         * The Camera this shadow stands for, compared with held on release.
         */
        @RealObject
        private Camera camera;

        static void reset() {
            events.clear();
            held = null;
            noTorch = false;
        }

        @Implementation
        protected static synchronized Camera open() {
            if (held != null) {
                throw new RuntimeException("Fail to connect to camera service");
            }
            events.add("open");
            // Uses the shadow's own factory for camera 0; Camera.open would come back into this
            // method.
            held = ShadowCamera.open(0);
            return held;
        }

        @Implementation
        @Override
        protected void setParameters(Camera.Parameters parameters) {
            // The mode is logged before the failure check, so a failed torch attempt still shows
            // in the log.
            events.add(parameters.getFlashMode());
            if (noTorch && Camera.Parameters.FLASH_MODE_TORCH.equals(parameters.getFlashMode())) {
                throw new RuntimeException("setParameters failed");
            }
            super.setParameters(parameters);
        }

        @Implementation
        @Override
        protected void release() {
            // A camera that an earlier test left open is released when it is finalized: not logged.
            if (!Thread.currentThread().getName().equals("Finalizer")) {
                events.add("release");
            }
            synchronized (CameraLog.class) {
                // Frees the slot only if this camera is the held one, so a late release of an
                // older camera can't free the current holder.
                if (held == camera) {
                    held = null;
                }
            }
            super.release();
        }
    }

    /**
     * MainActivity in a new process as Splash opens it, after the user grants the camera in answer
     * to its first permission request.
     */
    static MainActivity startMain() {
        // These MainActivity statics persist from one test to the next, so each start puts them
        // back to their initial values.
        MainActivity.torchStep = 1;
        MainActivity.adShown = false;
        // The click sound: the media player that Robolectric stands in for plays any source.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(80, 0));
        // Granted before setup, yet the activity still requests the permission, as the next
        // assertions show.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);
        // Answers the request as the user would, with the camera granted and the other three
        // denied; the views are wired in response to this answer.
        activity.onRequestPermissionsResult(1, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED,
                        PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        // Drops activities started during setup, so that a test sees only the ones it starts
        // itself.
        shadowOf(activity).clearNextStartedActivities();
        return activity;
    }

    /** Runs what other threads post to the main looper until nothing more arrives for a while. */
    static void settle() throws InterruptedException {
        // Returns after five idle checks in a row, 50 ms apart, about 250 ms of quiet; any busy
        // check restarts the count, so work that never stops arriving keeps it looping.
        for (int quiet = 0; quiet < 5; ) {
            Thread.sleep(50);
            quiet = shadowOf(Looper.getMainLooper()).isIdle() ? quiet + 1 : 0;
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The drawable resource a view's background was made from. */
    static int background(View view) {
        // Works only for a background that Robolectric created from a resource.
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    /** Whether the user lets the app modify system settings; until asked, the app may not. */
    static void allowWriteSettings(Context context, boolean allowed) {
        // MODE_DEFAULT is the state before the user has answered, in which the app may not write
        // settings.
        shadowOf((AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.OP_WRITE_SETTINGS, Process.myUid(), context.getPackageName(),
                allowed ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_DEFAULT);
    }
}
