/*
 * Exposes TYRCTSeekBar to JS as "TYRCTSlider". addEventEmitters attaches a listener to each new
 * bar. Every progress change sends "topChange" with fromUser and a value converted by
 * toRealProgress. Releasing the thumb sends "topSlidingComplete", which
 * getExportedCustomDirectEventTypeConstants maps to the JS prop onSlidingComplete. The manager has
 * no fields; each handler gets the context from the seek bar itself.
 */
package unnamed;

import android.view.View;
import android.widget.SeekBar;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.tuya.smart.panel.reactnative.view.TYRCTSeekBar;

import java.util.Map;

public class SliderManager extends SimpleViewManager {

    @Override
    protected void addEventEmitters(ThemedReactContext reactContext, View view) {
        bindSeekBarListener(reactContext, ((TYRCTSeekBar) view));
    }

    @Override
    protected View createViewInstance(ThemedReactContext context) {
        return createSeekBar(context);
    }

    @Override
    public String getName() {
        return "TYRCTSlider";
    }

    protected TYRCTSeekBar createSeekBar(final ThemedReactContext reactContext) {
        return new TYRCTSeekBar(reactContext);
    }

    @ReactProp(name = "progress")
    public void setProgress(final TYRCTSeekBar tyrctSeekBar, int progress) {
        tyrctSeekBar.setProgress(progress);
    }

    @Override
    public Map getExportedCustomDirectEventTypeConstants() {
        // This registration lets the JS onSlidingComplete prop receive "topSlidingComplete" as a
        // direct event sent only to this view.
        return MapBuilder.of(
                "topSlidingComplete",
                MapBuilder.of("registrationName", "onSlidingComplete")
        );
    }

    protected void bindSeekBarListener(final ThemedReactContext reactContext, final TYRCTSeekBar tyrctSeekBar) {
        tyrctSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // The bar was built with a ThemedReactContext, which is a ReactContext, so this
                // cast holds.
                ReactContext rc = (ReactContext) tyrctSeekBar.getContext();
                WritableMap event = Arguments.createMap();
                event.putBoolean("fromUser", b);
                // i is the raw SeekBar position; toRealProgress maps it to the value JS works
                // with.
                event.putDouble("value", tyrctSeekBar.toRealProgress(i));
                tyrctSeekBar.setProgress(i);
                rc.getJSModule(RCTEventEmitter.class).receiveEvent(tyrctSeekBar.getId(),
                        "topChange", event);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                ReactContext rc = (ReactContext) tyrctSeekBar.getContext();
                WritableMap event = Arguments.createMap();
                // The value sent on release is read from the bar's current progress at that
                // moment.
                event.putDouble("value", tyrctSeekBar.toRealProgress(tyrctSeekBar.getProgress()));
                rc.getJSModule(RCTEventEmitter.class).receiveEvent(tyrctSeekBar.getId(),
                        "topSlidingComplete", event);
            }
        });
    }

    @ReactProp(name = "enabled", defaultBoolean = true)
    public void setEnabled(TYRCTSeekBar tyrctSeekBar, boolean enabled) {
        tyrctSeekBar.setEnabled(enabled);
    }

    @ReactProp(name = "value", defaultDouble = 0)
    public void setValue(TYRCTSeekBar tyrctSeekBar, double value) {
        tyrctSeekBar.setValue(value);
    }

    @ReactProp(name = "minimumValue", defaultDouble = 0)
    public void setMinimumValue(TYRCTSeekBar tyrctSeekBar, double value) {
        tyrctSeekBar.setMinValue(value);
    }

    @ReactProp(name = "maximumValue", defaultDouble = 1)
    public void setMaximumValue(TYRCTSeekBar tyrctSeekBar, double value) {
        // With maximumValue defaulting to 1 and minimumValue to 0, a slider with neither prop set
        // spans 0 to 1.
        tyrctSeekBar.setMaxValue(value);
    }
    @ReactProp(name = "step", defaultDouble = 0)
    public void setStep(TYRCTSeekBar tyrctSeekBar, double value) {
        tyrctSeekBar.setStep(value);
    }
}
