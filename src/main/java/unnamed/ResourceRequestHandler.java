/*
 * Loads images stored as app resources, either from a nonzero resource id or an android.resource
 * URI. It resolves the Resources and id through PicassoUtils and decodes with an optional
 * bounds-then-sample pass. Results are reported as loaded from disk.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.squareup.picasso.Picasso;

import java.io.IOException;

public class ResourceRequestHandler extends RequestHandler {
    private final Context context;

    public ResourceRequestHandler(Context context) {
        this.context = context;
    }

    @Override
    public boolean canHandle(ImageRequest data) {
        // A nonzero id is enough, so the URI is only consulted when no id is set.
        if (data.resourceId != 0) {
            return true;
        }
        return android.content.ContentResolver.SCHEME_ANDROID_RESOURCE.equals(data.uri.getScheme());
    }

    @Override
    public Result2 load(ImageRequest request, int networkPolicy) throws IOException {
        Resources res = PicassoUtils.getResources(context, request);
        int id = PicassoUtils.getResourceId(res, request);
        return new Result2(decodeResource(res, id, request), Picasso.LoadedFrom.DISK);
    }

    private static Bitmap decodeResource(Resources resources, int id, ImageRequest data) {
        final BitmapFactory.Options options = createBitmapOptions(data);
        // The bounds pass fills outWidth and outHeight. Sample sizing then clears the bounds flag,
        // so the second decodeResource returns the scaled bitmap.
        if (isJustDecodeBounds(options)) {
            BitmapFactory.decodeResource(resources, id, options);
            calculateSampleSizeFromBounds(data.targetWidth, data.targetHeight, options, data);
        }
        return BitmapFactory.decodeResource(resources, id, options);
    }
}
