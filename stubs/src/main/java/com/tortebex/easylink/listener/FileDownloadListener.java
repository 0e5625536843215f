package com.tortebex.easylink.listener;

/**
 * Stand-in for the EasyLink SDK (PAX-style card reader link), written from its callers in this project.
 * Progress of a file sent to the reader; the download stops when cancelDownload answers true.
 */
public interface FileDownloadListener {

    void onDownloadProgress(int current, int total);

    boolean cancelDownload();
}
