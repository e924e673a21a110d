/*
 * Renders a group's children into an offscreen bitmap and queues that bitmap as extra update data
 * for the group's view. The bitmap is built while React Native collects extra updates. Each child
 * is cast to SvgElementNode, sized against the canvas and drawn at full opacity. Drawing a
 * responsible child sets a flag that turns on hit testing, which asks children from last to first
 * and returns the first tag found. Clip paths live in one static map keyed by id.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.view.ViewGroup;

import com.facebook.react.uimanager.LayoutShadowNode;
import com.facebook.react.uimanager.UIViewOperationQueue;

import java.util.HashMap;
import java.util.Map;

public class ClipGroupShadowNode extends LayoutShadowNode {
    /**
     * Static, so every group shares one registry; adding a path under an id already present
     * replaces the earlier path.
     */
    private static final Map<String, Path> clipPaths = new HashMap<>();
    /**
     * Starts false and is set by drawChildren or markDirty; nothing here sets it back, and while
     * it is false hitTest answers -1 without asking any child.
     */
    private boolean dirty = false;

    @Override
    public void onCollectExtraUpdates(UIViewOperationQueue uiUpdater) {
        super.onCollectExtraUpdates(uiUpdater);
        // A new bitmap is produced on every collection pass, so each pass redraws all children.
        uiUpdater.enqueueUpdateExtraData(getReactTag(), renderToBitmap());
    }

    private Object renderToBitmap() {
        int width = Math.max(1, (int) getLayoutWidth());
        int height = Math.max(1, (int) getLayoutHeight());
        // createBitmap throws on a width or height of zero, and the cast truncates sizes below 1
        // to 0, so each size is raised to at least 1.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        drawChildren(canvas, paint);

        return bitmap;
    }

    public void drawChildren(Canvas canvas, Paint paint) {
        for (int i = 0; i < getChildCount(); i++) {
            SvgElementNode child = (SvgElementNode) getChildAt(i);
            child.setupDimensions(canvas);
            child.draw(canvas, paint, 1f);
            if (child.isResponsible() && !dirty) dirty = true;
        }
    }

    public void markDirty() {
        if (!dirty) {
            dirty = true;
        }
    }

    public int hitTest(Point point, ViewGroup view) {
        if (dirty) {
            int targetTag = -1;
            int c = getChildCount();
            // Children are asked from last to first, and the last is drawn on top, so the topmost
            // hit wins; shadow child i is paired with view child i, so both lists must be in the
            // same order.
            for (int i = c - 1; i >= 0; i--) {
                SvgElementNode node = (SvgElementNode) getChildAt(i);
                targetTag = node.hitTest(point, view.getChildAt(i));
                if (targetTag != -1) {
                    break;
                }
            }
            return targetTag;
        }
        return -1;
    }

    public void addClipPath(Path path, String clipPathId) {
        clipPaths.put(clipPathId, path);
    }

    public Path getClipPath(String clipPathId) {
        return clipPaths.get(clipPathId);
    }
}
