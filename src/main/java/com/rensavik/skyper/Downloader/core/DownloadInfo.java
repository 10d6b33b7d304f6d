package com.rensavik.skyper.Downloader.core;

// One download: the file name and whether it has finished.
public class DownloadInfo {
    private final String name;
    private volatile boolean finished;

    public DownloadInfo(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public boolean isFinished() {
        return finished;
    }

    public void setFinished() {
        finished = true;
    }
}
