/*
 * Declares what a contact-list item supplies: a string used for indexing and a number string.
 */
package com.tuya.smart.widget.contact;

public interface ContactItemInterface {

	public String getItemForIndex();

	public String getNumber();
}
