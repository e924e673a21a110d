/*
 * Uploads a log file in chunks of lineCountOnce lines and saves the byte offset reached under the
 * LOG_INDEX preference, so a later startUpload resumes where the last one stopped. Each chunk is
 * sent through CommonBusiness, and the calling thread waits on a latch until the callback answers
 * or 100 seconds pass, trying up to retryCount times. Once the whole file is sent, the file is
 * deleted, the offset is reset to 0 and a success StatusEvent is posted. A failed canUpload check
 * between chunks posts a failure StatusEvent instead.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.tuya.smart.android.common.business.CommonBusiness;
import com.tuya.smart.android.common.log.ILogUpload;
import com.tuya.smart.android.common.log.LogUpload;
import com.tuya.smart.android.common.log.LogUploadBuilder;
import com.tuya.smart.android.common.utils.FileUtil;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.NetworkUtil;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.syteno.stencil.utils.PreferencesUtil;
import com.tuya.smart.sdk.TuyaSdk;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.concurrent.TimeUnit;

public class LogUploader implements ILogUpload {
    private final String filePath;
    private final int lineCountOnce;
    private final boolean wifiOnly;
    private final boolean uploadObject;
    private int retryCount;
    private CommonBusiness business;
    /**
     * Latch of the attempt in flight. uploadChunk replaces it for each attempt, and either the
     * callback or cancelUpload counts it down.
     */
    private LogUpload.LogCountDownLatch latch;
    private Context context;
    /**
     * Stops a second upload from starting while one runs; every exit from uploadFile clears it,
     * and so does cancelUpload.
     */
    private boolean uploading;

    public LogUploader(LogUploadBuilder builder) {
        this.filePath = builder.getUploadFilePath();
        this.lineCountOnce = builder.getNumLineUploadOnce();
        this.context = builder.getContext();
        this.wifiOnly = builder.getOnlyWifiUpload();
        this.retryCount = builder.getTryTimeUpload();
        this.uploadObject = builder.isUploadObject();
    }

    /**
     * Reads up to linesPerRead lines from byte offset startLine and joins them without separators.
     * readLen[0] receives the bytes consumed so the caller can advance its offset. Null is
     * returned when opening or reading the file throws.
     */
    private static String readLogLines(File f, int startLine, int linesPerRead, int[] readLen) {
        String result = null;

        RandomAccessFile rAccessFile = null;
        try {
            rAccessFile = new RandomAccessFile(f, "r");
            Log.e("LogUpload", "length:" + rAccessFile.length() + "  seek:" + startLine);
            rAccessFile.seek(startLine);
            StringBuilder sb = new StringBuilder();
            String temp = null;
            // Reset before reading, so a read that finds no line reports 0 bytes consumed, which
            // uploadFile treats as the end of the data.
            readLen[0] = 0;
            for (int i = 0; i < linesPerRead; i++) {
                temp = rAccessFile.readLine();
                if (temp == null) break;
                // The bytes consumed are taken from the file pointer, so each line counts its
                // actual terminator.
                readLen[0] = (int) (rAccessFile.getFilePointer() - startLine);
                sb.append(temp);
            }

            result = sb.toString();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (rAccessFile != null) {
                try {
                    rAccessFile.close();
                } catch (IOException e) {
                    //ignore
                }
            }
        }
        return result;
    }

    private void uploadFile(File file) {
        // Resumes from the stored byte offset. For example, if a chunk ending at byte 4096 was
        // accepted earlier, reading restarts at offset 4096.
        int log_start_index = PreferencesUtil.getInt("LOG_INDEX");
        boolean success = false;
        long logFileSize = file.length();
        String readData;
        int[] readDataLen = new int[1];
        // The loop ends when the offset reaches the file size, a read fails or finds no more
        // lines, a chunk fails or uploading is no longer allowed.
        while (log_start_index < logFileSize) {
            readData = readLogLines(file, log_start_index, lineCountOnce, readDataLen);
            if (readData == null) {
                uploading = false;
                return;
            }
            // An empty chunk with bytes consumed means only empty lines were read, so the offset
            // moves past them and is saved without an upload. When no bytes were consumed nothing
            // is left, and the file is treated as finished.
            if (TextUtils.isEmpty(readData)) {
                if (readDataLen[0] == 0) {
                    break;
                }
                log_start_index = log_start_index + readDataLen[0];
                PreferencesUtil.set("LOG_INDEX", log_start_index);
                continue;
            }

            // Each attempt blocks until the callback answers or the timeout passes; the loop stops
            // at the first success.
            for (int i = 0; i < retryCount; i++) {
                uploadChunk(readData);
                success = latch.isSuccess();
                if (success) {
                    break;
                }
            }

            // A chunk that failed every attempt leaves the saved offset unchanged, so the next
            // startUpload sends that chunk again.
            if (!latch.isSuccess()) {
                uploading = false;
                return;
            }

            // The offset moves forward only after the server accepts the chunk, and it is saved at
            // once, so a stop after this point does not send this chunk again.
            log_start_index = log_start_index + readDataLen[0];

            PreferencesUtil.set("LOG_INDEX", log_start_index);

            // Checked after each chunk, so losing Wi-Fi (when wifiOnly is set) or the file
            // disappearing stops the upload between chunks.
            if (!canUpload()) {
                uploading = false;
                TuyaSdk.getEventBus().post(new StatusEvent(false));
                return;
            }
        }

        finishUpload(file);
    }

    private void finishUpload(File file) {
        // Deletes the fully sent file and resets the offset to 0, so the next file is read from
        // its beginning.
        FileUtil.deleteFileSafely(file);
        PreferencesUtil.set("LOG_INDEX", 0);
        uploading = false;
        TuyaSdk.getEventBus().post(new StatusEvent(true));
    }

    private void uploadChunk(String readData) {
        // Each attempt gets a new latch, so a late callback from an earlier attempt counts down
        // its own latch and not this one.
        latch = new LogUpload.LogCountDownLatch(1);
        try {
            onChunkSent(readData);
            // Blocks the calling thread for up to 100 seconds. A timeout returns without the
            // callback having set success.
            latch.await(100, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    private void onChunkSent(String readData) {
        // Captures this attempt's latch so the callback answers it even if latch is replaced in
        // the meantime.
        final LogUpload.LogCountDownLatch sent = latch;
        business.updateLog(readData, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                // Failure only counts the latch down and leaves success unset, so the retry loop
                // tries again.
                sent.countDown();
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                sent.setSuccess(true);
                sent.countDown();
            }
        });
    }

    @Override
    public void startUpload() {
        File file = new File(filePath);
        L.d("LogUpload", "startUpload: " + filePath);
        // Refuses to start when an upload is already marked as running, the network rule fails or
        // the file is missing.
        if (!uploading && canUpload() && file.exists()) {
            uploading = true;
            business = new CommonBusiness();
            uploadFile(file);
        }
    }

    private boolean canUpload() {
        // True when the file exists and either any network is allowed or Wi-Fi is connected.
        return FileUtil.isExists(filePath) && (!wifiOnly || NetworkUtil.isWifiConnected(context));
    }

    @Override
    public void cancelUpload() {
        uploading = false;
        if (null != business) {
            business.onDestroy();
        }

        if (null != latch) {
            // Counting the latch down releases a thread blocked in uploadChunk at once instead of
            // after the timeout.
            latch.countDown();
        }
    }
}
