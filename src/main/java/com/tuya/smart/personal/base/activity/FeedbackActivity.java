/*
 * FeedbackTypePresenter loads the user's feedback threads and calls updateData, which shows each
 * thread's title with its content as subtitle. Tapping a row passes only its position to
 * openFeedbackList, so the presenter must keep the threads in the order it delivered them. The
 * bottom button asks the presenter to open the kind chooser. A result with request code 1001 and
 * RESULT_OK triggers a reload of the threads.
 */
package com.tuya.smart.personal.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannedString;
import android.view.View;
import android.widget.Button;

import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.bean.FeedbackTalkBean;
import com.syteno.stencil.bean.MenuBean;
import com.tuya.smart.personal.R;
import com.tuya.smart.personal.base.adapter.MenuListAdapter;
import com.tuya.smart.personal.base.model.IFeedbackView;

import java.util.ArrayList;
import java.util.List;

import unnamed.FeedbackTypePresenter;

/**
 * Help and feedback (route helpAndFeedBack): the user's feedback threads, each opening its
 * messages, and new feedback of a chosen kind.
 */
public class FeedbackActivity extends BaseActivity implements IFeedbackView {
    private FeedbackTypePresenter presenter;
    private MenuListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_activity_list_action);
        initToolbar();
        setTitle(R.string.menu_title_feed_back);
        setDisplayHomeAsUpEnabled();
        presenter = new FeedbackTypePresenter(this, this);
        RecyclerView list = (RecyclerView) findViewById(R.id.rv_menu_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MenuListAdapter(new MenuListAdapter.OnMenuListener() {
            @Override
            public void onItemClick(int position, MenuBean menu) {
                presenter.openFeedbackList(position);
            }

            @Override
            public void onItemChecked(MenuBean menu, boolean isChecked) {
            }
        });
        list.setAdapter(adapter);
        ((Button) findViewById(R.id.btn_list_action)).setText(R.string.personal_feedback_new);
        findViewById(R.id.btn_list_action).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.openChooseFeedbackType();
            }
        });
        presenter.loadFeedbackTalks();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1001 with RESULT_OK reloads; other results, including cancellation,
        // leave the list as it is.
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            presenter.loadFeedbackTalks();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }

    @Override
    public void updateData(ArrayList<FeedbackTalkBean> talks) {
        // A fresh row list is built on each call and handed to setData, so rows follow the order
        // of talks.
        List<MenuBean> rows = new ArrayList<>();
        for (FeedbackTalkBean talk : talks) {
            MenuBean row = new MenuBean();
            row.setTitle(talk.getTitle());
            row.setSubTitle(new SpannedString(talk.getContent()));
            rows.add(row);
        }
        adapter.setData(rows);
    }
}
