/*
 * Provides a support Toolbar as "TYRCTTopBar", titled at creation with the presenter's device
 * name. The presenter and activity are passed in through the constructor. The back icon finishes
 * the activity, and any item in the right menu calls openMore on the presenter. The toolbar field
 * keeps the last toolbar created so that native code can retitle it through updateTitle. A title
 * set from JS takes effect only when the presenter is a DevicePanelPresenter.
 */
package unnamed;

import android.app.Activity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.syteno.stencil.R;

/**
 * Toolbar管理类
 */
public class TopBarManager extends ViewGroupManager {
    /**
     * Holds only the most recently created toolbar; updateTitle does nothing until one exists.
     */
    private Toolbar toolbar;
    private Activity activity;
    private PanelPresenter presenter;


    @Override
    protected View createViewInstance(ThemedReactContext context) {
        return createToolbar(context);
    }

    @Override
    public String getName() {
        return "TYRCTTopBar";
    }

    public TopBarManager(PanelPresenter mPresenter, Activity activity) {
        this.activity = activity;
        this.presenter = mPresenter;
    }

    protected Toolbar createToolbar(final ThemedReactContext reactContext) {
        toolbar = new Toolbar(reactContext);
        toolbar.setPopupTheme(R.style.ToolbarPopupTheme);
        toolbar.setTitleTextAppearance(reactContext, R.style.toolbar_action_text);
        toolbar.setTitle(presenter.getDeviceName());
        return toolbar;
    }

    public void updateTitle(String title) {
        if (toolbar != null)
            toolbar.setTitle(title);
    }

    @ReactProp(name = "showBackIcon")
    public void setShowBackIcon(Toolbar view, boolean isShow) {
        if (isShow) {
            // Only true adds the icon and handler; false leaves any icon added earlier in place.
            view.setNavigationIcon(R.drawable.tysmart_back_white);
            view.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.finish();
                }
            });
        }
    }

    @ReactProp(name = "showRightMenu")
    public void setShowRightMenu(final Toolbar view, boolean isShow) {
        if (isShow) {
            view.inflateMenu(R.menu.toolbar_default);
            view.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    // Every menu item triggers openMore, whatever item was tapped.
                    TopBarManager.getPresenter(TopBarManager.this).openMore();
                    // Returning false reports the click as not consumed.
                    return false;
                }
            });
        }
    }

    public static PanelPresenter getPresenter(TopBarManager tm) {
        return tm.presenter;
    }

    @ReactProp(name ="title")
    public void setTitle(final Toolbar view, String title) {
        // With any other presenter type, titles from JS are ignored and the device-name title
        // stays.
        if (presenter instanceof DevicePanelPresenter)
            view.setTitle(title);
    }
}
