/*
 * Copies the fields of a Picasso Request into public final fields at construction, and keeps the
 * request only to answer hasSize.
 */
package unnamed;

import android.graphics.Bitmap;
import android.net.Uri;

import com.squareup.picasso.Request;

/**
 * What the image-request handlers read of one image load, made from Picasso's request: the uri or
 * resource id to load, the target size, whether to scale centre-inside and the bitmap config.
 */
public class ImageRequest {
    /**
     * Held so that hasSize can defer to Picasso's own check.
     */
    private final Request request;
    public final Uri uri;
    public final int resourceId;
    public final int targetWidth;
    public final int targetHeight;
    public final boolean centerInside;
    public final Bitmap.Config config;

    public ImageRequest(Request request) {
        this.request = request;
        uri = request.uri;
        resourceId = request.resourceId;
        targetWidth = request.targetWidth;
        targetHeight = request.targetHeight;
        centerInside = request.centerInside;
        config = request.config;
    }

    public boolean hasSize() {
        // Asks the wrapped request rather than testing targetWidth and targetHeight here.
        return request.hasSize();
    }
}
