// Stand-in for React Native (com.facebook.react): its bridge needs a native JavaScript engine that cannot load here.
package com.facebook.react.uimanager;

import android.view.View;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableType;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.lang.reflect.Method;
import java.util.Map;

/**
 * Makes the native view of one JS component (getName) and applies the component's props through
 * the setters marked with ReactProp.
 */
public abstract class ViewManager {
    public abstract String getName();

    protected abstract View createViewInstance(ThemedReactContext reactContext);

    protected void addEventEmitters(ThemedReactContext reactContext, View view) {
    }

    public Map getExportedCustomDirectEventTypeConstants() {
        return null;
    }

    /** Called once the props of one update have all been set on the view. */
    protected void onAfterUpdateTransaction(View view) {
    }

    /** Takes what the view's layout node made for it (its drawing, ...). */
    public void updateExtraData(View view, Object extraData) {
    }

    public LayoutShadowNode createShadowNodeInstance() {
        return new LayoutShadowNode();
    }

    /** Makes the view as the UI manager does: the instance, then its event emitters. */
    public final View createView(ThemedReactContext reactContext) {
        View view = createViewInstance(reactContext);
        addEventEmitters(reactContext, view);
        return view;
    }

    /** Hands each prop to the setter of that name; a null value gives the setter its default. */
    public void updateProperties(View view, ReadableMap props) {
        for (Method method : getClass().getMethods()) {
            ReactProp prop = method.getAnnotation(ReactProp.class);
            if (prop == null || !props.hasKey(prop.name())) {
                continue;
            }
            try {
                method.invoke(this, view, value(method.getParameterTypes()[1], prop, props, prop.name()));
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("prop " + prop.name() + " of " + getName(), e);
            }
        }
        onAfterUpdateTransaction(view);
    }

    static Object value(Class<?> type, ReactProp prop, ReadableMap props, String name) {
        boolean isNull = props.getType(name) == ReadableType.Null;
        if (type == boolean.class) {
            return isNull ? prop.defaultBoolean() : props.getBoolean(name);
        } else if (type == int.class) {
            return isNull ? prop.defaultInt() : props.getInt(name);
        } else if (type == float.class) {
            return isNull ? prop.defaultFloat() : (float) props.getDouble(name);
        } else if (type == double.class) {
            return isNull ? prop.defaultDouble() : props.getDouble(name);
        } else if (isNull) {
            return null;
        } else if (type == String.class) {
            return props.getString(name);
        } else if (type == ReadableArray.class) {
            return props.getArray(name);
        } else if (type == ReadableMap.class) {
            return props.getMap(name);
        }
        return props.toHashMap().get(name);
    }
}
