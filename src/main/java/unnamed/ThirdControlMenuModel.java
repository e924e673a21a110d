/*
 * Builds the option menus and the third-party control list for a device or a group. getMenus maps
 * an integer menu type to one of seven builders. Each builder fills one or two sections of
 * IMenuBean rows, with titles from string resources and R.id action ids turned into strings, and
 * converts the sections to MenuBean through MenuUtils. Third-party rows and controls depend on
 * PanelAttributeConfig checks made against the device that devId looks up.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.bean.ThirdControlBean;
import com.tuya.smart.panel.base.model.IThirdControlPanelMore;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.TuyaUser;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.syteno.stencil.bean.IMenuBean;
import com.syteno.stencil.bean.MenuBean;
import com.syteno.stencil.config.PanelAttributeConfig;
import com.syteno.stencil.utils.MenuUtils;

import java.util.ArrayList;
import java.util.List;

public class ThirdControlMenuModel extends BaseModel implements IThirdControlPanelMore {
    public ThirdControlMenuModel(Context context) {
        super(context);
    }

    /**
     * Type 5 and any unknown type fall to default and return the empty list created above, never
     * null. For example, menuType 6 returns the owner menus: two sections holding three rows and
     * one row.
     */
    @Override
    public List<MenuBean> getMenus(Context context, String devId, int menuType, String devname) {
        List<MenuBean> result = new ArrayList<>();
        switch (menuType) {
            case 1:
                result = buildFullMenus(context, devId, devname);
                break;
            case 2:
                result = buildFullMenusWithGroup(context, devId, devname);
                break;
            case 3:
                result = buildGroupMenus(context, devId, devname);
                break;
            case 4:
                result = buildSharedFromMenus(devId, devname);
                break;
            case 6:
                result = buildOwnerMenus(devId, devname);
                break;
            case 7:
                result = buildGroupMenusBasic(context, devId, devname);
                break;
            case 8:
                result = buildLimitedMenus(devId, devname);
                break;
            default:

                break;
        }

        return result;
    }

    /**
     * Used for type 6: rename, information and group creation in the first section, and check
     * update alone in the second. devId is not read.
     */
    private List<MenuBean> buildOwnerMenus(String devId, String devname) {

        ArrayList<IMenuBean> menuBeans = new ArrayList<>();
        // The four-argument form puts devname next to the title as the row's second value. Rows
        // built with three arguments carry only a title, the flag string and the action id.
        menuBeans.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.rename_device), devname, "1", String.valueOf(R.id.action_rename)));
        menuBeans.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_equipment_information), "1", String.valueOf(R.id.action_dev_info)));
        menuBeans.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.group_create), "1", String.valueOf(R.id.action_add_group)));

        ArrayList<IMenuBean> menuBeans2 = new ArrayList<>();
        menuBeans2.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.check_update), "1", String.valueOf(R.id.action_check_update)));

        ArrayList<ArrayList<IMenuBean>> menuList1 = new ArrayList<>();
        menuList1.add(menuBeans);
        menuList1.add(menuBeans2);
        return MenuUtils.IMenuBeansChangeToMenuBeans(menuList1);
    }

    /**
     * Used for type 8. It matches the owner menus except that the group-creation row is left out.
     */
    private List<MenuBean> buildLimitedMenus(String devId, String devname) {

        ArrayList<IMenuBean> menuBeans = new ArrayList<>();
        menuBeans.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.rename_device), devname, "1", String.valueOf(R.id.action_rename)));
        menuBeans.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_equipment_information), "1", String.valueOf(R.id.action_dev_info)));

        ArrayList<IMenuBean> menuBeans2 = new ArrayList<>();
        menuBeans2.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.check_update), "1", String.valueOf(R.id.action_check_update)));

        ArrayList<ArrayList<IMenuBean>> menuList1 = new ArrayList<>();
        menuList1.add(menuBeans);
        menuList1.add(menuBeans2);
        return MenuUtils.IMenuBeansChangeToMenuBeans(menuList1);

    }

    /**
     * Reached only through addThirdPartyMenus.
     */
    private static void addEchoMenu(ArrayList<IMenuBean> menuBeans) {
        menuBeans.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.menu_title_echo), "1", String.valueOf(R.id.action_echo)));
    }

    /**
     * Used for type 1: rename, network check, share and information in the first section, then
     * feedback and check update in the second.
     */
    private static List<MenuBean> buildFullMenus(Context context, String devId,
                                                 String devname) {
        ArrayList<IMenuBean> menuBeans = new ArrayList<>();
        menuBeans.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.rename_device), devname, "1", String.valueOf(R.id.action_rename)));
        // Unlike the other rows, this one passes an empty title and puts the network-check text in
        // the second argument.
        menuBeans.add(new IMenuBean("", TuyaSdk.getApplication().getString(R.string.ty_device_network_check_immediately), "1", String.valueOf(R.id.action_dev_network_check)));
        menuBeans.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.menu_title_share), "1", String.valueOf(R.id.action_share)));
        menuBeans.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_equipment_information), "1", String.valueOf(R.id.action_dev_info)));
        DeviceBean dev = TuyaUser.getDeviceInstance().getDev(devId);

        ArrayList<IMenuBean> menuBeans2 = new ArrayList<>();
        menuBeans2.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.feedback_title), "1", String.valueOf(R.id.action_feedback)));
        menuBeans2.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.check_update), "1", String.valueOf(R.id.action_check_update)));

        ArrayList<ArrayList<IMenuBean>> menuList1 = new ArrayList<>();
        menuList1.add(menuBeans);
        menuList1.add(menuBeans2);

        return MenuUtils.IMenuBeansChangeToMenuBeans(menuList1);
    }

    /**
     * Used for type 4, and returns one section only. The second parameter becomes the value of the
     * shared-from row, which is the only row built with the flag "0" instead of "1"; the feedback
     * row passes an explicit null value.
     */
    private static List<MenuBean> buildSharedFromMenus(String devId, String devfrom) {


        ArrayList<IMenuBean> menuBeans = new ArrayList<>();
        menuBeans.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_share_beshared), devfrom, "0", String.valueOf(R.id.action_dev_from)));
        menuBeans.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.feedback_title), null, "1", String.valueOf(R.id.action_feedback)));
        ArrayList<ArrayList<IMenuBean>> menuList1 = new ArrayList<>();
        menuList1.add(menuBeans);

        return MenuUtils.IMenuBeansChangeToMenuBeans(menuList1);
    }


    /**
     * Used for type 2. It has the same rows as buildFullMenus, plus group creation at the end of
     * the first section.
     */
    private static List<MenuBean> buildFullMenusWithGroup(Context context, String devId,
                                                          String devname) {
        ArrayList<IMenuBean> menuBeans = new ArrayList<>();
        menuBeans.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.rename_device), devname, "1", String.valueOf(R.id.action_rename)));
        menuBeans.add(new IMenuBean("", TuyaSdk.getApplication().getString(R.string.ty_device_network_check_immediately), "1", String.valueOf(R.id.action_dev_network_check)));
        menuBeans.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.menu_title_share), "1", String.valueOf(R.id.action_share)));
        menuBeans.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_equipment_information), "1", String.valueOf(R.id.action_dev_info)));
        menuBeans.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.group_create), "1", String.valueOf(R.id.action_add_group)));
        DeviceBean dev = TuyaUser.getDeviceInstance().getDev(devId);

        ArrayList<IMenuBean> menuBeans2 = new ArrayList<>();
        menuBeans2.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.feedback_title), "1", String.valueOf(R.id.action_feedback)));
        menuBeans2.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.check_update), "1", String.valueOf(R.id.action_check_update)));

        ArrayList<ArrayList<IMenuBean>> menuList1 = new ArrayList<>();
        menuList1.add(menuBeans);
        menuList1.add(menuBeans2);
        return MenuUtils.IMenuBeansChangeToMenuBeans(menuList1);
    }

    /**
     * Used for type 3, and the only menu builder that adds third-party rows. They are appended
     * after the edit row, so they stay in the first section, while feedback forms the second
     * section.
     */
    private static List<MenuBean> buildGroupMenus(Context context, String devId, String name) {
        ArrayList<IMenuBean> menuBeans = new ArrayList<>();
        menuBeans.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.group_rename), name, "1", String.valueOf(R.id.action_group_rename)));
        menuBeans.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.menu_title_share), "1", String.valueOf(R.id.action_share)));
        menuBeans.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.group_edit_devices), "1", String.valueOf(R.id.action_edit_group)));
        // dev is null when getDev finds nothing for the id, and it is passed on to the
        // PanelAttributeConfig checks without a null check.
        DeviceBean dev = TuyaUser.getDeviceInstance().getDev(devId);
        addThirdPartyMenus(context, dev, menuBeans);
        ArrayList<IMenuBean> menuBeans2 = new ArrayList<>();
        menuBeans2.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.feedback_title), "1", String.valueOf(R.id.action_feedback)));

        ArrayList<ArrayList<IMenuBean>> menuList1 = new ArrayList<>();
        menuList1.add(menuBeans);
        menuList1.add(menuBeans2);
        return MenuUtils.IMenuBeansChangeToMenuBeans(menuList1);
    }

    /**
     * Used for type 7: a single section with group rename and device editing, and no share,
     * third-party or feedback rows.
     */
    private static List<MenuBean> buildGroupMenusBasic(Context context, String devId, String name) {
        ArrayList<IMenuBean> menuBeans = new ArrayList<>();
        menuBeans.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.group_rename), name, "1", String.valueOf(R.id.action_group_rename)));
        menuBeans.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.group_edit_devices), "1", String.valueOf(R.id.action_edit_group)));

        ArrayList<ArrayList<IMenuBean>> menuList = new ArrayList<>();
        menuList.add(menuBeans);
        return MenuUtils.IMenuBeansChangeToMenuBeans(menuList);
    }

    /**
     * The two checks run independently, so zero, one or both rows are added, and the echo row
     * always comes before the other one.
     */
    private static void addThirdPartyMenus(Context context, DeviceBean dev,
                                           ArrayList<IMenuBean> menuBeans) {
        if (PanelAttributeConfig.isSupportEcho(context, dev)) {
            addEchoMenu(menuBeans);
        }

        if (PanelAttributeConfig.isSupportGoogleHome(context, dev)) {
            addGoogleHomeMenu(menuBeans);
        }
    }

    private static void addGoogleHomeMenu(ArrayList<IMenuBean> menuBeans) {
        menuBeans.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.menu_title_gh), "1", String.valueOf(R.id.action_google_home)));
    }


    /**
     * Nothing to release, because this model holds no listeners or state.
     */
    @Override
    public void onDestroy() {
    }

    @Override
    public List<ThirdControlBean> getThirdControls(Context context, String devId) {
        return buildThirdControls(context, devId);
    }

    /**
     * Each of four PanelAttributeConfig checks adds one control, always in the same order. The
     * list therefore holds between zero and four entries, and is empty rather than null when no
     * check passes.
     */
    private List<ThirdControlBean> buildThirdControls(Context context, String devId) {
        List<ThirdControlBean> listGroup = new ArrayList<>();
        // The same variable is reused, but a new bean is created before each add, so the list
        // never holds one object twice.
        ThirdControlBean thirdControlBean;
        // One lookup serves all four checks.
        DeviceBean dev = TuyaUser.getDeviceInstance().getDev(devId);
        if (PanelAttributeConfig.isSupportEcho(context, dev)) {
            // thirdControlBean is Echo
            thirdControlBean = new ThirdControlBean();
            thirdControlBean.setControlName("Amazon Echo");
            thirdControlBean.setResId(R.drawable.echo);
            thirdControlBean.setClick("1");
            thirdControlBean.setTarget(R.id.action_echo);
            listGroup.add(thirdControlBean);
        }

        if (PanelAttributeConfig.isSupportGoogleHome(context, dev)) {
            // thirdControlBean is Google Home
            thirdControlBean = new ThirdControlBean();
            thirdControlBean.setControlName("Google Home");
            thirdControlBean.setResId(R.drawable.google);
            thirdControlBean.setClick("1");
            thirdControlBean.setTarget(R.id.action_google_home);
            listGroup.add(thirdControlBean);
        }

        if (PanelAttributeConfig.isSupportIFTTT(context, dev)) {
            // thirdControlBean is IFTTT
            thirdControlBean = new ThirdControlBean();
            thirdControlBean.setControlName("IFTTT");
            thirdControlBean.setResId(R.drawable.ifttt);
            thirdControlBean.setClick("1");
            listGroup.add(thirdControlBean);
        }

        if (PanelAttributeConfig.isSupportTmallGenie(context, dev)) {
            // thirdControlBean is Tmall Genie
            thirdControlBean = new ThirdControlBean();
            thirdControlBean.setControlName("Tmall Genie");
            thirdControlBean.setResId(R.drawable.tmall);
            thirdControlBean.setClick("1");
            listGroup.add(thirdControlBean);
        }

        return listGroup;
    }
}
