/*
 * Lists feedback kinds that ChooseFeedbackTypePresenter loads and delivers through updateData.
 * types holds the same beans in the same order as the adapter rows, so a row's position indexes
 * its bean. Type 0 rows act as group headings and type 1 rows as choosable kinds. Choosing one
 * asks the presenter to open the add-feedback screen, whose result returns through
 * onActivityResult.
 */
package com.tuya.smart.personal.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.bean.FeedbackTypeViewBean;
import com.syteno.stencil.bean.MenuBean;
import com.tuya.smart.personal.R;
import com.tuya.smart.personal.base.adapter.MenuListAdapter;

import java.util.ArrayList;
import java.util.List;

import unnamed.ChooseFeedbackTypePresenter;

/**
 * The kinds of feedback in their groups; a kind opens the add-feedback screen for it.
 */
public class ChooseFeedbackTypeActivity extends BaseActivity implements ChooseFeedbackTypePresenter.IChooseFeedbackTypeView {
    private ChooseFeedbackTypePresenter presenter;
    private MenuListAdapter adapter;
    /**
     * Replaced whole by updateData; its order must match the adapter's rows.
     */
    private List<FeedbackTypeViewBean> types = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_activity_menu_list);
        initToolbar();
        setTitle(R.string.personal_feedback_new);
        setDisplayHomeAsUpEnabled();
        presenter = new ChooseFeedbackTypePresenter(this, this);
        RecyclerView list = (RecyclerView) findViewById(R.id.rv_menu_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MenuListAdapter(new MenuListAdapter.OnMenuListener() {
            @Override
            public void onItemClick(int position, MenuBean menu) {
                // Only type 1 rows open anything. For example, a type 0 heading at position 0 does
                // nothing, while the kind below it at position 1 opens with types.get(1).
                if (types.get(position).getType() == 1) {
                    presenter.openAddFeedback(types.get(position));
                }
            }

            @Override
            public void onItemChecked(MenuBean menu, boolean isChecked) {
            }
        });
        list.setAdapter(adapter);
        presenter.loadTypes();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result, whatever its request code, goes to the presenter with only its result
        // code.
        presenter.onAddFeedbackResult(resultCode);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }

    @Override
    public void updateData(ArrayList<FeedbackTypeViewBean> data) {
        types = data;
        List<MenuBean> rows = new ArrayList<>();
        for (FeedbackTypeViewBean type : data) {
            MenuBean row = new MenuBean();
            // Headings (type 0) show in upper case; kinds show their title as given.
            row.setTitle(type.getType() == 0 ? type.getTitle().toUpperCase() : type.getTitle());
            rows.add(row);
        }
        adapter.setData(rows);
    }
}
