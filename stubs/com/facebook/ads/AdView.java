// Stand-in for the ad SDK's banner view: no network. A load shows a placeholder text at once.
package com.facebook.ads;

import android.content.Context;
import android.widget.TextView;

public class AdView extends TextView {

    public AdView(Context context, String placementId, AdSize size) {
        super(context);
        setMinHeight((int) (size.heightDp * context.getResources().getDisplayMetrics().density));
    }

    /**
     * Sets fixed text at once, while the SDK loads asynchronously.
     */
    public void loadAd() {
        setText("Ad");
    }
}
