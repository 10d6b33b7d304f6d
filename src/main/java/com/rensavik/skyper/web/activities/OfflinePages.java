/*
 * Scans the Offline folder under external storage once in onCreate and lists the names of its
 * .mhtml files. It fills two parallel lists, files and names, in the same loop. As a result, a row
 * position in the adapter is also the index of its File.
 */
package com.rensavik.skyper.web.activities;

import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.rensavik.skyper.MainActivity;
import com.rensavik.skyper.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

// Lists the pages saved by the page menu (Skyper/Offline/*.mhtml); a tap opens one.
public class OfflinePages extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_records_list);
        setTitle(R.string.title_offline_pages);
        File offline = new File(Environment.getExternalStorageDirectory() + File.separator + "Skyper", "Offline");
        final List<File> files = new ArrayList<>();
        List<String> names = new ArrayList<>();
        // listFiles returns null when the folder does not exist or cannot be read. The null check
        // then leaves both lists empty and the screen blank.
        File[] all = offline.listFiles();
        if (all != null) {
            for (File file : all) {
                // Only the suffix is checked, and the check is case-sensitive, so a name ending in
                // .MHTML is not listed.
                if (file.getName().endsWith(".mhtml")) {
                    files.add(file);
                    names.add(file.getName());
                }
            }
        }
        ListView listView = findViewById(R.id.records_list);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MainActivity.loadoffline("file://" + files.get(position).getPath());
                finish();
            }
        });
    }
}
