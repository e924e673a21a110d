/*
 * Adds nothing to the AMap polygon manager; the constructor only passes the React context up.
 */
package unnamed;

import com.facebook.react.bridge.ReactApplicationContext;

/**
 * The polygon of the Google map family; its view is the same as the AMap one.
 */
public class GoogleMapPolygonManager extends AMapPolygonManager {
    public GoogleMapPolygonManager(ReactApplicationContext reactContext) {
        super(reactContext);
    }
}
