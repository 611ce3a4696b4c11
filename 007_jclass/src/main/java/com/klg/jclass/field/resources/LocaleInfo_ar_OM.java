/*
 * A ListResourceBundle whose contents table pairs the key NumberPatterns with three patterns and
 * DateTimePatterns with nine. The short date dd/MM/yy gives day, month and year as two digits
 * each, separated by slashes; the medium date dd/MM/yyyy widens only the year to four digits.
 */
package com.klg.jclass.field.resources;

import java.io.Serializable;
import java.util.ListResourceBundle;

public class LocaleInfo_ar_OM extends ListResourceBundle implements Serializable {
    static final Object[][] contents = {

{ "NumberPatterns", new String[] {"#,##0.###;#,##0.###-",
                                  "\u00A4 #,##0.###;\u00A4 #,##0.###-",
                                  "#,##0%"
                                 }
},

{ "DateTimePatterns", new String[] { "z hh:mm:ss a",
                                     "z hh:mm:ss a",
                                     "hh:mm:ss a",
                                     "hh:mm a",
                                     "dd MMMM, yyyy",
                                     "dd MMMM, yyyy",
                                     "dd/MM/yyyy",
                                     "dd/MM/yy",
                                     "{1} {0}"
                                    }
}

};

public Object[][] getContents() {
   return contents;
}

}
