/*
 * Displayable item with no fields beyond SimpleDisplayableItem's.
 */
package unnamed;

public class PlainDisplayableItem extends SimpleDisplayableItem {
    public PlainDisplayableItem() {

    }
}
