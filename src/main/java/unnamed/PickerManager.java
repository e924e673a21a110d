/*
 * Wraps a LoopView wheel as the JS view type "TYRCTPicker". The items prop loads the strings and
 * installs a listener that sends "topChange" with newIndex whenever an item is selected. The
 * remaining props forward styling and position settings to LoopView. reactContext comes from the
 * latest createPicker call and is shared by all pickers.
 */
package unnamed;

import android.view.View;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.weigan.loopview.LoopView;
import com.weigan.loopview.OnItemSelectedListener;

import java.util.ArrayList;

/**
 * Picker管理类
 */
public class PickerManager extends SimpleViewManager {
    /**
     * Set in createPicker; the selection listener reads it when it sends events.
     */
    private ReactContext reactContext;

    @Override
    protected View createViewInstance(ThemedReactContext context) {
        return createPicker(context);
    }

    @Override
    public String getName() {
        return "TYRCTPicker";
    }

    protected LoopView createPicker(final ThemedReactContext reactContext) {
        this.reactContext = reactContext;
        return new LoopView(reactContext);
    }


    @ReactProp(name = "items")
    public void setItems(final LoopView picker, ReadableArray items) {
        // A null items array counts as 0, so an empty list is passed to setItems instead of null.
        final int count = items != null ? items.size() : 0;
        ArrayList<String> list = new ArrayList<>();
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                list.add(items.getString(i));
            }
        }
        picker.setItems(list);
        // The listener is reinstalled on every items update; index is the position in the list
        // just passed to setItems.
        picker.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                WritableMap event = Arguments.createMap();
                event.putInt("newIndex", index);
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

    @ReactProp(name = "loop", defaultBoolean = false)
    public void setLoop(final LoopView picker, boolean loop) {
        // Only false calls setNotLoop; true does nothing, so once looping is turned off, this prop
        // cannot turn it back on.
        if (!loop) {
            picker.setNotLoop();
        }
    }

    @ReactProp(name = "selectedIndex")
    public void setSelectedIndex(LoopView picker, int selectedIndex) {
        // selectedIndex moves the wheel each time the prop changes, while initSelectedIndex sets
        // the initial position.
        picker.setCurrentPosition(selectedIndex);
    }

    @ReactProp(name = "initSelectedIndex")
    public void setInitSelectedIndex(LoopView picker, int initSelectedIndex) {
        picker.setInitPosition(initSelectedIndex);
    }

    @ReactProp(name = "textSize")
    public void setTextSize(LoopView picker, float size) {
        picker.setTextSize(size);
    }

    @ReactProp(name = "centerTextColor")
    public void setCenterTextColor(LoopView picker, int color) {
        // The color is read as a plain int, so JS must pass a numeric color value.
        picker.setCenterTextColor(color);
    }

    @ReactProp(name = "outerTextColor")
    public void setOuterTextColor(LoopView picker, int color) {
        picker.setOuterTextColor(color);
    }

    @ReactProp(name = "dividerColor")
    public void setDividerColor(LoopView picker, int color) {
        picker.setDividerColor(color);
    }

    @ReactProp(name = "scaleCenter")
    public void setScaleCenter(LoopView picker, float scaleCenter) {
        // scaleCenter is applied through setScaleX, which stretches the whole view horizontally; a
        // value of 1 leaves it unchanged.
        picker.setScaleX(scaleCenter);
    }
}
