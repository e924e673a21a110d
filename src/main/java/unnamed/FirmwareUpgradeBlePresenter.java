/*
 * Runs a firmware upgrade for a mesh sub-device through a mesh upgrade model that shares mHandler.
 * upgradeCheck shows a progress dialog and asks the model for upgrade info. Messages arriving on
 * mHandler drive the rest: 1001 hands the info to onUpgradeInfo, which asks for confirmation and
 * then either starts OTA directly or downloads firmware, and 1004 passes the downloaded path to
 * onFirmwareDownloaded. upgradeInfo is stored at 1001 and read at 1004, so the download step
 * depends on the earlier info step. otaListener reports progress and the outcome, routing failure
 * through message 1005.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Message;
import android.util.Log;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.bluemesh.bean.BLEUpgradeInfoBean;
import com.tuya.smart.bluemesh.model.IFirmwareUpgradeMeshModel;
import com.tuya.smart.sdk.TuyaBlueMesh;
import com.tuya.smart.sdk.api.IOtaListener;
import com.tuya.smart.sdk.bean.BlueMeshSubDevBean;
import com.syteno.stencil.R;
import com.syteno.stencil.firmware.presenter.FirmwareUpgradeBasePresenter;

/**
 * ble固件升级 presenter
 */
public class FirmwareUpgradeBlePresenter extends FirmwareUpgradeBasePresenter {
    private IFirmwareUpgradeMeshModel meshUpgradeModel;
    private String meshId;
    private MeshDeviceBean meshInfo;
    private BlueMeshSubDevBean subDevBean;
    private BLEUpgradeInfoBean upgradeInfo;

    public FirmwareUpgradeBlePresenter(Context context, String devId, String meshId) {
        super(context, devId);
        this.meshId = meshId;
        this.meshInfo = BlueMeshDeviceCache.getInstance().getMeshDeviceBean(meshId);
        this.subDevBean = TuyaBlueMesh.newBlueMeshInstance(meshId).getMeshSubDevBean(devId);
        // The model gets the same mHandler, and this presenter's handleMessage processes the
        // message codes.
        meshUpgradeModel = new FirmwareUpgradeMeshModelImpl(context, mHandler, mDevId, meshId);
        meshUpgradeModel.setOtaListener(otaListener);
    }

    private IOtaListener otaListener = new IOtaListener() {
        @Override
        public void onSuccess(int otaType) {
            Log.d("FirmwareBLEKestrel", "onUpgrade onSuccess:" + otaType);
            // For type 1 the OTA dialog is replaced by a reconnection progress dialog. Every other
            // type posts the success view, clears the mesh device cache, and after 5000 ms shows a
            // success toast and dismisses any progress dialog. Both branches reset progress to 0.
            if (otaType == 1) {
                mView.hideDialog();
                ProgressDialogHelper.showProgress(mContext, mContext.getString(R.string.bluetooth_reconnection));
            } else {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mView.showSuccessView();
                        BlueMeshDeviceCache.getInstance().clear();
                    }
                });
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ToastHelper.showShortText(mContext,
                                mContext.getString(com.tuya.smart.bluemesh.R.string.upgrade_success));
                        ProgressDialogHelper.dismiss();
                    }
                }, 5000);
            }
            mView.showProgress(0);
        }

        @Override
        public void onFailure(int otaType, String code, String error) {
            Log.d("FirmwareBLEKestrel", "onUpgrade otaType:" + otaType + "   onFailure:" + code + "  " + error);
            // Failure is sent as message 1005, so handleMessage clears the mesh device cache and
            // shows the failure view 5000 ms later.
            mHandler.sendEmptyMessage(1005);
            mView.showProgress(0);
        }

        @Override
        public void onProgress(int otaType, final int progress) {
            Log.d("FirmwareBLEKestrel", "onUpgrade otaType:" + otaType + "   percent:" + progress);
            // Progress is posted to mHandler before it updates the view.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mView.showProgress(progress, 50);
                }
            });
        }
    };


    @Override
    public void autoCheck() {
    }

    @Override
    public void upgradeCheck() {
        ProgressDialogHelper.showProgress(mContext, mContext.getString(R.string.upgrade_get_infoing));
        // Without a device id, message 1002 arrives and only dismisses the progress dialog just
        // shown.
        if (mDevId != null) {
            meshUpgradeModel.upgradeCheck();
        } else {
            mHandler.sendEmptyMessage(1002);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        L.d("FirmwareBLEKestrel", "handleMessage:" + msg.what);
        switch (msg.what) {
            // Each case dismisses the progress dialog except 1005, which clears the cache and
            // schedules the failure view instead.
            case 1001:
                ProgressDialogHelper.dismiss();
                onUpgradeInfo(msg);
                break;
            case 1002:
                ProgressDialogHelper.dismiss();
                break;
            case 1003:
                ProgressDialogHelper.dismiss();
                // 1003 ends with a download-failed toast and leaves no dialog open.
                ToastHelper.showShortText(mContext, "下载升级包失败");
                break;
            case 1004:
                ProgressDialogHelper.dismiss();
                onFirmwareDownloaded(msg);
                break;
            case 1005:
                BlueMeshDeviceCache.getInstance().clear();
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Log.e("FirmwareBLEKestrel", "postDelayed");
                        mView.showFailureView();
                    }
                }, 5000);
                break;
            default:
                break;
        }
        // Every message, handled here or not, is also passed to the base presenter.
        return super.handleMessage(msg);
    }

    private void onFirmwareDownloaded(Message msg) {
        // 下载完毕，开始升级。
        mView.showDialog();
        Result result = (Result) msg.obj;
        // The result object of a 1004 message must be the local path of the downloaded package.
        String path = (String) result.getObj();
        L.e("FirmwareBLEKestrel", "downloadOverRequestFirmwareUpgrade path:" + path);
        // Uses the upgradeInfo stored by onUpgradeInfo. A 1004 message without an earlier 1001
        // would pass null.
        meshUpgradeModel.startUpgrade(upgradeInfo, path);
    }

    private void onUpgradeInfo(Message msg) {
        // 解析升级信息
        Result result = (Result) msg.obj;
        // Kept in a field because onFirmwareDownloaded needs it after the download finishes.
        upgradeInfo = (BLEUpgradeInfoBean) result.getObj();
        if (upgradeInfo.isNeedUpgrade()) {
            // 检测到新版本.是否升级...
            showUpgradeConfimDiaolg(upgradeInfo.getGw().getDesc(), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    switch (i) {
                        case DialogInterface.BUTTON_POSITIVE:
                            // 本地升级或者下载升级
                            if (upgradeInfo.getGw().getType() == 0) {
                                mView.showDialog();
                                meshUpgradeModel.startOta();
                            } else if (upgradeInfo.getGw().getType() == 1) {
                                ProgressDialogHelper
                                        .showProgress(mContext, mContext.getString(R.string.update_downloading,
                                                upgradeInfo.getGw().getVersion()));
                                meshUpgradeModel.downloadFirmware(upgradeInfo);
                            }
                            break;

                        default:
                            break;
                    }
                }
            });
        } else {
            // When no upgrade is needed, the dialog shows the current version appended to the
            // no-update text.
            showCurrentVersionDialog(mContext.getString(R.string.firmware_no_update_one) + upgradeInfo.getGw().getCurrentVersion());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The base presenter is torn down before the upgrade model is released.
        meshUpgradeModel.onDestroy();
    }
}
