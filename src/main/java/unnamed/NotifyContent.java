/*
 * Holds what a notify builds in onReady and what the renderer reads: an id used as both the
 * notification id and the pending-intent request code, the texts, the tap intent and the sound
 * type.
 */
package unnamed;

import android.content.Intent;

import com.syteno.stencil.component.media.PlayMediaEnum;

public class NotifyContent {

    public int id;
    public String title;
    public String content;
    public Intent intent;
    public PlayMediaEnum mediaType;

    public PlayMediaEnum getMediaType() {
        return mediaType;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public Intent getIntent() {
        return intent;
    }
}
