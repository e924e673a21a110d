/*
 * Supplies the mesh header view by asking MeshRouter for a TuyaProxy and invoking its methods by
 * name; createView must run first, because destroy only forwards onDestroy when a proxy was
 * obtained.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tuya.smart.router.TuyaProxy;
import com.tuya.smart.tuyaconfig.base.view.IMeshHeadView;

public class MeshHeadViewHolder implements IMeshHeadView {

    private final Activity activity;
    private TuyaProxy proxy;
    private View rootView;

    public MeshHeadViewHolder(Activity activity) {
        this.activity = activity;
    }


    /**
     * Returns null when MeshRouter gives no proxy. The flag b is ignored, and false is always
     * passed as getView's third argument.
     */
    public View createView(LayoutInflater inflater, ViewGroup container, boolean b) {
        MeshRouter meshRouter = new MeshRouter();
        proxy = meshRouter.getMeshViewManager(activity);
        if (null == proxy) {
            return null;
        }
        rootView = (View) proxy.invokeForResult("getView", inflater, container, false);
        return rootView;
    }

    public void destroy() {
        if (null != proxy) {
            proxy.invoke("onDestroy");
        }
    }
}
