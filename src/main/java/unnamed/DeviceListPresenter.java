/*
 * Turns taps on home list items into actions. A switch tap or a bool sub-item publishes a dp
 * string right away. An enum or value sub-item opens a shortcut dialog whose confirm listener
 * publishes the chosen dps. Other taps go to scene, panel or detail screens through abstract hooks
 * that subclasses supply. Data is fetched from dataManager by the item's prefixed id. dataManager
 * is not assigned in this class, so a subclass must set it before any click handler runs.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.home.R;
import com.tuya.smart.home.base.view.IBaseDeviceListFragmentView;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.syteno.stencil.base.fragment.BaseFragment;
import com.syteno.stencil.bean.DeviceOperateBean;
import com.syteno.stencil.bean.DpOperateBean;
import com.syteno.stencil.presenter.home.IDevListPresenter;

public abstract class DeviceListPresenter extends BasePresenter implements IDevListPresenter {
    protected DeviceListModel dataManager;
    protected Activity activity;
    protected IBaseDeviceListFragmentView view;
    protected Context context;
    /**
     * Each dialog is created on first use and then reused, with refreshData swapping in the new
     * dp's JSON.
     */
    private EnumShortcutPresenter enumDialog;
    private ValueShortcutPresenter valueDialog;

    /**
     * context is the fragment's activity, so the fragment must be attached when this presenter is
     * built.
     */
    public DeviceListPresenter(BaseFragment fragment, IBaseDeviceListFragmentView deviceListFragment) {
        this.activity = fragment.getActivity();
        this.view = deviceListFragment;
        this.context = this.activity;
    }

    /**
     * The switch dp's getDps string is the payload. isGroup decides whether it goes to the group
     * id or the device id.
     */
    public void onSwitchClick(HomeItemUiBean uiBean) {
        DeviceOperateBean deviceOperateBean = dataManager.getDeviceOperate(uiBean.getId());
        if (deviceOperateBean != null) {
            DpOperateBean switchDpBean = deviceOperateBean.getSwitchDpOperateBean();
            String newStatus = switchDpBean.getDps();
            if (uiBean.isGroup()) {
                publishGroupDps(deviceOperateBean.getGroupId(), newStatus);
            } else {
                publishDps(deviceOperateBean.getDevId(), newStatus);
            }
        } else {
            Log.d("lele", "onSwitchClick can not found data.");
        }
    }

    public void onSceneClick(HomeItemUiBean uiBean) {
        if (uiBean.getId().startsWith("scene-")) {
            gotoScene();
        }
    }

    /**
     * For a mesh item, getBean returns a DeviceBean built from the item. supportGroup true means
     * its devId holds a numeric mesh group id. Otherwise it opens the sub-device panel with
     * groupId -1. Regular items pass their cached bean on unchanged.
     */
    public void onExtendClick(HomeItemUiBean uiBean) {
        Log.e("DevLVPLele", "onExtendClick: " + uiBean.getId());
        if (uiBean.getId().startsWith("scene-")) {
            Log.e("DevLVPLele", "gotoSceneActivity:");
            gotoScene();
        } else {
            Object bean = this.dataManager.getBean(uiBean);
            Log.e("DevLVPLele", "gotoPanel: " + bean);
            if (bean != null) {

                if (uiBean.isMesh()) {
                    /*判断是组还是子设备*/
                    if (((DeviceBean) bean).isSupportGroup()) {
                        gotoGroupPanel(Long.parseLong(((DeviceBean) bean).getDevId()));
                    } else {
                        if (bean instanceof DeviceBean) {
                            ((DeviceBean) bean).setName(uiBean.getTitle());
                            openDevicePanel(((DeviceBean) bean).getDevId(), -1);
                        }
                    }
                } else {
                    gotoPanelWithData(bean);
                }

            } else {
                Log.e("lele", "onExtendClick can not found data.");
            }
        }
    }

    /**
     * parentId is the list item's id, set by buildDpUiBeans, so it finds the item's operate bean.
     */
    public void onSubItemClick(HomeItemDeviceUiBean uiBean) {
        // A missing operate entry is logged and the click is ignored.
        DeviceOperateBean deviceOperateBean = dataManager.getDeviceOperate(uiBean.getParentId());
        if (deviceOperateBean == null) {
            Log.e("DevLVPLele", "onSubItemClick can not found operate data.");
            return;
        }
        DpOperateBean dpOperateBean = dataManager.getDpOperate(deviceOperateBean, uiBean.getId());
        // When the switch status is 2, a device with a switch can still toggle its switch dp, but
        // every other dp is refused with a toast. A device without a switch refuses every dp.
        if (deviceOperateBean.hasSwitch()) {
            if (dpOperateBean != null && !deviceOperateBean.getSwitchDpId().equals(dpOperateBean.getDpId())
                    && deviceOperateBean.getSwitchStatus() == 2) {
                view.showToast(context.getString(R.string.devicelist_noopen));
                return;
            }
        } else if (deviceOperateBean.getSwitchStatus() == 2) {
            view.showToast(context.getString(R.string.devicelist_noopen));
            return;
        }
        if (dpOperateBean != null) {

            // enum and value dps open their dialog. A bool dp publishes its dps at once. Any other
            // type is ignored.
            switch (dpOperateBean.getType()) {
                case "enum":
                    if (enumDialog == null) {
                        enumDialog = new EnumShortcutPresenter(activity, JSONObject.toJSONString(dpOperateBean), shortcutListener);
                    } else {
                        enumDialog.refreshData(JSONObject.toJSONString(dpOperateBean));
                    }
                    enumDialog.show();
                    break;
                case "value":
                    if (valueDialog == null) {
                        valueDialog = new ValueShortcutPresenter(activity, JSONObject.toJSONString(dpOperateBean), shortcutListener);
                    } else {
                        valueDialog.refreshData(JSONObject.toJSONString(dpOperateBean));
                    }
                    valueDialog.show();
                    break;
                case "bool":
                    // A groupId of -1 means a single device, as set in buildDpUiBeans.
                    if (dpOperateBean.getGroupId() == -1) {
                        publishDps(dpOperateBean.getDevId(), dpOperateBean.getDps());
                    } else {
                        publishGroupDps(dpOperateBean.getGroupId(), dpOperateBean.getDps());
                    }
                    break;
                default:
                    break;
            }

        } else {
            Log.e("DevLVPLele", "onSubItemClick device can not found data.");
        }
    }

    /**
     * Shared by both shortcut dialogs. It uses the same -1 rule to choose between the group
     * publish and the device publish.
     */
    protected BaseShortcutPresent.OnShortcutConfirmListener shortcutListener = new BaseShortcutPresent.OnShortcutConfirmListener() {
        @Override
        public void onConfirm(String dps, String devId, long groupId) {
            if (groupId != -1) {
                publishGroupDps(groupId, dps);
            } else {
                publishDps(devId, dps);
            }
        }
    };

    /**
     * Uses request code 4 for a device, 5 for a shared group and 3 for a group that is not shared.
     */
    public void onDetailClick(HomeItemUiBean uiBean) {
        if (uiBean.getId().startsWith("dev-")) {
            DeviceBean deviceBean = (DeviceBean) dataManager.getBean(uiBean);
            gotoDetail(4, deviceBean);
        } else if (uiBean.getId().startsWith("group-")) {
            GroupBean groupBean = (GroupBean) dataManager.getBean(uiBean);
            if (groupBean.isShare()) {
                gotoDetail(5, groupBean);
            } else {
                gotoDetail(3, groupBean);
            }
        }
    }

    /**
     * Flips the item's show-all flag, then hands the item to dataManager.removeItem.
     */
    public void onExpandClick(HomeItemUiBean uiBean) {
        uiBean.setShowAllSubItems(!uiBean.isShowAllSubItems());
        dataManager.removeItem(uiBean);
    }

    protected abstract void gotoScene();

    protected abstract void gotoPanelWithData(Object bean);

    protected abstract void gotoDetail(int reqCode, Object bean);

    protected abstract void gotoGroupPanel(long l);

    /**
     * Mesh sub-devices are opened with groupId -1.
     */
    protected abstract void openDevicePanel(String devId, long groupId);

    /**
     * dpStr is the dps string taken from a DpOperateBean or from a shortcut dialog.
     */
    protected abstract void publishDps(String devId, String dpStr);

    protected abstract void publishGroupDps(long groupId, String dpStr);
}
