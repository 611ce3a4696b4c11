package com.ibm.eNetwork.HOD.msg;

import static org.junit.jupiter.api.Assertions.*;

import com.ibm.eNetwork.HOD.common.Environment;
import com.ibm.eNetwork.HOD.common.HODLocaleInfo;
import java.util.Locale;
import org.junit.jupiter.api.Test;

class MessagesTest {

	/** J21: message keys resolve through the environment's bundles, in the locale or in English. */
	@Test
	void bundlesResolveKeys() {
		Locale saved = HODLocaleInfo.getCurrentLocale();
		try {
			Environment env = Environment.createEnvironment();
			HODLocaleInfo.setCurrentLocale(Locale.GERMAN);
			assertEquals("Vordergrundfarbe", env.getMessage("bean", "KEY_FOREGROUND"));
			assertEquals("KEY_NO_SUCH_KEY", env.getMessage("bean", "KEY_NO_SUCH_KEY"));
			// no Portuguese colour-remap bundle: English is used
			HODLocaleInfo.setCurrentLocale(new Locale("pt"));
			assertEquals("Element:", env.getMessage("clrmp", "KEY_CLRMAP_ELEMENT"));
			assertEquals("KEY_X", env.getMessage("nosuchbundle", "KEY_X"));
		} finally {
			HODLocaleInfo.setCurrentLocale(saved);
		}
	}
}
