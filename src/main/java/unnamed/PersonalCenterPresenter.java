/*
 * Drives the personal center screen: the nickname and mobile, the menu list from the model, and
 * routing of menu taps. The constructor registers for events through initEventBus. A personal info
 * event refreshes the nickname and head picture, and a menu update event reloads the menu.
 * loadMenuItems caches the menu list so that onMenuItemClick can index it by position. A tap goes
 * to the Echo guide, a phone binding page or the entry's own URI.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.user.TuyaSmartUserManager;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.personal.base.activity.EchoGuideActivity;
import com.tuya.smart.personal.base.activity.PersonalInfoActivity;
import com.tuya.smart.personal.base.activity.SettingActivity;
import com.tuya.smart.personal.base.event.PersonalUpdateMenuListEvent;
import com.tuya.smart.personal.base.model.IPersonalCenterModel;
import com.tuya.smart.personal.base.view.IPersonalCenterView;
import com.syteno.stencil.bean.MenuBean;
import com.syteno.stencil.event.PersonalInfoEvent;
import com.syteno.stencil.event.type.PersonalInfoEventModel;
import com.syteno.stencil.utils.ActivityUtils;
import com.syteno.stencil.utils.UmengHelper;
import com.syteno.stencil.utils.UrlParser;

import java.util.ArrayList;

public class PersonalCenterPresenter extends BasePresenter implements PersonalUpdateMenuListEvent, PersonalInfoEvent {
    private final Context context;
    private final IPersonalCenterView view;
    private final IPersonalCenterModel personalCenterModel;
    private ArrayList<MenuBean> menuItems;

    public PersonalCenterPresenter(Context context, IPersonalCenterView view) {
        this.context = context;
        this.view = view;
        personalCenterModel = new PersonalCenterModel(context, mHandler);
        // Registration is what lets the two onEvent methods below receive events.
        initEventBus();
    }

    public void openSettings() {
        ActivityUtils.gotoActivity(((Activity) context), SettingActivity.class, 0, false);
    }

    public void updateUserInfo() {
        view.setNickName(personalCenterModel.getNickName());
        // The user name slot shows the model's mobile number.
        view.setUserName(personalCenterModel.getMobile());
    }

    public void loadMenuItems() {
        // Replaces the cached list, and later click positions refer to this list.
        menuItems = personalCenterModel.getMenus();
        view.updateViewWithAdapter(menuItems);
    }

    public void onMenuItemClick(int position) {
        // Taps are ignored until loadMenuItems has run. Null entries and dividers are ignored too.
        if (null != menuItems) {
            MenuBean menu = menuItems.get(position);
            if (null == menu || menu.isDivider()) {
                return;
            }
            //umeng
            String event = menu.getEventName();
            if (!TextUtils.isEmpty(event)) {
                // An analytics event is sent only for entries that have an event name.
                UmengHelper.event(context, event);
            }

            if (menu.isNeedShowRedDot()) {
                // Clears the flag on the bean only; the view is not redrawn here.
                menu.setNeedShowRedDot(false);
            }

            String eventTag = menu.getTag();
            // The "echo" tag opens EchoGuideActivity, and every other entry goes through its URL.
            if (!TextUtils.isEmpty(eventTag) && eventTag.equals("echo")) {
                ActivityUtils.gotoActivity(((Activity) context), EchoGuideActivity.class,
                        0, false);
            } else {
                String mActionUrl = menu.getUri();
                String tag = menu.getIcon();
                // The "ty_me_verify" icon replaces the URI. With no mobile on the user it becomes
                // "bind_cellphone", otherwise "bind_cellphone_change". getUser must not return
                // null here.
                if (!TextUtils.isEmpty(tag) && tag.equals("ty_me_verify")) {
                    User user = TuyaSmartUserManager.getInstance().getUser();
                    if (TextUtils.isEmpty(user.getMobile())) {
                        mActionUrl = UrlParser.getProtocolUrl("bind_cellphone");
                    } else {
                        mActionUrl = UrlParser.getProtocolUrl("bind_cellphone_change");
                    }
                }
                UrlParser mUrlParser = new UrlParser(mActionUrl);
                mUrlParser.startActivity(context);
            }
        }
    }

    public void openPersonalInfo() {
        ActivityUtils.gotoActivity(((Activity) context), PersonalInfoActivity.class, 0, false);
    }

    @Override
    public void onEvent(PersonalInfoEventModel eventModel) {
        view.setNickName(personalCenterModel.getNickName());
        view.updateHeadPic();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        personalCenterModel.onDestroy();
    }

    @Override
    public void onEvent(PersonalUpdateMenuEventModel eventModel) {
        // Rebuilds the cached list, so positions follow the new menu.
        loadMenuItems();
    }
}
