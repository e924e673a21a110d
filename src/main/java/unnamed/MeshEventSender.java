/*
 * Static helpers that wrap a mesh status change or a note id in an event object and post it
 * through the base sender's send.
 */
package unnamed;

import com.tuya.smart.android.base.event.BaseEventSender;

import java.util.List;

public class MeshEventSender extends BaseEventSender {

    public static void postStatusUpdate(String meshId, List<String> online, List<String> offline) {
        send(new MeshStatusEvent(meshId, online, offline));
    }

    public static void postNote(String noteId) {
        send(new NoteEvent(noteId));
    }
}
