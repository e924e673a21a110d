/*
 * Shows share-status updates and opens the share edit screen for one entry. Status beans arriving
 * as events are handed to IShowSharedStatusView on the main thread, and onDestroy releases the
 * presenter's event-bus subscription through the base class.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.personal.base.activity.share.UserShareEditActivity;
import com.tuya.smart.personal.base.bean.SharedDeviceStatusBean;
import com.tuya.smart.personal.base.event.SharedDeviceStatusEvent;
import com.tuya.smart.personal.base.view.share.IShowSharedStatusView;
import com.syteno.stencil.event.ShareNewEvent;
import com.syteno.stencil.event.type.ShareNewEventModel;

public class SharedDeviceStatusPresenter extends BasePresenter implements SharedDeviceStatusEvent, ShareNewEvent {

    protected Activity mActivity;
    protected IShowSharedStatusView mView;

    public SharedDeviceStatusPresenter(Activity activity, IShowSharedStatusView view) {
        mActivity = activity;
        mView = view;
    }

    public void gotoShareEdit(SharedDeviceStatusBean mShareDeviceModel) {
        Intent intent = new Intent(mActivity, UserShareEditActivity.class);
        // The id is passed as the bean returns it and the receiver name goes under
        // intent_receivername. The activity is started directly rather than through ActivityUtils.
        intent.putExtra("intent_relation_id", mShareDeviceModel.getId());
        intent.putExtra("intent_receivername", mShareDeviceModel.getReceiverName());

        mActivity.startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unRegisterEventBus();
    }

    @Override
    public void onEventMainThread(SharedDeviceStatusBean sharedDeviceStatusModel) {
        mView.showShareStatusView(sharedDeviceStatusModel);
    }

    @Override
    public void onEvent(ShareNewEventModel shareNewEventModel) {
        shareNewEventModel.isShareNew();
    }


}
