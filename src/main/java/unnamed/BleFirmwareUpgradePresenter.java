/*
 * Runs a Bluetooth firmware upgrade as a chain of handler messages. upgradeCheck looks up the
 * device info and link, then asks the model for upgrade info. Code 1001 shows either a confirm
 * dialog or the current version, and confirming starts a download. Code 1004 hands the downloaded
 * file to BLEPresenter for upload, and upgradeListener reports progress, start and failure back to
 * the view. Every message is also passed to the base class's handleMessage, whose result is
 * returned.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Message;
import android.util.Log;

import com.tuya.ble.BLELinkPresenter;
import com.tuya.ble.BLEPresenter;
import com.tuya.ble.IFirmwareUpgradeBLEModel;
import com.tuya.ble.bean.BLEDevInfoBean;
import com.tuya.ble.bean.BLELinkBean;
import com.tuya.smart.bluemesh.bean.BLEUpgradeInfoBean;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.bean.Result;
import com.syteno.stencil.R;
import com.syteno.stencil.firmware.presenter.FirmwareUpgradeBasePresenter;

public class BleFirmwareUpgradePresenter extends FirmwareUpgradeBasePresenter {

    private IFirmwareUpgradeBLEModel upgradeModel;
    /**
     * Device uuid that BLEPresenter uses for info lookup, upload and rescan; mDevId comes from the
     * base class.
     */
    private String devUuid;

    public BleFirmwareUpgradePresenter(Context context, String devId, String uuid) {
        super(context, devId);
        this.devUuid = uuid;
        upgradeModel = new BleFirmwareUpgradeModel(context, mHandler);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1002:
                // A failed check only dismisses the progress dialog, with no further message to
                // the user.
                ProgressDialogHelper.dismiss();
                break;
            case 1001:
                ProgressDialogHelper.dismiss();
                showUpgradeDialog(msg);
                break;
            case 1004:
                ProgressDialogHelper.dismiss();
                // For this code, the Result's object is the local firmware path supplied by the
                // model.
                startUpload(msg);
                break;
            case 1003:
                ProgressDialogHelper.dismiss();
                // Covers both transfer errors and files that failed the size or MD5 check.
                ToastHelper.showLongText(mContext, "下载升级包失败");
                break;
            case 1005:
                // Posted by upgradeListener when the upload fails.
                mView.showFailureView();
                break;
            default:
                break;
        }
        // The base class sees every message, including the codes already handled above.
        return super.handleMessage(msg);
    }

    private void startUpload(Message msg) {
        mView.showDialog();
        Result result = (Result)msg.obj;
        String path =  (String) result.getObj();
        BLEPresenter.getInstance().startUpgrade(this.devUuid, path, upgradeListener);
    }

    private void showUpgradeDialog(Message msg) {
        Result result =  (Result)msg.obj;
        final BLEUpgradeInfoBean info =  (BLEUpgradeInfoBean) result.getObj();
        // When no upgrade is needed, the current version is appended to the "no update" text
        // instead.
        if(info.isNeedUpgrade()) {
            showUpgradeConfimDiaolg(info.getGw().getDesc(), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case DialogInterface.BUTTON_POSITIVE:
                            // This progress dialog stays open until code 1003 or 1004 dismisses
                            // it.
                            ProgressDialogHelper.showProgress(mContext, mContext.getString(R.string.update_downloading, info.getGw().getVersion()));
                            upgradeModel.downloadFirmware(info);
                            break;
                        default:
                            break;
                    }
                }
            });
        } else {
            showCurrentVersionDialog(mContext.getString(R.string.firmware_no_update_one) + info.getGw().getCurrentVersion());
        }

    }

    @Override
    public void autoCheck() {
    }

    @Override
    public void upgradeCheck() {
        ProgressDialogHelper.showProgress(mContext, mContext.getString(R.string.upgrade_get_infoing));
        BLEDevInfoBean bleDevBean = BLEPresenter.getInstance().getDevInfo(devUuid);
        BLELinkBean linkBean = BleLinkManager.getInstance().getLinkBean(mDevId);
        // A missing device info or link takes the same 1002 path as a failed request, so the
        // progress dialog is still dismissed.
        if(bleDevBean == null || linkBean == null) {
            mHandler.sendEmptyMessage(1002);
        } else {
            // The product id comes from the scan data recorded in the link bean when the device
            // was configured.
            upgradeModel.upgradeCheck(mDevId, linkBean.getConfigBean().getScanDataBean().getProductIdString());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private BLELinkPresenter.OnUpgradeListener upgradeListener = new BLELinkPresenter.OnUpgradeListener() {
        @Override
        public void onUpgradeProgress(int i) {
            Log.d("FirmwareBLEHuohuo", "onUpgrade percent " + i);
            // Forwards the percentage together with a fixed second argument of 50.
            mView.showProgress(i, 50);
        }

        @Override
        public void onUpgradeStart() {
            L.d("FirmwareBLEHuohuo", "FirmwareUpgradeBLEPresenter onSuccess...");
            mView.showSuccessView();
            // Once the upgrade starts, the view shows success while a reconnection progress dialog
            // covers the rescan of the device.
            ProgressDialogHelper.showProgress(mContext, mContext.getString(R.string.bluetooth_reconnection));
            BLEPresenter.getInstance().rescanDevice(mDevId, devUuid);
        }

        @Override
        public void onUpgradeFail(String s, String s1) {
            Log.d("FirmwareBLEHuohuo", "FirmwareUpgradeBLEPresenter onFail..." + s1);
            // Posting the failure moves the failure view onto the handler's thread.
            mHandler.sendEmptyMessage(1005);
        }
    };


}
