/*
 * Base class for push notifications. handle stores the context and the push message, then calls
 * onReady, where a subclass builds info and calls showNotification to pass itself to
 * NotificationRenderer. The show, isValid and hasSound flags come from integer extras: a missing
 * key counts as enabled, and only 0 disables it.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.push.notify.parser.INotify;

public abstract class BaseNotify implements INotify {

    protected PushBean message;
    protected NotifyContent info;
    protected Context context;

    public void prepare(Context context, PushBean message) {

    }

    @Override
    public void handle(Context context, PushBean message) {
        // prepare runs before context and message are set, so an override sees them only through
        // its arguments.
        prepare(context, message);
        this.context = context;
        this.message = message;
        onReady();
    }

    public void onReady() {

    }


    @Override
    public boolean show() {
        // The default of 1 means on. For example, extras {show=0} give false, while no extras or
        // no key give true.
        int show = 1;
        if (message.getExtras() != null && message.getExtras().get("show") != null) {
            show = (Integer) message.getExtras().get("show");
        }

        return show != 0;

    }

    @Override
    public boolean isValid() {
        // The shake extra controls vibration: NotificationRenderer adds a vibrate pattern when
        // this returns true.
        int shake = 1;
        if (message.getExtras() != null && message.getExtras().get("shake") != null) {
            shake = (Integer) message.getExtras().get("shake");
        }

        return shake != 0;
    }

    @Override
    public boolean hasSound() {
        int media = 1;
        if (message.getExtras() != null && message.getExtras().get("media") != null) {
            media = (Integer) message.getExtras().get("media");
        }

        return media != 0;
    }

    @Override
    public NotifyContent getContent() {
        return info;
    }


    protected void showNotification() {
        new NotificationRenderer().render(context, this);
    }
}
