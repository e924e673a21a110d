package unnamed;

import com.hannesdorfmann.adapterdelegates3.AdapterDelegate;

/**
 * Base of the message list's row delegates.
 */
public abstract class BaseItemDelegate<T> extends AdapterDelegate<T> {
}
