/*
 * Presents the list of members who have shared with the current user, and handles opening and
 * deleting them. Loads and deletes go through SharedMemberBiz, which is given the presenter's
 * handler, so their outcomes arrive in handleMessage and are pushed to ISharedReceivedView. The
 * presenter also listens on the SDK event bus for friend updates and reloads on one operation
 * code. The subscription made in the constructor is dropped only in onDestroy, so onDestroy must
 * be called when the screen goes away.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.user.bean.PersonBean;
import com.tuya.smart.personal.base.activity.share.ReceivedUserShareEditActivity;
import com.tuya.smart.personal.base.view.share.ISharedReceivedView;
import com.tuya.smart.utils.DialogUtil;
import com.syteno.stencil.R;
import com.syteno.stencil.event.EventSender;
import com.syteno.stencil.event.FriendUpdateEvent;
import com.syteno.stencil.event.type.FriendEventModel;
import com.syteno.stencil.utils.ActivityUtils;

import java.util.ArrayList;

public class ReceivedShareListPresenter extends BasePresenter implements FriendUpdateEvent {

    protected ISharedReceivedView mView;
    protected SharedMemberBiz mMemberBiz;
    private Activity mActivity;

    public ReceivedShareListPresenter(Activity activity, ISharedReceivedView view) {
        mActivity = activity;
        mView = view;
        // Passing mHandler routes the biz results to handleMessage below.
        mMemberBiz = new SharedMemberBiz(mActivity, mHandler);
        TuyaSmartSdk.getEventBus().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mMemberBiz.onDestroy();
        TuyaSmartSdk.getEventBus().unregister(this);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {

            // The Result object carries the loaded member list, which replaces what the view
            // shows.
            case 51:
                mView.finishLoad();
                mView.updateList((ArrayList<PersonBean>) ((Result) msg.obj).getObj());
                break;
            // After this message the list is fetched again instead of being edited in place, and a
            // device-list update is also sent through EventSender.
            case 49:
                refresh();
                EventSender.updateDeviceList();
                break;

            // On failure the view stops its loading state, shows its base view again and toasts
            // the error text from the Result.
            case -30:
                mView.finishLoad();
                mView.reloadBaseView();
                ToastHelper.showShortText(mActivity, ((Result) msg.obj).error);
                break;
        }
        // Every message, handled or not, is still passed on to the base presenter.
        return super.handleMessage(msg);
    }

    public void refresh() {
        mMemberBiz.loadReceivedList();
    }

    public void deleteMember(String id) {
        mMemberBiz.deleteReceivedMember(id);
    }

    public void gotoShareEdit(PersonBean personBean) {
        Intent intent = new Intent(mActivity, ReceivedUserShareEditActivity.class);
        intent.putExtra("intent_username", personBean.getUsername());
        // The id is boxed as a Long, so the edit screen has to read intent_relation_id as a long
        // extra.
        intent.putExtra("intent_relation_id", Long.valueOf(personBean.getId()));
        ActivityUtils.startActivity(mActivity, intent, 0, false);
    }

    public void confirmDelete(final PersonBean person) {
        // The dialog title falls back from the mobile number to the username when that is a valid
        // account, and otherwise to the mname field. For example, an empty mobile with an invalid
        // username shows getMname().
        String mobile = person.getMobile();
        if (TextUtils.isEmpty(mobile)) {
            //手机号为空，判断用户名是否是有效的账号
            String userName = person.getUsername();
            if (AccountSwitchUtil.isValidAccount(userName)) {
                mobile = userName;
            } else {
                mobile = person.getMname();
            }
        }
        DialogUtil.showListDialog(mActivity, mobile,
                new String[]{mActivity.getString(R.string.operation_delete)},
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        // The list dialog holds only the delete item, so any click on it goes
                        // straight to the confirmation.
                        DialogUtil.showConfirmDialog(mActivity,
                                mActivity.getString(R.string.ty_simple_confirm_title),
                                mActivity.getString(R.string.ty_delete_share_pop_android, person.getMobile()),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface localDialogInterface, int which) {
                                        localDialogInterface.dismiss();
                                        // Click 'OK' button
                                        if (which == DialogInterface.BUTTON_POSITIVE) {
                                            ProgressDialogHelper.showResourceMessage(mActivity, R.string.loading);
                                            // The id is sent as a string, and the outcome comes
                                            // back through handleMessage.
                                            deleteMember(String.valueOf(person.getId()));
                                        }
                                    }
                                });
                    }
                });
    }

    @Override
    public void onEvent(FriendEventModel friendEventModel) {
        switch (friendEventModel.getOperation()) {
            // Only operation 2 reloads this list; every other friend-update operation is ignored.
            case 2:
                refresh();
                break;
            default:
                break;
        }
    }
}
