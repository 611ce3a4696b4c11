package ice.storm;

import static org.junit.jupiter.api.Assertions.assertEquals;

import ice.util.alg.Session;

import org.junit.jupiter.api.Test;

/** Relative URLs resolved against a base (RFC 2396 examples), and the URL's parts. */
class UrlMasterTest {

    private final UrlMaster m = UrlMaster.get(new Session());

    @Test
    void resolvesRelativeReferences() {
        String base = "http://a/b/c/d;p?q";
        // "../g" drops "d;p" and then "c" from the base path, giving /b/g, and the base query is
        // not kept.
        assertEquals("http://a/b/g", m.resolve(base, "../g"));
        assertEquals("http://a/b/c/g", m.resolve(base, "g"));
        assertEquals("http://a/b/c/g/", m.resolve(base, "./g/"));
        assertEquals("http://a/g", m.resolve(base, "/g"));
        assertEquals("http://a/", m.resolve(base, "../../"));
        assertEquals("http://a/b/c/g?y", m.resolve(base, "g?y"));
        // A reference with its own scheme is returned as it stands.
        assertEquals("ftp://x/y", m.resolve(base, "ftp://x/y"));
    }

    @Test
    void splitsHostPortAndPath() {
        assertEquals("a.example", m.getHost("http://a.example:8080/p/q?x#f"));
        assertEquals(8080, m.getPort("http://a.example:8080/p/q?x#f"));
        // A URL with no port gives -1. The path keeps the query but not the fragment.
        assertEquals(-1, m.getPort("http://a.example/p"));
        assertEquals("/p/q?x", m.getPath("http://a.example:8080/p/q?x#f"));
    }
}
