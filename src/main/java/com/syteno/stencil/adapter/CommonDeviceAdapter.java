/*
 * A list adapter that shows devices (DeviceBean) and groups (GroupBean) in one list. Each row has
 * an icon, a name, a status line, an offline overlay and up to four quick-operation slots. getView
 * picks a holder subclass by item type, and the shared ViewHolder.initData fills the common UI
 * through abstract getters that each subclass implements for its kind of item. The adapter keeps
 * one cached DeviceOperateBean per devId: getDeviceOperateBean creates it lazily, and
 * updateDpStatus drops it so the next bind builds a new one. Every slot click goes through one
 * shared listener, which reads the slot's tag and forwards it to the OnDpOperateClickListener.
 */
package com.syteno.stencil.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.syteno.stencil.R;
import com.syteno.stencil.bean.DeviceOperateBean;
import com.syteno.stencil.bean.DpOperateBean;
import com.syteno.stencil.global.PicassoManager;
import com.syteno.stencil.utils.DeviceUtils;
import com.syteno.stencil.utils.PreferencesUtil;
import com.syteno.stencil.widget.DeviceDpOperateLayout;

import java.util.ArrayList;
import java.util.List;

import unnamed.DisplayUtil;

/**
 * mData holds plain Objects. An item counts as a device only if it is a DeviceBean; every other
 * item is treated as a group and cast to GroupBean in getView.
 */
public class CommonDeviceAdapter extends BaseAdapter {

    /**
     * Both types inflate the same layout, but declaring two types keeps ListView from handing a
     * group row's view, with its GroupViewHolder tag, to a device row.
     */
    protected static final int VIEW_TYPE_COUNT = 2;
    protected static final int VIEW_TYPE_GW = 0;
    protected static final int VIEW_TYPE_GROUP = 1;
    /**
     * A pixel width, compared once in the constructor with DisplayUtil.getScreenWidth. It is not
     * re-checked later.
     */
    private static final int SCREEN_NARROW_LIMIT = 800;
    protected LayoutInflater mInflater;
    protected List<Object> mData;
    protected Context mContext;
    protected OnDpOperateClickListener mOnDpOperateClickListener;
    private boolean mIsScreenNarrow = false;  //是否为窄屏模式(width < 800px)
    private int  mScreenWidth = 0;
    /**
     * The cap for the name TextView. It is the screen width minus DisplayUtil.dip2px(160).
     * initData applies it only when it is positive, so on very small widths the name is left
     * uncapped.
     */
    private int mDeviceNameMaxWidth = -1;

    public CommonDeviceAdapter(Context context, List<Object> beans) {
        this.mContext = context;
        this.mData = beans;
        this.mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The operate-bean cache starts empty and fills as rows are bound.
        this.mDeviceOperateBeanList = new ArrayList<>();
        mScreenWidth = DisplayUtil.getScreenWidth(context);

        if (mScreenWidth < SCREEN_NARROW_LIMIT) {
            this.mIsScreenNarrow = true;
        }

        mDeviceNameMaxWidth = mScreenWidth - DisplayUtil.dip2px(mContext, 160.0F);
    }

    /**
     * Only the first DeviceBean whose devId matches is updated. Groups are never touched here. The
     * list is refreshed only when a match was found.
     */
    public void updateDeviceOnlineStatus(String devId, boolean isOnline) {
        boolean isChange = false;
        for (Object listData : mData) {
            if (listData instanceof DeviceBean && ((DeviceBean)listData).getDevId().equals(devId)) {
                ((DeviceBean)listData).setIsOnline(isOnline);
                isChange = true;
                break;
            }
        }

        if (isChange)
            notifyDataSetChanged();

    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so item ids can't tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // When convertView is non-null, ListView only passes a view that was created for the same
        // getItemViewType, so the cast of its tag below matches the case.
        View v = convertView;

        final Object data = mData.get(position);
        int type = getItemViewType(position);

        switch (type) {
            case VIEW_TYPE_GW:
                GWDevViewHolder gwDevViewHolder;
                if (v == null) {
                    // Inflating with a null parent means the root's layout params from XML are not
                    // applied.
                    v = mInflater.inflate(R.layout.list_common_device_item, null);
                    gwDevViewHolder = new GWDevViewHolder(v);
                    v.setTag(gwDevViewHolder);
                } else {
                    gwDevViewHolder = (GWDevViewHolder) v.getTag();
                }

                // initData resets visibility and content on every call, because the view may still
                // carry state from another row.
                gwDevViewHolder.initData((DeviceBean) data);
                break;

            case VIEW_TYPE_GROUP:

                GroupViewHolder groupViewHolder;
                if (v == null) {
                    v = mInflater.inflate(R.layout.list_common_device_item, null);
                    groupViewHolder = new GroupViewHolder(v);
                    v.setTag(groupViewHolder);
                } else {
                    groupViewHolder = (GroupViewHolder) v.getTag();
                }

                groupViewHolder.initData((GroupBean) data);
                break;

            default:
                break;
        }

        return v;
    }

    @Override
    public int getItemViewType(int position) {
        // Any non-DeviceBean becomes a group row, and getView then casts it to GroupBean. mData
        // should therefore hold only these two kinds.
        if (mData.get(position) instanceof DeviceBean) {
            return VIEW_TYPE_GW;
        } else {
            return VIEW_TYPE_GROUP;
        }
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE_COUNT;
    }

    /**
     * Returns the live list. Changes made through it appear only after notifyDataSetChanged.
     */
    public List<Object> getData() {
        return mData;
    }

    /**
     * Only the list reference is swapped. Cached DeviceOperateBeans for devIds in the old list
     * stay in mDeviceOperateBeanList.
     */
    public void setData(List<Object> beans) {
        mData = beans;
        notifyDataSetChanged();
    }

    /**
     * One listener is shared by all slots. A DpOperateBean tag goes to onDpOperateClick and a
     * DeviceBean tag goes to onNormalClick. A null tag, such as the spare second slot of a "value"
     * dp, or an unset callback makes the click do nothing.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object o = v.getTag();
            if (o == null) return;

            if (mOnDpOperateClickListener == null) return;

                if (o instanceof DpOperateBean) {

                    mOnDpOperateClickListener.onDpOperateClick((DpOperateBean) o);
                } else if (o instanceof DeviceBean)
                    mOnDpOperateClickListener.onNormalClick((DeviceBean) o);
            }

    };


    /**
     * The callback for the adapter's row and slot clicks.
     */
    public interface OnDpOperateClickListener {

        /**
         * 快捷操作点击回调
         *
         * @param dpOperateBean 快捷操作对应的dp 对象数据
         */
        void onDpOperateClick(DpOperateBean dpOperateBean);

        void onNormalClick(DeviceBean deviceBean);

    }

    /**
     * The shared listener reads this field at click time, so setting or clearing it takes effect
     * without rebinding rows.
     */
    public void setOnSwitchClickListener(OnDpOperateClickListener onDpOperateClickListener) {
        this.mOnDpOperateClickListener = onDpOperateClickListener;
    }


    /**
     * One entry per devId, searched linearly. The groupId is used only when an entry is created. A
     * device row and a group whose chosen device has the same devId therefore share whichever
     * entry was created first.
     */
    private List<DeviceOperateBean> mDeviceOperateBeanList;

    /**
     * 设置设备快捷操作 状态
     */
    public void updateDpStatus(String devId) {
        // Removing the entry makes the next bind create a new DeviceOperateBean, so the
        // quick-operation state is rebuilt from the device. devId must not be null. If no entry
        // matches, no refresh happens.
        DeviceOperateBean obj = null;
        for (DeviceOperateBean deviceOperateBean : mDeviceOperateBeanList) {
            if (devId.equals(deviceOperateBean.getDevId())) {
                obj = deviceOperateBean;
                break;
            }
        }

        if (obj != null) {
            mDeviceOperateBeanList.remove(obj);
            notifyDataSetChanged();
        }

    }

    /**
     * A null deviceBean returns null, which dpOperateUIInit treats as "no quick operations".
     * Otherwise it returns the existing entry for the devId, or it creates and caches a new one
     * with this groupId.
     */
    private DeviceOperateBean getDeviceOperateBean(DeviceBean deviceBean, long groupId) {

        DeviceOperateBean obj;
        if (deviceBean != null) {
            obj = null;
            for (DeviceOperateBean deviceOperateBean : mDeviceOperateBeanList) {
                if (deviceBean.getDevId().equals(deviceOperateBean.getDevId())) {
                    obj = deviceOperateBean;
                    break;
                }
            }
            if (obj == null) {
                obj = new DeviceOperateBean(deviceBean, groupId);
                mDeviceOperateBeanList.add(obj);
            }
            return obj;
        }

        return null;
    }

    /**
     * One holder is made per inflated row and reused as the row is recycled. The base class owns
     * the views and the binding logic, and subclasses only supply data for T.
     */
    abstract class ViewHolder<T> {
        protected View contentView;
        /**
         * 设备 图标
         */
        public ImageView tvDeviceIcon;
        public TextView tvDevice;
        private ImageView ivShare;
        private ImageView ivGroup;
        private TextView tvDeviceStatus;
        private ImageView ivRight;
        /**
         * 设备 离线 不可操作浮层
         */
        private View vOffline;
        /**
         * 设备 操作 快捷操作面板
         */
        private View panel1;
        private View panel2;
        /**
         * initDeviceOperateView repoints these four references between the slot views of panel1
         * and panel2.
         */
        private DeviceDpOperateLayout[] dpDeviceOperate; //always 4 operate ,reuse


        /**
         * The dividers between panel1 slots. lineShow changes only the ones at index 1 and 2, from
         * slots 2 and 3.
         */
        private View[] panel1Lines;


        int groupImageWidth;

        public ViewHolder(View view) {
            this.contentView = view;

            tvDeviceIcon = (ImageView) contentView.findViewById(R.id.iv_device_icon);
            tvDevice = (TextView) contentView.findViewById(R.id.tv_device);
            ivShare = (ImageView) contentView.findViewById(R.id.iv_share);
            ivGroup = (ImageView) contentView.findViewById(R.id.iv_group);
            tvDeviceStatus = (TextView) contentView.findViewById(R.id.tv_device_status);
            ivRight = (ImageView) contentView.findViewById(R.id.iv_right);

            vOffline = contentView.findViewById(R.id.v_offline);

            panel1 = contentView.findViewById(R.id.ll_quick_panel_1);
            panel2 = contentView.findViewById(R.id.ll_quick_panel_2);

            dpDeviceOperate = new DeviceDpOperateLayout[4];
            // iv_group must have a drawable in the layout, or getDrawable() returns null here.
            groupImageWidth = ivGroup.getDrawable().getMinimumWidth();

            // layoutRes1 is declared below but is an instance field initializer, so it is already
            // set when the constructor body runs. The holder starts on panel1, which matches
            // isPanel2 = false.
            initDeviceOperateView(layoutRes1);


            panel1Lines = new View[3];
            int[] lines = {R.id.v_panel1_line1, R.id.v_panel1_line2, R.id.v_panel1_line3};
            for (int i = 0; i < lines.length; i++) {
                panel1Lines[i] = contentView.findViewById(lines[i]);
            }
        }

        /**
         * The panel1 slots get no mask background here. In wide mode panelOperateBgSet passes the
         * mask per slot position.
         */
        final int[] layoutRes1 = {R.id.ll_quick_dp1, R.id.ll_quick_dp2, R.id.ll_quick_dp3, R.id.ll_quick_dp4};

        private void initDeviceOperateView(int[] operateLocationRes) {
            for (int i = 0; i < 4; i++) {
                dpDeviceOperate[i] = (DeviceDpOperateLayout) contentView.findViewById(operateLocationRes[i]);
            }
        }

        final int[] layoutRes2 = {R.id.ll_2quick_dp1, R.id.ll_2quick_dp2, R.id.ll_2quick_dp3, R.id.ll_2quick_dp4};
        final int[] layoutRes2MaskBg = {R.drawable.shape_quick_left_mask, R.drawable.shape_quick_right_mask, R.drawable.shape_quick_left_bottom_mask, R.drawable.shape_quick_right_bottom_mask};

        /**
         * Used only when switching to panel2. Each slot gets its fixed mask background at the same
         * index.
         */
        private void initDeviceOperateView(int[] operateLocationRes, int[] operateLocationMask) {
            for (int i = 0; i < 4; i++) {
                dpDeviceOperate[i] = (DeviceDpOperateLayout) contentView.findViewById(operateLocationRes[i]);
                dpDeviceOperate[i].setMaskBgResId(operateLocationMask[i]);
            }
        }

        abstract boolean isShare(T t);

        abstract String getDeviceIconUrl(T t);

        abstract boolean isGroup(T t);

        abstract boolean isOnline(T t);

        abstract String getDeviceName(T t);

        abstract String getConfigDisplay(T t);

        abstract String getConfigDisplayOnline(T t);

        abstract DeviceBean getDeviceBean(T t);

        abstract boolean isOfflineAllowEnter(T t);

        abstract long getGroupId(T t);

        /**
         * Records which panel dpDeviceOperate points at, so the views are looked up again only
         * when the panel actually changes.
         */
        boolean isPanel2 = false;

        public void initData(T t) {//将公共数据封装，将一些方法抽象给子类实现

            PicassoManager.getInstance().load(getDeviceIconUrl(t))
                    .into(tvDeviceIcon);

            // Status and arrow are made visible first, because an earlier bind may have hidden
            // them. The branches below hide them again when needed.
            tvDeviceStatus.setVisibility(View.VISIBLE);
            ivRight.setVisibility(View.VISIBLE);
            ivGroup.setVisibility(isGroup(t) ? View.VISIBLE : View.GONE);
            ivShare.setVisibility(isShare(t) ? View.VISIBLE : View.GONE);


            // A non-positive cap (see mDeviceNameMaxWidth) leaves the TextView's current max width
            // unchanged.
            if (mDeviceNameMaxWidth > 0) {
                tvDevice.setMaxWidth(mDeviceNameMaxWidth);
            }

            tvDevice.setText(getDeviceName(t));

            // The value of isOnline(t) drives both the slot masks, passed on as !isOnline, and the
            // status/overlay branch below.
            boolean isGroup = isOnline(t);

            // For a group this is the device DeviceUtils picks from it. It can be null, which
            // hides the quick panel.
            final DeviceBean deviceBean = getDeviceBean(t);
            dpOperateUIInit(getDeviceOperateBean(deviceBean, getGroupId(t)),
                    deviceBean, isGroup);
            final String configDisplay = getConfigDisplay(t);
            if (isGroup) { //在线
                vOffline.setVisibility(View.GONE);
                // An empty status text hides the status line rather than showing a blank line.
                if (TextUtils.isEmpty(configDisplay)) {
                    tvDeviceStatus.setVisibility(View.GONE);
                } else {
                    //联网表示
                    tvDeviceStatus.setText(configDisplay);
                }
            } else {//不在线
                // An item that may be entered while offline only has its overlay hidden. Its
                // status line and arrow are not changed in this branch.
                if (isOfflineAllowEnter(t)) {
                    vOffline.setVisibility(View.GONE);
                } else {
                    tvDeviceStatus.setText(configDisplay);
                    ivRight.setVisibility(View.INVISIBLE);
                    // The offline overlay is shown here. The right arrow is INVISIBLE so the row
                    // keeps its width.
                    vOffline.setVisibility(View.VISIBLE);
                }
            }
        }


        /**
         * A "value" dp takes two slots and any other type takes one. For [bool, value, enum] this
         * gives 1 + 2 + 1 = 4, which selects panel2 on narrow screens. getType() must not be null.
         */
        private int itemCountsNeed(List<DpOperateBean> dpOperateList) {
            int count = 0;
            for (DpOperateBean dpOperateBean : dpOperateList) {
                if (dpOperateBean.getType().equals("value")) {
                    count += 2;
                } else {
                    count += 1;
                }
            }
            return count;
        }


        /**
         * Only narrow screens switch panels. Wide screens always keep the panel1 slot views. The
         * slot array is repointed only when the needed count crosses 4 in either direction.
         */
        private void dpOperateViewInit4Show(List<DpOperateBean> dpOperateList) {
            if (mIsScreenNarrow) {
                if (itemCountsNeed(dpOperateList) >= 4) {
                    if (isPanel2 == false) {
                        initDeviceOperateView(layoutRes2, layoutRes2MaskBg);
                        isPanel2 = true;
                    }
                } else {
                    if (isPanel2) {
                        initDeviceOperateView(layoutRes1);
                        isPanel2 = false;
                    }
                }
            }
        }

        /**
         * It must be called with the same list as dpOperateViewInit4Show, so the visible panel and
         * the slot references agree.
         */
        private void showDpPanel(List<DpOperateBean> dpOperateList) {
            if (mIsScreenNarrow) {
                if (itemCountsNeed(dpOperateList) >= 4) {
                    panel2.setVisibility(View.VISIBLE);
                    panel1.setVisibility(View.GONE);
                } else {
                    panel2.setVisibility(View.GONE);
                    panel1.setVisibility(View.VISIBLE);
                }
            } else {
                panel2.setVisibility(View.GONE);
                panel1.setVisibility(View.VISIBLE);
            }
        }


        private void hideDpPanel() {
            panel2.setVisibility(View.GONE);
            panel1.setVisibility(View.GONE);
        }


        /**
         * Slots are filled in list order until four slots are used, and any further dps are
         * ignored. For [bool, value, enum]: slot 0 is the switch, slot 1 holds the value dp, slot
         * 2 is left blank for it, and slot 3 holds the enum. For [bool, enum]: slots 2 and 3 are
         * hidden and policy ends as {0, 2, 3, 3}.
         */
        private void dpOperateUIInit(DeviceOperateBean deviceOperateBean,
                                     DeviceBean deviceBean,
                                     boolean isOnline) {
            // With no entry, or an entry without quick operations, both panels are hidden and no
            // slot is touched.
            if (deviceOperateBean == null || !deviceOperateBean.hasDpOperate()) {
                hideDpPanel();
                return;
            }

            final List<DpOperateBean> dpOperateList = deviceOperateBean.getDpOperateBeanList();
            showDpPanel(dpOperateList);
            dpOperateViewInit4Show(dpOperateList);


            boolean deviceClose = deviceOperateBean.isDeviceClose();
            int codeIndex = 0;
            // arrIndex walks the dp list and codeIndex walks the slots. They drift apart after
            // each "value" dp.
            int arrIndex = 0;
            // This stays 0 when the list has no bool dp, so slot 0 then follows the switch's mask
            // rule in panelOperateBgSet.
            int bangIndex = 0; //开关 dp 所在位置
            // Entries use the LOCATION_* values: left, center, center, right for a full row. The
            // else branch below rewrites them for slots that stay empty.
            final int[] policy = {0, 1, 1, 2};
            do {
                if (codeIndex < 4 && arrIndex < dpOperateList.size()) {
                    DpOperateBean dpOperateBean = dpOperateList.get(arrIndex++);

                    // The listener set here may be removed again by panelOperateBgSet when the
                    // slot is masked.
                    dpDeviceOperate[codeIndex].setOnClickListener(mOnClickListener);
                    dpDeviceOperate[codeIndex].setTag(dpOperateBean);

                    switch (dpOperateBean.getType()) {
                        case "bool":
                            bangIndex = codeIndex;
                            // The switch icon shows the closed or open state from isDeviceClose.
                            if (deviceClose) {
                                dpDeviceLayoutUpdate(dpDeviceOperate[codeIndex], R.drawable.ty_device_off, dpOperateBean.getName());
                            } else {
                                dpDeviceLayoutUpdate(dpDeviceOperate[codeIndex], R.drawable.ty_device_on, dpOperateBean.getName());
                            }

                            break;
                        case "enum":
                            dpDeviceLayoutUpdate(dpDeviceOperate[codeIndex], R.drawable.ty_device_pattern, dpOperateBean.getName());
                            break;
                        case "value":
                            // 数值型 dp 占两个位置
                            dpDeviceLayoutUpdate(dpDeviceOperate[codeIndex], R.drawable.ty_device_reduce, dpOperateBean.getName());
                            // The second slot of a "value" dp is kept empty for it, with no tag
                            // or content left from the row this view showed before. If the value
                            // dp sits in the last slot it keeps just one slot.
                            if (codeIndex + 1 < 4) {
                                codeIndex ++;
                                dpDeviceOperate[codeIndex].setTag(null);
                                dpDeviceOperate[codeIndex].setVisibility(View.INVISIBLE);
                            }
                            break;
                        default:
                            // An unknown type hides its slot, but its policy entry stays
                            // unchanged.
                            dpDeviceOperate[codeIndex].setVisibility(View.GONE);
                            break;
                    }
                } else {
                    //隐藏
                    if ((codeIndex - 1) > 0 && policy[codeIndex - 1] == 1) {
                        policy[codeIndex - 1] = 2;
                    }
                    policy[codeIndex] = 3;
                    dpDeviceOperate[codeIndex].setVisibility(View.GONE);
                }
                codeIndex++;
            } while (codeIndex < 4);


            panelOperateBgSet(policy, bangIndex, deviceClose, !isOnline);
        }

        /**
         * Every slot is masked when the device is closed or offline. The switch slot is masked
         * only when offline, so a closed device can still be turned on. Example: online, closed,
         * bool in slot 0 leaves slot 0 clickable and masks slots 1–3. Masked slots lose their
         * click listener.
         */
        private void panelOperateBgSet(int[] addressPolicy, int bangIndex, boolean isClose, boolean isOffine) {


            for (int i = 0; i < addressPolicy.length; i++) {

                boolean bShowMask = false;
                if (isClose || isOffine) {
                    bShowMask = true;
                }

                if (i == bangIndex) {
                    bShowMask = isOffine;
                }

                // Wide screens always use panel1, so the background and divider for each position
                // are set here. Narrow screens only toggle the mask and clickability.
                if (!mIsScreenNarrow) {
                    switch (addressPolicy[i]) {
                        case LOCATION_LEFT:
                            panelOperateShownLocationSet(i, R.drawable.shape_quick_left_bottom, bShowMask, R.drawable.shape_quick_left_bottom_mask);
                            break;
                        case LOCATION_CENTER:
                            panelOperateShownLocationSet(i, R.drawable.shape_quick_bottom, bShowMask, R.drawable.shape_quick_bottom_mask);
                            break;
                        case LOCATION_RIGHT:
                            panelOperateShownLocationSet(i, R.drawable.shape_quick_right_bottom, bShowMask, R.drawable.shape_quick_right_bottom_mask);
                            break;
                        // The slot itself was already hidden in dpOperateUIInit; only its divider
                        // is hidden here.
                        case LOCATION_GONE:
                            lineShow(i, View.GONE);
                            break;
                    }
                } else {
                    dpDeviceOperate[i].showMask(bShowMask);

                    if (bShowMask)
                        dpDeviceOperate[i].setOnClickListener(null);
                    else
                        dpDeviceOperate[i].setOnClickListener(mOnClickListener);
                }

            }
        }

        /**
         * This restores the divider and listener too, because the recycled view may have hidden or
         * cleared them for another row.
         */
        private void panelOperateShownLocationSet(int index, int bgResId, boolean bShowMask, int
                maskBgResId) {
            lineShow(index, View.VISIBLE);
            dpDeviceOperate[index].setBackgroundResource(bgResId);
            dpDeviceOperate[index].showMask(bShowMask, maskBgResId);

            if (bShowMask)
                dpDeviceOperate[index].setOnClickListener(null);
            else
                dpDeviceOperate[index].setOnClickListener(mOnClickListener);
        }

        /**
         * These values must match the numbers written into policy in dpOperateUIInit.
         */
        final int LOCATION_LEFT = 0;
        final int LOCATION_CENTER = 1;
        final int LOCATION_RIGHT = 2;
        final int LOCATION_GONE = 3;

        /**
         * Slot index i maps to divider i - 1. Only dividers 1 and 2 are changed, so slots 0 and 1
         * leave every divider as it is.
         */
        private void lineShow(int index, int visible) {
            index = index - 1;
            if (index > 0 && index < panel1Lines.length) {
                panel1Lines[index].setVisibility(visible);
            }
        }

        /**
         * The slot is made visible again, because a previous bind of this view may have hidden it.
         */
        private void dpDeviceLayoutUpdate(DeviceDpOperateLayout des, int iconResId, String
                dpName) {
            des.setVisibility(View.VISIBLE);
            des.setDpIcon(iconResId);
            des.setDpText(dpName);
        }
    }


    /**
     * Binds group rows. Groups always show the group icon, never allow entering while offline, and
     * take their quick operations from the device that DeviceUtils chooses from the group.
     */
    public class GroupViewHolder extends ViewHolder<GroupBean> {

        public GroupViewHolder(View view) {
            super(view);
        }

        @Override
        String getDeviceName(GroupBean groupBean) {
            return groupBean.getName();
        }

        @Override
        boolean isShare(GroupBean groupBean) {

            return groupBean.isShare();
        }

        @Override
        String getDeviceIconUrl(GroupBean groupBean) {
            return groupBean.getIconUrl();
        }

        @Override
        boolean isGroup(GroupBean groupBean) {
            return true;
        }

        @Override
        boolean isOnline(GroupBean groupBean) {
            return DeviceUtils.isGroupOnline(groupBean);
        }

        /**
         * A group with no devIds, or an offline group, shows group_offline. An online group with a
         * device shows its operate bean's text. An online group without a device returns "", which
         * hides the status line in initData.
         */
        @Override
        String getConfigDisplay(GroupBean groupBean) {
            String configDisplay = "";
            List<String> gwIds = groupBean.getDevIds();
            if (gwIds == null || gwIds.size() < 1) {
                configDisplay = mContext.getString(R.string.group_offline);
            } else {
                if (!DeviceUtils.isGroupOnline(groupBean)) {
                    configDisplay = mContext.getString(R.string.group_offline);
                } else {
                    DeviceBean deviceBean = getDeviceFromGroup(groupBean);
                    if (deviceBean != null) {
                        configDisplay = getConfigDisplayOnline(groupBean);
                    }
                }
            }

            return configDisplay;
        }

        /**
         * The offline overlay is therefore always shown for an offline group.
         */
        @Override
        boolean isOfflineAllowEnter(GroupBean groupBean) {
            return false;
        }

        @Override
        DeviceBean getDeviceBean(GroupBean groupBean) {
            return getDeviceFromGroup(groupBean);
        }

        private DeviceBean getDeviceFromGroup(GroupBean groupBean) {
            return DeviceUtils.getDeviceFromGroup(groupBean);
        }

        /**
         * The group id is stored only when a new cache entry is created for the group's device.
         */
        @Override
        long getGroupId(GroupBean groupBean) {
            return groupBean.getId();
        }

        @Override
        String getConfigDisplayOnline(GroupBean groupBean) {
            // A cache entry is created if none exists yet. getConfigDisplay calls this only after
            // finding a device.
            DeviceOperateBean deviceOperateBean = getDeviceOperateBean(getDeviceBean(groupBean), groupBean.getId());
            return deviceOperateBean.getConfigDisplay();
        }


    }


    /**
     * Binds single-device rows. The group id is -1 and entering while offline follows the device's
     * panelConfig.
     */
    public class GWDevViewHolder extends ViewHolder<DeviceBean> {

        public GWDevViewHolder(View view) {
            super(view);
        }

        /**
         * When runtimeEnv is "pre", the env_preview string is appended, then " 云" if
         * isCloudOnline() and " 局" if getIsLocalOnline(). "-pre" is added last when the preference
         * "tyrct_universal_panel" + devId is true. An env of "pre" with cloud online and the flag
         * set gives name + env_preview + " 云" + "-pre".
         */
        @Override
        String getDeviceName(DeviceBean deviceBean) {
            String type = "";
            boolean universalpanel = PreferencesUtil.getBoolean("tyrct_universal_panel" + deviceBean.getDevId(), false);
            if (universalpanel)
                type = "-pre";
            String s = deviceBean.getName();
            if ("pre".equals(deviceBean.getRuntimeEnv())) {
                s = s + mContext.getString(R.string.env_preview);
                boolean cloud = deviceBean.isCloudOnline();
                if (cloud)
                    s = s + " 云";
                boolean isIntranetControl = deviceBean.getIsLocalOnline();
                if (isIntranetControl)
                    s = s + " 局";
            }
            return s + type;
        }

        @Override
        boolean isShare(DeviceBean deviceBean) {

            return deviceBean.isShare;

        }

        @Override
        boolean isGroup(DeviceBean deviceBean) {

            return false;
        }

        @Override
        boolean isOnline(DeviceBean deviceBean) {

            return DeviceUtils.isDeviceOnline(deviceBean);
        }

        @Override
        String getDeviceIconUrl(DeviceBean deviceBean) {
            return deviceBean.getIconUrl();
        }

        /**
         * Online devices show their operate bean's text, and offline devices show
         * equipment_offline.
         */
        @Override
        String getConfigDisplay(DeviceBean deviceBean) {
            if (isOnline(deviceBean)) {
                return getConfigDisplayOnline(deviceBean);
            }

            return mContext.getString(R.string.equipment_offline);
        }

        /**
         * A present "offline_enter" value must be a Boolean, or the cast throws
         * ClassCastException. A missing value means false.
         */
        @Override
        boolean isOfflineAllowEnter(DeviceBean deviceBean) {

            if (deviceBean.panelConfig != null) {
                Object value = deviceBean.panelConfig.get("offline_enter");
                if (value != null) {
                    return (Boolean) value;
                }
            }
            return false;
        }

        @Override
        DeviceBean getDeviceBean(DeviceBean deviceBean) {
            return deviceBean;
        }

        /**
         * -1 marks a cache entry that was created for a device row and not for a group.
         */
        @Override
        long getGroupId(DeviceBean deviceBean) {

            return -1L;
        }

        @Override
        String getConfigDisplayOnline(DeviceBean deviceBean) {
            // This creates the cache entry if needed, so it also fills the cache for devices that
            // have not been bound yet.
            DeviceOperateBean deviceOperateBean = getDeviceOperateBean(deviceBean, -1L);
            return deviceOperateBean.getConfigDisplay();
        }
    }

}
