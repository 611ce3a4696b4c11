package ice.util.encoding;

import java.util.Locale;

/**
 * Facts about character encodings.
 */
public final class CharIO {

    private CharIO() {
    }

    /**
     * The locale whose script an encoding serves, or the default locale.
     */
    public static Locale getEncodingLocale(String enc) {
        if (enc != null) {
            String e = enc.toLowerCase();
            if (e.startsWith("shift_jis") || e.startsWith("euc-jp") || e.startsWith("iso-2022-jp")) {
                return Locale.JAPANESE;
            }
            if (e.startsWith("euc-kr")) {
                return Locale.KOREAN;
            }
            // Any name starting with "gb", such as gbk or gb18030, or with "big5" maps to Chinese.
            if (e.startsWith("gb") || e.startsWith("big5")) {
                return Locale.CHINESE;
            }
        }
        // A null or other encoding gives the default locale.
        return Locale.getDefault();
    }
}
