/*
 * Shows the text of a stored log file. loadHistoryLog reads the file from the app's external cache
 * directory on a new thread and posts its content as message 6, which handleMessage passes to the
 * view.
 */
package unnamed;

import android.content.Context;
import android.os.Message;
import android.util.Log;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.personal.base.model.share.IShowLogView;
import com.tuya.smart.sdk.TuyaSdk;

public class ShowLogPresenter extends BasePresenter {

    private Context context;
    private IShowLogView view;

    public ShowLogPresenter(Context context,IShowLogView view) {
        this.context = context;
        this.view = view;
    }
    public void loadHistoryLog() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String fileName = TuyaSdk.getApplication().getExternalCacheDir() + "/1.abj";
                String histroyLog = LogFileReader.readFileContent(fileName);
                Log.d("TuyaLogPresenter", "历史日志--" + histroyLog + "文件名称---" + fileName);
                // The content travels in msg.obj, so the view is updated in handleMessage and not
                // on this worker thread.
                Message message = new Message();
                message.obj = histroyLog;
                message.what = 6;
                mHandler.sendMessage(message);
            }
        }).start();
    }
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 6:
                // The cast expects message 6 to carry a String; a null content reaches the view as
                // null.
                view.showLogText((String) msg.obj);
                break;
        }
        return super.handleMessage(msg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        TuyaSdk.getEventBus().unregister(this);
    }
}
