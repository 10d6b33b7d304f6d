/*
 * Callbacks through which a tab reaches the screen that holds it. They cover load progress,
 * refreshes of suggestions and bookmarks, showing or closing tabs, full-screen custom views, file
 * picking and long presses.
 */
package com.rensavik.skyper.web.browser;

import android.net.Uri;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

/**
 * What a tab reports to the screen that holds it.
 */
public interface BrowserController {
    void updateProgress(int progress);

    void updateAutoComplete();

    void updateBookmarks();

    void showAlbum(AlbumController controller);

    void removeAlbum(AlbumController controller);

    void hideOverview();

    void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback);

    void onHideCustomView();

    void showFileChooser(ValueCallback<Uri[]> filePathCallback);

    void onLongPress(String url);
}
