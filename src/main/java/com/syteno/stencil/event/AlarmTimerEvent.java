/*
 * Callback for the empty model that EventSender's addTimer, modifyTimer and deleteTimer all post.
 */
package com.syteno.stencil.event;

import com.syteno.stencil.event.type.AlarmTimerEventModel;

/**
 * Subscriber of AlarmTimerEventModel on the app's event bus (TuyaSdk.getEventBus()).
 */
public interface AlarmTimerEvent {
    void onEvent(AlarmTimerEventModel model);
}
