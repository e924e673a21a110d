/*
 * Returns a plain support-library AlertDialog.Builder for the given context, with nothing preset,
 * for the caller to configure and show.
 */
package unnamed;

import android.content.Context;
import android.support.v7.app.AlertDialog;

/**
 * Makes the builders of the app's alert dialogs.
 */
public class AlertDialogFactory {

    public static AlertDialog.Builder createBuilder(Context context) {
        return new AlertDialog.Builder(context);
    }
}
