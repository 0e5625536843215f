/*
 * Stand-in for the PAX EasyLink SDK's file download callback (com.tortebex.easylink.listener).
 * Written from the SDK reader's calls only.
 */
package com.tortebex.easylink.listener;

public interface FileDownloadListener {

    void onDownloadProgress(int current, int total);

    boolean cancelDownload();
}
