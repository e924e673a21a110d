/*
 * Binds device UI beans into item views for a FlowAdapter and colors each item by the device's
 * state. The adapter holds an inflater, an optional icon typeface and a DeviceListTheme. Each
 * DeviceViewHolder inflates the theme's layout and applies the typeface to its icon text. On every
 * bind, the holder picks active or disabled colors from the theme. Theme colors are resolved when
 * the theme is built or when setColorRes is called, not on each bind.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tuya.smart.home.R;
import com.syteno.stencil.adapter.FlowAdapter;
import com.syteno.stencil.app.StencilApp;

public class DeviceListAdapter extends FlowAdapter {
    private final LayoutInflater inflater;
    private final DeviceListTheme theme;
    private Typeface typeface;

    @Override
    public FlowAdapter.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return createItemViewHolder(parent);
    }

    public DeviceListAdapter(Context context, Typeface typeface) {
        this(context, typeface, new DeviceListTheme());
    }

    public DeviceListAdapter(Context context, Typeface typeface, DeviceListTheme theme) {
        this.inflater = LayoutInflater.from(context);
        this.typeface = typeface;
        this.theme = theme;
    }

    public DeviceViewHolder createItemViewHolder(ViewGroup parent) {
        // Inflated with attachToRoot false because the list attaches the item itself; the parent
        // is passed so the layout root's own params are honored.
        return new DeviceViewHolder(inflater.inflate(theme.layoutRes, parent, false));
    }

    public static class DeviceListTheme {
        /**
         * Static and shared by every theme; bindBean only colors an item whose bean index lies in
         * 0 to length-1, so this length bounds the usable indices.
         */
        static final int[] statusColors = new int[]{
                -9121266, -9121266, -79057, -365759
        };
        int layoutRes = R.layout.item_home_device_style;
        /**
         * Each color is resolved from the app-wide static context when the theme is constructed,
         * so that context must be ready before any theme is created.
         */
        int titleColor = ColorUtils.getColor(StencilApp.context, R.color.devicelist_item_dp_name);
        int statusColor = ColorUtils.getColor(StencilApp.context, R.color.item_home_device_name);
        int titleUnableColor = ColorUtils.getColor(StencilApp.context, R.color.devicelist_item_unable);
        int statusUnableColor = ColorUtils.getColor(StencilApp.context, R.color.devicelist_item_dp_atrr_unable);
        int iconUnableColor = ColorUtils.getColor(StencilApp.context, R.color.devicelist_item_unable);

        public DeviceListTheme() {
        }

        public DeviceListTheme(int layoutRes) {
            this.layoutRes = layoutRes;
        }

        /**
         * Parameter order is title, title-disabled, status, status-disabled, icon-disabled, which
         * differs from the assignment order below; the colors resolve at once and replace the
         * defaults.
         */
        public void setColorRes(int titleColorRes, int titleUnableRes, int statusColorRes, int statusUnableRes, int iconUnableRes) {
            this.titleColor = ColorUtils.getColor(StencilApp.context, titleColorRes);
            this.statusColor = ColorUtils.getColor(StencilApp.context, statusColorRes);
            this.titleUnableColor = ColorUtils.getColor(StencilApp.context, titleUnableRes);
            this.statusUnableColor = ColorUtils.getColor(StencilApp.context, statusUnableRes);
            this.iconUnableColor = ColorUtils.getColor(StencilApp.context, iconUnableRes);
        }

        public int getColor(int index) {
            return statusColors[index];
        }

        public int getIconUnableColor(int index) {
            return iconUnableColor;
        }

        public int getColorCount() {
            return statusColors.length;
        }
    }

    class DeviceViewHolder extends FlowAdapter.ViewHolder {

        public DeviceViewHolder(View itemView) {
            super(itemView);
            // Sets the adapter's mItemAdjust to the mg_8 dimension in pixels; every holder
            // construction repeats the same write.
            DeviceListAdapter.this.mItemAdjust = StencilApp.context.getResources().getDimensionPixelSize(R.dimen.mg_8);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            statusView = (TextView) itemView.findViewById(R.id.tv_status);
            iconView = (TextView) itemView.findViewById(R.id.tv_icon);
            if (typeface != null) iconView.setTypeface(typeface);
        }

        @Override
        protected void updateUI(Object uiBean) {
            bindBean((HomeItemDeviceUiBean) uiBean);
        }

        private TextView nameView;
        private TextView statusView;
        private TextView iconView;

        protected void bindBean(HomeItemDeviceUiBean bean) {
            if (DeviceListAdapter.this.mParentWidth > 0) {
                // Gives the item at least a quarter of the parent's width, e.g. a parent of 1080
                // px gives items at least 270 px; skipped while mParentWidth is not positive.
                itemView.setMinimumWidth(DeviceListAdapter.this.mParentWidth / 4);
            }
            nameView.setText(bean.getTitle());
            statusView.setText(bean.getStatus());
            iconView.setText(Html.fromHtml(bean.getIconFontContent()));
            // With an index outside the color range no text colors are set, so a recycled item
            // keeps the colors it showed before.
            if (bean.getIndex() >= 0 && bean.getIndex() < theme.getColorCount()) {
                // Active colors need the device online and switchStatus exactly 0 or 1; anything
                // else gives the disabled colors. For example, index 2, online, switchStatus 1
                // colors the icon with statusColors[2].
                if (bean.isOnline() && (bean.getSwitchStatus() == 1 ||  bean.getSwitchStatus() == 0)) {
                    iconView.setTextColor(theme.getColor(bean.getIndex()));
                    nameView.setTextColor(theme.titleColor);
                    statusView.setTextColor(theme.statusColor);
                } else {
                    nameView.setTextColor(theme.titleUnableColor);
                    statusView.setTextColor(theme.statusUnableColor);
                    iconView.setTextColor(theme.getIconUnableColor(bean.getIndex()));
                }
            }
            // Clickability follows only isOnline and is set even when the index check above
            // skipped the colors.
            itemView.setClickable(bean.isOnline());
        }
    }

}
