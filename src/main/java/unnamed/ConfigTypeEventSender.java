/*
 * Wraps a pairing type in a ConfigTypeEvent and hands it to the inherited EventSender.send in one
 * static call.
 */
package unnamed;

import com.tuya.smart.tuyaconfig.base.constant.TuyaConfigTypeEnum;
import com.syteno.stencil.event.EventSender;

public class ConfigTypeEventSender extends EventSender {
    public static void sendConfigType(TuyaConfigTypeEnum type){
        send(new ConfigTypeEvent(type));
    }
}
