/*
 * Runs two share lists, each fed by its own presenter through an anonymous view: one for shares
 * sent and one for shares received. Each presenter's updateList lands in fill, which copies the
 * list into mSent or mReceived and rebuilds that ListView's rows. showTab then decides what is
 * visible from mSentShown and whether the current list is empty. Click and long-press handlers
 * index mSent and mReceived, so those lists must always match the rows shown.
 */
package com.tuya.smart.personal.base.activity.share;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.tuya.smart.android.user.bean.PersonBean;
import com.tuya.smart.personal.R;
import com.tuya.smart.personal.base.view.share.ISharedReceivedView;
import com.tuya.smart.personal.base.view.share.ISharedSentView;
import com.syteno.stencil.base.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.ProgressDialogHelper;
import unnamed.ReceivedShareListPresenter;
import unnamed.SentShareListPresenter;

/**
 * The shares (route friend): two tabs, the shares I sent and those I received. A tap opens a share,
 * a long press deletes it; the sent tab also shares devices or adds a member.
 */
public class ShareListActivity extends BaseActivity {
    private SentShareListPresenter mSentPresenter;
    private ReceivedShareListPresenter mReceivedPresenter;
    /**
     * Backing lists for the two ListViews. fill replaces their content, and the item handlers find
     * the tapped person by position in them.
     */
    private final ArrayList<PersonBean> mSent = new ArrayList<>();
    private final ArrayList<PersonBean> mReceived = new ArrayList<>();
    private ListView mSentList;
    private ListView mReceivedList;
    private View mEmptyView;
    private View mSentButtons;
    /**
     * The current tab. Reloads and fill keep the tab the user is on rather than jumping back to
     * sent.
     */
    private boolean mSentShown = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_list);
        initToolbar();
        setTitle(R.string.menu_title_share);
        setDisplayHomeAsUpEnabled();
        mSentList = (ListView) findViewById(R.id.list_sent);
        mReceivedList = (ListView) findViewById(R.id.list_received);
        mEmptyView = findViewById(R.id.tv_share_empty);
        mSentButtons = findViewById(R.id.ll_sent_buttons);
        mSentPresenter = new SentShareListPresenter(this, new ISharedSentView() {
            @Override
            public void finishLoad() {
                // Only dismisses; this class never shows the progress dialog itself.
                ProgressDialogHelper.dismiss();
            }

            @Override
            public void updateList(ArrayList<PersonBean> list) {
                fill(mSentList, mSent, list);
            }

            @Override
            public void reloadBaseView() {
                // Reapplies the current tab rather than always the sent one.
                showTab(mSentShown);
            }
        });
        mReceivedPresenter = new ReceivedShareListPresenter(this, new ISharedReceivedView() {
            @Override
            public void finishLoad() {
                ProgressDialogHelper.dismiss();
            }

            @Override
            public void updateList(ArrayList<PersonBean> list) {
                fill(mReceivedList, mReceived, list);
            }

            @Override
            public void reloadBaseView() {
                showTab(mSentShown);
            }
        });
        initListeners();
        // The sent tab is shown before either list has loaded, so the empty view is visible until
        // data arrives.
        showTab(true);
        mSentPresenter.refresh();
        mReceivedPresenter.refresh();
    }

    private void initListeners() {
        findViewById(R.id.tv_tab_sent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTab(true);
            }
        });
        findViewById(R.id.tv_tab_received).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTab(false);
            }
        });
        findViewById(R.id.btn_share_devs).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSentPresenter.gotoSelectDevs();
            }
        });
        findViewById(R.id.btn_add_member).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ShareListActivity.this, SharedMemberAddActivity.class));
            }
        });
        mSentList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is passed along with the person.
                mSentPresenter.gotoMemberEdit(mSent.get(position), position);
            }
        });
        mSentList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                mSentPresenter.confirmDelete(mSent.get(position));
                // Returning true consumes the long press, so no click follows it.
                return true;
            }
        });
        mReceivedList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mReceivedPresenter.gotoShareEdit(mReceived.get(position));
            }
        });
        mReceivedList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                mReceivedPresenter.confirmDelete(mReceived.get(position));
                return true;
            }
        });
    }

    /**
     * Serves either tab: listView and shown are the pair to update, and list is the new data. A
     * null list empties the tab. Each row is the name over the mobile number, or over the username
     * when the mobile is empty. For example, name N with no mobile and username U gives N, then U
     * on the next line.
     */
    private void fill(ListView listView, List<PersonBean> shown, List<PersonBean> list) {
        shown.clear();
        if (list != null) {
            shown.addAll(list);
        }
        List<String> rows = new ArrayList<>();
        for (PersonBean person : shown) {
            String account = TextUtils.isEmpty(person.getMobile()) ? person.getUsername() : person.getMobile();
            rows.add(person.getName() + "\n" + account);
        }
        // A new adapter is made each time, so the rows always come from the list just filled.
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        // The tab is reapplied because the list may have turned empty or non-empty.
        showTab(mSentShown);
    }

    /**
     * When the current tab's list is empty, both ListViews are hidden. For example, the received
     * tab with no shares shows only the empty view. The sent buttons show on the sent tab even
     * when it is empty.
     */
    private void showTab(boolean sent) {
        mSentShown = sent;
        boolean empty = sent ? mSent.isEmpty() : mReceived.isEmpty();
        mSentList.setVisibility(sent && !empty ? View.VISIBLE : View.GONE);
        mReceivedList.setVisibility(!sent && !empty ? View.VISIBLE : View.GONE);
        mEmptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        mSentButtons.setVisibility(sent ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mSentPresenter.onDestroy();
        mReceivedPresenter.onDestroy();
    }
}
