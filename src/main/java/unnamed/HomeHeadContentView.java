/*
 * Inflates the home header, holds its text and image views, and fills them from
 * WeatherMicrophonePresenter's callbacks. createView must run first, because it finds the views
 * and creates the presenter. onShow then asks the presenter for the tip and the weather, which
 * arrive through showHomeTip and showWeather, and onHide destroys the presenter.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syteno.stencil.bean.home.HomeTipBean;
import com.syteno.stencil.bean.home.WeatherBean;
import com.tuya.smart.home.R;
import com.tuya.smart.home.white.view.IWeatherMicrophoneView;

/**
 * The home header's content: the greeting with the time, and the weather at the account's
 * location, loaded each time the header is shown.
 */
public class HomeHeadContentView implements IWeatherMicrophoneView {
    private final Activity activity;
    /**
     * Null until createView runs, so onShow or onHide before it throws NullPointerException.
     */
    private WeatherMicrophonePresenter presenter;
    private TextView timeText;
    private TextView greetText;
    private ImageView tipImage;
    private TextView weatherText;
    private TextView cityText;

    public HomeHeadContentView(Activity activity, int type) {
        this.activity = activity;
    }

    public View createView(LayoutInflater inflater, ViewGroup container, boolean attachToRoot) {
        View rootView = inflater.inflate(R.layout.white_home_head_content_view, container, attachToRoot);
        timeText = (TextView) rootView.findViewById(R.id.tv_home_time);
        greetText = (TextView) rootView.findViewById(R.id.tv_home_greet);
        tipImage = (ImageView) rootView.findViewById(R.id.iv_home_tip);
        weatherText = (TextView) rootView.findViewById(R.id.tv_weather);
        cityText = (TextView) rootView.findViewById(R.id.tv_weather_city);
        // The presenter gets this view as its callback target, so its results land in the views
        // found above.
        presenter = new WeatherMicrophonePresenter(activity, this);
        return rootView;
    }

    public void onShow() {
        // Each show starts a fresh load, so the header refreshes every time it appears.
        presenter.loadTipsAndWeather();
    }

    public void onHide() {
        presenter.onDestroy();
    }

    @Override
    public void showHomeTip(HomeTipBean homeTipBean) {
        timeText.setText(homeTipBean.getTimeText());
        greetText.setText(homeTipBean.getGreetText());
        // The tip image is a drawable resource id supplied by the bean.
        tipImage.setImageResource(homeTipBean.getImageId());
    }

    @Override
    public void showWeather(WeatherBean weatherBean) {
        // Condition and temperature share one line, joined by a space: condition "Cloudy" and temp
        // "18" show "Cloudy 18".
        weatherText.setText(weatherBean.getCondition() + " " + weatherBean.getTemp());
        cityText.setText(weatherBean.getCity());
    }
}
