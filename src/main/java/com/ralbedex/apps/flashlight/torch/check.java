/*
 * Fills the rl frame with a color passed as the decimal string extra STRING_I_NEED; for example,
 * "-65536" parses to 0xFFFF0000, opaque red.
 */
package com.ralbedex.apps.flashlight.torch;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

public class check extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check);

        ((FrameLayout) findViewById(R.id.rl)).setBackgroundColor(Integer.parseInt(getIntent().getExtras().getString("STRING_I_NEED")));
    }
}
