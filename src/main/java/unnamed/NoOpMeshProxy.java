/*
 * Accepts the same router calls as the mesh proxies but does nothing: invoke ignores every action
 * and invokeForResult returns null whatever the action.
 */
package unnamed;

import android.app.Activity;

import com.tuya.smart.router.TuyaProxy;

/**
 * function：一个空实现的mesh 类
 */
public class NoOpMeshProxy implements TuyaProxy {

    private Activity activity;

    public NoOpMeshProxy(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void invoke(String action, Object... parameters) {

    }

    @Override
    public Object invokeForResult(String action, Object... parameters) {
        return null;
    }

}
