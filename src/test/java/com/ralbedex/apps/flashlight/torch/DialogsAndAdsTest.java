/*
 * Covers the app's secondary screens: the privacy dialog opened from the action bar menu, the exit
 * dialog shown on back, the more-apps link, and the ad views in MainActivity and Settingss. The
 * exit dialog carries store links and cancel and exit buttons. Every case starts MainActivity
 * through Host.startMain, which lights the torch. The camera log is therefore reset before each
 * test, and cleared again before the exit button so that its release of the lit torch can be seen
 * alone.
 */
package com.ralbedex.apps.flashlight.torch;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The privacy and exit dialogs, the more-apps link and the ads, as MainActivity and Settingss show them. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Host.CameraLog.class)
public class DialogsAndAdsTest {

    @Before
    public void resetCamera() {
        Host.CameraLog.reset();
    }

    @Test
    public void privacyMenuItemShowsThePolicyUntilDismissed() throws Exception {
        MainActivity activity = Host.startMain();
        // Lets work that other threads post to the main looper finish, both before the menu is
        // read and after the action runs, so the menu and the dialog exist when looked up.
        Host.settle();
        // The app's toolbar is the appcompat action bar view, and its menu holds the privacy item.
        Menu actionBarMenu = ((Toolbar) activity.findViewById(android.support.v7.appcompat.R.id.action_bar)).getMenu();
        assertTrue(actionBarMenu.performIdentifierAction(R.id.privacy_policy, 0));
        Host.settle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView policy = dialog.findViewById(R.id.privacyData);
        assertTrue(policy.getText().toString(), policy.getText().toString().startsWith("Privacy Policy"));
        // The dialog's own button dismisses it.
        dialog.findViewById(R.id.privacyButton).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void firstBackShowsTheExitDialogWhoseButtonsOpenStoresCancelAndExit() throws Exception {
        MainActivity activity = Host.startMain();
        // Write access is granted so that the exit button can write the brightness settings
        // checked at the end.
        Host.allowWriteSettings(activity, true);
        activity.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // The dialog's window uses the dialog_animation style for its animations.
        assertEquals(R.style.dialog_animation, dialog.getWindow().getAttributes().windowAnimations);

        int[] stores = {R.id.imageButton, R.id.imageButton2, R.id.imageButton3, R.id.imageButton4};
        String[] packages = {"com.jzz.the.it.solutions.share.all.filetransfer.sharing",
                "com.jzz.gpsroutefinder.navigation.routetracking.satellite.map",
                "com.jzz.mobilecaller.locationtracker.navigation.free",
                "com.jzz.smart.manager.batterysaver.cleaner.boost.optimizer"};
        // Each of the four buttons opens the market details page of the package at the same index
        // in the arrays.
        for (int i = 0; i < stores.length; i++) {
            dialog.findViewById(stores[i]).performClick();
            Intent store = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, store.getAction());
            assertEquals("market://details?id=" + packages[i], store.getDataString());
        }
        // button11 only dismisses the dialog; the activity keeps running.
        dialog.findViewById(R.id.button11).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        Host.CameraLog.events.clear();
        // button12 releases the lit torch, resets torchStep to 1, writes manual brightness mode 0
        // at level 50 and finishes the activity.
        dialog.findViewById(R.id.button12).performClick();
        assertEquals("the lit torch goes off", asList("release"), Host.CameraLog.events);
        assertEquals(1, MainActivity.torchStep);
        assertEquals(0, Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE));
        assertEquals(50, Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void moreAppsOpensTheDeveloperPage() {
        MainActivity activity = Host.startMain();
        activity.findViewById(R.id.btnnew).performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("https://play.google.com/store/apps/developer?id=Example+Developer", page.getDataString());
    }

    @Test
    public void adsFillTheirPlacesAndSettingsLeavesThroughTheClosedInterstitial() {
        MainActivity activity = Host.startMain();
        LinearLayout banner = activity.findViewById(R.id.banner_container);
        // The banner container holds exactly one child, the AdView.
        assertEquals(1, banner.getChildCount());
        assertTrue(banner.getChildAt(0) instanceof AdView);

        Settingss settings = Robolectric.buildActivity(Settingss.class).setup().get();
        ViewGroup nativeAd = settings.findViewById(R.id.native_ad_container);
        // The native ad fills its container with title, body and sponsored label texts, plus an
        // AdChoicesView in its own container.
        assertEquals(1, nativeAd.getChildCount());
        assertEquals("Advertiser", ((TextView) nativeAd.findViewById(R.id.native_ad_title)).getText().toString());
        assertEquals("Ad text", ((TextView) nativeAd.findViewById(R.id.native_ad_body)).getText().toString());
        assertEquals("Sponsored", ((TextView) nativeAd.findViewById(R.id.native_ad_sponsored_label)).getText().toString());
        ViewGroup adChoices = nativeAd.findViewById(R.id.ad_choices_container);
        assertTrue(adChoices.getChildAt(0) instanceof AdChoicesView);

        // The interstitial never loads in the test, and closing it finishes Settingss, which is
        // how Settingss leaves.
        assertFalse(settings.interstitialAd.isLoaded());
        settings.interstitialAd.getAdListener().onAdClosed();
        assertTrue(settings.isFinishing());
    }
}
