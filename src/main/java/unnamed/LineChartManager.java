/*
 * Registers the JS view type "TYRCTLineChartView" and backs each instance with a
 * TYRCTSimpleLineChart. Each @ReactProp setter passes one JS prop straight to the chart instance
 * that React created through createViewInstance. The two array props, x-axis titles and points,
 * first go through toStringArray, which keeps only the string entries, so numeric entries sent
 * from JS never reach the chart. The manager itself holds no state.
 */
package unnamed;

import android.view.View;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableType;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.tuya.smart.panel.reactnative.view.TYRCTSimpleLineChart;

import java.util.ArrayList;

/**
 * 折线图管理类
 */
public class LineChartManager extends SimpleViewManager {
    @Override
    protected View createViewInstance(ThemedReactContext context) {
        // createChart is protected, so a subclass can override it to supply a differently
        // configured chart while keeping this registration.
        return createChart(context);
    }

    @Override
    public String getName() {
        // JavaScript refers to this native view by this exact name, so changing it breaks the JS
        // side.
        return "TYRCTLineChartView";
    }

    protected TYRCTSimpleLineChart createChart(final ThemedReactContext reactContext) {
        return new TYRCTSimpleLineChart(reactContext);
    }


    @ReactProp(name = "index")
    public void setIndex(final TYRCTSimpleLineChart chat, int index) {
        // index has no declared default, so when the prop is removed React passes ReactProp's
        // default int of 0.
        chat.setIndex(index);
    }

    /**
     * defaultFloat = 0 means that removing or never setting the prop still calls the setter, with
     * 0.
     */
    @ReactProp(name = "yAxisHeight", defaultFloat = 0)
    public void setYAxisHeight(final TYRCTSimpleLineChart chat, float yAxisHeight) {
        chat.setYAxisHeight(yAxisHeight);
    }

    @ReactProp(name = "yAxisMax", defaultFloat = 0)
    public void setYAxisMax(final TYRCTSimpleLineChart chat, float yAxisMax) {
        chat.setYAxisMax(yAxisMax);
    }

    @ReactProp(name = "yAxisNum")
    public void setYAxisNum(final TYRCTSimpleLineChart chat, int yAxisNum) {
        chat.setYAxisNum(yAxisNum);
    }

    @ReactProp(name = "yTextColor")
    public void setYTextColor(final TYRCTSimpleLineChart chat, String yTextColor) {
        // String props have no numeric default, so a removed color arrives here as null and is
        // forwarded unchanged.
        chat.setYTextColor(yTextColor);
    }

    @ReactProp(name = "yTextFontSize", defaultFloat = 0)
    public void setYTextFontSize(final TYRCTSimpleLineChart chat, float yTextFontSize) {
        chat.setYTextFontSize(yTextFontSize);
    }

    @ReactProp(name = "xAxisWidth", defaultFloat = 0)
    public void setXAxisWidth(final TYRCTSimpleLineChart chat, float xAxisWidth) {
        chat.setXAxisWidth(xAxisWidth);
    }

    @ReactProp(name = "xAxisTitleArray")
    public void setXAxisTitleArray(final TYRCTSimpleLineChart chat, ReadableArray xAxisTitleArray) {
        // Titles are converted with toStringArray, so ["Mon", 2, "Wed"] reaches the chart as
        // {"Mon", "Wed"}.
        chat.setXAxisTitleArray(toStringArray(xAxisTitleArray));
    }

    @ReactProp(name = "xTextColor")
    public void setXTextColor(final TYRCTSimpleLineChart chat, String xTextColor) {
        chat.setXTextColor(xTextColor);
    }

    @ReactProp(name = "xTextFontSize", defaultFloat = 0)
    public void setXTextFontSize(final TYRCTSimpleLineChart chat, float xTextFontSize) {
        chat.setXTextFontSize(xTextFontSize);
    }

    @ReactProp(name = "pointColor")
    public void setPointColor(final TYRCTSimpleLineChart chat, String pointColor) {
        chat.setPointColor(pointColor);
    }

    @ReactProp(name = "pointArray")
    public void setPointArray(final TYRCTSimpleLineChart chat, ReadableArray pointArray) {
        // Points follow the same rule as titles: numbers from JS must be sent as strings, or they
        // are silently dropped.
        chat.setPointArray(toStringArray(pointArray));
    }

    @ReactProp(name = "pointTextColor")
    public void setPointTextColor(final TYRCTSimpleLineChart chat, String pointTextColor) {
        chat.setPointTextColor(pointTextColor);
    }

    @ReactProp(name = "pointTextFontSize", defaultFloat = 0)
    public void setPointTextFontSize(final TYRCTSimpleLineChart chat, float pointTextFontSize) {
        chat.setPointTextFontSize(pointTextFontSize);
    }

    @ReactProp(name = "shadowColor")
    public void setShadowColor(final TYRCTSimpleLineChart chat, String shadowColor) {
        chat.setShadowColor(shadowColor);
    }

    @ReactProp(name = "shadowColorOpacity")
    public void setShadowColorOpacity(final TYRCTSimpleLineChart chat, float shadowColorOpacity) {
        // With no defaultFloat given, removing shadowColorOpacity calls this with ReactProp's
        // default of 0.
        chat.setShadowColorOpacity(shadowColorOpacity);
    }

    // Collects only the string entries of the array
    private String[] toStringArray(ReadableArray readableArray) {
        // A removed prop (null array) becomes an empty array, so the chart never receives null.
        if (readableArray == null) {
            return new String[0];
        }
        ArrayList<String> list = new ArrayList<>();
        for (int i = 0; i < readableArray.size(); i++) {
            ReadableType indexType = readableArray.getType(i);
            // Only the String case is handled; numbers, booleans, nulls, maps and nested arrays
            // fall through the switch and are skipped.
            switch (indexType) {
                case String:
                    list.add(readableArray.getString(i));
                    break;
            }
        }
        // An empty result yields a new zero-length array; otherwise the list is copied into an
        // array of exactly its size.
        return list.size() == 0 ? new String[0] : list.toArray(new String[list.size()]);
    }
}
