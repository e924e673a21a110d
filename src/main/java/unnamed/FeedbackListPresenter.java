/*
 * Shows the feedback entries for the hdId and hdType passed in the starting Activity's intent.
 * loadFeedbacks first shows the model's local list, then opens a loading dialog and asks the model
 * to fetch. The model answers through mHandler. handleMessage dismisses the dialog and either
 * toasts the error (what 0) or redraws from the local list (what 1). openAddFeedback forwards the
 * same extras to AddFeedbackActivity, and onFeedbackResult refetches when that screen reports new
 * feedback.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.personal.base.activity.AddFeedbackActivity;
import com.tuya.smart.personal.base.model.IFeedbackListModel;
import com.tuya.smart.personal.base.model.IFeedbackListView;
import com.syteno.stencil.R;
import com.syteno.stencil.utils.ActivityUtils;

public class FeedbackListPresenter extends BasePresenter {
    public static final String TAG = FeedbackListPresenter.class.getSimpleName();
    private Context context;
    private IFeedbackListView view;
    private IFeedbackListModel feedbackModel;
    private String hdId;
    private int hdType;

    public FeedbackListPresenter(Context context, IFeedbackListView view) {
        this.context = context;
        this.view = view;
        // The context must be an Activity, or the cast throws. A missing hdId becomes null, and a
        // missing hdType becomes 0.
        hdId = ((Activity) this.context).getIntent().getStringExtra("hdId");
        hdType = ((Activity) this.context).getIntent().getIntExtra("hdType", 0);

        feedbackModel = new FeedbackListModel(context, mHandler, hdId, hdType);

    }

    public void loadFeedbacks() {
        // Cached entries are drawn before the request, so the list is not blank while loading.
        refreshView();
        ProgressDialogHelper.showResourceMessage(context, R.string.loading);
        requestFeedbackList();
    }

    public void requestFeedbackList() {
        feedbackModel.loadFeedbackList();
    }

    public void refreshView() {
        view.updateData(feedbackModel.getLocalFeedbackList());
    }

    /**
     * Both handled cases still go on to super.handleMessage, and unknown codes go there directly.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 0: {
                ProgressDialogHelper.dismiss();
                Result result = (Result) msg.obj;
                ToastHelper.showShortText(context, result.error);
                break;
            }

            case 1: {
                ProgressDialogHelper.dismiss();
                refreshView();
                break;
            }
        }
        return super.handleMessage(msg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        feedbackModel.onDestroy();
    }

    public void openAddFeedback() {
        Intent intent = new Intent(context, AddFeedbackActivity.class);
        intent.putExtra("hdId", hdId);
        intent.putExtra("hdType", hdType);
        intent.putExtra("extra_from", "from_feedback_list");
        // Uses request code 20001. The remaining arguments go to ActivityUtils unchanged.
        ActivityUtils.startActivityForResult(((Activity) context), intent,
                20001, 3, false);
    }

    public void onFeedbackResult(Intent data, int resultCode) {
        switch (resultCode) {
            case Activity.RESULT_CANCELED: {

                break;
            }

            // Refetches only when the "feedback_qa_data" extra is true. On this path, data must be
            // non-null.
            case 20001: {
                boolean feedbackMsg = data.getBooleanExtra("feedback_qa_data", false);
                if (feedbackMsg) {
                    // Unlike loadFeedbacks, no dialog is opened here. The reply still reaches case
                    // 1, which redraws the list.
                    requestFeedbackList();
                }

                break;
            }

        }
    }
}
