/*
 * Inflates the tabs_toolbar layout and exposes it to JS as "TYRCTNewTopBar". The prop setters show
 * or hide the left back button, set the title, and reveal the right text or right image. Each also
 * attaches a click listener that calls sendClickEvent with an action name: "leftBtn", "centerBtn"
 * or "rightBtn". sendClickEvent sends a "topChange" event carrying clickedAction to the JS view
 * with the toolbar's id. The reactContext field is overwritten by every createLayout call, so all
 * toolbars share the context of the most recently created one.
 */
package unnamed;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.syteno.stencil.R;

/**
 * Toolbar管理类（新）
 */
public class NewTopBarManager extends ViewGroupManager {
    /**
     * Written in createLayout and read by setIsLeftBack, setRightImage and sendClickEvent; it is
     * shared across every toolbar this manager creates.
     */
    private ReactContext reactContext;

    @Override
    protected View createViewInstance(ThemedReactContext context) {
        return createLayout(context);
    }

    @Override
    public String getName() {
        return "TYRCTNewTopBar";
    }

    protected RelativeLayout createLayout(final ThemedReactContext reactContext) {
        this.reactContext = reactContext;
        // Inflating with a null parent means the root element's layout_ attributes from the XML
        // are not applied.
        final RelativeLayout toolbar = (RelativeLayout) LayoutInflater.from(reactContext).inflate(R.layout.tabs_toolbar, null);
        ImageView btnMore = (ImageView) toolbar.findViewById(R.id.right_image);
        // The right image is wired at creation, so it can fire "rightBtn" even before any
        // right-side prop is set.
        btnMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendClickEvent(toolbar, "rightBtn");
            }
        });
        return toolbar;
    }


    @ReactProp(name = "isLeftBack")
    public void setIsLeftBack(final RelativeLayout toolbar, boolean isShow) {
        ViewGroup b = (ViewGroup) toolbar.findViewById(R.id.left_button);
        View t = toolbar.findViewById(R.id.title);
        // When shown, the back button becomes clickable and the title's left padding is
        // DisplayUtil.dip2px of 5. When hidden, the padding is dip2px of 16, so the title moves in
        // to fill the space the button left.
        if (isShow) {
            b.setVisibility(View.VISIBLE);
            b.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    sendClickEvent(toolbar, "leftBtn");
                }
            });
            t.setPadding(DisplayUtil.dip2px(reactContext, 5.0F), 0, 0, 0);
        } else {
            b.setVisibility(View.GONE);
            t.setPadding(DisplayUtil.dip2px(reactContext, 16.0F), 0, 0, 0);
        }
    }

    @ReactProp(name = "centerText")
    public void setCenterText(final RelativeLayout toolbar, String text) {
        TextView t = (TextView) toolbar.findViewById(R.id.title);
        t.setText(text);
        // Each centerText update installs a new listener, which replaces the previous one, so a
        // title click sends one "centerBtn" event.
        t.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendClickEvent(toolbar, "centerBtn");
            }
        });
    }

    @ReactProp(name = "rightText")
    public void setRightText(final RelativeLayout toolbar, String text) {
        ((TextView) toolbar.findViewById(R.id.right_text)).setText(text);
        // The right text container is made visible even for null or empty text, and nothing here
        // hides it again.
        toolbar.findViewById(R.id.right_text_button).setVisibility(View.VISIBLE);

        toolbar.findViewById(R.id.right_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendClickEvent(toolbar, "rightBtn");
            }
        });
    }

    @ReactProp(name = "rightImage")
    public void setRightImage(final RelativeLayout toolbar, String image) {
        // A null or empty image name hides the image. Any other value is treated as a drawable
        // resource name in the app's package.
        if (TextUtils.isEmpty(image)) {
            toolbar.findViewById(R.id.right_image).setVisibility(View.GONE);
        } else {
            // Without an active bridge the call returns early, and the image and its visibility
            // keep their previous state.
            if (reactContext == null || !reactContext.hasActiveCatalystInstance()) {
                return;
            }
            // getIdentifier returns 0 when no drawable has that name.
            int resId = reactContext.getResources().getIdentifier(image, "drawable", reactContext.getPackageName());
            ((ImageView) toolbar.findViewById(R.id.right_image)).setImageResource(resId);
            toolbar.findViewById(R.id.right_image).setVisibility(View.VISIBLE);
            toolbar.findViewById(R.id.right_image_button).setVisibility(View.VISIBLE);

            toolbar.findViewById(R.id.right_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    sendClickEvent(toolbar, "rightBtn");
                }
            });
        }
    }


    private void sendClickEvent(View view, String clickedAction) {
        // The event map is built before the bridge check, so when the bridge is inactive the click
        // is dropped silently.
        WritableMap event = Arguments.createMap();
        event.putString("clickedAction", clickedAction);
        if (reactContext == null || !reactContext.hasActiveCatalystInstance()) {
            return;
        }
        // The event is addressed by the view id (the React tag), and "topChange" reaches JS as the
        // view's onChange handler.
        reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(
                view.getId(),
                "topChange",
                event);
    }
}
