/*
 * Holds a push message's sender and its data bundle; only the bundle has a getter.
 */
package unnamed;

import android.os.Bundle;

public class PushMessage {

    private String from;
    private Bundle bundle;

    public PushMessage(String from, Bundle bundle) {
        this.from = from;
        this.bundle = bundle;
    }

    public Bundle getBundle() {
        return bundle;
    }

}
