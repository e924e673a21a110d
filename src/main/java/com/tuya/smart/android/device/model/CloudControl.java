/*
 * Sends a byte payload to a topic through a CloudControlModel and passes the callback straight
 * through for the result.
 */
package com.tuya.smart.android.device.model;

import com.tuya.smart.android.hardware.model.IControlCallback;
import com.tuya.smart.common.CloudControlModel;

public class CloudControl {
    CloudControlModel model = new CloudControlModel();

    public void publish(String topicId, byte[] data, IControlCallback controlBack) {
        model.publishBytes(topicId, data, controlBack);
    }
}
