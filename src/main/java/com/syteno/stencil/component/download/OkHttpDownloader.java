/*
 * Downloads one URL into a file with a shared OkHttp client. download enqueues the call; the
 * response callback streams the body to disk through save, reports progress, checks the expected
 * size, and then reports finish or an error. cancelDownload cancels the stored call, and a
 * cancelled call's failures are not reported. All listener calls happen on OkHttp's callback
 * thread.
 */
package com.syteno.stencil.component.download;

import android.content.Context;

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
import okhttp3.ResponseBody;

/**
 * Downloads a file with OkHttp on its own threads; the listener is called there.
 */
public class OkHttpDownloader extends Downloader {
    /**
     * Error codes passed to onDownloadError: connection or read failure, a non-success HTTP
     * status, and a written length that differs from the expected size.
     */
    public static final int ERROR_NETWORK = 1001;
    public static final int ERROR_HTTP = 1002;
    public static final int ERROR_SIZE = 1003;

    /**
     * One client is shared by all downloaders, so they reuse one connection pool.
     */
    private static OkHttpClient sClient;
    private final Context mContext;
    private Call mCall;

    public OkHttpDownloader(Context context) {
        mContext = context;
    }

    /**
     * Synchronized, so two threads calling at once cannot create two clients.
     */
    private static synchronized OkHttpClient client() {
        if (sClient == null) {
            sClient = new OkHttpClient();
        }
        return sClient;
    }

    @Override
    public void download(String url, final String path, final long size) {
        // The call is kept so cancelDownload can reach it later.
        mCall = client().newCall(new Request.Builder().url(url).build());
        mCall.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A failure caused by cancelDownload is not reported to the listener.
                if (!call.isCanceled()) {
                    error(ERROR_NETWORK, e.getMessage());
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        // A non-2xx status reports, for example, "HTTP 404", and nothing is
                        // written to disk.
                        error(ERROR_HTTP, "HTTP " + response.code());
                        return;
                    }
                    long written = save(response.body(), new File(path), size);
                    // The size is checked only when a positive size was given; for example, 900
                    // bytes written of an expected 1000 reports "size 900 != 1000" and
                    // onDownloadFinish is not called.
                    if (size > 0 && written != size) {
                        error(ERROR_SIZE, "size " + written + " != " + size);
                        return;
                    }
                    if (mListener != null) {
                        mListener.onDownloadFinish(path);
                    }
                } catch (IOException e) {
                    // A read or write error after cancellation is not reported.
                    if (!call.isCanceled()) {
                        error(ERROR_NETWORK, e.getMessage());
                    }
                } finally {
                    // Closing the response in finally releases the connection on every path,
                    // including the early returns.
                    response.close();
                }
            }
        });
    }

    private long save(ResponseBody body, File file, long size) throws IOException {
        // Missing parent directories are created, so a path in a new folder can be written.
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // The expected size wins over Content-Length; when neither is positive, total stays at 0
        // or less and no progress is reported.
        long total = size > 0 ? size : body.contentLength();
        long written = 0;
        int lastProgress = -1;
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                written += n;
                if (total > 0 && mListener != null) {
                    // The arithmetic is done in long before the cast, so large files do not
                    // overflow; 4096 bytes of 10000 gives 40.
                    int progress = (int) (written * 100 / total);
                    // Progress is reported only when the percent changes, which means at most 101
                    // calls per file.
                    if (progress != lastProgress) {
                        lastProgress = progress;
                        mListener.onDownloadProgress(progress);
                    }
                }
            }
        }
        return written;
    }

    private void error(int code, String msg) {
        if (mListener != null) {
            mListener.onDownloadError(code, msg);
        }
    }

    @Override
    public void cancelDownload() {
        if (mCall != null) {
            mCall.cancel();
        }
    }
}
