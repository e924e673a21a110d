/*
 * Builds three lists of the current user's devices that qualify for Echo, Google Home and IFTTT,
 * and opens a guide page for each of these integrations. loadSupportedLists runs the three show
 * methods in turn. Each one reads the device list from the TuyaUser device instance, filters it
 * with its own test, joins the matching names with commas, and then tells the view either to show
 * the list and the count or to show an empty state. The model is built on the inherited handler,
 * and apart from onDestroy no method here uses it.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.personal.base.view.IEchoGuideView;
import com.tuya.smart.sdk.TuyaUser;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.syteno.stencil.R;
import com.syteno.stencil.config.PanelAttributeConfig;
import com.syteno.stencil.utils.UrlParser;

import java.util.List;

public class EchoGuidePresenter extends BasePresenter {
    private Context context;
    private final IEchoGuideView view;
    private final EchoGuideModel echoModel;

    public EchoGuidePresenter(Context context, IEchoGuideView view) {
        this.context = context;
        this.view = view;
        // The model receives the handler mHandler inherited from BasePresenter.
        echoModel = new EchoGuideModel(context, mHandler);
    }


    /**
     * Runs in the order Echo, Google Home, IFTTT, and each step fetches the device list again on
     * its own.
     */
    public void loadSupportedLists() {
        showEchoDevices();
        showGoogleHomeDevices();
        showIftttDevices();
    }

    private void showGoogleHomeDevices() {
        final List<DeviceBean> devList = TuyaUser.getDeviceInstance().getDevList();
        String googleSupportDevs = "";
        int googleSupportNum = 0;

        if (devList != null) {
            for (DeviceBean dev : devList) {
                if (PanelAttributeConfig.isSupportGoogleHome(context, dev)) {
                    // Every match appends its name plus a comma, so two matches "Lamp" and "Plug"
                    // build "Lamp,Plug," with a count of 2.
                    googleSupportDevs += dev.getName() + ",";
                    googleSupportNum = googleSupportNum + 1;
                }

            }
        }

        // Each match adds at least a comma, so the string is non-empty exactly when the count is
        // above zero. The substring then drops the trailing comma, turning "Lamp,Plug," into
        // "Lamp,Plug".
        if (!TextUtils.isEmpty(googleSupportDevs)) {
            view.showGoogleListView();
            view.showSupportGoogleNumView(googleSupportNum);
            view.updateGoogleDevList(googleSupportDevs.substring(0, googleSupportDevs.length() - 1));
        } else {
            view.showGoogleEmptyView();
        }

    }


    private void showEchoDevices() {

        final List<DeviceBean> devList = TuyaUser.getDeviceInstance().getDevList();
        String echoSupportDevs = "";
        int echoSupportNum = 0;

        if (devList != null) {
            for (DeviceBean dev : devList) {
                if (PanelAttributeConfig.isSupportEcho(context, dev)) {
                    echoSupportDevs += dev.getName() + ",";
                    echoSupportNum = echoSupportNum + 1;
                }
            }
        }

        if (!TextUtils.isEmpty(echoSupportDevs)) {
            view.showEchoListView();
            view.updateEchoDevList(echoSupportDevs.substring(0, echoSupportDevs.length() - 1));
            view.showSupportEchoNumView(echoSupportNum);
        } else {
            view.showEchoEmptyView();
        }

    }

    private void showIftttDevices() {
        final List<DeviceBean> devList = TuyaUser.getDeviceInstance().getDevList();
        String iftttSupportDevs = "";
        int iftttSupportNum = 0;

        if (devList != null) {
            for (DeviceBean dev : devList) {
                // Uses the static isIftttSupported below instead of a PanelAttributeConfig check.
                if (isIftttSupported(context, dev)) {
                    iftttSupportDevs += dev.getName() + ",";
                    iftttSupportNum = iftttSupportNum + 1;
                }
            }
        }
        if (!TextUtils.isEmpty(iftttSupportDevs)) {
            view.showIftttListView();
            view.updateIftttDevList(iftttSupportDevs.substring(0, iftttSupportDevs.length() - 1));
            view.showSupportIftttNumView(iftttSupportNum);
        } else {
            view.showIftttEmptyView();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        echoModel.onDestroy();
    }

    public void openEchoUse() {
        // All three open methods pass the same echo_use string to a different IntegrationUrls
        // builder: Echo here, Nest and IFTTT below. UrlParser then starts an activity for the
        // resulting URL.
        String echoUrl = IntegrationUrls.getEchoUrl(context.getString(R.string.echo_use));
        UrlParser mUrlParser = new UrlParser(echoUrl);
        mUrlParser.startActivity(context);
    }

    public void openEchoUseSecond() {
        String echoUrl = IntegrationUrls.getNestUrl(context.getString(R.string.echo_use));
        UrlParser mUrlParser = new UrlParser(echoUrl);
        mUrlParser.startActivity(context);
    }

    public void openEchoUseThird() {
        String echoUrl = IntegrationUrls.getIftttUrl(context.getString(R.string.echo_use));
        UrlParser mUrlParser = new UrlParser(echoUrl);
        mUrlParser.startActivity(context);
    }

    public static boolean isIftttSupported(Context context, DeviceBean dev) {
        // The boolean resource gates the whole check. When it is false, or dev is null, the method
        // returns false without reading the attribute. Otherwise it tests one bit of the
        // attribute: 0x201 gives true, and 0x1FF gives false.
        boolean isSupportIfttt = context.getResources().getBoolean(com.tuya.smart.personal.R.bool.is_ifttt_support);
        if (isSupportIfttt && null != dev) {
            return (dev.getAttribute() & 0x200) != 0;
        } else {
            return false;
        }

    }

}
