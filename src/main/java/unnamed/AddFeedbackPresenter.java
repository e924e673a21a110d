/*
 * Shows a loading dialog and passes the typed message and contact, plus the intent's hdId and
 * hdType, to AddFeedbackModel. The model replies on the presenter's handler, which lands in
 * handleMessage. what 1 shows the Result's error as a toast, and what 2 ends the screen with a
 * result. onDestroy also tears down the model.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.syteno.stencil.R;

/**
 * Sends the feedback typed on the add-feedback screen, of the kind its intent names (hdId,
 * hdType); once sent the screen closes with 20001 and "feedback_qa_data", which makes the thread
 * reload.
 */
public class AddFeedbackPresenter extends BasePresenter {
    private final Activity activity;
    private final AddFeedbackModel model;

    public AddFeedbackPresenter(Activity activity) {
        this.activity = activity;
        // The model gets mHandler, so its replies come back through handleMessage below.
        model = new AddFeedbackModel(activity, mHandler);
    }

    public void addFeedback(String message, String contact) {
        ProgressDialogHelper.showResourceMessage(activity, R.string.loading);
        Intent intent = activity.getIntent();
        // A missing hdType falls back to 0, and a missing hdId is passed as null.
        model.addFeedback(message, contact, intent.getStringExtra("hdId"), intent.getIntExtra("hdType", 0));
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Runs before the branch, so the loading dialog closes on failure, on success and on any
        // other what value.
        ProgressDialogHelper.dismiss();
        if (msg.what == 1) {
            ToastHelper.showShortText(activity, ((Result) msg.obj).getError());
        } else if (msg.what == 2) {
            activity.setResult(20001, new Intent().putExtra("feedback_qa_data", true));
            activity.finish();
        }
        // The message still goes to the base presenter after it is handled here.
        return super.handleMessage(msg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        model.onDestroy();
    }
}
