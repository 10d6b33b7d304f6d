package com.rensavik.skyper.web.units;

import android.content.Context;
import android.content.Intent;

public class IntentUnit {
    private static Context context;

    public static void setContext(Context context) {
        IntentUnit.context = context;
    }

    /**
     * Offers the URL to other apps. The title, when there is one, goes along as the subject.
     */
    public static void share(Context context, String title, String url) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, title);
        send.putExtra(Intent.EXTRA_TEXT, url);
        context.startActivity(Intent.createChooser(send, null));
    }
}
