/*
 * Lists devices for a scene in an AdapterView, one row per SceneDevBean showing its icon, its name
 * and an online or shared marker. getView reuses a passed-in row when it can, keeping the row's
 * DeviceViewHolder in the view tag. bindData then fills the row from the bean, plus a live device
 * lookup through the Tuya SDK. setData swaps in a new list and redraws, and getData returns the
 * same list reference the adapter reads from.
 */
package com.tuya.smart.scene.base.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tuya.smart.android.device.bean.DevBean;
import com.tuya.smart.sdk.TuyaUser;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.syteno.stencil.R;
import com.syteno.stencil.bean.SceneDevBean;
import com.syteno.stencil.global.PicassoManager;

import java.util.List;

import unnamed.BaseViewHolder;

public class SceneDeviceAdapter extends BaseAdapter {

    protected Context mContext;
    /**
     * Held by reference and not copied, so changes the caller makes to this list show up on the
     * next redraw.
     */
    protected List<SceneDevBean> mData;
    protected int mResource;
    protected LayoutInflater mInflater;

    public SceneDeviceAdapter(Context context, int resource, List<SceneDevBean> data) {
        this.mContext = context;
        this.mResource = resource;
        this.mData = data;

        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
        // Every row reports id 0, so ids do not tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DevBean data = mData.get(position);
        DeviceViewHolder gwDevViewHolder;

        // The first time a row is built, its holder is stored as the view tag; on reuse the tag is
        // read back, which relies on every row view coming from this method.
        if (convertView == null) {
            convertView = mInflater.inflate(mResource, null);
            gwDevViewHolder = new DeviceViewHolder(convertView);
            convertView.setTag(gwDevViewHolder);
        } else {
            gwDevViewHolder = (DeviceViewHolder) convertView.getTag();
        }

        // The cast back is valid because the element came from a list of SceneDevBean.
        gwDevViewHolder.bindData((SceneDevBean) data);

        return convertView;
    }

    public class DeviceViewHolder extends BaseViewHolder {
        public ImageView dotView;
        public ImageView iconView;
        public TextView nameView;

        /**
         * Lets code that only knows the base holder type bind a row; data must be a SceneDevBean
         * or the cast throws ClassCastException.
         */
        @Override
        public void initData(Object data) {
            bindData((SceneDevBean) data);
        }

        public DeviceViewHolder(View contentView) {
            super(contentView);

            // online dot
            dotView = (ImageView) contentView.findViewById(R.id.iv_device_list_dot);
            // device icon
            iconView = (ImageView) contentView.findViewById(R.id.iv_device_icon);
            // device name
            nameView = (TextView) contentView.findViewById(R.id.tv_device);
        }

        public void bindData(SceneDevBean sceneDevBean) {
            // Use the Picasso to download device icon
            PicassoManager.getInstance().load(sceneDevBean.getIconUrl()).into(iconView);
            // display name
            String name = sceneDevBean.getName();
            String env = sceneDevBean.getRuntimeEnv();
            // Only the runtime environment "pre" appends the preview label to the name; any other
            // value, empty or null, shows the bare name.
            if (!TextUtils.isEmpty(env) && "pre".equals(env)) {
                name = name + mContext.getString(R.string.env_preview);
            }
            nameView.setText(name);

            //Show online
            DeviceBean deviceBean = TuyaUser.getDeviceInstance().getDev(sceneDevBean.getDevId());
            // The marker picks one of four drawables. It is green when the SDK finds the device
            // and reports it online, and gray otherwise, including when the id is not found. The
            // shared variant of either colour is used when the bean is marked shared, so an online
            // shared device gets the green share icon.
            int resId;
            if (deviceBean != null && deviceBean.getIsOnline()) {
                if (sceneDevBean.isShare()) {
                    resId = R.drawable.ty_devicelist_share_green;
                } else {
                    resId = R.drawable.ty_devicelist_dot_green;
                }
            } else {
                if (sceneDevBean.isShare()) {
                    resId = R.drawable.ty_devicelist_share_gray;
                } else {
                    resId = R.drawable.ty_devicelist_dot_gray;
                }
            }
            dotView.setImageResource(resId);
        }
    }

    public List<SceneDevBean> getData() {
        return mData;
    }

    /**
     * Replaces the list reference and redraws at once, whereas the RecyclerView adapters in this
     * package copy the data and leave notifying to the caller.
     */
    public void setData(List<SceneDevBean> beans) {
        mData = beans;
        notifyDataSetChanged();
    }
}
