/*
 * Keeps the home screen's item list in step with the regular devices, regular groups, Bluetooth
 * mesh sub-devices and mesh groups that callers hand in. Whole lists come in through
 * updateMyDevices, updateMeshSubDevs and updateMeshGroups, and single changes through
 * updateOnlineStatus and updateDpStatus. The stored lists are turned into HomeItemUiBean entries
 * in uiBeanList, keyed by a prefixed id such as "dev-"+devId or "group-"+groupId. The same key
 * indexes operateBeanMap, which holds the per-item operate data that the presenter reads when an
 * item is tapped. rebuildUiBeanList fixes the display order, and clearStaleUiBeans then drops
 * entries whose source bean is gone. getDataByUiBean maps an item back to its bean.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Log;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.sdk.TuyaBlueMesh;
import com.tuya.smart.sdk.TuyaUser;
import com.tuya.smart.sdk.bean.BlueMeshBean;
import com.tuya.smart.sdk.bean.BlueMeshGroupBean;
import com.tuya.smart.sdk.bean.BlueMeshSubDevBean;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.syteno.stencil.R;
import com.syteno.stencil.bean.DeviceOperateBean;
import com.syteno.stencil.bean.DpOperateBean;
import com.syteno.stencil.utils.DeviceUtils;
import com.syteno.stencil.utils.EnvUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeviceListCache {
    /**
     * The four source lists are replaced as a whole by updateMyDevices, setMeshSubDevs and
     * setMeshGroups. After replacement, each list is sorted newest first.
     */
    protected List<DeviceBean> deviceList = new ArrayList<>();
    protected List<GroupBean> groupList = new ArrayList<>();
    protected List<BlueMeshSubDevBean> subDevList = new ArrayList<>();
    protected List<BlueMeshGroupBean> meshGroupList = new ArrayList<>();
    /**
     * getUiBeanList hands out this field itself, so the caller sees every later insert, move and
     * removal made here.
     */
    protected List<HomeItemUiBean> uiBeanList = new ArrayList<>();

    /**
     * Created on first need by getMeshDevice from the first mesh the SDK reports, then reused.
     */
    protected BlueMeshDevice meshDevice;
    /**
     * Filled only by updateDeviceUiBean, so mesh items and the scene header never have an entry
     * here and getOperateBean returns null for them.
     */
    private Map<String, DeviceOperateBean> operateBeanMap = new HashMap<>();

    public List<HomeItemUiBean> getUiBeanList() {
        return uiBeanList;
    }

    /**
     * Calling getMeshDevice here sets meshDevice up front whenever the SDK already has a mesh.
     */
    public DeviceListCache() {
        getMeshDevice();
    }

    /**
     * Only regular devices are searched, and only the first match is changed. A full rebuild
     * follows only when a match is found.
     */
    public void updateOnlineStatus(String devId, boolean online) {
        Log.e("lele", "updateDeviceOnlineStatus");
        boolean hasFound = false;
        for (DeviceBean bean : deviceList) {
            if (bean.getDevId().equals(devId)) {
                hasFound = true;
                bean.setIsOnline(online);
                break;
            }
        }
        if (hasFound) {
            rebuildUiBeanList();
        } else {
            Log.d("HomeDataTransferlele", "cache not found..");
        }
    }

    /**
     * The fresh SDK bean goes back in at the same index so the time-sorted order and the display
     * positions stay put. The rebuild runs even when the id is not cached.
     */
    public void updateDpStatus(String devId) {
        Log.e("lele", "updateDpStatus:" + devId);
        int deviceIndex = -1;
        for (int i = 0; i < deviceList.size(); i++) {
            if (deviceList.get(i).getDevId().equals(devId)) {
                deviceIndex = i;
                break;
            }
        }
        if (deviceIndex != -1) {
            DeviceBean deviceBean = TuyaUser.getDeviceInstance().getDev(devId);
            deviceList.remove(deviceIndex);
            deviceList.add(deviceIndex, deviceBean);
        }
        rebuildUiBeanList();
    }

    /**
     * Subclasses return true to reserve index 0 for a scene item. clearStaleUiBeans always keeps
     * the "scene-" id for that slot.
     */
    protected boolean hasSceneHeader() {
        return false;
    }

    /**
     * Lays items out as mesh groups, then mesh sub-devices, then groups, then devices. Example:
     * with a header, 2 mesh groups, 1 sub-device, 1 group and 3 devices, the mesh groups land at 1
     * and 2, the sub-device at 3, the group at 4 and the devices at 5, 6 and 7.
     */
    private void rebuildUiBeanList() {
        L.e("lele", "updateDevGroupCacheData");
        int position = 0;
        if (hasSceneHeader()) {
            position = 1;
        }
        for (int i = 0; i < meshGroupList.size(); i++) {/*蓝牙mesh组设备的更新*/
            BlueMeshGroupBean blueMeshGroupBean = meshGroupList.get(i);
            addMeshGroupUiBean(blueMeshGroupBean, position);
            position++;
        }
        for (int i = 0; i < subDevList.size(); i++) {/*蓝牙子设备的更新*/
            BlueMeshSubDevBean subDevBean = subDevList.get(i);
            addMeshSubDevUiBean(subDevBean, position);
            position++;
        }
        for (int i = 0; i < groupList.size(); i++) {
            GroupBean groupBean = groupList.get(i);
            addGroupUiBean(groupBean, position);
            position++;
        }
        // position is not advanced in this loop, so each device's slot is i+position.
        for (int i = 0; i < deviceList.size(); i++) {
            DeviceBean deviceBean = deviceList.get(i);
            updateDeviceUiBean(deviceBean, deviceBean.getName(), buildDevIdKey(deviceBean), -1, i + position);
        }
        // The add and update calls above only insert or refresh entries. Items whose source bean
        // vanished stay in the list until this pass removes them.
        clearStaleUiBeans();
    }

    /**
     * Any element that is not a GroupBean is cast to DeviceBean, so another type throws
     * ClassCastException. Clearing the mesh lists here means the clearStaleUiBeans run inside
     * rebuild drops the mesh items until updateMeshSubDevs or updateMeshGroups supplies them
     * again.
     */
    public void updateMyDevices(List<Object> myDevices) {
        deviceList.clear();
        groupList.clear();
        subDevList.clear();
        meshGroupList.clear();
        for (Object bean : myDevices) {
            if (bean instanceof GroupBean) {
                groupList.add((GroupBean) bean);
            } else {
                deviceList.add((DeviceBean) bean);
            }
        }
        // Sorts in descending order of getTime, newest first. Collections.sort is stable, so beans
        // with equal times keep their input order.
        Collections.sort(deviceList, new Comparator() {
            public int compare(Object lhs, Object rhs) {
                return compareDevicesByTime((DeviceBean) lhs, (DeviceBean) rhs);
            }

            public int compareDevicesByTime(DeviceBean left, DeviceBean right) {
                if (left.getTime() > right.getTime()) {
                    return -1;
                } else if (left.getTime() == right.getTime()) {
                    return 0;
                } else {
                    return 1;
                }
            }
        });
        // Groups use the same newest-first rule as devices.
        Collections.sort(groupList, new Comparator() {
            public int compare(Object lhs, Object rhs) {
                return compareGroupsByTime((GroupBean) lhs, (GroupBean) rhs);
            }

            public int compareGroupsByTime(GroupBean left, GroupBean right) {
                if (left.getTime() > right.getTime()) {
                    return -1;
                } else if (left.getTime() == right.getTime()) {
                    return 0;
                } else {
                    return 1;
                }
            }
        });
        rebuildUiBeanList();
    }

    /**
     * Builds the list of every id that still has a source bean, then removes from uiBeanList and
     * operateBeanMap any entry not in that list.
     */
    protected void clearStaleUiBeans() {
        List<String> idList = new ArrayList<>();
        idList.add("scene-");
        for (GroupBean groupBean : groupList) {
            idList.add(buildGroupIdKey(groupBean));
        }
        for (BlueMeshGroupBean groupBean : meshGroupList) {
            idList.add("group-" + groupBean.getId());
        }
        for (DeviceBean deviceBean : deviceList) {
            idList.add(buildDevIdKey(deviceBean));
        }
        for (BlueMeshSubDevBean blueMeshSubDevBean : subDevList) {
            idList.add("dev-" + blueMeshSubDevBean.getDevId());
        }
        List<HomeItemUiBean> clearList = new ArrayList<>();
        for (HomeItemUiBean curBean : uiBeanList) {
            if (!idList.contains(curBean.getId())) {
                clearList.add(curBean);
            }
        }
        if (!clearList.isEmpty()) {
            uiBeanList.removeAll(clearList);
        }

        // The stale keys are collected before any removal, because removing from the map while
        // iterating its keySet would throw ConcurrentModificationException.
        List<String> clearIdList = new ArrayList<>();
        for (String id : operateBeanMap.keySet()) {
            if (!idList.contains(id)) {
                clearIdList.add(id);
            }
        }
        if (!clearIdList.isEmpty()) {
            for (String id : clearIdList) {
                operateBeanMap.remove(id);
            }
        }
    }

    private String buildDevIdKey(DeviceBean bean) {
        return "dev-" + bean.getDevId();
    }

    private String buildGroupIdKey(GroupBean bean) {
        return "group-" + bean.getId();
    }

    /**
     * For a regular item it returns the cached bean. For a mesh item it returns a new DeviceBean
     * built from the item, with supportGroup marking a mesh group versus a sub-device. It returns
     * null for other ids such as "scene-" or when nothing matches.
     */
    public Object getDataByUiBean(HomeItemUiBean item) {
        Object ret = null;
        if (item.getId().startsWith("dev-")) {
            // Strips the prefix, so "dev-abc" becomes "abc".
            String devId = item.getId().substring("dev-".length(), item.getId().length());
            if (!item.isMesh()) {
                for (DeviceBean bean : deviceList) {
                    if (TextUtils.equals(devId, bean.getDevId())) {
                        ret = bean;
                        break;
                    }
                }
            } else {
                DeviceBean bean = new DeviceBean();
                bean.setSupportGroup(false);
                bean.setDevId(devId);
                bean.setName(item.getTitle());
                ret = bean;
            }

        } else if (item.getId().startsWith("group-")) {
            String groupId = item.getId().substring("group-".length(), item.getId().length());

            if (!item.isMesh()) {
                for (GroupBean bean : groupList) {
                    // Group ids are numeric, so the comparison is made on their decimal string
                    // form.
                    if (TextUtils.equals(groupId, String.valueOf(bean.getId()))) {
                        ret = bean;
                        break;
                    }
                }
            } else {
                DeviceBean bean = new DeviceBean();
                bean.setSupportGroup(true);
                // The mesh group's numeric id is stored as devId. onExtendClick parses it back
                // with Long.parseLong.
                bean.setDevId(groupId);
                bean.setName(item.getTitle());
                ret = bean;
            }
        }

        return ret;
    }

    public HomeItemUiBean findUiBean(String id) {
        HomeItemUiBean findItem = null;
        for (HomeItemUiBean bean : uiBeanList) {
            if (bean.getId().equals(id)) {
                findItem = bean;
                break;
            }
        }
        return findItem;
    }

    /**
     * A newly created bean is appended at the end of the list. updateDeviceUiBean then moves it to
     * its slot.
     */
    protected HomeItemUiBean getOrCreateUiBean(String id) {
        HomeItemUiBean uiBean = findUiBean(id);
        if (uiBean == null) {
            uiBean = new HomeItemUiBean();
            uiBean.setId(id);
            uiBeanList.add(uiBean);
        }
        return uiBean;
    }

    /**
     * When DeviceUtils.getDeviceFromGroup yields a device, the group is rendered like that device
     * under the group's name and id. Otherwise any old entry is swapped for an offline entry that
     * has only a title.
     */
    private HomeItemUiBean addGroupUiBean(GroupBean groupBean, int insertPos) {
        DeviceBean deviceBean = DeviceUtils.getDeviceFromGroup(groupBean);
        String id = buildGroupIdKey(groupBean);
        HomeItemUiBean uiBean;
        if (deviceBean != null) {
            uiBean = updateDeviceUiBean(deviceBean, groupBean.getName(), id, groupBean.getId(), insertPos);
        } else {
            removeUiBeanById(id);
            uiBean = new HomeItemUiBean();
            uiBean.setId(id);
            uiBean.setTitle(groupBean.getName());
            uiBean.setOnline(false);
            // insertPos must not exceed the list size, or ArrayList.add throws
            // IndexOutOfBoundsException.
            uiBeanList.add(insertPos, uiBean);
        }
        return uiBean;
    }

    public HomeItemUiBean addMeshGroupUiBean(BlueMeshGroupBean groupBean, int insertPos) {

        // Built the same way as buildGroupIdKey, so mesh groups and regular groups share the
        // "group-" key space.
        String id = "group-" + String.valueOf(groupBean.getId());/*针对蓝牙Mesh的多组控制，id需要在这里进行转换*/
        removeUiBeanById(id);
        HomeItemUiBean uiBean = new HomeItemUiBean();
        uiBean.setId(id);
        uiBean.setTitle(groupBean.getName());
        // Mesh groups are always shown as online.
        uiBean.setOnline(true);
        uiBean.setMesh(true);/*是蓝牙的mesh设备*/

        boolean isFound = false;/*采用查找然后更新的方式，否则直接添加在列表*/
        for (HomeItemUiBean oldUibean : uiBeanList) {
            if (oldUibean.getId().equals(uiBean.getId())) {
                isFound = true;
                oldUibean.setTitle(uiBean.getTitle());
                oldUibean.setOnline(uiBean.isOnline());
            }
        }

        if (!isFound) {
            uiBeanList.add(insertPos, uiBean);
        }
        return uiBean;
    }

    /**
     * Without a Wi-Fi module, the item is online when the sub-device is locally online. It is
     * cloud-online only when the gateway mesh is cloud-online and the Bluetooth module reports
     * online. When the SDK has no mesh, both flags keep their defaults.
     */
    public HomeItemUiBean addMeshSubDevUiBean(BlueMeshSubDevBean subDevBean, int insertPos) {

        String id = "dev-" + subDevBean.getDevId();/*针对蓝牙Mesh的多子设备进行控制*/
        removeUiBeanById(id);
        HomeItemUiBean uiBean = new HomeItemUiBean();
        uiBean.setId(id);
        uiBean.setTitle(subDevBean.getName());
        uiBean.setMesh(true);/*是蓝牙的mesh设备*/
        uiBean.setIconUrl(subDevBean.getIconUrl());/*使用mesh图标*/

        if (subDevBean.getModuleMap().getWifi() == null) {/*没有wifi模块时，使用蓝牙字段判断*/
            // getMeshDevice also creates meshDevice if needed, so meshDevice is non-null on the
            // next line.
            if (getMeshDevice() != null) {//网络判断由网关的mesh在线和设备的mesh在线进行判断
                uiBean.setOnline(subDevBean.isLocalOnline());//在线的图标应该是从局域网方式获取到的
                uiBean.setWifiOnline(meshDevice.isCloudOnline() && subDevBean.getModuleMap().getBluetooth().getIsOnline());
            }
        } else {

            // With a Wi-Fi module present, that module's online flag is used as the cloud state.
            boolean clondOnLine = subDevBean.getModuleMap().getWifi().getIsOnline();

            uiBean.setOnline(subDevBean.isLocalOnline());
            uiBean.setWifiOnline(clondOnLine);
        }

        boolean isFound = false;/*采用查找然后更新的方式，否则直接添加在列表*/
        for (HomeItemUiBean oldUibean : uiBeanList) {
            if (oldUibean.getId().equals(uiBean.getId())) {
                isFound = true;
                oldUibean.setTitle(uiBean.getTitle());
                oldUibean.setOnline(uiBean.isOnline());
            }
        }

        if (!isFound) {
            uiBeanList.add(insertPos, uiBean);
        }

        return uiBean;
    }

    /**
     * Uses the same online rules as addMeshSubDevUiBean, but takes the cloud state from the
     * mMeshDevice argument. getMeshDevice() here only checks that a mesh exists. It does not
     * rebuild or prune the list.
     */
    public void updateMeshSubDevs(List<BlueMeshSubDevBean> dataList, BlueMeshDevice mMeshDevice) {
        if (dataList == null) {
            return;
        }

        setMeshSubDevs(dataList);
        for (int i = 0; i < subDevList.size(); i++) {

            BlueMeshSubDevBean subDevBean = subDevList.get(i);
            String id = "dev-" + subDevBean.getDevId();/*针对蓝牙Mesh的多子设备进行控制*/
            removeUiBeanById(id);
            HomeItemUiBean uiBean = new HomeItemUiBean();
            uiBean.setId(id);
            uiBean.setTitle(subDevBean.getName());
            uiBean.setIconUrl(subDevBean.getIconUrl());//使用mesh图标
            if (subDevBean.getModuleMap().getWifi() == null) {/*没有wifi模块时，使用蓝牙字段判断*/
                if (getMeshDevice() != null) {//网络判断由网关的mesh在线和设备的mesh在线进行判断
                    uiBean.setOnline(subDevBean.isLocalOnline());//在线的图标应该是从局域网方式获取到的
                    uiBean.setWifiOnline(mMeshDevice.isCloudOnline() && subDevBean.getModuleMap().getBluetooth().getIsOnline());
                    L.d("lele", "updateHomeItemUIBean  isLocalOnline:" + subDevBean.isLocalOnline() + " clondOnLine: " + mMeshDevice.isCloudOnline() + "   BluetoothOnline:" + subDevBean.getModuleMap().getBluetooth().getIsOnline());
                }
            } else {

                boolean clondOnLine = subDevBean.getModuleMap().getWifi().getIsOnline();

                uiBean.setOnline(subDevBean.isLocalOnline());
                uiBean.setWifiOnline(clondOnLine);
                L.d("lele", "updateHomeItemUIBean  isLocalOnline:" + subDevBean.isLocalOnline() + " clondOnLine: " + clondOnLine);
            }

            uiBean.setMesh(true);/*是蓝牙的mesh设备*/
            boolean isFound = false;/*采用查找然后更新的方式，否则直接添加在列表*/
            for (HomeItemUiBean oldUibean : uiBeanList) {
                if (oldUibean.getId().equals(uiBean.getId())) {
                    isFound = true;
                    oldUibean.setTitle(uiBean.getTitle());
                    oldUibean.setOnline(uiBean.isOnline());
                }
            }
            if (!isFound) {
                // Inserts at i, counted from the head of uiBeanList, with no offset for a scene
                // header or mesh groups.
                uiBeanList.add(i, uiBean);
            }
        }
    }

    /**
     * Replaces the mesh groups and places each one at index i from the head of the list. Like
     * updateMeshSubDevs, it neither rebuilds nor prunes.
     */
    public void updateMeshGroups(List<BlueMeshGroupBean> dataList) {
        if (dataList == null) {
            return;
        }
        setMeshGroups(dataList);
        for (int i = 0; i < meshGroupList.size(); i++) {
            BlueMeshGroupBean blueMeshGroupBean = meshGroupList.get(i);
            String id = "group-" + String.valueOf(blueMeshGroupBean.getId());/*针对蓝牙Mesh的多组控制，id需要在这里进行转换*/
            removeUiBeanById(id);
            HomeItemUiBean uiBean = new HomeItemUiBean();
            uiBean.setId(id);
            uiBean.setTitle(blueMeshGroupBean.getName());
            uiBean.setOnline(true);
            uiBean.setMesh(true);/*是蓝牙的mesh设备*/
            boolean isFound = false;/*采用查找然后更新的方式，否则直接添加在列表*/
            for (HomeItemUiBean oldUibean : uiBeanList) {
                if (oldUibean.getId().equals(uiBean.getId())) {
                    isFound = true;
                    oldUibean.setTitle(uiBean.getTitle());
                    oldUibean.setOnline(uiBean.isOnline());
                }
            }
            if (!isFound) {
                uiBeanList.add(i, uiBean);
            }
        }
    }

    /**
     * Removes only the first entry with this id.
     */
    private void removeUiBeanById(String id) {
        HomeItemUiBean desBean = null;
        for (HomeItemUiBean curBean : uiBeanList) {
            if (id.equals(curBean.getId())) {
                desBean = curBean;
                break;
            }
        }
        if (desBean != null) {
            uiBeanList.remove(desBean);
        }
    }

    public DeviceOperateBean getOperateBean(String id) {
        return operateBeanMap.get(id);
    }

    /**
     * Returns null when deviceOperateBean is null or when no dp has this id.
     */
    public DpOperateBean findDpOperateBean(DeviceOperateBean deviceOperateBean, String dpId) {
        DpOperateBean ret = null;
        if (deviceOperateBean != null) {
            List<DpOperateBean> dpOperateBeanList = deviceOperateBean.getDpOperateBeanList();
            for (DpOperateBean operateBean : dpOperateBeanList) {
                if (operateBean.getDpId().equals(dpId)) {
                    ret = operateBean;
                    break;
                }
            }
        }
        return ret;
    }

    /**
     * Turns at most the first 4 dps into sub-items. Each sub-item gets the item's id as parentId,
     * which onSubItemClick uses to find this operate bean again. Each dp gets groupId, so a later
     * publish goes to the group when groupId is not -1 and to the device otherwise.
     */
    private DeviceOperateBean buildDpUiBeans(DeviceBean deviceBean, String id, long groupId, HomeItemUiBean uiBean) {
        DeviceOperateBean operateBean = new DeviceOperateBean(deviceBean, groupId);

        if (operateBean.hasDpOperate()) {
            List<HomeItemDeviceUiBean> deviceUiBeanList = new ArrayList<>();
            int maxListSize = operateBean.getDpOperateBeanList().size();
            // Example: with 6 dps, only indexes 0 to 3 are shown.
            if (maxListSize > 4) {
                maxListSize = 4;
            }
            for (int i = 0; i < maxListSize; i++) {
                DpOperateBean dpOperateBean = (DpOperateBean) operateBean.getDpOperateBeanList().get(i);
                dpOperateBean.setGroupId(groupId);
                HomeItemDeviceUiBean deviceUiBean = new HomeItemDeviceUiBean();
                String iconContent = EnvUtils.getIconFontContent(dpOperateBean.getIconFont());
                deviceUiBean.setIconFontContent(iconContent);
                deviceUiBean.setSwitchStatus(operateBean.getSwitchStatus());
                deviceUiBean.setStatus(dpOperateBean.getStatus());
                deviceUiBean.setTitle(dpOperateBean.getName());
                deviceUiBean.setParentId(id);
                deviceUiBean.setOnline(uiBean.isOnline());
                deviceUiBean.setId(dpOperateBean.getDpId());
                deviceUiBean.setIndex(i);
                deviceUiBeanList.add(deviceUiBean);
            }
            uiBean.setDeviceUiBeanList(deviceUiBeanList);
        } else {
            uiBean.setDeviceUiBeanList((List<HomeItemDeviceUiBean>) null);
        }

        // Only the statuses 0, 1 and 2 are copied. Any other value leaves the item's previous
        // switch status unchanged.
        switch (operateBean.getSwitchStatus()) {
            case 0:
                uiBean.setSwitchStatus(0);
                break;
            case 1:
                uiBean.setSwitchStatus(1);
                break;
            case 2:
                uiBean.setSwitchStatus(2);
                break;
            default:
                break;
        }
        return operateBean;
    }

    /**
     * A groupId of -1 marks a plain device, whose online state comes from the bean. Any other
     * value is looked up as a group through the SDK.
     */
    protected HomeItemUiBean updateDeviceUiBean(DeviceBean deviceBean, String name, String id, long groupId, int insertPos) {
        HomeItemUiBean uiBean = getOrCreateUiBean(id);

        uiBean.setIconUrl(deviceBean.getIconUrl());
        uiBean.setTitle(name);
        if (groupId != -1) {
            uiBean.setOnline(isGroupOnline(groupId));
        } else {
            uiBean.setOnline(deviceBean.getIsOnline().booleanValue());
        }
        uiBean.setShared(deviceBean.getIsShare().booleanValue());

        DeviceOperateBean operateBean = buildDpUiBeans(deviceBean, id, groupId, uiBean);

        // An offline item with a non-zero switch status is forced to -1.
        if (!uiBean.isOnline() && operateBean.getSwitchStatus() != 0) {
            uiBean.setSwitchStatus(-1);
        }

        if (operateBeanMap.containsKey(id)) {
            operateBeanMap.remove(id);
        }
        // Replaces any earlier operate bean for this id, so the presenter always reads the data
        // from the latest rebuild.
        operateBeanMap.put(id, operateBean);

        // Removing before inserting keeps a single entry per id. It also shrinks the list, so
        // insertPos stays a valid index.
        uiBeanList.remove(uiBean);
        uiBeanList.add(insertPos, uiBean);
        return uiBean;
    }

    /**
     * Returns false when the SDK has no group with this id.
     */
    private static boolean isGroupOnline(long groupId) {
        GroupBean groupBean = TuyaUser.getDeviceInstance().getGroupBean(groupId);
        return groupBean != null ? DeviceUtils.isGroupOnline(groupBean) : false;
    }

    /**
     * An empty hook for subclasses.
     */
    public void onUiBeanUpdated(HomeItemUiBean bean) {

    }

    /**
     * Removes the item for every old sub-device, whether or not it appears in the new list. It
     * then replaces the list and sorts it by active time, latest first. updateMeshSubDevs
     * recreates the items afterwards.
     */
    public void setMeshSubDevs(List<BlueMeshSubDevBean> list) {
        for (BlueMeshSubDevBean oldData : subDevList) {
            for (BlueMeshSubDevBean newData : list) {
                if (oldData.getDevId().equals(newData.getDevId())) {
                    break;
                }
            }
            removeUiBeanById("dev-" + oldData.getDevId());
        }
        subDevList.clear();
        subDevList.addAll(list);

        Collections.sort(subDevList, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return compareSubDevsByActiveTime((BlueMeshSubDevBean) o1, (BlueMeshSubDevBean) o2);
            }

            public int compareSubDevsByActiveTime(BlueMeshSubDevBean left, BlueMeshSubDevBean right) {
                if (left.getActiveTime() > right.getActiveTime()) {
                    return -1;
                } else {
                    return 1;
                }
            }
        });
    }

    /**
     * Works the same way as setMeshSubDevs, but for mesh groups, sorted by time with the latest
     * first.
     */
    public void setMeshGroups(List<BlueMeshGroupBean> list) {
        for (BlueMeshGroupBean oldData : meshGroupList) {
            for (BlueMeshGroupBean newData : list) {
                if (oldData.getId() == newData.getId()) {
                    break;
                }
            }
            removeUiBeanById("group-" + oldData.getId());
        }
        meshGroupList.clear();
        meshGroupList.addAll(list);
        Collections.sort(meshGroupList, new Comparator() {
            public int compare(Object lhs, Object rhs) {
                return compareMeshGroupsByTime((BlueMeshGroupBean) lhs, (BlueMeshGroupBean) rhs);
            }

            public int compareMeshGroupsByTime(BlueMeshGroupBean left, BlueMeshGroupBean right) {
                if (left.getTime() > right.getTime()) {
                    return -1;
                } else {
                    return 1;
                }
            }
        });
    }


    /**
     * Returns null whenever the SDK reports no mesh, even if meshDevice was built earlier. Only
     * the first mesh is used, and its device object is built once.
     */
    public BlueMeshDevice getMeshDevice() {

        BlueMeshDevice device = null;
        List<BlueMeshBean> meshList = TuyaBlueMesh.getMeshInstance().getBlueMeshList();
        if (!meshList.isEmpty()) {
            if (meshDevice == null) {
                meshDevice = new BlueMeshDevice(meshList.get(0).getMeshId());
            }
            device = meshDevice;
        }
        return device;
    }

    /**
     * An empty hook for subclasses.
     */
    public void onRefresh() {

    }

    /**
     * Holds five scene backgrounds that pair by index with sceneIconResIds.
     */
    protected int[] sceneBgResIds = {
            R.drawable.ty_list_home, R.drawable.ty_list_go_out, R.drawable.ty_list_morning,
            R.drawable.ty_list_sleep, R.drawable.ty_list_default_scene
    };

    protected int[] sceneIconResIds = {
            R.drawable.ty_list_icon_home, R.drawable.ty_list_icon_goout, R.drawable.ty_list_icon_getup,
            R.drawable.ty_list_icon_sleep, R.drawable.ty_list_icon_custom
    };
}
