/*
 * Static helpers that hand new event objects to the inherited send: one carrying no data, one
 * wrapping a Context.
 */
package unnamed;

import android.content.Context;

import com.syteno.stencil.event.EventSender;

public class AppEventSender extends EventSender {

    public static void sendRefreshEvent() {
        send(new PersonalUpdateMenuEventModel());
    }

    public static void sendContextEvent(Context context) {
        send(new ContextEvent(context));
    }
}
