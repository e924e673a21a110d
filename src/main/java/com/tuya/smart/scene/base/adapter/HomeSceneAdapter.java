/*
 * RecyclerView adapter for the home screen's scene tiles. Every tile has one fixed width, computed
 * once in the constructor from the screen width. Data arrives in bulk through resetData, and each
 * bound tile shows its bean's small icon and title. Taps are forwarded, with the holder and bean,
 * to an optional listener set by the owner.
 */
package com.tuya.smart.scene.base.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tuya.smart.android.common.utils.TuyaUtil;
import com.tuya.smart.scene.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.HomeItemSceneUiBean;

public class HomeSceneAdapter extends RecyclerView.Adapter<HomeSceneAdapter.ViewHolder> {
    private final Context mContext;
    private List<HomeItemSceneUiBean> mHomeSceneBeen;
    private final int mWidth;
    public OnItemClickListener mItemClickListener;

    public HomeSceneAdapter(Context context) {
        mContext = context;
        mHomeSceneBeen = new ArrayList<>();

        DisplayMetrics displayMetrics = TuyaUtil.getDisplayMetrics(mContext);
        // The usable width is the screen width minus 27dp.
        int realWidth = displayMetrics.widthPixels - TuyaUtil.dip2px(mContext, 27);
        int countItemNum = countItemNums(context, realWidth);
        // Dividing by the count plus a half makes count-and-a-half tiles span the usable width.
        // Example: with 999px usable and 76dp equal to 228px, 999/228 gives 4 slots, so each tile
        // is 999/4.5 = 222px.
        mWidth = (int) (realWidth / (countItemNum + 0.5));
    }

    private static int countItemNums(Context context, int realWidth) {
        // This counts the whole 76dp slots that fit; it is 0 below 76dp, and then the tile width
        // becomes twice the usable width.
        return realWidth / TuyaUtil.dip2px(context, 76);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.white_item_home_scene, parent, false);
        ViewGroup.LayoutParams layoutParams = inflate.getLayoutParams();
        // Height fills the parent and width is the precomputed tile width, overriding the item
        // layout's own values.
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.width = mWidth;
        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        final HomeItemSceneUiBean homeItemSceneUiBean = mHomeSceneBeen.get(position);
        holder.updateUi(homeItemSceneUiBean);
        // A fresh listener on each bind captures this position's bean, so a recycled view never
        // reports the item it showed before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is looked up at click time, so one set after binding still receives
                // taps.
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(holder, homeItemSceneUiBean);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mHomeSceneBeen.size();
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(ViewHolder holder, HomeItemSceneUiBean bean);
    }

    public void resetData(ArrayList<HomeItemSceneUiBean> homeItemSceneUiBeen) {
        // The list is replaced while its lock is held; a null argument throws from addAll after
        // the old items are already cleared.
        synchronized (mHomeSceneBeen) {
            mHomeSceneBeen.clear();
            mHomeSceneBeen.addAll(homeItemSceneUiBeen);
        }
        notifyDataSetChanged();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final ImageView ivIcon;
        public final TextView tvName;
        public final ImageView loadingView;
        public final ImageView completeView;
        public final FrameLayout button;
        public final ImageView littleIcon;

        public ViewHolder(View itemView) {
            super(itemView);
            ivIcon = (ImageView) itemView.findViewById(R.id.iv_bg);
            littleIcon = (ImageView) itemView.findViewById(R.id.iv_little_icon);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            loadingView = (ImageView) itemView.findViewById(R.id.iv_loading);
            completeView = (ImageView) itemView.findViewById(R.id.iv_right_icon);
            button = (FrameLayout) itemView.findViewById(R.id.button);

        }

        void updateUi(HomeItemSceneUiBean bean) {
            littleIcon.setImageResource(bean.getIconId());
            tvName.setText(bean.getTitle());
        }
    }
}
