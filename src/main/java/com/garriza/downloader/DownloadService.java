/*
 * Keeps one download's state across threads. onStartCommand marks the service busy and starts a
 * worker thread. The worker streams, unpacks and cleans up, then every progress step and the final
 * outcome go through report, which posts to the main looper. On the main thread the outcome clears
 * downloading and downloadId and reaches whatever listener MyBinder last set. A bound screen may
 * ask to stop through setCancelled, which the worker reads between chunks; unbinding drops the
 * listener, so later reports are discarded.
 */
package com.garriza.downloader;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.garriza.android.FileLog;
import com.garriza.zipfile.ReadFileInArchive;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the extra "url" to "path" + "fileName" on a background thread, unpacks the zip into
 * "path" and deletes it. Progress and the end are reported on the main thread to the listener of
 * the bound screen. One download runs at a time; a start without a url only keeps the service up
 * for a screen that binds to see its state.
 */
public class DownloadService extends Service {

    public static final String TAG = DownloadService.class.getName();
    /**
     * Codes passed to report: PROGRESS leaves the busy state alone, and each of the other three
     * ends the download.
     */
    private static final int PROGRESS = 0, FINISHED = 1, FAILED = 2, CANCELLED = 3;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private MyBoundServiceListener listener;
    private long downloadId = -1;
    private boolean downloading;
    /**
     * Volatile because setCancelled writes it on the caller's thread while the worker thread reads
     * it in its copy loop.
     */
    private volatile boolean cancelled;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // While a download runs, a new start with a url is ignored and gets no callback of its
        // own; a start without a url does nothing but keep the service alive.
        if (intent != null && intent.getStringExtra("url") != null && !downloading) {
            downloading = true;
            cancelled = false;
            // Page downloads carry no id; 0 still tells the book screens that the service is busy.
            downloadId = intent.getLongExtra("download_id", 0);
            final String url = intent.getStringExtra("url");
            final String path = intent.getStringExtra("path");
            final String fileName = intent.getStringExtra("fileName");
            new Thread(new Runnable() {
                @Override
                public void run() {
                    download(url, path, fileName);
                }
            }).start();
        }
        // The system will not recreate the service after killing it, so an interrupted download is
        // not resumed.
        return START_NOT_STICKY;
    }

    private void download(String url, String path, String fileName) {
        // Starts as FAILED so that an IOException, or an unpack that returns false, ends as a
        // failure without extra branches.
        int result = FAILED;
        File file = new File(path, fileName);
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(20000);
            connection.setReadTimeout(20000);
            // Any status other than 200, redirects included, is turned into an IOException and so
            // reported as FAILED.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
            }
            // getContentLength gives -1 when the server sends no length; progress then stays at 0
            // until the end.
            long length = connection.getContentLength();
            try (InputStream in = connection.getInputStream();
                 OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                long total = 0;
                int count, last = -1;
                // The flag is checked before each read, so a cancel takes effect at the next chunk
                // boundary rather than mid-read.
                while (!cancelled && (count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                    total += count;
                    // Multiplying in long avoids int overflow on large files; for example, a
                    // length of 200000 with 8192 bytes read gives 819200 / 200000 = 4 percent.
                    int progress = length > 0 ? (int) (total * 100 / length) : 0;
                    // Reports only when the whole percentage changes, which caps progress posts at
                    // about 101 per download.
                    if (progress != last) {
                        last = progress;
                        report(PROGRESS, progress);
                    }
                }
            } finally {
                // Runs after try-with-resources has closed both streams, so the file is fully
                // written before unpacking.
                connection.disconnect();
            }
            // A cancelled download is never unpacked, even if every byte had already arrived.
            if (cancelled) {
                result = CANCELLED;
            } else if (ReadFileInArchive.unpackZipWithHack(path, fileName)) {
                result = FINISHED;
            }
        } catch (IOException e) {
            FileLog.e(TAG, e);
        }
        // The zip is removed in every outcome, including a partial file left by a failure or a
        // cancel.
        file.delete();
        report(result, 0);
    }

    private void report(final int what, final int progress) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // State is reset before the listener check, so a download that ends while no
                // screen is bound still frees the service for the next start.
                if (what != PROGRESS) {
                    downloading = false;
                    downloadId = -1;
                }
                // Without a listener, progress and results are dropped; a screen that binds later
                // can only read isDownloading and getDownloadId.
                if (listener == null) {
                    return;
                }
                switch (what) {
                    case PROGRESS:
                        listener.onProgress(progress);
                        break;
                    case FINISHED:
                        listener.onFinishedDownloading();
                        break;
                    case FAILED:
                        listener.onFailure();
                        break;
                    case CANCELLED:
                        listener.onCancelled();
                        break;
                }
            }
        });
    }

    /** The id of the running download, -1 when idle. */
    public long getDownloadId() {
        return downloadId;
    }

    public boolean isDownloading() {
        return downloading;
    }

    /** Asks the running download to stop; false when nothing runs. */
    public boolean setCancelled(boolean cancelled) {
        // Returns false when idle, so a cancel with nothing running does not leave the flag set.
        if (!downloading) {
            return false;
        }
        this.cancelled = cancelled;
        return true;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // A new binder per bind, but every binder points at the same service instance and the same
        // single listener slot.
        return new MyBinder();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        listener = null;
        // Returning false means onRebind is not used; the next bind goes through onBind again.
        return false;
    }

    public class MyBinder extends Binder {

        public DownloadService getService() {
            return DownloadService.this;
        }

        public void setListener(MyBoundServiceListener listener) {
            DownloadService.this.listener = listener;
        }
    }

    public interface MyBoundServiceListener {
        void onProgress(int progress);

        void onFinishedDownloading();

        void onFailure();

        void onCancelled();
    }
}
