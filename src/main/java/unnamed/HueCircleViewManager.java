/*
 * Exposes a colour wheel picker to React Native under the name TYRCTHueCircleView. Setting the hue
 * prop shows the wheel, converts the incoming fraction to degrees and installs a listener. Each
 * selected colour is turned into an event map with its red, green and blue channels and its hue as
 * a fraction. That map is sent as topChange for the picker's view id.
 */
package unnamed;

import android.graphics.Color;
import android.view.View;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.events.RCTEventEmitter;

public class HueCircleViewManager extends SimpleViewManager {
    /**
     * Holds the context of the most recent createViewInstance; all pickers made by this manager
     * send their events through it.
     */
    private ReactContext reactContext;

    @Override
    protected View createViewInstance(ThemedReactContext reactContext) {
        return createColorPicker(reactContext);
    }

    @Override
    public String getName() {
        return "TYRCTHueCircleView";
    }

    protected com.tuya.smart.widget.colorpicker.ColorPicker createColorPicker(ThemedReactContext reactContext) {
        this.reactContext = reactContext;
        final com.tuya.smart.widget.colorpicker.ColorPicker picker = new com.tuya.smart.widget.colorpicker.ColorPicker(reactContext);
        return picker;
    }

    @ReactProp(defaultFloat = Float.NaN, name = "hue")
    public void setHue(final com.tuya.smart.widget.colorpicker.ColorPicker picker, float hue) {
        picker.showColorWheel();
        // The prop is a fraction of the wheel, so 0.25 becomes 90 degrees.
        picker.setHue(hue * 360f);
        picker.setCenterCircleColor(0);
        // Every hue update installs a fresh listener, replacing the one set before.
        picker.setOnColorSelectedListener(new com.tuya.smart.widget.colorpicker.ColorPicker.OnColorSelectedListener() {
            @Override
            public void onColorSelected(int color) {
                WritableMap event = toEventParams(color);
                // Events are dropped while no catalyst instance is active.
                if (reactContext != null && reactContext.hasActiveCatalystInstance()) {
                    reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(picker.getId(), "topChange", event);
                }
            }
        });
    }

    private WritableMap toEventParams(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        // The reported hue is scaled back to a fraction, so 180 degrees gives 0.5.
        float hue = hsv[0] / 360;
        WritableMap e = com.facebook.react.bridge.Arguments.createMap();
        // Channels are whole numbers from 0 to 255, taken from the packed colour int.
        e.putInt("R", Color.red(color));
        e.putInt("G", Color.green(color));
        e.putInt("B", Color.blue(color));
        e.putDouble("hue", hue);
        return e;
    }
}
