/*
 * Fetches the resource behind an http, ftp or file URL and turns its first line into an object
 * reference through the ORB.
 */
package com.mivotro.vbroker.URLNaming;

/**
 * Resolves http:, ftp: and file: URLs that hold a stringified IOR.
 */
public class URLInterceptorAdapter extends org.omg.CORBA.LocalObject implements Resolver {

    private final org.omg.CORBA.ORB _orb;

    public URLInterceptorAdapter(org.omg.CORBA.ORB orb) {
        _orb = orb;
    }

    public org.omg.CORBA.Object locate(String url) throws InvalidURL, CommFailure, ReqFailure {
        if (!(url.startsWith("http:") || url.startsWith("ftp:") || url.startsWith("file:"))) return null;
        try {
            java.io.BufferedReader r = new java.io.BufferedReader(
                new java.io.InputStreamReader(new java.net.URL(url).openStream(), "8859_1"));
            try {
                // Only the first line counts, with surrounding blanks trimmed.
                return _orb.string_to_object(r.readLine().trim());
            } finally {
                r.close();
            }
        } catch (java.net.MalformedURLException e) {
            // MalformedURLException is itself an IOException, so it must be caught first to become
            // InvalidURL.
            throw new InvalidURL(e.getMessage());
        } catch (java.io.IOException e) {
            throw new CommFailure(e.getMessage());
        }
    }
}
