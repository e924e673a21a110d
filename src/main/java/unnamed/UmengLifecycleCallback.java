/*
 * Each time an activity is created, stores it and posts a task through Coordinator that sets up
 * analytics. The setup turns off per-activity duration tracking, sets a 30-second session
 * continuation window, turns encryption off and ties debug mode to GlobalConfig.DEBUG.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.tuya.smart.android.common.task.Coordinator;
import com.syteno.stencil.app.GlobalConfig;
import com.syteno.stencil.app.SmartApplication;
import com.umeng.analytics.MobclickAgent;

public class UmengLifecycleCallback implements SmartApplication.CrossActivityLifecycleCallback {

    private Context activity;

    @Override
    public void onCreated(final Activity activity) {
        this.activity = activity;
        Coordinator.postTask(new Coordinator.TaggedRunnable("initUmeng") {
            @Override
            public void run() {
                initUmeng();
            }
        });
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

    private void initUmeng() {
        LogHelper.debug("UmengCrossActivityLifecycleObserver", "initUmeng");
        MobclickAgent.openActivityDurationTrack(false);
        // 30 * 1000 milliseconds, which is 30 seconds.
        MobclickAgent.setSessionContinueMillis(30 * 1000);
        MobclickAgent.enableEncrypt(false);
        MobclickAgent.setDebugMode(GlobalConfig.DEBUG);
        try {
            // Crash capture is on only when DEBUG is false; any Throwable from the call is
            // ignored, so the rest of setup has already run and initUmeng returns normally.
            MobclickAgent.setCatchUncaughtExceptions(!GlobalConfig.DEBUG);
        } catch (Throwable throwable) {

        }
    }
}
