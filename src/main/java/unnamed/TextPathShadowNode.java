/*
 * Draws a block of text as an SVG-style shape, either flat or bent along a path. The text comes
 * from the frame's lines, joined with newlines. Font size, weight, style and family also come from
 * the frame, and the alignment code sets the paint's alignment. draw clips, then fills and strokes
 * the text inside a saved canvas state. toPath turns the glyphs into an outline. hitTest renders
 * the text offscreen and checks the touched pixel. When no path has been set, the text is drawn
 * flat from the node's origin; once setPath builds one, drawTextOnPath places it along that path.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.annotations.ReactProp;

import javax.annotation.Nullable;

public class TextPathShadowNode extends SvgShapeNode {
    /**
     * Expected to carry a "lines" array of strings and an optional "font" map.
     */
    @Nullable private ReadableMap frame;
    /**
     * Codes 0, 1 and 2 mean left, right and centre; any other value leaves the paint's alignment
     * as it was.
     */
    private int alignment = 0;
    private Path textPath;

    @ReactProp(name = "frame")
    public void setFrame(@Nullable ReadableMap frame) {
        this.frame = frame;
    }

    @ReactProp(defaultInt = 0, name = "alignment")
    public void setAlignment(int alignment) {
        this.alignment = alignment;
    }

    @ReactProp(name = "path")
    @Override
    public void setPath(@Nullable ReadableArray path) {
        float[] d = PropHelper.toFloatArray(path);
        textPath = new Path();
        // The flat float array is turned into path commands by SvgShapeNode.createPath, and
        // markUpdated flags the node for redrawing.
        super.createPath(d, textPath);
        markUpdated();
    }

    @Override
    public void draw(Canvas canvas, Paint paint, float opacity) {
        // Opacity multiplies down the tree; 0.5 inherited times 0.01 own gives 0.005, which is at
        // or below the cutoff, so nothing is drawn.
        opacity *= this.opacity;
        if (opacity > 0.01f) {
            final String text = getText();
            if (text != null) {
                // The save count lets restoreCanvas undo the clip and any setup after both fill
                // and stroke passes.
                final  int count= saveAndSetupCanvas(canvas);
                clip(canvas, paint);

                // The box is measured with the paint as it stands before drawText applies the text
                // style.
                RectF box = measureText(paint, text);
                // The fill pass and the stroke pass each run only when their setup returns true,
                // so text can be filled, stroked, both or neither.
                if (setupFillPaint(paint, opacity, box)) {
                    drawText(canvas, paint, text);
                }

                if (setupStrokePaint(paint, opacity, box)) {
                    drawText(canvas, paint, text);
                }
                restoreCanvas(canvas, count);
                markUpdateSeen();
            }
        }
    }

    private void drawText(Canvas canvas, Paint paint, String text) {
        applyTextStyle(paint);
        if (textPath == null) {
            // Ascent is negative, so a y of -ascent puts the baseline low enough for the top of
            // the text to sit at y = 0.
            canvas.drawText(text, 0, -paint.ascent(), paint);
        } else {
            canvas.drawTextOnPath(text, textPath, 0, -paint.ascent(), paint);
        }
    }

    private String getText() {
        String text = null;
        // Lines ["a", "b"] become "a\nb"; a missing frame, a missing lines key or an empty array
        // gives null, and then nothing is drawn.
        if (frame != null && frame.hasKey("lines")) {
            ReadableArray lines = frame.getArray("lines");
            if (lines != null && lines.size() != 0) {
                String[] textArray = new String[lines.size()];
                for (int i = 0; i < textArray.length; i++) {
                    textArray[i] = lines.getString(i);
                }
                text = TextUtils.join("\n", textArray);
            }
        }
        return text;
    }

    private RectF measureText(Paint paint, String text) {
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        return new RectF(bounds);
    }

    private void applyTextStyle(Paint paint) {
        switch (alignment) {
            case 0:
                paint.setTextAlign(Paint.Align.LEFT);
                break;
            case 1:
                paint.setTextAlign(Paint.Align.RIGHT);
                break;
            case 2:
                paint.setTextAlign(Paint.Align.CENTER);
                break;
        }

        if (frame != null && frame.hasKey("font")) {
            ReadableMap font = frame.getMap("font");
            if (font != null) {
                // Without fontSize the size is 12, and the chosen size is multiplied by scale.
                float fontSize = 12;
                if (font.hasKey("fontSize")) {
                    fontSize = (float) font.getDouble("fontSize");
                }
                paint.setTextSize(scale * fontSize);

                boolean isBold = font.hasKey("fontWeight") && "bold".equals(font.getString("fontWeight"));
                boolean isItalic = font.hasKey("fontStyle") && "italic".equals(font.getString("fontStyle"));
                int fontStyle = Typeface.NORMAL;
                // Bold and italic are combined; with neither flag set, the style stays NORMAL.
                if (isBold && isItalic) {
                    fontStyle = Typeface.BOLD_ITALIC;
                } else if (isBold) {
                    fontStyle = Typeface.BOLD;
                } else if (isItalic) {
                    fontStyle = Typeface.ITALIC;
                }
                Typeface newTypeface = Typeface.create(font.getString("fontFamily"), fontStyle);
                paint.setTypeface(newTypeface);
            }
        }
    }

    @Override
    protected Path toPath(Canvas canvas, Paint paint) {
        Path path = new Path();
        String text = getText();
        // Glyphs are outlined only when the stroke setup succeeds, at opacity 1; otherwise the
        // path comes back empty.
        if (text != null && setupStrokePaint(paint, 1, measureText(paint, text))) {
            applyTextStyle(paint);
            paint.getTextPath(text, 0, text.length(), 0, -paint.ascent(), path);
            // The outline is moved by the node's matrix, matching how draw places the text.
            path.transform(matrix);
        }
        return path;
    }

    // renders the text into a bitmap and checks whether the touched pixel was painted
    @Override
    public int hitTest(Point point, View view) {
        int viewTag = -1;
        // The offscreen bitmap takes the canvas size, and the node's matrix is applied so the text
        // lands where draw puts it.
        Bitmap bitmap = Bitmap.createBitmap(canvasWidth, canvasHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        if (matrix != null) {
            canvas.concat(matrix);
        }
        String text = getText();
        if (text != null) {
            Paint paint = new Paint();
            clip(canvas, paint);
            setHitTestFill(paint);
            drawText(canvas, paint, text);
            // The hit-test fill is always drawn; the stroke pass is added only when
            // setHitTestStroke returns true.
            if (setHitTestStroke(paint)) {
                drawText(canvas, paint, text);
            }

            canvas.setBitmap(bitmap);
            try {
                // A touch outside the bitmap makes getPixel throw, which the catch treats as a
                // miss; any non-zero pixel, even a faint one, counts as a hit.
                int pixel = bitmap.getPixel(point.x, point.y);
                if (pixel != 0) {
                    viewTag = view.getId();
                }
            } catch (Exception e) {
                // point outside the bitmap: not hit
            } finally {
                // The bitmap is recycled whether the lookup succeeds or throws.
                bitmap.recycle();
            }
        }

        return viewTag;
    }
}
