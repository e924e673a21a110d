/*
 * Event carrying one public boolean status, set at construction.
 */
package unnamed;

public class StatusEvent {
    public boolean status;

    public StatusEvent(boolean status) {
        this.status = status;
    }
}
