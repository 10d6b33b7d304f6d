/*
 * Shows MediaBucket entries in photo_item cells. The albums flag given at construction picks which
 * fields each cell reads. The same flag also decides whether a tap does anything. In album mode, a
 * tap hands the bucket id of the tapped row back to the Photo screen through showPictures. In
 * picture mode, taps are ignored.
 */
package com.rensavik.skyper.photo.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.rensavik.skyper.R;
import com.rensavik.skyper.photo.activity.Photo;
import com.rensavik.skyper.video.dataLoader.MediaBucket;

import java.util.ArrayList;

/**
 * The cells of the photo grid: albums (name and newest picture; a tap opens the album) or the
 * pictures of one album (picture and title).
 */
public class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.ItemHolder> {
    /**
     * The hosting Photo screen, used as the lifecycle owner for Glide loads and as the receiver of
     * album taps.
     */
    private Photo mContext;
    /**
     * Held by reference, not copied, so the item count and positions follow whatever the caller's
     * list holds when the RecyclerView asks.
     */
    private ArrayList<MediaBucket> arraylist;
    /**
     * Nothing in this class changes the flag after construction, so switching between albums and
     * pictures needs a new adapter.
     */
    private boolean albums;

    public PhotoAdapter(Photo mContext, ArrayList<MediaBucket> arraylist, boolean albums) {
        this.mContext = mContext;
        this.arraylist = arraylist;
        this.albums = albums;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.photo_item, parent, false);
        return new ItemHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        MediaBucket item = arraylist.get(position);
        // Album cells show the folder name, and picture cells show the title.
        holder.name.setText(albums ? item.bucketName : item.title);
        // Album cells load the newest picture of the album (firstPic), while picture cells load
        // the file itself.
        Glide.with(mContext).load(albums ? item.firstPic : item.filePath).into(holder.picture);
    }

    @Override
    public int getItemCount() {
        return arraylist.size();
    }

    public class ItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        protected TextView name;
        protected ImageView picture;

        public ItemHolder(View view) {
            super(view);
            this.name = view.findViewById(R.id.photo_name);
            this.picture = view.findViewById(R.id.photo_picture);
            // The holder is its own listener, so onClick reads the row's adapter position at tap
            // time rather than the position it was bound with.
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (albums) {
                // The bucket id of the tapped album tells Photo which pictures to list.
                mContext.showPictures(arraylist.get(getAdapterPosition()).bucket_id);
            }
        }
    }
}
