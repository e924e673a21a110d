/*
 * RecyclerView adapter for the scene list: one row per scene, or a single placeholder row when the
 * list is empty. Each row shows a title, an optional description, an icon from a resource or URL,
 * and an execute button. The row and the button both carry the bean as their tag, and two shared
 * click listeners read it back and forward it to an OnSceneOperateListener. Rows past the highest
 * position animated so far scale up from half size when first bound. updateData, add and remove
 * change only the backing list, so the caller has to notify the adapter afterwards.
 */
package com.tuya.smart.scene.base.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.tuya.smart.scene.R;
import com.syteno.stencil.global.PicassoManager;

import java.util.ArrayList;
import java.util.List;

import unnamed.SceneItemBean;

public class SceneAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type for the placeholder row; -1 differs from the 0 that the default getItemViewType
     * returns for scene rows.
     */
    private static final int TYPE_EMPTY = -1;
    /**
     * Length of the scale-in animation, in milliseconds.
     */
    public static final int mDuration = 300;
    private final LayoutInflater mLayoutInflater;

    private OnSceneOperateListener mOnSceneOperateListener;
    private Interpolator mInterpolator = new LinearInterpolator();
    /**
     * Stays black until the constructor reads the theme, and black is also the fallback when
     * list_primary_color is undefined.
     */
    private int mTitleColor = Color.BLACK;

    private List<SceneItemBean> mDataList;
    /**
     * Highest position that has played the scale-in; starting at 5 means rows 0 to 5 never
     * animate.
     */
    private int mLastPosition = 5;
    private Context mContext;
    private boolean isShowEmpty = true;

    private View.OnClickListener mOnExecuteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (mOnSceneOperateListener != null) {
                mOnSceneOperateListener.onExecuteClick((SceneItemBean) view.getTag());
            }
        }
    };
    private View.OnClickListener mOnItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            SceneItemBean bean = (SceneItemBean) v.getTag();
            // Beans with location type 0 ignore row taps, while the execute button has no such
            // check.
            if (mOnSceneOperateListener != null && bean.getLocationType() != 0) {
                mOnSceneOperateListener.onItemClick(bean);
            }
        }
    };

    public SceneAdapter(Context context) {
        mLayoutInflater = LayoutInflater.from(context);
        mContext = context;
        mDataList = new ArrayList<>();

        final int[] attrs = {R.attr.list_primary_color};
        TypedArray ta = context.obtainStyledAttributes(attrs);
        mTitleColor = ta.getColor(0, Color.BLACK);
        ta.recycle();
    }

    public void updateData(List<SceneItemBean> dataList) {
        mDataList.clear();
        // A null list leaves the adapter empty, which then shows the placeholder row.
        if (dataList != null) {
            mDataList.addAll(dataList);
        }
    }

    public void remove(SceneItemBean removeBean) {
        int index = mDataList.indexOf(removeBean);
        // Removes the first element equal to removeBean; a bean that is not in the list is
        // ignored.
        mDataList.remove(removeBean);
    }

    public void add(SceneItemBean newBean) {
        mDataList.add(newBean);
    }

    public interface OnSceneOperateListener {
        void onExecuteClick(SceneItemBean item);

        void onItemClick(SceneItemBean item);
    }

    public void setOnSceneOperateListener(OnSceneOperateListener onSceneOperateListener) {
        this.mOnSceneOperateListener = onSceneOperateListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return viewType == TYPE_EMPTY
                ? new EmptyViewHolder(mLayoutInflater.inflate(R.layout.item_scene_empty, parent, false))
                : new SceneViewHolder(mLayoutInflater.inflate(R.layout.scene_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) != TYPE_EMPTY) {
            SceneViewHolder sceneViewHolder = (SceneViewHolder) holder;
            sceneViewHolder.update(mDataList.get(position));
            // Example: with mLastPosition at 5, binding position 6 animates and raises it to 6.
            // Rebinding 6 or lower later clears the scale instead, so each position animates at
            // most once per adapter.
            if (position > mLastPosition) {
                ViewCompat.setScaleX(sceneViewHolder.itemView, 0.5f);
                ViewCompat.setScaleY(sceneViewHolder.itemView, 0.5f);
                ViewCompat.animate(sceneViewHolder.itemView)
                        .scaleX(1.0f)
                        .scaleY(1.0f)
                        .setDuration(mDuration)
                        .setInterpolator(mInterpolator)
                        .start();
                mLastPosition = position;
            } else {
                // A recycled holder may still carry a half scale from an earlier animation, so it
                // is reset.
                clearAnimation(sceneViewHolder.itemView);
            }
        } else {
            EmptyViewHolder emptyViewHolder = (EmptyViewHolder) holder;
            emptyViewHolder.iv_empty.setVisibility(isShowEmpty ? View.VISIBLE : View.GONE);
            emptyViewHolder.tv_empty.setVisibility(isShowEmpty ? View.VISIBLE : View.GONE);
        }
    }

    public void setShowEmpty(boolean isShowEmpty) {
        this.isShowEmpty = isShowEmpty;
    }

    @Override
    public int getItemCount() {
        //无数据时显示一个空状态项
        return mDataList != null && mDataList.size() > 0 ? mDataList.size() : 1;
    }


    @Override
    public int getItemViewType(int position) {
        // This must agree with getItemCount: empty data gives exactly one position, and that
        // position is the placeholder type.
        return (mDataList != null && mDataList.size() > 0) ? super.getItemViewType(position) : TYPE_EMPTY;
    }

    public class EmptyViewHolder extends RecyclerView.ViewHolder {

        //无设备时的图标和提示语
        private ImageView iv_empty;
        private TextView tv_empty;

        public EmptyViewHolder(View itemView) {
            super(itemView);

            iv_empty = (ImageView) itemView.findViewById(R.id.iv_empty);
            tv_empty = (TextView) itemView.findViewById(R.id.tv_empty);
        }
    }

    public class SceneViewHolder extends RecyclerView.ViewHolder {

        private View content;
        private TextView tvTitle;
        private TextView tvDescribe;
        private TextView tvFunc;
        private TextView tvIcon;
        private ImageView ivIcon;

        public SceneViewHolder(View itemView) {
            super(itemView);
            content = itemView;
            // Listeners are attached once per holder; the current bean is found through the view
            // tag that update sets.
            content.setOnClickListener(mOnItemClickListener);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_scene_title);
            tvTitle.setTextColor(mTitleColor);
            tvDescribe = (TextView) itemView.findViewById(R.id.tv_scene_describe);
            tvFunc = (TextView) itemView.findViewById(R.id.tv_scene_function);
            tvFunc.setOnClickListener(mOnExecuteClickListener);
            tvIcon = (TextView) itemView.findViewById(R.id.tv_icon_text);
            ivIcon = (ImageView) itemView.findViewById(R.id.iv_scene_icon);
        }

        public void update(SceneItemBean bean) {
            tvTitle.setText(bean.getTitle());
            String describe = bean.getTitleDescribe();
            if (TextUtils.isEmpty(describe)) {
                tvDescribe.setVisibility(View.GONE);
            } else {
                tvDescribe.setVisibility(View.VISIBLE);
                tvDescribe.setText(describe);
                tvDescribe.setTextColor(bean.getDescribeColor());
            }
            // The tags are refreshed on every bind so the shared listeners act on the bean now
            // shown.
            tvFunc.setTag(bean);
            content.setTag(bean);

            int resId = bean.getSceneResId();
            // A resource id of 0 means none, so the image is loaded from the scene URL instead.
            if (resId != 0) {
                ivIcon.setImageResource(resId);
            } else {
                PicassoManager.getInstance().load(bean.getSceneUrl()).into(ivIcon);
            }

            String id = bean.getSceneId();
            // A scene with no id gets the grey execute style and one with an id gets the green
            // style; clicks are forwarded in either case.
            if (TextUtils.isEmpty(id)) {
                tvFunc.setTextColor(Color.parseColor("#668A8E91"));
                tvFunc.setBackgroundResource(R.drawable.shape_scene_execute_grey);
            } else {
                tvFunc.setTextColor(Color.parseColor("#21CE3F"));
                tvFunc.setBackgroundResource(R.drawable.shape_scene_execute);
            }
            tvIcon.setVisibility(View.GONE);

        }
    }

    /**
     * Sets the scale back to full size and gives the view's property animator its default
     * interpolator, undoing what the scale-in leaves behind.
     */
    public static void clearAnimation(View v) {
        ViewCompat.setScaleY(v, 1f);
        ViewCompat.setScaleX(v, 1f);
        ViewCompat.animate(v).setInterpolator(null);
    }
}
