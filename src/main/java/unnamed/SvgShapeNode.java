/*
 * Keeps a shape's path, fill and stroke as React props set them, and each setter calls markUpdated
 * so the shape is redrawn. draw folds the parent's opacity into this node's opacity and prepares
 * the canvas with saveAndSetupCanvas and clip. It then fills and strokes the path that toPath
 * returns and restores the canvas. hitTest moves a copy of that path by the inherited matrix and
 * tests the touch point against a region built from it. Subclasses can replace toPath and the
 * paint setup methods, and the fill and stroke paths both reuse the caller's paint.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.view.View;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.uimanager.annotations.ReactProp;

/**
 * A shape of an SVG drawing: its path ("d": moveTo 0 x y, close 1, lineTo 2 x y, curveTo 3 with
 * two control points and the end, arc 4 cx cy r start end clockwise; JS units), filled and stroked
 * with solid colours ("fill" and "stroke": 0, then red, green, blue and alpha from 0 to 1).
 */
public class SvgShapeNode extends SvgElementNode {
    private Path path = new Path();
    private float[] fill;
    private float[] stroke;
    private float strokeWidth = 1;

    @ReactProp(name = "d")
    public void setPath(ReadableArray d) {
        // A fresh Path drops the commands of the previous "d". When the array converts to null,
        // createPath adds nothing and the shape stays empty.
        path = new Path();
        createPath(PropHelper.toFloatArray(d), path);
        markUpdated();
    }

    @ReactProp(name = "fill")
    public void setFill(ReadableArray fill) {
        this.fill = PropHelper.toFloatArray(fill);
        markUpdated();
    }

    @ReactProp(name = "stroke")
    public void setStroke(ReadableArray stroke) {
        this.stroke = PropHelper.toFloatArray(stroke);
        markUpdated();
    }

    @ReactProp(name = "strokeWidth", defaultFloat = 1f)
    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
        markUpdated();
    }

    /** Adds the commands of data to path. */
    protected void createPath(float[] data, Path path) {
        int i = 0;
        while (data != null && i < data.length) {
            // Each command number is followed by its arguments, and i moves past them. For
            // [0,10,20,2,30,40,1] the path gets moveTo(10·scale, 20·scale), then lineTo(30·scale,
            // 40·scale), then close. An array that ends partway through a command's arguments
            // throws ArrayIndexOutOfBoundsException.
            int command = (int) data[i++];
            switch (command) {
                case 0:
                    path.moveTo(data[i++] * scale, data[i++] * scale);
                    break;
                case 1:
                    path.close();
                    break;
                case 2:
                    path.lineTo(data[i++] * scale, data[i++] * scale);
                    break;
                case 3:
                    path.cubicTo(data[i++] * scale, data[i++] * scale, data[i++] * scale, data[i++] * scale,
                            data[i++] * scale, data[i++] * scale);
                    break;
                case 4:
                    float cx = data[i++] * scale;
                    float cy = data[i++] * scale;
                    float r = data[i++] * scale;
                    // The arc's start and end come as radians. They are turned into degrees, and
                    // the raw sweep is end minus start.
                    float start = (float) Math.toDegrees(data[i++]);
                    float sweep = (float) Math.toDegrees(data[i++]) - start;
                    boolean clockwise = data[i++] == 1;
                    // The sweep is forced to the requested direction. Clockwise with a negative
                    // sweep adds 360, and counter-clockwise with a positive sweep subtracts 360.
                    // For start 0 and end π/2, clockwise draws 90° and counter-clockwise draws
                    // -270°. Equal start and end give 0 clockwise but -360, a full circle,
                    // counter-clockwise.
                    path.addArc(new RectF(cx - r, cy - r, cx + r, cy + r), start,
                            clockwise ? (sweep < 0 ? sweep + 360 : sweep) : (sweep < 0 ? sweep : sweep - 360));
                    break;
                default:
                    throw new IllegalArgumentException("unknown path command " + command);
            }
        }
    }

    private boolean setupPaint(Paint paint, Paint.Style style, float[] color, float opacity) {
        // The colour needs five entries, with RGBA at indices 1 to 4. Null or a shorter array
        // means nothing is drawn with this paint.
        if (color == null || color.length < 5) {
            return false;
        }
        // The same Paint serves fill and stroke in turn, so reset clears the previous use's stroke
        // width and style.
        paint.reset();
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(style);
        // Alpha carries the shape's opacity, and every channel is truncated to an int. Colour
        // alpha 0.5 at opacity 0.5 gives (int) 63.75 = 63.
        paint.setColor(Color.argb((int) (color[4] * opacity * 255), (int) (color[1] * 255),
                (int) (color[2] * 255), (int) (color[3] * 255)));
        return true;
    }

    /** Sets paint up to fill this shape; false when it has no fill. */
    protected boolean setupFillPaint(Paint paint, float opacity, RectF box) {
        return setupPaint(paint, Paint.Style.FILL, fill, opacity);
    }

    /** Sets paint up to stroke this shape; false when it has no stroke or no width. */
    protected boolean setupStrokePaint(Paint paint, float opacity, RectF box) {
        // A zero width returns before setupPaint, so the paint is left as the fill set it. Nothing
        // is stroked in that case.
        if (strokeWidth == 0 || !setupPaint(paint, Paint.Style.STROKE, stroke, opacity)) {
            return false;
        }
        // strokeWidth is in JS units and is scaled like the path's coordinates.
        paint.setStrokeWidth(strokeWidth * scale);
        return true;
    }

    /**
     * Here the canvas and paint are ignored. hitTest calls this with a null canvas, so an override
     * must accept that.
     */
    protected Path toPath(Canvas canvas, Paint paint) {
        return path;
    }

    @Override
    public void draw(Canvas canvas, Paint paint, float opacity) {
        // The result is the product of every ancestor's opacity with this node's.
        opacity *= this.opacity;
        // At 0.01 or below nothing is drawn and markUpdateSeen is not called.
        if (opacity > 0.01f) {
            Path shape = toPath(canvas, paint);
            RectF box = new RectF();
            // The bounds go to both paint setup methods. Subclasses can use them, for example for
            // box-relative paints.
            shape.computeBounds(box, true);
            int count = saveAndSetupCanvas(canvas);
            clip(canvas, paint);
            // Fill comes before stroke, so the stroke lies on top of the fill.
            if (setupFillPaint(paint, opacity, box)) {
                canvas.drawPath(shape, paint);
            }
            if (setupStrokePaint(paint, opacity, box)) {
                canvas.drawPath(shape, paint);
            }
            restoreCanvas(canvas, count);
            markUpdateSeen();
        }
    }

    /** A touch inside the transformed shape hits its view. */
    @Override
    public int hitTest(Point point, View view) {
        // The path is copied so that transform does not move the stored path.
        Path shape = new Path(toPath(null, new Paint()));
        shape.transform(matrix);
        RectF bounds = new RectF();
        shape.computeBounds(bounds, true);
        Region region = new Region();
        // Region.setPath needs a clip region. The bounds are rounded outward so the clip covers
        // every pixel of the path.
        region.setPath(shape, new Region(new Rect((int) Math.floor(bounds.left), (int) Math.floor(bounds.top),
                (int) Math.ceil(bounds.right), (int) Math.ceil(bounds.bottom))));
        // The result is the view's id on a hit and -1 on a miss.
        return region.contains(point.x, point.y) ? view.getId() : -1;
    }

    /** Sets paint up to fill the shape in an opaque colour, to find what a touch hits. */
    protected void setHitTestFill(Paint paint) {
        paint.reset();
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.FILL);
    }

    /** Sets paint up to stroke the shape in an opaque colour; false when it has no stroke. */
    protected boolean setHitTestStroke(Paint paint) {
        // This only checks that a stroke array exists. Its length is not checked, unlike in
        // setupPaint.
        if (stroke == null || strokeWidth == 0) {
            return false;
        }
        paint.reset();
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth * scale);
        return true;
    }
}
