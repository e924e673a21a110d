/*
 * Builds the empty-home background view once and wires its two actions. The add-device button logs
 * an analytics event and starts the add-device route. The experience link logs an event and opens
 * the activity registered as "experience". App configuration decides whether the experience link
 * is shown or collapsed and whether the scene tip is shown or hidden. Both click handlers cast the
 * stored context to Activity, so the constructor must receive an Activity.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.home.R;
import com.tuya.smart.home.white.view.IHomeBackgroundView;
import com.syteno.stencil.config.TuyaAppConfig;
import com.syteno.stencil.utils.ActivityUtils;
import com.syteno.stencil.utils.UmengHelper;

public class HomeBackgroundView implements IHomeBackgroundView {
    private View rootView;
    private TextView experienceText;
    private View sceneTipView;
    private final Context context;

    public HomeBackgroundView(Context activity) {
        this.context = activity;
    }

    public View createView(LayoutInflater inflater, ViewGroup container, boolean attachToRoot) {
        // The inflated view is cached, so later calls return the same root and ignore their
        // container and attach flag.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.white_home_background_view, container, attachToRoot);
            bindViews(rootView);
        }
        return rootView;
    }

    private void bindViews(View mContentView) {
        View mDevAddButton = mContentView.findViewById(R.id.btn_add_dev);
        experienceText = mContentView.findViewById(R.id.goto_experience);
        // The padding is in pixels, between the text and its compound drawable.
        experienceText.setCompoundDrawablePadding(15);
        sceneTipView = mContentView.findViewById(R.id.cv_none_device_scene_tip);
        mDevAddButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UmengHelper.event(context, "device_add");
                // A context that is not an Activity throws ClassCastException here when the button
                // is clicked.
                new RouteBusiness().addDevice((Activity) context);
            }
        });
        experienceText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UmengHelper.event(context, "event_experience_in_device_list");
                ActivityUtils.gotoActivity((Activity) context, ActionRouter.getInstance().getActivityClass("experience"), 0, false);
            }
        });
        // The same app config bean is read again for the scene tip below, once for the log line
        // and once for the check.
        if(TuyaAppConfig.getAppConfigBean(context).isSupportExperience()){
            ViewUtils.showView(mContentView.findViewById(R.id.goto_experience));
        }else{
            ViewUtils.collapseView(mContentView.findViewById(R.id.goto_experience));
        }
        L.d("HomeBackgroundManager","isSupportScene--"+  TuyaAppConfig.getAppConfigBean(context).isSupportSceneShortCut() );
        if (TuyaAppConfig.getAppConfigBean(context).isSupportSceneShortCut()) {
            ViewUtils.showView(sceneTipView);
        } else {
            ViewUtils.hideView(sceneTipView);
        }
    }
}
