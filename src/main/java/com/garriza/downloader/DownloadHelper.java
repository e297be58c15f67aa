package com.garriza.downloader;

public class DownloadHelper {

    public enum DownloadStatus {DEFAULT, DOWNLOADING, DOWNLOADED, CANCELLED}
}
