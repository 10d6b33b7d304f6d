package com.rensavik.skyper.web.units;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Patterns;
import android.webkit.URLUtil;

import androidx.preference.PreferenceManager;

import com.rensavik.skyper.R;

import java.io.FileOutputStream;

public class BrowserUnit {
    /**
     * Search URLs by the value of the search engine preference: "0" Bing, "1" DuckDuckGo,
     * "2" Google, "3" Yahoo.
     */
    private static final String[] SEARCH = {
            "https://www.bing.com/search?q=",
            "https://duckduckgo.com/?q=",
            "https://www.google.com/search?q=",
            "https://search.yahoo.com/search?p="};

    /**
     * Saves the icon as a PNG named name in the app's files dir. No bitmap (no icon yet) writes
     * nothing and succeeds; false when the file can't be written.
     */
    public static boolean bitmap2File(Context context, Bitmap bitmap, String name) {
        if (bitmap == null) {
            return true;
        }
        try {
            FileOutputStream out = context.openFileOutput(name, Context.MODE_PRIVATE);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * What the omnibox or an intent hands a tab: a URL with a scheme (http, https, file, about,
     * ...) stays as it is, a bare host such as "example.com" gets "https://", anything else
     * becomes a search on the chosen engine (default "2", Google).
     */
    public static String queryWrapper(Context context, String query) {
        if (URLUtil.isValidUrl(query)) {
            return query;
        }
        if (Patterns.WEB_URL.matcher(query).matches()) {
            return "https://" + query;
        }
        String engine = PreferenceManager.getDefaultSharedPreferences(context)
                .getString(context.getString(R.string.sp_search_engine), "2");
        return SEARCH[Integer.parseInt(engine)] + Uri.encode(query);
    }
}
