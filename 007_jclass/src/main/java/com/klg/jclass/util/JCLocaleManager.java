package com.klg.jclass.util;

import java.awt.event.InputEvent;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.KeyStroke;

/**
 * Looks up localized menu and action texts, mnemonics and accelerators in a resource bundle;
 * the default one reads com.klg.jclass.util.swing.resources.LocaleInfo for the default locale.
 */
public class JCLocaleManager {
    public static final String DEFAULT_BUNDLE = "com.klg.jclass.util.swing.resources.LocaleInfo";

    /**
     * Created on first use, with the locale current then; a later Locale.setDefault does not
     * change it.
     */
    private static JCLocaleManager defaultManager;

    protected ResourceBundle bundle;

    public JCLocaleManager(String bundleName, Locale locale) {
        // Throws MissingResourceException when no bundle is found.
        bundle = ResourceBundle.getBundle(bundleName, locale);
    }

    public static synchronized JCLocaleManager getDefault() {
        if (defaultManager == null) {
            defaultManager = new JCLocaleManager(DEFAULT_BUNDLE, Locale.getDefault());
        }
        return defaultManager;
    }

    /** Returns the text for key; throws MissingResourceException for an unknown key. */
    public String getString(String key) {
        return bundle.getString(key);
    }

    /** Returns the mnemonic character stored under key, or 0 where the entry is not a number. */
    public int getMnemonic(String key) {
        // getObject throws MissingResourceException for an unknown key, so 0 comes only from a
        // non-number entry.
        Object o = bundle.getObject(key);
        return o instanceof Number ? ((Number)o).intValue() : 0;
    }

    /** The key stroke Ctrl+c, for a letter or digit c. */
    public static Object getCtrlKey(char c) {
        // The char widens to an int key code. Upper-case letters and digits equal their VK_ codes,
        // hence toUpperCase.
        return KeyStroke.getKeyStroke(Character.toUpperCase(c), InputEvent.CTRL_DOWN_MASK);
    }

    /** The key stroke of the virtual key vk with no modifier. */
    public static Object getKey(int vk) {
        return KeyStroke.getKeyStroke(vk, 0);
    }
}
