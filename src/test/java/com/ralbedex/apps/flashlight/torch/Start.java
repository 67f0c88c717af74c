/*
 * Runs the app under Robolectric as if it were tapped in the launcher, and prints what its first
 * screen shows, one text per line. launch resolves the launcher activity through the package
 * manager, builds it through setup with the launch intent, then waits for background posts with
 * Host.settle. visibleTexts walks the window's view tree depth first, collecting the non-empty
 * text of each shown TextView.
 */
package com.ralbedex.apps.flashlight.torch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's start under Robolectric, its host here: starts the activity that the manifest marks
 * MAIN/LAUNCHER, found through the package manager, and prints the texts its screen shows.
 * Run by the README's start command, mvn -q test -Dtest=Start; mvn test leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        for (String text : visibleTexts(launch())) {
            System.out.println(text);
        }
    }

    /** Starts the launcher activity and lets the work that its threads post run. */
    static Activity launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The package manager builds this intent from the manifest's MAIN/LAUNCHER entry; for a
        // package with none it returns null, and getComponent would then throw.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, intent).setup().get();
        Host.settle();
        return activity;
    }

    /** The texts of the shown text views of the activity's window, in layout order. */
    static List<String> visibleTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // isShown is false when the view or any ancestor is not visible, so a hidden group's whole
        // subtree is skipped.
        if (!view.isShown()) {
            return;
        }
        // Buttons and checkboxes are TextViews too, so their labels are collected as well.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            // Children are visited in index order after their parent, which gives layout order.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
