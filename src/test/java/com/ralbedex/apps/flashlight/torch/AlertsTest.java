/*
 * Drives the alert features under Robolectric, from the settings button through to the camera. It
 * covers the settings button's accessibility gate, the call and message toggles with their stored
 * preferences, the phone-state receiver that blinks the torch while ringing, and the accessibility
 * service that blinks the flash for notifications from the default SMS app. The helpers seed what
 * each case reads: secure accessibility settings, a sticky battery broadcast and a phone-state
 * broadcast. Host.CameraLog records every camera open, flash mode and release, so each test
 * compares that list with the sequence it expects. The log and the held camera are static and
 * outlive a test, so the @Before reset must run before each case.
 */
package com.ralbedex.apps.flashlight.torch;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Camera;
import android.os.BatteryManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.accessibility.AccessibilityEvent;
import android.widget.ToggleButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTelephony;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The settings screen and the flashes for calls and messages, from their starts. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Host.CameraLog.class)
public class AlertsTest {

    /**
     * The flattened component name that the accessibility check looks for in the enabled-services
     * list; the upper-cased copy in the last accessibility test still matches, so that comparison
     * ignores case.
     */
    private static final String SERVICE =
            "com.ralbedex.apps.flashlight.torch/com.ralbedex.apps.flashlight.torch.ServiceDeNotificationAccess";
    private static final String SMS_APP = "com.example.sms";

    /**
     * The Robolectric application, through which the settings, preferences and broadcasts of every
     * case go.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void resetCamera() {
        // If this were skipped, a camera still held from the previous test would make the next
        // open throw, and that test's events would leak into this one's assertions.
        Host.CameraLog.reset();
    }

    /**
     * Writes both secure settings the accessibility check reads: the on/off flag, where 1 is on
     * and 0 off, and the colon-separated list of enabled service components.
     */
    private void accessibility(int enabled, String services) {
        ContentResolver settings = context.getContentResolver();
        Settings.Secure.putInt(settings, Settings.Secure.ACCESSIBILITY_ENABLED, enabled);
        Settings.Secure.putString(settings, Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES, services);
    }

    /**
     * Sent sticky so that a later registerReceiver for ACTION_BATTERY_CHANGED gets this intent
     * back at once; level over scale is the percentage, so 80 of 100 is 80.
     */
    private void battery(int level, int scale) {
        context.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, scale));
    }

    /**
     * Idling the main looper runs the registered receiver before the caller asserts; without it
     * the camera log would still be empty.
     */
    private void ringer(String state) {
        context.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, state));
        ShadowLooper.idleMainLooper();
    }

    /**
     * Repeats the given sequence the given number of times, so blinks(2, "a", "b") is a, b, a, b;
     * zero times gives an empty list.
     */
    private static List<String> blinks(int times, String... blink) {
        List<String> events = new ArrayList<>();
        for (int i = 0; i < times; i++) {
            Collections.addAll(events, blink);
        }
        return events;
    }

    @Test
    public void settingsAskForAccessibilityThenStoreTheAlertToggles() {
        // With accessibility off, the settings button shows the dialog, and its positive button
        // opens the system accessibility settings.
        MainActivity activity = Host.startMain();
        activity.findViewById(R.id.btnsettings).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Turn on Accessibility Service", shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        // Once the flag is on and the service is listed, the same button opens Settingss instead.
        accessibility(1, SERVICE);
        activity.findViewById(R.id.btnsettings).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settingss.class.getName(), open.getComponent().getClassName());
        Settingss settings = Robolectric.buildActivity(Settingss.class, open).setup().get();
        ToggleButton call = settings.findViewById(R.id.btncall);
        ToggleButton message = settings.findViewById(R.id.btnmessage);
        // With no preference stored yet, both toggles start checked and both static modes are 1.
        assertTrue(call.isChecked() && message.isChecked());
        assertEquals(1, Settingss.callAlertMode);
        assertEquals(1, Settingss.messageAlertMode);

        // Turning each toggle off stores false under "callalert" and "messagealert" in the "Flash"
        // preferences and sets its mode to 2; the reads default to true, so they fail if nothing
        // was written.
        call.performClick();
        message.performClick();
        SharedPreferences flash = context.getSharedPreferences("Flash", Context.MODE_PRIVATE);
        assertFalse(flash.getBoolean("callalert", true));
        assertFalse(flash.getBoolean("messagealert", true));
        assertEquals(2, Settingss.callAlertMode);
        assertEquals(2, Settingss.messageAlertMode);

        // A new Settingss reads the stored false back and starts unchecked; clicking it stores
        // true again and sets the call mode back to 1.
        Settingss again = Robolectric.buildActivity(Settingss.class).setup().get();
        call = again.findViewById(R.id.btncall);
        assertFalse(call.isChecked());
        call.performClick();
        assertTrue(flash.getBoolean("callalert", false));
        assertEquals(1, Settingss.callAlertMode);
    }

    @Test
    public void ringingCallBlinksTheTorch() {
        // Setting up Settingss leaves the call alert mode at 1, as the settings test shows for a
        // fresh start.
        Robolectric.buildActivity(Settingss.class).setup();
        ringer(TelephonyManager.EXTRA_STATE_RINGING);
        // Ringing gives six blinks, each a full open, torch mode and release, with no off mode
        // logged between them.
        assertEquals(blinks(6, "open", Camera.Parameters.FLASH_MODE_TORCH, "release"), Host.CameraLog.events);
    }

    @Test
    public void otherCallStatesCallAlertOffOrALitTorchLeaveTheCameraAlone() {
        Settingss settings = Robolectric.buildActivity(Settingss.class).setup().get();
        // Off-hook and idle states log nothing, and neither does ringing once the call toggle has
        // been clicked off.
        ringer(TelephonyManager.EXTRA_STATE_OFFHOOK);
        ringer(TelephonyManager.EXTRA_STATE_IDLE);
        settings.findViewById(R.id.btncall).performClick();
        ringer(TelephonyManager.EXTRA_STATE_RINGING);
        assertEquals(Collections.emptyList(), Host.CameraLog.events);

        // The call alert is turned back on, and MainActivity then lights and holds the camera;
        // ringing adds no events while the torch's preview keeps running.
        settings.findViewById(R.id.btncall).performClick();
        MainActivity lit = Host.startMain();
        // Drops the open and torch events from MainActivity's start, so that only the ringing's
        // events are compared.
        Host.CameraLog.events.clear();
        ringer(TelephonyManager.EXTRA_STATE_RINGING);
        assertEquals(Collections.emptyList(), Host.CameraLog.events);
        assertTrue(shadowOf(lit.camera).isPreviewing());
    }

    @Test
    public void smsNotificationBlinksTheFlashFiveTimes() throws Exception {
        // The service compares the notification's package with the default SMS package, and 80 of
        // 100 is a battery level at which it blinks.
        ShadowTelephony.ShadowSms.setDefaultSmsPackage(SMS_APP);
        battery(80, 100);
        ServiceDeNotificationAccess service = Robolectric.setupService(ServiceDeNotificationAccess.class);
        service.onAccessibilityEvent(notification(SMS_APP));
        // The blinking runs off the main thread, so the test polls for the release instead of
        // idling the looper.
        awaitRelease();
        // Twelve events are expected: one open, five torch/off pairs, then one release.
        List<String> expected = new ArrayList<>(Collections.singletonList("open"));
        expected.addAll(blinks(5, Camera.Parameters.FLASH_MODE_TORCH, Camera.Parameters.FLASH_MODE_OFF));
        expected.add("release");
        assertEquals(expected, Host.CameraLog.events);

        Host.CameraLog.events.clear();
        // With noTorch, the first torch setParameters throws; the log shows that the service then
        // stops and still releases the camera.
        Host.CameraLog.noTorch = true;
        service.onAccessibilityEvent(notification(SMS_APP));
        awaitRelease();
        assertEquals("a flash without torch mode is let go", asList("open", Camera.Parameters.FLASH_MODE_TORCH, "release"),
                Host.CameraLog.events);
    }

    /**
     * Polls every 100 ms for at most 100 tries, about 10 seconds, and returns as soon as a release
     * is logged; it never fails on its own and leaves that to the assertion that follows.
     */
    private static void awaitRelease() throws InterruptedException {
        for (int wait = 0; wait < 100 && !Host.CameraLog.events.contains("release"); wait++) {
            Thread.sleep(100);
        }
    }

    @Test
    public void noBlinkForAnotherAppOrALowBattery() throws Exception {
        ShadowTelephony.ShadowSms.setDefaultSmsPackage(SMS_APP);
        battery(80, 100);
        ServiceDeNotificationAccess service = Robolectric.setupService(ServiceDeNotificationAccess.class);
        // A notification from another package gives no blink, and at 19 of 100 the SMS package
        // gives none either.
        service.onAccessibilityEvent(notification("com.example.chat"));
        battery(19, 100);
        service.onAccessibilityEvent(notification(SMS_APP));
        // A fixed sleep, because no release is expected to wait for; it gives a stray background
        // blink time to reach the log.
        Thread.sleep(500);
        assertEquals(Collections.emptyList(), Host.CameraLog.events);
    }

    /**
     * Builds an event of the notification-state type carrying only a package name, which is all
     * the service is given here.
     */
    private static AccessibilityEvent notification(String packageName) {
        AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED);
        event.setPackageName(packageName);
        return event;
    }

    @Test
    public void accessibilityCountsOnlyWhenOnWithThisServiceListed() {
        MainActivity activity = Host.startMain();
        // Flag 0 fails even with the service listed, and flag 1 with only another service listed
        // fails; flag 1 with the service anywhere in the list passes.
        accessibility(0, SERVICE);
        assertFalse(activity.isAccessibilityEnabled(context));
        accessibility(1, "com.example/com.example.Reader");
        assertFalse(activity.isAccessibilityEnabled(context));
        accessibility(1, "com.example/com.example.Reader:" + SERVICE.toUpperCase());
        assertTrue(activity.isAccessibilityEnabled(context));
    }

    @Test
    public void batteryLevelIsLevelOverScaleOrFiftyWhenUnknown() {
        ServiceDeNotificationAccess service = Robolectric.setupService(ServiceDeNotificationAccess.class);
        // 45 of a scale of 50 is 45 / 50 × 100 = 90; the next sticky broadcast has no scale extra
        // and replaces this one, and the service then reports 50.
        battery(45, 50);
        assertEquals(90f, service.getBatteryLevel(), 0.001f);
        context.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 45));
        assertEquals(50f, service.getBatteryLevel(), 0.001f);
    }
}
