/*
 * Exposes a NumberPicker widget to JS as "TYRCTNumberPicker", configured entirely through a single
 * "values" map prop. When the map holds a non-empty displayedValues array, the picker shows those
 * strings and its max value becomes count-1. The optional value and wrapSelectorWheel keys are
 * then applied. A listener reports each change to JS as a "topChange" event carrying newIndex. The
 * listener uses the reactContext saved by the most recent createPicker call.
 */
package unnamed;

import android.view.View;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.tuya.smart.widget.NumberPicker;

/**
 * Picker管理类
 */
public class NumberPickerManager extends ViewGroupManager {
    /**
     * Overwritten by each createPicker call, so every picker's listener uses the context of the
     * last one created.
     */
    private ReactContext reactContext;

    @Override
    protected View createViewInstance(ThemedReactContext context) {
        return createPicker(context);
    }

    @Override
    public String getName() {
        return "TYRCTNumberPicker";
    }

    protected NumberPicker createPicker(final ThemedReactContext reactContext) {
        this.reactContext = reactContext;
        return new NumberPicker(reactContext);
    }


    @ReactProp(name = "values")
    public void setValues(final NumberPicker picker, ReadableMap values) {
        // If displayedValues is missing or empty, nothing is applied, not even value or
        // wrapSelectorWheel.
        if (values.hasKey("displayedValues")) {
            ReadableArray vs = values.getArray("displayedValues");
            int count = vs != null ? vs.size() : 0;
            if (count > 0) {
                String[] displayedValues = new String[count];
                for (int i = 0; i < count; i++) {
                    displayedValues[i] = vs.getString(i);
                }
                picker.setDisplayedValues(displayedValues);
                // Indices run from 0 to count-1, so three labels give indices 0, 1 and 2. value is
                // applied after the max is set and is an index into these labels.
                picker.setMaxValue(count - 1);
                if (values.hasKey("value")) {
                    picker.setValue(values.getInt("value"));
                }
                if (values.hasKey("wrapSelectorWheel")) {
                    picker.setWrapSelectorWheel(values.getBoolean("wrapSelectorWheel"));
                }
                // Each update of the values prop installs a fresh listener that replaces the
                // previous one.
                picker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                    @Override
                    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                        WritableMap event = Arguments.createMap();
                        // newVal is the index of the selected label, not the label text.
                        event.putInt("newIndex", newVal);
                        if (reactContext == null || !reactContext.hasActiveCatalystInstance()) {
                            return;
                        }
                        reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(
                                picker.getId(),
                                "topChange",
                                event);
                    }
                });
            }
        }
    }
}
