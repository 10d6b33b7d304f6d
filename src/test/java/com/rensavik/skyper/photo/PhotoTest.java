/*
 * Robolectric test of the Photo screen against a stub MediaStore seeded with three pictures in two
 * folders. cells() idles the main looper, then measures and lays out the grid at 320 by 2000 px so
 * its rows exist. It reads each cell's name together with the model of the Glide request tagged on
 * the cell's image view, taken from that request's private "model" field by reflection. The test
 * opens the album grid, opens one album, goes back, and switches to video through the bottom bar.
 */
package com.rensavik.skyper.photo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.rensavik.skyper.R;
import com.rensavik.skyper.photo.activity.Photo;
import com.rensavik.skyper.stubs.MediaStoreProvider;
import com.rensavik.skyper.video.activities.Video;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PhotoTest {

    private static void picture(String path, long taken) {
        ContentValues v = new ContentValues();
        v.put("_data", path);
        // DATE_TAKEN sets the order; in these assertions a larger value counts as newer.
        v.put(MediaStore.Images.Media.DATE_TAKEN, taken);
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
    }

    /** Each cell as "name path", the path being what Glide was asked to show. */
    private static List<String> cells(Photo a) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rv = a.findViewById(R.id.photo_grid);
        rv.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 320, 2000);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            // Glide stores the request on its target view under this tag, and the request's model
            // holds what was passed to load().
            Object request = rv.getChildAt(i).findViewById(R.id.photo_picture).getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag);
            Field model = request.getClass().getDeclaredField("model");
            model.setAccessible(true);
            out.add(((TextView) rv.getChildAt(i).findViewById(R.id.photo_name)).getText() + " " + model.get(request));
        }
        return out;
    }

    @Test
    public void albumsThenAnAlbumsPicturesNewestFirstAndBack() throws Exception {
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        picture("/sdcard/DCIM/Camera/a.jpg", 100);
        picture("/sdcard/DCIM/Camera/b.jpg", 300);
        picture("/sdcard/Pictures/Shots/c.jpg", 200);
        Photo a = Robolectric.buildActivity(Photo.class).setup().get();
        BottomNavigationView nav = a.findViewById(R.id.bottom_nav_bar);
        // The fourth bottom-bar item starts checked on this screen.
        assertTrue(nav.getMenu().getItem(3).isChecked());

        // Each album cell shows its folder name and its newest picture: b (300) rather than a
        // (100) for Camera, and the only picture, c, for Shots.
        List<String> albums = Arrays.asList("Camera /sdcard/DCIM/Camera/b.jpg", "Shots /sdcard/Pictures/Shots/c.jpg");
        assertEquals(albums, cells(a));
        // 320 px wide, 120 dp columns at mdpi: the grid fits two.
        assertEquals(2, ((GridLayoutManager) ((RecyclerView) a.findViewById(R.id.photo_grid)).getLayoutManager()).getSpanCount());

        ((RecyclerView) a.findViewById(R.id.photo_grid)).getChildAt(0).performClick();
        // Inside Camera, b (300) comes before a (100), and names are shown without the extension.
        assertEquals(Arrays.asList("b /sdcard/DCIM/Camera/b.jpg", "a /sdcard/DCIM/Camera/a.jpg"), cells(a));
        // Back inside an album returns to the album grid instead of finishing the activity.
        a.onBackPressed();
        assertEquals(albums, cells(a));
        assertFalse(a.isFinishing());

        // Choosing the video item starts the Video screen.
        nav.setSelectedItemId(R.id.video_botton);
        assertEquals(Video.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
