// Stand-in for the loopview wheel picker library (com.weigan.loopview, not served by a registry): the members the app calls.
package com.weigan.loopview;

/** Hears the item a wheel settles on after the user scrolls it. */
public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
