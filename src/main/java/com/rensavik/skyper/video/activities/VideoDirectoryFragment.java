/*
 * Shows the device's video folders in a RecyclerView, as a grid or a list according to a saved
 * preference, and offers sort, refresh and layout options. onCreate reads the preference,
 * onViewCreated loads the folder list for the span lookups, sets a layout manager and starts
 * loadAlbums to build the adapter; menu choices store a new sort order or layout and then reload
 * the data in the background. Every span lookup reads adapterlist: the adapter position equal to
 * its size, one past the last folder, takes a full row. The grid has 4 columns in landscape and 2
 * in portrait.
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

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavik.skyper.R;
import com.rensavik.skyper.music.utils.PreferencesUtility;
import com.rensavik.skyper.video.adapters.VideoDirectoryAdapter;
import com.rensavik.skyper.video.dataLoader.MediaBucket;
import com.rensavik.skyper.video.dataLoader.VideoBucketLoader;

import java.util.ArrayList;
import java.util.List;

public class VideoDirectoryFragment extends Fragment implements ComponentCallbacks2 {

    private RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    private GridLayoutManager layoutManager;
    private VideoDirectoryAdapter mAdapter;
    private PreferencesUtility mPreferences;
    /**
     * Mirrors the saved grid/list preference; set in onCreate and changed only by the two layout
     * menu items.
     */
    private boolean isGrid;
    /**
     * Read by every span lookup; replaced in onViewCreated and by each reloadAdapter result.
     */
    List<MediaBucket> adapterlist= new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPreferences = PreferencesUtility.getInstance(getActivity());
        isGrid = mPreferences.isVideoDirectoryInGrid();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.video_directory_fragment, container, false);
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.recyclerview);
        // adapterlist is only read by the span lookups; the adapter itself is built by loadAlbums.
        // A refresh or sort loads it again.
        adapterlist = VideoBucketLoader.getAllBucket(getActivity());
        setLayoutManager();
        // The background load runs only while the fragment is attached to an activity.
        if (getActivity() != null)
            new loadAlbums().execute("");
    }

    /**
     * Installs a layout manager for the current isGrid value and orientation. Example: portrait
     * grid with 10 folders, positions 0 to 9 take one of 2 columns each and position 10 takes
     * both.
     */
    private void setLayoutManager() {
        final int currentOrientation = getResources().getConfiguration().orientation;
        final int spancount;
        if (isGrid) {
            if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                spancount = 4;
                layoutManager = new GridLayoutManager(getActivity(), spancount);

                layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        return (position == adapterlist.size()) ? spancount : 1;
                    }
                });
            } else {
                spancount = 2;
                layoutManager = new GridLayoutManager(getActivity(), spancount);

                layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        return (position == adapterlist.size()) ? spancount : 1;
                    }
                });
            }
            recyclerView.setLayoutManager(layoutManager);
        } else {
            linearLayoutManager = new LinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(linearLayoutManager);
        }
    }

    /**
     * Builds a new adapter from a fresh query on the main thread, then installs a layout manager
     * for the current isGrid and orientation. adapterlist is not updated here, so callers follow
     * it with reloadAdapter to bring the span lookups in line.
     */
    private void updateLayoutManager(int type) {
        final int spancount;
        final int currentOrientation = getResources().getConfiguration().orientation;
        recyclerView.setAdapter(mAdapter = new VideoDirectoryAdapter(getActivity(), VideoBucketLoader.getAllBucket(getActivity())));
        if (isGrid) {
            if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                spancount = 4;
                layoutManager = new GridLayoutManager(getActivity(), spancount);
                recyclerView.setLayoutManager(layoutManager);
                // requestLayout schedules a layout pass; the span lookup set just after is in
                // place by the time that pass runs.
                layoutManager.requestLayout();

                layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        return (position == adapterlist.size()) ? spancount : 1;
                    }
                });
            } else {
                spancount = 2;
                layoutManager = new GridLayoutManager(getActivity(), spancount);
                recyclerView.setLayoutManager(layoutManager);
                layoutManager.requestLayout();

                layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        return (position == adapterlist.size()) ? spancount : 1;
                    }
                });

            }
        }
        if (!isGrid) {
            linearLayoutManager = new LinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(linearLayoutManager);
            linearLayoutManager.requestLayout();
        }


    }


@Override
public void onConfigurationChanged(Configuration configuration) {
    super.onConfigurationChanged(configuration);
    final int currentOrientation = getResources().getConfiguration().orientation;
    final int spancount;
    recyclerView.setAdapter(mAdapter = new VideoDirectoryAdapter(getActivity(), VideoBucketLoader.getAllBucket(getActivity())));
    if (isGrid) {
        if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            spancount = 4;
            layoutManager = new GridLayoutManager(getContext(), spancount);
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return (position == adapterlist.size()) ? spancount : 1;
                }
            });


        } else {
            spancount = 2;
            layoutManager = new GridLayoutManager(getContext(), spancount);
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return (position == adapterlist.size()) ? spancount : 1;
                }
            });

        }

        recyclerView.setLayoutManager(layoutManager);
        mAdapter.notifyDataSetChanged();
    }
    if (!isGrid) {
        linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
    }


}
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without this call the fragment's onCreateOptionsMenu and onOptionsItemSelected are never
        // invoked.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.video_optionlist, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.ztoa:
                // Each sort choice stores an ORDER BY clause over MediaStore column names, then
                // reloads the folders in the background.
                mPreferences.setVideoDirectorySortOrder("bucket_display_name DESC");
                reloadAdapter();
                return true;
            case R.id.atoz:
                mPreferences.setVideoDirectorySortOrder("bucket_display_name");
                reloadAdapter();
                return true;
            case R.id.date:
                mPreferences.setVideoDirectorySortOrder("date_modified DESC");
                reloadAdapter();
                return true;
            case R.id.Refresh_botton:
                reloadAdapter();
                return true;
            case R.id.size:
                mPreferences.setVideoDirectorySortOrder("_size");
                reloadAdapter();
                return true;
            case R.id.Video_Grid_layout:
                // isGrid is updated before updateLayoutManager because that method branches on it;
                // the following reload refreshes adapterlist to match the new adapter.
                mPreferences.setVideoDirectoryInGrid(true);
                isGrid = true;
                updateLayoutManager(2);
                reloadAdapter();
                return true;
            case R.id.Video_list_layout:
                mPreferences.setVideoDirectoryInGrid(false);
                isGrid = false;
                updateLayoutManager(1);
                reloadAdapter();
                return true;
            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }

    /**
     * The activity is read once on the main thread and handed to the background query as a final
     * local.
     */
    private void reloadAdapter() {
        // The buckets are queried in the background; the adapter and the span lookups take them
        // in onPostExecute on the main thread, where the RecyclerView reads them.
        final Activity activity = getActivity();
        AsyncTask<Void, Void, List<MediaBucket>> task = new AsyncTask<Void, Void, List<MediaBucket>>() {
            @Override
            protected List<MediaBucket> doInBackground(Void... params) {
                return VideoBucketLoader.getAllBucket(activity);
            }

            @Override
            protected void onPostExecute(List<MediaBucket> updatedBucket) {
                //Update internal data set of adapter
                mAdapter.updateDataSet(adapterlist = updatedBucket);
                mAdapter.notifyDataSetChanged();
            }
        };
        task.execute();
    }
    @Override
    public void onTrimMemory(int level) {

    }

    // Load the albums in background
    private class loadAlbums extends AsyncTask<String, Void, String> {
        protected void onPreExecute() {
        }

        /**
         * The query and the adapter are built on a worker thread; when getActivity is null the
         * fragment is detached and mAdapter keeps its previous value.
         */
        @Override
        protected String doInBackground(String... params) {
            Activity activity = getActivity();
            if (activity != null)
                mAdapter = new VideoDirectoryAdapter(activity, VideoBucketLoader.getAllBucket(activity));
            return "Executed";
        }

        @Override
        protected void onPostExecute(String result) {
            // Runs on the main thread; until this point the RecyclerView has no adapter and shows
            // nothing.
            recyclerView.setAdapter(mAdapter);

        }
    }
}
