/*
 * Routes an incoming push to its notify type. The type string maps through NotifyEnum to a class,
 * a new instance is created with its no-argument constructor, and handle is called on it. Pushes
 * that are null, lack a type or id, have an unknown type or fail to instantiate are dropped
 * silently.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.push.notify.parser.INotify;
import com.tuya.smart.push.notify.parser.NotifyEnum;

public class NotifyDispatcher {
    private Context context;
    private INotify notifier;


    public NotifyDispatcher(Context context) {
        this.context = context;
    }

    public void dispatch(PushBean pushBean) {
        if (pushBean == null) {
            return;
        }
        if (TextUtils.isEmpty(pushBean.getType()) || TextUtils.isEmpty(pushBean.getId())) {
            return;
        }

        notifier = null;
        NotifyEnum notify = NotifyEnum.to(pushBean.getType());
        Class<?> notifyImplClazz;
        if (notify != null) {
            notifyImplClazz = notify.getClazz();
            try {
                notifier = (INotify) notifyImplClazz.newInstance();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        if (notifier != null) {
            notifier.handle(context, pushBean);
        }
    }
}
