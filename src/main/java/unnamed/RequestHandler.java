/*
 * Base type for image loaders. Subclasses claim requests through canHandle and return a Result2
 * that holds either a decoded bitmap or a raw stream, plus where it came from and an EXIF
 * orientation. Retry and replay are disabled by default. The static helpers support a two-pass
 * decode: a bounds-only pass when the request has a target size, then inSampleSize is computed
 * from the measured size for the real decode.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.NetworkInfo;

import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.io.InputStream;

public abstract class RequestHandler {
    public static final class Result2 {
        private final Picasso.LoadedFrom loadedFrom;
        private final Bitmap bitmap;
        private final InputStream stream;

        private final int exifOrientation;


        public Result2(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
            // Single-source constructors use orientation 0.
            this(PicassoUtils.checkNotNull(bitmap, "bitmap == null"), null, loadedFrom, 0);
        }

        public Result2(InputStream stream, Picasso.LoadedFrom loadedFrom) {
            this(null, PicassoUtils.checkNotNull(stream, "stream == null"), loadedFrom, 0);
        }

        public Result2(Bitmap bitmap, InputStream stream, Picasso.LoadedFrom loadedFrom,
                       int exifOrientation) {
            // exactly one of bitmap and stream must be set
            if (((stream != null ? 1 : 0) ^ (bitmap != null ? 1 : 0)) == 0) {
                throw new AssertionError();
            }

            this.bitmap = bitmap;
            this.stream = stream;
            this.loadedFrom = PicassoUtils.checkNotNull(loadedFrom, "loadedFrom == null");
            this.exifOrientation = exifOrientation;
        }


        public Bitmap getBitmap() {
            return bitmap;
        }

        public InputStream getStream() {
            return stream;
        }

        public Picasso.LoadedFrom getLoadedFrom() {
            return loadedFrom;
        }

        int getExifOrientation() {
            return exifOrientation;
        }
    }

    public abstract boolean canHandle(ImageRequest data);

    public abstract Result2 load(ImageRequest request, int networkPolicy) throws IOException;

    public int getRetryCount() {
        return 0;
    }

    public boolean shouldRetry(boolean airplaneMode, NetworkInfo info) {
        return false;
    }

    public boolean supportsReplay() {
        return false;
    }

    /**
     * Returns null when the request has no target size and no config, which means a default
     * decode. With a target size, inJustDecodeBounds makes the first decode read dimensions only.
     */
    protected static BitmapFactory.Options createBitmapOptions(ImageRequest data) {
        final boolean justBounds = data.hasSize();
        final boolean hasConfig = data.config != null;
        final BitmapFactory.Options options;
        if (justBounds || hasConfig) {
            options = new BitmapFactory.Options();
            options.inJustDecodeBounds = justBounds;
            if (hasConfig) {
                options.inPreferredConfig = data.config;
            }
        } else {
            options = null;
        }
        return options;
    }

    static boolean isJustDecodeBounds(BitmapFactory.Options options) {
        return options != null && options.inJustDecodeBounds;
    }

    static void calculateSampleSizeFromBounds(int reqWidth, int reqHeight,
                                              BitmapFactory.Options options, ImageRequest request) {
        calculateSampleSize(reqWidth, reqHeight, options.outWidth, options.outHeight, options,
                request);
    }

    /**
     * A zero requested dimension means only the other axis is used. Example: a 4000x3000 image
     * into 1000x1000 gives a width ratio of 4 and a height ratio of 3, so centerInside picks 4 and
     * otherwise 3. An image within the target keeps 1, and clearing inJustDecodeBounds lets the
     * next decode produce pixels.
     */
    protected static void calculateSampleSize(int reqWidth, int reqHeight, int width, int height,
                                              BitmapFactory.Options options, ImageRequest request) {
        int sampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            if (reqHeight == 0) {
                sampleSize = (int) Math.floor((float) width / (float) reqWidth);
            } else if (reqWidth == 0) {
                sampleSize = (int) Math.floor((float) height / (float) reqHeight);
            } else {
                final int heightRatio = (int) Math.floor((float) height / (float) reqHeight);
                final int widthRatio = (int) Math.floor((float) width / (float) reqWidth);
                sampleSize = request.centerInside ? Math.max(heightRatio, widthRatio) : Math.min(heightRatio, widthRatio);
            }
        }
        options.inSampleSize = sampleSize;
        options.inJustDecodeBounds = false;
    }

}
