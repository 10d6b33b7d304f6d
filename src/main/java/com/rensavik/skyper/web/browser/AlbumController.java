package com.rensavik.skyper.web.browser;

import android.view.View;

/**
 * A tab as the browser shows it: its card in the tab overview, and whether it is the tab in front.
 */
public interface AlbumController {
    View getAlbumView();

    void activate();

    void deactivate();
}
