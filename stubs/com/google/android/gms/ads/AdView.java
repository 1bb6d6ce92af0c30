package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Plain stand-in for Google Mobile Ads (an ad service, not rebuilt here): no ad ever loads; an empty view.
 */
public class AdView extends FrameLayout {

    public AdView(Context context) {
        super(context);
    }
}
