/*
 * Creates SwitchButton views for "TYRCTSwitch", using attributes read from the switch_btn layout
 * resource so the styling defined in that XML applies. The value prop sets the checked state
 * without firing a change event, then installs a listener that reports later toggles as
 * "topChange" with value. reactContext is taken from the most recent createSwitch call.
 */
package unnamed;

import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.util.AttributeSet;
import android.util.Xml;
import android.view.View;
import android.widget.CompoundButton;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.kyleduo.switchbutton.SwitchButton;
import com.tuya.smart.panel.R;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SwitchManager extends SimpleViewManager {

    /**
     * Overwritten per createSwitch call and used by every switch's listener to reach JS.
     */
    private ReactContext reactContext;

    @Override
    protected View createViewInstance(ThemedReactContext context) {
            return createSwitch(context);
    }

    @Override
    public String getName() {
        return "TYRCTSwitch";
    }

    protected SwitchButton createSwitch(final ThemedReactContext reactContext) {
        this.reactContext = reactContext;
        AttributeSet attrs;
        Resources res = reactContext.getResources();
        // getLayout returns a parser for the compiled XML; attributes can be read only once the
        // parser is positioned on a start tag.
        XmlResourceParser parser = res.getLayout(R.layout.switch_btn);
        // Advance to the root element so its attributes can be read
        try {
            int type;
            // The loop stops at the root element's START_TAG, or at END_DOCUMENT if there is none.
            // Parse errors are only printed, and construction continues from wherever the parser
            // stopped.
            while((type = parser.next()) != XmlPullParser.START_TAG &&
                    type != XmlPullParser.END_DOCUMENT) {
                ;
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // asAttributeSet reads from the parser's current element, so it must come after the loop
        // and before the parser is closed.
        attrs = Xml.asAttributeSet(parser);
        // The finally block closes the parser after the constructor has read the attributes, even
        // if the constructor throws.
        try {
            return new SwitchButton(reactContext, attrs);
        } finally {
            parser.close();
        }
    }

    @ReactProp(name = "value", defaultBoolean = false)
    public void setValue(final SwitchButton button, boolean value) {
        // The change from JS is applied without an event, so a value that JS pushed is not echoed
        // back as a toggle.
        button.setCheckedImmediatelyNoEvent(value);
        button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                WritableMap event = Arguments.createMap();
                event.putBoolean("value", b);
                if (reactContext == null || !reactContext.hasActiveCatalystInstance()) {
                    return;
                }
                reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(
                        button.getId(),
                        "topChange",
                        event);
            }
        });

    }
}
