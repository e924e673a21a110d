/*
 * Only the create callback does anything; the start, stop and destroy callbacks are empty.
 */
package unnamed;

import android.app.Activity;

import com.syteno.stencil.app.SmartApplication;
import com.umeng.message.PushAgent;

/**
 * Tells the push agent of each screen the app opens, for its statistics.
 */
public class PushLifecycleCallback implements SmartApplication.CrossActivityLifecycleCallback {

    @Override
    public void onCreated(Activity activity) {
        // Called for every activity created, not once per launch, so the agent hears of each
        // screen.
        PushAgent.getInstance(activity).onAppStart();
    }

    @Override
    public void onStarted(Activity activity) {
    }

    @Override
    public void onStopped(Activity activity) {
    }

    @Override
    public void onDestroyed(Activity activity) {
    }
}
