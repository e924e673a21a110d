/*
 * Fetches the list of time zones and changes the user's time zone through the Tuya SDK. Results
 * use codes 1 and 2 for the list load and 3 and 4 for the update. timezoneId is an empty string
 * until an update succeeds; it is a local copy set only after the SDK confirms, and it is not read
 * back from the user.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.personal.base.bean.TimezoneeBean;
import com.tuya.smart.personal.base.model.ITimeZoneInter;
import com.tuya.smart.sdk.TuyaUser;
import com.tuya.smart.sdk.api.IResultCallback;

import java.util.ArrayList;
import java.util.List;

public class TimeZoneModel extends BaseModel implements ITimeZoneInter.ITimeZoneModel {

    private final String tag = "TimeZoneModel";
    /**
     * Created in the constructor and released in onDestroy.
     */
    TimezoneListApi timeZoneBusiness;

    private List<TimezoneeBean> timeZones = new ArrayList<>();

    private String timezoneId = "";


    public TimeZoneModel(Context context, SafeHandler handler) {
        super(context, handler);
        timeZoneBusiness = new TimezoneListApi();
    }

    @Override
    public void loadTimeZones() {
        timeZoneBusiness.requestTimezoneList(new Business.ResultListener<ArrayList<TimezoneeBean>>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, ArrayList<TimezoneeBean> timeZoneBeans, String s) {
                resultError(1, businessResponse.getErrorCode(), businessResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, ArrayList<TimezoneeBean> timeZoneBeans, String s) {
                // Replaces the earlier list completely; getTimeZones guards the case where this is
                // null.
                timeZones = timeZoneBeans;
                resultSuccess(2, null);
            }
        });
    }

    @Override
    public List<TimezoneeBean> getTimeZones() {
        // A null list yields a new empty list on every call rather than null.
        return timeZones != null ? timeZones : new ArrayList<TimezoneeBean>();
    }

    @Override
    public void updateTimeZone2(final String timezoneId) {
        // A null or empty id returns with no SDK call and no result code.
        if (TextUtils.isEmpty(timezoneId)) {
            return;
        }
        TuyaUser.getUserInstance().updateTimeZone(timezoneId, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                resultError(3, code, error);

            }

            @Override
            public void onSuccess() {
                // The local copy and the SDK's cached user are both updated before result 4, so
                // getTimezoneId already holds the new id when the listener runs.
                saveTimezoneId(timezoneId);
                TuyaUser.getUserInstance().getUser().setTimezoneId(timezoneId);
                resultSuccess(4, null);
            }
        });
    }

    private void saveTimezoneId(String timezoneId) {
        this.timezoneId = timezoneId;
    }

    @Override
    public String getTimezoneId() {
        return timezoneId;
    }

    @Override
    public void onDestroy() {
        timeZoneBusiness.onDestroy();
    }
}
