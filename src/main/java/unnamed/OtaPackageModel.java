/*
 * Splits a firmware bin file into 20-byte OTA packets, each holding a 2-byte index, 16 data bytes
 * and a 2-byte CRC. The file is read in cache-sized chunks on an executor. nextPackage builds
 * packets from the cache; when the cache runs out it returns null and starts loadFileAsync. That
 * load refills the cache and sends message 120120 to the handler, or reports error 120121 through
 * resultError. The offset, length, index and flag fields are written by the executor task and read
 * by the caller, so the caller should request packets again only after the ready message.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import com.tuya.ble.bean.RequestPackage;
import com.tuya.ble.jni.BLEJniLib;
import com.tuya.smart.android.base.executor.TuyaExecutor;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.Arrays;

public class OtaPackageModel extends BaseModel {
    private String binPath;
    /**
     * 20 * 16 * 32 = 10240 bytes, which holds 640 data blocks of 16 bytes.
     */
    private byte[] cacheBuffer;
    private long readOffset = 0; //读取指针指向的position
    /**
     * Number of valid bytes in the cache. It is 0 until the first load, so the first nextPackage
     * call returns null and triggers that load.
     */
    private long chunkLength = 0;
    private long cumulativeOffset = 0; //绝对偏移量
    private int packageIndex = 0; //目前第x个包
    private boolean loading = false;
    private int totalPackages = 0;
    private boolean lastChunk = false;

    public OtaPackageModel(Context ctx, SafeHandler handler, String binPath) {
        super(ctx, handler);
        this.binPath = binPath;
        cacheBuffer = new byte[20 * 16 * 32];
    }


    /**
     * A null result means the cache is drained. Once lastChunk is set, loadFileAsync does nothing,
     * so null then persists and marks the end of the file.
     */
    public RequestPackage nextPackage() {
        RequestPackage requestPackage = buildPackage();
        if (requestPackage == null) {
            loadFileAsync();
        }
        return requestPackage;
    }

    private RequestPackage buildPackage() {
        if (readOffset >= chunkLength) {
            return null;
        } else {
            int dataLen = 16;
            // layout: 2-byte index, 16 data bytes, 2-byte CRC
            RequestPackage requestPackage = new RequestPackage(dataLen + 4);
            byte[] packageData = requestPackage.getData();
            byte[] data = new byte[dataLen];
            Arrays.fill(data, (byte) 0xff);
            // The final block may be short. Example: with chunkLength 40 and readOffset 32, 8 real
            // bytes are copied and the other 8 stay 0xff. The CRC covers all 16 bytes including
            // the padding, and readOffset moves to 48, so the next call returns null.
            if (readOffset + dataLen >= chunkLength) {
                int realDataLen = (int) (chunkLength - readOffset);
                System.arraycopy(cacheBuffer, (int) readOffset, data, 0, realDataLen);
            } else {
                System.arraycopy(cacheBuffer, (int) readOffset, data, 0, dataLen);
            }

            byte[] index = ByteArrayNumberUtil.intToBytes(packageIndex);
            short crc = BLEJniLib.crc4otaPackage(data, dataLen);
            byte[] crcByte = ByteArrayNumberUtil.shortToBytes(crc);
            // The last two bytes of the index array are used, so only the low 16 bits of
            // packageIndex are sent.
            System.arraycopy(index, index.length - 2, packageData, 0, 2);//拷贝后两个字节
            System.arraycopy(data, 0, packageData, 2, data.length);
            System.arraycopy(crcByte, crcByte.length - 2, packageData, packageData.length - 2, 2);
            readOffset += dataLen;
            packageIndex = packageIndex + 1;
            return requestPackage;
        }
    }

    public int getProgress() {

        if (totalPackages == 0) {
            return 0;
        }

        // Example: 320 packets built of 1000 total gives 32. Before the first chunk is read
        // totalPackages is 0, so the method returns 0.
        float ratio = packageIndex * 1.f / totalPackages;
        return (int) (100 * ratio);
    }

    private void loadFileAsync() {

        // Skips the load if one is already running, and never reads past the chunk that reached
        // the end of the file.
        if (loading || lastChunk) {
            return;
        }
        loading = true;

        TuyaExecutor.getInstance().excutorCallerRunsPolicy(new Runnable() {
            @Override
            public void run() {

                Log.d("kiwi", "getExecutorService ...execute  mPackagePath " + binPath);
                File binFile = new File(binPath);

                if (!binFile.exists()) {
                    Log.d("kiwi", "bin file not exist. ");

                    resultError(120121,
                            "1001", "bin file not exist.");

                } else {
                    try {
                        // The chunk is read at cumulativeOffset, then the cache offset is reset
                        // and cumulativeOffset advanced before the ready message is sent.
                        chunkLength = readChunk(binFile, cacheBuffer, cumulativeOffset);
                        readOffset = 0;
                        cumulativeOffset += chunkLength;
                        Log.d("kiwi", "read ok,send a  MSG_BLE_UPGRADE_CACHE_READY ");
                        mHandler.sendEmptyMessage(120120);
                    } catch (Exception e) {

                        e.printStackTrace();
                        resultError(120121,
                                "1002", "file read fail.");
                    }

                    loading = false;
                }
            }
        });
    }

    public boolean isLastChunk() {
        return lastChunk;
    }

    /**
     * Example for a 25000-byte file: the first read takes 10240 bytes with lastChunk false, and so
     * does the second. The third has 4520 bytes left, which is at most 10240, so lastChunk becomes
     * true; exactly 10240 left also counts as last. totalPackages is recomputed on each read as
     * the file length divided by 16.
     */
    private long readChunk(File file, byte[] cache, long startIndex) throws Exception {
        Arrays.fill(cache, (byte) 0xff);
        RandomAccessFile rdf = new RandomAccessFile(file, "r");

        long cacheBytes;
        long lastBytes = rdf.length() - startIndex;
        totalPackages = (int) (rdf.length() / 16);
        if (lastBytes > cache.length) {//剩余字节数大于缓存，读取一个缓存填充满的缓存
            cacheBytes = cache.length;
            lastChunk = false;
        } else {
            cacheBytes = lastBytes;
            lastChunk = true;
        }
        rdf.seek(startIndex);
        rdf.read(cache, 0, (int) cacheBytes);
        rdf.close();
        return cacheBytes;
    }


    @Override
    public void onDestroy() {

    }
}
