/*
 * Supplies the personal center screen with the signed-in user's nickname, phone number and menu.
 * Each stored menu definition is converted into a displayable MenuBean, with event names and a
 * red-dot flag chosen by icon name or tag.
 */
package unnamed;

import android.content.Context;
import android.text.SpannedString;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.personal.base.model.IPersonalCenterModel;
import com.tuya.smart.sdk.TuyaUser;
import com.syteno.stencil.bean.IMenuBean;
import com.syteno.stencil.bean.MenuBean;
import com.syteno.stencil.utils.PreferencesGlobalUtil;

import java.util.ArrayList;

public class PersonalCenterModel extends BaseMenuModel implements IPersonalCenterModel {

    public PersonalCenterModel(Context ctx, SafeHandler handler) {
        super(ctx, handler);
    }


    @Override
    public String getNickName() {
        User user = TuyaUser.getUserInstance().getUser();
        // Returns an empty string when no user is signed in.
        return user == null ? "" : user.getNickName();
    }

    @Override
    public String getMobile() {
        User user = TuyaUser.getUserInstance().getUser();
        String mobile;
        if (user == null) {
            mobile = "";
        } else if (TextUtils.isEmpty(mobile = user.getMobile())) {
            // fall back to the user name when it is a mobile number
            mobile = user.getUsername();
            // A user name that is not a mobile number gives an empty string rather than the raw
            // name.
            if (!ValidatorUtil.isMobile(mobile)) {
                mobile = "";
            }
        }
        return mobile;
    }

    @Override
    public ArrayList<MenuBean> getMenus() {
        // Menu definitions are looked up under the key "my" through the inherited getMenuBeans.
        return getMenuBeans("my");
    }

    @Override
    public MenuBean convertMenuBean(IMenuBean bean) {
        MenuBean menu = new MenuBean();
        menu.setIcon(bean.getIcon());
        menu.setIconResId(bean.getIconResId());
        menu.setTitle(bean.getTitle());
        // Subtitle and target are copied only when they are non-empty; otherwise the MenuBean
        // keeps its defaults.
        if (!TextUtils.isEmpty(bean.getSubTitle())) {
            menu.setSubTitle(new SpannedString(bean.getSubTitle()));
        }
        if (!TextUtils.isEmpty(bean.getTarget())) {
            menu.setUri(bean.getTarget());
        }
        if ("ty_me_verify".equals(bean.getIcon())) {
            menu.setEventName("event_profile_phone");
        }
        if ("ty_message_icon".equals(bean.getIcon())) {
            // The message row shows a red dot when the global preference message_has_new is set.
            boolean hasNew = PreferencesGlobalUtil.getBoolean("message_has_new");
            menu.setNeedShowRedDot(hasNew);
        }
        if (!TextUtils.isEmpty(bean.getTag())) {
            // A "taste" tag sets the experience event name. The tag and the original bean are then
            // stored on the menu whatever the tag was.
            if ("taste".equals(bean.getTag())) {
                switch (bean.getTag()) {
                    case "taste":
                        menu.setEventName("event_experience_in_person_center");
                        break;
                    case "scan":
                        menu.setEventName("event_scan_enter");
                        break;
                }
            }
        }
        menu.setTag(bean.getTag());
        menu.setData(bean);
        return menu;
    }


}
