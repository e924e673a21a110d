/*
 * Draws a letter index bar over a ContactListView and turns touches on it into list jumps. Letters
 * are rebuilt from the adapter on every draw and touch, so they always follow the current data. A
 * touch on the bar picks a letter by its height, moves the list to the first entry with that
 * letter, and shows the bar. Releasing clears the preview and, with autoHide, hides the bar again.
 * onSizeChanged must be called with the list's size before anything is drawn or hit-tested.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.widget.ListAdapter;

import com.tuya.smart.widget.contact.ContactItemInterface;
import com.tuya.smart.widget.contact.ContactListView;

import java.util.ArrayList;
import java.util.List;

/**
 * The letter index bar of a ContactListView: it draws the first letters of the list's entries down
 * the right edge, and a touch on a letter scrolls the list to the first entry under it, with the
 * letter shown large in the middle while touching (the preview).
 */
public class ContactSideScroller {

    private final ContactListView listView;
    private final float density;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean autoHide;
    private boolean previewEnabled;
    private boolean visible;
    private int indexBarColor = Color.GRAY;
    private int width;
    private int height;
    /**
     * The letter under the finger while touching the bar; null otherwise, which hides the preview.
     */
    private String touchedLetter;
    /**
     * Decided on ACTION_DOWN: a gesture that starts left of the bar is ignored until the next
     * down.
     */
    private boolean tracking;

    public ContactSideScroller(Context context, ContactListView listView) {
        this.listView = listView;
        this.density = context.getResources().getDisplayMetrics().density;
    }

    public void setAutoHide(boolean autoHide) {
        this.autoHide = autoHide;
    }

    public void setPreviewEnabled(boolean previewEnabled) {
        this.previewEnabled = previewEnabled;
    }

    /** -1 draws the letters in grey on no bar. */
    public void setIndexBarColor(int color) {
        this.indexBarColor = color;
    }

    public void show() {
        visible = true;
        listView.invalidate();
    }

    public void hide() {
        visible = false;
        listView.invalidate();
    }

    public void onSizeChanged(int w, int h) {
        width = w;
        height = h;
    }

    public void draw(Canvas canvas) {
        List<String> letters = letters();
        // Nothing is drawn while hidden, with no letters, or before onSizeChanged gives a height.
        if (!visible || letters.isEmpty() || height == 0) {
            return;
        }
        float barWidth = 24 * density;
        if (indexBarColor != -1) {
            paint.setColor(indexBarColor);
            canvas.drawRect(width - barWidth, 0, width, height, paint);
        }
        // Letters share the height evenly. With height 520 and 26 letters, each gets 20 px, and
        // the text size is min(16, 12 dp). Each baseline sits three quarters down its slot.
        float step = (float) height / letters.size();
        paint.setColor(Color.GRAY);
        paint.setTextSize(Math.min(step * 0.8f, 12 * density));
        paint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < letters.size(); i++) {
            canvas.drawText(letters.get(i), width - barWidth / 2, step * (i + 0.75f), paint);
        }
        if (previewEnabled && touchedLetter != null) {
            paint.setTextSize(64 * density);
            paint.setColor(Color.DKGRAY);
            canvas.drawText(touchedLetter, width / 2f, height / 2f, paint);
        }
    }

    /** Handles touches on the bar; touches elsewhere are left to the list. */
    public boolean onTouchEvent(MotionEvent ev) {
        List<String> letters = letters();
        if (letters.isEmpty()) {
            return false;
        }
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // The bar is the rightmost 24 dp, the same width draw uses.
            tracking = ev.getX() >= width - 24 * density;
        }
        if (!tracking) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Maps the touch height to a letter slot: y = 250 on a height of 520 with 26
                // letters gives 12. The index is clamped, so touches above or below the list pick
                // the first or last letter. Math.max guards against a zero height.
                int index = (int) (ev.getY() * letters.size() / Math.max(height, 1));
                touchedLetter = letters.get(Math.max(0, Math.min(index, letters.size() - 1)));
                listView.setSelection(positionOf(touchedLetter));
                show();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchedLetter = null;
                tracking = false;
                // Without autoHide the bar stays visible and is only redrawn to clear the preview.
                if (autoHide) {
                    hide();
                } else {
                    listView.invalidate();
                }
                return true;
        }
        return false;
    }

    /**
     * Letters keep the adapter's order, by first appearance, with duplicates dropped. The bar's
     * order therefore matches the list's order.
     */
    private List<String> letters() {
        List<String> letters = new ArrayList<>();
        ListAdapter adapter = listView.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            String letter = ((ContactItemInterface) adapter.getItem(i)).getItemForIndex();
            if (!letters.contains(letter)) {
                letters.add(letter);
            }
        }
        return letters;
    }

    private int positionOf(String letter) {
        ListAdapter adapter = listView.getAdapter();
        // The adapter is non-null here, because this is reached only after letters() found
        // entries. A letter not found falls back to position 0.
        for (int i = 0; i < adapter.getCount(); i++) {
            if (letter.equals(((ContactItemInterface) adapter.getItem(i)).getItemForIndex())) {
                return i;
            }
        }
        return 0;
    }
}
