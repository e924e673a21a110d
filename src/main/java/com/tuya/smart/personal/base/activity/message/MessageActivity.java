/*
 * Shows the user's message list in a RecyclerView and lets the user view media, follow a message's
 * action, or pick and delete messages. MessagePresenter loads and deletes messages and reports
 * back through updateData and gotoActivity, while adapter clicks are forwarded to the presenter.
 * The toolbar switches between two states. The normal state has a menu whose item enters selection
 * mode. The selection state has a cancel menu plus the select-all/delete bar. Every non-empty data
 * update returns the page to the normal state, and an empty one removes the menu.
 */
package com.tuya.smart.personal.base.activity.message;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.tuya.smart.personal.R;
import com.tuya.smart.personal.base.adapter.MessageCommonAdapter;
import com.tuya.smart.personal.base.bean.MessageMediaBean;
import com.tuya.smart.personal.base.item.IDisplayableItem;
import com.tuya.smart.personal.base.model.IMessageView;
import com.tuya.smart.personal.base.utils.TuyaItemDecoration;
import com.tuya.smart.sdk.TuyaUser;
import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.utils.PreferencesGlobalUtil;
import com.syteno.stencil.utils.RecyclerViewUtils;

import java.util.List;

import unnamed.MessagePresenter;
import unnamed.ToastHelper;

/**
 * 功能:消息
 */
public class MessageActivity extends BaseActivity implements View.OnClickListener, IMessageView {

    private static final String TAG = "Message2Activity";

    private MessageCommonAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private View mOPView;
    private MessagePresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message2);

        TuyaUser.getDeviceInstance();
        // Views must be found before initAdapter attaches the adapter to mRecyclerView, and the
        // presenter must exist before getData calls it.
        initTitle();
        initView();
        initMenu();
        initAdapter();
        initPresenter();

        getData();
    }

    private void getData() {
        mPresenter.loadMessages();
        // The stored new-message flag is cleared each time this page is opened, alongside the load
        // request.
        PreferencesGlobalUtil.set("message_has_new", false);
    }

    private void initPresenter() {
        mPresenter = new MessagePresenter(this, this);
    }

    private void initAdapter() {
        // The adapter's click callbacks read mPresenter only when the user taps, so it only has to
        // be set before the first tap.
        mAdapter = new MessageCommonAdapter(getBaseContext(), new MessageCommonAdapter.OnMessageClickListener() {
            @Override
            public void onGoNextClick(String extras, String taskId) {
                //跳转
                mPresenter.openActionUrl(taskId);
            }

            @Override
            public void onMediaClick(String id, MessageMediaBean messageMediaBean) {
                // 图片 视频的点击啊界面
                switch (messageMediaBean.getType()) {
                    // Media types other than PIC and VIDEO match no case, so clicking them does
                    // nothing.
                    case PIC:
                        mPresenter.onPicClick(id, messageMediaBean.getContentUrl());
                        break;
                    case VIDEO:
                        mPresenter.onVideoClick(id, messageMediaBean.getContentUrl());
                        break;
                }
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);
        RecyclerViewUtils.initRecyclerWithoutFixed(mRecyclerView);

        mRecyclerView.addItemDecoration(new TuyaItemDecoration(mRecyclerView, layoutManager, mAdapter));
    }

    private void initView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.list_message);
        mOPView = findViewById(R.id.fl_operation);
        findViewById(R.id.tv_select_all).setOnClickListener(this);
        findViewById(R.id.tv_delete).setOnClickListener(this);
    }

    private void initMenu() {
        setDisplayHomeAsUpEnabled();
    }

    /**
     * Puts the toolbar in its normal state: clears the menu, ends selection mode, hides the
     * operation bar, and installs the message-center menu, where any item click enters selectMode.
     */
    private void menuMode() {
        Menu menu = mToolBar.getMenu();
        if (menu != null) {
            menu.clear();
        }

        if (mAdapter != null) {
            mAdapter.closeSelectMode();
        }
        setViewGone(mOPView);
        setMenu(R.menu.menu_msg_center, new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                selectMode();
                return false;
            }
        });
    }

    /**
     * Enters selection mode and shows the select-all/delete bar and a cancel menu. Cancelling
     * clears every selection before going back to menuMode, so no checks remain when selection is
     * opened again.
     */
    private void selectMode() {
        Menu menu = mToolBar.getMenu();
        if (menu != null) {
            menu.clear();
        }

        mAdapter.openSelectMode();
        setViewVisible(mOPView);
        setMenu(R.menu.menu_cancel, new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                mAdapter.clearSelectedStatus();
                menuMode();
                return false;
            }
        });
    }

    /**
     * Used when the list is empty, so neither the select menu nor the cancel menu is offered.
     */
    private void setMenuNull() {
        Menu menu = mToolBar.getMenu();
        if (menu != null) {
            menu.clear();
        }
    }

    private void initTitle() {
        initToolbar();
        setTitle(R.string.message_center);
    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    @Override
    public void updateData(List<IDisplayableItem> messageBeans) {


        // The adapter gets the new list before the empty check; null and size zero both count as
        // empty. A non-empty list goes through menuMode, which also ends any selection in
        // progress, while an empty one only clears the menu.
        mAdapter.updateData(messageBeans);
        if (messageBeans == null || messageBeans.size() == 0) {
            setViewVisible(findViewById(R.id.iv_message_none));
            setMenuNull();
        } else {
            setViewGone(findViewById(R.id.iv_message_none));
            menuMode();
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_select_all) {
            mAdapter.setAllSelectedStatus();
        } else if (id == R.id.tv_delete) {
            List<String> mIds = mAdapter.getSelectIds();
            // menuMode runs before the delete request, so the selection UI closes as soon as
            // deletion starts. With nothing selected, a toast is shown and the page stays in
            // selection mode.
            if (mIds.size() > 0) {
                menuMode();
                mPresenter.deleteMessages(mIds);
            } else {
                ToastHelper.showShort(this, R.string.info_unselected);
            }
        }
    }

    /**
     * Starts whatever Intent the presenter builds, using this activity as the context.
     */
    @Override
    public void gotoActivity(Intent intent) {
        startActivity(intent);
    }

}
