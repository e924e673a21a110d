/*
 * Event payload that holds a single Context, set in the constructor and read back through the
 * getter.
 */
package unnamed;

import android.content.Context;

public class ContextEvent {

    private Context context;

    public ContextEvent(Context context1){
        this.context = context1;
    }

    public Context getContext() {
        return context;
    }
}
