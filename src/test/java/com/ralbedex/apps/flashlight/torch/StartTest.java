/*
 * Launches the app through Start.launch and checks that the first screen is the consent activity,
 * that its first shown text is the privacy policy with its camera section, and that the start
 * label is shown.
 */
package com.ralbedex.apps.flashlight.torch;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startShowsTheConsentScreenWithThePolicy() throws Exception {
        Activity activity = Start.launch();
        List<String> texts = Start.visibleTexts(activity);
        assertTrue(activity instanceof UserConsentActivity);
        // The whole list of texts is the failure message, so a failing check shows everything the
        // screen displayed.
        assertTrue(texts.toString(), texts.get(0).startsWith("Privacy Policy"));
        assertTrue(texts.toString(), texts.get(0).contains("Camera:"));
        assertTrue(texts.toString(), texts.contains("Get Started"));
    }
}
