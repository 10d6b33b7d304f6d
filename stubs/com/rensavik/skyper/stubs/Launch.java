package com.rensavik.skyper.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.rensavik.skyper.MainActivity;
import com.rensavik.skyper.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Stand-in for the phone: starts the app the way Android would, under Robolectric, and prints what
 * the screen shows. No test (surefire's default includes don't match its name); run it with
 * {@code mvn -q test -Dtest=Launch}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Launch {
    @Test
    public void start() throws Exception {
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        WebView tab = (WebView) ((FrameLayout) main.findViewById(R.id.web_container)).getChildAt(0);
        System.out.println("tab url:   " + tab.getUrl());
        System.out.println("tab title: " + tab.getTitle());
        System.out.println("tabs:      " + ((TextView) main.findViewById(R.id.tab_number)).getText());
        Menu bar = ((BottomNavigationView) main.findViewById(R.id.bottom_nav_bar)).getMenu();
        StringBuilder items = new StringBuilder();
        for (int i = 0; i < bar.size(); i++) {
            items.append(i == 0 ? "" : ", ").append(bar.getItem(i).getTitle()).append(bar.getItem(i).isChecked() ? " (checked)" : "");
        }
        System.out.println("bottom bar: " + items);

        View screen = main.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target", "launch.png");
        png.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png.getAbsolutePath());
    }
}
