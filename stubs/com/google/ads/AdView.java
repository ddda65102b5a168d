// Stand-in for the ad SDK's AdView (the SDK is not available here): a plain grey placeholder banner; loads no ads.
package com.google.ads;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {
    public AdView(Activity activity, AdSize size, String adUnitId) {
        super(activity);
        float dp = activity.getResources().getDisplayMetrics().density;
        setMinimumWidth((int) (size.width * dp));
        setMinimumHeight((int) (size.height * dp));
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.LTGRAY);
        setText("AD");
    }

    public void loadAd(AdRequest request) {
    }
}
