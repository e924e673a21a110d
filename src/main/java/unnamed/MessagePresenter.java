/*
 * Loads and deletes messages through the model and opens their media or action links. loadMessages
 * and deleteMessages both open a loading dialog before calling the model. The model replies
 * through mHandler, and handleMessage always dismisses the dialog. Codes 1 and 3 toast the Result
 * error, and codes 2 and 4 redraw the view from the model's display items. Picture and video
 * clicks build a VideoActivity intent with the matching MediaType, and the view launches it.
 */
package unnamed;

import android.content.Context;
import android.os.Message;
import android.util.Log;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.personal.base.activity.message.VideoActivity;
import com.tuya.smart.personal.base.bean.MediaType;
import com.tuya.smart.personal.base.model.IMessageModel;
import com.tuya.smart.personal.base.model.IMessageView;
import com.syteno.stencil.R;
import com.syteno.stencil.utils.UrlParser;

import java.util.List;

public class MessagePresenter extends BasePresenter {
    private final Context context;
    private final IMessageView view;
    private final IMessageModel messageModel;

    public MessagePresenter(Context context, IMessageView view) {
        this.context = context;
        this.view = view;
        messageModel = new MessageModel(context, mHandler);
    }

    public void loadMessages() {
        ProgressDialogHelper.showResourceMessage(context, R.string.loading);
        messageModel.loadMessages();
    }

    public void onPicClick(String id, String url) {
        Log.d("MessagePresenter", "onPicClick id " + id + " url " + url);
        // The id is only logged, while the url selects the media to show.
        view.gotoActivity(VideoActivity.getVideoActivity(url, MediaType.PIC, context));
    }

    public void onVideoClick(String id, String url) {
        Log.d("MessagePresenter", "onVideoClick id " + id + " url " + url);
        view.gotoActivity(VideoActivity.getVideoActivity(url, MediaType.VIDEO, context));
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
                view.updateData(messageModel.getDisplayItems());
                break;
            }
            // Handles the same way as codes 1 and 2.
            case 3: {
                ProgressDialogHelper.dismiss();
                Result result = (Result) msg.obj;
                ToastHelper.showShortText(context, result.getError());
            }
            break;
            case 4: {
                ProgressDialogHelper.dismiss();
                view.updateData(messageModel.getDisplayItems());
            }
            break;
        }
        return super.handleMessage(msg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        messageModel.onDestroy();
    }

    public void deleteMessages(List<String> mIds) {
        ProgressDialogHelper.showResourceMessage(context, R.string.loading);
        // The handler's code 3 or 4 closes the dialog opened here.
        messageModel.deleteMessages(mIds);
    }

    public void openActionUrl(String mActionUrl) {
        UrlParser mUrlParser = new UrlParser(mActionUrl);
        // Unlike the other UrlParser calls in these presenters, this one passes true as the second
        // argument.
        mUrlParser.startActivity(context, true);
    }
}
