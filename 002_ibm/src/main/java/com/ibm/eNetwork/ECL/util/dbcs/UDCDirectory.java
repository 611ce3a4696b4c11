/*
 * Builds, saves and loads a serializable index of user defined character tables, kept in a
 * Properties map from "<code page id>@<table name>" keys to table paths. createUDCDirectory picks
 * one of three routes. In an applet it reads a gzipped udctables.inx from the code base. With
 * isAppLoad outside an applet it scans .gtt files, loads each through UDCDbcs and writes a new
 * index. Otherwise it reads the local index file. getUDCList then filters the loaded keys by the
 * country number that ReMapId derives from a host code page.
 */
package com.ibm.eNetwork.ECL.util.dbcs;

import com.ibm.eNetwork.ECL.UDCDirectoryInterface;
import com.ibm.eNetwork.HOD.common.BaseEnvironment;
import com.ibm.eNetwork.HOD.common.Environment;
import com.ms.security.PermissionID;
import com.ms.security.PolicyEngine;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.Serializable;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class UDCDirectory implements Serializable, UDCDirectoryInterface
{
   // udcDescription  is the directory property information of udctables.inx
   // udcDescription  has key "<code page>@<table name>",
   // value is the table path

   Properties udcDescription;
   /**
    * Static and shared by every instance: createUDCDirectory assigns it, and the applet loader
    * reads it afterwards, so the applet path works only after createUDCDirectory has run.
    */
   static Environment env;

   private Hashtable dbcsFlags;

   /**
    * Empty means the default relative "udctransl" directory; it is serialized with the directory,
    * so a loaded index carries the path it was built with.
    */
   String sPathSpec = "";

   // Invokes createUDCDirectory, returning null if it fails
   public UDCDirectoryInterface _createUDCDirectory(boolean isAppLoad, String sPathSpec) throws Exception
   {
      UDCDirectory tempDir = null;
      try
      {
         // Besides exceptions, the local route also returns null when udctables.inx does not
         // exist, so callers must test for null either way.
         tempDir = createUDCDirectory(isAppLoad, sPathSpec);
      }
      catch(Exception e)
      {
	 e.printStackTrace();

      }
      return tempDir;
   }

//**************************************************************
//    createUDCDirectory:
//        loads the UDC directory, or builds and saves it from the
//        .gtt tables when isAppLoad is set outside an applet.
//**************************************************************
   public static UDCDirectory createUDCDirectory( boolean isAppLoad, String sPathSpec) throws Exception
   {
      UDCDirectory tempDir = new UDCDirectory();
      tempDir.sPathSpec = sPathSpec;
      env = Environment.createEnvironment();
      boolean isApplet = env.isApplet();

      if(isApplet)
      {
	  return createUDCDirectory_isApplet(tempDir);
      }
      else if( isAppLoad )
      {
	  return createUDCDirectory_isUpdate(tempDir, sPathSpec);
      }
      else
      {
	  return createUDCDirectory_isApp(tempDir);
      }
   }

   /**
    * Starts with an empty map, so the saved index holds only the .gtt files found in this one
    * scan, never entries from an earlier index.
    */
   private static UDCDirectory createUDCDirectory_isUpdate(UDCDirectory tempDir, String sPathSpec) throws Exception
   {
      Object serialIn = null;
      tempDir.udcDescription = new Properties();
      tempDir.dbcsFlags = new Hashtable();

      File f;
      if(sPathSpec.equals("") )
	 f = new File("udctransl" + File.separator);
      else
	 f = new File(sPathSpec + File.separator);

      // If the path is not a directory, no entries are added but an empty index is still saved.
      if (f.isDirectory())
      {
	 String list[] = f.list();
	 for(int inx = 0; inx < list.length; inx++ )
	 {
	    String fileName = list[inx];
	    if (fileName.endsWith(".gtt"))
	    {
	       serialIn = null;
	       UDCDbcs u = null;

	       // UDCDbcs loads outside an applet through getResourceAsStream with a leading slash
	       // added, so this path is resolved on the class path rather than as a file path.
	       if(!sPathSpec.equals("") )
		  u = UDCDbcs.s_createUDC(sPathSpec + File.separator + fileName);
	       else
		  u = UDCDbcs.s_createUDC("udctransl" + File.separator + fileName);
	       String codePage = Integer.toString(u.getLocal());
	       // Key is the table's code page id, "@", then the file name up to its first dot. For
	       // example, "abc.gtt" in a table with id 0 gives key "0@abc" and value
	       // "/udctransl/abc.gtt", whatever sPathSpec was.
	       tempDir.addDescription(codePage + "@" +
		  fileName.substring(0, fileName.indexOf(".")),
	          "/udctransl/" + fileName);
	    }
	 }
      }
      try
      {
	 tempDir.saveUDCDirectory();
      }
      catch(Exception e)
      {
	 e.printStackTrace();
	 throw new Exception("UDCDirectory Serialization Failed");
      }
      return tempDir;
   }

   private static UDCDirectory createUDCDirectory_isApp(UDCDirectory tempDir) throws Exception
   {
      // Always the default relative directory; unlike saveUDCDirectory, this ignores sPathSpec.
      String pathName = "udctransl" + File.separator + "udctables.inx"; 
      UDCDirectory tempUDC = null;

      File f = new File(pathName);
      if ( ! f.exists() )
      {
	 return null;
      }
      try
      {
	 FileInputStream  fis = new FileInputStream( pathName );
	 ObjectInputStream s = createDirectoryInputStream(fis);
	 tempUDC = (UDCDirectory)s.readObject();

      }
      catch(Exception e)
      {
	 e.printStackTrace();
	 tempUDC = null;
	 // A missing file yields null, but a file that cannot be read or fails the class check becomes
	 // an exception here.
	 throw new Exception("UDCDirectory Deserialization Failed");
      }
      return tempUDC;
   }

   private static UDCDirectory createUDCDirectory_isApplet(UDCDirectory tempDir) throws Exception
   {
      // Only the exact string "IE" takes the first route; any other value, including "NS", goes to
      // the other route.
      boolean isIE = BaseEnvironment.getUseSecurityManager().equals("IE");

      if (isIE)
      {
	   return createUDCDirectory_isApplet_IE(tempDir);
      }
      else
      {
	   return createUDCDirectory_isApplet_other(tempDir);
      }
   }

   private static UDCDirectory createUDCDirectory_isApplet_IE(UDCDirectory tempDir) throws Exception
   {
      try
      {
            // A failed grant is only printed, and loading is attempted anyway.
            PolicyEngine.assertPermission(
                 PermissionID.NETIO);
      }
      catch (Throwable t)
      {
        System.out.println("Caught Exception: "+t);
      }

      return createUDCDirectory_isApplet_work(tempDir);
   }

   private static UDCDirectory createUDCDirectory_isApplet_other(UDCDirectory tempDir) throws Exception
   {
      try
      {
         // PrivilegeManager is reached by reflection, so the class need not be present at compile
         // time; any failure is printed and loading continues.
         if (BaseEnvironment.getUseSecurityManager().equals("NS"))
         {
            Class c = Class.forName("netscape.security.PrivilegeManager");

            Class [] paraTypeArray = new Class[1];
            paraTypeArray[0] = "".getClass();
            Method meth = c.getMethod("enablePrivilege",paraTypeArray);

            Object[] argArray = new Object[1];
            argArray[0] = "UniversalConnect";

            meth.invoke(c, argArray);
         }
      }
      catch (Throwable t)
      {
	 System.out.println("Caught Exception: "+t);
      }

      return createUDCDirectory_isApplet_work(tempDir);
   }


// Loads the UDC directory from the applet's code base
   private static UDCDirectory createUDCDirectory_isApplet_work(UDCDirectory tempDir) throws Exception
   {
      boolean success = false;
      String codeBasePath = env.getApplet().getCodeBase().toString();
      // When the code base has a query part after its first character, everything after the last
      // slash is dropped so that the index path joins onto the directory.
      if (codeBasePath.indexOf("?") > 0)
      {
	 // Strip anything after the last slash when the code base has a query part.
	 codeBasePath = codeBasePath.substring(0,codeBasePath.lastIndexOf("/")+1);
      }
      if (!codeBasePath.endsWith("/"))
	 codeBasePath = codeBasePath + "/";

      codeBasePath = codeBasePath + "udctransl/udctables.inx";
      try
      {
	 URL url = new URL(codeBasePath);
	 InputStream in = url.openStream();
	 ObjectInputStream s = createDirectoryInputStream(in);

	 // The parameter is replaced by the deserialized object, so the fresh instance built by
	 // createUDCDirectory, and its sPathSpec, are discarded here.
	 tempDir = (UDCDirectory) s.readObject();

	 success = true;
      }
      catch( Throwable e )
      {
         // any failure yields a null directory
      }
      if (success)
      {
	 return tempDir;
      }
      else
      {
	 return null;
      }
   }

// Opens a gzipped directory stream that resolves only the classes a directory is made of
   private static ObjectInputStream createDirectoryInputStream(InputStream in) throws IOException
   {
      // resolveClass accepts only primitives, String, UDCDirectory, Properties and Hashtable, or
      // arrays of these. Any other class in the stream raises InvalidClassException, which each
      // caller turns into null or an exception.
      return new ObjectInputStream(new GZIPInputStream(in))
      {
         protected Class resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException
         {
            Class c = super.resolveClass(desc);
            Class base = c;
            while (base.isArray()) base = base.getComponentType();
            if (base.isPrimitive() || base == String.class || base == UDCDirectory.class
                || base == Properties.class || base == Hashtable.class)
               return c;
            throw new InvalidClassException(desc.getName(), "unexpected class in UDC directory");
         }
      };
   }

// adds a table entry to the directory
   public void addDescription(String key, String name)
   {
      // Properties.put replaces the value of an existing key, so two .gtt files with the same code
      // page and name keep only the one scanned last.
      udcDescription.put(key, name);
   }

//**************************************************************
//    SaveUDCDirectory:
//        writes this directory, gzipped, to udctables.inx
//
//**************************************************************
   public void saveUDCDirectory() throws IOException
   {
      String sFullPath = "udctransl" + File.separator + "udctables.inx";
      // The index is written into sPathSpec when it is set, while createUDCDirectory_isApp reads
      // only the default directory.
      if (!sPathSpec.equals("") )
	 sFullPath = sPathSpec + File.separator + "udctables.inx";
      
      FileOutputStream f = new FileOutputStream(sFullPath);
      GZIPOutputStream gzo = new GZIPOutputStream(f);
      ObjectOutputStream s = new ObjectOutputStream(gzo);
      s.writeObject(this);
	  // Closing the gzip stream also closes the file stream beneath it.
	  gzo.close();
   }

// show path for every entry in the UDC path properties
   public void print()
   {
      System.out.println("udctables.inx contains the following directory information:");
      System.out.println("LOCAL" + " Table " + "DESCRIPTION" + "             PDF FILE PATH");
      Enumeration e = udcDescription.keys();
      String key, path;
      while (e.hasMoreElements())
      {
         key = (String)e.nextElement();
         path = (String)udcDescription.get(key);
         System.out.print(key);
         // Pads each key to 38 columns; a key of 38 or more characters gets no padding.
         for (int i = 0; i < (38 - key.length()); i++)
            System.out.print(" ");
         System.out.println(path);
      }
    }


// Maps a host code page to the country id used in the UDC directory
   public int ReMapId( int iID )
   {
      // The result is compared in getUDCList with the first character of each directory key.
      int iOut = -1; // -1 means can't remap the number

      if ( iID == 930 || iID == 939 || iID == 1390 ||
	   iID == 1399 )
      {
	 iOut = 0; // Japan
      }
      else if ( iID == 1364 || iID == 933 )
      {
	 iOut = 1; // Korea
      }
      else if ( iID == 1388 )
      {
	 iOut = 2; // China
      }
      else if ( iID == 937 || iID == 1371 )
      {
	 iOut = 3; // Taiwan
      }

      return(iOut);
   }


// Returns the enumerated list of choices of user defined charset files
   public Enumeration getUDCList(int hostFileLocale)
   {
      int iCountry;
      iCountry = ReMapId(hostFileLocale);

      Enumeration e = udcDescription.keys();
      String key;
      Vector v = new Vector();
      while (e.hasMoreElements())
      {
         key = (String) e.nextElement();
         // Only the first character of the key counts. For example, host locale 933 maps to 1, so
         // key "1@abc" matches. An unmapped locale gives -1, which matches keys whose first
         // character has no numeric value, since getNumericValue returns -1 for them.
         if (Character.getNumericValue(key.charAt(0)) == iCountry)
         {
            v.addElement(udcDescription.get(key));
         }
      }
      // Returns the table paths (the map values), not the keys, in Hashtable enumeration order.
      return (v.elements());
   }
}
