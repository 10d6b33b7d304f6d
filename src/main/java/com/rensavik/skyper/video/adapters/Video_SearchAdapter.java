/*
 * Shows search results from VideoSearchActivity, where each entry is either the "videos" header
 * String or a MediaBucket video, all in the same list row layout. Binding sets the title and, for
 * videos, a thumbnail frame from the file through Glide. A tap opens VideoPlayer for a video row
 * after a short delay and does nothing for the header.
 */
package com.rensavik.skyper.video.adapters;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.rensavik.skyper.R;
import com.rensavik.skyper.video.activities.VideoPlayer;
import com.rensavik.skyper.video.dataLoader.MediaBucket;

import java.util.Collections;
import java.util.List;

public class Video_SearchAdapter extends RecyclerView.Adapter<Video_SearchAdapter.ItemHolder> {

    private Activity mContext;
    /**
     * Raw list replaced wholesale by updateSearchResults; it starts empty so getItemCount is 0
     * before the first search.
     */
    private List searchResults = Collections.emptyList();

    public Video_SearchAdapter(Activity mContext) {
        this.mContext = mContext;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_dir_list_layout, null);
        return new ItemHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, final int position) {
        // A row is the "videos" header string or a MediaBucket video; the header loads no picture,
        // which also clears one left in a recycled row.
        Object item = searchResults.get(position);
        holder.title.setText(item instanceof MediaBucket ? ((MediaBucket) item).title : (String) item);
        // RequestOptions.frame takes microseconds, so 25000000 asks Glide for the frame 25 seconds
        // into the video.
        Glide.with(mContext).load(item instanceof MediaBucket ? ((MediaBucket) item).filePath : null)
                .apply(new RequestOptions().frame(25000000)).into(holder.albumArt);
        setOnPopupMenuListener(holder, position);
    }

    @Override
    public int getItemCount() {
        return searchResults.size();
    }

    /**
     * Only swaps the reference and leaves notifyDataSetChanged to the caller, as
     * VideoSearchActivity does after each update.
     */
    public void updateSearchResults(List searchResults) {
        this.searchResults=searchResults;
    }

    public class ItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        protected TextView  title;
        protected ImageView  artistImage;
        protected TextView sectionHeader;
        protected ImageView albumArt;
        protected ImageView menu;
        public ItemHolder(View view) {
            super(view);
            this.title     = view.findViewById(R.id.video_title);
            this.albumArt= view.findViewById(R.id.video_thumbnail);
            view.setOnClickListener(this);

        }

        @Override
        public void onClick(View v)
        {

                // The adapter does not override getItemViewType, so every row reports the default
                // type 0 and passes this check; the instanceof test below is what skips the
                // header.
                if (getItemViewType() == 0) {
                    // The entry is looked up when the 100 ms delay ends, not at the tap, so the
                    // launched video is whatever sits at that row's position then.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            Object item = searchResults.get(getAdapterPosition());
                            if (item instanceof MediaBucket) {
                                Intent intent = new Intent(mContext, VideoPlayer.class);
                                intent.putExtra("media", ((MediaBucket) item).title);
                                intent.putExtra("path", ((MediaBucket) item).filePath);
                                mContext.startActivity(intent);
                            }
                        }}, 100);
                }
        }
    }

    private void setOnPopupMenuListener(final ItemHolder itemHolder, final int position) {

    }


    @Override
    public void onViewRecycled(ItemHolder holder) {
    }

}
