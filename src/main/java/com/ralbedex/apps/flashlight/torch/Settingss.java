/*
 * Settings screen with two toggles, for call alerts and message alerts. They are saved as
 * callalert and messagealert in the Flash preferences and mirrored into static mode fields.
 * onCreate also requests a native ad and preloads an interstitial ad; populateNativeAd inflates
 * the native ad into its container once it loads. onBackPressed and the interstitial's close
 * listener work together, so leaving the screen shows that ad first when one is ready.
 */
package com.ralbedex.apps.flashlight.torch;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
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
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

public class Settingss extends Activity {

    /**
     * 1 when call alerts are on and 2 when off. It is set from the saved preference in onCreate
     * and again on each toggle change. Being static, the value outlives this activity instance.
     */
    public static int callAlertMode;
    /**
     * Same 1-on, 2-off coding for message alerts, kept in step with the messagealert preference.
     */
    public static int messageAlertMode;
    private String logTag = "facebook ad";
    private NativeAd nativeAd;
    private NativeAdLayout nativeAdLayout;
    private LinearLayout adContainer;
    InterstitialAd interstitialAd;

    /**
     * Starts an asynchronous load. interstitialAd.isLoaded() turns true only after the load
     * completes, so a back press before then leaves without an ad.
     */
    private void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }

    /**
     * Runs after the ad loads. unregisterView first detaches the ad from any views registered
     * earlier. A fresh ad layout is then inflated into native_ad_container and filled from the
     * ad's metadata. Only the title and the call-to-action button are registered as clickable; the
     * media and icon views are passed along with them for the ad to render into.
     */
    private void populateNativeAd(NativeAd nativeAd) {
        nativeAd.unregisterView();

        nativeAdLayout = (NativeAdLayout) findViewById(R.id.native_ad_container);
        LayoutInflater inflater = LayoutInflater.from(this);
        adContainer = (LinearLayout) inflater.inflate(R.layout.native_ad_layout, nativeAdLayout, false);
        nativeAdLayout.addView(adContainer);

        // Add the AdChoices icon
        LinearLayout adChoicesContainer = findViewById(R.id.ad_choices_container);
        // The AdChoices view goes at index 0 of its own container, after anything placed there
        // before is cleared.
        AdChoicesView adChoicesView = new AdChoicesView(this, nativeAd, nativeAdLayout);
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
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift when
        // nativeAd.hasCallToAction() is false.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

        // Register the Title and CTA button to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        nativeAd.registerViewForInteraction(
                adContainer, nativeAdMedia, nativeAdIcon, clickableViews);
    }

    /**
     * Creates the native ad with the placement id from resources and starts loading it. All
     * results arrive through the listener, which only logs, except in onAdLoaded.
     */
    private void loadNativeAd() {
        nativeAd = new NativeAd(this,
                getResources().getString(R.string.facebook_native));
        // Set a listener to get notified on changes or when the native ad is clicked.
        nativeAd.setAdListener(
                new NativeAdListener() {
                    @Override
                    public void onError(Ad ad, AdError adError) {
                        // Native ad failed to load.
                        Log.e(logTag, "Native ad failed to load: " + adError.getErrorMessage());
                    }

                    @Override
                    public void onMediaDownloaded(Ad ad) {
                        // Native ad finished downloading all assets.
                        Log.e(logTag, "Native ad finished downloading all assets.");
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        // Native ad is loaded and ready to be displayed.
                        if (nativeAd == null || nativeAd != ad) {
                            return;
                        }
                        // Populate the ad view with the ad data.
                        populateNativeAd(nativeAd);
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        // Native ad clicked.
                        Log.d(logTag, "Native ad clicked!");
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                        // Native ad impression.
                        Log.d(logTag, "Native ad impression logged!");
                    }
                });

        // Initiate a request to load an ad.
        nativeAd.loadAd();
    }

    ToggleButton callToggle, messageToggle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_LEFT_ICON);
        setContentView(R.layout.activity_settingss);

        loadNativeAd();
        callToggle = (ToggleButton) findViewById(R.id.btncall);
        messageToggle = (ToggleButton) findViewById(R.id.btnmessage);

        // The close listener is attached after loadAd. onAdClosed can only follow show(), which
        // runs later from onBackPressed, so no close is missed.
        interstitialAd = new InterstitialAd(this);
        // set the ad unit ID
        interstitialAd.setAdUnitId(getString(R.string.admob_interstitial_id));
        loadInterstitialAd();
        // When onAdClosed() fires, onBackPressed runs again and leaves through super.onBackPressed
        // once interstitialAd.isLoaded() is false.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                onBackPressed();
                super.onAdClosed();
            }
        });

        // A missing callalert value counts as on. setChecked runs before the listener is attached,
        // so loading the saved state does not write it back.
        if (getSharedPreferences("Flash", Context.MODE_PRIVATE).getBoolean("callalert", true)) {
            callToggle.setChecked(true);
            callAlertMode = 1;
        } else {
            callToggle.setChecked(false);
            callAlertMode = 2;
        }
        // Each change writes the new value with apply(), which saves in the background, and
        // updates callAlertMode to match: checked gives true and 1, unchecked gives false and 2.
        callToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    SharedPreferences.Editor editor = Settingss.this.getSharedPreferences("Flash", Context.MODE_PRIVATE).edit();
                    editor.putBoolean("callalert", true);
                    editor.apply();
                    callAlertMode = 1;
                    return;
                }
                SharedPreferences.Editor editor2 = Settingss.this.getSharedPreferences("Flash", Context.MODE_PRIVATE).edit();
                editor2.putBoolean("callalert", false);
                editor2.apply();
                callAlertMode = 2;
            }
        });

        // Same pattern for messages. The messagealert value saved here is the one
        // ServiceDeNotificationAccess checks before blinking, with the same true default.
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
                    SharedPreferences.Editor editor = Settingss.this.getSharedPreferences("Flash", Context.MODE_PRIVATE).edit();
                    editor.putBoolean("messagealert", true);
                    editor.apply();
                    messageAlertMode = 1;
                    return;
                }
                SharedPreferences.Editor editor2 = Settingss.this.getSharedPreferences("Flash", Context.MODE_PRIVATE).edit();
                editor2.putBoolean("messagealert", false);
                editor2.apply();
                messageAlertMode = 2;
            }
        });
    }

    /**
     * While interstitialAd.isLoaded() is true, back calls interstitialAd.show() instead of leaving. The
     * listener set in onCreate completes the back navigation afterwards.
     */
    @Override
    public void onBackPressed() {
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            super.onBackPressed();
        }
    }
}
