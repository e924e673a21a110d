package unnamed;

/**
 * The callout of the Google map family; its view is the same as the AMap one.
 */
public class GoogleMapCalloutManager extends AMapCalloutManager {
}
