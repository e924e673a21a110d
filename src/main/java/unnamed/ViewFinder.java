/*
 * Caches child views per row in a SparseArray kept as the row's tag, so repeat lookups skip
 * findViewById.
 */
package unnamed;

import android.util.SparseArray;
import android.view.View;

/**
 * Looks up a row's child views once and keeps them in the row's tag.
 */
public class ViewFinder {
    public static View find(View row, int id) {
        // The row's tag must be unset or already hold this array. Any other tag throws
        // ClassCastException here.
        SparseArray<View> views = (SparseArray<View>) row.getTag();
        if (views == null) {
            views = new SparseArray<>();
            row.setTag(views);
        }
        View view = views.get(id);
        if (view == null) {
            view = row.findViewById(id);
            // An id not found caches null, so the next call searches again.
            views.put(id, view);
        }
        return view;
    }
}
