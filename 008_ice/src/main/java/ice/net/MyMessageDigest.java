/*
 * Wraps java.security.MessageDigest: getInstance on any instance makes a fresh object for the
 * algorithm, update feeds bytes, and digest finishes and keeps the value for toString.
 */
package ice.net;

import java.security.MessageDigest;

/**
 * MyDigest on java.security.MessageDigest.
 */
public class MyMessageDigest extends MyDigest {

    private MessageDigest md;
    private byte[] value;

    /**
     * An object from this constructor has no digest, so only objects from getInstance can update
     * or digest.
     */
    public MyMessageDigest() {
    }

    public MyDigest getInstance(String algorithm) throws Exception {
        MyMessageDigest result = new MyMessageDigest();
        result.md = MessageDigest.getInstance(algorithm);
        return result;
    }

    public void update(byte[] input) {
        md.update(input);
    }

    public byte[] digest() {
        value = md.digest();
        return value;
    }

    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append(md != null ? md.getAlgorithm() : "").append(" <");
        if (value != null) {
            for (int i = 0; i < value.length; i++) {
                // Each byte gives two hex digits, high nibble first, so 0x3A prints as "3a".
                sb.append(Character.forDigit((value[i] >> 4) & 0xF, 16));
                sb.append(Character.forDigit(value[i] & 0xF, 16));
            }
        }
        return sb.append('>').toString();
    }
}
