/*
 * Drives the main torch screen. onCreate requests runtime permissions, and
 * onRequestPermissionsResult calls initViews when camera access is granted. initViews wires the
 * torch, SOS, colour, settings and more-apps buttons, loads the ads and registers a battery
 * receiver. torchMode (1 lit, 2 off) and sosMode (1 idle, 2 blinking) hold the button state, and
 * the camera field holds the device that turnOnTorch opens and turnOffTorch releases. The first
 * back press shows an exit dialog, and the next one restores brightness, switches everything off
 * and finishes.
 */
package com.ralbedex.apps.flashlight.torch;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class MainActivity extends AppCompatActivity {
    /**
     * Set to this activity in onCreate; onBackPressed builds the exit dialog from it.
     */
    public static Context appContext;
    /**
     * Static, so the flag lasts across activity instances in the same process. Once set, later
     * back presses take the exit path at once.
     */
    public static boolean adShown = false;
    Button fileShareButton;
    Button routeButton;
    Button trackerButton;
    Button cleanerButton;
    /**
     * 1 makes the next initViews switch the torch on by itself. initViews sets it to 2 afterwards,
     * and the back-press exit path resets it to 1.
     */
    static public int torchStep = 1;
    private final String shareAppPackage = "com.jzz.the.it.solutions.share.all.filetransfer.sharing";
    private final String routeAppPackage = "com.jzz.gpsroutefinder.navigation.routetracking.satellite.map";
    private final String trackerAppPackage = "com.jzz.mobilecaller.locationtracker.navigation.free";
    private final String cleanerAppPackage = "com.jzz.smart.manager.batterysaver.cleaner.boost.optimizer";
    /**
     * 1 means SOS is idle, 2 means sosRunnable is posted and repeating.
     */
    int sosMode = 1;
    Camera camera = null; //CAMERA VARIABLES
    boolean torchActive = false;
    /**
     * Joined with a package name to form the store links in the exit dialog.
     */
    String marketUrlPrefix = "market://details?id=";
    GridView colorGrid; // Component for list of colors.
    AlertDialog colorDialog;  //Dialog to show list ColorGrid
    ImageButton torchButton, sosButton, colorButton, settingsButton, newAppsButton; //buttons
    FrameLayout frameLayout;
    int counter = 0;
    /**
     * Preview target for the camera, so the torch lights without a visible surface.
     */
    SurfaceTexture previewTexture = new SurfaceTexture(0);
    private TextView batteryText;
    long delayMs = 1000;
    Handler handler = new Handler();
    private Context applicationContext;
    /**
     * 1 when the torch is lit, 2 when off; initViews and the click handlers keep it in step with
     * the camera.
     */
    int torchMode;
    Runnable sosRunnable;
    int permissionRequestCode = 1;
    /**
     * Used both as the lit time inside sosRunnable and as the gap before it runs again, so one SOS
     * cycle is about 400 ms plus camera open and release time.
     */
    long sosDelay = 200;
    InterstitialAd interstitialAd;
    int brightnessValue = 220;
    private int selectedColor = 0;
    /**
     * Receives the battery-changed broadcast registered in initViews. The raw EXTRA_LEVEL (0 when
     * missing) is shown with a percent sign, so level 57 shows as "57%"; the scale extra is not
     * read.
     */
    private BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int batteryLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
            batteryText.setText(String.valueOf(batteryLevel) + "%");
        }
    };

    /**
     * Below Android M it returns true without checking. Otherwise it returns false at the first
     * permission not granted, and an empty list gives true.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String permission : permissions) {
                int res = ActivityCompat.checkSelfPermission(context, permission);
                if (res != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    private void loadAd() {
        interstitialAd.loadAd();
    }

    /**
     * Offers a jump to the system accessibility settings. Any exception from starting that screen
     * is only logged.
     */
    private void showAccessibilityDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
        builder.setTitle("Turn on Accessibility Service");
        builder.setMessage("To turn on Flash Notification for Apps you must need to enable Accessibility service from settings for This App. Press TURN ON NOW button to go to Settings and Find the App Name in the list and then turn on the Accessibility service")
                .setCancelable(true)
                .setPositiveButton("TURN ON NOW", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        try {
                            Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
                            startActivity(intent);
                            Toast.makeText(getApplicationContext(), "Scroll and find the App name to turn on the service", Toast.LENGTH_LONG).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Reads assets/privacy.txt on a worker thread and posts the text back to the main looper to
     * set it as HTML. Lines are appended with no separator, so any line breaks must come from HTML
     * markup in the file. The dialog is shown before the text arrives, so it starts out empty.
     */
    private void showPrivacyPolicy() {
        android.support.v7.app.AlertDialog.Builder dialogBuilder = new android.support.v7.app.AlertDialog.Builder(this);
        LayoutInflater inflater = this.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.privacy_dialog, null);
        dialogBuilder.setView(dialogView);
        final TextView privacyData = (TextView) dialogView.findViewById(R.id.privacyData);
        android.support.v7.app.AlertDialog alertDialog = null;

        final StringBuilder text = new StringBuilder();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    BufferedReader br = new BufferedReader(new InputStreamReader(getAssets().open("privacy.txt")));
                    String line;
                    while ((line = br.readLine()) != null) {
                        text.append(line);
                    }
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();

                }

                //Lets go back to UI thread
                new Handler(getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Log.i("lengthL", "run: asdaca" + text.length());
                        privacyData.setText((Html.fromHtml(text.toString().trim())));
                    }
                });
            }
        }).start();

        try {
            alertDialog = dialogBuilder.create();

            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        } catch (Exception e) {
            e.printStackTrace();
        }
        TextView privacyButton = (TextView) dialogView.findViewById(R.id.privacyButton);

        // A freshly created dialog is not showing, so in practice the else branch shows it.
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        } else {
            alertDialog.show();
        }
        // Copied to a local so the anonymous click listener can capture it.
        android.support.v7.app.AlertDialog finalAlertDialog = alertDialog;
        privacyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finalAlertDialog.dismiss();
            }
        });
    }

    /**
     * Builds the exit dialog by showing an empty AlertDialog and then replacing its window content
     * with a custom layout. The buttons are looked up in that window, so they exist only after the
     * setContentView call. Any exception during the build, such as a missing view, is caught and
     * logged.
     */
    public void showExitDialog(final Context ctx) {
        try {
            final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(ctx);
        final AlertDialog alertDialog = dialogBuilder.create();
            // Set before show so the entry animation applies to this showing.
            alertDialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation;
        alertDialog.show();
        Window window = alertDialog.getWindow();
        window.setContentView(R.layout.new_layout);

        Button button11 = (Button) window.findViewById(R.id.button11);
        Button button12 = (Button) window.findViewById(R.id.button12);
        button11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });

        button12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (alertDialog.isShowing()) {
                    alertDialog.dismiss();
                }
                // adShown is already true by now, so this second back press takes the exit path.
                MainActivity.this.onBackPressed();
            }
        });

            fileShareButton = (Button) window.findViewById(R.id.imageButton);
        fileShareButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // A market: URI opens the app's store entry in a store app rather than a browser.
                Intent goToMarket = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(marketUrlPrefix + shareAppPackage));
                startActivity(goToMarket);
            }
        });
        routeButton = (Button) window.findViewById(R.id.imageButton2);
        routeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent goToMarket = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(marketUrlPrefix + routeAppPackage));
                startActivity(goToMarket);
            }
        });
        trackerButton = (Button) window.findViewById(R.id.imageButton3);
        trackerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent goToMarket = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(marketUrlPrefix + trackerAppPackage));
                startActivity(goToMarket);
            }
        });
        cleanerButton = (Button) window.findViewById(R.id.imageButton4);
        cleanerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent goToMarket = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(marketUrlPrefix + cleanerAppPackage));
                startActivity(goToMarket);
            }
        });
    }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Only onInterstitialDismissed does any work. It reloads, then performs the same switch-off as the torch
     * button's else branch. Keep the two in step.
     */
    public void loadAdAndPlay(final MediaPlayer clickSound) {

        // One listener per ad object; initViews sets it once, right after the first load.
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Reloads first so the next torch-off click can show a fresh ad.
                loadAd();
                torchButton.setBackgroundResource(R.drawable.button_power_slc);
                clickSound.start();
                turnOffTorch();
                Animation an = AnimationUtils.loadAnimation(MainActivity.this, R.anim.rotateanticlock);
                torchButton.startAnimation(an);
                torchMode = 2;
            }
        });
    }

    /**
     * Returns true only when ACCESSIBILITY_ENABLED is 1 and the colon-separated
     * ENABLED_ACCESSIBILITY_SERVICES list holds this app's service component, compared ignoring
     * case. For example,
     * "x/y.A:com.ralbedex.apps.flashlight.torch/com.ralbedex.apps.flashlight.torch.ServiceDeNotificationAccess"
     * matches on its second entry. A missing setting leaves the flag at 0, and any other exception
     * is swallowed; both give false.
     */
    public boolean isAccessibilityEnabled(Context context) {
        int accessibilityEnabled = 0;
        try {
            try {
                accessibilityEnabled = android.provider.Settings.Secure.getInt(
                        context.getApplicationContext().getContentResolver(),
                        Settings.Secure.ACCESSIBILITY_ENABLED);
                Log.e("Touch wala", "accessibilityEnabled = " + accessibilityEnabled);
            } catch (Settings.SettingNotFoundException e) {
                Log.e("Touch wala", "Error finding setting, default accessibility to not found: " + e.getMessage());
            }
            TextUtils.SimpleStringSplitter mStringColonSplitter = new TextUtils.SimpleStringSplitter(':');

            if (accessibilityEnabled == 1) {
                Log.e("Touch wala", "***ACCESSIBILIY IS ENABLED*** -----------------");
                String settingValue = Settings.Secure.getString(
                        context.getApplicationContext().getContentResolver(),
                        Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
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


        } catch (Exception e) {
        }

        return false;
    }

    /**
     * Writes the system SCREEN_BRIGHTNESS through applicationContext, which initViews and
     * showColorPicker set. The caller must already hold write-settings access.
     */
    public void setBrightness(int brightness) {
        // values outside the valid brightness range are ignored
        if (brightness >= 0 && brightness <= 255) {
            ContentResolver cResolver = applicationContext.getContentResolver();
            Settings.System.putInt(cResolver,
                    Settings.System.SCREEN_BRIGHTNESS, brightness);
        }
    }

    public void initViews() {
        torchButton = findViewById(R.id.btntorch);
        // Off by default; the torchStep branch below may light it.
        torchMode = 2;
        // torchStep is static, so the torch turns on by itself only on the first initViews in a
        // process, or after the back-press exit has reset the step.
        if (torchStep == 1) {
            turnOnTorch();
            torchButton.setBackgroundResource(R.drawable.button_power);
            torchMode = 1;
            torchStep = 2;
        }
        frameLayout = findViewById(R.id.rl);
        String FB_int_facebook_fullscreen = getResources().getString(R.string.FaceBook_ID);
        interstitialAd = new InterstitialAd(this, FB_int_facebook_fullscreen);
        // One player is shared by every click handler and by the ad dismissal callback.
        final MediaPlayer clickSound = MediaPlayer.create(this, R.raw.double_down_click);

        loadAd();
        // The dismissal listener is in place before any click can call show.
        loadAdAndPlay(clickSound);

        applicationContext = getApplicationContext();


        // Lights the torch, sleeps sosDelay, switches it off and re-posts itself after another
        // sosDelay. The Handler was created on the main thread, so the sleep runs there. The loop
        // ends only through removeCallbacks.
        sosRunnable = new Runnable() {
            @Override
            public void run() {
                turnOnTorch();
                try {
                    Thread.sleep(sosDelay);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                turnOffTorch();
                handler.postDelayed(sosRunnable, sosDelay);
            }
        };


        AdView adView = new AdView(this, getResources().getString(R.string.facebook_banner), AdSize.BANNER_HEIGHT_50);

        // Find the Ad Container
        LinearLayout adContainer = findViewById(R.id.banner_container);

        // Add the ad view to your activity layout
        adContainer.addView(adView);

        // Request an ad
        adView.loadAd();

        batteryText = findViewById(R.id.batteryTxt);

        // ACTION_BATTERY_CHANGED is sticky, so the receiver gets the current level right after
        // registering and the label fills at once.
        registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));


        torchButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // SOS is stopped first so a queued run cannot reopen the camera while the torch is
                // being toggled.
                handler.removeCallbacks(sosRunnable);
                if (sosMode == 2) {

                    sosButton.setBackgroundResource(R.drawable.button_sos);
                    handler.removeCallbacks(sosRunnable);
                    sosMode = 1;
                }
                if (torchMode == 1) {

                    // When interstitialAd.isAdLoaded() is true the torch is not switched off
                    // here; the onInterstitialDismissed callback set in loadAdAndPlay does that
                    // work.
                    if (interstitialAd.isAdLoaded()) {
                        interstitialAd.show();
                    } else {

                        torchButton.setBackgroundResource(R.drawable.button_power_slc);
                        clickSound.start();
                        turnOffTorch();
                        Animation an = AnimationUtils.loadAnimation(MainActivity.this, R.anim.rotateanticlock);
                        torchButton.startAnimation(an);
                        torchMode = 2;
                    }
                } else if (torchMode == 2) {

                    torchButton.setBackgroundResource(R.drawable.button_power);
                    clickSound.start();
                    turnOnTorch();
                    Animation an1 = AnimationUtils.loadAnimation(MainActivity.this, R.anim.rotateclock);
                    torchButton.startAnimation(an1);
                    torchMode = 1;
                }
            }
        });

        colorButton = findViewById(R.id.btncolorpicker);
        colorButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // The picker opens in both branches below, before the write-settings check.
                showColorPicker();
                // Without write-settings access the user is sent to grant it. Otherwise manual
                // mode is set first, so the 250 brightness is not overridden by automatic
                // brightness.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.System.canWrite(MainActivity.this)) {
                    Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                    // A package: URI makes the settings screen open on this app's entry.
                    intent.setData(Uri.parse("package:" + getPackageName()));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } else {
                    Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
                    setBrightness(250);

                }


            }
        });

        sosButton = findViewById(R.id.btnsos);
        // If the torch is lit, it is first switched off with the same steps as the torch button's
        // off branch, but without the ad. Then SOS toggles, and the first blink starts after
        // sosDelay.
        sosButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (torchMode == 1) {
                    torchButton.setBackgroundResource(R.drawable.button_power_slc);
                    clickSound.start();
                    turnOffTorch();
                    Animation an = AnimationUtils.loadAnimation(MainActivity.this, R.anim.rotateanticlock);
                    torchButton.startAnimation(an);
                    torchMode = 2;
                }
                if (sosMode == 1) {
                    sosButton.setBackgroundResource(R.drawable.button_sos_slc);
                    handler.postDelayed(sosRunnable, sosDelay);
                    sosMode = 2;
                } else if (sosMode == 2) {
                    sosButton.setBackgroundResource(R.drawable.button_sos);
                    handler.removeCallbacks(sosRunnable);
                    sosMode = 1;
                }
            }
        });

        settingsButton = findViewById(R.id.btnsettings);
        settingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The settings screen opens only once the app's accessibility service is enabled;
                // otherwise the user is asked to enable it.
                if (!isAccessibilityEnabled(getApplicationContext())) {
                    showAccessibilityDialog();
                } else {
                    Intent settingsIntent = new Intent(MainActivity.this, Settingss.class);
                    startActivity(settingsIntent);
                }
            }
        });

        newAppsButton = findViewById(R.id.btnnew);
        newAppsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A missing activity for the web link is caught and logged.
                try {
                    Uri uri = Uri.parse("https://play.google.com/store/apps/developer?id=Example+Developer");
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Builds a new colour grid and dialog on each call. A tap reads the item as an Integer colour
     * and sends it to the check activity as a decimal string under "STRING_I_NEED", so 0xFFFF0000
     * is sent as "-65536". The dialog stays open after the tap.
     */
    public void showColorPicker() {
        applicationContext = getApplicationContext();
        colorGrid = (GridView) ColorPalette.createColorGrid(this);
        AlertDialog.Builder builder = new AlertDialog.Builder(this); // Get a new builder for dialogState display
        builder.setView(colorGrid);
        colorDialog = builder.create();
        colorDialog.show();
        colorGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedColor = (Integer) parent.getItemAtPosition(position);

                Intent i = new Intent(MainActivity.this, check.class);

                String valueString = String.valueOf(selectedColor);
                i.putExtra("STRING_I_NEED", valueString);

                startActivity(i);

            }

        });

    }

    /**
     * Opens the default camera, sets torch flash mode and starts the preview on previewTexture.
     * Any failure is only logged, and callers set torchMode whether or not the torch lit.
     */
    public void turnOnTorch() {

        try {
            camera = android.hardware.Camera.open();
            android.hardware.Camera.Parameters parameters = camera.getParameters();
            parameters.setFlashMode(android.hardware.Camera.Parameters.FLASH_MODE_TORCH);
            camera.setParameters(parameters);
            camera.setPreviewTexture(previewTexture);
            camera.startPreview();
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * Releasing and nulling the field keeps the camera free for the next open. With no open
     * camera, the call fails inside the try and is only logged.
     */
    public void turnOffTorch() {

        try {
            camera.stopPreview();
            camera.release();
            camera = null;

        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * The first press only shows the exit dialog. Later presses stop SOS, turn off a lit torch and
     * reset torchStep so the next launch lights the torch. When allowed, they also set manual
     * brightness 50, then finish.
     */
    @Override
    public void onBackPressed() {
        if (!adShown) {
            adShown = true;
            showExitDialog(appContext);
        } else {
            if (handler != null) {
                handler.removeCallbacks(sosRunnable);
            }
            if (torchMode == 1) {
                turnOffTorch();
            }
            torchStep = 1;
            // Before Android M, writing system settings needs no runtime grant, so the check is
            // skipped.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.System.canWrite(this)) {
                Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
                setBrightness(50);
            }

            super.onBackPressed();
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        appContext = this;
        // Requests four permissions at once; the optional second request uses the same code, so
        // both results come back as code 1.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.RECEIVE_SMS, Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE}, permissionRequestCode);
        String[] Permissions = {Manifest.permission.CAMERA, Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS, Manifest.permission.READ_EXTERNAL_STORAGE};
        // Only this second set is checked before requesting it again.
        if (!hasPermissions(this, Permissions)) {
            ActivityCompat.requestPermissions(this, Permissions, permissionRequestCode);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public void onDestroy() {

        // Unregistering a receiver that was never registered throws, for example when initViews
        // never ran, so the exception is swallowed.
        try {
            if (batteryReceiver != null) {
                unregisterReceiver(batteryReceiver);
            }
        } catch (Exception e) {

        }
        // Frees the camera for the next instance, for example after a rotation.
        handler.removeCallbacks(sosRunnable);
        // Non-null only while a torch opened by turnOnTorch is still held.
        if (camera != null) {
            turnOffTorch();
        }

        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int selectedID = item.getItemId();
        if (selectedID == R.id.privacy_policy) {
            showPrivacyPolicy();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // CAMERA is first in both requests, so grantResults[0] reflects camera access. Each code-1
        // result that grants it runs initViews.
        switch (requestCode) {
            case 1: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    initViews();
                }
                return;
            }

            default:
                initViews();
        }
    }
}
