/*
 * Reads the HISTORY table once in onCreate and shows each record's title and URL through
 * Adapter_Record in web_complete_item rows. Tapping a row sends its URL to
 * MainActivity.albumUpdate and closes the screen.
 */
package com.rensavik.skyper.web.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.rensavik.skyper.MainActivity;
import com.rensavik.skyper.R;
import com.rensavik.skyper.web.database.Record;
import com.rensavik.skyper.web.database.RecordAction;
import com.rensavik.skyper.web.views.Adapter_Record;

import java.util.List;

// Lists the visited pages, newest first; a tap opens one in the browser's current tab.
public class History extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_records_list);
        setTitle(R.string.title_history);
        RecordAction action = new RecordAction(this);
        // Opened read-only and closed as soon as the list is built. The list holds plain Record
        // objects, so nothing later touches the database.
        action.open(false);
        final List<Record> list = action.listHistory();
        action.close();
        ListView listView = findViewById(R.id.records_list);
        listView.setAdapter(new Adapter_Record(this, R.layout.web_complete_item, list));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Indexes the same list the adapter displays, so the row position maps straight to
                // its record.
                MainActivity.albumUpdate(list.get(position).getURL());
                finish();
            }
        });
    }
}
