/*
 * Subclasses draw and hit-test. This base gives them the transform and clipping around their
 * drawing: saveAndSetupCanvas sets it up, and restoreCanvas undoes it with the count that
 * saveAndSetupCanvas returned. Each prop setter stores its value and calls markUpdated so the node
 * is marked for update.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.view.View;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.uimanager.LayoutShadowNode;
import com.facebook.react.uimanager.annotations.ReactProp;

/**
 * An element of an SVG drawing (ClipGroupShadowNode draws its elements into one bitmap): its
 * opacity, its transform (matrix a, b, c, d, tx, ty in JS units), the id of the clip path it is
 * cut to, and whether it takes touches.
 */
public abstract class SvgElementNode extends LayoutShadowNode {
    /**
     * Read once from the system display and used to turn JS translations into pixels.
     */
    protected final float scale = Resources.getSystem().getDisplayMetrics().density;
    protected float opacity = 1;
    protected Matrix matrix = new Matrix();
    protected int canvasWidth;
    protected int canvasHeight;
    private String clipPathId;
    private boolean responsible;

    @ReactProp(name = "opacity", defaultFloat = 1f)
    public void setOpacity(float opacity) {
        this.opacity = opacity;
        markUpdated();
    }

    @ReactProp(name = "matrix")
    public void setMatrix(ReadableArray matrixArray) {
        float[] m = PropHelper.toFloatArray(matrixArray);
        // A fresh identity matrix every time, so a null array, or one without exactly six values,
        // clears any earlier transform.
        matrix = new Matrix();
        if (m != null && m.length == 6) {
            // JS gives [a, b, c, d, tx, ty], while Android wants the rows [a c tx; b d ty; 0 0 1].
            // For example, [1, 0, 0, 1, 10, 20] at density 2 translates by 20, 40 pixels.
            matrix.setValues(new float[]{m[0], m[2], m[4] * scale, m[1], m[3], m[5] * scale, 0, 0, 1});
        }
        markUpdated();
    }

    @ReactProp(name = "clipPath")
    public void setClipPath(String clipPathId) {
        this.clipPathId = clipPathId;
        markUpdated();
    }

    @ReactProp(name = "responsible")
    public void setResponsible(boolean responsible) {
        this.responsible = responsible;
        markUpdated();
    }

    public boolean isResponsible() {
        return responsible;
    }

    /** Takes the size of the canvas the drawing is made on. */
    public void setupDimensions(Canvas canvas) {
        canvasWidth = canvas.getWidth();
        canvasHeight = canvas.getHeight();
    }

    public abstract void draw(Canvas canvas, Paint paint, float opacity);

    /** The tag of the view that a touch at this point hits, or -1. */
    public abstract int hitTest(Point point, View view);

    /** Saves the canvas and applies this element's transform; the count restores it. */
    protected int saveAndSetupCanvas(Canvas canvas) {
        int count = canvas.save();
        // concat, not set, so the element's transform is added to whatever the canvas already
        // holds.
        canvas.concat(matrix);
        return count;
    }

    protected void restoreCanvas(Canvas canvas, int count) {
        canvas.restoreToCount(count);
    }

    /** Cuts the canvas to this element's clip path, which its drawing holds by id. */
    protected void clip(Canvas canvas, Paint paint) {
        LayoutShadowNode node = getParent();
        // Walks up to the nearest ClipGroupShadowNode, which holds the drawing's clip paths.
        while (node != null && !(node instanceof ClipGroupShadowNode)) {
            node = node.getParent();
        }
        if (clipPathId != null && node != null) {
            Path clipPath = ((ClipGroupShadowNode) node).getClipPath(clipPathId);
            // An id the group does not know leaves the element unclipped.
            if (clipPath != null) {
                canvas.clipPath(clipPath);
            }
        }
    }
}
