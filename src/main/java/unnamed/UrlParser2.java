/*
 * Splits a URL into an action and decoded query parameters. The constructor removes the subclass's
 * getHead text and takes what comes before the first '?' as the action. It cuts the rest at '='
 * and '&' into pairs and stores them in extra through setExtra, which URL-decodes each value.
 */
package unnamed;

import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public abstract class UrlParser2 {

	protected String mUrl;

	protected String mAction;

	protected Map<String, String> extra;

	protected String string;

	public UrlParser2(String url) {
		init(url);
	}

	public UrlParser2(URL url) {
		init(url.toString());
	}

	private void init(String url) {
		mUrl = url;
		// getHead runs inside the superclass constructor, before subclass field initializers, and
		// replace removes every occurrence of its text, not only a leading one.
		string = url.replace(getHead(mUrl), "");
		extra = new HashMap<String, String>();
		makeParser();
	}

	public void addExtra(String Key, String Value) {
		extra.put(Key, Value);
	}

	public void removeExtra(String Key) {
		extra.remove(Key);
	}

	protected abstract String getHead(String url);

	private int getStringWithKey(String str, char key) {

		StringBuilder stringBuilder = new StringBuilder("");
		int i, len = str.length();
		for (i = 0; i < len; i++) {
			char ch = str.charAt(i);
			if (key == ch)
				break;
			else
				stringBuilder.append(ch);
		}
		// Index of the first key char, or the length when absent.
		return i;
	}

	/**
	 * make extra;
	 */
	private void makeParser() {
		int activityLen = getStringWithKey(string, '?');
		mAction = string.substring(0, activityLen);
		string = string.substring(activityLen);

		if (string.length() > 0)
			string = string.substring(1);

		int len = string.length();
		String Key, Value;
		// Example: "open?id=5&name=a%20b" gives action "open" and extras id="5", name="a b"; a
		// final key without '=' gets "", and a repeated key keeps its last value.
		while (len > 0) {
			int KeyLen = getStringWithKey(string, '=');
			Key = string.substring(0, KeyLen);
			string = string.substring(KeyLen);
			if (string.length() > 0)
				string = string.substring(1);
			int ValueLen = getStringWithKey(string, '&');
			Value = string.substring(0, ValueLen);
			string = string.substring(ValueLen);
			if (string.length() > 0)
				string = string.substring(1);
			setExtra(Key, Value);
			len = string.length();
		}
	}

	protected void setExtra(String Key, String Value) {

		String urlDecoder = "";

		if (Value != null) {
			try {
				// Only values are decoded, keys stay raw. URLDecoder also turns '+' into a space
				// and throws IllegalArgumentException on a bad escape, which escapes the
				// constructor.
				urlDecoder = URLDecoder.decode(Value, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}

		extra.put(Key, urlDecoder);
	}

	public String getAction() {
		return mAction;
	}

	public Map<String, String> getExtra() {
		// Returns the live map, so callers see addExtra and removeExtra changes.
		return extra;
	}

}
