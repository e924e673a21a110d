/*
 * One static conversion that the SVG nodes use for their array props.
 */
package unnamed;

import com.facebook.react.bridge.ReadableArray;

/** Turns the SVG nodes' array props into plain values. */
public class PropHelper {
    /** The numbers of a JS array, or null for none. */
    public static float[] toFloatArray(ReadableArray array) {
        if (array == null) {
            return null;
        }
        float[] values = new float[array.size()];
        for (int i = 0; i < values.length; i++) {
            // Each value is read as a double and narrowed to float, so very precise values lose
            // digits.
            values[i] = (float) array.getDouble(i);
        }
        return values;
    }
}
