/*
 * Fetches a URL into a file on a thread started by start(), copying the body in 8 KB chunks and
 * calling the listener's onProgress after every chunk, then onSuccess, or onFailure if anything
 * goes wrong. Every listener callback runs on that download thread, not on the caller's thread. A
 * non-200 response reports failure without opening the file. An exception while reading or writing
 * deletes the partly written file before reporting failure. The connection is disconnected on
 * every path.
 */
package com.sina.ggt.update;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one file on a background thread and reports progress, success or failure.
 */
public class DownLoadProcessor {

    public interface DownLoadListener {
        void onProgress(long current, long total);

        void onSuccess();

        void onFailure();
    }

    private final String url;
    private final File saveFile;
    private final DownLoadListener listener;

    public DownLoadProcessor(String url, File saveFile, DownLoadListener listener) {
        this.url = url;
        this.saveFile = saveFile;
        this.listener = listener;
    }

    public void start() {
        new Thread(this::download, "apk-download").start();
    }

    void download() {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                listener.onFailure();
                return;
            }
            // getContentLength returns -1 when the server sends no length, so onProgress may
            // receive a total of -1 and listeners must allow for it.
            long total = connection.getContentLength();
            long current = 0;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(saveFile)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    current += read;
                    listener.onProgress(current, total);
                }
            }
            listener.onSuccess();
        } catch (Exception e) {
            // Removes whatever was written so far, so a truncated download is not left at saveFile
            // for a later install.
            saveFile.delete();
            listener.onFailure();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
