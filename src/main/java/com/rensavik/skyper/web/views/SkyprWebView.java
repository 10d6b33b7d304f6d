/*
 * A WebView with JavaScript enabled that inflates its own tab card and forwards card taps, page
 * loads, chrome events and long presses to a BrowserController. The controller is set after
 * construction through setBrowserController, and every handler that uses it expects it to be set
 * by the time its event fires. Page start and page finish flip loadFinish, which isLoadFinish
 * reports. A finished page may also be written to history through RecordAction before the
 * controller refreshes autocomplete. Every loadUrl(String) call is rewritten by
 * BrowserUnit.queryWrapper before the real load.
 */
package com.rensavik.skyper.web.views;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import com.rensavik.skyper.R;
import com.rensavik.skyper.web.browser.AlbumController;
import com.rensavik.skyper.web.browser.BrowserController;
import com.rensavik.skyper.web.database.Record;
import com.rensavik.skyper.web.database.RecordAction;
import com.rensavik.skyper.web.units.BrowserUnit;

/**
 * One browser tab. Its card (title and close button) stands for it in the tab overview, and its
 * clients report progress, titles, fullscreen video, file choosers and long presses to the
 * controller.
 */
public class SkyprWebView extends WebView implements AlbumController {
    /**
     * Null until setBrowserController runs; the listeners read this field at each event, so a
     * later call swaps the target for all of them.
     */
    private BrowserController browserController;
    private final SharedPreferences sp;
    private final View albumView;
    private final TextView albumTitle;
    /**
     * False from each page start until that page finishes; it also starts false, so a view that
     * never loaded reports unfinished.
     */
    private boolean loadFinish = false;

    public SkyprWebView(Context context) {
        super(context);
        sp = PreferenceManager.getDefaultSharedPreferences(context);
        getSettings().setJavaScriptEnabled(true);

        // The throwaway FrameLayout only supplies layout params for the card's root; attachToRoot
        // false leaves the card without a parent, so WebTabAdapter can later add it to a row.
        albumView = LayoutInflater.from(context).inflate(R.layout.web_tab_card, new FrameLayout(context), false);
        albumTitle = albumView.findViewById(R.id.album_title);
        albumView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the card makes this tab the shown one and then closes the overview.
                browserController.showAlbum(SkyprWebView.this);
                browserController.hideOverview();
            }
        });
        albumView.findViewById(R.id.album_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close button asks the controller to drop this tab.
                browserController.removeAlbum(SkyprWebView.this);
            }
        });

        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Reset on every new page so isLoadFinish reads false during the load.
                loadFinish = false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                loadFinish = true;
                // MainActivity turns "saveHistory" off while private tabs are shown.
                if (sp.getBoolean("saveHistory", true)) {
                    // Each finished page opens its own RecordAction, adds one record and closes
                    // it; autocomplete is refreshed only when a record was added.
                    RecordAction action = new RecordAction(getContext());
                    action.open(true);
                    // The record holds the page's title, its URL and the current time in epoch
                    // milliseconds.
                    action.addHistory(new Record(view.getTitle(), url, System.currentTimeMillis()));
                    action.close();
                    browserController.updateAutoComplete();
                }
            }
        });

        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                // WebChromeClient reports progress from 0 to 100.
                browserController.updateProgress(progress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // A page title overwrites whatever setAlbumTitle put on the card earlier.
                albumTitle.setText(title);
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                // Fullscreen content such as video goes to the controller together with the
                // callback it needs to leave fullscreen.
                browserController.onShowCustomView(view, callback);
            }

            @Override
            public void onHideCustomView() {
                browserController.onHideCustomView();
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                             FileChooserParams fileChooserParams) {
                // Returning true tells WebView the chooser is handled, so the controller now owns
                // filePathCallback and must answer it with onReceiveValue.
                browserController.showFileChooser(filePathCallback);
                return true;
            }
        });

        // A plain link hands its URL over; for images (and anything else) the controller reads
        // the hit test itself. Returning false lets the view show its context menu.
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                HitTestResult result = getHitTestResult();
                browserController.onLongPress(result.getType() == HitTestResult.SRC_ANCHOR_TYPE ? result.getExtra() : null);
                return false;
            }
        });
    }

    public void setBrowserController(BrowserController browserController) {
        this.browserController = browserController;
    }

    /**
     * Sets the card text directly; the next title the page reports replaces it.
     */
    public void setAlbumTitle(String title) {
        albumTitle.setText(title);
    }

    @Override
    public View getAlbumView() {
        return albumView;
    }

    @Override
    public void activate() {
        // Focus goes to the web view, and the selected state highlights this tab's card.
        requestFocus();
        albumView.setSelected(true);
    }

    @Override
    public void deactivate() {
        // Mirror of activate: drops focus and unselects the card.
        clearFocus();
        albumView.setSelected(false);
    }

    public boolean isLoadFinish() {
        return loadFinish;
    }

    /**
     * Takes what the omnibox or an intent hands over: see BrowserUnit.queryWrapper.
     */
    @Override
    public void loadUrl(String url) {
        // Only this one-argument overload is overridden, so loadUrl(String, Map) passes its URL
        // through unchanged.
        super.loadUrl(BrowserUnit.queryWrapper(getContext(), url));
    }
}
