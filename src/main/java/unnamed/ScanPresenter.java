/*
 * Handles the text decoded by a QR scan screen. onScanResult routes it by the "extra_source_from"
 * extra of the launching intent: "3" pulls a uuid for GPS config, "2" returns the raw text by
 * event, a prefixed code becomes a protocol URL for DeviceAddModel or UrlParser, and anything else
 * goes to DeviceAddModel. The model answers on mHandler, and handleMessage turns each answer into
 * an event, a control-panel open, a URL prompt or an error toast. Most cases end by finishing the
 * activity.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.personal.base.view.IScanView;
import com.tuya.smart.utils.DialogUtil;
import com.syteno.stencil.R;
import com.syteno.stencil.bean.CommonDeviceBean;
import com.syteno.stencil.bean.DeviceTypeBeanWrapper;
import com.syteno.stencil.event.EventSender;
import com.syteno.stencil.utils.ActivityUtils;
import com.syteno.stencil.utils.UrlParser;

public class ScanPresenter extends BasePresenter {
    private final IScanView view;
    private final DeviceAddModel scanHelper;
    private String sourceFrom;
    /**
     * Must be an Activity, since readSourceFrom and the link and dialog paths cast it.
     */
    private Context context;

    public ScanPresenter(Context context, IScanView view) {
        this.context = context;
        this.view = view;
        scanHelper = new DeviceAddModel(context, mHandler);
        // Read once, so sourceFrom is fixed for this presenter; when the extra is absent it is
        // null and matches neither "3" nor "2".
        readSourceFrom();
    }

    private void readSourceFrom() {
        sourceFrom = ((Activity) context).getIntent().getStringExtra("extra_source_from");
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // Device type and added device are broadcast together with sourceFrom so the
                // receiving screen knows where the scan started.
                sendDeviceType((DeviceTypeBeanWrapper) ((Result) msg.obj).getObj());
                break;

            case 4:
                ToastHelper.showShortText(context, ((Result) msg.obj).getError());
                view.finishActivity();
                break;

            case 2:
                sendAddDevice((CommonDeviceBean) ((Result) msg.obj).getObj());
                break;

            case 10000:
                ToastHelper.showShortText(context, ((Result) msg.obj).getError());
                view.finishActivity();
                break;

            case 3:
                openDeviceControlPanel((String) ((Result) msg.obj).getObj());
                break;

            case 6:
                // Unlike the other cases, this one keeps the activity open and lets the dialog
                // decide.
                handleScanUrl((String) ((Result) msg.obj).getObj());
                break;

        }
        return super.handleMessage(msg);
    }

    private void handleScanUrl(final String scanCode) {
        // Any text starting with "http", https included, gets a confirm dialog; the positive
        // button opens it with ACTION_VIEW, and the negative button releases the camera.
        if (scanCode.startsWith("http")) {
            DialogUtil.showConfirmDialog(context, context.getString(R.string.ty_scanning_skip) + scanCode, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case DialogInterface.BUTTON_POSITIVE:
                            Uri uri = Uri.parse(scanCode);
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            ActivityUtils.startActivity((Activity) context, intent, 0, true);
                            break;

                        case DialogInterface.BUTTON_NEGATIVE:
                            view.releaseCamera();
                            break;
                    }
                }
            });
        } else {
            // Other text is reported as a failed scan, and the camera is released when the tip is
            // closed.
            DialogUtil.showTipDialog(context, R.string.ty_scanning_fail, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    view.releaseCamera();
                }
            });
        }
    }

    private void sendDeviceType(DeviceTypeBeanWrapper wrapper) {
        EventSender.sendDeviceTypeEvent(wrapper, sourceFrom);
        view.finishActivity();
    }

    private void openDeviceControlPanel(String devId) {
        // The earlier screen is closed before the control panel event is sent, then this scan
        // screen finishes.
        EventSender.closeBeforeActivity();
        EventSender.sendDevControlPanelOpenedEvent(devId);
        view.finishActivity();
    }

    private void sendAddDevice(CommonDeviceBean commonDeviceBean) {
        EventSender.sendAddDeviceEvent(commonDeviceBean, sourceFrom);
        view.finishActivity();
    }

    public void onScanResult(String scanResult) {
        L.d("ScanPresenter ggg", "dealDecodeMsg: " + scanResult);
        // TextUtils.equals is null-safe, so a missing source falls through to the prefix check.
        if (TextUtils.equals(sourceFrom, "3")) {
            if (!TextUtils.isEmpty(scanResult)) {
                String s = scanResult;
                // The "syteNo--" prefix is rewritten to the protocol start so UrlParser can
                // read it.
                if (scanResult.startsWith("syteNo--")) {
                    s = scanResult.replace("syteNo--", UrlParser.getTuyaProtocolStart());
                }
                UrlParser urlParser = new UrlParser(s);
                // Only a non-empty uuid is sent; the activity finishes in either case, and empty
                // scan text also just finishes.
                String uuid = (String) urlParser.getExtra().get("uuid");
                if (!TextUtils.isEmpty(uuid)) {
                    EventSender.sendScanGpsConfig(uuid);
                }
            }
            view.finishActivity();
        } else if (TextUtils.equals(sourceFrom, "2")) {
            EventSender.scanCallBack(scanResult, "2");
            view.finishActivity();
        } else if (scanResult.startsWith("syteNo--")) {//扫描二维码统一发起一个页面
            scanResult = scanResult.replace("syteNo--", UrlParser.getTuyaProtocolStart());
            UrlParser urlParser = new UrlParser(scanResult);
            // When the model does not take the action, the URL's own screen is started, with a
            // toast if that fails, and the activity finishes; when the model does take it, the
            // activity stays open for its message.
            if (!scanHelper.handleAction(urlParser.getAction(), urlParser.getExtra())) {
                if (!urlParser.startActivity(context)) {
                    ToastHelper.showLong(context, R.string.system_error);
                }
                view.finishActivity();
            }
        } else {
            // Plain text goes to the model, which answers later on mHandler.
            scanHelper.handleScanResult(scanResult);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the model after the base class is torn down.
        scanHelper.onDestroy();
    }
}
