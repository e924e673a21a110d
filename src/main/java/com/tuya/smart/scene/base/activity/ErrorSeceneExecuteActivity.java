/*
 * Parses the JSON extra into wrappers, derives each wrapper's timeout flag from its status, and
 * hands the list to MatrixSceneExecuteAdapter. The button closes the screen without a result.
 */
package com.tuya.smart.scene.base.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.syteno.stencil.bean.SceneTaskExecuteWrapper;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.matrix.adapter.MatrixSceneExecuteAdapter;

import java.util.List;

/**
 * The actions of a scene run that failed (extra_error_execute_scene, as JSON), each with its
 * device and why: offline, or no answer in time.
 */
public class ErrorSeceneExecuteActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.matrix_activity_scene_execute);
        // The extra must be present and hold a JSON array, because the loop below walks the parsed
        // list. Each element becomes one SceneTaskExecuteWrapper.
        List<SceneTaskExecuteWrapper> failed = JSON.parseArray(
                getIntent().getStringExtra("extra_error_execute_scene"), SceneTaskExecuteWrapper.class);
        for (SceneTaskExecuteWrapper wrapper : failed) {
            // Status 2 sets timeOut true and any other status sets it false, overwriting whatever
            // the JSON held.
            wrapper.setTimeOut(wrapper.getStatus() == 2);
        }
        ((TextView) findViewById(R.id.tv_scene_name)).setText(R.string.ty_smart_scene_execute_failed);
        RecyclerView list = (RecyclerView) findViewById(R.id.rv_scene_task);
        list.setLayoutManager(new LinearLayoutManager(this));
        MatrixSceneExecuteAdapter adapter = new MatrixSceneExecuteAdapter(this);
        list.setAdapter(adapter);
        adapter.updateData(failed);
        // Besides Back, this is the only way out; it finishes without setting a result.
        findViewById(R.id.tv_known).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The layout carries its own title text, so the theme's action bar is hidden when the
        // theme provides one.
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
    }
}
