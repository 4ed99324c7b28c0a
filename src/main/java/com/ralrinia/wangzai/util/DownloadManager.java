/*
 * Downloads a URL into a file with OkHttp and reports through a listener. download enqueues an
 * asynchronous call. On a successful response the body is streamed in chunks of up to 2048 bytes
 * into directoryPath/fileName, creating the directory if needed and reporting progress, then
 * onComplete receives the file. Transport failures, non-2xx statuses and stream errors go to
 * onError, and every listener call runs on OkHttp's callback thread, not the caller's.
 */
package com.ralrinia.wangzai.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DownloadManager {
    private static DownloadManager instance;
    private final OkHttpClient client;

    public DownloadManager() {
        this.client = new OkHttpClient();
    }


    /**
     * Lazily creates one shared instance on first call. The public constructor still allows
     * separate instances.
     */
    public static DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager();
        }

        return instance;
    }

    public void download(String url, final String directoryPath, final String fileName, final DownloadListener2 listener) {
        final Request request = new Request.Builder().url(url).build();
        OkHttpClient okHttpClient = new OkHttpClient();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onError(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // isSuccessful means a status from 200 to 299. Otherwise the response is closed
                // and, for example, a 404 reaches onError as "Unexpected HTTP status 404".
                if (!response.isSuccessful()) {
                    response.close();
                    listener.onError(new IOException("Unexpected HTTP status " + response.code()));
                    return;
                }

                InputStream is = null;
                byte[] buf = new byte[2048];
                int len = 0;

                FileOutputStream fos = null;
                // 储存下载文件的目录

                File directory = new File(directoryPath);
                if (!directory.exists()) {
                    directory.mkdirs();
                }

                File downloadFile = new File(directory, fileName);
                try {
                    is = response.body().byteStream();
                    // contentLength is -1 when the server sends no length, and then no progress is
                    // reported.
                    long total = response.body().contentLength();
                    fos = new FileOutputStream(downloadFile);
                    long sum = 0;
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        sum += len;
                        // Percent of the reported length, e.g. 1024 of 4096 bytes gives 25. It is
                        // reported after every read of up to 2048 bytes when the length is known.
                        if (total > 0) {
                            int progress = (int) (sum * 1.0f / total * 100);
                            listener.onProgress(progress);
                        }
                    }
                    fos.flush();
                    // Fires after the flush but before the streams are closed in finally.
                    listener.onComplete(downloadFile);
                } catch (Exception e) {
                    listener.onError(e);
                } finally {
                    // Close errors are ignored because the listener has already been told the
                    // outcome.
                    try {
                        if (is != null)
                            is.close();
                        if (fos != null)
                            fos.close();
                    } catch (IOException e) {
                    }
                }
            }
        });
    }

    /**
     * Receives progress percentages while bytes arrive, then the outcome of the download.
     */
    public interface DownloadListener2 {
        void onProgress(int progress);
        void onError(Exception exception);
        void onComplete(File file);
    }
}
