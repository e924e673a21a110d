/*
 * Presents the feedback-type screen. The model reports back through this presenter's handler:
 * message 1 carries an error to show as a toast, and message 2 carries the type list for the view.
 * Choosing a type starts the add-feedback screen for a result with request code 20001.
 * onAddFeedbackResult closes this screen only when the result code is also 20001.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.personal.base.activity.AddFeedbackActivity;
import com.syteno.stencil.bean.FeedbackTypeViewBean;
import com.syteno.stencil.utils.ActivityUtils;

import java.util.ArrayList;

/**
 * Lists the kinds of feedback; choosing one opens the add-feedback screen for it, and feedback
 * sent there closes this screen with RESULT_OK.
 */
public class ChooseFeedbackTypePresenter extends BasePresenter {
    public interface IChooseFeedbackTypeView {
        void updateData(ArrayList<FeedbackTypeViewBean> types);
    }

    private final Activity activity;
    private final IChooseFeedbackTypeView view;
    private final ChooseFeedbackTypeModel model;

    public ChooseFeedbackTypePresenter(Activity activity, IChooseFeedbackTypeView view) {
        this.activity = activity;
        this.view = view;
        // The model gets the presenter's handler, so its results arrive in handleMessage.
        model = new ChooseFeedbackTypeModel(activity, mHandler);
    }

    public void loadTypes() {
        model.getFeedbackType();
    }

    public void openAddFeedback(FeedbackTypeViewBean type) {
        Intent intent = new Intent(activity, AddFeedbackActivity.class);
        intent.putExtra("hdId", type.getHdId());
        intent.putExtra("hdType", type.getHdType());
        // Request code 20001; onAddFeedbackResult treats the same number as the success result
        // code.
        ActivityUtils.startActivityForResult(activity, intent, 20001, 0, false);
    }

    public void onAddFeedbackResult(int resultCode) {
        // Any other result code, including a cancel, leaves this screen open.
        if (resultCode == 20001) {
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 1) {
            ToastHelper.showShortText(activity, ((Result) msg.obj).getError());
        } else if (msg.what == 2) {
            // Assumes the Result object carries an ArrayList of FeedbackTypeViewBean; any other
            // type fails the cast.
            view.updateData((ArrayList<FeedbackTypeViewBean>) ((Result) msg.obj).getObj());
        }
        // Every message is still handed on to the base handler after being handled here.
        return super.handleMessage(msg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The model is destroyed after the presenter, which stops its pending calls from reaching
        // a closed screen.
        model.onDestroy();
    }
}
