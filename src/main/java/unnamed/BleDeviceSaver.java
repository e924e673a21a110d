/*
 * Wraps a device id and online flag in a BleLinkEventModel and posts it on the SDK event bus.
 */
package unnamed;

import com.tuya.smart.android.base.TuyaSmartSdk;

public class BleDeviceSaver {
	public static void publishOnlineEvent(String devId, boolean isOnline) {
		BleLinkEventModel event = new BleLinkEventModel();
		event.setDevId(devId);
		event.setOnline(isOnline);
		postEvent(event);
	}

	private static void postEvent(Object event) {
		TuyaSmartSdk.getEventBus().post(event);
	}
}
