package com.rensavik.skyper;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Stand-in for the native ad slot that the video lists keep after their last item: no ad network
 * is used here, so the slot (layout native_ad) stays empty and loads nothing.
 */
public class NativeAds extends RecyclerView.ViewHolder {

    public NativeAds(View view, Activity activity) {
        super(view);
    }

    public void loadNativeAds() {
    }
}
