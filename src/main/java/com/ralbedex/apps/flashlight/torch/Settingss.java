package com.ralbedex.apps.flashlight.torch;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.facebook.ads.AdIconView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.e;
import com.facebook.ads.r;
import com.facebook.ads.t;
import com.google.android.gms.ads.c_2;
import com.google.android.gms.ads.h;

import java.util.ArrayList;
import java.util.List;

/**
 * Settings for call and message flash alerts. Each toggle persists "callalert" or "messagealert"
 * in the "Flash" preferences and mirrors it in a static mode field (1 = on, 2 = off).
 */
public class Settingss extends Activity {

    public static int callAlertMode;
    public static int messageAlertMode;
    private String logTag = "facebook ad";
    private r nativeAd;
    private NativeAdLayout nativeAdLayout;
    private LinearLayout adContainer;
    h interstitialAd;

    private void loadInterstitialAd() {
        c_2 adRequest = new c_2.a().a();
        interstitialAd.a(adRequest);
    }

    /**
     * Runs only from the load listener once the loaded ad matches nativeAd. It inflates
     * native_ad_layout into native_ad_container, so both must exist in activity_settingss.
     */
    private void populateNativeAd(r nativeAd) {
        nativeAd.s();

        nativeAdLayout = (NativeAdLayout) findViewById(R.id.native_ad_container);
        LayoutInflater inflater = LayoutInflater.from(this);
        adContainer = (LinearLayout) inflater.inflate(R.layout.native_ad_layout, nativeAdLayout, false);
        nativeAdLayout.addView(adContainer);

        // Add the AdChoices icon
        LinearLayout adChoicesContainer = findViewById(R.id.ad_choices_container);
        e adChoicesView = new e(this, nativeAd, nativeAdLayout);
        // Clearing first keeps a single AdChoices view if this runs more than once.
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adChoicesView, 0);

        // Create native UI using the ad metadata.
        AdIconView nativeAdIcon = adContainer.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = adContainer.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = adContainer.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = adContainer.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = adContainer.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = adContainer.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = adContainer.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdTitle.setText(nativeAd.l());
        nativeAdBody.setText(nativeAd.m());
        nativeAdSocialContext.setText(nativeAd.o());
        // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift when
        // nativeAd.j() is false.
        nativeAdCallToAction.setVisibility(nativeAd.j() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.n());
        sponsoredLabel.setText(nativeAd.p());

        // Register the Title and CTA button to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        nativeAd.a(
                adContainer, nativeAdMedia, nativeAdIcon, clickableViews);
    }

    private void loadNativeAd() {
        nativeAd = new r(this,
                getResources().getString(R.string.facebook_native));
        // Set a listener to get notified on changes or when the native ad is clicked.
        nativeAd.a(
                new t() {
                    @Override
                    public void a(Ad ad, AdError adError) {
                        // Native ad failed to load.
                        Log.e(logTag, "Native ad failed to load: " + adError.b());
                    }

                    @Override
                    public void d(Ad ad) {
                        // Native ad finished downloading all assets.
                        Log.e(logTag, "Native ad finished downloading all assets.");
                    }

                    @Override
                    public void a(Ad ad) {
                        // Native ad is loaded and ready to be displayed.
                        if (nativeAd == null || nativeAd != ad) {
                            return;
                        }
                        // Populate the ad view with the ad data.
                        populateNativeAd(nativeAd);
                    }

                    @Override
                    public void b(Ad ad) {
                        // Native ad clicked.
                        Log.d(logTag, "Native ad clicked!");
                    }

                    @Override
                    public void c(Ad ad) {
                        // Native ad impression.
                        Log.d(logTag, "Native ad impression logged!");
                    }
                });

        // Initiate a request to load an ad.
        nativeAd.h();
    }

    ToggleButton callToggle, messageToggle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(3);
        setContentView((int) R.layout.activity_settingss);

        loadNativeAd();
        callToggle = (ToggleButton) findViewById(R.id.btncall);
        messageToggle = (ToggleButton) findViewById(R.id.btnmessage);

        interstitialAd = new h(this);
        // set the ad unit ID
        interstitialAd.a(getString(R.string.admob_interstitial_id));
        loadInterstitialAd();
        // When c() fires, onBackPressed runs again and leaves through super.onBackPressed once
        // interstitialAd.a() is false.
        interstitialAd.a(new com.google.android.gms.ads.a_2() {
            @Override
            public void c() {
                onBackPressed();
                super.c();
            }
        });

        // Both toggles default to on when the key is unset. The listeners are attached after
        // setChecked, so this initial state is not written back.
        if (getSharedPreferences("Flash", Context.MODE_PRIVATE).getBoolean("callalert", true)) {
            callToggle.setChecked(true);
            callAlertMode = 1;
        } else {
            callToggle.setChecked(false);
            callAlertMode = 2;
        }
        callToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Mode 0 is MODE_PRIVATE, so this is the same "Flash" store read in onCreate.
                    SharedPreferences.Editor editor = Settingss.this.getSharedPreferences("Flash", 0).edit();
                    editor.putBoolean("callalert", true);
                    editor.apply();
                    callAlertMode = 1;
                    return;
                }
                SharedPreferences.Editor editor2 = Settingss.this.getSharedPreferences("Flash", 0).edit();
                editor2.putBoolean("callalert", false);
                editor2.apply();
                callAlertMode = 2;
            }
        });

        if (getSharedPreferences("Flash", Context.MODE_PRIVATE).getBoolean("messagealert", true)) {
            messageToggle.setChecked(true);
            messageAlertMode = 1;
        } else {
            messageToggle.setChecked(false);
            messageAlertMode = 2;
        }
        messageToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    SharedPreferences.Editor editor = Settingss.this.getSharedPreferences("Flash", 0).edit();
                    editor.putBoolean("messagealert", true);
                    editor.apply();
                    messageAlertMode = 1;
                    return;
                }
                SharedPreferences.Editor editor2 = Settingss.this.getSharedPreferences("Flash", 0).edit();
                editor2.putBoolean("messagealert", false);
                editor2.apply();
                messageAlertMode = 2;
            }
        });
    }

    /**
     * While interstitialAd.a() is true, back calls interstitialAd.b() instead of leaving. The
     * listener set in onCreate completes the back navigation afterwards.
     */
    @Override
    public void onBackPressed() {
        if (interstitialAd.a()) {
            interstitialAd.b();
        } else {
            super.onBackPressed();
        }
    }
}
