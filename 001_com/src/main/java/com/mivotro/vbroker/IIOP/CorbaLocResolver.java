/*
 * locate returns null for other schemes, so another resolver can try the URL; otherwise it builds
 * a reference or throws InvalidURL. The key after the first slash is unescaped once and shared by
 * every profile, and for rir: it is passed as text to the ORB's initial references.
 */
package com.mivotro.vbroker.IIOP;

import com.mivotro.vbroker.GIOP.Version;
import com.mivotro.vbroker.IOP.ComponentValue;
import com.mivotro.vbroker.IOP.IORValueImpl;
import com.mivotro.vbroker.IOP.ProfileValue;
import com.mivotro.vbroker.URLNaming.InvalidURL;
import com.mivotro.vbroker.orb.ObjectId;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.StringTokenizer;

/**
 * corbaloc: URLs: "corbaloc:[iiop]:[major.minor@]host[:port][,...]/key" becomes a reference with
 * one IIOP profile per address (port 2809 and IIOP 1.0 when left out); "corbaloc:rir:/id" is the
 * ORB's initial reference id. The key is %-escaped.
 */
public class CorbaLocResolver extends org.omg.CORBA.LocalObject implements com.mivotro.vbroker.URLNaming.Resolver {

    private final com.mivotro.vbroker.orb.ORB _orb;

    public CorbaLocResolver(org.omg.CORBA.ORB orb) {
        _orb = (com.mivotro.vbroker.orb.ORB) orb;
    }

    public org.omg.CORBA.Object locate(String url) throws InvalidURL {
        if (!url.startsWith("corbaloc:")) return null;
        // The search starts at 9, just past "corbaloc:", so the first slash ends the address list;
        // "corbaloc:iiop:host:2809/Name" gives the key "Name".
        int slash = url.indexOf('/', 9);
        if (slash < 0) throw new InvalidURL("no object key in " + url);
        byte[] key = unescape(url.substring(slash + 1), url);
        String addresses = url.substring(9, slash);
        // Only the exact form "rir:" is matched; the key bytes become a String in the platform
        // default charset.
        if (addresses.equals("rir:")) {
            try {
                return _orb.resolve_initial_references(new String(key));
            } catch (org.omg.CORBA.ORBPackage.InvalidName e) {
                throw new InvalidURL("unknown initial reference in " + url);
            }
        }
        ArrayList profiles = new ArrayList();
        StringTokenizer st = new StringTokenizer(addresses, ",");
        while (st.hasMoreTokens()) {
            String addr = st.nextToken();
            // An empty protocol (":host") means IIOP; any other prefix, including "rir:" mixed
            // into an address list, is rejected.
            if (addr.startsWith("iiop:")) addr = addr.substring(5);
            else if (addr.startsWith(":")) addr = addr.substring(1);
            else throw new InvalidURL("unsupported protocol in " + url);
            byte major = 1, minor = 0;
            int at = addr.indexOf('@');
            int port = 2809;
            try {
                if (at >= 0) {
                    // The first dot ends the major number, so "1.2@host" gives major 1 and minor
                    // 2. A missing dot, or a dot after the '@', makes substring throw, which
                    // becomes InvalidURL.
                    int dot = addr.indexOf('.');
                    major = Byte.parseByte(addr.substring(0, dot));
                    minor = Byte.parseByte(addr.substring(dot + 1, at));
                    addr = addr.substring(at + 1);
                }
                // The last colon is used, so "host:683" gives port 683 and host "host".
                int colon = addr.lastIndexOf(':');
                if (colon >= 0) {
                    port = Integer.parseInt(addr.substring(colon + 1));
                    addr = addr.substring(0, colon);
                }
            } catch (RuntimeException e) {
                throw new InvalidURL("bad address in " + url);
            }
            // Catches ports such as 0 or 70000 before the cast to short; a port above 32767 is
            // stored negative but keeps its 16 bits.
            if (addr.length() == 0 || port <= 0 || port > 0xffff) throw new InvalidURL("bad address in " + url);
            // copy encodes the profile and wraps its tagged form in a ProfileImpl, which is what
            // the IOR holds.
            profiles.add(new ProfileBodyValue(_orb, new Version(major, minor), addr, (short) port, new ObjectId(key),
                                              new ComponentValue[0]).copy());
        }
        // Reached only when the text between the colon and the slash is empty or only commas.
        if (profiles.isEmpty()) throw new InvalidURL("no address in " + url);
        // The IOR gets an empty type id.
        return _orb.iorToObject(new IORValueImpl("", (ProfileValue[]) profiles.toArray(new ProfileValue[0])));
    }

    private static byte[] unescape(String s, String url) throws InvalidURL {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '%') {
                try {
                    // Two hex digits must follow '%', so "%2F" gives byte 0x2F; fewer left in the
                    // string make substring fail, which becomes InvalidURL.
                    out.write(Integer.parseInt(s.substring(i + 1, i + 3), 16));
                } catch (RuntimeException e) {
                    throw new InvalidURL("bad escape in " + url);
                }
                i += 2;
            } else {
                // ByteArrayOutputStream keeps only the low 8 bits, so characters above 0xFF are
                // truncated.
                out.write(c);
            }
        }
        return out.toByteArray();
    }
}
