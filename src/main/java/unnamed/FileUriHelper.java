/*
 * Returns a Uri that another app can open for a file, and picks the Uri's form by the running API
 * level.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * Gives a Uri that other apps may read for one of this app's files: through the manifest's
 * FileProvider from Android 7 on, a plain file Uri before.
 */
public class FileUriHelper {

    public static Uri getUri(Context context, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The authority is the package name plus ".fileprovider", so it must equal the
            // authority of the provider declared for this app.
            return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        }
        return Uri.fromFile(file);
    }
}
