/*
 * Links the about screen to AboutModel. The menu rows come from the model. A click on a row with a
 * URI opens it through UrlParser. onDestroy tears down the presenter and then the model.
 */
package unnamed;

import android.app.Activity;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.syteno.stencil.bean.MenuBean;
import com.syteno.stencil.utils.UrlParser;

import java.util.ArrayList;

/**
 * The about screen: the about menu (rate, about us, privacy, open source, version, update check);
 * a row with an address opens it.
 */
public class AboutPresenter extends BasePresenter {
    private final Activity activity;
    private final AboutModel model;

    public AboutPresenter(Activity activity) {
        this.activity = activity;
        // Hands the presenter's mHandler to the model, so the two share a single handler.
        model = new AboutModel(activity, mHandler);
    }

    public ArrayList<MenuBean> getMenus() {
        return model.getAboutMenuList();
    }

    public void onMenuItemClick(MenuBean menu) {
        // A row without a URI does nothing when clicked.
        if (menu.getUri() != null) {
            new UrlParser(menu.getUri()).startActivity(activity);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The model is destroyed after the presenter's own teardown.
        model.onDestroy();
    }
}
