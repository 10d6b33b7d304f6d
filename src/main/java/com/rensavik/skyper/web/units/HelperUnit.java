package com.rensavik.skyper.web.units;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.preference.PreferenceManager;

public class HelperUnit {
    /**
     * A document name for the page: its host, or the file name of a local page, plus ".pdf".
     * Example: "https://example.com/a" gives "example.com.pdf", "file:///android_asset/pages/google.html"
     * gives "google.html.pdf".
     */
    public static String fileName(String url) {
        Uri uri = Uri.parse(url);
        String name = TextUtils.isEmpty(uri.getHost()) ? uri.getLastPathSegment() : uri.getHost();
        return name + ".pdf";
    }

    /**
     * Stores the home page, which MainActivity reads back as "favoriteURL".
     */
    public static void setFavorite(Context context, String url) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("favoriteURL", url).apply();
    }
}
