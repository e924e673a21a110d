/*
 * Resolves what an image request points at. getResources picks whose resources to read, and
 * getResourceId then finds the id in them; each throws FileNotFoundException when nothing matches.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;

import java.io.FileNotFoundException;
import java.util.List;

/**
 * Helpers of the image-request handlers: argument checks, and the resources and resource id that a
 * request names.
 */
public class PicassoUtils {

    public static <T> T checkNotNull(T value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
        return value;
    }

    /**
     * The app's own resources for a resource id, else those of the package that the
     * android.resource uri names.
     */
    public static Resources getResources(Context context, ImageRequest request) throws FileNotFoundException {
        // A nonzero resource id always means the app's own resources, and the uri is not read.
        if (request.resourceId != 0) {
            return context.getResources();
        }
        try {
            // The uri's authority is taken as the package name.
            return context.getPackageManager().getResourcesForApplication(request.uri.getAuthority());
        } catch (PackageManager.NameNotFoundException e) {
            throw new FileNotFoundException("No package for " + request.uri);
        }
    }

    /**
     * The request's resource id, else the one that the android.resource uri's path gives, as
     * /id or as /type/name.
     */
    public static int getResourceId(Resources resources, ImageRequest request) throws FileNotFoundException {
        if (request.resourceId != 0) {
            return request.resourceId;
        }
        List<String> segments = request.uri.getPathSegments();
        int id = 0;
        if (segments.size() == 1) {
            try {
                id = Integer.parseInt(segments.get(0));
            } catch (NumberFormatException e) {
                id = 0;
            }
        } else if (segments.size() == 2) {
            id = resources.getIdentifier(segments.get(1), segments.get(0), request.uri.getAuthority());
        }
        if (id == 0) {
            throw new FileNotFoundException("No resource for " + request.uri);
        }
        return id;
    }
}
