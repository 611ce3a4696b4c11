/*
 * Empty ListResourceBundle: getContents returns a zero-length table, so every lookup falls to any
 * parent bundle.
 */
package com.klg.jclass.field.resources;

import java.io.Serializable;
import java.util.ListResourceBundle;

public class LocaleInfo_en_AU extends ListResourceBundle implements Serializable {
    static final Object[][] contents = new Object[0][];

public Object[][] getContents() {
   return contents;
}

}
