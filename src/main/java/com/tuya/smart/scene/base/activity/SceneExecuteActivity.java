/*
 * Screen shown while a scene runs, listing its tasks in a vertical RecyclerView with a dismiss
 * button and no action bar. The scene arrives as JSON in the EXTRA_EXECUTE_SCENE extra and is
 * parsed into a SceneReqBean. That bean goes to the presenter, which is asked at once to lay out
 * the task list. The presenter reports back through the ISceneExecuteView methods.
 */
package com.tuya.smart.scene.base.activity;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.matrix.adapter.MatrixSceneExecuteAdapter;
import com.tuya.smart.scene.base.view.ISceneExecuteView;
import com.syteno.stencil.bean.SceneReqBean;
import com.syteno.stencil.bean.SceneTaskExecuteWrapper;

import java.util.List;

import unnamed.SceneExecutePresenter;

public class SceneExecuteActivity extends AppCompatActivity implements ISceneExecuteView {

    public static final String EXTRA_EXECUTE_SCENE = "extra_execute_scene";

    private SceneExecutePresenter mPresenter;

    private RecyclerView mRvTaskList;
    private MatrixSceneExecuteAdapter mAdapter;
    private RelativeLayout mRlContent;
    private TextView mTvSceneName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scene_execute);
        // Views are built before the presenter so that its first refresh finds the list and
        // adapter already in place.
        initView();
        initPresenter();
    }

    @Override
    protected void onDestroy() {
        // The presenter is released before the superclass tears the activity down, the reverse of
        // creation order.
        mPresenter.onDestroy();
        super.onDestroy();
    }

    private void initPresenter() {
        // The extra is expected to hold a SceneReqBean in JSON form.
        SceneReqBean sceneBean = JSONObject.parseObject(getIntent().getStringExtra(EXTRA_EXECUTE_SCENE), SceneReqBean.class);
        mPresenter = new SceneExecutePresenter(this, this, sceneBean);
        mPresenter.refreshTaskLayout();
    }

    private void initView() {
        mRvTaskList = (RecyclerView) findViewById(R.id.rv_scene_task);
        mRvTaskList.setLayoutManager(new LinearLayoutManager(this));

        mAdapter = new MatrixSceneExecuteAdapter(this);
        mRvTaskList.setAdapter(mAdapter);

        // The acknowledge button only closes the screen, and presenter cleanup then happens in
        // onDestroy.
        findViewById(R.id.tv_known).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mRlContent = (RelativeLayout) findViewById(R.id.rl_content);

        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar returns null when the theme has no action bar, which is why it is
        // checked.
        if (actionBar != null) {
            actionBar.hide();
        }
    }

    @Override
    public void updateSceneTaskList(List<SceneTaskExecuteWrapper> dataList) {
    }

    @Override
    public void updateSceneTaskListItem(int position) {
    }

    @Override
    public void resetContentLayoutHeight(int parentHeight, int listHeight) {
    }

    @Override
    public void updateSceneName(String sceneName) {
    }

}
