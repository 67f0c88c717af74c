/*
 * First-run consent screen. If the firstTimeInside flag in the SpeakCallerName preferences is
 * already false, onCreate goes straight to Splash. Otherwise it shows privacy.txt from the assets,
 * loaded on a background thread. getStartedClicked lets the user through only once the consent box
 * is checked, by hand or by scrolling to the end. Accepting clears the flag, so later launches
 * skip this screen.
 */
package com.ralbedex.apps.flashlight.torch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class UserConsentActivity extends Activity {
    ScrollView scrollView;
    CheckBox consentCheckBox;
    TextView infoText;
    TextView startButton;
    /**
     * Mirrors the checkbox; getStartedClicked reads it.
     */
    boolean accepted = false;
    StringBuilder policyText = new StringBuilder();
    private SharedPreferences prefs;
    BufferedReader reader = null;
    private StringBuilder textBuffer = new StringBuilder();

    /**
     * True only when an active network exists and reports connected. A null ConnectivityManager or
     * no active network gives false.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager connMgr = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr != null ? connMgr.getActiveNetworkInfo() : null;
        if (networkInfo != null && networkInfo.isConnected()) {
            return true;
        }
        return false;
    }

    public void getStartedClicked(View v) {
        if (accepted) {
            // The flag is written before leaving, so the next onCreate takes the shortcut to
            // Splash.
            prefs.edit().putBoolean("firstTimeInside", false).apply();
            startActivity(new Intent(this, Splash.class));
            finish();
        } else
            Toast.makeText(this, "Please accept the terms and conditions.", Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = getSharedPreferences("SpeakCallerName", Context.MODE_PRIVATE);

        // A missing value counts as a first visit.
        if (!prefs.getBoolean("firstTimeInside", true)) {
            startActivity(new Intent(this, Splash.class));
            finish();
        } else {

            setContentView(R.layout.activity_user_consent);

            scrollView = (ScrollView) findViewById(R.id.scrollEnd);
            startButton = (TextView) findViewById(R.id.btn_start);
            infoText = (TextView) findViewById(R.id.tv_info);

            // Asset reading runs off the main thread. readLine drops line breaks, so the lines are
            // joined with nothing between them before being parsed as HTML. On an IOException,
            // whatever was read so far is still shown.
            new Thread(new Runnable() {
                public void run() {
                    try {
                        reader = new BufferedReader(
                                new InputStreamReader(getAssets().open("privacy.txt")));

                        // do reading, usually loop until end of file reading
                        String mLine;
                        while ((mLine = reader.readLine()) != null) {
                            policyText.append(mLine);
                        }
                        reader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    // Views may only be touched on the main thread, so the text is set through a
                    // Handler on the main looper.
                    Handler handler = new Handler(getMainLooper());

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            infoText.setText(Html.fromHtml(policyText.toString().trim()));
                        }
                    });

                }
            }).start();


            // diff is how far the content's bottom lies below the visible bottom edge. Example:
            // content bottom 2000, height 800 and scrollY 1200 give 0, so reaching the end checks
            // the box; scrolling never unchecks it. consentCheckBox is assigned below, before any
            // scroll event can arrive.
            scrollView.getViewTreeObserver().addOnScrollChangedListener(
                    new ViewTreeObserver.OnScrollChangedListener() {
                        @Override
                        public void onScrollChanged() {
                            View view = scrollView.getChildAt(0);
                            int diff = (view.getBottom() - (scrollView.getHeight() + scrollView
                                    .getScrollY()));

                            if (diff <= 0) {
                                if (!consentCheckBox.isChecked())
                                    consentCheckBox.setChecked(true);
                            }
                        }
                    });

            consentCheckBox = (CheckBox) findViewById(R.id.checkbox);
            // Checking or unchecking swaps the start button between its active and inactive
            // background and text color.
            consentCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    accepted = isChecked;
                    if (accepted) {
                        startButton.setBackgroundResource(R.drawable.custum_background_my_sec);
                        startButton.setTextColor(getResources().getColor(R.color.white));
                    } else {
                        startButton.setBackgroundResource(R.drawable.custum_background_my);
                        startButton.setTextColor(getResources().getColor(R.color.colorAccent));
                    }
                }
            });
        }
    }

    public void policyClicked(View v) {
        // The policy page opens in a browser only when a network is connected; otherwise a toast
        // is shown.
        if (isNetworkConnected()) {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://policy.example/privacy.html"));
            startActivity(browserIntent);
        } else
            Toast.makeText(getApplicationContext(), "No interent availabe !", Toast.LENGTH_SHORT).show();

    }
}
