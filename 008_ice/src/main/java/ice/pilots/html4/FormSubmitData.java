/*
 * Collects a form's name/value pairs in three parallel Vectors, in the order the controls add
 * them, and turns them into request data. toLocationSearchPart builds a UTF-8 urlencoded query
 * string. prepareContentLoader gives the loader either that string as a urlencoded body or, when
 * filePost is set, a multipart body built in memory, with file contents read from disk.
 */
package ice.pilots.html4;

import ice.storm.ContentLoader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Vector;

/**
 * The name/value pairs a form sends: urlencoded, or multipart when it posts files.
 */
class FormSubmitData {

    /**
     * Fixed separator: each part opens with "--" and this string, and the body closes with "--",
     * this string and "--".
     */
    private static final String BOUNDARY = "----------ice-form-boundary";

    private final boolean filePost;
    private final boolean post;
    private final Vector names = new Vector();
    private final Vector values = new Vector();
    /**
     * One Boolean per entry, true only for files added while filePost is set; it decides whether
     * the file's contents are sent.
     */
    private final Vector isFile = new Vector();

    FormSubmitData(boolean filePost, boolean post) {
        this.filePost = filePost;
        this.post = post;
    }

    void add(String name, String value) {
        names.addElement(name);
        values.addElement(value);
        isFile.addElement(Boolean.FALSE);
    }

    void addFile(String name, String path) {
        names.addElement(name);
        // A null path is stored as the empty string, so the later casts and encoding never meet
        // null.
        values.addElement(path == null ? "" : path);
        // Without filePost, a file entry is an ordinary value holding its path and is encoded like
        // text.
        isFile.addElement(Boolean.valueOf(filePost));
    }

    private static String enc(String s) {
        try {
            // UTF-8 support is required on every Java platform, so the fallback branch does not
            // run in practice.
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }

    /** "a=1&b=x+y". */
    String toLocationSearchPart() {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < names.size(); i++) {
            if (i > 0) {
                sb.append('&');
            }
            // Example: the pairs ("a","1") and ("b","x y") give "a=1&b=x+y", because URLEncoder
            // turns a space into '+'.
            sb.append(enc((String) names.elementAt(i))).append('=').append(enc((String) values.elementAt(i)));
        }
        return sb.toString();
    }

    /** Gives the loader the body and its content type; false when a file could not be read. */
    boolean prepareContentLoader(ContentLoader loader) {
        if (!filePost) {
            loader.setPostData("application/x-www-form-urlencoded", toLocationSearchPart().getBytes());
            return true;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            for (int i = 0; i < names.size(); i++) {
                String name = (String) names.elementAt(i);
                String value = (String) values.elementAt(i);
                // The name goes into the quoted header exactly as given, with no escaping.
                out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + name + "\"").getBytes("UTF-8"));
                if (((Boolean) isFile.elementAt(i)).booleanValue()) {
                    // The stored value is the path; only its last component is sent as the
                    // filename.
                    File f = new File(value);
                    out.write(("; filename=\"" + f.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
                    // A missing file, or a path that is not a regular file, still gets a part with
                    // headers but no content.
                    if (f.isFile()) {
                        InputStream in = new FileInputStream(f);
                        try {
                            in.transferTo(out);
                        } finally {
                            in.close();
                        }
                    }
                } else {
                    out.write(("\r\n\r\n" + value).getBytes("UTF-8"));
                }
                // The CRLF that ends each part's content before the next boundary line.
                out.write("\r\n".getBytes("UTF-8"));
            }
            out.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
        } catch (IOException e) {
            // Any read failure abandons the body; the loader is not given any data.
            return false;
        }
        loader.setPostData("multipart/form-data; boundary=" + BOUNDARY, out.toByteArray());
        return true;
    }
}
