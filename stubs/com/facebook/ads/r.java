// Stand-in for the ad SDK's native ad: no network. A load calls the listener's a(Ad) with this ad
// at once; its texts are placeholder words, and a registered view's click calls b(Ad).
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class r implements Ad {

    private t listener;
    private boolean loaded;
    private final List<View> registeredViews = new ArrayList<>();

    public r(Context context, String placementId) {
    }

    /** Sets the listener; a listener not yet set is skipped. */
    public void a(t listener) {
        this.listener = listener;
    }

    /** Loads the ad. */
    public void h() {
        loaded = true;
        if (listener != null) {
            listener.a(this);
        }
    }

    /** Unregisters the views registered for clicks. */
    public void s() {
        for (View view : registeredViews) {
            view.setOnClickListener(null);
        }
        registeredViews.clear();
    }

    /** Whether the ad has a call to action. */
    public boolean j() {
        return loaded;
    }

    /** Advertiser name. */
    public String l() {
        return "Advertiser";
    }

    /** Body text. */
    public String m() {
        return "Ad text";
    }

    /** Call to action. */
    public String n() {
        return "Open";
    }

    /** Social context. */
    public String o() {
        return "Placeholder ad";
    }

    /** Sponsored label. */
    public String p() {
        return "Sponsored";
    }

    /** Registers the clickable views of the laid out ad. */
    public void a(View adView, MediaView mediaView, AdIconView iconView, List<View> clickableViews) {
        s();
        for (View view : clickableViews) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.b(r.this);
                    }
                }
            });
            registeredViews.add(view);
        }
    }
}
