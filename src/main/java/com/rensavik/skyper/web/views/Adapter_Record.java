/*
 * An ArrayAdapter of Record that inflates the layout it is given. It fills the complete_item_title
 * and complete_item_url views with each record's title and URL, and reuses convertView when the
 * list passes one back.
 */
package com.rensavik.skyper.web.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.rensavik.skyper.R;
import com.rensavik.skyper.web.database.Record;

import java.util.List;

// Rows of pages: title and URL (layout web_complete_item or one with the same two views).
public class Adapter_Record extends ArrayAdapter<Record> {
    /**
     * Stored so that getView inflates the same layout passed to the superclass.
     */
    private final int layoutId;

    public Adapter_Record(Context context, int layoutId, List<Record> list) {
        super(context, layoutId, list);
        this.layoutId = layoutId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(layoutId, parent, false);
        }
        Record record = getItem(position);
        ((TextView) convertView.findViewById(R.id.complete_item_title)).setText(record.getTitle());
        ((TextView) convertView.findViewById(R.id.complete_item_url)).setText(record.getURL());
        return convertView;
    }
}
