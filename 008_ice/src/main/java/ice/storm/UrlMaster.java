/*
 * Resolves possibly relative URL strings against a base URL, tidies the result, and pulls the
 * protocol, host, port and path out of URL strings. One instance is kept per Session and fetched
 * through get, which creates it on first use. resolve picks a merge strategy from the base's
 * scheme: glue the scheme name onto the text, run a slash-based string merge, or hand both parts
 * to java.net.URL. It then passes the result to normalize. The host, port and path getters try
 * java.net.URL first and fall back to hand parsing when the string cannot be built into a URL.
 */
package ice.storm;

import ice.debug.Debug;
import ice.util.alg.CharKit;
import ice.util.alg.ResourceOwner;
import ice.util.alg.Session;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.StringTokenizer;
import java.util.Vector;

public class UrlMaster implements ResourceOwner {
  /**
   * Identity key for this object's slot in the session; being a private Object, no other code can
   * hold the same key.
   */
  private static final Object ENTRY_KEY = new Object();

  /**
   * Strategy codes returned by getResolveType and switched on in resolve.
   */
  protected static final int SLASH_URL_RESOLVE = 0;
  protected static final int REPLACE_URL_RESOLVE = 1;
  protected static final int JAVA_URL_RESOLVE = 2;

  private Session session;

  /**
   * Lazily creates the per-session instance. The value returned is whatever set, and thus
   * initEntry, hands back, not necessarily the object just built.
   */
  public static UrlMaster get(Session session) {
    UrlMaster m = (UrlMaster) session.getEntry(ENTRY_KEY);
    if (m == null) {
      m = set(session, new UrlMaster(session));
    }
    return m;
  }

  public static UrlMaster set(Session session, UrlMaster master) {
    return (UrlMaster) session.initEntry(ENTRY_KEY, master);
  }

  public UrlMaster(Session session) {
    this.session = session;
  }

  public String resolve(String baseURL, String url) {
    if (url == null) {
      Debug.bug();
    }
    String url_new;
    if (baseURL == null) {
      url_new = url;
    } else if (findProtocolEnd(url) >= 0) {
      url_new = url;
    } else if (!(url.length() == 0 || url.charAt(0) == '#')) {
      // url is relative to baseURL
      int index = findProtocolEnd(baseURL);
      // A base with no recognisable scheme returns the url straight away, the one path that skips
      // normalize.
      if (index < 0) {
        return url;
      }

      int resolveType = getResolveType(baseURL, index);
      switch (resolveType) {
        // Copies the base only up to, not including, the colon at index, then appends the whole
        // url.
        case REPLACE_URL_RESOLVE:
          {
            int length = url.length();
            char[] buf = new char[index + length];
            baseURL.getChars(0, index, buf, 0);
            url.getChars(0, length, buf, index);
            url_new = new String(buf);
          }
          break;
        case SLASH_URL_RESOLVE:
          url_new = resolveRelative(baseURL, index, url);
          break;
        case JAVA_URL_RESOLVE:
          url_new = resolveAbsolute(baseURL, url);
          break;
        // Unreachable while getResolveType returns only the three codes above.
        default:
          Debug.bug(); // invalid type
          url_new = null;
          break;
      }
    } else {
      int index;
      {
        // Only the first '#' of the base is cut, so everything after it is dropped before the new
        // fragment is appended.
        index = baseURL.indexOf('#');
        if (index < 0) {
          url_new = new StringBuffer().append(baseURL).append(url).toString();
        } else {
          url_new = new StringBuffer().append(baseURL.substring(0, index)).append(url).toString();
        }
      }
    }
    return normalize(url_new);
  }

  //爲了遮蔽Windows和UNIX路徑分隔符的差異，以及處理類似 /path/path2/../file.gif 這樣的路徑
  private String normalize(String url_new) {
    URL url;
    try {
      url = new URL(url_new);
    } catch (MalformedURLException e) {
      // A string java.net.URL cannot parse is returned untouched.
      return url_new;
    }

    String fileName = url.getFile();
    boolean isLocal = url.getProtocol().equals("file");
    // For file URLs, an absolute path is replaced by its canonical form: slashes unified, a
    // leading '/' added so a drive path like C:/x becomes /C:/x, and a trailing slash on the URL
    // kept.
    if (isLocal) {
      if (url_new.indexOf('\\') != -1) {
        url_new = url_new.replace('\\', '/');
      }
      if (fileName.indexOf('\\') != -1) {
        fileName = fileName.replace('\\', '/');
      }

      File f = new File(fileName);
      if (f.isAbsolute()) {
        try {
          String canonicalPath = f.getCanonicalPath();
          if (canonicalPath.indexOf('\\') != -1) {
            canonicalPath = canonicalPath.replace('\\', '/');
          }
          if (!canonicalPath.startsWith("/")) {
            canonicalPath = new StringBuffer().append("/").append(canonicalPath).toString();
          }
          if(url_new.endsWith("/") && !canonicalPath.endsWith("/")) {
            canonicalPath = new StringBuffer().append(canonicalPath).append("/").toString();
          }
          // getFile includes any query, so the text swapped out is the whole path-plus-query at
          // its first occurrence in url_new.
          int index = url_new.indexOf(fileName);
          return new StringBuffer().append(url_new.substring(0, index)).append(canonicalPath).append(url_new.substring(index + fileName.length()))
            .toString();
        } catch (IOException e) {
        }
      }
      // Reached for relative file paths and when getCanonicalPath throws; backslashes have still
      // been converted.
      return url_new;
    } else if (fileName.indexOf("/./") != -1 || fileName.indexOf("/../") != -1) {
      // With delimiters returned, tokens alternate between "/" and segments. For "/a/b/../c" the
      // vector holds "/","a","/","b","/" when ".." arrives; three pops leave "/","a", and the rest
      // gives "/a/c".
      StringTokenizer tokenizer = new StringTokenizer(fileName, "/", true);
      Vector vector = new Vector();
      int size = tokenizer.countTokens();
      for (int i = 0; i < size; i++) {
        String tt = tokenizer.nextToken();
        // For "/a/./b" the slash before "." is popped and the next "/" takes its place, giving
        // "/a/b".
        if (tt.equals(".")) {
          vector.removeElementAt(vector.size() - 1); // remove the last slash
        } else if (tt.equals("..")) {
          // For "/../a" the vector holds only "/"; it is dropped and the result is "/a".
          if (vector.size() < 3) { // no segment to step back over
            vector.removeElementAt(vector.size() - 1); // remove last slash
          } else {
            vector.removeElementAt(vector.size() - 1); // remove trailing slash
            vector.removeElementAt(vector.size() - 1); // remove last segment
            vector.removeElementAt(vector.size() - 1); // remove preceding slash
          }
        } else {
          vector.addElement(tt);
        }
      }
      StringBuffer buffer = new StringBuffer();
      for (int i = 0; i < vector.size(); i++) {
        buffer.append((String) vector.elementAt(i));
      }
      int index = url_new.indexOf(fileName);
      return new StringBuffer().append(url_new.substring(0, index)).append(buffer.toString()).append(url_new.substring(index + fileName.length()))
        .toString();
    } else {
      return url_new;
    }
  }

  /**
   * protocolEnd is the scheme's length, so the switch narrows candidates by length before a
   * case-insensitive compare, e.g. "HTTPS:" has length 5 and first char 'H', giving
   * SLASH_URL_RESOLVE. Unlisted schemes such as "mailto" fall through to JAVA_URL_RESOLVE.
   */
  protected int getResolveType(String url, int protocolEnd) {
    switch (protocolEnd) {
      case 3: // "ftp" ?
        if ("ftp".regionMatches(true, 0, url, 0, 3)) {
          return SLASH_URL_RESOLVE;
        }
        break;
      case 4: // "http" or "file" ?
        {
          char ch = url.charAt(0);
          if (ch == 'h' || ch == 'H') {
            if ("http".regionMatches(true, 0, url, 0, 4)) {
              return SLASH_URL_RESOLVE;
            }
          } else if (ch == 'f' || ch == 'F') {
            if ("file".regionMatches(true, 0, url, 0, 4)) {
              return SLASH_URL_RESOLVE;
            }
          }
        }
        break;
      case 5: // "https" or "about" ?
        {
          char ch = url.charAt(0);
          if (ch == 'h' || ch == 'H') {
            if ("https".regionMatches(true, 0, url, 0, 5)) {
              return SLASH_URL_RESOLVE;
            }
          } else if (ch == 'a' || ch == 'A') {
            if ("about".regionMatches(true, 0, url, 0, 5)) {
              return SLASH_URL_RESOLVE;
            }
          }
        }
        break;
      case 10: // "javascript" or "ecmascript" ?
        {
          char ch = url.charAt(0);
          if (ch == 'j' || ch == 'J') {
            if ("javascript".regionMatches(true, 0, url, 0, 10)) {
              return REPLACE_URL_RESOLVE;
            }
          } else if (ch == 'e' || ch == 'E') {
            if ("ecmascript".regionMatches(true, 0, url, 0, 10)) {
              return REPLACE_URL_RESOLVE;
            }
          }
        }
        break;
    }
    return JAVA_URL_RESOLVE;
  }

  // Resolve relative URL based on absolute
  private String resolveRelative(String absURL, int index, String relURL) {
    if (absURL.charAt(index) != ':') {
      Debug.bug();
    }
    int relLen = relURL.length();

    ++index; // skip the ':'
    int end = absURL.length();
    {
      int index2 = absURL.indexOf('#', index);
      if (index <= index2) {
        end = index2;
      }
    }

    // a relative URL that is only a query replaces the query of the base
    int firstSep = absURL.indexOf('?', index);
    int relQuerySep = relURL.indexOf('?');
    if (firstSep > -1 && relQuerySep == 0) {
      char[] buf = new char[firstSep + relLen];
      int ind;
      for (ind = 0; ind < firstSep; ind++) {
        buf[ind] = absURL.charAt(ind);
      }
      for (int ind2 = 0; ind2 < relLen; ind2++) {
        buf[ind] = relURL.charAt(ind2);
        ind++;
      }
      return new String(buf);
    }

    {
      if (index <= firstSep && firstSep < end) {
        end = firstSep;
      }
    }

    int relSlashCount = 0;
    for (; relSlashCount != relLen && '/' == relURL.charAt(relSlashCount); ++relSlashCount) {
      /* empty */
    }

    int addSep = 0;
    int insertSep = index;

    // Find where to cut the base URL
    if (relSlashCount == 0) {
      int lastSep = absURL.lastIndexOf('/', end - 1);
      if (lastSep < index) {
        insertSep = index;
      } else if (absURL.charAt(lastSep - 1) == '/') {
        insertSep = end;
        addSep = lastSep == end - 1 ? 0 : 1;
      } else {
        insertSep = lastSep + 1;
      }
    } else if (relSlashCount == 1) {
      if (absURL.regionMatches(index, "//", 0, 2)) {
        int slashCount = 2;
        int offset = index + 2;
        for (;;) {
          if (offset != end && '/' == absURL.charAt(offset)) {
            ++offset;
            ++slashCount;
            continue;
          }
          // a single slash starts the path
          if (slashCount == 1) {
            break;
          }
          int nextSep = absURL.indexOf('/', offset);
          if (nextSep < 0 || nextSep >= end) {
            break;
          }
          slashCount = 1;
          offset = nextSep + 1;
        }
        if (slashCount == 1) {
          insertSep = offset - 1;
        } else if (offset == end) {
          insertSep = end - 1;
        } else {
          insertSep = end;
        }
      }
    } else if (absURL.regionMatches(index, relURL, 0, relSlashCount)) { // Two or more
      int startPrefix = index;
      int offset;
      for (offset = startPrefix + relSlashCount; offset != end && '/' == absURL.charAt(offset); ++offset) {
        /* empty */
      }
      int cutPoint;
      for (;;) {
        if (offset == end) {
          cutPoint = offset;
          break;
        }
        int nextSep = absURL.indexOf('/', offset + 1);
        if (nextSep < 0 || nextSep >= end) {
          cutPoint = end;
          break;
        }
        int nextOffset;
        for (nextOffset = nextSep + 1; nextOffset != end && '/' == absURL.charAt(nextOffset); ++nextOffset) {
          /* empty */
        }
        // fewer slashes than the relative prefix: cut the suffix here
        if (nextOffset - nextSep < relSlashCount) {
          cutPoint = nextSep;
          break;
        }
        startPrefix = nextSep;
        offset = nextOffset;
      }
      insertSep = offset - startPrefix == relSlashCount ? startPrefix : cutPoint;
    }

    // Result is the base up to insertSep, addSep slashes (zero or one), then the whole relative
    // text.
    char[] buf = new char[insertSep + addSep + relLen];
    absURL.getChars(0, insertSep, buf, 0);
    for (int i = 0; i != addSep; ++i) {
      buf[insertSep + i] = '/';
    }
    relURL.getChars(0, relLen, buf, insertSep + addSep);

    return new String(buf);
  }

  // Uses java to resolve the URL.
  private String resolveAbsolute(String baseURL, String relURL) {
    URL url;
    url = newURL(baseURL);

    if (url == null) {
      return relURL;
    }

    // resolve against the base without its query
    final String baseurlref = url.getFile();
    if (0 <= baseurlref.indexOf('?')) {
      final int ind = baseURL.indexOf('?');
      if (0 <= ind) {
        final URL newurl = newURL(baseURL.substring(0, ind));
        if (newurl != null) {
          url = newurl;
        }
      }
    }
    final URL resolvedUrl = newURL(url, relURL);
    return resolvedUrl != null ? resolvedUrl.toExternalForm() : relURL;
  }

  private int findProtocolEnd(String url) {
    int length = url.length();
    for (int i = 0; i != length; ++i) {
      char ch = url.charAt(i);
      if (ch == ':') {
        if (i == 0) {
          break;
        } else {
          return i;
        }
      }
      boolean valid = ('a' <= ch && ch <= 'z') || ('A' <= ch && ch <= 'Z') || ('0' <= ch && ch <= '9') || ch == '_' || ch == '-';
      if (!valid) {
        break;
      }
    }
    return -1;
  }

  private int findAuthorityEnd(String url, int index) {
    if (url.charAt(index) != ':') {
      Debug.bug();
    }
    int end = index + 1;
    int length = url.indexOf('#');
    if (length < 0) {
      length = url.length();
    }
    if (end + 4 <= length) {
      if (url.charAt(end) == '/' && url.charAt(end + 1) == '/' && url.charAt(end + 2) != '/') {
        int index2 = url.indexOf('/', end + 3);
        if (0 <= index2 && index2 < length) {
          end = index2;
        }
      }
    }
    return end;
  }

  /**
   * Scheme name without its colon, or null when there is none.
   */
  public String getProtocol(String url) {
    if (url == null) {
      Debug.bug();
    }
    int protocolEnd = findProtocolEnd(url);
    if (protocolEnd >= 0) {
      return url.substring(0, protocolEnd);
    }
    return null;
  }

  /**
   * java.net.URL handles known schemes; others are parsed by hand. A null host becomes "".
   */
  public String getHost(String url) {
    if (url == null) {
      Debug.bug();
    }
    URL url2;
    String str;
    if ((url2 = newURL(url)) != null) {
      str = url2.getHost();
      if (str == null) {
        str = "";
      }
    } else {
      str = getHostName(url);
    }
    return str;
  }

  /**
   * java.net.URL reports -1 when no explicit port is written.
   */
  public int getPort(String url) {
    if (url == null) {
      Debug.bug();
    }
    URL url2;
    int number;
    if ((url2 = newURL(url)) != null) {
      number = url2.getPort();
    } else {
      number = getPortNumber(url);
    }
    return number;
  }

  /**
   * getFile includes any query, as does getPathPart.
   */
  public String getPath(String url) {
    if (url == null) {
      Debug.bug();
    }
    URL url2;
    String string;
    if (null != (url2 = newURL(url))) {
      string = url2.getFile();
      if (string == null) {
        string = "";
      }
    } else {
      string = getPathPart(url);
    }
    return string;
  }

  private String getHostName(String url) {
    int protocolEnd = findProtocolEnd(url);
    if (protocolEnd >= 0) {
      int hostStart = protocolEnd + 1;
      int hostEnd = findAuthorityEnd(url, protocolEnd);
      if (hostStart == hostEnd) {
        return "";
      }
      while (url.charAt(hostStart) == '/') {
        ++hostStart;
      }
      int portSep = -1;
      int length = hostEnd;
      {
        for (int index = length; --index >= hostStart;) {
          if (url.charAt(index) == ':') {
            portSep = index;
            break;
          }
        }
      }
      if (portSep >= hostStart) {
        if (parsePort(url, portSep + 1, hostEnd) != -1) {
          hostEnd = portSep;
        }
      }
      return url.substring(hostStart, hostEnd);
    }
    return null;
  }

  /**
   * -1 when there is no scheme, no authority slash, no colon in the authority, or an invalid
   * number.
   */
  private int getPortNumber(String url) {
    int port = -1;
    int protocolEnd = findProtocolEnd(url);
    if (protocolEnd >= 0) {
      int hostStart = protocolEnd + 1;
      int hostEnd = findAuthorityEnd(url, protocolEnd);
      if (hostStart == hostEnd) {
        return -1;
      }
      while (url.charAt(hostStart) == '/') {
        ++hostStart;
      }
      {
        for (int index = hostEnd; --index >= hostStart;) {
          if (url.charAt(index) == ':') {
            port = parsePort(url, index + 1, hostEnd);
            break;
          }
        }
      }
    }
    return port;
  }

  /**
   * A negative parse result counts as no port. The char cast round-trips only for 0..65535, so
   * 70000 is refused.
   */
  private int parsePort(String url, int start, int end) {
    int port = -1;
    final long portAsLong = CharKit.parseInt(url, start, end);
    if (portAsLong >= 0) {
      final int portAsInt = (int) portAsLong;
      if (portAsInt == (char) portAsInt) {
        port = portAsInt;
      }
    }
    return port;
  }

  /**
   * Runs from the authority end to the fragment; without "//host/" it starts after the colon, so
   * "about:blank" gives "blank".
   */
  private String getPathPart(String url) {
    int protocolEnd = findProtocolEnd(url);
    if (protocolEnd >= 0) {
      int start = findAuthorityEnd(url, protocolEnd);
      int end = url.indexOf('#', start);
      if (end < 0) {
        end = url.length();
      }
      return url.substring(start, end);
    }
    return null;
  }

  // --- URL/ContentLoader management ---
  public ContentLoader createLoader(String url) {
    URL url2 = newURL(url);
    if (url2 != null) {
      return new ContentLoader(url2, null);
    }
    return new ContentLoader(url, null);
  }

  /**
   * Null on MalformedURLException, logged only when Debug.trace is set.
   */
  public URL newURL(String url) {
    URL url2;
    try {
      url2 = new URL(url);
    } catch (MalformedURLException e) {
      if (Debug.trace) {
        Debug.trace(new StringBuffer().append("Can not construct url from ").append(url).toString());
      }
      return null;
    }
    return url2;
  }

  /**
   * Same as newURL(String), but resolves relative against baseURL.
   */
  public URL newURL(URL baseURL, String relative) {
    URL url;
    try {
      url = new URL(baseURL, relative);
    } catch (MalformedURLException e) {
      if (Debug.trace) {
        Debug.trace(new StringBuffer().append("Can not construct url from ").append(baseURL).append(" and ").append(relative).toString());
      }
      return null;
    }
    return url;
  }

  /**
   * Empty body; the object holds only the session reference.
   */
  public void disposeResources() {
  }

}
