/*
 * Holds the state of a panel's "more" menu screen and rebuilds its item list from the third-party
 * control model. The constructor reads the device, name and mode from intent extras and fills the
 * list. Asynchronous results, renames and exit requests arrive as handler messages with numeric
 * codes, which handleMessage turns into list refreshes, toasts or closing the screen. On exit the
 * current name is compared with the one at opening, so the caller gets the new title only when it
 * changed.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.bean.ShareInfoBean;
import com.tuya.smart.panel.base.model.IThirdControlPanelMore;
import com.tuya.smart.panel.base.view.IPanelMoreView;
import com.syteno.stencil.utils.MessageUtil;
import com.syteno.stencil.utils.UrlParser;

public abstract class PanelMorePresenter extends BasePresenter {
    protected IThirdControlPanelMore thirdControl;
    protected Context context;
    protected IPanelMoreView moreView;

    protected String devId;
    protected String panelName;
    /**
     * The name at opening, compared with panelName on exit to detect a rename.
     */
    private String originalName;
    protected String bleUuid;
    protected long groupId;
    /**
     * Selects the menu set; mode 4 makes refreshItems load share info first.
     */
    private int panelMode;
    protected String groupName;

    public PanelMorePresenter(Context context, Intent intent, IPanelMoreView iPanelMoreView) {
        this.context = context;
        this.moreView = iPanelMoreView;
        thirdControl = new ThirdControlMenuModel(context);

        // The mode may arrive as an int or as a string extra; -1 means no int was found, and then
        // the string is parsed, so "4" becomes 4. If neither form is present, parseInt gets null
        // and throws NumberFormatException.
        panelMode = intent.getIntExtra("extra_panel_more_panel", -1);
        if (panelMode == -1) {
            panelMode = Integer.parseInt(intent.getStringExtra("extra_panel_more_panel"));
        }

        devId = intent.getStringExtra("extra_panel_dev_id");
        panelName = intent.getStringExtra("extra_panel_name");
        originalName = this.panelName;
        bleUuid = intent.getStringExtra("extra_panel_ble_uuid");
        // -1 when the intent carries no group id.
        groupId = intent.getLongExtra("extra_panel_group_id", -1);

        // Builds the list right away so the view has menus before any message arrives.
        refreshItems();

    }

    @Override
    public boolean handleMessage(Message msg) {
        // Codes: 1014 exits with the result, 1012 renames (the Result carries the new name, which
        // is then shown), 1011 shows a long toast of the string resource in arg1, 1013 closes the
        // panel, 1015 means share info loaded and 1016 means it failed. Every message, handled or
        // not, is then passed on to the base class.
        switch (msg.what) {
            case 1014:
                exitWithResult();
                break;
            case 1012:
                Result result = (Result) msg.obj;
                panelName = (String) result.getObj();
                refreshItems();
                break;
            case 1011:
                ToastHelper.showLong(context, msg.arg1);
                break;
            case 1013:
                exitPanel();
                break;
            case 1015:
                Result resultItem = (Result) msg.obj;
                ShareInfoBean shareModel = (ShareInfoBean) resultItem.getObj();
                // The share name takes the panel name's place as the last argument of getMenus.
                moreView.updateItemList(thirdControl.getMenus(context, devId, panelMode, shareModel.getShareName()));
                break;
            case 1016:
                // Without share info the menus are built with a null name.
                moreView.updateItemList(thirdControl.getMenus(context, devId, panelMode, null));
                break;
        }
        return super.handleMessage(msg);
    }

    /**
     * 返回并带回面板标题值
     *
     */
    public void exitWithResult() {
        Intent intent = new Intent();
        // Example: opened as "Lamp" and renamed to "Desk lamp" gives RESULT_OK with the new title;
        // a null or unchanged name gives RESULT_CANCELED and no intent.
        if (null != panelName && !panelName.equals(originalName)) {
            intent.putExtra("extra_result_change_title", panelName);
            moreView.exit(Activity.RESULT_OK, intent);
        } else {
            moreView.exit(Activity.RESULT_CANCELED, null);
        }
    }

    private void exitPanel() {
        Intent intent = new Intent();
        // Always returns RESULT_OK with the exit flag; the title goes with it only when it changed,
        // as in exitWithResult.
        if (null != panelName && !panelName.equals(originalName)) {
            intent.putExtra("extra_result_change_title", panelName);
        }
        intent.putExtra("extra_result_need_exit", true);
        moreView.exit(Activity.RESULT_OK, intent);
    }

    /**
     * 根据面板不同类型刷新item数据
     */
    public void refreshItems() {
        // groupName is not set in this class, so it stays null unless a subclass sets it; a
        // non-empty group name skips the share lookup even in mode 4.
        if (null != groupName && !groupName.isEmpty()) {
            moreView.updateItemList(thirdControl.getMenus(context, devId, panelMode, panelName));
        } else if (panelMode == 4) {
            loadShareInfo();
        } else {
            moreView.updateItemList(thirdControl.getMenus(context, devId, panelMode, panelName));
        }
    }

    /**
     * 获取当前设备id的分享信息
     */
    public void loadShareInfo() {
        // Results are posted to mHandler rather than applied here, so the list update goes through
        // handleMessage.
        new PanelShareBusiness().findShareInfo(devId, new Business.ResultListener<ShareInfoBean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, ShareInfoBean shareModel, String error) {
                // A failure still builds the menus, through code 1016, and shows the error text.
                mHandler.sendEmptyMessage(1016);
                ToastHelper.showShortText(context, businessResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, ShareInfoBean shareModel, String error) {
                L.d("PanelMorePresenter", "name--" + shareModel.getName());
                L.d("PanelMorePresenter", "phone--" + shareModel.getMobile());
                Result result = new Result(shareModel);
                mHandler.sendMessage(MessageUtil.getMessage(1015, result));
            }
        });
    }

    public void onMenuItemSelected(int itemId) {
        // Only two menu ids are handled; each opens the link built from its menu title through
        // UrlParser, and any other id does nothing.
        if (R.id.action_echo == itemId) {
            UrlParser parser = new UrlParser(new PersonalUrlBusiness().getEchoUrl(context.getString(R.string.menu_title_echo)));
            parser.startActivity(context);
        } else if (R.id.action_google_home == itemId) {
            UrlParser parser = new UrlParser(new PersonalUrlBusiness().getGoogleUrl(context.getString(R.string.menu_title_gh)));
            parser.startActivity(context);
        }
    }

}
