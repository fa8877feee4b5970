/*
 * Download callbacks: start, percent progress, saved absolute path, or failure message.
 */
package com.lantelix.utils.download;

public interface DownloadListener {

    void onStart();

    void onProgress(int progress);

    void onFinish(String path);

    void onFail(String info);
}
