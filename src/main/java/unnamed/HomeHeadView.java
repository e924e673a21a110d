/*
 * Builds the home header by adding views, in order, to ll_home_head_view: for type 0 a scene view
 * obtained through a TuyaProxy, then the HomeHeadContentView's view. onShow and onHide forward to
 * the proxy by method name and to the content view. Their null checks make them do nothing before
 * createView has run.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.tuya.smart.home.R;
import com.tuya.smart.home.white.view.IHomeHeadView;
import com.tuya.smart.router.TuyaProxy;

public class HomeHeadView implements IHomeHeadView {
    private View rootView;
    private HomeHeadContentView contentView;
    private TuyaProxy proxy;
    private View sceneView;
    private final Activity activity;
    private int type;
    private LinearLayout headContainer;

    public HomeHeadView(Activity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    public View createView(LayoutInflater inflater, ViewGroup container, boolean attachToRoot) {
        // Unlike the background view, each call inflates anew and replaces the earlier content
        // view and, for type 0, the proxy.
        rootView = inflater.inflate(R.layout.white_home_head_view, container, attachToRoot);
        headContainer = rootView.findViewById(R.id.ll_home_head_view);
        contentView = new HomeHeadContentView(activity, type);
        if (type == 0) {
            proxy = new RouteBusiness().newHomeSceneViewManager(activity);
            sceneView = (View) proxy.invokeForResult("getView", inflater, container, false);
            headContainer.addView(sceneView);
        }
        headContainer.addView(contentView.createView(inflater, container, false));
        return rootView;
    }

    public void onShow() {
        if (proxy != null) {
            proxy.invoke("getSceneList");
        }
        if (contentView != null) {
            contentView.onShow();
        }
    }

    public void onHide() {
        if (contentView != null) {
            contentView.onHide();
        }
        // The proxy is kept after onDestroy, so a later onShow calls getSceneList on the same
        // proxy again.
        if (proxy != null) {
            proxy.invoke("onDestroy");
        }
    }
}
