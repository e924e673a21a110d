/*
 * Estimates download throughput by streaming a remote file on a background thread and reporting
 * the result through NetSpeedListener. measureSpeed first checks connectivity. A worker thread
 * then reads the content length, times a full read of the response body and divides the bytes read
 * by the elapsed milliseconds. Results and most failures are posted to the main looper, so those
 * listener callbacks run on the UI thread. The offline check instead calls onError directly on the
 * caller's thread.
 */
package com.tuya.smart.personal.base.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.tuya.smart.android.common.utils.NetworkUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class NetworkSpeedUtil {

    /**
     * This is the file fetched for timing. It is public and non-final, so other code can point the
     * measurement at a different address before calling measureSpeed.
     */
    public static String DOWNLOAD_URL = "http://gdown.baidu.com/data/wisegame/6f9153d4a8d1f7d8/QQ.apk";
    public static String TAG = "NetworkSpeedUtil";

    public static void measureSpeed(final Context context, final NetSpeedListener listener) {

        // This check runs on the calling thread, so this onError is delivered synchronously rather
        // than through the main-looper handler used on the other paths.
        if (!NetworkUtil.isNetworkAvailable(context)) {
            listener.onError("当前网络不可用...");
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection urlConnection = null;
                InputStream fis = null;
                long startTime=0, endTime=0;
                int readLen = 0;
                // get file length
                URL url = null;
                try {
                    url = new URL(DOWNLOAD_URL);
                    try {
                        fis = null;
                        urlConnection = (HttpURLConnection) url.openConnection();
                        int contentLength = urlConnection.getContentLength();
                        Log.e(TAG, "ContentLength:" + contentLength);
                        // A missing or unknown length (getContentLength gives -1) is treated as a
                        // failed connection. The thread then ends without reporting a speed.
                        if (contentLength<=0) {
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onError("连接url失败...");
                                }
                            });
                            return;
                        }
                        // Timing starts before the stream is opened, so connection setup counts
                        // toward the elapsed milliseconds.
                        startTime = System.currentTimeMillis();
                        fis = urlConnection.getInputStream();
                        // The 256-byte buffer is reused for every read. Only the byte count is
                        // kept; the data itself is discarded.
                        byte[] bytes = new byte[256];
                        int numRead;
                        urlConnection.connect();
                        // A status of 400 or above reports an error and stops. The finally block
                        // still disconnects and closes the stream.
                        if(urlConnection.getResponseCode() >= HttpURLConnection.HTTP_BAD_REQUEST) {
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onError("访问url失败 ErrorCode:");
                                }
                            });
                            return;
                        }
                        // read returns -1 at end of stream, which ends the loop, while readLen
                        // accumulates the total bytes received.
                        while (fis != null && (numRead = fis.read(bytes)) > 0) {
                            readLen += numRead;
                        }
                        endTime = System.currentTimeMillis();
                    } catch (IOException e) {
                        e.printStackTrace();
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onError("访问url失败...");
                            }
                        });
                        return;
                    } finally {
                        if (urlConnection != null) {
                            urlConnection.disconnect();
                        }
                        if (fis != null) {
                            try {
                                fis.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
                // Integer division of bytes by milliseconds gives bytes per millisecond,
                // numerically kilobytes (1000 bytes) per second. For example, 512000 bytes over
                // 2000 ms gives 256.
                final int mSpeedContent = (int) (readLen / (endTime - startTime));
                Log.e(TAG, "mSpeedContent:" + mSpeedContent);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onSuccess(String.valueOf(mSpeedContent));
                    }
                });
            }
        }).start();

    }

    /**
     * Callback pair for measureSpeed. onSuccess receives the speed as a decimal string of bytes
     * per millisecond, and onError receives a readable message.
     */
    public interface NetSpeedListener {
        void onSuccess(String speed);
        void onError(String errorMsg);
    }
}
