package com.rensavik.skyper.web.units;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;

public class ViewUnit {
    /**
     * Lays the view out at window size, so a tab that is not on screen still has a size.
     */
    public static void bound(Context context, View view) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        view.measure(View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, metrics.widthPixels, metrics.heightPixels);
    }

    public static int getWindowWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
