/*
 * Immutable event holding a single note id, posted by MeshEventSender.postNote.
 */
package unnamed;

public class NoteEvent {

    private final String noteId;

    public NoteEvent(String noteId) {
        this.noteId = noteId;
    }

    public String getNoteId() {
        return noteId;
    }
}
