/*
 * Lists video buckets, each row showing the bucket name and its video count, followed by a single
 * native ad row at the end. Whether bucket rows use the grid or list layout is read from
 * preferences once, in the constructor. Tapping a bucket replaces the contents of the video
 * fragment container with a VideoFragment for that bucket's id, added to the back stack.
 */
package com.rensavik.skyper.video.adapters;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavik.skyper.NativeAds;
import com.rensavik.skyper.R;
import com.rensavik.skyper.music.utils.PreferencesUtility;
import com.rensavik.skyper.video.activities.VideoFragment;
import com.rensavik.skyper.video.dataLoader.MediaBucket;
import com.rensavik.skyper.video.dataLoader.VideoLoader;

import java.util.List;

public class VideoDirectoryAdapter extends RecyclerView.Adapter{
   private List<MediaBucket> arraylist;
   private Activity mContext;
   private final int CONTENT_TYPE = 1;
   private final int AD_TYPE = 2;
   /**
    * Fixed for this adapter's life; a change of the directory grid preference takes a new adapter
    * to show.
    */
   private boolean isGrid;



    public VideoDirectoryAdapter(Activity mContext,List<MediaBucket> arraylist) {
        this.arraylist=arraylist;
        this.mContext=mContext;
        isGrid = PreferencesUtility.getInstance(mContext).isVideoDirectoryInGrid();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == CONTENT_TYPE){
            if (isGrid){
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_dir_grid_layout, null);
                return new ItemHolder(view);
            }else {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_dir_list_layout, null);
                return new ItemHolder(view);
            }
        }else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.native_ad, null);
            return new NativeAds(view,mContext);
        }
    }

    /**
     * The one position equal to the list size, one past the last bucket, is the ad; with 3
     * buckets, positions 0 to 2 are content and 3 is the ad.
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

            // The count shown is the size of a full VideoLoader.loadvideo result for the bucket
            // id, computed on the main thread every time the row is bound.
            MediaBucket item = arraylist.get(position);
            ((ItemHolder) holder).title.setText(item.bucketName);
            ((ItemHolder) holder).itemCount.setText(VideoLoader.loadvideo(mContext, item.bucket_id).size()+ "");

        }
        else if (position == arraylist.size()) {
            ((NativeAds) holder).loadNativeAds();
        }



    }

    @Override
    public int getItemCount() {
        // One extra row for the ad, and none at all, not even the ad, while the list is null.
        return (null != arraylist ?  arraylist.size()+1 : 0);
    }

    /**
     * Replaces only the reference; the caller must call notifyDataSetChanged for the rows to
     * update.
     */
    public void updateDataSet(List<MediaBucket> arraylist) {
        this.arraylist = arraylist;

    }


    public class ItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        protected TextView  itemCount;
        protected TextView  title;
        protected ImageView  albumArt;

        public ItemHolder(View view) {
            super(view);
            this.title = view.findViewById(R.id.video_title);
            this.itemCount= view.findViewById(R.id.videoinfo);
            this.albumArt= view.findViewById(R.id.video_thumbnail);
            view.setOnClickListener(this);

        }

        /**
         * The bucket id goes under the "bucket" key, which VideoFragment.onCreate reads to choose
         * what to load, and addToBackStack lets Back return to this directory list. Ad rows use
         * NativeAds holders, so only bucket rows reach this handler.
         */
        @Override
        public void onClick(final View v) {


            VideoFragment fragment = new VideoFragment();
            Bundle bundle = new Bundle();
            bundle.putString("bucket", arraylist.get(getAdapterPosition()).bucket_id);
            fragment.setArguments(bundle);
            ((AppCompatActivity)v.getContext()).getSupportFragmentManager().beginTransaction()
                    .replace(R.id.video_fragment_container, fragment)
                    .addToBackStack(null)
                    .commit();

        }
    }


}
