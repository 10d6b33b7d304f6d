/*
 * Builds one text row per download known to Pump, when the screen opens, and shows the rows in a
 * plain list. Nothing here refreshes the rows afterwards, so a download that finishes while the
 * screen is open keeps its running label.
 */
package com.rensavik.skyper.web.activities;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.rensavik.skyper.Downloader.base.Pump;
import com.rensavik.skyper.Downloader.core.DownloadInfo;
import com.rensavik.skyper.R;

import java.util.ArrayList;
import java.util.List;

// Lists the downloads, this run's and the finished ones of earlier runs: the file name and whether it is done.
public class Downloads extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_records_list);
        setTitle(R.string.title_downloads);
        List<String> rows = new ArrayList<>();
        for (DownloadInfo info : Pump.getAllDownloadList()) {
            // The chosen string resource takes the file name as its format argument.
            rows.add(getString(info.isFinished() ? R.string.download_done : R.string.download_running, info.getName()));
        }
        ListView listView = findViewById(R.id.records_list);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
    }
}
