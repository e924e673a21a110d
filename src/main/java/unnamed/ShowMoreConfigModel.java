/*
 * Keeps, per home item id, whether the item shows all its sub-items, and persists the whole list
 * as a JSON array under one preference key. The list is loaded once on construction. Each UI bean
 * created here takes its saved flag, and the flag is saved again whenever a bean is reused or
 * updated. When stale beans are cleared, records whose id matches no remaining UI bean are
 * dropped.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.syteno.stencil.utils.PreferencesUtil;

import java.util.ArrayList;
import java.util.List;

public class ShowMoreConfigModel extends DeviceListCache {
    private List<ShowMoreConfigBean> showMoreConfigs;

    public ShowMoreConfigModel() {
        String config = PreferencesUtil.getString("device_show_more_config_json", "");
        if (TextUtils.isEmpty(config)) {
            showMoreConfigs = new ArrayList<>();
        } else {
            // If parsing returns null, the code falls back to an empty list, so showMoreConfigs is
            // never null after construction.
            showMoreConfigs = JSONArray.parseArray(config, ShowMoreConfigBean.class);
            if (showMoreConfigs == null) {
                showMoreConfigs = new ArrayList<>();
            }
        }
    }

    private ShowMoreConfigBean findConfigBean(String id) {
        ShowMoreConfigBean data = null;
        for (ShowMoreConfigBean showBean : showMoreConfigs) {
            // A record with an empty id never matches, even when the requested id is empty.
            if (!TextUtils.isEmpty(showBean.getHomeBeanId()) && showBean.getHomeBeanId().equals(id)) {
                data = showBean;
                break;
            }
        }
        return data;
    }

    private boolean isConfigShown(String id) {
        ShowMoreConfigBean data = findConfigBean(id);
        // An unknown id counts as not shown.
        return data != null && data.isShown();
    }

    private void saveConfig(String id, boolean isShown) {
        ShowMoreConfigBean data = findConfigBean(id);
        // A new entry is added and written to preferences right away.
        if (data == null) {
            data = new ShowMoreConfigBean();
            data.setHomeBeanId(id);
            data.setShown(isShown);
            showMoreConfigs.add(data);
            PreferencesUtil.set("device_show_more_config_json", JSONArray.toJSONString(showMoreConfigs));
        } else {
            // Preferences are rewritten only when the flag actually changes.
            if (data.isShown() != isShown) {
                data.setShown(isShown);
                //变更
                PreferencesUtil.set("device_show_more_config_json", JSONArray.toJSONString(showMoreConfigs));
            }
        }
    }

    @Override
    public void clearStaleUiBeans() {
        super.clearStaleUiBeans();
        rebuildUiBeanList();
    }

    private void rebuildUiBeanList() {
        // With no UI beans nothing is pruned, so an empty bean list never wipes the saved records.
        if (!uiBeanList.isEmpty()) {
            List<ShowMoreConfigBean> removeList = new ArrayList<>();
            for (ShowMoreConfigBean showBean : showMoreConfigs) {
                String curId = showBean.getHomeBeanId();
                boolean found = false;
                for (HomeItemUiBean homeItemUIBean : uiBeanList) {
                    // Both lists are scanned in nested loops, so the cost grows with records times
                    // beans.
                    if (homeItemUIBean.getId().equals(curId)) {
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    removeList.add(showBean);
                }
            }
            if (!removeList.isEmpty()) {
                // The list is saved once after all removals rather than once per record.
                showMoreConfigs.removeAll(removeList);
                PreferencesUtil.set("device_show_more_config_json", JSONArray.toJSONString(showMoreConfigs));
            }
        }
    }

    @Override
    protected HomeItemUiBean getOrCreateUiBean(String id) {
        HomeItemUiBean uiBean = findUiBean(id);
        if (uiBean==null){
            //新建
            uiBean = new HomeItemUiBean();
            uiBean.setId(id);
            // A new bean starts from the saved flag, which is false when nothing is stored.
            uiBean.setShowAllSubItems(isConfigShown(id));
            uiBeanList.add(uiBean);
        }else {
            //更新
            saveConfig(id, uiBean.isShowAllSubItems());
        }
        return uiBean;
    }

    @Override
    public void onUiBeanUpdated(HomeItemUiBean bean) {
        // The flag is saved before the base class handles the update.
        saveConfig(bean.getId(), bean.isShowAllSubItems());
        super.onUiBeanUpdated(bean);
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
    }


}
