/*
 * Backs the personal info screen. It reads the nickname and mobile of the cached user, runs the
 * rename, logout and extended-info requests, and builds the menu from three groups (profile, then
 * general, then security) that MenuUtils flattens. Asynchronous results go out through resultError
 * and resultSuccess in pairs of codes: 1 and 2 for rename, 3 and 4 for logout, and 5 and 6 for the
 * user-info update. buildGeneralMenus reads the time zone from the extended info kept by
 * updateUserInfo, so calling updateUserInfo before getMenus makes that row show the server's value
 * instead of the cached user's.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.common.utils.TyCommonUtil;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.android.user.TuyaSmartUserManager;
import com.tuya.smart.android.user.api.ILogoutCallback;
import com.tuya.smart.android.user.api.IReNickNameCallback;
import com.tuya.smart.android.user.bean.CountryBean;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.personal.R;
import com.tuya.smart.personal.base.model.IPersonalInfoModel;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.TuyaUser;
import com.syteno.stencil.bean.IMenuBean;
import com.syteno.stencil.bean.MenuBean;
import com.syteno.stencil.bean.UserExBean;
import com.syteno.stencil.business.StencilHomeBusiness;
import com.syteno.stencil.utils.LoginHelper;
import com.syteno.stencil.utils.MenuUtils;
import com.syteno.stencil.utils.PreferencesUtil;
import com.syteno.stencil.utils.TemperatureUtils;
import com.syteno.stencil.utils.UrlParser;

import java.util.ArrayList;

public class PersonalInfoModel extends BaseModel implements IPersonalInfoModel {

    private StencilHomeBusiness homeBusiness = new StencilHomeBusiness();
    /**
     * Null until updateUserInfo succeeds; while it is null, the time zone comes from the SDK's
     * cached user.
     */
    private UserExBean userExInfo;
    public PersonalInfoModel(Context ctx, SafeHandler handler) {
        super(ctx, handler);
    }

    @Override
    public void onDestroy() {

    }

    public String getNickName() {
        User user = TuyaSmartUserManager.getInstance().getUser();
        return user == null ? "" : user.getNickName();
    }

    public String getMobile() {
        User user = TuyaSmartUserManager.getInstance().getUser();
        // There is no fallback to the user name here; an absent user gives an empty string.
        return user == null ? "" : user.getMobile();
    }

    public void updateNickName(final String nickName) {
        TuyaSmartUserManager.getInstance().reRickName(nickName, new IReNickNameCallback() {
            @Override
            public void onSuccess() {
                // The success result carries the new nickname so the view can show it without
                // re-reading the user.
                resultSuccess(2, nickName);
            }

            @Override
            public void onError(String errorCode, String error) {
                resultError(1, errorCode, error);
            }
        });
    }

    public void logout() {
        LoginHelper.logoutServer(new ILogoutCallback() {
            @Override
            public void onSuccess() {
                // Success carries true as its payload.
                resultSuccess(4, true);
            }

            @Override
            public void onError(String errorCode, String error) {
                resultError(3, errorCode, error);
            }
        });
    }

    public ArrayList<MenuBean> getMenus() {
        ArrayList<ArrayList<IMenuBean>> menus = new ArrayList<ArrayList<IMenuBean>>();
        menus.add(buildProfileMenus());
        menus.add(buildGeneralMenus());
        menus.add(buildSecurityMenus());
        return MenuUtils.IMenuBeansChangeToMenuBeans(menus);
    }

    public void updateUserInfo() {
        homeBusiness.userInfoUpdate(new Business.ResultListener<UserExBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, UserExBean data, String apiName) {
                resultError(5, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, UserExBean data, String apiName) {
                userExInfo = data;
                // The cached SDK user's time zone is overwritten as well, so later reads that
                // bypass userExInfo agree with it. This requires the SDK to hold a current user,
                // since getUser() is dereferenced directly.
                TuyaUser.getUserInstance().getUser().setTimezoneId(data.getTimezoneId());
                resultSuccess(6, null);
            }
        });
    }

    private ArrayList<IMenuBean> buildSecurityMenus() {
        ArrayList<IMenuBean> menuBean = new ArrayList<IMenuBean>();
        // The whole gesture section depends on the is_gesture_support resource flag; without it,
        // only the change-password row is added.
        if (TuyaSdk.getApplication().getResources().getBoolean(R.bool.is_gesture_support)) {
            boolean isGestureSet = isGestureSet();
            if (isGestureSet) {
                IMenuBean gesture = new IMenuBean(R.string.ty_profile_gesture, "", "", "operate_gesture");
                // Switch mode 1 is used while the gesture password is enabled and mode 2
                // otherwise; a change-gesture row follows.
                if (GesturePasswordUtil.isGesturePasswordEnabled()) {
                    gesture.setSwitchMode(1);
                } else {
                    gesture.setSwitchMode(2);
                }
                menuBean.add(gesture);
                menuBean.add(new IMenuBean(R.string.ty_change_gesture, "", UrlParser.getProtocolUrl("change_gesture"), "change_gesture"));
            } else {
                // With no gesture set, a single row shows the not-set text in red and opens the
                // gesture guide.
                menuBean.add(new IMenuBean(R.string.ty_profile_gesture, TuyaSdk.getApplication().getString(R.string.ty_gesture_not_set), Color.parseColor("#ff0000"), UrlParser.getProtocolUrl("gesture_guide"), "gesture_password"));
            }
        }
        menuBean.add(new IMenuBean(R.string.ty_change_login_keyword, "", "", "change_password"));
        return menuBean;
    }

    private ArrayList<IMenuBean> buildGeneralMenus() {
        ArrayList<IMenuBean> menuBean = new ArrayList<IMenuBean>();
        String timeZoneId;
        if (userExInfo == null) {
            // The cached user is dereferenced directly here too, so a user must be present
            // whenever updateUserInfo has not yet succeeded.
            timeZoneId = TuyaUser.getUserInstance().getUser().getTimezoneId();
        }else {
            timeZoneId = userExInfo.getTimezoneId();
        }
        menuBean.add(new IMenuBean(R.string.temperature_unit, TemperatureUtils.getTempUnitSign(), "", "temperature_unit"));
        IMenuBean domainBeanBind = buildAccountMenu();
        // The account row is skipped when buildAccountMenu returns null, which happens when there
        // is no user or no phone code.
        if (domainBeanBind != null) {
            menuBean.add(domainBeanBind);
        }
        // An empty time zone shows the not-set text in red with no target instead of the id.
        if (TextUtils.isEmpty(timeZoneId)) {
            menuBean.add(new IMenuBean(R.string.ty_personalcenter_time_zone, TuyaSdk.getApplication().getString(R.string.ty_gesture_not_set), Color.parseColor("#ff0000"), "", "timezone"));
        }else {
            menuBean.add(new IMenuBean(R.string.ty_personalcenter_time_zone, timeZoneId, "", "timezone"));
        }
        return menuBean;
    }

    public static boolean isGestureSet() {
        // Returns false when the preference was never written.
        return PreferencesUtil.getBoolean("setting_set_gesture_password", false);
    }

    private ArrayList<IMenuBean> buildProfileMenus() {
        ArrayList<IMenuBean> menuBean = new ArrayList<IMenuBean>();
        String nicName = getNickName();
        // Falls back to a prompt string so the nickname row never shows empty.
        if (TextUtils.isEmpty(nicName)) {
            nicName = mContext.getString(R.string.click_set_neekname);
        }
        menuBean.add(new IMenuBean(R.string.ty_add_share_nickname, nicName, "", "nick_name"));
        IMenuBean iMenuBean = buildPhoneMenu();
        if (iMenuBean != null) {
            menuBean.add(iMenuBean);
        }
        return menuBean;
    }

    private static IMenuBean buildAccountMenu() {
        IMenuBean bean = null;
        User user = TuyaUser.getUserInstance().getUser();
        if (user != null) {
            String phoneCode = user.getPhoneCode();
            if (phoneCode == null || phoneCode.isEmpty()) {
                return null;
            }
            String region = "";
            ArrayList<CountryBean> beanArrayList = TyCommonUtil.getDefaultCountryData();
            // Every default country whose code equals the phone code contributes its Chinese or
            // English name, joined with slashes; two matches give "A/B".
            for (CountryBean bean1: beanArrayList) {
                if (phoneCode.equals(bean1.getCode())) {
                    if (!region.isEmpty()) {
                        region = region.concat("/");
                    }
                    if(TyCommonUtil.isZh(TuyaSdk.getApplication())) {
                        region = region + bean1.getChinese();
                    }else {
                        region = region + bean1.getEnglish();
                    }
                }
            }
            // reverse the order of the region names for phone code 1
            if (TextUtils.equals(phoneCode, "1")) {
                // With two names the order flips: "A/B" splits into [A, B], index 1 adds "B/",
                // index 0 adds "A", giving "B/A".
                String[] split = region.split("/");
                region = "";
                for (int i=split.length-1;i>=0;i--) {
                    region = region.concat(split[i]);
                    if(i==1) {
                        region = region.concat("/");
                    }
                }
            }
            bean = new IMenuBean(TuyaSdk.getApplication().getString(R.string.set_center_account), region, "0", "");
        }
        return bean;
    }

    private IMenuBean buildPhoneMenu() {
        IMenuBean iMenuBean = null;
        User user = TuyaUser.getUserInstance().getUser();
        if (user != null) {
            String mobile = getMobile();
            // There are three cases. A mobile equal to the user name gives a plain row with no
            // tag, no mobile gives a red never-bound row tagged bind_phone, and otherwise the
            // number links to the change-number page.
            if (user.getUsername().equals(mobile)) {
                iMenuBean = new IMenuBean(TuyaSdk.getApplication().getString(R.string.phone_number), getMobile(), "0", "");
            } else if (TextUtils.isEmpty(mobile)) {
                iMenuBean = new IMenuBean(R.string.phone_number, TuyaSdk.getApplication().getString(R.string.never_bind), Color.parseColor("#FF0000"), "", "bind_phone");
            } else {
                iMenuBean = new IMenuBean(R.string.phone_number, mobile, UrlParser.getProtocolUrl("bind_cellphone_change"), "bind_phone");
            }
        }
        return iMenuBean;
    }
}
