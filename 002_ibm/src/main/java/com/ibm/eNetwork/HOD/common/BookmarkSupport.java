/*
 * Saves a set of session properties into a bookmarkable URL and reads them back from the current
 * document's query string. The settings are whether bookmarking is on, which page to link to,
 * whether to keep bookmarks in a file, and that file's name. Each comes from a setter or, lazily,
 * from an environment parameter, and is then cached in a field. On the way out, User and Password
 * are XOR-scrambled with a key made by an in-class MD5 of user.dir plus a fixed salt, and every
 * other value is hex-escaped. With file storage the encoded string goes into a numbered entry and
 * only "=N" goes into the URL; getURLParameters undoes either form, so both sides must run with
 * the same user.dir for credentials to round-trip.
 */
package com.ibm.eNetwork.HOD.common;

import com.ms.security.PermissionID;
import com.ms.security.PolicyEngine;

import java.io.File;
import java.net.URL;
import java.util.Enumeration;
import java.util.Properties;
import java.util.StringTokenizer;

/**
 * Each getter reads the environment only while its field is still null, so a setter called first
 * always wins over the parameter.
 */
public class BookmarkSupport
{
	/**
	 * Indexed by a nibble value 0..15 in hexDigit, so the array order must stay the hex digit
	 * order.
	 */
	private static final char[] HEX_DIGITS = {'0','1','2','3','4','5','6','7','8','9','A','B','C','D','E','F'};
	/**
	 * The only characters encodeParameters leaves as they are; matching ignores case, so lowercase
	 * letters also pass while spaces, punctuation and non-ASCII text get escaped.
	 */
	private static final String[] SAFE_CHARS = {"A","B","C","D","E","F","G","H","I","J","K","L","M","N","O","P","Q","R","S","T","U","V","W","X","Y","Z","0","1","2","3","4","5","6","7","8","9"};

   /**
    * Names of environment parameters used as fallbacks by the lazy getters below.
    */
   public static final String BOOKMARKING = "Bookmarking";
   public static final String BOOKMARK_PAGE = "BookmarkPage";
   public static final String BOOKMARK_TO_FILE = "BookmarkToFile";
   public static final String BOOKMARK_FILE = "BookmarkFile";

   /**
    * Appended to user.dir before hashing in deriveKey; changing it makes credentials in existing
    * bookmarks undecodable.
    */
   private final String salt = "FuMa2nk3erS4stal";

   /**
    * Boolean objects rather than primitives so that null can mean "not yet resolved".
    */
   private Boolean isBookmarking;
   private String bookmarkPage;
   private Boolean bookmarkToFile;
   private String bookmarkFileName;

   /**
    * Supplies parameters, document info, relative URL building and page display to every other
    * method here.
    */
   private BaseEnvironment environment;

   protected BookmarkSupport(BaseEnvironment environment)
   {
      this.environment = environment;
   }

   /**
    * Shows the bookmark URL for the configured page. Because encoding removes User and Password
    * from params, the caller's Properties lose those two entries after this call.
    */
   public void setupBookmark(Properties params)
   {
      environment.showDocument(buildBookmarkUrl(params, null));
   }

   /**
    * Same as the one-argument form but for a given page, opened in the named target; a null page
    * falls back to getBookmarkPage.
    */
   public void setupBookmark(Properties params, String page, String target)
   {
      environment.showDocument(buildBookmarkUrl(params, page), target);
   }

   public void setBookmarking(boolean bookmark)
   {
      isBookmarking = new Boolean(bookmark);		
   }

   /**
    * A BOOKMARKING parameter goes through Boolean(String), so only "true" in any case enables it.
    * With no parameter, bookmarking defaults to on exactly when the environment is not local. The
    * result is cached.
    */
   public boolean isBookmarking()
   {
      if (isBookmarking == null)
      {
         String value = environment.getParameter(BOOKMARKING);
         if (value != null)
            isBookmarking = new Boolean(value);
         else
         {
            isBookmarking = new Boolean(!environment.isLocal());
         }
      }
      return isBookmarking.booleanValue();
   }

   public void setBookmarkPage(String page)
   {
      bookmarkPage = page;
   }

   /**
    * Falls back to the BOOKMARK_PAGE parameter, then, outside an applet, to the current document.
    * In an applet with no parameter the field stays null and is looked up again on the next call.
    */
   public String getBookmarkPage()
   {
      if (bookmarkPage == null)
      {
         bookmarkPage = environment.getParameter(BOOKMARK_PAGE);
         if (bookmarkPage == null && !environment.isApplet())
            bookmarkPage = environment.getDocument();
      }
      return bookmarkPage;
   }

   public void setBookmarkToFile(boolean fileOption)
   {
      bookmarkToFile = new Boolean(fileOption);
   }

   /**
    * Boolean(String) gives false for a null or non-"true" parameter, so file storage is off unless
    * it is set explicitly.
    */
   public boolean isBookmarkToFile()
   {
      if (bookmarkToFile == null)
         bookmarkToFile = new Boolean(environment.getParameter(BOOKMARK_TO_FILE));

      return bookmarkToFile.booleanValue();
   }

   public void setBookmarkFileName(String fileName)
   {
      bookmarkFileName = fileName;
   }

   /**
    * The default depends on the security manager: "IE" takes the PolicyEngine path and any other
    * value the NS path. Both give user.dir plus "bookmarks", e.g. /work gives /work/bookmarks.
    */
   public String getBookmarkFileName()
   {
      if (bookmarkFileName == null)
      {
         bookmarkFileName = environment.getParameter(BOOKMARK_FILE);
         if (bookmarkFileName == null)
         {
            if (BaseEnvironment.getUseSecurityManager().equals("IE"))
               bookmarkFileName = defaultBookmarkFileIE();
            else
               bookmarkFileName = defaultBookmarkFileNS();
         }
      }

      return bookmarkFileName;
   }

   private String defaultBookmarkFileIE()
   {
      try
      {
         // A failed assertion is only printed; the property read below is still attempted.
         PolicyEngine.assertPermission(PermissionID.PROPERTY);
      }
      catch (Exception e)
      {
         e.printStackTrace();
      }
      return System.getProperty("user.dir") + File.separator + "bookmarks";
   }

   /**
    * Requests the property-read privilege only when the manager is "NS"; for any other value
    * user.dir is read with no privilege request.
    */
   private String defaultBookmarkFileNS()
   {
      try
      {
         if (BaseEnvironment.getUseSecurityManager().equals("NS"))
         {
            // Looked up by reflection, so this class loads where PrivilegeManager is absent as
            // long as this branch is not taken.
            Class manager = Class.forName("netscape.security.PrivilegeManager");
            java.lang.reflect.Method method = manager.getMethod("enablePrivilege", new Class[] {"".getClass()});
            method.invoke(manager, new Object[] {"UniversalPropertyRead"});
         }
      }
      catch (Exception e)
      {
         e.printStackTrace();
      }
      return System.getProperty("user.dir") + File.separator + "bookmarks";
   }
   
   /**
    * Takes everything after the last "?" of the document info. A leading "=" marks a stored
    * bookmark: "page.html?=2" loads entry 2 from the bookmark file, while "page.html?host=abc" is
    * parsed directly. No "?" yields empty Properties.
    */
   protected Properties getURLParameters()
   {
   	String docInfo = environment.getDocumentInfo();
   	int pos = docInfo.lastIndexOf("?");
   	if (pos == -1)
   		return new Properties();

   	if (docInfo.charAt(pos+1) == '=')
   		return loadStoredParameters(docInfo.substring(pos+2));
   	else
   		return parseParameters(docInfo.substring(pos+1));
   }
	
   /**
    * Builds page + "?" + payload, where the payload is "=N" from file storage or the inline
    * encoding. E.g. page "s.html" with file key 3 gives "s.html?=3", which the environment
    * resolves against the document.
    */
   private URL buildBookmarkUrl(Properties params, String page)
   {
      String url = "?";

      if (isBookmarkToFile())
         url += storeParametersInFile(params);
      else
         url += encodeParameters(params);

      if (page == null)
         page = getBookmarkPage();

      return environment.getRelativeDocumentURL(page + url);
   }

   /**
    * Reloads the file on each call; an unknown key gives empty Properties rather than an error.
    */
   private Properties loadStoredParameters(String key)
   {
      FileProperties props = new FileProperties(getBookmarkFileName());
      props.load();
      String bookmark = (String)props.get(key);
      
      if(bookmark == null)
      	return new Properties();
      	
      return parseParameters(bookmark);
   }

   /**
    * Reverses encodeParameters: an optional credential block first, then name=value pairs split on
    * "&". Names are lowercased, so lookups must use lowercase keys. A pair with no "=" gets an
    * empty value.
    */
   private Properties parseParameters(String params)
   {
       Properties p = new Properties();
       //first, get the username and password (if any)
       params = extractPlainCredentials(params, p);

       StringTokenizer st = new StringTokenizer(params, "&");
       while (st.hasMoreTokens())
       {
          StringTokenizer st2 = new StringTokenizer(st.nextToken(), "=");
          String name = st2.nextToken();
          String val = st2.hasMoreTokens() ? st2.nextToken() : "";
          String value = "";

          for (int i=0; i<val.length(); i++)
          {
             String s = val.substring(i, i+1);
             // Two escape forms decode to one character: "[0041]" (six chars) and "%5B0041%5D"
             // (ten chars, with URL-escaped brackets). j is the offset of the hex digits and
             // numchars the offset just past them.
             if (s.equals("[") || s.equals("%"))
             {
                int numchars = 4;
                int j = 1;
                if (s.equals("%"))
                {
                   j = 3;
                }
                numchars += j;
                s = decodeHexString(val.substring(i+j, i+numchars));
                // For "%5B0041%5D" the hex is val[i+3..i+7) = "0041", giving "A", and i+=9 plus
                // the loop's ++ passes all ten chars. For "[0041]", i+=5 plus ++ passes six.
                if (j==1)
                   i+=5;
                else
                   i+=9;
             }
             value += s;
          }
          p.put(name.toLowerCase(), value);
       }

       return p;
   }

   /**
    * The credential block goes first with no "&" after it, because extractPlainCredentials strips
    * through the closing bracket and leaves the first name directly. Pair order follows the
    * Properties enumeration, not insertion order.
    */
   private String encodeParameters(Properties params)
   {
       String bookmark = "";

       if (params == null || params.isEmpty())
          return bookmark;
        
       // Must run before the key loop: it removes User and Password from params, so they are not
       // also written in the clear.
       bookmark = encryptCredentials(params);   

       Enumeration keys = params.keys();
       while (keys.hasMoreElements())
       {
          String key = (String)keys.nextElement();
          bookmark += key + "=";
          String value = params.getProperty(key);
          int len = value.length();
          for (int i=0; i<len; i++)
          {
             String s = value.substring(i, i+1);
             // Each unsafe character becomes its 16-bit code as four hex digits, e.g. space gives
             // "[0020]" and "=" gives "[003D]". As a result "=" and "&" never appear inside
             // values, which keeps parseParameters' splitting correct.
             if (!isSafeCharacter(s))
                bookmark += "[" + toHex4(s.toCharArray()[0]) + "]";
             else
                bookmark += s;
          }
          if (keys.hasMoreElements())
             bookmark += "&";
       }
       return bookmark;
   }

   /**
    * Reuses an existing entry that holds the identical encoded string; otherwise it stores under
    * the lowest free numeric key. Returns "=" plus the key, so getURLParameters recognises it.
    */
   private String storeParametersInFile(Properties params)
   {
      String bookmark = encodeParameters(params);
      FileProperties props = new FileProperties(getBookmarkFileName());
      props.load();
      
      // One slot more than the entry count: each numeric key marks its slot -1, and n entries can
      // mark at most n of n+1 slots. E.g. keys 0, 1 and 3 mark slots 0, 1 and 3 of four, so slot 2
      // is used and "=2" returned.
      int[] i = new int[props.size() + 1];
      Enumeration keys = props.keys();
      while (keys.hasMoreElements())
      {
      	try
      	{
	         String key = (String)keys.nextElement(); 
	         if(bookmark.equals(props.get(key)))
   	      	return("=" + key);
   	      else
	         	i[Integer.valueOf(key).intValue()] = -1;
      	}
      	catch(NumberFormatException nfe)	// if the key is NOT an integer, then it's not a bookmark
      	{
      	}
		}         

      // store the bookmark under the first free numeric key
      for (int j = 0; j < i.length; j++)
      {
         if (i[j] != -1)
         {
            props.put(String.valueOf(j), bookmark);
            // Writes the file only when a new entry is added; a match above returns without
            // saving.
            props.save();
            return("=" + j);
         }
      }
      return "";
   }

   /**
    * Accepts the credential block as "[...]" or URL-escaped "%5B...%5D". The plain form is user
    * and password, each as 4-digit hex, separated by ":". E.g. "[0061:0062]host=x" gives user "a"
    * and password "b", and returns "host=x". Without a leading delimiter params come back
    * unchanged.
    */
   private String extractPlainCredentials(String params, Properties p)
   {
      String begin = "[";
      String end = "]";

      if (params.startsWith("%5B"))
      {
         begin = "%5B";
         end = "%5D";
      }

      if (params.startsWith(begin))
      {
         // The first closing delimiter ends the block; hex digits and ":" never contain a bracket.
         String credentials = params.substring(begin.length(), params.indexOf(end));

         //Check to see if our credentials are encrypted. If they are, break out of here and
         //call the "decrypt" method to handle them.
         if(credentials.startsWith("FF"))
         	return extractEncryptedCredentials(params, p);
         	
         StringTokenizer st = new StringTokenizer(credentials, ":");
         p.put("User".toLowerCase(), decodeHexString(st.nextToken()));
         try
         {
            p.put("Password".toLowerCase(), decodeHexString(st.nextToken()));
         }
         catch(java.util.NoSuchElementException nsee)
         {
            // this is bc they don't have a password, so put in a blank one
          p.put("Password".toLowerCase(), "");
         }
         // Returns only what follows the block, so the pair loop never sees the credentials.
         params = params.substring(params.indexOf(end)+end.length());
      }
      return params;
   }

   /**
    * Produces "[FF" + hex + "]", or "" when there is no User. Each credential byte is XORed with
    * the 16-byte key, cycling every 16 bytes, then written as four hex digits with a 00 high byte,
    * so "ab:" makes 12 digits. getBytes uses the platform charset, as does decoding, so both ends
    * must share it.
    */
   private String encryptCredentials(Properties p)
   {
   	String encodedParms = "";
   	
   	// Removes rather than reads, so the caller's Properties lose both entries. Keys match only
   	// with this exact capitalisation.
   	String user = (String)p.remove("User");
   	String pass = (String)p.remove("Password");

		//If we don't have a username, return an empty string
		//and keep on going.
   	if(user != null)
   	{
   		if(pass == null)
   			pass = "";
   		//First get the pieces of our key and XOR our credentials with that key.
   		//We use the USER.DIR as part of the key as well as the text found in the 
   		//'salt' parameter.
   		byte[] keyBytes = getKey();
   		byte[] uPBytes = new String(user + ":" + pass).getBytes();
   		
   		for (int j=0; j<uPBytes.length; j++)
      		uPBytes[j] = (byte) (uPBytes[j] ^ keyBytes[j % keyBytes.length]);

			//Convert the byte array to a character array.
			char[] uPChars = new char[uPBytes.length];
			
			for(int i=0; i<uPBytes.length; i++)
				uPChars[i] = (char)(uPBytes[i] & 0x00FF);
        
        	//Prepend "[FF" to the encoded values so we know these are encoded.
   		encodedParms = "[FF";
   		for(int i=0; i<uPChars.length; i++)
   			encodedParms += toHex4(uPChars[i]);
   		
   		encodedParms += "]";
   	}
      
      return encodedParms;
   }

   /**
    * Inverse of encryptCredentials. It skips the "FF" marker after the opening delimiter, decodes
    * the hex to chars, narrows each back to a byte and XORs with the same key. That restores the
    * text only when user.dir matches the one used when encoding.
    */
   private String extractEncryptedCredentials(String params, Properties p)
   {
      String begin = "[";
      String end = "]";

      if (params.startsWith("%5B"))
      {
         begin = "%5B";
         end = "%5D";
      }
      
      if (params.startsWith(begin))
      {
			 //Extract the user info from between the "FF" marker and the delimiter.
         String credentials = params.substring(begin.length()+2, params.indexOf(end));

		//Build our key bytes!
		byte[] keyBytes = getKey();

		//Now, decode the 4-digit hex sequences back into bytes.
		char[] uPChars = decodeHexString(credentials).toCharArray();
         	byte[] uPBytes = new byte[uPChars.length];
         	
         	for(int i = 0; i < uPChars.length; i++)
         		uPBytes[i] = (byte)uPChars[i];
         	
		// and XOR again, as we'd done before.
		for (int j=0; j<uPBytes.length; j++)
      	{
      		uPBytes[j] = (byte) (uPBytes[j] ^ keyBytes[j % keyBytes.length]);
      	}
		
		//Finally, break the array into it's pieces.
		StringTokenizer st = new StringTokenizer(new String(uPBytes), ":");
		p.put("User".toLowerCase(), st.nextToken());
		try
		{
			// the password is all that follows the first colon, colons included
			p.put("Password".toLowerCase(), st.nextToken("").substring(1));
		}
		catch(java.util.NoSuchElementException nsee)
		{
			// this is bc they don't have a password, so put in a blank one
			p.put("Password".toLowerCase(), "");
		}
		params = params.substring(params.indexOf(end)+end.length());

      }
      return params;
   }

   /**
    * s is a one-character string, checked by a case-insensitive linear scan of 36 entries.
    */
   private boolean isSafeCharacter(String s)
   {
      for(int i=0; i<SAFE_CHARS.length; i++)
      {
         if(s.equalsIgnoreCase(SAFE_CHARS[i]))
            return true;
      }
      return false;
   }  

   /**
    * Precondition: the length must be a multiple of four, or substring throws. Each group becomes
    * one UTF-16 code unit, e.g. "00410062" gives "Ab".
    */
   private String decodeHexString(String sIn)
   {
   	String result = "";

      while(sIn.length() != 0)
      {
      	result += (char)(Integer.parseInt(sIn.substring(0,4),16));

         sIn = sIn.substring(4);
      }

      return result;
   }

   /**
    * Both branches derive the same key; they differ only in how permission to read user.dir is
    * requested.
    */
   private byte[] getKey()
   {
   	byte[] keyBytes = null;
   	
   	//Check to see if we're using the IE Security Manager
   	if(BaseEnvironment.getUseSecurityManager().equals("IE"))
   	{
		keyBytes = getKeyIE();	// we're using IE
   	}
   	else
   	{
		keyBytes = getKeyNS();
   	}
   	return keyBytes;
   }

   private byte[] getKeyIE()
   {
   	try
   	{
   		PolicyEngine.assertPermission(PermissionID.PROPERTY);
   	}
   	catch(Exception e)
   	{
	   	e.printStackTrace();
   	}
   	return deriveKey();
   }

   private byte[] getKeyNS()
   {
	   //For Netscape, the property read privilege has to be enabled through
		//the PrivilegeManager, which is loaded at run time.
		try
		{
         if(BaseEnvironment.getUseSecurityManager().equals("NS"))
         {
	         Class manager = Class.forName("netscape.security.PrivilegeManager");
	         java.lang.reflect.Method method = manager.getMethod("enablePrivilege", new Class[] {"".getClass()});
	
	        method.invoke(manager, new Object[] { "UniversalPropertyRead" });
         }
      }										
      catch (Exception e)
      {
         e.printStackTrace();
      }
   	return deriveKey();
   }

   /**
    * The key is the 16-byte MD5 digest of user.dir + salt. A null state with a non-null digest
    * makes md5Transform hash the whole array in one call.
    */
   private byte[] deriveKey()
   {
   	String user_dir = System.getProperty("user.dir");
   	
		//Use the user.dir and 'salt' to derive the key from.
   	byte[] keyBytes = (user_dir + salt).getBytes();

   	byte[] digest = new byte[16];
   	md5Transform(null, keyBytes, 0, keyBytes.length, digest, 0);
   	
   	return digest;
   }
   
/* ==================================================================
 *            MD5 - Message Digest Algorithm
 * =================================================================*/
 private static int readPartialInt(final byte[] x , final int offset , final int remaining ) {
        int val=0;

        for (int i=remaining;--i>=0;)
            val|=(x[offset+i]&0xff)<<(i*8);

        return val;
    }

    private static int readIntLE(final byte[] x , final int offset ) {
        // Little-endian 32-bit word; the top byte needs no mask because the shift by 24 discards
        // its sign bits.
        return ( x[offset+3] << 24 ) | ( (x[offset+2]&0xff) << 16 ) | ( (x[offset+1]&0xff) << 8 ) | ( x[offset]&0xff );
    }

 /**
  * Writes val as four little-endian bytes, the byte order MD5 uses for its digest.
  */
 private static void writeIntLE( int val , final byte[] x , final int offset ) {
        x[offset] = (byte)val;
        x[offset+1] = (byte)( val >>> 8 );
        x[offset+2] = (byte)( val >>> 16 );
        x[offset+3] = (byte)( val >>> 24 );
    }

// Transformation operations for rounds 1, 2, 3, and 4.

 /* Rotates value left by n bits; c is 32 - n */
 private static int rotintnc( final int value , final int n , final int c ) {
        return (value<<n)|(value>>>c);
    }

 private static int roundF( final int a , final int b , final int c , final int d , final int x , final int ln , final int rn , final int t) {
        return rotintnc( a+((b&c)|((~b)&d))+x+t , ln , rn ) + b;
    }

 private static int roundG( final int a , final int b , final int c , final int d , final int x , final int ln , final int rn , final int t) {
        return rotintnc( a+((b&d)|(c&(~d)))+x+t , ln , rn ) + b;
    }

 private static int roundH( final int a , final int b , final int c , final int d , final int x , final int ln , final int rn , final int t) {
        return rotintnc( a+(b^c^d)+x+t , ln , rn ) + b;
    }

 private static int roundI( final int a , final int b , final int c , final int d , final int x , final int ln , final int rn , final int t) {
        return rotintnc( a+(c^(b|(~d)))+x+t , ln , rn ) + b;
    }

 /**
  * With state null it starts from MD5's standard initial values. With digest non-null it pads the
  * input of etBlock bytes from iBlock and writes the 16-byte result at iDigest. With digest null
  * it processes only whole 64-byte blocks and stores the chaining values and running length back
  * into state.
  */
 private void md5Transform( final int state[] , final byte block[] , int iBlock , int etBlock , final byte digest[] , int iDigest ) {
        // Transform state
        int a,b,c,d;

        if ( state != null )  {
             a=state[0];
             b=state[1];
             c=state[2];
             d=state[3];
        } else {
             a = 0x67452301; b = 0xefcdab89; c = 0x98badcfe; d = 0x10325476;
        }

          // Number of whole 32-bit words; the leftover bytes (etBlock & 3) are read by
          // readPartialInt during padding.
          int cii = etBlock >> 2;
          int[] ii = new int[16];
          boolean padded=false;
          boolean finalblock=false;

          do
          {
            int i=0;

            while( i<16 && cii>0 )
            {
              ii[i++]=readIntLE(block,iBlock);
              --cii;
              iBlock += 4;

            }

            // Fewer than 16 words means the input ran out in this block. E.g. 20 bytes: 5 words
            // read, ii[5]=0x80, zeros to ii[13], ii[14]=160 bits, one block in total.
            if( i<16 )
            {
              if(digest == null) break;

              if( !padded )
              {
                int pc=etBlock & 3;
                ii[i++] = pc!=0? readPartialInt(block,iBlock,pc) | 0x80<<(pc*8) : 0x80;
                // If the 0x80 word lands in slot 14 there is no room for the 64-bit length. This
                // block is finished with zero and the length goes into one more block, as with
                // 56-byte input.
                if(i==15) ii[15]=0;
                padded=true;
              }

              if( i<=14 )
              {
                for(; i<14; ) ii[i++] = 0;
                // In streaming use the earlier running length is added, so the encoded bit count
                // covers all input.
                if(state != null) etBlock += state[4];
                // The bit length is split into low and high 32-bit words: length<<3 and
                // length>>>29.
                ii[14] = etBlock << 3;
                ii[15] = etBlock >>> 29;
                finalblock=true;
              }
            }

            // The chaining values are saved so they can be added back after the 64 steps.
            final int saveA=a;
            final int saveB=b;
            final int saveC=c;
            final int saveD=d;

            // Round 1: 16 F steps over the words in order, with the shift pattern 7, 12, 17, 22.
            a=roundF(a,b,c,d,ii[ 0], 7,25,0xD76AA478); d=roundF(d,a,b,c,ii[ 1],12,20,0xE8C7B756); c=roundF(c,d,a,b,ii[ 2],17,15,0x242070DB); b=roundF(b,c,d,a,ii[ 3],22,10,0xC1BDCEEE);
            a=roundF(a,b,c,d,ii[ 4], 7,25,0xF57C0FAF); d=roundF(d,a,b,c,ii[ 5],12,20,0x4787C62A); c=roundF(c,d,a,b,ii[ 6],17,15,0xA8304613); b=roundF(b,c,d,a,ii[ 7],22,10,0xFD469501);
            a=roundF(a,b,c,d,ii[ 8], 7,25,0x698098D8); d=roundF(d,a,b,c,ii[ 9],12,20,0x8B44F7AF); c=roundF(c,d,a,b,ii[10],17,15,0xFFFF5BB1); b=roundF(b,c,d,a,ii[11],22,10,0x895CD7BE);
            a=roundF(a,b,c,d,ii[12], 7,25,0x6B901122); d=roundF(d,a,b,c,ii[13],12,20,0xFD987193); c=roundF(c,d,a,b,ii[14],17,15,0xA679438E); b=roundF(b,c,d,a,ii[15],22,10,0x49B40821);

              // Round 2: the word for step i is (5i+1) mod 16.
              a=roundG(a,b,c,d,ii[ 1], 5,27,0xF61E2562); d=roundG(d,a,b,c,ii[ 6], 9,23,0xC040B340); c=roundG(c,d,a,b,ii[11],14,18,0x265E5A51); b=roundG(b,c,d,a,ii[ 0],20,12,0xE9B6C7AA);
            a=roundG(a,b,c,d,ii[ 5], 5,27,0xD62F105D); d=roundG(d,a,b,c,ii[10], 9,23,0x02441453); c=roundG(c,d,a,b,ii[15],14,18,0xD8A1E681); b=roundG(b,c,d,a,ii[ 4],20,12,0xE7D3FBC8);
            a=roundG(a,b,c,d,ii[ 9], 5,27,0x21E1CDE6); d=roundG(d,a,b,c,ii[14], 9,23,0xC33707D6); c=roundG(c,d,a,b,ii[ 3],14,18,0xF4D50D87); b=roundG(b,c,d,a,ii[ 8],20,12,0x455A14ED);
            a=roundG(a,b,c,d,ii[13], 5,27,0xA9E3E905); d=roundG(d,a,b,c,ii[ 2], 9,23,0xFCEFA3F8); c=roundG(c,d,a,b,ii[ 7],14,18,0x676F02D9); b=roundG(b,c,d,a,ii[12],20,12,0x8D2A4C8A);

              // Round 3: the word for step i is (3i+5) mod 16.
              a=roundH(a,b,c,d,ii[ 5], 4,28,0xFFFA3942); d=roundH(d,a,b,c,ii[ 8],11,21,0x8771F681); c=roundH(c,d,a,b,ii[11],16,16,0x6D9D6122); b=roundH(b,c,d,a,ii[14],23, 9,0xFDE5380C);
            a=roundH(a,b,c,d,ii[ 1], 4,28,0xA4BEEA44); d=roundH(d,a,b,c,ii[ 4],11,21,0x4BDECFA9); c=roundH(c,d,a,b,ii[ 7],16,16,0xF6BB4B60); b=roundH(b,c,d,a,ii[10],23, 9,0xBEBFBC70);
            a=roundH(a,b,c,d,ii[13], 4,28,0x289B7EC6); d=roundH(d,a,b,c,ii[ 0],11,21,0xEAA127FA); c=roundH(c,d,a,b,ii[ 3],16,16,0xD4EF3085); b=roundH(b,c,d,a,ii[ 6],23, 9,0x04881D05);
            a=roundH(a,b,c,d,ii[ 9], 4,28,0xD9D4D039); d=roundH(d,a,b,c,ii[12],11,21,0xE6DB99E5); c=roundH(c,d,a,b,ii[15],16,16,0x1FA27CF8); b=roundH(b,c,d,a,ii[ 2],23, 9,0xC4AC5665);

              // Round 4: the word for step i is 7i mod 16.
              a=roundI(a,b,c,d,ii[ 0], 6,26,0xF4292244); d=roundI(d,a,b,c,ii[ 7],10,22,0x432AFF97); c=roundI(c,d,a,b,ii[14],15,17,0xAB9423A7); b=roundI(b,c,d,a,ii[ 5],21,11,0xFC93A039);
            a=roundI(a,b,c,d,ii[12], 6,26,0x655B59C3); d=roundI(d,a,b,c,ii[ 3],10,22,0x8F0CCC92); c=roundI(c,d,a,b,ii[10],15,17,0xFFEFF47D); b=roundI(b,c,d,a,ii[ 1],21,11,0x85845DD1);
            a=roundI(a,b,c,d,ii[ 8], 6,26,0x6FA87E4F); d=roundI(d,a,b,c,ii[15],10,22,0xFE2CE6E0); c=roundI(c,d,a,b,ii[ 6],15,17,0xA3014314); b=roundI(b,c,d,a,ii[13],21,11,0x4E0811A1);
            a=roundI(a,b,c,d,ii[ 4], 6,26,0xF7537E82); d=roundI(d,a,b,c,ii[11],10,22,0xBD3AF235); c=roundI(c,d,a,b,ii[ 2],15,17,0x2AD7D2BB); b=roundI(b,c,d,a,ii[ 9],21,11,0xEB86D391);

              b+=saveB;
            a+=saveA; c+=saveC; d+=saveD;

          } while( !finalblock );

          // Streaming mode saves the state; state[4] accumulates the byte length for later
          // padding.
          if(digest==null)
        {
            state[0]=a;  state[1]=b;  state[2]=c;
            state[3]=d;
            state[4]+=etBlock;
        } else {
            writeIntLE(a,digest,iDigest);     writeIntLE(b,digest,iDigest+4);
            writeIntLE(c,digest,iDigest+8);   writeIntLE(d,digest,iDigest+12);
        }

    }

   /**
    * The low 16 bits as four uppercase hex digits, high nibble first, e.g. 0x3D gives "003D".
    * Higher bits are ignored.
    */
   private String toHex4(int i)
   {
      String sTemp = "";

      sTemp += hexDigit(i>>12 & 0x0F); // ms nibble
   	sTemp += hexDigit(i>>8  & 0x0F);
   	sTemp += hexDigit(i>>4  & 0x0F);
   	sTemp += hexDigit(i>>0  & 0x0F); // ls nibble

   	return sTemp;
   } 

   /**
    * The mask keeps any int within the table's 16 entries.
    */
   private char hexDigit( int i )
   {
      return HEX_DIGITS[i & 0x0F];
   }
}
