/*
 * Drives a settings screen. The constructor builds a SettingModel on the shared mHandler, asks it
 * to load push status and shows a loading dialog. Replies from the model and from background work
 * arrive as Handler messages; handleMessage then reloads the view's menu from model.getMenuList()
 * and closes the dialog. Taps and switch changes are routed by substrings of the item's tag to one
 * of several actions: clearing the cache, switching language, writing preferences, toggling push
 * or notifying the view's launcher panel. onDestroy must run so the model is torn down too.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Message;

import com.tuya.smart.android.base.database.StorageHelper;
import com.tuya.smart.android.base.executor.TuyaExecutor;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.personal.base.model.ISettingModel;
import com.tuya.smart.personal.base.model.ISettingView;
import com.tuya.smart.utils.DialogUtil;
import com.syteno.stencil.R;
import com.syteno.stencil.app.Constant;
import com.syteno.stencil.app.StencilApp;
import com.syteno.stencil.bean.MenuBean;
import com.syteno.stencil.utils.CheckPermissionUtils;
import com.syteno.stencil.utils.PreferencesUtil;
import com.syteno.stencil.utils.UmengHelper;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class SettingPresenter extends BasePresenter {

    private Context context;
    /**
     * Built with this presenter's mHandler, so its results come back through handleMessage;
     * onDestroy casts it to BaseModel, so any other model used here must extend BaseModel.
     */
    private ISettingModel model;
    private ISettingView view;

    public SettingPresenter(Context context, ISettingView view) {
        this.context = context;
        this.view = view;
        // Nothing in this class closes the loading dialog opened below except handleMessage on
        // message 909 or 1201.
        model = new SettingModel(context,mHandler);
        model.loadPushStatus();
        ProgressDialogHelper.showResourceMessage(context,R.string.loading);
    }

    /**
     * 处理悬浮窗权限设置结果
     */
    public void handleDrawOverlayResult(Activity actvity, int requestCode, int resultCode, Intent data) {
        // 如果是6.0以上系统，查看悬浮窗权限是否开启，如果没有开启，刷新设置项
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The overlay check runs only on API 23 and later. A denial posts 909 so the menu is
            // rebuilt and the overlay item shows the real permission state; a grant posts nothing.
            CheckPermissionUtils.onDrawOverLaysActivityResult(actvity, requestCode, new CheckPermissionUtils.OnRequestDrawOverLaysListener() {
                @Override
                public void onGranted(boolean isGrant) {
                    if (!isGrant) {
                        mHandler.sendEmptyMessage(909);
                    }
                }
            });
        }
    }

    public void onSettingItemClick(MenuBean menuBean) {
        // Matching uses contains, not equals, so any tag holding the key as a substring triggers
        // the action; the tag must be non-null or contains throws.
        String tag = menuBean.getTag();
        if (tag.contains("setting_cache_clear")) {
            clearCache();
        } else if (tag.contains("setting_lang_switch")) {
            switchLanguage();
        }
    }

    public void onSettingItemChecked(MenuBean menuBean, boolean isChecked) {
        String tag = menuBean.getTag();
        // Voice and vibration share one if/else, but push and widget are separate ifs. A tag
        // containing both setting_voice and setting_push would therefore save the voice preference
        // and also call setPushEnabled.
        if (tag.contains("setting_voice")) {
            updateVoiceSetting(isChecked);
        } else if (tag.contains("setting_vibration")) {
            updateShakeSetting(isChecked);
        }
        if (tag.contains("setting_push")){
            model.setPushEnabled(isChecked);
        }
        if (tag.contains("setting_widget_tool")) {
            view.launcherPanelChecked(isChecked);
        }
    }

    /**
     * 声音控制
     */

    private void updateVoiceSetting(boolean isChecked) {
        // Logs the new state as "1" or "0" under the key voice, then stores the boolean under
        // setting_voice_state; updateShakeSetting mirrors this with its own keys.
        HashMap<String, String> stringStringHashMap = new HashMap<>();
        stringStringHashMap.put("voice", isChecked ? "1" : "0");
        UmengHelper.event(context, "setting_voice", stringStringHashMap);
        PreferencesUtil.set("setting_voice_state", isChecked);

    }

    /**
     * 摇一摇控制
     */
    private void updateShakeSetting(boolean isChecked) {
        HashMap<String, String> stringStringHashMap = new HashMap<>();
        stringStringHashMap.put("shake", isChecked ? "1" : "0");
        UmengHelper.event(context, "setting_shake", stringStringHashMap);
        PreferencesUtil.set("setting_shake_state", isChecked);
    }

    @Override
    public void onDestroy() {
        ((BaseModel)model).onDestroy();
        super.onDestroy();
    }

    private void clearCache() {
        // The progress dialog stays up until the worker posts 1201.
        ProgressDialogHelper.showProgress(context, context.getString(R.string.ty_cache_cleaning));
        // Every path from model.getCacheDirs() is deleted inside this Runnable, away from the
        // caller; an empty list posts 1201 straight away.
        TuyaExecutor.getInstance().excutorDiscardPolicy(new Runnable() {
            @Override
            public void run() {

                List<String> cachePathList = model.getCacheDirs();
                for (String path : cachePathList) {
                    File cacheFile = new File(path);
                    FileUtil2.deleteFile(cacheFile);
                }
                // Completion goes through mHandler, so the dialog dismissal and the menu refresh
                // run in handleMessage rather than inside this Runnable.
                mHandler.sendEmptyMessage(1201);
            }
        });

    }

    @Override
    public boolean handleMessage(Message msg) {
        // Both codes rebuild the list from model.getMenuList(): 1201 ends cache clearing, and 909
        // follows an overlay denial or a model reply. Every message, handled or not, is still
        // passed to the base handler.
        switch (msg.what) {
            case 909:
                view.updateItems(model.getMenuList());
                ProgressDialogHelper.dismiss();
                break;
            case 1201:
                ProgressDialogHelper.dismiss();
                view.updateItems(model.getMenuList());
                break;
            default:
                break;
        }
        return super.handleMessage(msg);
    }

    /**
     * 弹出语言选择框，选中新语言后保存并应用
     */
    public void switchLanguage(){
        DialogUtil.showSingleChoiceDialog(context,
                context.getString(R.string.select_more),
                model.getLangs(),
                model.getLangIndex(),
                new DialogUtil.SingleChoiceDialogInterface() {
            @Override
            public void onChoose(DialogInterface dialog, int checkedItem) {
                // Choosing the current language again does nothing. A new index is saved in the
                // model and under TY_LANG, applied to the app context, and then the app is
                // restarted after Constant.finishActivity().
                if(model.getLangIndex() != checkedItem)
                {
                    model.setLangIndex(checkedItem);
                    StorageHelper.setIntValue("TY_LANG",checkedItem);
                    AccountSwitchUtil.updateLanguage(StencilApp.context, model.getLangIndex());
                    Constant.finishActivity();
                    AccountSwitchUtil.restart(context);
                }

            }

            @Override
            public void onCancel(DialogInterface dialog) {

            }
        });
    }
}
