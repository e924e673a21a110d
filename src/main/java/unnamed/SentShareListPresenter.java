/*
 * Presents the members the current user has shared with. The user can open a member for editing,
 * start a new share by picking devices, or delete a member. Data goes through SharedMemberBiz
 * bound to the presenter's handler, so list loads and deletes report back through handleMessage.
 * handleMessage updates ISharedSentView and dismisses the progress dialog shown by confirmDelete.
 * Friend-update events on the SDK event bus trigger a reload for operations 0, 1 and 3, and the
 * bus subscription from the constructor lasts until onDestroy.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.user.bean.PersonBean;
import com.tuya.smart.personal.base.activity.share.SelectShareDevsActivity;
import com.tuya.smart.personal.base.activity.share.UserShareEditActivity;
import com.tuya.smart.personal.base.view.share.ISharedSentView;
import com.tuya.smart.utils.DialogUtil;
import com.syteno.stencil.R;
import com.syteno.stencil.event.FriendUpdateEvent;
import com.syteno.stencil.event.type.FriendEventModel;
import com.syteno.stencil.utils.ActivityUtils;

import java.util.ArrayList;

public class SentShareListPresenter extends BasePresenter implements FriendUpdateEvent {

    protected ISharedSentView mView;
    protected SharedMemberBiz mMemberBiz;
    private Activity mActivity;

    public SentShareListPresenter(Activity activity, ISharedSentView view) {
        mActivity = activity;
        mView = view;
        // Results of loadSentList and deleteSentMember are delivered to handleMessage through
        // mHandler.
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

            // A loaded list also closes any progress dialog still open, then replaces the view's
            // list with the PersonBean list from the Result.
            case 50:
                ProgressDialogHelper.dismiss();
                mView.finishLoad();
                mView.updateList((ArrayList<PersonBean>) ((Result) msg.obj).getObj());
                break;
            // After this message the list is fetched again rather than changed in place.
            case 49:
                refresh();
                break;

            // Failure: also dismisses the progress dialog shown by a delete.
            case -30:
                ProgressDialogHelper.dismiss();
                mView.finishLoad();
                mView.reloadBaseView();
                ToastHelper.showShortText(mActivity, ((Result) msg.obj).error);
                break;
        }
        return super.handleMessage(msg);
    }


    public void deleteMember(String id) {
        mMemberBiz.deleteSentMember(id);
    }

    public void refresh() {
        mMemberBiz.loadSentList();
    }

    public void gotoSelectDevs() {
        ActivityUtils.gotoActivity(mActivity, SelectShareDevsActivity.class, 0, false);
    }

    public void gotoMemberEdit(PersonBean person, int position) {
        // A null person opens nothing. Otherwise the edit screen gets the username, the id boxed
        // as a Long, and the two boolean flags.
        if (person != null) {
            // 进入好友编辑页面
            Intent intent = new Intent(mActivity, UserShareEditActivity.class);
            intent.putExtra("intent_username", person.getUsername());
            intent.putExtra("intent_relation_id", Long.valueOf(person.getId()));
            intent.putExtra("intent_send_friend", false);
            intent.putExtra("intent_sent_id", true);

            ActivityUtils.startActivity(mActivity, intent, 0, false);
        }
    }

    public void confirmDelete(final PersonBean person) {
        // Uses the member name both as the list-dialog title and inside the confirmation text,
        // with no fallback to mobile or account as in the received list.
        DialogUtil.showListDialog(mActivity, person.getName(),
                new String[]{mActivity.getString(R.string.operation_delete)},
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                        // The list holds only the delete item, so any selection goes to the
                        // confirmation.
                        DialogUtil.showConfirmDialog(mActivity,
                                mActivity.getString(R.string.ty_simple_confirm_title),
                                mActivity.getString(R.string.delete_member_tips, person.getName()),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface localDialogInterface, int which) {
                                        localDialogInterface.dismiss();
                                        // Click 'OK' button
                                        if (which == DialogInterface.BUTTON_POSITIVE) {
                                            // The progress dialog shown here is closed in
                                            // handleMessage by either the list result or the
                                            // failure message.
                                            ProgressDialogHelper.showResourceMessage(mActivity, R.string.loading);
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
            // Operations 0, 1 and 3 all reload the list. 3 is also the value
            // SharedMemberAddPresenter2 passes to EventSender.friendUpdate after adding a member.
            case 0:
                refresh();
                break;
            case 1:
                refresh();
                break;
            case 3:
                refresh();
                break;
            default:
                break;
        }
    }


}
