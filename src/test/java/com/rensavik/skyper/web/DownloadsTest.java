package com.rensavik.skyper.web;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.rensavik.skyper.Downloader.base.Pump;
import com.rensavik.skyper.Downloader.core.DownloadInfo;
import com.rensavik.skyper.MainActivity;
import com.rensavik.skyper.R;
import com.rensavik.skyper.web.activities.Downloads;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class DownloadsTest {
    private MainActivity main;

    /**
     * Polls up to 500 times, sleeping 10 ms and draining the main looper each round, for about 5
     * seconds in all. It then asserts the condition, so a timeout fails the test.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private void saveImage(String url) {
        WebView web = (WebView) ((FrameLayout) main.findViewById(R.id.web_container)).getChildAt(0);
        // onLongPress reads this hit test result, an image at url. The saveimage context item then
        // starts the download.
        shadowOf(web).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, url));
        main.onLongPress(null);
        assertTrue(main.onContextItemSelected(new RoboMenuItem(R.id.saveimage)));
    }

    private static List<String> names(boolean finishedOnly) {
        List<String> names = new ArrayList<>();
        // With finishedOnly false every entry counts, so a name missing from that list was either
        // never kept or has been removed.
        for (DownloadInfo info : Pump.getAllDownloadList()) {
            if (info.isFinished() || !finishedOnly) names.add(info.getName());
        }
        return names;
    }

    /** Serves "jpeg-bytes" under /pic..., 404 elsewhere. */
    private static HttpServer server() throws Exception {
        // Port 0 lets the system pick a free port. Every path gets the same body, with status 200
        // only for paths starting with /pic.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = "jpeg-bytes".getBytes();
            exchange.sendResponseHeaders(exchange.getRequestURI().getPath().startsWith("/pic") ? 200 : 404, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return server;
    }

    private List<Object> listed() {
        main.findViewById(R.id.web_menu).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.menu_downloads).performClick();
        // The menu starts Downloads with an intent, and that intent is built into a real activity
        // so its rows can be read.
        Downloads downloads = Robolectric.buildActivity(Downloads.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ListAdapter rows = ((ListView) downloads.findViewById(R.id.records_list)).getAdapter();
        List<Object> shown = new ArrayList<>();
        for (int i = 0; i < rows.getCount(); i++) shown.add(rows.getItem(i));
        return shown;
    }

    @Test
    public void savedImagesGetFreeNamesFailuresClaimNoneAndAreListed() throws Exception {
        HttpServer server = server();
        try {
            main = Robolectric.buildActivity(MainActivity.class).setup().get();
            String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
            // nanoTime keeps the file name distinct from names left in the same storage by other
            // runs.
            String name = "pic" + System.nanoTime();
            File dir = new File(Environment.getExternalStorageDirectory(), "Skyper/Downloads");

            // The body is saved with a .jpeg extension although the URL ends in .png. Saving the
            // same name a second time gives name(1).jpeg.
            saveImage(base + name + ".png");
            await(() -> names(true).contains(name + ".jpeg"));
            saveImage(base + name + ".png");
            await(() -> names(true).contains(name + "(1).jpeg"));
            assertEquals("jpeg-bytes", new String(Files.readAllBytes(new File(dir, name + "(1).jpeg").toPath())));
            Intent scan = shadowOf(main).getBroadcastIntents().get(shadowOf(main).getBroadcastIntents().size() - 1);
            assertEquals("file://" + new File(dir, name + "(1).jpeg").getPath(), scan.getDataString());

            int before = Pump.getAllDownloadList().size();
            // An ftp URL adds no entry at all. A 404 answer must leave neither an entry nor a
            // file.
            saveImage("ftp://127.0.0.1/" + name + ".png");
            assertEquals(before, Pump.getAllDownloadList().size());
            saveImage(base + "gone" + name + ".png");
            await(() -> !names(false).contains("gone" + name + ".jpeg"));
            assertFalse(new File(dir, "gone" + name + ".jpeg").exists());

            List<Object> shown = listed();
            assertTrue(shown.contains(name + ".jpeg: done"));
            assertTrue(shown.contains(name + "(1).jpeg: done"));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void finishedDownloadsOutlastARestart() throws Exception {
        HttpServer server = server();
        try {
            main = Robolectric.buildActivity(MainActivity.class).setup().get();
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/picowl.png";
            saveImage(url);
            await(() -> names(true).contains("picowl.jpeg"));

            // A new process: Pump's list is gone, the app's storage is not.
            Field list = Pump.class.getDeclaredField("downloads");
            list.setAccessible(true);
            ((List<?>) list.get(null)).clear();
            main = Robolectric.buildActivity(MainActivity.class).setup().get();
            saveImage(url);
            // picowl.jpeg is still on disk, so the new save must move on to picowl(1).jpeg, and
            // both must be listed.
            await(() -> names(true).contains("picowl(1).jpeg"));
            List<Object> shown = listed();
            assertTrue(shown.contains("picowl.jpeg: done"));
            assertTrue(shown.contains("picowl(1).jpeg: done"));
        } finally {
            server.stop(0);
        }
    }
}
