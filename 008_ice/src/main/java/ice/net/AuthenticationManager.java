/*
 * Keeps HTTP credentials in two tables, one from a directory-level location key to a realm and one
 * from realm to Authentication, so each realm holds one entry that several locations can share.
 * extractAuthentication parses a WWW-Authenticate or Proxy-Authenticate challenge into a realm and
 * a basic or digest type. It reuses the stored entry for that realm when its origin matches;
 * otherwise it creates an entry, notifies listeners and stores it. applyAuthentication later finds
 * the entry again from the request URL alone, and sameOrigin compares scheme, host and port before
 * credentials are handed out. Callers report outcomes through acknowledgeAuthentication and
 * removeBadAuthentication, and both tables are saved and restored in a fixed order.
 */
package ice.net;

import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The AuthenticationManager keeps track of locations and their
 * corresponding Authentications.
 */

public class AuthenticationManager {
    private Hashtable locationToRealm = new Hashtable();
    private Hashtable realmToAuthentication = new Hashtable();
    private Vector listeners = new Vector();
    /**
     * Shared by every manager and set once, when the class loads; it decides whether digest
     * challenges produce listener events or are marked as given up.
     */
    private static boolean digestSupported = false;
    
    static {
    	// The flag turns true only if the class loads, instantiates and returns from
    	// getInstance("MD5") without throwing; any Throwable, including a missing class, leaves it
    	// false.
    	try {
	    MyDigest cd1= null;
	    Class mdc = Class.forName("ice.net.MyMessageDigest");
	    cd1 = (MyDigest)mdc.newInstance();
	    cd1 = cd1.getInstance("MD5");
	    digestSupported = true;
    	} catch (Throwable t) {
		// digest support is unavailable
    	}
    }

    /**	 * Removes all currently stored authentications.	 */
    public void removeAllAuthentications() {
	// Registered listeners are kept; only the two tables are emptied.
	locationToRealm.clear();
	realmToAuthentication.clear();
    }

    public Enumeration elements() {
	return realmToAuthentication.elements();
    }

	public Authentication[] getAllAuthentications() {
		// The array is sized first and then filled in the table's enumeration order, which
		// Hashtable does not define.
		Authentication[] result = new Authentication[realmToAuthentication.size()];

		int i = 0;

		Enumeration e = realmToAuthentication.elements();
		while (e.hasMoreElements()) {
			result[i] = (Authentication) e.nextElement();
			i++;
		}

		return result;
	}

    public void setAuthentication(Authentication auth) {
	if (auth == null) {
	    return ;
	}
	if ((auth.getLocation() == null) || (auth.getRealm() == null)) {
	    return ;
	}
	// Storing under an existing realm replaces that realm's previous Authentication, even one from
	// another location.
	locationToRealm.put(locationKey(auth.getLocation()), auth.getRealm());
	realmToAuthentication.put(auth.getRealm(), auth);
    }

    /**     *	Remove this authentication from the list     */

    public synchronized void removeAuthentication(Authentication auth) {
	if (auth == null) {
	    return ;
	}
	realmToAuthentication.remove(auth.getRealm());
	locationToRealm.remove(locationKey(auth.getLocation()));
    }

    /**
     * Only the realm entry goes, so a location still mapped to this realm makes
     * extractAuthentication take its stored-location branch and return null.
     */
    public void removeAuthentication(String realm) {
	realmToAuthentication.remove(realm);
    }

    /**     *	retrieve an authentication, without         *	recourse to a user notification.     */

    public Authentication getAuthentication(String realm2) {
	// Unlike applyAuthentication, no origin check is made here.
	return(Authentication)realmToAuthentication.get(realm2);
    }

    /**     *	find an appropriate authentication for this URL         *	or NULL     */

    public synchronized Authentication applyAuthentication(URL url, URLConnection con) {
	Authentication result = null;
	String realm2 = (String)locationToRealm.get(locationKey(url));
	if (realm2 != null) {
	    result = (Authentication)realmToAuthentication.get(realm2);
	}
	if (result != null && sameOrigin(result, url)) {
	    return result;
	} else {
	    return null;
	}
    }

    public synchronized Authentication extractAuthentication(URL url, URLConnection con) {
			return extractAuthentication(url, con, null);
    }


    /**     *	Try and parse/create a new authentication         *	for this url/connection pairing     */
    public synchronized Authentication extractAuthentication(URL url, URLConnection con, String hdr) {
        Authentication result = null;
        boolean isProxyAuth = false;

        // a proxy's challenge is read from its header: the credentials kept for a location are the server's
        if (!locationToRealm.containsKey(locationKey(url)) || (con != null && con.getHeaderField("Proxy-Authenticate") != null)) {


            // The server challenge comes from con when present; hdr is used only when con is null.
            String line = null;

                if(con != null)
                 line = con.getHeaderField("WWW-Authenticate");
                 else
                 line = hdr;
                 
                 if (line != null && con != null && line.toLowerCase().indexOf("realm",0)==-1) {
                    // check each header field for one carrying a realm

                    String ln= "";
                    // Header fields are counted by index until getHeaderField returns null, since
                    // the connection gives no count.
                    int eyeKnee = 0;
                    while(ln!=null) {
                       ln= con.getHeaderField(eyeKnee);
                       if(ln!=null)eyeKnee++;
                    }
                    for(int z=0;z<eyeKnee;z++) {
                        String tln = con.getHeaderField(z).toLowerCase();
                            if(tln.indexOf("realm",0)!=-1) {
                            // The chosen value is lowercased, so a realm parsed from it comes out
                            // lowercase, e.g. "Intranet" becomes "intranet".
                            line = tln;
                            z =eyeKnee;
                            }
                    }
                 }

                // proxy authentication
                if (line == null&&con!=null) {
                    // Reached only when no server challenge was found; a WWW-Authenticate header
                    // takes precedence even if a proxy header exists.
                    line = con.getHeaderField("Proxy-Authenticate");
					String ln2= "NTLM";
					// A bare NTLM value carries no realm, so the indexed fields are searched for
					// another Proxy-Authenticate entry, and the loop stops at the first one that
					// is not NTLM.
					if ((line != null)&&(ln2.equalsIgnoreCase(line))) {
						// look for a Proxy-Authenticate header other than NTLM
						String ln= "";
						int eyeKnee = 0;
						while(ln!=null) {
							ln= con.getHeaderField(eyeKnee);
							if(ln!=null)eyeKnee++;
						}
						boolean gotOne=false;
						for(int z=0;z<eyeKnee&&gotOne==false;z++) {
							String tln = con.getHeaderFieldKey(z);
							if ("Proxy-Authenticate".equalsIgnoreCase(tln)) {
								String val = con.getHeaderField(z);
								if (!ln2.equalsIgnoreCase(val)){
									line = con.getHeaderField(z);
									gotOne=true;
								}
							}
						}

					} 
                    if (line!=null) {
                        isProxyAuth = true;
                    }
                }

                if (line == null) {
                    return null;
                }
                String methodHint = null;
                int type = 0;
                String theLine = line.toLowerCase();
                int basicloc = theLine.indexOf("basic");
                // Any occurrence of "basic" in the line gives type 0; everything else is treated
                // as digest, type 1.
                if (basicloc == -1) {
                    type = 1;
                    // The nonce keyword is matched case-sensitively in the original line, and its
                    // value is the text between the next two quotes; a parse failure leaves
                    // methodHint null.
                    int ndloc = line.indexOf("nonce");
                    if (ndloc > 0) {
                        int stnonce = line.indexOf("\"",ndloc);
                        int gdnonce = line.indexOf("\"",stnonce+1);
                      	try {
                         methodHint=new String(line.substring(stnonce+1,gdnonce));
			}
			catch(Throwable t) {}
                    }
                }

                int realmloc = theLine.indexOf("realm",0);
                if(realmloc != -1) {
                    // When no realm keyword exists, realmloc stays -1 and indexOf treats it as 0,
                    // so the first quoted value in the line is used.
                    realmloc = realmloc + "realm".length();
                }

				// the realm is the first quoted value after the realm keyword
                int goodloc = line.indexOf("\"",realmloc);
                // For Basic realm="Secure Area", realmloc is 11, the opening quote is at 12 and
                // the closing one at 24, giving the realm Secure Area.
                int endloc = (goodloc == -1) ? -1 : line.indexOf("\"",goodloc + 1);
                if (endloc == -1) {
                    return null;
                }

                String realm2 = line.substring(goodloc + 1,endloc);
                Authentication a = (Authentication)realmToAuthentication.get(realm2);
                // A stored entry for the same realm and origin is returned unchanged, with no
                // event and no table update.
                if (a != null && sameOrigin(a, url)) return a;

                result = new Authentication(url);
                result.setIsProxyAuth(isProxyAuth);
				result.setDigestEnabled(digestSupported); 
                result.setRealm(realm2);
                result.setType(type);

                if (type != 1 || digestSupported) {
					// if the type is not digest, then make the event, else
					// make it only if digest is supported ...
                	AuthenticationEvent ae = new AuthenticationEvent(1, result, this);
                	int qs = listeners.size();
                	for (int q=0;q<qs;q++) {
                		((AuthenticationListener)listeners.elementAt(q)).onAuthenticationEvent(ae);
                	}
				}

				// A digest challenge without digest support is still stored, and
				// removeBadAuthentication will not remove it later.
				if (type == 1 && !digestSupported) {
					// not basic, and no digest, bug out
					result.setGiveUp(true);
				}
					
                if (type == 1) {
						result.setNonce(methodHint);
						if(con!=null) {
							// This requires con to be an HttpURLConnection; any other type throws
							// ClassCastException.
							result.setMethod(((java.net.HttpURLConnection)con).getRequestMethod());
						}
					}

		        // proxy credentials go only to the proxy, so no location leads to them
		        if (!isProxyAuth) {
		            locationToRealm.put(locationKey(url), result.getRealm());
		        }
		        // The realm entry is always stored, replacing any earlier entry for the same
		        // realm.
		        realmToAuthentication.put(result.getRealm(), result);

        } else {
            // The stored realm is used without reading any header, and an origin mismatch yields
            // null.
            String realm2 = (String)locationToRealm.get(locationKey(url));
            result = (Authentication)realmToAuthentication.get(realm2);
            if (result != null && !sameOrigin(result, url)) {
                result = null;
            }
        }
        if (result != null) {
            return result;
        } else {
            return null;
        }
    }

    /**     *	user tell authentication manager that auth was OK         *	(put it in the base permanently)     */

    public void acknowledgeAuthentication(Authentication auth) {
        if (auth == null) {
            return ;
        }
        // Unlike setAuthentication there is no null check on location or realm, so the caller must
        // supply both; Hashtable rejects null keys and values.
        locationToRealm.put(locationKey(auth.getLocation()), auth.getRealm());
        realmToAuthentication.put(auth.getRealm(), auth);
    }

    /**     *	user tell authentication manager that auth was bad     *	remove it from map      */

    public void removeBadAuthentication(Authentication auth) {
        if (auth == null) {
            return ;
        }
        // Entries marked give-up stay stored, so they are never treated as bad credentials.
        if(auth.giveUp()) {
           return;
        }

        if(realmToAuthentication.containsKey(auth.getRealm())) {
           realmToAuthentication.remove(auth.getRealm());
        }

        if(locationToRealm.containsKey(locationKey(auth.getLocation()))) {
           locationToRealm.remove(locationKey(auth.getLocation()));
        }
    }

    /**     *	write this set of authentications to an ObjectOutput     */

    public synchronized void writeAuthentications(ObjectOutput out) {
        try {
            // readAuthentications reads in this same order; listeners are not written, and
            // failures are silently dropped.
            out.writeObject(locationToRealm);
            out.writeObject(realmToAuthentication);
        } catch (Exception e) {
        }
    }

    /**     *	Load this set of authentications from an ObjectInput     */

    public synchronized void readAuthentications(ObjectInput in) {
        try {
            // If the second read fails, the location table has already been replaced while the
            // realm table keeps its old contents.
            locationToRealm = (Hashtable)in.readObject();
            realmToAuthentication = (Hashtable)in.readObject();
        } catch (Exception e) {
        }
    }

    private static String locationKey(URL url)  {
        URL result = null;
        try {

            String file=url.getFile();
            if(file==null){file="/";}
            if("".equals(file)){file="/";}
            if(file.length()>1) {
                int loc = file.lastIndexOf("/");
                if(loc != file.length()-1) {
                    //just get up to the last slash
                    file = file.substring(0,loc+1);
                }
            }
            result = new URL(url.getProtocol(), url.getHost(), url.getPort(), file);
        } catch (Exception e) {
        }
        // If building the URL threw, result is still null here and this call throws
        // NullPointerException.
        return result.toExternalForm();
    }

    private static String locationKey(String location)  {
        try {
            return locationKey(new URL(location));
        } catch (MalformedURLException e) {
            // A location that does not parse as a URL is used as its own key.
            return location;
        }
    }

    private static boolean sameOrigin(Authentication auth, URL url) {
        String loc = auth.getLocation();
        if (loc == null || url == null) {
            return false;
        }
        try {
            return locationKey(new URL(new URL(loc), "/")).equals(locationKey(new URL(url, "/")));
        } catch (MalformedURLException e) {
            return false;
        }
    }


    /**
       add an authentication listener to the vector of listeners
     */
    public void addAuthenticationListener(AuthenticationListener myListener) {
		if (myListener!=null) {
			// Duplicates are not checked, so a listener added twice is notified twice per event.
			listeners.addElement(myListener);
		}
    }
    /**
       remove an authentication listener from the vector of listeners
     */
    public void removeAuthenticationListener(AuthenticationListener myListener) {
		if (myListener!=null) {
			// Only the first matching occurrence is removed.
			listeners.removeElement(myListener);
		}
    }
    /**
       removes all authentication listeners
     */
    public void removeAllAuthenticationListeners() {
		listeners.removeAllElements();
    }
}
