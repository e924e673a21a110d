/*
 * Binds rows of a scene task list. The adapter uses this delegate for items whose isTaskBody is
 * true, and it fills scene_task_list_item from a SceneTaskViewBean. The title layout, subtitle
 * colour and icon are each set again on every bind.
 */
package unnamed;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.tuya.smart.scene.R;
import com.syteno.stencil.bean.scene.SceneTaskViewBean;
import com.syteno.stencil.global.PicassoManager;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

/**
 * Scene Task Delegate
 */

public class SceneTaskDelegate implements ItemViewDelegate<SceneTaskViewBean> {

    @Override
    public int getItemViewLayoutId() {
        return R.layout.scene_task_list_item;
    }

    @Override
    public boolean isForViewType(SceneTaskViewBean item, int position) {
        return item.isTaskBody();
    }

    @Override
    public void convert(ViewHolder holder, SceneTaskViewBean sceneTaskViewBean, int position) {
        // Both branches set the visibility of all three text views, because a recycled row may
        // still show the layout of the item it displayed before. An empty subtitle shows only the
        // centred title; otherwise the title and subtitle each go in their own view.
        if (TextUtils.isEmpty(sceneTaskViewBean.getSubTitle())) {
            ViewUtils.hide(holder.getView(R.id.tv_scene_task_name));
            ViewUtils.hide(holder.getView(R.id.tv_scene_task_subtitle));
            ViewUtils.show((View) holder.getView(R.id.tv_scene_task_name_center));
            holder.setText(R.id.tv_scene_task_name_center, sceneTaskViewBean.getTitle());
        } else {
            ViewUtils.hide(holder.getView(R.id.tv_scene_task_name_center));
            ViewUtils.show((View) holder.getView(R.id.tv_scene_task_name));
            ViewUtils.show((View) holder.getView(R.id.tv_scene_task_subtitle));
            holder.setText(R.id.tv_scene_task_name, sceneTaskViewBean.getTitle());
            holder.setText(R.id.tv_scene_task_subtitle, sceneTaskViewBean.getSubTitle());
        }

        // -1 means the bean has no colour of its own, so the fixed default is used. The colour is
        // set even when the subtitle is hidden, so a recycled view never keeps an old colour.
        if (sceneTaskViewBean.getSubTitleColor() != -1) {
            holder.setTextColor(R.id.tv_scene_task_subtitle, sceneTaskViewBean.getSubTitleColor());
        } else {
            holder.setTextColor(R.id.tv_scene_task_subtitle, Color.parseColor("#77808a"));
        }

        ImageView icon = (ImageView) holder.getView(R.id.iv_scene_icon);
        if (icon != null) {
            String iconUrl = sceneTaskViewBean.getIcon();
            // A row without an icon URL gets the default drawable rather than keeping whatever
            // image the recycled view last showed.
            if (!TextUtils.isEmpty(iconUrl)) {
                PicassoManager.getInstance().load(iconUrl).into(icon);
            } else {
                icon.setImageResource(R.drawable.icon_default_scene2);
            }
        }
    }
}
