/*
 * Exercises MainActivity's torch, SOS blinking, colour screen light, brightness writes and battery
 * text, and the ColorPalette list behind the picker. Each case starts MainActivity through
 * Host.startMain, which grants the camera and lights the torch. The camera shadow's static log is
 * reset first, then cleared before the action under test, so each assertion sees only that
 * action's open, flash-mode and release events. Blinking and receivers run on the main looper, so
 * a test advances it by a set amount of time to see what happened in that span.
 */
package com.ralbedex.apps.flashlight.torch;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.os.BatteryManager;
import android.provider.Settings;
import android.widget.ImageButton;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

/** Torch, SOS, colour screen light and battery level, from MainActivity as the app reaches it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Host.CameraLog.class)
public class TorchTest {

    private static final String TORCH = Camera.Parameters.FLASH_MODE_TORCH;

    @Before
    public void resetCamera() {
        Host.CameraLog.reset();
    }

    @Test
    public void torchLightsAtStartAndTheButtonTogglesIt() {
        MainActivity activity = Host.startMain();
        ImageButton torch = activity.findViewById(R.id.btntorch);
        // Starting lights the torch with one open and one torch mode, and its preview is running.
        assertEquals(asList("open", TORCH), Host.CameraLog.events);
        assertTrue(shadowOf(activity.camera).isPreviewing());
        assertEquals(R.drawable.button_power, Host.background(torch));

        Host.CameraLog.events.clear();
        // A click releases the camera and nulls the field, swaps the button to the _slc
        // background, starts an animation and reloads the dismissed interstitial.
        torch.performClick();
        assertEquals(asList("release"), Host.CameraLog.events);
        assertNull(activity.camera);
        assertEquals(R.drawable.button_power_slc, Host.background(torch));
        assertNotNull(torch.getAnimation());
        assertTrue("the dismissed ad reloads", activity.interstitialAd.isAdLoaded());

        Host.CameraLog.events.clear();
        // A second click opens the camera again and restores the lit background.
        torch.performClick();
        assertEquals(asList("open", TORCH), Host.CameraLog.events);
        assertEquals(R.drawable.button_power, Host.background(torch));
    }

    @Test
    public void sosBlinksUntilStoppedBySosOrTorch() {
        MainActivity activity = Host.startMain();
        ImageButton sos = activity.findViewById(R.id.btnsos);
        ImageButton torch = activity.findViewById(R.id.btntorch);
        Host.CameraLog.events.clear();

        sos.performClick();
        // Starting SOS releases the steady torch before any blink.
        assertEquals("the steady torch goes off first", asList("release"), Host.CameraLog.events);
        assertEquals(R.drawable.button_sos_slc, Host.background(sos));
        Host.CameraLog.events.clear();
        // In 400 ms of looper time two full blinks happen, each an open, torch mode and release.
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        assertEquals("blinks slow enough to see", asList("open", TORCH, "release", "open", TORCH, "release"),
                Host.CameraLog.events);

        // A second click stops SOS: a whole second of looper time adds no events.
        sos.performClick();
        assertEquals(R.drawable.button_sos, Host.background(sos));
        Host.CameraLog.events.clear();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(asList(), Host.CameraLog.events);

        // Pressing the torch during SOS stops the blinking and lights a steady torch, after which
        // no further blinks arrive.
        sos.performClick();
        torch.performClick();
        assertEquals(R.drawable.button_sos, Host.background(sos));
        assertEquals("the torch lights instead", asList("open", TORCH), Host.CameraLog.events);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(asList("open", TORCH), Host.CameraLog.events);
    }

    @Test
    public void closingTheScreenFreesTheCamera() {
        MainActivity lit = Host.startMain();
        Host.CameraLog.events.clear();
        // Recreating destroys this instance, and the destruction releases its lit torch.
        lit.recreate();
        ShadowLooper.idleMainLooper();
        assertTrue(lit.isDestroyed());
        assertEquals("a lit torch goes off", asList("release"), Host.CameraLog.events);

        MainActivity blinking = Host.startMain();
        blinking.findViewById(R.id.btnsos).performClick();
        blinking.recreate();
        Host.CameraLog.events.clear();
        // After recreating a blinking activity, a second of looper time adds no events, so the
        // posted blinks were removed with it.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("SOS stops", asList(), Host.CameraLog.events);
    }

    @Test
    public void colourPickerOpensTheScreenLightInTheTappedColour() {
        MainActivity activity = Host.startMain();
        // Without write access, the picker opens the manage-write-settings screen for the app's
        // package URI and still shows the colour dialog.
        Host.allowWriteSettings(activity, false);
        activity.findViewById(R.id.btncolorpicker).performClick();

        Intent access = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, access.getAction());
        assertEquals("package:" + activity.getPackageName(), access.getDataString());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The grid's adapter holds the whole palette in order; index 40 is checked as a sample.
        ListAdapter cells = activity.colorGrid.getAdapter();
        List<Integer> colours = ColorPalette.buildColorList();
        assertEquals(colours.size(), cells.getCount());
        assertEquals(colours.get(40), cells.getItem(40));

        // Tapping cell 40 starts check with that colour, which it paints as that view's
        // background.
        activity.colorGrid.performItemClick(null, 40, 40);
        Intent light = shadowOf(activity).getNextStartedActivity();
        assertEquals(check.class.getName(), light.getComponent().getClassName());
        check screen = Robolectric.buildActivity(check.class, light).setup().get();
        ColorDrawable paint = (ColorDrawable) screen.findViewById(R.id.rl).getBackground();
        assertEquals(colours.get(40).intValue(), paint.getColor());
    }

    @Test
    public void colourPickerWithWriteAccessSetsManualFullBrightness() throws Exception {
        MainActivity activity = Host.startMain();
        Host.allowWriteSettings(activity, true);
        activity.findViewById(R.id.btncolorpicker).performClick();

        // With write access no settings screen opens; manual mode 0 and brightness 250 are
        // written.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(0, Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE));
        assertEquals(250, Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS));
    }

    @Test
    public void batteryTextShowsTheLevelAndFollowsIt() {
        Context context = RuntimeEnvironment.getApplication();
        // Sent sticky with level 42 and no scale extra before the activity starts, so it is
        // delivered on registration and the text shows 42%; the later plain broadcast reaches the
        // registered receiver.
        context.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 42));
        MainActivity activity = Host.startMain();
        TextView battery = activity.findViewById(R.id.batteryTxt);
        assertEquals("42%", battery.getText().toString());

        context.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 41));
        ShadowLooper.idleMainLooper();
        assertEquals("41%", battery.getText().toString());
    }

    @Test
    public void colourListHasItsBandsInOrder() {
        List<Integer> colours = ColorPalette.buildColorList();
        // The checked boundaries put red at both ends of the first band, 0 to 18, pastels from 19,
        // shades from 76 to 113 and greys from 114; for example, index 24 holds hue 20 at
        // saturation 0.75.
        assertTrue(colours.size() == 124 || colours.size() == 125);
        assertEquals(Color.RED, colours.get(0).intValue());
        assertEquals(Color.RED, colours.get(18).intValue());
        assertEquals("pastels from 19", ColorPalette.hsvToColor(0, 0.25f, 1), colours.get(19).intValue());
        assertEquals(ColorPalette.hsvToColor(20, 0.75f, 1), colours.get(24).intValue());
        assertEquals("shades from 76", ColorPalette.hsvToColor(0, 1, 0.5f), colours.get(76).intValue());
        assertEquals(ColorPalette.hsvToColor(360, 1, 0.75f), colours.get(113).intValue());
        assertEquals("greys from 114", Color.BLACK, colours.get(114).intValue());
    }

    @Test
    public void viewsAreWiredOnlyWhenTheCameraIsGranted() {
        Context context = RuntimeEnvironment.getApplication();
        // Built without Host.startMain, so the camera is not granted.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertFalse(MainActivity.hasPermissions(context, Manifest.permission.CAMERA));
        // Both a denied answer and an empty one leave the torch button unwired and the camera
        // untouched; empty arrays must not throw.
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_DENIED});
        activity.onRequestPermissionsResult(1, new String[0], new int[0]);
        assertNull(activity.torchButton);
        assertEquals(asList(), Host.CameraLog.events);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        assertTrue(MainActivity.hasPermissions(context, Manifest.permission.CAMERA));
        // hasPermissions is true only when every listed permission is granted.
        assertFalse(MainActivity.hasPermissions(context, Manifest.permission.CAMERA, Manifest.permission.READ_CONTACTS));
    }

    @Test
    public void brightnessOutsideItsRangeIsIgnored() throws Exception {
        MainActivity activity = Host.startMain();
        ContentResolver settings = activity.getContentResolver();
        // 255 is written, 256 and -1 are ignored so 255 remains, and 0 is accepted as the lower
        // bound.
        activity.setBrightness(255);
        activity.setBrightness(256);
        activity.setBrightness(-1);
        assertEquals(255, Settings.System.getInt(settings, Settings.System.SCREEN_BRIGHTNESS));
        activity.setBrightness(0);
        assertEquals(0, Settings.System.getInt(settings, Settings.System.SCREEN_BRIGHTNESS));
    }
}
