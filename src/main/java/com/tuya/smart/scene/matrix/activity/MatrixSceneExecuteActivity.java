/*
 * Shows the progress of one scene run. The scene arrives as a JSON string in the
 * EXTRA_EXECUTE_SCENE intent extra, is parsed into a SceneReqBean and handed to
 * SceneExecutePresenter. onCreate builds the views before the presenter, so the adapter and the
 * name view exist when refreshTaskLayout and later callbacks arrive. The presenter then pushes the
 * scene name, the whole task list, single-row refreshes and the content and list heights back
 * through the ISceneExecuteView methods. The confirm button asks for a guide score prompt, logs an
 * analytics event and closes the screen.
 */
package com.tuya.smart.scene.matrix.activity;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.view.ISceneExecuteView;
import com.tuya.smart.scene.matrix.adapter.MatrixSceneExecuteAdapter;
import com.syteno.stencil.bean.SceneReqBean;
import com.syteno.stencil.bean.SceneTaskExecuteWrapper;
import com.syteno.stencil.utils.UmengHelper;

import java.util.List;

import unnamed.GuideScoreBusiness;
import unnamed.SceneExecutePresenter;

public class MatrixSceneExecuteActivity extends AppCompatActivity implements ISceneExecuteView {
    /**
     * Key of the intent extra that holds the scene as a JSON string; initPresenter parses it with
     * fastjson into a SceneReqBean.
     */
    public static final String EXTRA_EXECUTE_SCENE = "extra_execute_scene";
    private TextView mTvSceneName;
    private RecyclerView mRvTaskList;
    private MatrixSceneExecuteAdapter mAdapter;
    private RelativeLayout mRlContent;

    private SceneExecutePresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.matrix_activity_scene_execute);
        initView();
        initPresenter();
    }

    @Override
    protected void onDestroy() {
        // The presenter is torn down before the activity's own onDestroy runs.
        mPresenter.onDestroy();
        super.onDestroy();
    }

    private void initPresenter() {
        SceneReqBean sceneBean = JSONObject.parseObject(getIntent().getStringExtra(EXTRA_EXECUTE_SCENE), SceneReqBean.class);
        mPresenter = new SceneExecutePresenter(this, this, sceneBean);
        // Starts the first layout pass right after construction, so the presenter needs the views
        // that initView already set up.
        mPresenter.refreshTaskLayout();
    }

    private void initView() {
        mTvSceneName = (TextView) findViewById(R.id.tv_scene_name);
        mRvTaskList = (RecyclerView) findViewById(R.id.rv_scene_task);
        // A LinearLayoutManager built this way lists rows vertically.
        mRvTaskList.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new MatrixSceneExecuteAdapter(this);
        mRvTaskList.setAdapter(mAdapter);

        findViewById(R.id.tv_known).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The score request, the analytics event and finish run in this order on each tap.
                new GuideScoreBusiness().requestGuideScore(MatrixSceneExecuteActivity.this);
                UmengHelper.event(MatrixSceneExecuteActivity.this, "ty_event_smart_feedback_ok");
                finish();
            }
        });
        mRlContent = (RelativeLayout) findViewById(R.id.rl_content);

        // getSupportActionBar returns null when the theme has no action bar, so the hide call is
        // guarded.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
    }

    @Override
    public void resetContentLayoutHeight(int contentHeight, int taskListHeight) {
        // Both heights are in pixels, because LayoutParams.height is in pixels. Reassigning the
        // params with setLayoutParams is what makes the view lay itself out again.
        ViewGroup.LayoutParams layoutParams = mRlContent.getLayoutParams();
        layoutParams.height = contentHeight;
        mRlContent.setLayoutParams(layoutParams);

        // The cast needs the task list's parent to be a RelativeLayout; any other parent makes it
        // throw ClassCastException.
        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) mRvTaskList.getLayoutParams();
        param.height = taskListHeight;
        mRvTaskList.setLayoutParams(param);
    }

    @Override
    public void updateSceneTaskList(List<SceneTaskExecuteWrapper> beanList) {
        mAdapter.updateData(beanList);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void updateSceneName(String sceneName) {
        mTvSceneName.setText(sceneName);
    }

    @Override
    public void updateSceneTaskListItem(int position) {
        // Rebinds only the row at this position in the adapter's list, which redraws that task's
        // status without rebuilding the others.
        mAdapter.notifyItemChanged(position);
    }
}
