// Stand-in for Google Mobile Ads' banner view (ad services are not rebuilt): a plain empty view.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** No ad service: the request is taken and nothing loads. */
    public void loadAd(AdRequest request) {
    }
}
