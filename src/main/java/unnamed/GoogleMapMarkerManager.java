package unnamed;

/**
 * The marker of the Google map family; its view is the same as the AMap one.
 */
public class GoogleMapMarkerManager extends AMapMarkerManager {
}
