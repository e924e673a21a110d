/*
 * Bridges a multi-line chart view to React Native under the name TYRCTMultiLineChartView. Most
 * props are passed straight to the chart. Title arrays and the per-line data map are filtered down
 * to string values first. The manager records every layout shadow node it creates. After each
 * batch of prop updates, it finds the node whose react tag equals the chart's view id and copies
 * that node's style width and height onto the chart's axes. Axis sizing therefore relies on that
 * shadow node being created by this same manager before the update transaction ends.
 */
package unnamed;

import android.view.View;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.facebook.react.bridge.ReadableType;
import com.facebook.react.uimanager.LayoutShadowNode;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.tuya.smart.panel.reactnative.view.TYRCTMultiLineChart;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MultiLineChartViewManager extends SimpleViewManager {
    /**
     * The shadow nodes created, one per chart; applyAxisSize reads the style size of the node whose
     * react tag is the chart's id.
     */
    private final List<LayoutShadowNode> shadowNodes = new ArrayList<>();

    @Override
    protected View createViewInstance(ThemedReactContext reactContext) {
        return createChart(reactContext);
    }

    @Override
    protected void onAfterUpdateTransaction(View view) {
        TYRCTMultiLineChart chart = (TYRCTMultiLineChart) view;
        // Runs after each batch of prop updates, so the axis size follows the latest style size.
        applyAxisSize(chart);
    }

    @Override
    public String getName() {
        return "TYRCTMultiLineChartView";
    }

    @Override
    public LayoutShadowNode createShadowNodeInstance() {
        LayoutShadowNode shadowNode = super.createShadowNodeInstance();
        // The list only grows; nothing here removes a node when its view goes away.
        shadowNodes.add(shadowNode);
        return shadowNode;
    }

    protected TYRCTMultiLineChart createChart(ThemedReactContext themedReactContext) {
        TYRCTMultiLineChart chart = new TYRCTMultiLineChart(themedReactContext);
        return chart;
    }

    protected void applyAxisSize(TYRCTMultiLineChart chart) {
        // Linear scan over every recorded node; if no tag matches the view id, the axis sizes are
        // left unchanged.
        for (LayoutShadowNode shadowNode : shadowNodes) {
            if (shadowNode.getReactTag() == chart.getId()) {
                // Style width sets the x axis width and style height the y axis height.
                chart.setXAxisWidth(shadowNode.getStyleWidth());
                chart.setYAxisHeight(shadowNode.getStyleHeight());
            }
        }
    }

    @ReactProp(name = "index")
    public void setIndex(TYRCTMultiLineChart chart, int index) {
        chart.setIndex(index);
    }


    @ReactProp(name = "isShowGrid")
    public void setIsShowGrid(TYRCTMultiLineChart chart, boolean isShowGrid) {
        chart.setIsShowGrid(isShowGrid);
    }

    @ReactProp(name = "gridColor")
    public void setGridColor(TYRCTMultiLineChart chart, String gridColor) {
        chart.setGridColor(gridColor);
    }

    @ReactProp(name = "axisLineColor")
    public void setAxisLineColor(TYRCTMultiLineChart chart, String axisLineColor) {
        chart.setAxisLineColor(axisLineColor);
    }

    @ReactProp(name = "yAxisTitleArray")
    public void setYAxisTitleArray(TYRCTMultiLineChart chart, ReadableArray yAxisTitleArray) {
        chart.setYAxisTitleArray(toStringArray(yAxisTitleArray));
    }

    @ReactProp(name = "yTextColor")
    public void setYTextColor(TYRCTMultiLineChart chart, String yTextColor) {
        chart.setYTextColor(yTextColor);
    }

    /**
     * With defaultFloat 0, removing the prop sends 0 to the chart.
     */
    @ReactProp(name = "yTextFontSize", defaultFloat = 0)
    public void setYTextFontSize(TYRCTMultiLineChart chart, float yTextFontSize) {
        chart.setYTextFontSize(yTextFontSize);
    }

    @ReactProp(name = "xAxisPerWidth", defaultFloat = 0)
    public void setXAxisPerWidth(TYRCTMultiLineChart chart, float xAxisPerWidth) {
        chart.setXAxisPerWidth(xAxisPerWidth);
    }

    @ReactProp(name = "xAxisTitleArray")
    public void setXAxisTitleArray(TYRCTMultiLineChart chart, ReadableArray xAxisTitleArray) {
        chart.setXAxisTitleArray(toStringArray(xAxisTitleArray));
    }

    @ReactProp(name = "xTextColor")
    public void setXTextColor(TYRCTMultiLineChart chart, String xTextColor) {
        chart.setXTextColor(xTextColor);
    }

    @ReactProp(name = "xTextFontSize", defaultFloat = 0)
    public void setXTextFontSize(TYRCTMultiLineChart chart, float xTextFontSize) {
        chart.setXTextFontSize(xTextFontSize);
    }

    @ReactProp(name = "dataList")
    public void setDataList(TYRCTMultiLineChart chart, ReadableMap dataList) {
        // A cleared prop arrives as null and becomes an empty map, so the chart never gets null
        // here.
        if (dataList == null) {
            chart.setPointsMap(new HashMap<String, String[]>());
            return;
        }
        ReadableMapKeySetIterator iterator = dataList.keySetIterator();
        Map<String, String[]> values = new HashMap<>();
        while (iterator.hasNextKey()) {
            String key = iterator.nextKey();
            ReadableType readableType = dataList.getType(key);
            // Only array values are kept, and each is filtered by toStringArray; {"a": ["1", 2,
            // "3"], "b": 5} becomes a → ["1", "3"], and b is dropped.
            switch (readableType) {
                case Array:
                    values.put(key, toStringArray(dataList.getArray(key)));
                    break;
                default:
                    //not support
            }
        }
        chart.setPointsMap(values);
    }

    @ReactProp(name = "lineColors")
    public void setLineColors(TYRCTMultiLineChart chart, ReadableMap lineColors) {
        if (lineColors == null) {
            chart.setPointsColorMap(new HashMap<String, String>());
            return;
        }
        ReadableMapKeySetIterator iterator = lineColors.keySetIterator();
        Map<String, String> values = new HashMap<>();
        while (iterator.hasNextKey()) {
            String key = iterator.nextKey();
            ReadableType readableType = lineColors.getType(key);
            // Only string colour values are kept; a key whose value is any other type is dropped.
            switch (readableType) {
                case String:
                    values.put(key, lineColors.getString(key));
                    break;
                default:
                    //not support
            }
        }
        chart.setPointsColorMap(values);
    }

    @ReactProp(name = "xAxisInterval")
    public void setXAxisInterval(TYRCTMultiLineChart chart, int xAxisInterval) {
        // No default is declared, so ReactProp's int default of 0 arrives when the prop is
        // removed.
        chart.setXAxisInterval(xAxisInterval);
    }

    @ReactProp(name = "yAxisUnit")
    public void setYAxisUnit(TYRCTMultiLineChart chart, String yAxisUnit) {
        chart.setYAxisUnit(yAxisUnit);
    }

    @ReactProp(name = "isShowTips")
    public void setIsShowTips(TYRCTMultiLineChart chart, boolean isShowTips) {
        chart.setIsShowTips(isShowTips);
    }

    /**
     * Keeps the string entries in their order and drops all others; a null array yields an empty
     * one.
     */
    private String[] toStringArray(ReadableArray readableArray) {
        if (readableArray == null) {
            return new String[0];
        }
        ArrayList<String> stringArrayList = new ArrayList<>();
        for (int i = 0; i < readableArray.size(); i++) {
            ReadableType readableType = readableArray.getType(i);
            switch (readableType) {
                case String:
                    String value = readableArray.getString(i);
                    stringArrayList.add(value);
                    break;
                default:
                    //do nothing
            }
        }
        // Both branches give a zero-length array when nothing was kept.
        return stringArrayList.size() == 0 ? new String[0] : stringArrayList.toArray(new String[stringArrayList.size()]);
    }
}
