package com.rensavik.skyper.Downloader.core;

// Told on the main thread how a download ended.
public class DownloadListener {

    public void onSuccess() {
    }

    public void onFailed() {
    }
}
