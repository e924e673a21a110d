/*
 * Recycler view delegate that takes the items flagged as task titles and shows each one's title in
 * the title row layout.
 */
package unnamed;

import com.tuya.smart.scene.R;
import com.syteno.stencil.bean.scene.SceneTaskViewBean;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

public class TaskTitleDelegate implements ItemViewDelegate<SceneTaskViewBean> {
    @Override
    public int getItemViewLayoutId() {
        return R.layout.scene_task_list_item_title;
    }

    @Override
    public boolean isForViewType(SceneTaskViewBean item, int position) {
        // Only items whose isTaskTitle returns true are drawn with this layout.
        return item.isTaskTitle();
    }

    @Override
    public void convert(ViewHolder holder, SceneTaskViewBean sceneTaskViewBean, int position) {
        holder.setText(R.id.tv_scene_title, sceneTaskViewBean.getTitle());
    }
}
