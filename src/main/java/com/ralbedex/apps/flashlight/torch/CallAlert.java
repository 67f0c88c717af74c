/*
 * Flashes the camera torch while the phone rings. onReceive passes a static mode flag, the
 * phone-state action, the ringing state and a stored preference before it calls startBlinking.
 * startBlinking walks a fixed pattern in which each '1' opens the camera in torch mode and each
 * '0' stops and releases it. The two torch methods share the camera handle through the cam field.
 */
package com.ralbedex.apps.flashlight.torch;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.telephony.TelephonyManager;

import java.io.IOException;

public class CallAlert extends BroadcastReceiver {

    /**
     * Texture name 0 gives the camera a preview target without any on-screen view, so startPreview
     * can light the torch.
     */
    SurfaceTexture t = new SurfaceTexture(0);
    Camera cam;
    /**
     * Milliseconds slept after each pattern step.
     */
    long delay = 1;
    String pattern;
    Settingss s = new Settingss();

    public void startBlinking() {
        // Twelve characters alternating from '1', so six on/off cycles about 1 ms apart, plus the
        // time taken to open and release the camera.
        pattern = "101010101010";
        int length = pattern.length();
        for (int i = 0; i < length; i++) {
            // Any character other than '1' counts as an off step.
            if (pattern.charAt(i) == '1') {
                turnOnTorch();
            } else {
                turnOffTorch();
            }

            try {
                Thread.sleep(delay);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }


        }
    }

    public void turnOnTorch() {

        try {
            cam = Camera.open();
        } catch (RuntimeException e) {
            // The camera is held elsewhere, such as by the app's own torch: this step is skipped.
            cam = null;
            return;
        }
        // Reached only when open succeeded, so cam is non-null here.
        Camera.Parameters p = cam.getParameters();
        p.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
        cam.setParameters(p);
        try {
            // An IOException is only logged; the preview is still started.
            cam.setPreviewTexture(t);
        } catch (IOException e) {
            e.printStackTrace();
        }
        cam.startPreview();

    }

    public void turnOffTorch() {
        // Null after a failed open, so there is no camera to release.
        if (cam == null) {
            return;
        }
        cam.stopPreview();
        cam.release();
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        // Static field read from the settings class; with any value other than 1 the receiver does
        // nothing.
        if (Settingss.callAlertMode == 1) {
            if (intent.getAction().equals("android.intent.action.PHONE_STATE")) {
                String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
                if (state.equals(TelephonyManager.EXTRA_STATE_RINGING)) {

                    SharedPreferences pref = context.getSharedPreferences("Flash", context.MODE_PRIVATE);
                    // Defaults to true, so blinking happens when the key was never stored.
                    boolean flag = pref.getBoolean("callalert", true);
                    if (flag == true) {
                        startBlinking();
                    }
                }
            }
        }
    }
}
