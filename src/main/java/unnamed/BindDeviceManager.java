/*
 * Holds at most one active BindDeviceTask for the whole process. Starting EZ or AP configuration
 * first stops and drops any running task, then builds and starts a new one with the given Activity
 * and credentials. stopConfig and release tear the task down. The getters fall back to fresh empty
 * lists when no task exists.
 */
package unnamed;

import android.app.Activity;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.device.api.response.ConfigErrorRespBean;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

public class BindDeviceManager {
    /**
     * volatile makes a fully constructed instance visible to other threads under the
     * double-checked locking in getInstance.
     */
    private static volatile BindDeviceManager instance;
    private BindDeviceTask bindDevice;

    private BindDeviceManager() {
    }

    public static BindDeviceManager getInstance() {
        // The first check avoids locking once the instance exists. The second check, inside the
        // lock, stops two threads that both saw null from each creating a manager.
        if (instance == null) {
            synchronized (BindDeviceManager.class) {
                if (instance == null) {
                    instance = new BindDeviceManager();
                }
            }
        }
        return instance;
    }

    public void startEzConfig(Activity activity, String ssid, String password, String token) {
        L.logInLocal("startEZConfig");
        // Stopping the old task sets its stopped flag, so its late callbacks no longer send events
        // that could mix with the new session.
        if (bindDevice != null) {
            L.logInLocal("startEZConfig mBindDevice != null");
            stopConfig();
        }
         bindDevice = new BindDeviceTask.Builder()
                .setPassword2(password)
                .setSsid2(ssid)
                .setContext2(activity)
                .setToken2(token)
                .buildEz();
        bindDevice.start();
    }

    public void startApConfig(Activity activity, String ssid, String password, String token) {
        if (bindDevice != null) {
            L.logInLocal("startAPConfig mBindDevice != null");
            stopConfig();
        }
        L.logInLocal("startAPConfig");
        bindDevice = new BindDeviceTask.Builder()
                .setPassword2(password)
                .setSsid2(ssid)
                .setToken2(token)
                .setContext2(activity)
                .buildAp();
        bindDevice.start();
    }

    public void stopConfig() {
        L.logInLocal("stopConfig");
        if (bindDevice != null) {
            bindDevice.stopConfig();
        }
        // Cleared even when no task existed, so the getters then return empty lists.
        bindDevice = null;
    }

    public void release() {
        L.logInLocal("stopConfig");
        stopConfig();
        // After release, the next getInstance call creates a new manager with no task.
        instance = null;
    }

    public List<DeviceBean> getDevices() {
        // With a task present, this returns the task's own live list, which keeps growing as
        // devices activate.
        return bindDevice == null? new ArrayList<DeviceBean>() : bindDevice.getDevices();
    }

    public List<ConfigErrorRespBean> getConfigErrors() {
        // A running task returns null here until it has received a 1007 error, so callers cannot
        // rely on a non-null list.
        return bindDevice == null? new ArrayList<ConfigErrorRespBean>() : bindDevice.getConfigErrors();
    }


}
