/*
 * Push notification whose tap target comes from the message link. A non-empty link is URL-decoded
 * as UTF-8 and turned into an intent by UrlParser; otherwise the message center screen opens. The
 * sound follows the media extra when one is present.
 */
package unnamed;

import android.content.Intent;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.L;
import com.syteno.stencil.component.media.PlayMediaEnum;
import com.syteno.stencil.utils.UrlParser;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class MessageNotify extends BaseNotify {

    @Override
    public void onReady() {
        prepareLinkNotify();
    }


    private void prepareLinkNotify() {
        info = new NotifyContent();
        info.id = RandomIdGenerator.generateId();
        info.title = message.getTitle();
        info.content = message.getContent();
        // Assumes extras is non-null. A media value maps through PlayMediaEnum.to, and a missing
        // key falls back to the common sound.
        if (message.getExtras().get("media") != null) {
            info.mediaType = PlayMediaEnum.to((Integer) message.getExtras().get("media"));
        } else {
            info.mediaType = PlayMediaEnum.COMMON;
        }
        info.intent = createLinkIntent();

        showNotification();
    }


    private Intent createLinkIntent() {
        String source = message.getLink();
        L.d("pushdev", "link" + source);
        Intent intent = null;
        if (!TextUtils.isEmpty(source)) {
            try {
                // If the encoding is unsupported, source keeps the raw link and that link is still
                // parsed.
                source = URLDecoder.decode(source, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            UrlParser parser = new UrlParser(source);
            // If UrlParser returns null here, NotificationRenderer attaches no tap action to the
            // system notification.
            intent = parser.getIntent(context);
        } else {
            intent = createMessageCenterIntent();
        }
        return intent;
    }

    /**
     * Create message center intent.
     * <p>
     * When click it, just navigate to the message center.
     * </p>
     */
    private Intent createMessageCenterIntent() {
        Intent intent = new Intent(context, ActionRouter.getInstance().getActivityClass("messageCenter"));
        return intent;
    }

}
