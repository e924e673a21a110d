/*
 * Push notification that opens the app's internal browser at a URL taken from the message extras,
 * with a random notification id and the common sound.
 */
package unnamed;

import android.content.Intent;
import android.text.TextUtils;

import com.syteno.stencil.base.activity.BrowserActivity;
import com.syteno.stencil.component.media.PlayMediaEnum;

public class BrowserNotify extends BaseNotify {

    @Override
    public void onReady() {
        info = new NotifyContent();
        info.id = RandomIdGenerator.generateId();
        info.title = message.getTitle();
        info.content = message.getContent();
        info.mediaType = PlayMediaEnum.COMMON;
        info.intent = createBrowserIntent();

        showNotification();
    }

    
    /**
     * Create browser intent.
     * <pre>
     *
     * When click it, redirect to internal browser
     * </pre>
     */
    public Intent createBrowserIntent() {
        Intent intent = new Intent(context, BrowserActivity.class);
        // Extras are read without a null check, so the message must carry an extras map; an empty
        // or missing url falls back to a fixed default page.
        String url = (String) message.getExtras().get("url");
        if (TextUtils.isEmpty(url)) {
            url = "https://www.smarthome.example";
        }
        intent.putExtra("Uri", url);
        intent.putExtra("Login", false);

        return intent;
    }

}
