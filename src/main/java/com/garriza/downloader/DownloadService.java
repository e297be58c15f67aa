package com.garriza.downloader;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/**
 * Downloads and unpacks a zip (shell for the book-details issue: it stays idle).
 */
public class DownloadService extends Service {

    private final MyBinder binder = new MyBinder();

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public long getDownloadId() {
        return -1;
    }

    public boolean isDownloading() {
        return false;
    }

    public boolean setCancelled(boolean cancelled) {
        return false;
    }

    public class MyBinder extends Binder {
        public DownloadService getService() {
            return DownloadService.this;
        }

        public void setListener(MyBoundServiceListener listener) {
        }
    }

    public interface MyBoundServiceListener {
        void onProgress(int progress);

        void onFinishedDownloading();

        void onFailure();

        void onCancelled();
    }
}
