/*
 * A plain class with one static method, not an Activity subclass. It reads the home shortcuts from
 * the GRID table, ordered by ORDINAL, and installs them as the adapter of MainActivity's drawer
 * list.
 */
package com.rensavik.skyper.web.activities;

import android.view.View;
import android.widget.AdapterView;

import com.rensavik.skyper.MainActivity;
import com.rensavik.skyper.web.database.RecordAction;
import com.rensavik.skyper.web.views.GridAdapter;
import com.rensavik.skyper.web.views.GridItem;

import java.util.List;

// Fills the home drawer of MainActivity with the stored shortcuts.
public class DrawerActivity {

    public static void homelayout(final MainActivity main) {
        RecordAction action = new RecordAction(main);
        action.open(false);
        final List<GridItem> list = action.listGrid();
        action.close();
        // Stored on main, so MainActivity keeps a handle on the adapter that is showing.
        main.fabadapter = new GridAdapter(main, list);
        main.rlistView.setAdapter(main.fabadapter);
        main.rlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MainActivity.albumUpdate(list.get(position).getURL());
                // After the URL is handed over, MainActivity redraws its home view.
                main.refreshhome();
            }
        });
    }
}
