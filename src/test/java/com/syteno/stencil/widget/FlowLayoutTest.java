/*
 * Checks that FlowLayout creates one child per adapter item and moves a child that overflows the
 * row width onto the next row.
 */
package com.syteno.stencil.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syteno.stencil.adapter.FlowAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class FlowLayoutTest {
    /**
     * Holder that shows each string item in the TextView that the adapter creates.
     */
    static class H extends FlowAdapter.ViewHolder<String> {
        H(View v) { super(v); }
        @Override protected void updateUI(String s) { ((TextView) itemView).setText(s); }
    }

    @Test
    public void adapterItemsWrapOnFlexboxToTheNextRow() {
        FlowLayout layout = new FlowLayout(RuntimeEnvironment.getApplication());
        FlowAdapter<H, String> adapter = new FlowAdapter<H, String>() {
            @Override public H onCreateViewHolder(ViewGroup parent) {
                TextView tv = new TextView(parent.getContext());
                // A fixed 400 px width makes the wrap point known: two items take 800 of the 1000
                // px row, and the third would reach 1200, so it must move down.
                tv.setLayoutParams(new ViewGroup.LayoutParams(400, 50));
                return new H(tv);
            }
        };
        layout.setAdapter(adapter);
        adapter.updateData(Arrays.asList("a", "b", "c"));
        // An UNSPECIFIED height lets the layout grow to as many rows as it needs. The measured
        // height is then used for layout.
        layout.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        layout.layout(0, 0, 1000, layout.getMeasuredHeight());
        // updateData after setAdapter is expected to create the three children without further
        // calls.
        assertEquals(3, layout.getChildCount());
        assertTrue(layout.getChildAt(2).getTop() > 0);
    }
}
