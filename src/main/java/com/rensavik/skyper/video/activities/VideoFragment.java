/*
 * Shows the videos of one bucket in a RecyclerView, as a grid or a list chosen by a stored
 * preference, and lets the options menu switch layout, change sort order or refresh. The bucket id
 * arrives in the "bucket" argument and is passed to every VideoLoader.loadvideo call.
 * onViewCreated loads the list once to size the span lookups, then loadAlbums builds the
 * Video_adapter off the main thread and attaches it. Layout managers are rebuilt on rotation and
 * on layout toggles, and each grid lookup gives a full row to the position equal to adapterlist's
 * size, the ad row Video_adapter appends after the videos.
 */
package com.rensavik.skyper.video.activities;

import android.app.Activity;
import android.content.ComponentCallbacks2;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavik.skyper.R;
import com.rensavik.skyper.music.utils.PreferencesUtility;
import com.rensavik.skyper.video.adapters.Video_adapter;
import com.rensavik.skyper.video.dataLoader.MediaBucket;
import com.rensavik.skyper.video.dataLoader.VideoLoader;

import java.util.ArrayList;

public class VideoFragment extends Fragment implements ComponentCallbacks2 {

    private GridLayoutManager layoutManager;
    private LinearLayoutManager linearLayoutManager;
    private Video_adapter mAdapter;
    /**
     * Grid or list mode; read from preferences in onCreate and changed only by the two layout menu
     * items, which also save it.
     */
    private boolean isGrid;
    private RecyclerView.ItemDecoration itemDecoration;
    private PreferencesUtility mPreferences;
    private RecyclerView recyclerView;
    /**
     * Most recently loaded list; only its size is used here, as the position the grid span lookups
     * stretch across a whole row.
     */
    ArrayList<MediaBucket> adapterlist = new ArrayList<MediaBucket>();
    /**
     * Bucket id from the "bucket" argument; stays empty when the fragment is created without
     * arguments.
     */
    String bucketname = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null){
            bucketname = getArguments().getString("bucket");
        }
        mPreferences = PreferencesUtility.getInstance(getActivity());
        isGrid = mPreferences.isVideoInGrid();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.video_directory_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recyclerView = view.findViewById(R.id.recyclerview);
        adapterlist = VideoLoader.loadvideo(getActivity(), bucketname); //This is to get size of data present
        // Must follow the load above, since the span lookups created here compare positions
        // against adapterlist's size each time rows are laid out.
        setLayoutManager();
        // The adapter is attached only when loadAlbums finishes, so until then the RecyclerView
        // has a layout manager but no adapter.
        if (getActivity() != null) {
            new loadAlbums().execute("");
        }
    }

    /**
     * Picks the layout manager from isGrid and the current orientation: grid uses 4 columns in
     * landscape and 2 otherwise, list uses a plain vertical LinearLayoutManager.
     */
    private void setLayoutManager() {
        int orientation = getResources().getConfiguration().orientation;
        if (isGrid) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                layoutManager = new GridLayoutManager(getActivity(),4);
                // Every item takes one column except the position equal to adapterlist's size,
                // which takes all four; with 6 videos in landscape, positions 0 to 5 fill one row
                // of four and half of the next, and position 6, the ad, gets a full row of its
                // own.
                layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        //Span Code For Single Span For AD
                       return position != adapterlist.size() ? 1 : 4;
                    }
                });
            } else {
                layoutManager = new GridLayoutManager(getActivity(), 2);
                // Portrait form of the same rule: with 5 videos, positions 0 to 4 fill two rows
                // and half of a third, and position 5 spans both columns on a new row.
                layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        //Span Code For Single Span For AD
                       return position != adapterlist.size() ? 1 : 2;
                    }
                });
            }
            recyclerView.setLayoutManager(layoutManager);
        }
        else{
            linearLayoutManager = new LinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(linearLayoutManager);
        }

    }

    /**
     * Rebuilds both the adapter, with a fresh load of the bucket, and the layout manager so the
     * column count follows the new orientation.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int orientation = getResources().getConfiguration().orientation;
        // Loads the bucket again on the calling thread and replaces the adapter; the span lookups
        // below still read adapterlist, which this load does not update.
        recyclerView.setAdapter(mAdapter = new Video_adapter(getActivity(), VideoLoader.loadvideo(getActivity(), bucketname)));
        if (isGrid) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                layoutManager = new GridLayoutManager(getContext(), 4);
                layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        //Span Code For Single Span For AD
                        return position != adapterlist.size() ? 1 : 4;
                    }
                });
            } else {
                layoutManager = new GridLayoutManager(getContext(), 2);
                layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        //Span Code For Single Span For AD
                        return position != adapterlist.size() ? 1 : 2;
                    }
                });
            }
            recyclerView.setLayoutManager(layoutManager);
            mAdapter.notifyDataSetChanged();
            layoutManager.requestLayout();
        }
        if (!isGrid) {
            linearLayoutManager = new LinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(linearLayoutManager);
            linearLayoutManager.requestLayout();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // inform the fragment manager that fragment want to receive option menu callbacks too
        setHasOptionsMenu(true);
    }

    //option menu which inflate
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.video_optionlist, menu);
    }


    /**
     * Each handled item returns true and anything else falls through to the superclass; each sort
     * case saves a clause made of a media column name with optional DESC, then reloads so the new
     * list replaces the shown one.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case R.id.Refresh_botton:
                reloadAdapter();
                return true;
            // Saving the preference before updateLayoutManager matters: the Video_adapter built
            // there reads the grid flag from preferences in its constructor to pick grid or list
            // rows. reloadAdapter then reloads the data in the background.
            case R.id.Video_Grid_layout:
                mPreferences.setVideoInGrid(true);
                isGrid = true;
                updateLayoutManager(2);
                reloadAdapter();
                return true;
            case R.id.Video_list_layout:
                mPreferences.setVideoInGrid(false);
                isGrid = false;
                updateLayoutManager(1);
                reloadAdapter();
                return true;
            case R.id.date:
                mPreferences.setVideoSortOrder("date_modified DESC");
                reloadAdapter();
                return true;
            case R.id.ztoa:
                mPreferences.setVideoSortOrder("title DESC");
                reloadAdapter();
                return true;
            case R.id.atoz:
                mPreferences.setVideoSortOrder("title");
                reloadAdapter();
                return true;
            case R.id.size:
                mPreferences.setVideoSortOrder("_size");
                reloadAdapter();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Swaps in a new adapter loaded on the calling thread and a layout manager matching isGrid and
     * orientation, 4 grid columns in landscape and 2 in portrait.
     */
    private void updateLayoutManager(int gridcount) {

        int orientation = getResources().getConfiguration().orientation;
        recyclerView.setAdapter(mAdapter = new Video_adapter(getActivity(), VideoLoader.loadvideo(getActivity(), bucketname)));

        if (isGrid){
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                layoutManager = new GridLayoutManager(getActivity(), 4);
                recyclerView.setLayoutManager(layoutManager);
                layoutManager.requestLayout();
                // Setting the lookup after requestLayout still takes effect, because the request
                // only schedules a layout pass that runs later on the main thread.
                layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        //Span Code For Single Span For AD
                        return position != adapterlist.size() ? 1 : 4;
                    }
                });
            }
            else {
                layoutManager = new GridLayoutManager(getActivity(), 2);
                recyclerView.setLayoutManager(layoutManager);
                layoutManager.requestLayout();
                layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        //Span Code For Single Span For AD
                        return position != adapterlist.size() ? 1 : 2;
                    }
                });
            }

        }
        if (!isGrid)
        {
            linearLayoutManager = new LinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(linearLayoutManager);
            linearLayoutManager.requestLayout();
        }



    }

    /**
     * The list is loaded on a background thread. It is handed to mAdapter and the span lookups in
     * onPostExecute, because RecyclerView must see its data change on the main thread.
     */
    private void reloadAdapter() {
        // Captured on the main thread before the task starts, so the background load does not call
        // getActivity from another thread.
        final Activity activity = getActivity();
        new AsyncTask<Void, Void, ArrayList<MediaBucket>>() {
            @Override
            protected ArrayList<MediaBucket> doInBackground(Void... params) {
                return VideoLoader.loadvideo(activity, bucketname);
            }

            @Override
            protected void onPostExecute(ArrayList<MediaBucket> list) {
                // Assigning adapterlist here keeps the full-width span position in step with the
                // new count, so the ad row stays on a line of its own after items are added or
                // removed.
                mAdapter.updateDataSet(adapterlist = list);
                mAdapter.notifyDataSetChanged();
            }
        }.execute();
    }

    @Override
    public void onTrimMemory(int level) {

    }


    /**
     * Builds the adapter, including its video load, on a background thread and attaches it in
     * onPostExecute on the main thread; if the fragment has lost its activity, mAdapter keeps its
     * previous value.
     */
    private class loadAlbums extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
        }

        protected String doInBackground(String... args) {
            Activity activity = getActivity();
            if (activity != null) {
                mAdapter = new Video_adapter(activity, VideoLoader.loadvideo(activity, bucketname));

            }
            return "Executed";
        }

        @Override
        protected void onPostExecute(String result) {

            recyclerView.setAdapter(mAdapter);

        }
    }
}
