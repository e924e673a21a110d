/*
 * FeedbackListPresenter loads the thread's messages and calls updateData, which turns each message
 * into a one-line row. The bottom button asks the presenter to open a reply screen. Every activity
 * result goes back to the presenter with its data and result code. Rows take no taps, so the
 * adapter's listener does nothing.
 */
package com.tuya.smart.personal.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.bean.FeedbackMsgBean;
import com.syteno.stencil.bean.MenuBean;
import com.tuya.smart.personal.R;
import com.tuya.smart.personal.base.adapter.MenuListAdapter;
import com.tuya.smart.personal.base.model.IFeedbackListView;

import java.util.ArrayList;
import java.util.List;

import unnamed.FeedbackListPresenter;

/**
 * One feedback thread (extras hdId, hdType): the user's messages and the answers, oldest first,
 * and a reply.
 */
public class FeedbackListActivity extends BaseActivity implements IFeedbackListView {
    private FeedbackListPresenter presenter;
    private MenuListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_activity_list_action);
        initToolbar();
        setTitle(R.string.menu_title_feed_back);
        setDisplayHomeAsUpEnabled();
        RecyclerView list = (RecyclerView) findViewById(R.id.rv_menu_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MenuListAdapter(new MenuListAdapter.OnMenuListener() {
            @Override
            public void onItemClick(int position, MenuBean menu) {
            }

            @Override
            public void onItemChecked(MenuBean menu, boolean isChecked) {
            }
        });
        list.setAdapter(adapter);
        // Created after the list is set up but before the button listener and loadFeedbacks, both
        // of which use it.
        presenter = new FeedbackListPresenter(this, this);
        ((Button) findViewById(R.id.btn_list_action)).setText(R.string.personal_feedback_reply);
        findViewById(R.id.btn_list_action).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.openAddFeedback();
            }
        });
        presenter.loadFeedbacks();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked; the presenter receives the Intent, which Android may
        // pass as null, together with the result code.
        presenter.onFeedbackResult(data, resultCode);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }

    @Override
    public void updateData(ArrayList<FeedbackMsgBean> messages) {
        List<MenuBean> rows = new ArrayList<>();
        for (FeedbackMsgBean message : messages) {
            MenuBean row = new MenuBean();
            // Messages of type 1 get the answer label and a space before their content, while
            // others show the content alone. For example, a type 1 message with content Done
            // becomes the label followed by " Done".
            row.setTitle((message.getType() == 1 ? getString(R.string.personal_feedback_answer) + " " : "") + message.getContent());
            rows.add(row);
        }
        adapter.setData(rows);
    }
}
