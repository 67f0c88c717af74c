// Stand-in for the ad SDK's banner view: no network. A load shows a placeholder text at once.
package com.facebook.ads;

import android.content.Context;
import android.widget.TextView;

public class h extends TextView {

    public h(Context context, String placementId, g size) {
        super(context);
        setMinHeight((int) (size.heightDp * context.getResources().getDisplayMetrics().density));
    }

    /** Loads the banner. */
    public void a() {
        setText("Ad");
    }
}
