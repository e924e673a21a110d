/*
 * Lists devices from TasteDeviceModel and opens a control panel for the one tapped. The
 * constructor starts loading at once; the model replies through mHandler, where 222 pushes the
 * list to the view and 111 shows the error, and both end the loading state. Before opening,
 * gateway and firmware versions are checked, then an RN or H5 panel is chosen by UI type,
 * downloading a missing UI or language package first. Download callbacks resume with the
 * selectedDevice field rather than their own argument, so that field must hold the device being
 * opened.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.tuya.smart.android.common.utils.TuyaUtil;
import com.tuya.smart.android.hardware.intranet.bean.HgwBean;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.personal.base.view.ITasteCenterView;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.syteno.stencil.R;
import com.syteno.stencil.global.model.I18nUpdateModel;
import com.syteno.stencil.global.model.TuyaUIDownloader;
import com.syteno.stencil.utils.ActivityUtils;
import com.syteno.stencil.utils.StorageUtil;
import com.syteno.stencil.utils.TYRCTFileUtil;
import com.syteno.stencil.utils.TYRCTUpdateUtil;
import com.syteno.stencil.utils.UmengHelper;
import com.syteno.stencil.utils.WebViewUtils;

import java.io.File;

import org.apache.commons.lang3.BooleanUtils;

public class TasteCenterPresenter extends BasePresenter {

    protected Activity activity ;
    private TasteDeviceModel model;
    private ITasteCenterView view;
    /**
     * Set by selectDevice and read by the download callbacks to resume opening; calling
     * openDevicePanel directly leaves it unchanged.
     */
    private DeviceBean selectedDevice;

    public TasteCenterPresenter(Activity context, ITasteCenterView iTasteCenterView) {
        super(context);
        this.activity = context;
        this.view = iTasteCenterView;
        model = new TasteDeviceModel(context,mHandler);
        // The request starts before view.loadStart(); loadFinish comes later from message 111 or
        // 222.
        loadDeviceList();
        view.loadStart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 111:
                // The failed Result from the model supplies the toast text.
                Result results = (Result) msg.obj;
                ToastHelper.showShortText(activity.getApplicationContext(), results.getError());
                view.loadFinish();
                break;
            case 222:
                view.updateDeviceList(model.getDevices());
                view.loadFinish();
                break;
            default:
                break;
        }
        return super.handleMessage(msg);
    }

    public void loadDeviceList(){
        model.loadTasteDevices();
    }

    public void onItemClick(Object o) {
        if (o instanceof DeviceBean) {
            selectDevice((DeviceBean) o);
        }
    }

    public void selectDevice(DeviceBean deviceBean) {
        selectedDevice = deviceBean;
        openDevicePanel(selectedDevice);
    }

    protected void openDevicePanel(DeviceBean devBean) {
        // A null device only shows no_device_found.
        if (devBean == null) {
            Log.d("huohuo", "taste onItemClick toaste no_device_found...");
            ToastHelper.showShort(activity, R.string.no_device_found);
            return;
        }

        //判断版本是否最新，如果不是，去弹出升级框
        String version = null;
        HgwBean hgwBean = devBean.getHgwBean();
        if (hgwBean != null) {
            version = hgwBean.version;
        }
        // If either check returns true, the RN update check runs and no panel opens. A device
        // without an hgwBean passes a null version to checkHgwLastVersion.
        if (TuyaUtil.checkHgwLastVersion(version, 3.2f)
                || TuyaUtil.checkPvLastVersion(devBean.getPv(), 2.2f)) {
            TYRCTUpdateUtil.getInstance(activity).check();
            return;
        }

        String ui = devBean.getUi();
        if (TextUtils.equals("RN", devBean.getUiType())) {
            // An RN device whose getRnFind is false goes to the update check instead of opening.
            if (!devBean.getRnFind()) {
                TYRCTUpdateUtil.getInstance(activity).check();
                return;
            }
            // checkTheUi runs before the existence test for both panel kinds; its boolean tells RN
            // from H5.
            TYRCTFileUtil.checkTheUi(ui, true);
            if (TYRCTFileUtil.isRNUIExists(ui)) {
                openRnPanel(devBean);
            } else {
                // When the RN UI is missing, it is downloaded, and the success callback calls
                // openRnPanel on selectedDevice.
                downloadUiPackage(devBean,true);
            }
        }

        // 非RN
        else {
            TYRCTFileUtil.checkTheUi(ui, false);
            openH5OrDownload(ui, devBean);
        }

    }



    private void openRnPanel(DeviceBean deviceBean) {
        // A language package is fetched only when i18nTime is positive and none exists for that
        // product and time; with i18nTime 0 the panel opens at once. After the download,
        // openDevicePanel reruns the whole chain, version checks included.
        if (deviceBean.getI18nTime() > 0 && !TYRCTFileUtil.isI18nExists(deviceBean.getProductId(), deviceBean.getI18nTime())) {
            downloadI18nPackage(deviceBean.getProductId(), deviceBean.getI18nTime());
        } else {
            UmengHelper.event(activity, "home_goto_rn");
            startRnActivity(deviceBean);
        }
    }

    /**
     * 下载app的国际化包
     */
    protected void downloadI18nPackage(String productId, long time) {
        ProgressDialogHelper.showResourceMessage(activity, R.string.ty_get_language_package);
        // This local model hides the field of a different type; a new I18nUpdateModel is made for
        // each download.
        I18nUpdateModel model = new I18nUpdateModel();
        model.updateI18nFromServer(productId, time);
        model.setListener(new I18nUpdateModel.I18nUpdateListener() {
            @Override
            public void onSuccess() {
                ProgressDialogHelper.dismiss();
                openDevicePanel(selectedDevice);
            }

            @Override
            public void onFailure(String code, String error) {
                // On failure the panel stays closed and the error text is shown.
                ProgressDialogHelper.dismiss();
                ToastHelper.showShortText(activity, error);
            }
        });
    }

    /**
     * 下载app的全部ui 包
     */
    protected void downloadUiPackage(final DeviceBean devBean, final Boolean isRN) {
        ProgressDialogHelper.showResourceMessage(activity, R.string.get_the_latest_ui_version);
        // The package is downloaded into a tmp/ folder under the RN or H5 storage root and
        // unzipped into that root.
        TuyaUIDownloader downloader = new TuyaUIDownloader.Builder()
                .setUi(devBean.getUi())
                .setDownloadPath(isRN? TYRCTFileUtil.RNUIStoragePath("tmp/") : WebViewUtils.h5UIStoragePath("tmp/"))
                .setUnZipPath(isRN? TYRCTFileUtil.RNUIStoragePath() : WebViewUtils.h5UIStoragePath())
                .setUiPhase(devBean.getUiPhase())
                .setUiType(devBean.getUiType())
                .build();
        downloader.setListener(new TuyaUIDownloader.IUIDownloaderListener() {
            @Override
            public void onError(TuyaUIDownloader.Builder builder, String s, String s1) {
                ProgressDialogHelper.dismiss();
                ToastHelper.showShortText(activity, s);
            }

            // Progress is ignored; the dialog keeps its fixed message.
            @Override
            public void onProgress(TuyaUIDownloader.Builder builder, int progress) {
            }

            @Override
            public void onSuccess(TuyaUIDownloader.Builder builder) {
                ProgressDialogHelper.dismiss();
                // After a download an H5 device opens directly, while RN goes back through
                // openRnPanel so that a missing language package is still fetched.
                if(!isRN){
                    startH5Activity(selectedDevice);
                }
                else{
                    openRnPanel(selectedDevice);
                }

            }

        });
        downloader.startDownload();
    }


    /**
     * H5打开方式
     */
    protected void openH5OrDownload(String ui, DeviceBean devBean) {
        if (WebViewUtils.isH5UIExists(ui)) {
            startH5Activity(devBean);
            UmengHelper.event(activity, "home_goto_others");
        } else {
            downloadUiPackage(devBean,false);
        }
    }

    protected void startRnActivity(DeviceBean deviceBean) {
        Intent intent = new Intent(activity, ActionRouter.getInstance().getActivityClass("panel_rn"));
        // Both gwId and devId carry the device id.
        intent.putExtra("gwId", deviceBean.getDevId());
        intent.putExtra("devId", deviceBean.getDevId());
        intent.putExtra("uiPath", deviceBean.getUi());
        intent.putExtra("isVDevice",true);
        ActivityUtils.startActivity(activity, intent, 0, false);
    }

    protected void startH5Activity(DeviceBean devBean) {
        String devId = devBean.getDevId();
        Intent intent = new Intent(activity, ActionRouter.getInstance().getActivityClass("panel_h5"));
        intent.putExtra("Title", devBean.getName());
        intent.putExtra("Refresh", false);
        intent.putExtra("Toolbar", false);
        intent.putExtra("from_pannel", true);
        intent.putExtra("gwId", devId);
        intent.putExtra("devId", devId);
        intent.putExtra("version", devBean.getVerSw());
        intent.putExtra("supportGroup", devBean.isSupportGroup());
        intent.putExtra("productId", devBean.getProductId());
        // BooleanUtils.isTrue turns a null getIsShare into false.
        intent.putExtra("share", BooleanUtils.isTrue(devBean.getIsShare()));
        // set path for browser
        String path = "file://" + StorageUtil.getTuyaDeletableCacheDirectory() + "/h5/" + devBean.getUi() + File.separator + "index.html";
        intent.putExtra("Uri",path);
        intent.putExtra("isVDevice",true);
        ActivityUtils.startActivity(activity, intent, 0, false);
    }
}
