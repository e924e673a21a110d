/*
 * Runs firmware updates for one mesh sub-device and reports results through BaseModel codes.
 * upgradeCheck asks for the available firmware and posts 1001 with the chosen entry, or 1002 on
 * failure. downloadFirmware saves the image to the cache and posts 1004 with its path after size
 * and MD5 checks, or 1003 on failure. startUpgrade reads that file and passes the bytes to a mesh
 * OTA, whose events reach otaListener through meshUpgradeListener. startOta is a separate route
 * through ITuyaOta. Set the listener before either upgrade route.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.MD5Util;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.bluemesh.bean.BLEUpgradeBean;
import com.tuya.smart.bluemesh.bean.BLEUpgradeInfoBean;
import com.tuya.smart.bluemesh.mesh.ota.ITuyaBlueMeshOta;
import com.tuya.smart.bluemesh.model.IFirmwareUpgradeMeshModel;
import com.tuya.smart.sdk.TuyaBlueMesh;
import com.tuya.smart.sdk.TuyaOta;
import com.tuya.smart.sdk.api.IOtaListener;
import com.tuya.smart.sdk.api.ITuyaOta;
import com.tuya.smart.sdk.bean.BlueMeshSubDevBean;
import com.tuya.smart.tuyamesh.listener.MeshUpgradeListener;
import com.syteno.stencil.component.download.Downloader;
import com.syteno.stencil.component.download.OkHttpDownloader;
import com.syteno.stencil.utils.StorageUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

public class FirmwareUpgradeMeshModelImpl extends BaseModel implements IFirmwareUpgradeMeshModel {
    /**
     * May be null; every callback checks it before use.
     */
    private IOtaListener otaListener;
    private BlueMeshSubDevBean subDevBean;
    private String devId;
    private String meshId;

    /**
     * Maps mesh upgrade events onto IOtaListener: progress and success carry 1, start is sent as
     * onSuccess(0) and failure as onFailure(0, ...). Start and failure both destroy meshOta.
     */
    private MeshUpgradeListener meshUpgradeListener = new MeshUpgradeListener() {
        @Override
        public void onUpgradeProgress(int progressStage) {
            if (otaListener != null) {
                otaListener.onProgress(1, progressStage);
            }
        }

        @Override
        public void onUpgradeSuccess() {

            if (otaListener != null) {
                otaListener.onSuccess(1);
            }
        }

        @Override
        public void onUpgradeStart() {
            if (otaListener != null) {
                otaListener.onSuccess(0);
            }
            if (meshOta != null) {
                meshOta.onDestroy();
            }
        }

        @Override
        public void onUpgradeFailure(String errorCode, String errorMsg) {

            if (otaListener != null) {
                otaListener.onFailure(0, errorCode, errorMsg);
            }

            if (meshOta != null) {
                meshOta.onDestroy();
            }
        }
    };
    private ITuyaOta ota;

    /**
     * Passes only if the file exists, its length equals the expected file size and its Base64 MD5
     * matches; a hashing IOException counts as invalid.
     */
    private boolean isFileValid(String filePath, BLEUpgradeInfoBean upgradeInfoBean) {
        File bin = new File(filePath);
        if (!bin.exists()) {
            return false;
        }
        // Size is compared before hashing, so a 1023-byte file against an expected 1024 fails
        // without reading its contents.
        if (bin.length() != upgradeInfoBean.getGw().getFileSize()) {
            return false;
        }
        try {
            String md5Calc = MD5Util.md5AsBase64(bin);
            if (!md5Calc.equals(upgradeInfoBean.getGw().getMd5())) {
                return false;
            }

        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public FirmwareUpgradeMeshModelImpl(Context context, SafeHandler safeHandler, String devId, String meshId) {
        super(context, safeHandler);
        this.devId = devId;
        this.meshId = meshId;
        // The sub-device bean is looked up once here; startUpgrade later takes its product id and
        // node id from it.
        this.subDevBean = TuyaBlueMesh.newBlueMeshInstance(meshId).getMeshSubDevBean(devId);
        ota = TuyaOta.newOtaInstance(devId);
    }

    @Override
    public void onDestroy() {
        // Either OTA handle may be absent, so each is released only if set.
        if (meshOta != null) {
            meshOta.onDestroy();
        }
        if (ota != null) {
            ota.onDestroy();
        }

    }

    @Override
    public void autoCheck() {
    }

    private UpgradeChecker upgradeChecker = new UpgradeChecker();

    @Override
    public void upgradeCheck() {
        upgradeChecker.checkUpgrade(devId, new Business.ResultListener<ArrayList<BLEUpgradeBean>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<BLEUpgradeBean> firmwareUpgradeBean, String apiName) {
                L.e("FirmwareUpgradeMeshModel", "upgradeCheck error:   " + bizResponse.getErrorCode() + "  " + bizResponse.getErrorMsg());
                // The server's own error code and message are passed on under code 1002.
                resultError(1002, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<BLEUpgradeBean> firmwareUpgradeBeen, String apiName) {
                L.e("FirmwareUpgradeMeshModel", "upgradeCheck success:   " + JSONObject.toJSONString(firmwareUpgradeBeen));

                BLEUpgradeInfoBean upgradeInfoBean = new BLEUpgradeInfoBean();
                // Defaults to the first entry, but the last entry with upgradeStatus 1 wins. An
                // empty list is reported as 1002.
                if (firmwareUpgradeBeen == null || firmwareUpgradeBeen.isEmpty()) {
                    resultError(1002, "-9", "no firmware");
                    return;
                }
                BLEUpgradeBean gw = firmwareUpgradeBeen.get(0);

                // For statuses [0, 1, 2, 1] the fourth entry is chosen; for [0, 2] the first entry
                // stays.
                for (BLEUpgradeBean gwUpgradeBean : firmwareUpgradeBeen) {
                    if (gwUpgradeBean.getUpgradeStatus() == 1) {
                        gw = gwUpgradeBean;
                    }
                }
                upgradeInfoBean.setGw(gw);

                resultSuccess(1001, upgradeInfoBean);
            }
        });
    }


    private ITuyaBlueMeshOta meshOta;


    @Override
    public void startUpgrade(BLEUpgradeInfoBean upgradeInfoBean, String path) {
        L.e("FirmwareUpgradeMeshModel", "downloadOverRequestFirmwareUpgrade path:" + path);

        // readFile yields null for a missing or unreadable file, which leads to the 1005 error
        // below.
        byte[] data = readFile(path);

        if (data != null) {

            MeshUpgradeBuilder builder = new MeshUpgradeBuilder()
                    .setData(data)
                    .setMeshId(meshId)
                    .setProductKey(subDevBean.getProductId())
                    .setNodeId(subDevBean.getNodeId())
                    .setListener(meshUpgradeListener)
                    .setDevId(devId)
                    .setVersion(upgradeInfoBean == null ? "1.0" : upgradeInfoBean.getGw().getVersion());

            // Held in a field so that onDestroy and the start and failure callbacks can destroy
            // it.
            meshOta = MeshOtaFactory.create(builder.build());
            meshOta.startUpgrade();

        } else {
            resultError(1005, "-9", "file check fail");
        }


    }

    private byte[] readFile(String path) {
        FileInputStream inputStream = null;
        try {
            File binFile = new File(path);
            if (!binFile.exists()) {
                Log.d("FirmwareUpgradeMeshModel", "bin file not exist. ");
                return null;
            }

            inputStream = new FileInputStream(binFile);
            // The buffer is sized from available() and filled with a single read call.
            int length = inputStream.available();
            byte[] buf = new byte[length];
            inputStream.read(buf);
            return buf;

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // The stream is closed on every path, and an error while closing is only printed.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }
    }


    @Override
    public void startOta() {
        // The listener currently set is handed over, so call setOtaListener(IOtaListener) before this.
        ota.setOtaListener(otaListener);
        ota.startOta();
    }

    @Override
    public void setOtaListener(IOtaListener otaListener) {

        this.otaListener = otaListener;
    }

    @Override
    public void downloadFirmware(final BLEUpgradeInfoBean upgradeInfoBean) {

        OkHttpDownloader mDefaultDownloader = new OkHttpDownloader(mContext);

        String cacheDirectory = StorageUtil.getTuyaDeletableCacheDirectory();


        // Every download goes to the same "MESH" file name in the deletable cache directory.
        String filePath = cacheDirectory + "/" + "MESH";

        mDefaultDownloader.setListener(new Downloader.OnDownloaderListener() {
            @Override
            public void onDownloadProgress(int progress) {

                L.d("FirmwareUpgradeMeshModel", "onDownloadProgress: " + progress);
            }

            // Download errors are logged and reported as 1003.
            @Override
            public void onDownloadError(int code, String msg) {
                L.e("FirmwareUpgradeMeshModel", "onDownloadError: " + code + "  " + msg);
                resultError(1003, String.valueOf(code), msg);
            }

            @Override
            public void onDownloadFinish(String path) {
                // The finished file is checked against the same upgrade info that gave the URL and
                // size, so a wrong size or MD5 ends as 1003.
                if (isFileValid(path, upgradeInfoBean)) {
                    L.e("FirmwareUpgradeMeshModel", "onDownloadFinish: " + path);
                    resultSuccess(1004, path);
                } else {
                    resultError(1003, "-9", "file check fail");
                }
            }
        });

        // The expected file size from the firmware entry goes to the downloader along with the URL
        // and target path.
        mDefaultDownloader.download(upgradeInfoBean.getGw().getUrl(), filePath, upgradeInfoBean.getGw().getFileSize());
    }
}
