package com.ralbedex.apps.flashlight.torch;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.facebook.ads.f;
import com.google.android.gms.ads.a_2;
import com.google.android.gms.ads.c_2;
import com.google.android.gms.ads.h;

/**
 * Shows the header animation, then moves to MainActivity after 3.5 s.
 */
public class Splash extends AppCompatActivity {

    h interstitialAd;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_splash);

        f.a("00000000-0000-0000-0000-000000000000");

        interstitialAd = new h(this);
        // set the ad unit ID
        interstitialAd.a(getResources().getString(R.string.admob_interstitial_id));

        c_2 adRequest = new c_2.a().a();
        interstitialAd.a(adRequest);
        interstitialAd.a(new a_2() {
            @Override
            public void c() {
                super.c();
                startActivity(new Intent(Splash.this, MainActivity.class));
                finish();
            }
        });
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.dialouge_slideup);

        (findViewById(R.id.header)).startAnimation(animation);

        // Both branches end at MainActivity. It starts directly here, or through the listener's
        // c() after interstitialAd.b().
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (interstitialAd.a()) {
                    interstitialAd.b();
                } else {
                    Splash.this.startActivity(new Intent(Splash.this, MainActivity.class));
                    Splash.super.finish();
                }
            }
        }, 3500L);
    }
}
