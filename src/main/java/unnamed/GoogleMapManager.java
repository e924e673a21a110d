/*
 * Adds no behaviour of its own: it passes the activity and the four Google-family child managers
 * to the AMap map manager, which accepts them because each extends its AMap counterpart.
 */
package unnamed;

import android.app.Activity;

/**
 * The map of the Google map family (the Google Maps SDK is not served); its view is the same as
 * the AMap one.
 */
public class GoogleMapManager extends AMapManager {
    public GoogleMapManager(Activity activity, GoogleMapMarkerManager markerManager, GoogleMapPolylineManager polylineManager,
                            GoogleMapPolygonManager polygonManager, GoogleMapCircleManager circleManager) {
        super(activity, markerManager, polylineManager, polygonManager, circleManager);
    }
}
