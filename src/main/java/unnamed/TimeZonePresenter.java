/*
 * Handles a time-zone screen. loadTimeZoneList and setTimeZone forward to TimeZoneModel, which
 * replies through mHandler. Message 2 pushes the zone list to the view and 4 reports the newly set
 * zone id, while 1 and 3 show the failed Result's error and code as a long toast.
 */
package unnamed;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.personal.base.model.ITimeZoneInter;

public class TimeZonePresenter extends BasePresenter {
    private final String TAG = "TimeZonePresenter";
    private  ITimeZoneInter.ITimeZoneView view;
    private Context context;
    private ITimeZoneInter.ITimeZoneModel model;

    public TimeZonePresenter(Context context, ITimeZoneInter.ITimeZoneView view) {
        this.context = context;
        this.view = view;
        model = new TimeZoneModel(context, mHandler);
    }

    public void loadTimeZoneList(){
        model.loadTimeZones();
    }
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                Result result = (Result) msg.obj;
                // The toast joins error and code; for example, error timeout with code 500 shows
                // timeout--500.
                ToastHelper.showLongText(context,result.error + "--"+ result.errorCode);
                break;
            case 2:
                view.updateItemList(model.getTimeZones());
                break;
            case 3:
                Result msgObject = (Result) msg.obj;
                ToastHelper.showLongText(context,msgObject.error + "--"+ msgObject.errorCode);

                break;
            case 4:
                view.updateTimeZoneSuccess(model.getTimezoneId());
                break;
        }
        return super.handleMessage(msg);
    }

    public void setTimeZone(String timezoneId){
        model.updateTimeZone2(timezoneId);
    }
}
