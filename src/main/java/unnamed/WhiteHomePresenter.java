/*
 * Adds a fourth tab and direct device adding to HomePresenter. New messages are shown with a red
 * dot on the home view, which must implement IWhiteHomeView for the casts below.
 */
package unnamed;

import android.app.Activity;

import com.tuya.smart.home.base.view.IHomeView;
import com.tuya.smart.home.white.view.IWhiteHomeView;
import com.tuya.smart.sdk.TuyaUser;
import com.syteno.stencil.utils.PreferencesGlobalUtil;

public class WhiteHomePresenter extends HomePresenter {

    public WhiteHomePresenter(IHomeView homeView, Activity ctx) {
        super(homeView, ctx);
    }

    public void showThirdTab() {
        switchTab(3, true);
    }

    public void openAddDevice() {
        new RouteBusiness().addDevice(activity);
    }

    @Override
    protected void saveMessageStamp(Long time) {
        String newUserStamp = TuyaUser.getUserInstance().getUser().getUid() + "#" + time;
        PreferencesGlobalUtil.set("message_user_time_stamp", newUserStamp);
        PreferencesGlobalUtil.set("message_has_new", true);
        PreferencesGlobalUtil.set("home_center_tab_has_new", true);
        ((IWhiteHomeView) homeView).setVisibilityOfRedDot(true);
    }

    @Override
    public void showPersonalTab() {
        // The flag and the dot are cleared before switching, even when the personal tab is already
        // current.
        PreferencesGlobalUtil.set("home_center_tab_has_new", false);
        ((IWhiteHomeView) homeView).setVisibilityOfRedDot(false);
        super.showPersonalTab();
    }
}
