/*
 * Request holds a URL and a target file. submit() lists a new DownloadInfo, copies the HTTP body
 * into the file on a new thread, and reports the result on the main thread through a Handler. On
 * success finish() marks the entry done and appends its name to the newline-separated "finished"
 * string. On an IOException the partial file is deleted, the entry leaves the list and onFailed()
 * runs. The static list and prefs are shared by all requests and guarded by the class lock. init()
 * must have run before any download finishes, since finish() writes through prefs.
 */
package com.rensavik.skyper.Downloader.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.rensavik.skyper.Downloader.core.DownloadInfo;
import com.rensavik.skyper.Downloader.core.DownloadListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

// Downloads a URL into a file on a background thread. The downloads are listed, so a name stays
// taken while its download runs; a failed one is dropped again. Finished names are kept in the
// app's preferences and listed again after a restart.
public class Pump {
    /**
     * Preference key under which finished names are stored, one per line.
     */
    private static final String FINISHED = "finished";
    private static final List<DownloadInfo> downloads = new ArrayList<>();
    private static SharedPreferences prefs;

    // Called where the app starts; a new process reads back the downloads of earlier runs.
    public static synchronized void init(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("downloads", Context.MODE_PRIVATE);
        // The list is filled from preferences only while it is empty, so a second init() in the
        // same process adds no copies; the empty-name check drops blank pieces of the stored
        // string.
        if (downloads.isEmpty()) {
            for (String name : prefs.getString(FINISHED, "").split("\n")) {
                if (!name.isEmpty()) {
                    DownloadInfo info = new DownloadInfo(name);
                    info.setFinished();
                    downloads.add(info);
                }
            }
        }
    }

    public static Request newRequest(String url, String filePath) {
        return new Request(url, filePath);
    }

    public static synchronized List<DownloadInfo> getAllDownloadList() {
        // Returns a copy, so callers can iterate it while downloads are added or removed on other
        // threads.
        return new ArrayList<>(downloads);
    }

    private static synchronized void remove(DownloadInfo info) {
        downloads.remove(info);
    }

    private static synchronized void finish(DownloadInfo info) {
        info.setFinished();
        // Appends rather than replaces, so a name finished twice is stored twice and listed twice
        // after a restart.
        prefs.edit().putString(FINISHED, prefs.getString(FINISHED, "") + info.getName() + "\n").apply();
    }

    public static class Request {
        private final String url;
        private final File file;
        /**
         * The default listener does nothing, so calling listener() is optional.
         */
        private DownloadListener listener = new DownloadListener();

        Request(String url, String filePath) {
            this.url = url;
            this.file = new File(filePath);
        }

        public Request listener(DownloadListener listener) {
            this.listener = listener;
            return this;
        }

        public void submit() {
            // The entry is named after the file's last path segment, e.g. "/sdcard/x/a.mp4" gives
            // "a.mp4".
            final DownloadInfo info = new DownloadInfo(file.getName());
            // Takes the same lock as the static synchronized methods, since downloads is not
            // thread-safe.
            synchronized (Pump.class) {
                downloads.add(info);
            }
            final Handler main = new Handler(Looper.getMainLooper());
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        download();
                        // finish() runs before onSuccess(), so the listener already sees the entry
                        // as finished.
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                finish(info);
                                listener.onSuccess();
                            }
                        });
                    } catch (IOException e) {
                        // Runs on the worker thread; remove() takes the class lock, and only
                        // onFailed() is posted to the main thread.
                        file.delete();
                        remove(info);
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onFailed();
                            }
                        });
                    }
                }
            }).start();
        }

        private void download() throws IOException {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try {
                // Any status other than 200, such as 206 or 404, takes the failure path through
                // the IOException.
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    throw new IOException("HTTP " + connection.getResponseCode());
                }
                // FileOutputStream truncates an existing file; try-with-resources closes both
                // streams before disconnect().
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                }
            } finally {
                // Runs on both success and failure.
                connection.disconnect();
            }
        }
    }
}
