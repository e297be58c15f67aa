package com.garriza.ui.fragment;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.garriza.downloader.DownloadHelper;

/**
 * A book's details (shell for the book-details issue).
 */
public class CatalogDetailsFragment extends Fragment {

    private DownloadHelper.DownloadStatus downloadStatus = DownloadHelper.DownloadStatus.DEFAULT;

    public static CatalogDetailsFragment newInstance(long bookId, int isFreeBook, int arNonar, int androidAr, int updateBook) {
        return new CatalogDetailsFragment();
    }

    public void setProgress(int progress) {
    }

    public DownloadHelper.DownloadStatus getDownloadStatus() {
        return downloadStatus;
    }

    public void setDownloadStatus(DownloadHelper.DownloadStatus downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public void refreshDownloadStatus() {
    }

    public void updateBookDownloadingLimit() {
    }

    public void showPopUpForUpdateBook(Activity activity, String message) {
    }
}
