package com.ibm.eNetwork.ECL.util.dbcs;

import com.ibm.eNetwork.ECL.UDCDbcsInterface;
import com.ibm.eNetwork.HOD.common.BaseEnvironment;
import com.ibm.eNetwork.HOD.common.Environment;
import com.ms.security.PermissionID;
import com.ms.security.PolicyEngine;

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
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/*
 *  The following Class loads the User Defined Character data (.gtt-format) tables.
 *  It also provides various utilities to perform table based double byte translations.
 */

public class UDCDbcs implements Serializable, UDCDbcsInterface
{
 static Environment env;
////For tables to enable the mapping pc2uni and uni2pc
   public int codePageId;       // The local (code page) ID of this UDC
   public int[][] PcToHostTable;
   public int pcIndexLength;
   public int[][] HostToPcTable;
   public int hostIndexLength;
   public int[] PcToHostTableIndex;
   public int[] HostToPcTableIndex;
   public int[][] PcToUniTable;

// Initialize Table Definitions
    public void initTable() {

    }

    public boolean isValidHostCode(int code) { return false;  }

    public int EnumeratePCcode(){ return -1;}
    public boolean isValidPcCode(int code){ return false;  }
	
    /*
     * Fill PcToHostTable
     */
    protected void FillPcToHostTable(int pctableNumber, int dbcode, int[][] PcToHostTable)
    {
       // The row lookup is not checked here; a code whose row is unknown gives an index one past
       // the end and throws ArrayIndexOutOfBoundsException.
       PcToHostTable[ getPcRowIndex(pctableNumber) ][ pctableNumber & 0x000F] = dbcode;
    }

    /*
     * Returns the Host row index for this code.
     * The last 4 bits of the code are masked off and the result is
     * compared with the values in the HostToPcTableIndex
     * ("Linear Search").  If no row matches, HostToPcTableIndex.length
     * is returned.
     */
     protected int getHostRowIndex(int index)
     {
        for (int hostRow=0; hostRow < HostToPcTableIndex.length; hostRow++)
	{
           if ((index & 0xfff0) == HostToPcTableIndex[hostRow]) return hostRow;
	}
	return HostToPcTableIndex.length;                              // This is not a valid row index
    }

     /*
      * Returns the PC row index for this code.
      *
      * The last 4 bits of the code are masked off and the result is
      * compared with the values in the PcToHostTableIndex;
      * if it matches, the index is returned.
      *
      */
     protected int getPcRowIndex(int index)
     {
        // Rows are matched on the code with its low 4 bits cleared; for example 0x8145 looks for
        // the row whose index entry is 0x8140 and uses column 5.
        for (int pcRow=0; pcRow < PcToHostTableIndex.length; pcRow++)
	 {
            // Since the masked value equals the index entry, the second test always holds once the
            // first does, as every masked value is at most the code itself.
            if (((index & 0xfff0) == PcToHostTableIndex[pcRow]) && (index >= PcToHostTableIndex[pcRow])) return pcRow;
         }
         // Callers must compare against this length before indexing, because a code in no known
         // row returns one past the last row.
         return PcToHostTableIndex.length;                              // This is not a valid row index
     }

    /*
     * Fill the PcToUniTable.
     * The row is the PC row index of pctableNumber, the column its last 4 bits.
     * The stored value is dbcode offset into the private use area (0xE000).
     */
    protected void FillPcToUniTable(int pctableNumber, int dbcode, int[][] PcToUniTable)
    {
        int row = getPcRowIndex(pctableNumber);
        int col = pctableNumber & 0x000F;
        /* fill entry */
        PcToUniTable[ row ][ col ] = dbcode + 0xE000;
    }


    /*
     *  This method returns the Unicode value UNIcode from the PC codepoint
     */
    public int pc2uni(int index)
    {
        int offset = index & 0x000F;
        int row = getPcRowIndex(index);
        if (row == PcToHostTableIndex.length) return 0;              // Not a known row
        return PcToUniTable[row][offset];
    }

    /*
     *  This method returns the PC Table Number for this Host Code value
     */
    public int db2pc(int index)
    {
        int row = getHostRowIndex(index);
	if (row == HostToPcTableIndex.length) return 0;              // Not a known row
        return HostToPcTable[row][index & 0x000F];
    }

    /*
     * Note: this is a "slow" method, linear search of PcToUniTable array.
     */
    public int uni2pc(int index)
    {
        int row = 0;
        int offset = 0;
        /* search the whole uni table */
        for (int j = 0; j < pcIndexLength; j++)
        {
            for (int k=0; k < 16  ; k++)
            {
               if (PcToUniTable[j][k] == index)    //we get the result!
               {
                        row = j;
                        offset = k;
                        // This rebuilds the PC code from the row base plus the column; for example
                        // base 0xF040 and column 3 give 0xF043.
                        return  PcToHostTableIndex[row] + offset;
               }
            }
        }
    return 0;
    }


    /*
     *  This method returns the Host Code value from the PC codepoint
     */
    public int pc2db(int index)
    {
        int row = getPcRowIndex(index);
        if (row == PcToHostTableIndex.length) return 0;              // Not a known row
        return PcToHostTable[row][index & 0x000F];
    }

    /*
     *  This method returns the Unicode value UNIcode from the DBCS codepoint
     */
    public int db2uni(int index)
    {
        int index2;
        index2 = db2pc(index);
        // A PC code of 0 means unmapped, so the Unicode lookup is skipped.
        if (index2 == 0) return 0;
        return pc2uni(index2);
    }

    /*
     *  This method returns the Host Code Value from a Unicode DBCS codepoint
     */
    public int uni2db(int index)
    {
        int index2 = uni2pc(index);
        // Zero means no PC code holds this Unicode value, and it is returned unchanged.
        if (index2 == 0) return 0;
        return pc2db(index2);
    }

    public int getPcIndex(int index) { return PcToHostTableIndex[index];};
    public int getPcCodeByIndex(int bd1, int bd2) { return HostToPcTable[bd1][bd2];};
    private int PcCodeLowBound = 0;
    private int PcCodeUpBound = 0;
    public int getPcCodeLowBound() {return PcCodeLowBound;};
    public int getPcCodeUpBound() {return PcCodeUpBound; };
	
    public String[] sPcCodeRange;
    public String getPcCodeRangeString(int index)
    {
      return sPcCodeRange[index];
    }

    static Class udcDbcsClass;

    public int[][] PcCodeRangeSet;
    public int  getPcCodeRangeLow(int row)
    {
       return PcCodeRangeSet[row][0];
    }

//Part for the mapping from Host to PC
    public int getHostIndex(int index) { return HostToPcTableIndex[index];};
    public int getHostCodeByIndex(int bd1, int bd2) { return PcToHostTable[bd1][bd2];};
    private int HostCodeLowBound = 0;
    private int HostCodeUpBound = 0;
    public int getHostCodeLowBound() {return HostCodeLowBound;};
    public int getHostCodeUpBound() {return HostCodeUpBound;};
    public int[][] HostCodeRangeSet;
    public int getHostCodeRangeLow(int row)
    {
       return HostCodeRangeSet[row][0];
    }
    public String[] sHostCodeRange;
    public String getHostCodeRangeString(int index)
    {
       return sHostCodeRange[index];
    }

    public int getLocal()
    {
       return codePageId;
    }

/* This method calculates the bounds of a given set of [from, to] pairs.
 * For example, the [from, to] set [{2, 3}, {4, 7}, {20, 23}] has the bounds [2, 23]
 */

   public void setPcCodeBounds()
    {
	int minLow = PcCodeRangeSet[0][0];
        int maxUp = PcCodeRangeSet[0][1];
        for (int i=1; i< PcCodeRangeSet.length; i++)
        {
           if (PcCodeRangeSet[i][0] < minLow)  minLow = PcCodeRangeSet[i][0];
           if (PcCodeRangeSet[i][1] > maxUp)  maxUp = PcCodeRangeSet[i][1];
        }
        PcCodeLowBound = minLow;
        PcCodeUpBound = maxUp;
     }

   public void setHostCodeBounds()
    {
       int minLow =HostCodeRangeSet[0][0];
       int maxUp = HostCodeRangeSet[0][1];
       for (int i=1; i< HostCodeRangeSet.length; i++)
       {
          if (HostCodeRangeSet[i][0] < minLow)  minLow = HostCodeRangeSet[i][0];
          if (HostCodeRangeSet[i][1] > maxUp)  maxUp = HostCodeRangeSet[i][1];
       }
       HostCodeLowBound = minLow;
       HostCodeUpBound = maxUp;
    }

	  /* This method gets the Upper boundary of a given set */
   public int  getPcCodeUpBoundByIndex(int row)
   {
     return PcCodeRangeSet[row][1];
   }

  /* This method gets the Lower boundary of a given set */
   public int getPcCodeLowBoundByIndex(int i)
   {
     return PcCodeRangeSet[i][0];
   }

  /* This method checks if the key is within the boundary of the given set */
   public boolean inPcCodeBoundByIndex(int row, int key)
   {
      if ((key < PcCodeRangeSet[row][0]) ||  (key > PcCodeRangeSet[row][1])) return false;
      return true;
   }

    /* This method gets the upper boundary of a given set */
   public int  getHostCodeUpBoundByIndex(int row)
   {
      return HostCodeRangeSet[row][1];
   }

   /* This method gets the lower boundary of a given set */
   public int  getHostCodeLowBoundByIndex(int row)
   {
      return HostCodeRangeSet[row][0];
   }

  /* This method checks if the key is within the boundary of the given set */
   public boolean inHostCodeBoundByIndex(int index, int key)
   {
      if ((key < HostCodeRangeSet[index][0])||  (key > HostCodeRangeSet[index][1])) return false;
      return true;
   }

  /* This method is for changing a double byte mapping. We need to
   * erase all old entries and get new ones.
   */
    public void changeHostMapping(int orig, int to, int from)
    {
      int row;
      int col;
      int old;
      int pcRow;

      /* hostRow is the admin code of the host code.                    */
      /* For example, 0xa345 would have an admin code of 0xa340         */

      int hostRow = orig & 0xfff0;    /* This is the admin code */
      int hostCol = orig & 0xf;    /* This is the last digit code */
      /* Since it's an int, no sign extension issue.  */

      /* Now, look through the table and get the row for this low byte */

      for (row=0; row < HostToPcTableIndex.length; row++)
      {
          if (HostToPcTableIndex[row] == hostRow) break;
      }
      old = HostToPcTable[row][hostCol];  /* For admin, save old */
      HostToPcTable[row][hostCol] = to;   /* Map host to it's new value */


      /* Erase the PC to host entry of the PC code the host code was mapped to. */
      if (old != 0x0000) {
       row = (old & 0xfff0);      /* This is the admin code */
       col = (old  & 0xf);      /* This is the low byte code */
       /* Since it's an int, no sign extension issue.  */
       for (pcRow=0; pcRow < PcToHostTableIndex.length; pcRow++)
       {
          if (PcToHostTableIndex[pcRow] == row) break;
       }
      PcToHostTable[pcRow][col] = 0x0000;
      }

      /* Now, find where the from table had it's entry */
      if (from != 0x0000) {
         row = (from & 0xfff0);            /* This is the admin code */
         col = (from  & 0xf);            /* This is the low byte code */
         // This reuses hostRow, which held the masked orig, as the loop counter.
         for (hostRow=0; hostRow < HostToPcTableIndex.length; hostRow++)
         {
           if (HostToPcTableIndex[hostRow] == row) break;
         }
         HostToPcTable[hostRow][col] = 0x0000;        /* Erase the old value */
      }

      /* Map the new PC code back to the host code */

     row = (to & 0xfff0);  /* This is the admin code */
     int opcode = (to  & 0xf);      /* This is the low byte code */
     for (pcRow=0; pcRow < PcToHostTableIndex.length; pcRow++)
     {
        if (PcToHostTableIndex[pcRow] == row) break;
     }
     // The final step links PC code to back to host code orig, completing the two-way mapping.
     PcToHostTable[pcRow][opcode] = orig;
    }

    /**
     * This mirrors changeHostMapping with the tables swapped: orig is a PC code, to is its new
     * host code, and from is a PC code that was mapped to to.
     */
    public void changePcMapping(int orig, int to, int from)
    {
      int row;
      int col;
      int old;

      int pcRow = (orig & 0xfff0);    /* This is the admin code */
      int pcCol = (orig  & 0xf);    /* This is the last digit code */
      /* Since it's an int, no sign extension issue.  */

      /* Now, find and get the row for this low byte */

     for (row=0; row < PcToHostTableIndex.length; row++)
     {
        if (PcToHostTableIndex[row] == pcRow) break;
     }

      old = PcToHostTable[row][pcCol];    /* For admin, save old */

      PcToHostTable[row][pcCol] = to;     /* Map PC code to its new host value */

      /* Erase the host to PC entry of the host code the PC code was mapped to. */
      if (old != 0x0000) {
         row = (old & 0xfff0);      /* This is the admin code */
         col = (old  & 0xf);      /* This is the low byte code */
         // The loop walks host rows even though the variable is named pcRow.
         for (pcRow = 0; pcRow < HostToPcTableIndex.length; pcRow++)
         {
            if (HostToPcTableIndex[pcRow] == row) break;

         }
        HostToPcTable[pcRow][col] = 0x0000;
      }

     if (from != 0x0000) {
   /* Now, find where the from table had it's entry */
       row = (from & 0xfff0);    /* This is the admin code */
       col = (from  & 0xf);    /* This is the low byte code */
       for (pcRow=0; pcRow < PcToHostTableIndex.length; pcRow++)
       {
          if (PcToHostTableIndex[pcRow] == row) break;
       }
       PcToHostTable[pcRow][col] = 0x0000;        /* Erase the old value */
      }

   /* Map the new host code back to the PC code */

      row = (to & 0xfff0);      /* This is the admin code */
      int opcode = (to  & 0xf);      /* This is the low byte code */
      int hostRow;
      for (hostRow=0; hostRow<HostToPcTableIndex.length; hostRow++)
      {
         if (HostToPcTableIndex[hostRow] == row) break;
      }
      HostToPcTable[hostRow][opcode] = orig;
    }

    public int mapHost2Pc(int hostAdmin)
    {
      int row;
      int col;
      int pcCode = 0;

      // With no table, -1 is returned; a host code of 0 returns 0, as does a code whose row is
      // unknown.
      if (HostToPcTable == null) {
         pcCode = -1;
      }
      else
      if (hostAdmin == 0x0000) return  0x0000;

      else
      {
        int hostRow = 0xfff0 & hostAdmin;    /* This is the admin code */
        col = 0xf & hostAdmin;    /* This is the low byte code */
        /* Since it's an int,  there is no sign extension issue.  */

        /* Now, walk the list to get the row for this low byte */

        for (row=0; row < HostToPcTableIndex.length; row++)
	{
            if (HostToPcTableIndex[row] == hostRow) break;
        }
        if (row == HostToPcTableIndex.length) return 0;
        pcCode = HostToPcTable[row][col];        // Now get the pc setting.
      }
      return pcCode;
    }

    public int mapPc2Host(int pcAdmin)
    {
      int row;
      int col;
      int hostCode = 0;

      // With no table, -1 is returned; a PC code of 0 returns 0, as does a code whose row is
      // unknown.
      if (PcToHostTable == null) {
         hostCode = -1;
      }
      else
      if (pcAdmin == 0x0000) return 0x0000;
      else
      {
        int pcRow = 0xfff0 & pcAdmin;    /* This is the admin code */
        col = 0xf & pcAdmin;    /* This is the low byte code */
        /* Since it's an int, there is no sign extension issue. */

        /* Now, walk the list to get the row for this low byte */

        for (row=0; row < PcToHostTableIndex.length; row++)
	{
            if (PcToHostTableIndex[row] == pcRow) break;
        }
        if (row == PcToHostTableIndex.length) return 0;
        hostCode = PcToHostTable[row][col];       // Now get the host setting.
      }
      return hostCode;
    }

    /**
     * This matches mapHost2Pc without the null and zero guards.
     */
    public int searchMapedValueHost2Pc(int from)
    {
       /* walk the list to get the row for this low byte */

        int pcCode;
        int row;
        int col;
	int hostRow = from & 0xfff0;    // This is the admin code
	col = from & 0xf;                 // This is the low byte code

        for (row=0; row < HostToPcTableIndex.length; row++)
	{
            if (HostToPcTableIndex[row] == hostRow) break;
        }
        if (row == HostToPcTableIndex.length) return 0;
        pcCode = HostToPcTable[row][col];
        return pcCode;
    }

    public int searchMapedValuePc2Host(int from)
    {
       /* walk the list to get the row for this low byte */

	int hostCode, pcRow, row, col;

	pcRow = from & 0xfff0;    /* This is the admin code */
	col = from & 0xf;        /* This is the low byte code */

	for (row=0; row < PcToHostTableIndex.length; row++)
	{
            if (PcToHostTableIndex[row] == pcRow) break;
        }

        if (row == PcToHostTableIndex.length) return 0;
        hostCode = PcToHostTable[row][col];
        return hostCode;
    }


   public UDCDbcsInterface createUDC(String theFile) throws Exception
   {
      return (deSerialize(theFile));
   }

   public static UDCDbcs s_createUDC(String theFile) throws Exception
   {
      return (deSerialize(theFile));
   }

   /**
    * The environment is stored in the static env, which the applet loader later reads for the code
    * base.
    */
   private static UDCDbcs deSerialize(String theFile) throws Exception
   {
     env = Environment.createEnvironment();
     if (env.isApplet())
     {
        return deSerialize_isApplet(theFile);
     }
     else
     {
        return deSerialize_isNotApplet(theFile);
     }
   }

   private static UDCDbcs deSerialize_isNotApplet(String theFile) throws Exception
   {
     UDCDbcs tempUDC = new UDCDbcs();
     boolean noProblem = false;
     try
     {
        // make sure our file name begins with a slash
        if(!theFile.startsWith("/"))
        {
           theFile = "/" + theFile;
        }
        // The Class object is looked up once and cached in the static field.
        Class currentClass = udcDbcsClass != null ?
           udcDbcsClass :
          (udcDbcsClass = classForName("com.ibm.eNetwork.ECL.util.dbcs.UDCDbcs"));
        InputStream in =
           currentClass.getResourceAsStream(theFile);
        ObjectInputStream s = createTableInputStream(in);
        tempUDC = ((UDCDbcs)s.readObject());
        noProblem=true;
     }
     catch (Exception e)
     {
     }
     if(noProblem)
     {
           return tempUDC;
     }
     else
     {
           return null;
     }
   }

   private static UDCDbcs deSerialize_isApplet(String path) throws Exception
   {
     // The security manager name picks the permission step; the IE path asserts network permission
     // before the load.
     boolean isIE = BaseEnvironment.getUseSecurityManager().equals("IE");

     if (isIE)
     {
        return deSerialize_isApplet_IE(path);
     }
     else
     {
        return deSerialize_isApplet_other(path);
     }
   }


   private static UDCDbcs deSerialize_isApplet_IE(String path) throws Exception
   {
     try
     {
           PolicyEngine.assertPermission(
                PermissionID.NETIO);
     }
     catch (Throwable t)
     {
       System.out.println("Caught Exception: "+t);
     }

     return deSerialize_isApplet_work(path);
   }


   private static UDCDbcs deSerialize_isApplet_other(String path) throws Exception
   {
       try
       {


          if (BaseEnvironment.getUseSecurityManager().equals("NS"))
          {

             Class c = Class.forName("netscape.security.PrivilegeManager");

             Class [] paraTypeArray = new Class[1];
             paraTypeArray[0] = "".getClass();
             Method meth = c.getMethod("enablePrivilege",paraTypeArray);

             Object[] argArray = new Object[1];
             argArray[0] = "UniversalConnect";

             // enablePrivilege is called by reflection so this class loads without that package
             // present.
             meth.invoke(c,argArray);
           }
        }
        catch (Throwable t)
        {
         System.out.println("Caught Exception: "+t);
        }

        return deSerialize_isApplet_work(path);
   }

// Loads a UDC table from the applet's code base
   private static UDCDbcs deSerialize_isApplet_work(String path) throws Exception
   {

      boolean noProblem = false;
      UDCDbcs tempUDC = new UDCDbcs();
      String codeBasePath = env.getApplet().getCodeBase().toString();
      if (codeBasePath.indexOf("?") > 0)
      {
      	// Strip anything after the last slash when the code base has a query part.
      	codeBasePath = codeBasePath.substring(0,codeBasePath.lastIndexOf("/")+1);
      }
      if (!codeBasePath.endsWith("/"))
         codeBasePath = codeBasePath + "/";

      // The path is dropped of its leading slash so it resolves under the code base instead of the
      // server root.
      if (path.startsWith("/"))
      {
         path = path.substring(1,path.length());
      }
      path = codeBasePath + path;
      try
      {
         URL url = new URL(path);
         InputStream in = url.openStream();
         ObjectInputStream s = createTableInputStream(in);

         tempUDC = ((UDCDbcs) s.readObject());
         noProblem = true;
      }
      catch( Exception e )
      {
         e.printStackTrace();
      }
      if(noProblem)
      {
         return tempUDC;
      }
      else
      {
         return null;
      }
   }

   // Opens a gzipped UDC table stream that resolves only the classes a table is made of
   private static ObjectInputStream createTableInputStream(InputStream in) throws IOException
   {
      return new ObjectInputStream(new GZIPInputStream(in))
      {
         protected Class resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException
         {
            Class c = super.resolveClass(desc);
            Class base = c;
            while (base.isArray()) base = base.getComponentType();
            if (base.isPrimitive() || base == String.class || UDCDbcs.class.isAssignableFrom(base))
               return c;
            throw new InvalidClassException(desc.getName(), "unexpected class in UDC table");
         }
      };
   }

   /**
    * The output stream is only closed on success; if writeObject throws, the file handle is left
    * open.
    */
   public void saveUDC(String fileName) throws IOException
   {
        FileOutputStream f = new FileOutputStream(fileName);
        GZIPOutputStream gzo = new GZIPOutputStream(f);
        ObjectOutputStream s = new ObjectOutputStream(gzo);
        s.writeObject(this);
	gzo.close();
   }


   /**
    * A checked ClassNotFoundException is converted to an unchecked error.
    */
   static Class classForName(String className)
   {
    try {
           return Class.forName(className);
        }
        catch (ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
   }
}
