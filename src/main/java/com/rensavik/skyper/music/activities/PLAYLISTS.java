/*
 * Lists the device's playlists in a RecyclerView, as a list or a grid, with the choice kept in
 * PreferencesUtility. onViewCreated loads the playlists into adapterlist, picks a layout manager
 * and starts loadAlbums, which builds the PlaylistAdapter in the background and attaches it on the
 * main thread. The options menu switches between list and grid and opens the create-playlist
 * dialog. Switching mode, and a configuration change delivered to the fragment, rebuild both the
 * adapter and the layout manager, and in grid mode the column count follows orientation: four in
 * landscape, two in portrait.
 */
package com.rensavik.skyper.music.activities;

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
import com.rensavik.skyper.music.adapters.PlaylistAdapter;
import com.rensavik.skyper.music.dataloader.PlaylistLoader;
import com.rensavik.skyper.music.dialogs.CreatePlaylistDialog;
import com.rensavik.skyper.music.models.Playlist;
import com.rensavik.skyper.music.utils.PreferencesUtility;

import java.util.ArrayList;
import java.util.List;

public class PLAYLISTS extends Fragment  implements ComponentCallbacks2 {
    int playlistcount;
    private RecyclerView recyclerView;
    /**
     * Filled in onViewCreated and read by every span lookup; later adapter rebuilds load their own
     * lists and leave this one as it was.
     */
    List<Playlist> adapterlist = new ArrayList<>();
    private boolean isGrid;
    private PlaylistAdapter mAdapter;

    private PreferencesUtility mPreferences;
    private GridLayoutManager layoutManager;
    private LinearLayoutManager linearLayoutManager;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPreferences = PreferencesUtility.getInstance(getActivity());
        // The saved choice is read once here; onOptionsItemSelected later updates both the
        // preference and this field.
        isGrid = mPreferences.isPlaylistInGrid();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.music_fragment_playlist, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.recyclerview);
        adapterlist = PlaylistLoader.getPlaylists(getActivity(), true);

        setLayoutManager();

        // The task starts only while the fragment is attached, since the adapter is built with the
        // activity as its context.
        if (getActivity() != null) {

            new loadAlbums().execute("");

        }

    }
    private void setLayoutManager() {
        int configurationOrientation = getResources().getConfiguration().orientation;
        if (isGrid) {
            if (configurationOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                layoutManager = new GridLayoutManager(getActivity(), 4);
                layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

                    @Override
                    public int getSpanSize(int position) {

                        // The position one past the last playlist spans the whole row, and all
                        // others take one column. With three playlists in portrait, positions 0
                        // and 1 share a row, 2 starts the next, and position 3 needs both columns,
                        // so it wraps onto its own row.
                        if (position == adapterlist.size() ) {
                            return 4;
                        }
                        return 1;
                    }
                });
            } else {
                layoutManager = new GridLayoutManager(getActivity(), 2);

                layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {

                        if (position == adapterlist.size() ) {
                            return 2;
                        }
                        return 1;
                    }
                });
            }
            recyclerView.setLayoutManager(layoutManager);
        } else {
            linearLayoutManager = new LinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(linearLayoutManager);
        }
    }
    public void updatePlaylists(long id) {

        // mAdapter must already be set by loadAlbums; the id argument plays no part in the reload,
        // which swaps in a fresh list from PlaylistLoader.
        List<Playlist> temp = PlaylistLoader.getPlaylists(getActivity() , true);
        mAdapter.updateDataSet(temp);
        mAdapter.notifyDataSetChanged();
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Runs when the configuration changes without the fragment being recreated; the
        // orientation read here is already the new one, so the grid gets 4 or 2 columns to match
        // it.
        int configurationOrientation = getResources().getConfiguration().orientation;
        // The adapter is replaced with a freshly loaded list before the layout manager, so the new
        // manager lays out current data.
        recyclerView.setAdapter(mAdapter = new PlaylistAdapter(getActivity(), PlaylistLoader.getPlaylists(getActivity(), true)));
        if (isGrid) {
            if (configurationOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                layoutManager = new GridLayoutManager(getContext(), 4);
                layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {

                        if (position == adapterlist.size() ) {
                            return 4;
                        }
                        return 1;
                    }
                });
            } else {
                layoutManager = new GridLayoutManager(getContext(), 2);

                layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {

                        if (position == adapterlist.size() ) {
                            return 2;
                        }
                        return 1;
                    }
                });
            }
            recyclerView.setLayoutManager(layoutManager);
            mAdapter.notifyDataSetChanged();
        }
        if (!isGrid){
                linearLayoutManager = new LinearLayoutManager(getActivity());
                recyclerView.setLayoutManager(linearLayoutManager);
        }
    }
    private void updateLayoutManager(int numOfColumns) {
        // numOfColumns is not read; as in setLayoutManager, the count comes from orientation, and
        // a new adapter is built before the layout manager is swapped.
        int configurationOrientation = getResources().getConfiguration().orientation;
        recyclerView.setAdapter(mAdapter = new PlaylistAdapter(getActivity(), PlaylistLoader.getPlaylists(getActivity(), true)));
        if (isGrid) {
            if (configurationOrientation == Configuration.ORIENTATION_LANDSCAPE) {

                layoutManager = new GridLayoutManager(getActivity(), 4);
                recyclerView.setLayoutManager(layoutManager);
                layoutManager.requestLayout();
                layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {

                        if (position == adapterlist.size() ) {
                            return 4;
                        }
                        return 1;
                    }
                });


            } else {
                layoutManager = new GridLayoutManager(getActivity(), 2);
                recyclerView.setLayoutManager(layoutManager);
                layoutManager.requestLayout();
                layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {

                        if (position == adapterlist.size()) {
                            return 2;
                        }
                        return 1;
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
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without this call, the fragment's onCreateOptionsMenu and onOptionsItemSelected are not
        // invoked.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Both menu resources are inflated into the same menu, so the show-as entries and the
        // new-playlist entry appear together.
        inflater.inflate(R.menu.menu_show_as, menu);
        inflater.inflate(R.menu.menu_playlist, menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.action_new_playlist:
                // Showing the dialog through the child fragment manager ties it to this fragment,
                // under the tag CREATE_PLAYLIST.
                CreatePlaylistDialog.newInstance().show(getChildFragmentManager(), "CREATE_PLAYLIST");
                return true;
            case R.id.menu_show_as_list:
                // The preference is saved before rebuilding so the choice is read back in the next
                // onCreate.
                mPreferences.setPlaylistInGrid(false);
                isGrid = false;
                updateLayoutManager(1);
                return true;
            case R.id.menu_show_as_grid:
                mPreferences.setPlaylistInGrid(true);
                isGrid = true;
                updateLayoutManager(2);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
    private void reloadAdapter() {
        // Loads in the background and hands the list to the existing adapter there, then notifies
        // on the main thread in onPostExecute; mAdapter must already exist.
        AsyncTask asyncTask = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                List<Playlist> list = PlaylistLoader.getPlaylists(getActivity(), true);
                mAdapter.updateDataSet(list);
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                mAdapter.notifyDataSetChanged();
            }


        }.execute();
    }
    @Override
    public void onTrimMemory(int level) {

    }

    //Async Load
    private class loadAlbums extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... strings) {

            // If the fragment has detached by now, no adapter is built and onPostExecute attaches
            // whatever mAdapter already holds.
            if (getActivity() != null) {
                mAdapter = new PlaylistAdapter(getActivity(), adapterlist);
            }

            return "Executed";
        }

        @Override
        protected void onPostExecute(String s) {

            // onPostExecute runs on the main thread, which is why the adapter is attached here
            // rather than in doInBackground.
            recyclerView.setAdapter(mAdapter);
        }

        @Override
        protected void onPreExecute() {

        }
    }
}
