/*
 * Adds nothing to the AMap circle manager; the constructor only passes the React context up, so
 * all circle behaviour is inherited.
 */
package unnamed;

import com.facebook.react.bridge.ReactApplicationContext;

/**
 * The circle of the Google map family; the circle view is the same as the AMap one.
 */
public class GoogleMapCircleManager extends AMapCircleManager {
    public GoogleMapCircleManager(ReactApplicationContext reactContext) {
        super(reactContext);
    }
}
