/*
 * Presenter for the pairing help screen. It opens the EZ or AP help page whose URL the hosting
 * activity received as an intent extra, and it forwards destruction to its ConfigHelpModel.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.tuyaconfig.base.view.IConfigHelpView;

public class ConfigHelpPresenter extends BasePresenter {
    private final ConfigHelpModel helpPresenter;
    private final IConfigHelpView view;
    private Context context;

    public ConfigHelpPresenter(Context context, IConfigHelpView view) {
        this.context = context;
        this.view = view;
        helpPresenter = new ConfigHelpModel(context, mHandler);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        helpPresenter.onDestroy();
    }

    /**
     * Opens the web view only for a non-null, non-empty EZ_HELP_URL extra but always finishes the
     * activity, so a missing URL just closes the screen; context must be an Activity.
     */
    public void openEzHelp() {
        String url = ((Activity) context).getIntent().getStringExtra("EZ_HELP_URL");
        if (!TextUtils.isEmpty(url)) {
            DeviceConfigPresenter.openConfigWebView((Activity) context, url);
        }
        ((Activity) context).finish();
    }

    /**
     * Same as openEzHelp, but reads AP_HELP_URL.
     */
    public void openApHelp() {
        String url = ((Activity) context).getIntent().getStringExtra("AP_HELP_URL");
        if (!TextUtils.isEmpty(url)) {
            DeviceConfigPresenter.openConfigWebView((Activity) context, url);
        }
        ((Activity) context).finish();
    }
}
