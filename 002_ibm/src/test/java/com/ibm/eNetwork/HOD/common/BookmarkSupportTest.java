package com.ibm.eNetwork.HOD.common;

import static org.junit.jupiter.api.Assertions.*;

import java.net.URL;
import java.util.Properties;
import org.junit.jupiter.api.Test;

class BookmarkSupportTest {

	/** A bookmark made with user and password gives them back when the page is opened from it, a password with colons or an empty one included. */
	@Test
	void bookmarkGivesBackItsCredentials() {
		URL[] shown = new URL[1];
		BaseEnvironment env = new BaseEnvironment() {
			public URL getRelativeDocumentURL(String page) {
				try {
					return new URL("http://127.0.0.1/" + page);
				} catch (java.net.MalformedURLException e) {
					throw new IllegalArgumentException(e);
				}
			}
			public void showDocument(URL url, String target) { shown[0] = url; }
			public String getDocumentInfo() { return shown[0].getFile().substring(shown[0].getFile().indexOf('?')); }
		};
		BookmarkSupport bookmarks = new BookmarkSupport(env);
		bookmarks.setBookmarkToFile(false);
		for (String password : new String[] { "secret", "pa:ss:", "" }) {
			Properties p = new Properties();
			p.put("User", "ann");
			p.put("Password", password);
			p.put("host", "127.0.0.1");
			bookmarks.setupBookmark(p, "page.html", "_self");
			Properties read = bookmarks.getURLParameters();
			assertEquals("ann", read.get("user"));
			assertEquals(password, read.get("password"));
			assertEquals("127.0.0.1", read.get("host"));
		}
	}
}
