/*
 * Immutable holder of a title, a URL, a file name and an ordinal, all set once in the constructor
 * and only read back through getters, with no checks on any value.
 */
package com.rensavik.skyper.web.views;

public class GridItem {
    private final String title;
    private final String url;
    private final String filename;
    private final int ordinal;

    public GridItem(String title, String url, String filename, int ordinal) {
        this.title = title;
        this.url = url;
        this.filename = filename;
        this.ordinal = ordinal;
    }

    public String getTitle() {
        return title;
    }

    public String getURL() {
        return url;
    }

    public String getFilename() {
        return filename;
    }

    public int getOrdinal() {
        return ordinal;
    }
}
