/*
 * Keeps the open tabs in two static lists, shared by the whole process, and picks one by the
 * privatemode flag on every call. Each method only forwards to the chosen list, so behaviour
 * follows ArrayList. get and the indexed add throw for a bad index, and indexOf gives -1 for a tab
 * not in that list.
 */
package com.rensavik.skyper.web.browser;

import java.util.ArrayList;
import java.util.List;

/**
 * The open tabs: one list for normal tabs and one for private tabs.
 */
public class BrowserContainer {
    private static List<AlbumController> list = new ArrayList<>();
    private static List<AlbumController> privateList = new ArrayList<>();

    private static List<AlbumController> of(boolean privatemode) {
        return privatemode ? privateList : list;
    }

    public static void add(AlbumController controller, boolean privatemode) {
        of(privatemode).add(controller);
    }

    public static void add(AlbumController controller, int index, boolean privatemode) {
        of(privatemode).add(index, controller);
    }

    public static void remove(AlbumController controller, boolean privatemode) {
        of(privatemode).remove(controller);
    }

    public static int indexOf(AlbumController controller, boolean privatemode) {
        return of(privatemode).indexOf(controller);
    }

    public static int size(boolean privatemode) {
        return of(privatemode).size();
    }

    public static AlbumController get(int index, boolean privatemode) {
        return of(privatemode).get(index);
    }
}
