package com.garriza.downloader;

/**
 * The download states of a book or page (shell for the book-details issue).
 */
public class DownloadHelper {

    public enum DownloadStatus {DEFAULT, DOWNLOADING, DOWNLOADED, CANCELLED}
}
