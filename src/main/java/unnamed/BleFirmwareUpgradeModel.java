/*
 * Fetches firmware upgrade info for a Bluetooth device and downloads the firmware file. Each
 * outcome is reported to the presenter's handler through resultSuccess or resultError with codes
 * 1001 to 1004. upgradeCheck reports 1001 with the info bean, or 1002 on failure. downloadFirmware
 * reports 1004 with the local file path once the file passes size and MD5 checks, and 1003
 * otherwise. The downloader is created on first use and reused for later downloads.
 */
package unnamed;

import android.content.Context;

import com.tuya.ble.IFirmwareUpgradeBLEModel;
import com.tuya.smart.bluemesh.bean.BLEUpgradeInfoBean;
import com.tuya.smart.android.common.utils.MD5Util;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.syteno.stencil.component.download.Downloader;
import com.syteno.stencil.component.download.OkHttpDownloader;
import com.syteno.stencil.utils.StorageUtil;

import java.io.File;
import java.io.IOException;

public class BleFirmwareUpgradeModel extends BaseModel implements IFirmwareUpgradeBLEModel {

    private UpgradeInfoModel requestModel;
    private OkHttpDownloader downloader;

    public BleFirmwareUpgradeModel(Context context, SafeHandler handler) {
        super(context, handler);
        requestModel = new UpgradeInfoModel();
    }


    @Override
    public void upgradeCheck(String devId, String productId) {
        // devId is passed as both of the first two arguments.
        requestModel.requestUpgradeInfo(devId, devId, productId, new Business.ResultListener<BLEUpgradeInfoBean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, BLEUpgradeInfoBean bleUpgradeBean, String s) {
                resultError(1002, businessResponse.getErrorCode(), businessResponse.getErrorCode());
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, BLEUpgradeInfoBean bleUpgradeBean, String s) {
                resultSuccess(1001, bleUpgradeBean);
            }
        });
    }

    @Override
    public void onDestroy() {
        requestModel.onDestroy();
    }

    @Override
    public void downloadFirmware(final BLEUpgradeInfoBean info) {
        if(downloader == null) {
            // Created once. Each download call replaces the listener, so only the latest call's
            // callbacks fire.
            downloader = new OkHttpDownloader(mContext);
        }
        // Firmware is downloaded into a BLE folder under the deletable cache directory.
        String filePath = StorageUtil.getTuyaDeletableCacheDirectory() + "/" + "BLE";
        downloader.setListener(new Downloader.OnDownloaderListener() {
            @Override
            public void onDownloadProgress(int process) {

            }

            @Override
            public void onDownloadError(int errorCode, String msg) {
                resultError(1003, String.valueOf(errorCode), msg);
            }

            @Override
            public void onDownloadFinish(String filePath) {
                if(isFileValid(filePath, info)) {
                    resultSuccess(1004, filePath);
                } else {
                    // A file that fails validation is reported as a download error, with code
                    // "1100".
                    resultError(1003, "1100", "file check fail");
                }
            }
        });
        downloader.download(info.getGw().getUrl(), filePath, info.getGw().getFileSize());
    }

    /**
     * A file is valid only if it exists, its length equals the expected size and its Base64 MD5
     * matches the info. Checks stop at the first mismatch, and an IOException while hashing also
     * counts as invalid.
     */
    private boolean isFileValid(String filePath, BLEUpgradeInfoBean info) {
        boolean isFileOK = true;
        File bin = new File(filePath);
        if(!bin.exists()) {
            isFileOK = false;
        }  else if(bin.length() != info.getGw().getFileSize()) {
            isFileOK = false;
        } else {
            try {
                String md5Calc = MD5Util.md5AsBase64(bin);
                if(!md5Calc.equals(info.getGw().getMd5())) {
                    isFileOK = false;
                }
            } catch (IOException e) {
                e.printStackTrace();
                isFileOK = false;
            }
        }
        return isFileOK;
    }
}
