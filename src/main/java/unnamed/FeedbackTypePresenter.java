/*
 * Loads the list of feedback talks and opens the screens that branch from it. loadFeedbackTalks
 * opens a loading dialog and asks the model for the list. The model replies through mHandler: what
 * 2 stores the list in feedbackTalks and hands it to the view, and what 1 toasts the error.
 * openFeedbackList picks the stored entry by position and passes its hdId and hdType to
 * FeedbackListActivity, which FeedbackListPresenter reads back from its intent.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.personal.base.activity.ChooseFeedbackTypeActivity;
import com.tuya.smart.personal.base.activity.FeedbackListActivity;
import com.tuya.smart.personal.base.model.IFeedbackModel;
import com.tuya.smart.personal.base.model.IFeedbackView;
import com.syteno.stencil.R;
import com.syteno.stencil.bean.FeedbackTalkBean;
import com.syteno.stencil.utils.ActivityUtils;

import java.util.ArrayList;

public class FeedbackTypePresenter extends BasePresenter {
    private final Context context;
    private final IFeedbackView view;
    private final IFeedbackModel feedbackModel;

    /**
     * Stays null until the first what 2 message arrives, and openFeedbackList indexes into it.
     */
    private ArrayList<FeedbackTalkBean> feedbackTalks;

    public FeedbackTypePresenter(Context context, IFeedbackView view) {
        this.context = context;
        this.view = view;
        feedbackModel = new FeedbackModel(context, mHandler);
    }


    public void loadFeedbackTalks() {
        ProgressDialogHelper.showResourceMessage(context, R.string.loading);
        feedbackModel.getFeedbackTalkList();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1: {
                ProgressDialogHelper.dismiss();
                Result result = (Result) msg.obj;
                ToastHelper.showShortText(context, result.getError());
                break;
            }

            case 2: {
                ProgressDialogHelper.dismiss();
                // Unchecked cast, so the model must put an ArrayList of FeedbackTalkBean into the
                // Result.
                feedbackTalks = (ArrayList<FeedbackTalkBean>) ((Result) msg.obj).getObj();
                view.updateData(feedbackTalks);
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

    public void openChooseFeedbackType() {
        Intent intent = new Intent(context, ChooseFeedbackTypeActivity.class);
        // Uses request code 1001, and the context must be an Activity.
        ActivityUtils.startActivityForResult(((Activity) context), intent, 1001, 0, false);
    }

    public void openFeedbackList(int position) {
        // The position must index the list last passed to the view. If no load has succeeded yet,
        // feedbackTalks is still null.
        FeedbackTalkBean talkBean = feedbackTalks.get(position);
        Intent intent = new Intent(context, FeedbackListActivity.class);
        intent.putExtra("hdId", talkBean.getHdId());
        intent.putExtra("hdType", talkBean.getHdType());
        ActivityUtils.startActivity(((Activity) context), intent, 0, false);
    }
}
