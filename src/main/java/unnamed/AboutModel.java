/*
 * Builds the rows of the about screen from menu entries, filling each row's subtitle or link from
 * the entry's target. getAboutMenuList is the entry point: BaseMenuModel.getMenuBeans supplies the
 * entries and calls convertMenuBean once for each, keeping their order.
 */
package unnamed;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.personal.base.model.IAboutModel;
import com.syteno.stencil.R;
import com.syteno.stencil.app.GlobalConfig;
import com.syteno.stencil.app.StencilApp;
import com.syteno.stencil.app.Wgine;
import com.syteno.stencil.bean.IMenuBean;
import com.syteno.stencil.bean.MenuBean;
import com.syteno.stencil.utils.PreferencesGlobalUtil;

import java.util.ArrayList;

public class AboutModel extends BaseMenuModel implements IAboutModel {
    public AboutModel(Context ctx, SafeHandler handler) {
        super(ctx, handler);
    }

    @Override
    public MenuBean convertMenuBean(IMenuBean bean) {
        MenuBean menuBean = new MenuBean();
        menuBean.setTitle(bean.getTitle());
        // Targets are matched case-insensitively, so "Version" and "VERSION" both take the version
        // branch; an entry with a null target would throw here.
        String lowerTarget = bean.getTarget().toLowerCase();
        if (TextUtils.equals(lowerTarget, "version".toLowerCase())) {
            // Debug builds append the server environment, so version "1.2" on the daily
            // environment shows as "1.2(Daily)"; any environment other than PREVIEW or DAILY is
            // labelled Online.
            if (GlobalConfig.DEBUG) {
                String ver = Wgine.appVersion;
                switch (Wgine.getEnv()) {
                    case PREVIEW:
                        ver += "(Preview)";
                        break;
                    case DAILY:
                        ver += "(Daily)";
                        break;
                    default:
                        ver += "(Online)";
                        break;
                }
                menuBean.setSubTitle(Html.fromHtml(ver));
            } else {
                menuBean.setSubTitle(Html.fromHtml(StencilApp.appVersion));
            }
        } else if (TextUtils.equals(lowerTarget, "checkVersion".toLowerCase())) {
            // The update flag and version id are read from global preferences, not fetched here,
            // so the subtitle shows only the last stored result.
            if (PreferencesGlobalUtil.getBoolean("update_has_new_version")) {
                menuBean.setSubTitle(Html.fromHtml(StencilApp.context.getString(R.string.has_update, PreferencesGlobalUtil.getString("update_version_id"))));
            } else {
                menuBean.setSubTitle(Html.fromHtml(StencilApp.context.getString(R.string.no_update)));
            }
        } else {
            // Any other target becomes the row's link, kept in its original case.
            menuBean.setUri(bean.getTarget());
            if (TextUtils.equals(lowerTarget, "https://www.smarthome.example".toLowerCase())) {
                menuBean.setEventName("ty_event_about_syteno");
            }
        }
        // The source entry is attached so later handlers can reach its fields.
        menuBean.setData(bean);
        return menuBean;
    }

    @Override
    public ArrayList<MenuBean> getAboutMenuList() {
        return getMenuBeans("about");
    }

    public void release() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        release();
    }
}
