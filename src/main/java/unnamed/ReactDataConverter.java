/*
 * Every conversion ends in put or in the private array builder, which pick the bridge method by
 * the value's runtime type. They recurse into maps and collections, so nested JSON comes across
 * whole. Beans are turned into JSON objects first and then read as maps.
 */
package unnamed;

import com.alibaba.fastjson.JSON;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.tuya.smart.android.device.bean.SchemaBean;

import java.util.Collection;
import java.util.Map;

/**
 * Turns the app's data (maps, lists, JSON, beans) into the maps and arrays a React Native panel
 * reads, and sends named events to the panel's JS.
 */
public class ReactDataConverter {

    public static void sendEvent(ReactContext reactContext, String eventName, WritableMap params) {
        reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(eventName, params);
    }

    /** A JSON object, as a map. */
    public static WritableMap jsonToMap(String json) {
        return toWritableMap((Object) JSON.parseObject(json));
    }

    /** The schema of a device: one map per data point. */
    public static WritableArray toWritableArray(Map<String, SchemaBean> schemaMap) {
        WritableArray array = Arguments.createArray();
        if (schemaMap != null) {
            for (SchemaBean bean : schemaMap.values()) {
                // JSON.toJSON turns each bean into a JSON object, which is a Map and so takes the
                // map path.
                array.pushMap(toWritableMap(JSON.toJSON(bean)));
            }
        }
        return array;
    }

    /** A map (or a bean, read as JSON); null gives an empty map. */
    public static WritableMap toWritableMap(Object value) {
        WritableMap map = Arguments.createMap();
        if (value == null) {
            return map;
        }
        // The value must be a Map or must convert to a JSON object; anything else, such as a plain
        // string, fails the cast below.
        Object json = value instanceof Map ? value : JSON.toJSON(value);
        for (Map.Entry<?, ?> entry : ((Map<?, ?>) json).entrySet()) {
            // Keys are turned into strings, so a numeric key 1 becomes "1".
            put(map, String.valueOf(entry.getKey()), entry.getValue());
        }
        return map;
    }

    public static WritableMap toPanelConfigMap(Map<String, Object> panelConfig) {
        return toWritableMap((Object) panelConfig);
    }

    private static WritableArray toWritableArray(Collection<?> values) {
        WritableArray array = Arguments.createArray();
        for (Object value : values) {
            if (value == null) {
                array.pushNull();
            } else if (value instanceof Boolean) {
                array.pushBoolean((Boolean) value);
            } else if (value instanceof Integer) {
                array.pushInt(((Number) value).intValue());
            } else if (value instanceof Number) {
                array.pushDouble(((Number) value).doubleValue());
            } else if (value instanceof String) {
                array.pushString((String) value);
            } else if (value instanceof Collection) {
                array.pushArray(toWritableArray((Collection<?>) value));
            } else {
                // Anything left, nested JSON objects included, becomes a nested map.
                array.pushMap(toWritableMap(value));
            }
        }
        return array;
    }

    private static void put(WritableMap map, String key, Object value) {
        if (value == null) {
            map.putNull(key);
        } else if (value instanceof Boolean) {
            map.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            // Uses the same type order as the array builder, so maps and arrays convert numbers
            // alike.
            map.putInt(key, ((Number) value).intValue());
        } else if (value instanceof Number) {
            map.putDouble(key, ((Number) value).doubleValue());
        } else if (value instanceof String) {
            map.putString(key, (String) value);
        } else if (value instanceof Collection) {
            map.putArray(key, toWritableArray((Collection<?>) value));
        } else {
            map.putMap(key, toWritableMap(value));
        }
    }
}
