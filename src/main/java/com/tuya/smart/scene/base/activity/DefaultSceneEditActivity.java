/*
 * Scene edit screen that reuses SceneEditActivity, but plugs in a SceneSavePresenter and makes the
 * scene name field read-only.
 */
package com.tuya.smart.scene.base.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.scene.base.view.ISceneEditView;
import com.syteno.stencil.bean.SceneReqBean;

import unnamed.SceneSavePresenter;

public class DefaultSceneEditActivity extends SceneEditActivity implements View.OnClickListener, ISceneEditView {
    /**
     * A non-null bean is serialized to JSON with fastjson under "scene_data"; null leaves the
     * extra absent.
     */
    public static Intent getStartEditSceneIntent(Activity activity, SceneReqBean data) {
        Intent intent = new Intent(activity, DefaultSceneEditActivity.class);
        if (data != null) {
            intent.putExtra("scene_data", JSONObject.toJSONString(data));
        }
        return intent;
    }

    @Override
    protected void initPresenter() {
        mPresenter = new SceneSavePresenter(this, this);
    }
    @Override
    protected void initView() {
        super.initView();
        // Disabled after the parent's view setup has run, so the name cannot be edited here.
        mTEtSceneName.setEnabled(false);

    }

    @Override
    protected String getPageName() {
        return "DefaultSceneEditActivity";
    }
}
