/*
 * Starts the networking layer once per process. The first call with a non-null context wins the
 * compare-and-set and stores the context. It then initializes SessionCenter, followed by the
 * network, config and protocol initializers. A null context leaves the flag unset. A failure is
 * only logged, and because the flag stays true, later calls never retry.
 */
package unnamed;

import android.content.Context;

import anet.channel.SessionCenter;
import anet.channel.entity.ENV;
import anet.channel.util.ALog;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 初始化网络SDK
 */
public class NetworkSdk {
    private static Context appContext;

    public static ENV env = ENV.ONLINE;

    private static AtomicBoolean initialized = new AtomicBoolean(false);

    /**
     * 初始化网络sdk
     */
    public static void initialize(Context context) {
        try {
            if (context != null && initialized.compareAndSet(false, true)) {
                appContext = context;
                SessionCenter.init(context);
                NetworkInitializer.init();
                ConfigInitializer.init();
                ProtocolInitializer.init(context);

            }
        } catch (Throwable throwable) {
            ALog.e("ANet.NetworkSdkSetting", "Network SDK initial failed!!!!!", null);
        }

    }

    public static Context getContext() {
        return appContext;
    }
}
