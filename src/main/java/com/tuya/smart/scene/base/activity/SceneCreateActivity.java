/*
 * Screen for creating a new scene on the shared scene-editing base activity. It hides the delete
 * control, installs a presenter for new scenes, and titles the toolbar. Its save menu item asks
 * the presenter to save and then records the "ty_event_scene_save" analytics event.
 */
package com.tuya.smart.scene.base.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.tuya.smart.scene.R;
import com.syteno.stencil.utils.UmengHelper;

import unnamed.NewScenePresenter;

public class SceneCreateActivity extends BaseSceneActivity {
    private static final String TAG = "SceneCreateActivity";

    public static Intent getStartCreateSceneIntent(Activity activity) {
        return new Intent(activity, SceneCreateActivity.class);
    }

    @Override
    protected void initView() {
        super.initView();
        // The edit screen shows and wires this same control, but a scene being created keeps it
        // hidden.
        setViewGone(findViewById(R.id.tv_scene_delete));
    }

    @Override
    protected void initPresenter() {
        mPresenter= new NewScenePresenter(this, this);
    }

    @Override
    protected void initMenu() {
        super.initMenu();
        setTitle(R.string.ty_smart_scene_add_new_scene);
        setMenu(R.menu.toolbar_scene_edit, new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                mPresenter.saveScene();

                UmengHelper.event(getApplicationContext(), "ty_event_scene_save");
                return true;
            }
        });
    }

    @Override
    protected String getPageName() {
        return TAG;
    }
}
