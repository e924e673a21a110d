/*
 * Records screen timing points as JSON lines appended to a local file and uploads that file once
 * it is big enough. recordDot turns a tag and two millisecond times into a DotBean and
 * writeToLocal appends it to the file; sendDotToServer reads the whole file, posts it through
 * DotBussiness, and deletes it only when the upload succeeds. The file path is shared static
 * state, fixed when the class loads.
 */
package com.syteno.stencil.utils;

import android.os.Environment;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.FileUtil;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.sdk.TuyaSdk;
import com.syteno.stencil.bean.DotBean;
import com.syteno.stencil.business.DotBussiness;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;

public class DotUtil {
    public static final String TAG = "DotUtil";
    /**
     * Built once at class load from the application's external cache directory.
     */
    private static String mDotPath = TuyaSdk.getApplication().getExternalCacheDir() + "t/dot.rar";

    public static void recordDot(String tag, long startTime, long endTime) {
        if (tag == null || tag.isEmpty()) {
            return;
        }
        String name = DotUtil.parseTag(tag);
        DotBean dotBean = new DotBean();
        dotBean.setN(name);
        // Times are cut to whole seconds: start 5000 ms and end 8500 ms give et "5" and st "3".
        dotBean.setEt(String.valueOf(startTime / 1000));
        dotBean.setSt(String.valueOf((endTime - startTime) / 1000));

        StringBuilder sb = new StringBuilder(JSONObject.toJSONString(dotBean));
        DotUtil.writeToLocal(sb.toString());
    }


    private static String parseTag(String tag) {
        String msg = tag.trim();
        // Keeps the text before the first "Activity": "MainActivity" gives "Main"; for exactly
        // "Activity" split returns no parts, so the trimmed tag is kept.
        String msgArrays[] = tag.trim().split("Activity");
        if (msgArrays.length > 0) {
            msg = msgArrays[0];
        }
        return msg;

    }

    /**
     * 回写log到文件
     */
    private static void writeToLocal(String msg) {
        // Skips writing when external storage is not mounted, and any write error is ignored, so
        // points can be lost without notice.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            try {

                File file = new File(mDotPath);

                if(!file.exists()){
                    file.getParentFile().mkdirs();
                    file.createNewFile();
                }
                // Opens in append mode and ends each JSON record with CRLF, so the file holds one
                // record per line.
                FileWriter fw = new FileWriter(mDotPath,true);
                fw.write(msg + "\r\n");
                fw.flush();
                fw.close();

            } catch (Exception e) {
            }
        }

    }

    /**
     * 上传打点日志到服务器
     * */
    public static void sendDotToServer(){
        File file = new File(mDotPath);
        L.d(TAG,"file.length():" + file.length());
        // Uploads only once the file reaches 2048 bytes; smaller files keep growing until a later
        // call.
        if(file.exists() && file.length() >= 2048){

            FileInputStream inputStream = null;
            try {
                inputStream = new FileInputStream(file);
                // Sizes the buffer from available() and reads once, which expects the whole file
                // to arrive in that single read.
                byte[] b = new byte[inputStream.available()];
                inputStream.read(b);
                final String msg = new String(b);

                DotBussiness dotBussiness = new DotBussiness();
                L.d(TAG, "sendServer:\n" + msg);
                dotBussiness.updateDotLog(msg, new Business.ResultListener<Boolean>() {
                    @Override
                    public void onFailure(BusinessResponse bizResponse, Boolean businessData, String errorMessage) {
                        L.e(TAG, "sendDot onFailure:" + bizResponse.getErrorCode() +"  " + bizResponse.getErrorMsg());
                    }

                    @Override
                    public void onSuccess(BusinessResponse bizResponse, Boolean businessData, String errorMessage) {
                        L.d(TAG,"sendDot onSuccess:" + businessData);
                        // Deleting only on success keeps the file after a failed upload, so the
                        // next call sends the same records plus any added since.
                        FileUtil.deleteFileSafely(file);
                    }
                });

            } catch (FileNotFoundException e1) {
                e1.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }finally {
                try {
                    if(inputStream != null){
                        inputStream.close();
                    }
                } catch (IOException e) {

                }
            }
        }
    }
}
