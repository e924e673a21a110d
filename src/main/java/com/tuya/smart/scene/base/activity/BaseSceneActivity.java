/*
 * Scene editing screen that shows a scene's name, image, device tasks and conditions, and lets the
 * user add, edit or long-press items; every action is passed to a SceneEditPresenter created by
 * the subclass in initPresenter. The presenter pushes data back through the ISceneEditView
 * methods, which drop entries whose device no longer exists and switch between each list and its
 * empty-state tip. Leaving with unsaved changes asks for confirmation first, while finishActivity
 * exits directly.
 */
package com.tuya.smart.scene.base.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;

import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.adapter.SceneConditionAdpater;
import com.tuya.smart.scene.base.adapter.SceneDeviceTaskAdapter;
import com.tuya.smart.scene.base.view.ISceneEditView;
import com.tuya.smart.sdk.TuyaUser;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.utils.DialogUtil;
import com.tuya.smart.widget.recyclerView.decorator.HorizontalDividerItemDecoration;
import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.bean.SceneDeviceConditionWapperBean;
import com.syteno.stencil.bean.SceneDeviceTaskWapperBean;
import com.syteno.stencil.global.PicassoManager;
import com.syteno.stencil.utils.RecyclerViewUtils;
import com.syteno.stencil.utils.UmengHelper;

import java.util.Iterator;
import java.util.List;

import unnamed.SceneEditPresenter;

public abstract class BaseSceneActivity extends BaseActivity implements View.OnClickListener, ISceneEditView {
    /**
     * Assigned by the subclass in initPresenter; every click handler, the back check and onDestroy
     * read it, so it must not stay null.
     */
    protected SceneEditPresenter mPresenter;

    protected SceneDeviceTaskAdapter mListAdapter;

    protected RecyclerView mTaskRecyclerView;

    protected EditText mTEtSceneName;

    private SceneConditionAdpater mConditionAdapter;

    private RecyclerView mConditionRecyclerView;

    protected View mAddTaskTip;

    private View mAddConditionTip;

    private ImageView mSceneIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scene_edit);
        initToolbar();
        // initPresenter runs before anything that uses mPresenter, and initView must run before
        // the two adapter setups, which read the recycler views it finds; refreshSceneImage comes
        // last so displaySceneImage finds mSceneIcon in place.
        initPresenter();
        initMenu();
        initView();
        initTaskAdapter();
        initConditionAdapter();
        mPresenter.refreshSceneImage();
    }

    @Override
    public void displaySceneImage(String sceneImage) {
        // A null or empty image address leaves whatever icon the layout already shows.
        if (!TextUtils.isEmpty(sceneImage)) {
            PicassoManager.getInstance().load(sceneImage).into(mSceneIcon);
        }
    }

    private void initTaskAdapter() {
        mListAdapter =new SceneDeviceTaskAdapter(this);
        mTaskRecyclerView.setAdapter(mListAdapter);
        mTaskRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        RecyclerViewUtils.initRecycler(mTaskRecyclerView);
        // A tap hands the wrapped task to the presenter for editing; a long press opens the
        // single-entry task dialog.
        mListAdapter.setmItemClickListener(new SceneDeviceTaskAdapter.OnSceneTaskItemClickListener() {
            @Override
            public void onItemClick(SceneDeviceTaskWapperBean wapperBean) {
                mPresenter.editTaskAction(wapperBean);
            }
        });
        // Both lists draw a divider of line_color, single_pix high, between rows.
        mTaskRecyclerView.addItemDecoration(
                new HorizontalDividerItemDecoration.Builder(this)
                        .color(getResources().getColor(R.color.line_color))
                        .sizeResId(R.dimen.single_pix).build()
        );


        mListAdapter.setmOnItemLongClickListener(new SceneDeviceTaskAdapter.OnSceneTaskItemLongClickListener() {
            @Override
            public void onItemLongClick(SceneDeviceTaskWapperBean wapperBean) {
            showSelectDialog(wapperBean);
            }
        });
    }

    private void initConditionAdapter() {
        mConditionAdapter =new SceneConditionAdpater(this);
        mConditionRecyclerView.setAdapter(mConditionAdapter);
        mConditionRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        RecyclerViewUtils.initRecycler(mConditionRecyclerView);

        // A long press on a condition opens the condition overload of the dialog; a tap goes to
        // the presenter's editCondition.
        mConditionAdapter.setmOnItemLongClickListener(new SceneConditionAdpater.OnSceneConditionItemLongClickListener() {
            @Override
            public void onItemLongClick(SceneDeviceConditionWapperBean wapperBean) {
            showSelectDialog(wapperBean);
            }
        });

        mConditionAdapter.setmItemClickListener(new SceneConditionAdpater.OnSceneConditionItemClickListener() {
            @Override
            public void onItemClick(SceneDeviceConditionWapperBean wapperBean) {
                mPresenter.editCondition(wapperBean);
            }
        });
        mConditionRecyclerView.addItemDecoration(
                new HorizontalDividerItemDecoration.Builder(this)
                        .color(getResources().getColor(R.color.line_color))
                        .sizeResId(R.dimen.single_pix).build()
        );
    }
    /**
     * Shows a title-less list dialog with a single entry; only index 0 reacts, and it hands the
     * long-pressed condition to the presenter.
     */
    private void showSelectDialog(final SceneDeviceConditionWapperBean wapperBean) {
        DialogUtil.showListDialog(
                this,
                null,
                new String[]{
                        getString(R.string.ty_smart_scene_delete_condition),
                },
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int which, long id) {
                        switch (which) {
                            case 0:
                                mPresenter.addConditionAction(wapperBean);
                                break;
                            default:
                                break;
                        }
                    }
                }
        );
    }

    /**
     * Looks up views only; the add-task and add-condition frames both route to onClick, which
     * tells them apart by view id.
     */
    protected void initView(){

        mAddTaskTip = findViewById(R.id.tv_add_task_tip);
        mSceneIcon = (ImageView) findViewById(R.id.iv_scene_icon);
        mTEtSceneName = (EditText) findViewById(R.id.et_scene_name);

        mTaskRecyclerView = (RecyclerView) findViewById(R.id.rv_scene_task);
        mConditionRecyclerView = (RecyclerView) findViewById(R.id.rv_scene_condition);

        findViewById(R.id.fl_add_task).setOnClickListener(this);
        findViewById(R.id.fl_add_condition).setOnClickListener(this);
        mAddConditionTip = findViewById(R.id.tv_add_condition_tip);
    }

    /**
     * Same single-entry dialog as the condition overload, but for a task; index 0 passes the task
     * to the presenter.
     */
    private void showSelectDialog(final SceneDeviceTaskWapperBean wapperBean) {
        DialogUtil.showListDialog(
                this,
                null,
                new String[]{
                        getString(R.string.ty_delete_scene_task),
                },
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int which, long id) {
                        switch (which) {
                            case 0:
                                mPresenter.addTaskAction(wapperBean);
                                break;
                            default:
                                break;
                        }
                    }
                }
        );
    }

    /**
     * Runs after initPresenter, so an override can already use mPresenter in its menu handlers.
     */
    protected void initMenu(){
        setDisplayHomeAsUpEnabled();
    }

    /**
     * Must assign mPresenter; onCreate calls refreshSceneImage on it right after setup.
     */
    protected abstract void initPresenter();

    @Override
    public void onBackPressed() {
        // With unsaved changes the activity closes only when the dialog's positive button is
        // pressed; any other button leaves it open.
        if (mPresenter.isSceneChanged()) {
            DialogUtil.showConfirmDialog(
                    this,
                    getString(R.string.ty_smart_scene_edit_quit_pop_info),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            if (i == DialogInterface.BUTTON_POSITIVE) {
                                UmengHelper.event(getApplicationContext(), "ty_event_scene_cancel");
                                // The qualified super call skips this override, so the change
                                // check is not repeated and the dialog does not reopen.
                                BaseSceneActivity.super.onBackPressed();
                            }
                        }
                    }
            );
        } else {
            super.onBackPressed();
        }
    }


    @Override
    public void updateTaskList(List<SceneDeviceTaskWapperBean> actions) {
        // Removal goes through the iterator because removing inside a for-each loop would throw
        // ConcurrentModificationException; the caller's own list is shortened, so it must support
        // remove.
        Iterator<SceneDeviceTaskWapperBean> it = actions.iterator();
        while (it.hasNext()) {
            SceneDeviceTaskWapperBean temp = it.next();
            String devId = temp.getDeviceTaskBean().getDevId();
            DeviceBean deviceBean = TuyaUser.getDeviceInstance().getDev(devId);
            // device is removed, already
            if (deviceBean == null) {
                it.remove();
            }
        }

        // Example: three tasks whose devices were all deleted leave an empty list, so the add-task
        // tip shows and the recycler is hidden.
        if (actions.size() == 0) {
            setViewVisible(mAddTaskTip);
            setViewGone(mTaskRecyclerView);
        } else {
            setViewVisible(mTaskRecyclerView);
            setViewGone(mAddTaskTip);

            mListAdapter.setData(actions);
            mListAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void updateConditionList(List<SceneDeviceConditionWapperBean> conditions) {
        Iterator<SceneDeviceConditionWapperBean> it = conditions.iterator();
        while (it.hasNext()) {
            SceneDeviceConditionWapperBean temp = it.next();
            // Only conditions with entity type 1 are checked against the device list; conditions
            // of any other type are kept as they are.
            if (temp.getConditionReqBean().getEntityType() == 1) {
                String devId = temp.getDeviceTaskBean().getDevId();
                DeviceBean deviceBean = TuyaUser.getDeviceInstance().getDev(devId);
                // device is removed, already
                if (deviceBean == null) {
                    it.remove();
                }
            }
        }
        // An empty result still clears the adapter and shows the add icon; with conditions present
        // the icon is hidden instead.
        if (conditions.size() == 0) {
            mConditionAdapter.setData(conditions);
            setViewVisible(mAddConditionTip);
            setViewGone(mConditionRecyclerView);
            setViewVisible(findViewById(R.id.iv_condition_add));
        } else {
            setViewVisible(mConditionRecyclerView);
            setViewGone(mAddConditionTip);
            setViewGone(findViewById(R.id.iv_condition_add));
            mConditionAdapter.setData(conditions);
            mConditionAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showSceneName(String sceneName) {
        mTEtSceneName.setText(sceneName);
    }

    @Override
    public String getSceneName() {
        Editable editable = mTEtSceneName.getText();
        // Never returns null: missing text yields an empty string.
        return editable != null ? editable.toString() : "";
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.fl_add_task) {
            UmengHelper.event(getApplicationContext(), "ty_event_add_work");
            mPresenter.openTaskDeviceList();
        } else if (v.getId() == R.id.fl_add_condition) {
            // The creation flow opens only while no condition is listed, so this button cannot add
            // a second one.
            if (mConditionAdapter.getItemCount() < 1) {
                mPresenter.openConditionCreate();
            }
        }
    }

    @Override
    public void finishActivity() {
        // Closes without the unsaved-change dialog, since it bypasses this class's onBackPressed
        // check.
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
    }
}
