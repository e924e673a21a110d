/*
 * Push notification that opens the screen registered as about, with the common sound. Its id is
 * fixed, so each new one replaces the previous one on screen.
 */
package unnamed;

import android.content.Intent;

import com.syteno.stencil.component.media.PlayMediaEnum;
import com.syteno.stencil.utils.ActivityHashMap;

public class SystemNotify extends BaseNotify {

    @Override
    public void onReady() {
        prepareAboutNotify();
    }

    private void prepareAboutNotify() {
        info = new NotifyContent();
        info.id = 201492001;
        info.title = message.getTitle();
        info.content = message.getContent();
        info.mediaType = PlayMediaEnum.COMMON;
        info.intent = createAboutIntent();

        showNotification();
    }


    private Intent createAboutIntent() {
        Intent intent = new Intent(context, ActivityHashMap.getInstance().getActivityClass("about"));
        return intent;
    }
}
