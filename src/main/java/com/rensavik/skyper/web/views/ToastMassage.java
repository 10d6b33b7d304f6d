/*
 * Static helper that shows the given text as a short-duration Toast in the given context.
 */
package com.rensavik.skyper.web.views;

import android.content.Context;
import android.widget.Toast;

public class ToastMassage {
    public static void show(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
