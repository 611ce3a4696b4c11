package com.ibm.eNetwork.HOD.msg;

import static org.junit.jupiter.api.Assertions.*;

import com.ibm.eNetwork.HOD.common.Environment;
import com.ibm.eNetwork.HOD.common.HODLocaleInfo;
import java.util.Locale;
import org.junit.jupiter.api.Test;

class MessagesTest {

	/** Message keys resolve through the environment's bundles, in the locale or in English. */
	@Test
	void bundlesResolveKeys() throws Exception {
		// The locale is global, so it is restored afterwards.
		Locale saved = HODLocaleInfo.getCurrentLocale();
		try {
			// bundles are loaded once per JVM in the locale current at first use: start afresh
			clearMessageCache();
			Environment env = new Environment();
			HODLocaleInfo.setCurrentLocale(Locale.GERMAN);
			assertEquals("Vordergrundfarbe", env.getMessage("bean", "KEY_FOREGROUND"));
			// A key missing from the bundle comes back as itself.
			assertEquals("KEY_NO_SUCH_KEY", env.getMessage("bean", "KEY_NO_SUCH_KEY"));
			// no Portuguese colour-remap bundle: English is used
			HODLocaleInfo.setCurrentLocale(new Locale("pt"));
			assertEquals("Element:", env.getMessage("clrmp", "KEY_CLRMAP_ELEMENT"));
			// An unknown bundle also gives the key back.
			assertEquals("KEY_X", env.getMessage("nosuchbundle", "KEY_X"));
		} finally {
			HODLocaleInfo.setCurrentLocale(saved);
			// Cleared again so later tests do not reuse bundles loaded here in German or
			// Portuguese.
			clearMessageCache();
			new Environment();
		}
	}

	static void clearMessageCache() throws Exception {
		java.lang.reflect.Field cache = MessageTable.class.getDeclaredField("cache");
		cache.setAccessible(true);
		// The cache may be null if no message was read yet.
		if (cache.get(null) != null)
			((java.util.Map<?, ?>) cache.get(null)).clear();
	}
}
