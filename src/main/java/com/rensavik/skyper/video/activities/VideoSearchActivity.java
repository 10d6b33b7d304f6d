/*
 * Searches the video library as the user types and shows the results in one list of
 * Video_SearchAdapter rows. Each text change runs Videosearch.searchvideos on the calling thread,
 * keeps at most ten matches behind a "videos" header row, and hands the list to the adapter.
 * Submitting a query or touching the list hides the keyboard and records the current query in
 * SearchHistory.
 */
package com.rensavik.skyper.video.activities;

import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.SearchView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavik.skyper.R;
import com.rensavik.skyper.music.player.BaseActivity;
import com.rensavik.skyper.music.provider.SearchHistory;
import com.rensavik.skyper.video.adapters.Video_SearchAdapter;
import com.rensavik.skyper.video.dataLoader.Videosearch;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class VideoSearchActivity extends BaseActivity implements SearchView.OnQueryTextListener, View.OnTouchListener {

    private SearchView mSearchView;
    private String queryString;
    private Video_SearchAdapter adapter;
    private InputMethodManager mImm;
    /**
     * Raw list mixing the "videos" header String and the matched items; the adapter tells them
     * apart by type.
     */
    private List searchResults = Collections.emptyList();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_search);
        mImm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        RecyclerView recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(VideoSearchActivity.this));

        adapter = new Video_SearchAdapter(VideoSearchActivity.this);
        recyclerView.setAdapter(adapter);
        recyclerView.setOnTouchListener(this);

        mSearchView = findViewById(R.id.toolbar);
        mSearchView.setOnQueryTextListener(this);
        mSearchView.setQueryHint(getString(R.string.search_library));
        mSearchView.setIconifiedByDefault(false);
        mSearchView.setIconified(false);

    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        onQueryTextChange(query);
        hideInputManager();
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // check both variable are same
        // return if both are same
        if (newText.equals(queryString)) {
            // queryString starts as null, so the first change is never skipped; submitting text
            // already typed therefore only hides the keyboard and records the query.
            return true;
        }

        // put the new string in queryString
        queryString = newText;

        if (!newText.trim().equals("")) {
            searchResults = new ArrayList();

            // Example: 14 matches give 11 rows, the header plus the first 10; 3 matches give 4
            // rows; no matches give an empty list with no header.
            List batchSearchResults = Videosearch.searchvideos(VideoSearchActivity.this, queryString);
            // Add it to searchResults if batchSearchResults is not empty
            if (!batchSearchResults.isEmpty()) {
                searchResults.add(0, "videos");
            }
            // return top results
            searchResults.addAll(batchSearchResults.size() >= 10 ? batchSearchResults.subList(0, 10) : batchSearchResults);

        } else {
            // Blank or whitespace-only text empties the list and the screen.
            searchResults.clear();
            adapter.updateSearchResults(searchResults);
            adapter.notifyDataSetChanged();
        }
        adapter.updateSearchResults(searchResults);
        adapter.notifyDataSetChanged();

        return true;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        hideInputManager();
        // Returning false lets the RecyclerView still handle the touch for scrolling and row
        // clicks.
        return false;
    }

    /**
     * Hides the keyboard and drops focus from the search box, then stores the current query in
     * SearchHistory; this runs on each submit and on every touch of the list.
     */
    public void hideInputManager() {
        if (mSearchView != null) {
            if (mImm != null) {
                mImm.hideSoftInputFromWindow(mSearchView.getWindowToken(), 0);
            }
            mSearchView.clearFocus();
            SearchHistory.getInstance(this).addSearchString(queryString);
        }
    }

}
