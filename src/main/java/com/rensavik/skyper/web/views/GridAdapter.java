/*
 * Shows GridItem rows in the web_grid_item layout. Each icon is read by the item's file name and
 * decoded in getView whenever a row is bound.
 */
package com.rensavik.skyper.web.views;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rensavik.skyper.R;

import java.io.File;
import java.util.List;

// Rows of home shortcuts or bookmarks: the icon file saved under getFilesDir() and the title.
public class GridAdapter extends ArrayAdapter<GridItem> {

    public GridAdapter(Context context, List<GridItem> list) {
        super(context, R.layout.web_grid_item, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.web_grid_item, parent, false);
        }
        GridItem item = getItem(position);
        File icon = new File(getContext().getFilesDir(), item.getFilename());
        ImageView view = convertView.findViewById(R.id.grid_item_icon);
        // The file is checked each time a row is bound, so an icon saved later appears the next
        // time that row is drawn.
        if (icon.exists()) {
            view.setImageBitmap(BitmapFactory.decodeFile(icon.getPath()));
        } else {
            // A page saved before its icon arrived shows the app's placeholder.
            view.setImageResource(R.drawable.skypermusic);
        }
        ((TextView) convertView.findViewById(R.id.grid_item_title)).setText(item.getTitle());
        return convertView;
    }
}
