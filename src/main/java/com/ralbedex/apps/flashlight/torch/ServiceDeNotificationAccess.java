/*
 * Accessibility service that blinks the camera flash when the default SMS app posts a
 * notification. onCreate opens the Flash preferences that onAccessibilityEvent reads. A matching
 * notification, if the message alert and battery settings allow it, starts a FlashBlinkThread;
 * that thread opens the camera via startCamera, flips torch mode through toggleFlashLight, then
 * calls releaseCamera. The camera, its parameters and the flash state are static, so every blink
 * thread shares them. isAccessibilityEnabled is a static check of whether this service is switched
 * on in system settings.
 */
package com.ralbedex.apps.flashlight.torch;

import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.AccessibilityServiceInfo;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.provider.Telephony;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.accessibility.AccessibilityEvent;

import java.io.IOException;

public class ServiceDeNotificationAccess extends AccessibilityService {

    /**
     * Shared by all blink threads. It is non-null while a blink holds the camera, and
     * releaseCamera resets it to null so the next blink can see the camera is free.
     */
    private static Camera camera;

    private static Camera.Parameters cameraParameters;
    /**
     * flashOn tracks the torch state that toggleFlashLight last set. It starts false, and an even
     * number of toggles leaves it where it began.
     */
    private static boolean flashSupported, flashOn;
    ActivityManager activityManager;
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;
    private PowerManager.WakeLock wakeLock;
    boolean active = false;
    int threshold = 100;

    /**
     * Returns true only when global accessibility is on and this service's component name appears
     * in the colon-separated list of enabled services, compared ignoring case. A missing setting
     * leaves the flag at 0, and any other exception is swallowed; both give false.
     */
    public static boolean isAccessibilityEnabled(Context context) {
        int accessibilityEnabled = 0;

        try {
            try {
                accessibilityEnabled = Settings.Secure.getInt(context.getApplicationContext().getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED);
                Log.e("Touch wala", "accessibilityEnabled = " + accessibilityEnabled);
            } catch (Settings.SettingNotFoundException e) {
                Log.e("Touch wala", "Error finding setting, default accessibility to not found: " + e.getMessage());
            }
            TextUtils.SimpleStringSplitter mStringColonSplitter = new TextUtils.SimpleStringSplitter(':');
            if (accessibilityEnabled == 1) {
                Log.e("Touch wala", "***ACCESSIBILIY IS ENABLED*** -----------------");
                String settingValue = Settings.Secure.getString(context.getApplicationContext().getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
                if (settingValue != null) {
                    mStringColonSplitter.setString(settingValue);
                    while (mStringColonSplitter.hasNext()) {
                        String accessabilityService = mStringColonSplitter.next();

                        Log.e("Touch wala", "-------------- > accessabilityService :: " + accessabilityService);
                        if (accessabilityService.equalsIgnoreCase("com.ralbedex.apps.flashlight.torch/com.ralbedex.apps.flashlight.torch.ServiceDeNotificationAccess")) {
                            Log.e("Touch wala", "We've found the correct setting - accessibility is switched on!");
                            return true;
                        }
                    }
                }
            } else {
                Log.e("Touch wala", "***ACCESSIBILIY IS DISABLED***");
            }
        } catch (Exception ex) {
        }

        return false;
    }

    @Override
    protected boolean onKeyEvent(KeyEvent event) {
        return super.onKeyEvent(event);
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        if (event.getEventType() == AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED) {
            Log.e((String) event.getPackageName(), "notification by");
            // messagealert defaults to true, as in Settingss, so an unset value blinks. The version
            // check must come before getDefaultSmsPackage, which needs API 19; && stops
            // evaluation early.
            if (this.prefs.getBoolean("messagealert", true) &&
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT &&
                    ((String) event.getPackageName()).equalsIgnoreCase(Telephony.Sms.getDefaultSmsPackage(this))) {
                try {
                    if (canAlertOnLowBattery()) {
                        new FlashBlinkThread().start();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onInterrupt() {

    }

    @Override
    public void onServiceConnected() {
        try {
            Log.e("ACCESS", "***** onServiceConnected");
            AccessibilityServiceInfo info = new AccessibilityServiceInfo();
            // Listens to every event type, with a 100 ms timeout between events of the same type.
            // onAccessibilityEvent filters for notification changes itself.
            info.eventTypes = AccessibilityEvent.TYPES_ALL_MASK;
            info.notificationTimeout = 100;
            info.feedbackType = AccessibilityServiceInfo.FEEDBACK_ALL_MASK;
            info.flags = 36;
            isAccessibilityEnabled(getBaseContext());
            setServiceInfo(info);

        } catch (Exception ex) {
        }
    }

    /**
     * Reads fresh parameters from the open camera and sets the opposite of flashOn. flashOn flips
     * only after setParameters returns, so a throwing call leaves the flag matching the old state.
     * Does nothing when no camera is open.
     */
    private void toggleFlashLight() {
        System.err.println("#toggleFlashLight()");
        if (camera != null) {
            cameraParameters = camera.getParameters();
            cameraParameters.setFlashMode(flashOn ? Camera.Parameters.FLASH_MODE_OFF : Camera.Parameters.FLASH_MODE_TORCH);
            camera.setParameters(cameraParameters);
            flashOn = !flashOn;
        }
    }

    /**
     * Releases the wake lock before the camera and clears the static reference. Exceptions are
     * printed, not thrown, so callers carry on.
     */
    private void releaseCamera() {
        try {
            if (wakeLock != null && wakeLock.isHeld()) {
                wakeLock.release();
            }
            if (camera != null) {
                camera.stopPreview();
                camera.release();
                camera = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("NewApi")
    private void startCamera() {
        if (this.wakeLock == null) {
            this.wakeLock = ((PowerManager) getSystemService(POWER_SERVICE)).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "NotifFlashlight:111");
        }
        camera = Camera.open();
        this.wakeLock.acquire();
        try {
            camera.setPreviewTexture(new SurfaceTexture(0));
        } catch (IOException e) {
            e.printStackTrace();
        }
        camera.startPreview();
    }

    /**
     * True unless the low-battery guard is on (its default) and the level is under 20%. Example:
     * level 15 of scale 100 gives 15.0, so with lowBattery unset no blink starts; with lowBattery
     * false it blinks anyway.
     */
    private boolean canAlertOnLowBattery() {
        return !this.prefs.getBoolean("lowBattery", true) || !(getBatteryLevel() < 20.0f);
    }

    public float getBatteryLevel() {
        // Registering a null receiver just returns the last sticky battery broadcast. If level or
        // scale is missing, 50% is reported, which passes the 20% check.
        Intent batteryStatus = registerReceiver(null, new IntentFilter("android.intent.action.BATTERY_CHANGED"));
        int level = batteryStatus.getIntExtra("level", -1);
        int scale = batteryStatus.getIntExtra("scale", -1);
        if (level == -1 || scale == -1) {
            return 50.0f;
        }
        return (((float) level) / ((float) scale)) * 100.0f;
    }

    /**
     * Returns START_NOT_STICKY, so the system does not recreate the service through this path
     * after killing it.
     */
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e("access is on", "yes On");

        return START_NOT_STICKY;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        prefs = getSharedPreferences("Flash", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        activityManager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }


    private class FlashBlinkThread extends Thread {

        /**
         * repeatCount counts on/off pairs. The loop below makes 10 toggles with 200 ms sleeps
         * between them, 9 sleeps or about 1.8 s in all, with no sleep after the last toggle.
         */
        int repeatCount = 5;
        int blinkDelay = 200;

        public FlashBlinkThread() {
        }

        public void run() {
            // A blink that still holds the camera makes this one fail at open; its camera is left
            // to it.
            boolean otherBlink = camera != null;
            try {
                startCamera();

                // When blinkEnabled is false, the loop still runs its 10 passes but toggles
                // nothing and does not sleep.
                for (int i = repeatCount << 1; i > 0; i--) {
                    if (blinkEnabled) {
                        toggleFlashLight();
                        if (i != 1) {
                            sleep(blinkDelay);
                        }
                    }
                }
                releaseCamera();
            } catch (Exception e) {
                e.printStackTrace();
                if (!otherBlink) {
                    releaseCamera();
                }
            }
        }
    }

    boolean blinkEnabled = true;
}
