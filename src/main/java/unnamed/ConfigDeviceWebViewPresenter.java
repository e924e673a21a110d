/*
 * Presenter for the pairing web page. At construction it builds a ConfigDeviceWebViewModel on the
 * presenter handler and registers ActivatorPushPlugin as TYSmartConfig on the view's web view;
 * destruction is forwarded to the model.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.tuyaconfig.base.view.IConfigDeviceWebViewView;
import com.syteno.stencil.component.webview.jsbridge.PluginManager;

public class ConfigDeviceWebViewPresenter extends BasePresenter {
    private final ConfigDeviceWebViewModel webPresenter;
    private final IConfigDeviceWebViewView view;
    private Context context;

    public ConfigDeviceWebViewPresenter(Context context, IConfigDeviceWebViewView view) {
        this.context = context;
        this.view = view;
        webPresenter = new ConfigDeviceWebViewModel(context, mHandler);
        registerPlugin();
    }

    private void registerPlugin() {
        // The view must already expose its web view when the presenter is constructed, since
        // registration runs from the constructor.
        PluginManager.registerPluginwithParam("TYSmartConfig", ActivatorPushPlugin.class, view.getWebView(), context);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        webPresenter.onDestroy();
    }

}
