/*
 * Checks the first screens a user meets, started as the launcher starts them through Start.launch.
 * The consent activity shows the terms, a checkbox, a start button and a policy link, and on
 * acceptance hands over to Splash. Acceptance is written to the "SpeakCallerName" preferences when
 * start is pressed, so a later launch forwards straight to Splash and finishes without building
 * its layout. Splash's timing is checked by advancing the main looper by exact milliseconds rather
 * than by waiting in real time.
 */
package com.ralbedex.apps.flashlight.torch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.TranslateAnimation;
import android.widget.CheckBox;
import android.widget.ScrollView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/** The consent screen as the launcher starts it, its policy link, and the splash screen. */
@RunWith(RobolectricTestRunner.class)
public class ConsentTest {

    @Test
    public void acceptedConsentOpensSplashAndLaterLaunchesSkipIt() throws Exception {
        // Start.launch returns the manifest's launcher activity, which is expected to be the
        // consent activity.
        UserConsentActivity activity = (UserConsentActivity) Start.launch();
        TextView info = activity.findViewById(R.id.tv_info);
        assertTrue(info.getText().toString().contains("Accessibility:"));
        TextView start = activity.findViewById(R.id.btn_start);

        // Before acceptance, start shows only a toast and starts no activity.
        start.performClick();
        assertEquals("Please accept the terms and conditions.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        ((CheckBox) activity.findViewById(R.id.checkbox)).performClick();
        // After ticking, start opens Splash, finishes the consent screen and stores false under
        // "firstTimeInside".
        start.performClick();
        assertEquals(Splash.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertFalse(activity.getSharedPreferences("SpeakCallerName", Context.MODE_PRIVATE).getBoolean("firstTimeInside", true));

        // A second launch reads that flag and forwards at once; the missing btn_start shows that
        // its layout was never set.
        UserConsentActivity again = (UserConsentActivity) Start.launch();
        assertEquals(Splash.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertTrue(again.isFinishing());
        assertNull(again.findViewById(R.id.btn_start));
    }

    @Test
    public void scrollingToTheEndOrTickingAcceptsAndUntickingRevokes() throws Exception {
        UserConsentActivity activity = (UserConsentActivity) Start.launch();
        ScrollView scroll = activity.findViewById(R.id.scrollEnd);
        CheckBox box = activity.findViewById(R.id.checkbox);
        TextView start = activity.findViewById(R.id.btn_start);
        // The largest scroll offset is the content's bottom minus the viewport height; if the
        // policy fitted on screen it would be 0 or less and there would be no scroll to test.
        int end = scroll.getChildAt(0).getBottom() - scroll.getHeight();
        assertTrue("the policy is longer than the screen", end > 0);
        // The window dispatches scroll changes when it draws, which Robolectric does not.
        Method scrolled = ViewTreeObserver.class.getDeclaredMethod("dispatchOnScrollChanged");
        // The method is not public, so it is called through reflection after setAccessible.
        scrolled.setAccessible(true);

        // One pixel short of the end leaves the box unticked, while the exact end ticks it, so the
        // listener needs the very bottom.
        scroll.scrollTo(0, end - 1);
        scrolled.invoke(scroll.getViewTreeObserver());
        assertFalse(box.isChecked());
        scroll.scrollTo(0, end);
        scrolled.invoke(scroll.getViewTreeObserver());
        assertTrue(box.isChecked());
        assertTrue(activity.accepted);
        // In the accepted state the button takes the _sec background and white text; unticking
        // restores the other background and the accent colour.
        assertEquals(R.drawable.custum_background_my_sec, Host.background(start));
        assertEquals(activity.getResources().getColor(R.color.white), start.getCurrentTextColor());

        box.performClick();
        assertFalse(activity.accepted);
        assertEquals(R.drawable.custum_background_my, Host.background(start));
        assertEquals(activity.getResources().getColor(R.color.colorAccent), start.getCurrentTextColor());
        // After unticking, start again opens nothing.
        start.performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void policyLinkOpensThePolicyOnlyWithANetwork() throws Exception {
        UserConsentActivity activity = (UserConsentActivity) Start.launch();
        ArrayList<View> links = new ArrayList<>();
        // Finds the link by its text; FIND_VIEWS_WITH_TEXT matches any view whose text contains
        // the phrase, ignoring case.
        activity.getWindow().getDecorView().findViewsWithText(links, "privacy policy online", View.FIND_VIEWS_WITH_TEXT);

        // Robolectric starts with a connected active network, so the first click opens a VIEW
        // intent for the policy page.
        links.get(0).performClick();
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://policy.example/privacy.html", browser.getDataString());

        ConnectivityManager network = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the click shows a toast instead and starts nothing.
        shadowOf(network).setActiveNetworkInfo(null);
        links.get(0).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("No interent availabe !", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void splashAnimatesThenOpensMainDirectlyOrWhenTheAdCloses() {
        ActivityController<Splash> controller = Robolectric.buildActivity(Splash.class);
        // Only create runs here, so the header's translate animation can be checked before start;
        // the clock reading taken just after create is where the delay is counted from.
        Splash splash = controller.create().get();
        assertTrue(splash.findViewById(R.id.header).getAnimation() instanceof TranslateAnimation);
        long created = SystemClock.uptimeMillis();
        controller.start().resume().visible();
        // The interstitial never loads in the test, so Splash has to open the main screen on its
        // own.
        assertFalse("no ad loads without Google Play services", splash.interstitialAd.isLoaded());

        // Advancing to 3499 ms after that reading starts nothing, and one more millisecond, 3500,
        // opens MainActivity and finishes Splash.
        ShadowLooper.idleMainLooper(created + 3499 - SystemClock.uptimeMillis(), TimeUnit.MILLISECONDS);
        assertNull(shadowOf(splash).getNextStartedActivity());
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // Closing the ad is the other path to MainActivity.
        splash.interstitialAd.getAdListener().onAdClosed();
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
