/*
 * RecyclerView adapter that lists card views from a shared list in list order. Each row is an
 * empty FrameLayout, and binding detaches the card from wherever it sits and makes it that row's
 * only child.
 */
package com.rensavik.skyper.web.views;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * Shows the tabs' cards in the tab overview. Each card is the tab's own view, so binding moves it
 * into the row's frame.
 */
public class WebTabAdapter extends RecyclerView.Adapter<WebTabAdapter.Holder> {
    private final Activity activity;
    /**
     * The caller's own list, not a copy, so the caller must notify the adapter after changing it.
     */
    private final ArrayList<View> list;

    public WebTabAdapter(Activity activity, ArrayList<View> list) {
        this.activity = activity;
        this.list = list;
    }

    static class Holder extends RecyclerView.ViewHolder {
        FrameLayout frame;

        Holder(FrameLayout frame) {
            super(frame);
            this.frame = frame;
        }
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Rows start empty because their content is the card itself, which arrives on bind.
        return new Holder(new FrameLayout(activity));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        View card = list.get(position);
        // A view can have only one parent, so a card still in an older row must be removed from it
        // first or addView would throw.
        if (card.getParent() != null) {
            ((ViewGroup) card.getParent()).removeView(card);
        }
        // Clears the card this recycled row held before, so a row never shows two tabs.
        holder.frame.removeAllViews();
        holder.frame.addView(card);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
