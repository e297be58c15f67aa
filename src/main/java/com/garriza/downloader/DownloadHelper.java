package com.garriza.downloader;

/**
 * The download states a screen shows for a book or a page.
 */
public class DownloadHelper {

    public enum DownloadStatus {
        DEFAULT, DOWNLOADING, DOWNLOADED, CANCELLED
    }
}
