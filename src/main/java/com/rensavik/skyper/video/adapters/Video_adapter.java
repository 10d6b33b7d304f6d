/*
 * Lists the videos of one bucket as grid or list rows, chosen from the stored preference in the
 * constructor, with one native ad row after the last video. Each video row shows title, duration
 * and a thumbnail frame loaded through Glide. Tapping a video starts VideoPlayer with its title,
 * path and bucket id. VideoFragment creates and replaces this adapter and gives the ad position a
 * full grid row by matching the same list size.
 */
package com.rensavik.skyper.video.adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.rensavik.skyper.NativeAds;
import com.rensavik.skyper.R;
import com.rensavik.skyper.music.utils.PreferencesUtility;
import com.rensavik.skyper.video.activities.VideoPlayer;
import com.rensavik.skyper.video.dataLoader.MediaBucket;

import java.util.ArrayList;

public class Video_adapter extends RecyclerView.Adapter{
    private ArrayList<MediaBucket> arraylist;
    private Activity mContext;
    private final int CONTENT_TYPE = 1;
    private final int AD_TYPE = 2;
    /**
     * Read once from the video grid preference; VideoFragment saves that preference before
     * building a new adapter so rows switch between grid and list layouts.
     */
    private boolean isGrid;


    public Video_adapter(Activity mContext, ArrayList<MediaBucket> arraylist) {
        this.arraylist=arraylist;
        this.mContext = mContext;
        isGrid = PreferencesUtility.getInstance(mContext).isVideoInGrid();
    }

    @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == CONTENT_TYPE){
                if (isGrid){
                    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_grid_layout, null);
                    return new ItemHolder(view);
                }else {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_list_layout, null);
                return new ItemHolder(view);
            }
            }else {
                    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.native_ad, null);
                    return new NativeAds(view,mContext);
                }
            }

    /**
     * Position equal to the list size is the ad; with 4 videos, positions 0 to 3 are videos and 4
     * is the ad, the same index VideoFragment's span lookups widen.
     */
    @Override
    public int getItemViewType(int position) {
        if (position != arraylist.size()) {
            return CONTENT_TYPE;
        }else {
            return AD_TYPE;
        }
    }

    @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            if (position < arraylist.size()) {

        MediaBucket item = arraylist.get(position);
        ((ItemHolder) holder).title.setText(item.title);
                ((ItemHolder) holder).duration.setText(item.duration);

                // Glide frame times are in microseconds, so the thumbnail is the frame 25 seconds
                // into the file at the row's path.
                RequestOptions options = new RequestOptions()
                        .frame(25000000);
                Glide.with(mContext)
                        .load(arraylist.get(position).filePath)
                        .apply(options)
                        .into(((ItemHolder) holder).albumArt);

    }
            else if (position == arraylist.size()) {
                ((NativeAds) holder).loadNativeAds();
            }

    }

    @Override
    public int getItemCount() {
        // Size plus one for the trailing ad; zero while the list is null, so no ad row shows
        // either.
        return (null != arraylist ?  arraylist.size()+1 : 0);
    }

    /**
     * Only swaps the reference; VideoFragment.reloadAdapter calls notifyDataSetChanged right
     * after.
     */
    public void updateDataSet(ArrayList<MediaBucket> arraylist) {
        this.arraylist = arraylist;

    }



    public class ItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        protected TextView  duration;
        protected TextView  title;
        protected ImageView  albumArt;

        public ItemHolder(View view) {
            super(view);
            this.title = view.findViewById(R.id.video_title);
            this.duration= view.findViewById(R.id.video_duration);
            this.albumArt= view.findViewById(R.id.video_thumbnail);
            view.setOnClickListener(this);

        }

        /**
         * Passes VideoPlayer the title under "media", the file path under "path", the bucket id
         * under "bucket" and defaultFlag as true, looking the row up by getAdapterPosition at
         * click time. Ad rows use NativeAds holders and never reach this handler.
         */
        @Override
        public void onClick(final View v) {
                ArrayList<String> videoList = new ArrayList<>();
                for (int i = 0; i < arraylist.size(); i++) {
                    videoList.add(arraylist.get(i).filePath);
                }

                Intent intent = new Intent(mContext, VideoPlayer.class);
                intent.putExtra("media", arraylist.get(getAdapterPosition()).title);
                intent.putExtra("path", arraylist.get(getAdapterPosition()).filePath);
                intent.putExtra("defaultFlag", true);
                intent.putExtra("bucket", arraylist.get(getAdapterPosition()).bucket_id);
                mContext.startActivity(intent);
        }
    }


}
