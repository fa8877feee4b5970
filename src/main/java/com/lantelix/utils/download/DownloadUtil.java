/*
 * Starts an asynchronous OkHttp GET and streams the body into a file at the given path. onStart
 * fires on the caller's thread; every later callback fires on OkHttp's thread, so a listener that
 * touches views must switch threads itself. A download ends in exactly one of onFinish or onFail.
 */
package com.lantelix.utils.download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads a file to the given path on OkHttp's thread, reporting progress in percent.
 */
public class DownloadUtil {

    public static void download(String url, final String path, final DownloadListener listener) {
        listener.onStart();
        Request request = new Request.Builder().url(url).build();
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onFail(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                File file = new File(path);
                try {
                    if (!response.isSuccessful()) {
                        // A non-2xx status is turned into an IOException, so it takes the same
                        // cleanup path as a broken stream, for example onFail("HTTP 404").
                        throw new IOException("HTTP " + response.code());
                    }
                    file.getParentFile().mkdirs();
                    // contentLength is -1 when the server sends no length, and then no progress is
                    // reported at all.
                    long total = response.body().contentLength();
                    long done = 0;
                    byte[] buffer = new byte[8192];
                    try (InputStream in = response.body().byteStream();
                         OutputStream out = new FileOutputStream(file)) {
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                            done += n;
                            if (total > 0) {
                                // Progress is computed in long arithmetic before narrowing; for
                                // example, done 8192 of total 20000 gives 819200 / 20000 = 40.
                                listener.onProgress((int) (done * 100 / total));
                            }
                        }
                    }
                    listener.onFinish(file.getAbsolutePath());
                } catch (IOException e) {
                    // Deletes the partial file, so a failed download never leaves a truncated file
                    // at the path.
                    file.delete();
                    listener.onFail(e.getMessage());
                } finally {
                    // Closing in finally frees the connection on success, on an HTTP error and on
                    // a read error alike.
                    response.close();
                }
            }
        });
    }
}
