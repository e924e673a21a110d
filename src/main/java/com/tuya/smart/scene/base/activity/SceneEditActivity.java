/*
 * Screen for editing an existing scene, on the same base activity as creation, but with an edit
 * presenter and a visible delete control. The scene to edit arrives in the launching intent as a
 * JSON string under "scene_data". The toolbar save item asks the presenter to save and records an
 * analytics event. Delete goes through a confirmation dialog before the presenter deletes the
 * scene.
 */
package com.tuya.smart.scene.base.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.view.ISceneEditView;
import com.tuya.smart.utils.DialogUtil;
import com.syteno.stencil.bean.SceneReqBean;
import com.syteno.stencil.utils.UmengHelper;

import unnamed.EditScenePresenter;

public class SceneEditActivity extends BaseSceneActivity implements View.OnClickListener, ISceneEditView {
    private TextView mTVSceneName;

    public static Intent getStartEditSceneIntent(Activity activity, SceneReqBean reqBean) {
        Intent intent = new Intent(activity, SceneEditActivity.class);
        // A null bean leaves the extra absent, so the launched screen gets no scene data.
        if (reqBean != null) {
            intent.putExtra("scene_data", JSONObject.toJSONString(reqBean));
        }
        return intent;
    }

    @Override
    protected void initPresenter() {
        mPresenter = new EditScenePresenter(this, this);
    }


    @Override
    protected void initView() {
        super.initView();
        initDeleteView();
    }

    protected void initDeleteView() {

        // The create screen hides this same view, so here it is made visible and given a click
        // handler.
        View delView = findViewById(R.id.tv_scene_delete);
        delView.setOnClickListener(SceneEditActivity.this);
        setViewVisible(delView);

    }

    @Override
    protected void initMenu() {
        super.initMenu();
        setTitle(R.string.ty_smart_scene_edit_title);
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
        return "SceneEditActivity";
    }


    @Override
    public void onClick(View view) {
        // The base class handles the click first, and then the delete id is checked here.
        super.onClick(view);
        if (view.getId() == R.id.tv_scene_delete) {
            DialogUtil.showConfirmDialog(this, getString(R.string.ty_smart_scene_del_info_title),
                    getString(R.string.ty_smart_scene_del_info_cont),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            // Only the positive button deletes; any other button does nothing
                            // here.
                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                mPresenter.deleteScene();
                            }
                        }
                    });
        }
    }
}
