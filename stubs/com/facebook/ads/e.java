// Stand-in for the ad SDK's AdChoices view: a placeholder label.
package com.facebook.ads;

import android.content.Context;
import android.widget.TextView;

public class e extends TextView {

    public e(Context context, r nativeAd, NativeAdLayout adLayout) {
        super(context);
        setText("AdChoices");
    }
}
