/*
 * Supplies the settings screen: its menu rows, the push-notification switch, the language choices
 * and the cache directories to measure. Push status is read from the server when a network is
 * available and from preferences otherwise. Each path that sets pushStatus then sends handler
 * message 909, so the menu should be rebuilt after that message to show the current switch. The
 * language list is filtered once in the constructor and indexed by langIndex.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.SpannableString;

import com.tuya.smart.android.base.database.StorageHelper;
import com.tuya.smart.android.common.utils.NetworkUtil;
import com.tuya.smart.android.common.utils.PhoneUtil;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.personal.base.model.ISettingModel;
import com.tuya.smart.sdk.TuyaSdk;
import com.syteno.stencil.R;
import com.syteno.stencil.app.StencilApp;
import com.syteno.stencil.app.Wgine;
import com.syteno.stencil.bean.IMenuBean;
import com.syteno.stencil.bean.MenuBean;
import com.syteno.stencil.bean.push.PushStatusBean;
import com.syteno.stencil.business.StencilHomeBusiness;
import com.syteno.stencil.utils.PreferencesUtil;
import com.syteno.stencil.utils.StorageUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置的Model层
 */

public class SettingModel extends BaseModel implements ISettingModel {
    /**
     * 推送状态
     */
    private int pushStatus = -1;

    private StencilHomeBusiness homeBusiness;

    /**
     * Built on the first getCacheDirs call and reused after that.
     */
    private List<String> cacheDirs;

    /**
     * Holds the language names from the resource array, after filtering.
     */
    private List<String> langList;

    /**
     * Position in langList, not in the unfiltered resource array.
     */
    private int langIndex;

    public SettingModel(Context context, SafeHandler handler) {
        super(context, handler);
        homeBusiness = new StencilHomeBusiness();
        langList = new ArrayList<>();
        String[] langs = mContext.getResources().getStringArray(R.array.setting_lang_list);
        // Reads the theme attribute is_spain_support, which defaults to false. The TypedArray must
        // be recycled after it is read.
        TypedArray typedArray = context.obtainStyledAttributes(new int[]{R.attr.is_spain_support});
        boolean isSpainSupport = typedArray.getBoolean(0, false);
        typedArray.recycle();
        String spain = context.getString(R.string.lang_span);
        // The entry equal to the lang_span string is kept only when the attribute is true; every
        // other entry is kept, in order. Example: a four-entry array holding that string, with the
        // attribute false, gives three entries, and every later entry moves down one index.
        for (String lang : langs) {
            if (spain.equals(lang)) {
                if (isSpainSupport) {
                    langList.add(lang);
                }
            } else {
                langList.add(lang);
            }
        }
        // Read from the TY_LANG key, default 0. getMenuList uses it directly as an index into the
        // filtered list, so it must fall within that list's size.
        langIndex = StorageHelper.getIntValue("TY_LANG", 0);
    }

    @Override
    public void loadPushStatus() {
        if (NetworkUtil.isNetworkAvailable(mContext)) {
            loadRemotePushStatus();
        } else {
            loadLocalPushStatus();
        }
    }

    /**
     * 加载本地缓存数据
     */
    private void loadLocalPushStatus() {
        // Defaults to 1 when nothing has been stored yet. This path updates only the in-memory
        // value and does not write preferences.
        pushStatus = PreferencesUtil.getInt("setting_push_status", 1);
        mHandler.sendEmptyMessage(909);
    }

    @Override
    public String[] getLangs() {
        // Returns a new array each call, so changing it does not affect langList.
        return langList.toArray(new String[langList.size()]);
    }

    @Override
    public int getLangIndex() {
        return langIndex;
    }

    @Override
    public void setLangIndex(int index) {
        // Changes only the in-memory index; TY_LANG is not written here.
        this.langIndex = index;
    }

    /**
     * 设置推送开关
     *
     * @param open 是否打开
     */
    @Override
    public void setPushEnabled(final boolean open) {
        // Sends 1 or 0 with the phone's device id. Local state changes only in the callbacks,
        // never before the server answers.
        homeBusiness.pushSwitch(PhoneUtil.getDeviceID(mContext), open ? 1 : 0, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                // On failure the status is saved only if the response still carries the success
                // flag. Otherwise nothing changes and no 909 message is sent.
                if (businessResponse.getSuccess()) {
                    savePushStatus(open ? 1 : 0);
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                savePushStatus(open ? 1 : 0);
            }
        });
    }

    private void loadRemotePushStatus() {
        homeBusiness.pushStatusGet(PhoneUtil.getDeviceID(mContext), new Business.ResultListener<PushStatusBean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, PushStatusBean pushStatusBean, String s) {
                loadLocalPushStatus();
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, PushStatusBean pushStatusBean, String s) {
                // The server's value replaces both the in-memory status and the cached preference.
                savePushStatus(Integer.valueOf(pushStatusBean.getIsPushEnable()));
            }
        });
    }

    private void savePushStatus(int status) {
        pushStatus = status;
        // Stored so that loadLocalPushStatus can return the last known value when offline.
        PreferencesUtil.set("setting_push_status", status);
        mHandler.sendEmptyMessage(909);
    }

    private void fillMenuData(final MenuBean menuBean) {
        IMenuBean data = new IMenuBean();
        data.setTag(menuBean.getTag());
        data.setTitle(menuBean.getTitle());
        // A null subtitle becomes an empty string.
        data.setSubTitle(menuBean.getSubTitle() != null ? menuBean.getSubTitle().toString() : "");
        menuBean.setData(data);
    }

    /**
     * 返回设置页面列表内容
     */
    @Override
    public List<MenuBean> getMenuList() {
        List<MenuBean> menuBeanList = new ArrayList<>();
        // 声音开关
        MenuBean menuBeanVoice = new MenuBean();
        menuBeanVoice.setTitle(mContext.getString(R.string.setting_voice));
        // Stored true gives switch mode 1 and false gives 2, the same encoding used for the push
        // row below.
        int voiceState = PreferencesUtil.getBoolean("setting_voice_state", false) ? 1 : 2;
        menuBeanVoice.setSwitchMode(voiceState);
        menuBeanVoice.setTag("start_feedbacksetting_voice");
        fillMenuData(menuBeanVoice);
        menuBeanList.add(menuBeanVoice);
        // 推送
        MenuBean menuBeanPush = new MenuBean();
        menuBeanPush.setTitle(TuyaSdk.getApplication().getString(R.string.set_news));
        int pushState = 0;

        // Status 0 maps to mode 2 and status 1 to mode 1. Any other value, including the initial
        // -1 before a load, leaves mode 0.
        switch (pushStatus) {
            case 0:
                pushState = 2;
                break;

            case 1:
                pushState = 1;
                break;
        }
        menuBeanPush.setSwitchMode(pushState);
        menuBeanPush.setTag("start_notifysetting_push");
        fillMenuData(menuBeanPush);
        menuBeanList.add(menuBeanPush);

        MenuBean menuBeanClear = new MenuBean();
        menuBeanClear.setTitle(mContext.getString(R.string.ty_cache_cleaner));
        menuBeanClear.setSubTitle(new SpannableString(getCacheSize()));
        menuBeanClear.setTag("start_othersetting_cache_clear");
        fillMenuData(menuBeanClear);
        // Marks only the cache row with click value "1".
        menuBeanClear.getData().setClick("1");
        menuBeanList.add(menuBeanClear);

        // The language row is added only when the environment is not ONLINE.
        if (Wgine.getEnv() != StencilApp.EnvConfig.ONLINE) {
            MenuBean langSwitch = new MenuBean();
            langSwitch.setTitle(mContext.getString(R.string.setting_lang_title));
            langSwitch.setSubTitle(new SpannableString(langList.get(langIndex)));
            langSwitch.setTag("start_othersetting_lang_switch");
            fillMenuData(langSwitch);
            menuBeanList.add(langSwitch);
        }

        return menuBeanList;
    }

    public String getCacheSize() {
        // Adds up the sizes of the four directories from getCacheDirs.
        return StorageUtil.getStorageSizeForM(getCacheDirs());
    }

    @Override
    public List<String> getCacheDirs() {
        if (cacheDirs == null) {
            cacheDirs = new ArrayList<>();
            // Three subfolders of the cache directory, plus the deletable cache directory.
            cacheDirs.add(StorageUtil.getTuyaCacheDirectory() + "/rn");
            cacheDirs.add(StorageUtil.getTuyaCacheDirectory() + "/h5");
            cacheDirs.add(StorageUtil.getTuyaCacheDirectory() + "/i18n");
            cacheDirs.add(StorageUtil.getTuyaDeletableCacheDirectory());
        }
        return cacheDirs;
    }

    @Override
    public void onDestroy() {
        homeBusiness.onDestroy();
    }
}
