/*
 * Launch screen that animates the header and preloads an interstitial ad. After 3.5 seconds it
 * opens MainActivity and finishes, showing the ad first if it loaded in time.
 */
package com.ralbedex.apps.flashlight.torch;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.facebook.ads.AdSettings;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class Splash extends AppCompatActivity {

    InterstitialAd interstitialAd;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_splash);

        AdSettings.addTestDevice("00000000-0000-0000-0000-000000000000");

        interstitialAd = new InterstitialAd(this);
        // set the ad unit ID
        interstitialAd.setAdUnitId(getResources().getString(R.string.admob_interstitial_id));

        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
        // Once show() has been called, closing the ad is the only route to MainActivity, so this
        // listener must be attached before the delayed runnable runs.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                startActivity(new Intent(Splash.this, MainActivity.class));
                finish();
            }
        });
        // The slide-up animation plays on the header while the delay and the ad load proceed.
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.dialouge_slideup);

        (findViewById(R.id.header)).startAnimation(animation);

        // Both branches end at MainActivity. It starts directly here, or through the listener's
        // onAdClosed() after interstitialAd.show().
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The ad is shown only if it finished loading within the 3500 ms delay; otherwise
                // it is skipped for this launch.
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                } else {
                    Splash.this.startActivity(new Intent(Splash.this, MainActivity.class));
                    Splash.super.finish();
                }
            }
        }, 3500L);
    }
}
