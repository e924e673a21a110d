/*
 * Event object that carries one pairing type value, set once in the constructor and read back
 * through getType.
 */
package unnamed;

import com.tuya.smart.tuyaconfig.base.constant.TuyaConfigTypeEnum;

public class ConfigTypeEvent {
    private TuyaConfigTypeEnum type;

    public ConfigTypeEvent(TuyaConfigTypeEnum aType){
        type = aType;
    }

    public TuyaConfigTypeEnum getType(){
        return type;
    }

}
