/*
 * Adds nothing to the AMap polyline manager; the constructor only passes the React context up.
 */
package unnamed;

import com.facebook.react.bridge.ReactApplicationContext;

/**
 * The polyline of the Google map family; the polyline view is the same as the AMap one.
 */
public class GoogleMapPolylineManager extends AMapPolylineManager {
    public GoogleMapPolylineManager(ReactApplicationContext reactContext) {
        super(reactContext);
    }
}
