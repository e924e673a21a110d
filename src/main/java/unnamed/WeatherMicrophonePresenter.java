/*
 * Feeds the tip and weather parts of an IWeatherMicrophoneView. loadTipsAndWeather builds the tip
 * at once from the current time, a greeting and an AM or PM picture, then asks WeatherModel for
 * weather. The model answers through this presenter's handler, and message 1 carries a Result
 * whose object is shown as the weather. The speech screen is opened from the activity class
 * registered as "speech".
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.home.R;
import com.tuya.smart.home.white.view.IWeatherMicrophoneView;
import com.syteno.stencil.bean.home.HomeTipBean;
import com.syteno.stencil.bean.home.WeatherBean;
import com.syteno.stencil.utils.ActivityHashMap;
import com.syteno.stencil.utils.TimeUtil;

import java.util.Calendar;

public class WeatherMicrophonePresenter extends BasePresenter {
    private final Context context;
    private final IWeatherMicrophoneView view;
    private final WeatherModel weatherModel;

    public WeatherMicrophonePresenter(Context context, IWeatherMicrophoneView view) {
        this.context = context;
        this.view = view;
        weatherModel = new WeatherModel(this.context, mHandler);
    }

    public void loadTipsAndWeather() {
        updateTipView();
        weatherModel.loadWeather();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // Only what 1 is handled here; other messages, including the model's error message
                // 2, go only to the base handler.
                view.showWeather((WeatherBean) ((Result) msg.obj).getObj());
                break;
        }
        return super.handleMessage(msg);
    }

    public void updateTipView() {
        HomeTipBean homeTipBean = new HomeTipBean();
        homeTipBean.setTimeText(TimeUtil.getSystemFormatDateTime());
        homeTipBean.setGreetText(TimeUtil.getHelloString(context, Calendar.getInstance()));
        // The sun image is used for morning and the moon image otherwise.
        if (TimeUtil.isAM(context)) {
            homeTipBean.setImageId(R.drawable.white_ty_list_sunlight);
        } else {
            homeTipBean.setImageId(R.drawable.white_ty_list_moon);
        }
        view.showHomeTip(homeTipBean);
    }

    public void openSpeechActivity() {
        Intent intent = new Intent(context, ActivityHashMap.getInstance().getActivityClass("speech"));
        context.startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        weatherModel.onDestroy();
    }

}
