package candle;

import candle.fw.model.MutablePBased;
import candle.fw.model.OperationException;
import candle.fw.model.PBasedList;
import candle.fw.model.PBasedRequest;
import candle.fw.model.PBasedSequence;
import candle.fw.model.PropertyElement;
import candle.fw.model.PropertySet;
import candle.fw.model.QueryModelMgr;
import candle.fw.util.CNPGlobalAppContext;
import candle.kjr.JR_AppContext;
import candle.kjr.trace.Client;
import candle.kjr.trace.Unit;
import candle.kjr.trace.entryOf;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Enumeration;

/**
*
*  Workspace Group merging, a class to extract Workspace Group data to a 
*  text file, modify that data manually, or synthetically from other 
*  sources, and then save the data back again. 
*  <p>
*  At the termination of the application it exits with the following codes: 
*  <pre>
*    0 successful termination
*    1 invalid command line arguments
*    2 no action option specified
*    3 no key file or data file specified
*    4 key file was inaccessible or could not be read
*    5 extraction failed
*    6 workspace key file was not specified
*    7 workspace key file was inaccessible or could not be read
*    8 merge failed
*  </pre>
*/

public class WSGroupMerge
{
  /**
  *  revision as string
  */
  private static final String Revision = "1.3";

  static Unit unit = null;

  static {
    unit = new Unit("WSGroupMerge", "candle", Revision);
  }

  /**
  *  constants
  */
  private static final int Unknown    = 0;
  private static final int Extract    = 1;
  private static final int Merge      = 2;
  private static final int RequestType= 0;
  private static final int ObjectType = 1;
  private static final int ObjectId   = 2;


  private static final int NewLine    =  10;
  private static final int EndOfFile  =  26;
  private static final String CarriageReturn = "\r";

  /**
  *  area declarations
  */
  private static boolean AnyInvalid        = false;
  private static boolean DoneOnce          = false;
  private static boolean FixEnterprise     = false;
  private static boolean NoStrip           = false;
  private static boolean Verbose           = false;
  private static boolean ObjectIOFailed    = false;
  private static int OptionCount           = 0;
  private static int KeyCount              = 0;
  private static int WhatToDo              = Unknown;
  private static String KeyFile            = "";
  private static String WSKeyFile          = "";
  private static String DataFile           = "";
  private static String [] KeyFileStrs     = null;
  private static PropertySet WSKeyFileStrs = null;
  private static PBasedList DataRecords    = null;
  private static boolean delay             = false;
                                      /* true = delay for 1/4 of a second
                                                before OM object I/O functions */

/**
*  Main program, where processing begins.
*/
public static void main(String[] args)
{
  int i;                     // index

  // The application context, global properties and trace client are set up before any object
  // request is made.
  JR_AppContext.setApplet(null);
  CNPGlobalAppContext.make(false, null);
  CNPGlobalAppContext.putProperty("USER", "");

  Client.initialize(null);

  System.out.println("");
  // The revision is trimmed only when the string is longer than 12 characters, so the short
  // literal here prints unchanged.
  if ( Revision.length() > 12 ) {
    System.out.println("WSGroupMerge Revision " + 
           Revision.substring(10, Revision.length() - 2).trim());
  } else {
    System.out.println("WSGroupMerge Revision " + Revision);
  }
  System.out.println("");

  unit.entry(entryOf.Public, "main()");

  /********************************************/
  /* match the command line options into keys */
  /********************************************/

  for (i=0; i<args.length; i++) {
    AnyInvalid |= WSGroupMerge.matchArg(args[i]);
  }

  /******************************************************/
  /* exit quietly when help was the only option given */
  /******************************************************/

  if ( DoneOnce && (OptionCount == 1) ) {
    System.exit(0);
  }

  /*************************************************************************/
  /* display help if any options are incorrect or none were ever specified */
  /*************************************************************************/

  if ( AnyInvalid || (OptionCount == 0) ) {
    WSGroupMerge.showOptions();
    System.exit(1);
  }

  /*************************************************/
  /* neither EXTRACT nor MERGE action was specified */
  /*************************************************/

  if ( WhatToDo == Unknown ) {
    System.out.println("An action option, either" +
                       " -Extract or -Merge, is required ... Exiting");
    System.exit(2);
  }

  /*********************************************/
  /* either the KEYFILE or DATAFILE was omited */
  /*********************************************/

  if ( (KeyFile.length() == 0) || (DataFile.length() == 0) ) {
    if ( (KeyFile.length() == 0) && (DataFile.length() != 0) ) {
      System.out.println("KEYFILE= name not specified ... Exiting");
    }
    if ( (KeyFile.length() != 0) && (DataFile.length() == 0) ) {
      System.out.println("DATAFILE= name not specified ... Exiting");
    }
    if ( (KeyFile.length() == 0) && (DataFile.length() == 0) ) {
      System.out.println("Neither KEYFILE= name nor" +
                       " DATAFILE= name specified ... Exiting");
    }
    System.exit(3);
  }

  /***********************************/
  /* read the key file for workspace */
  /***********************************/

  if ( readKeyFile() ) {

    /**********************/
    /* execute the action */
    /**********************/

    if ( WhatToDo == Extract) {

      if ( !extractKeys() ) {
        System.exit(5);
      }

    } else if ( WhatToDo == Merge ) {

      /********************************************************/
      /* read the key file for the pre-defined workspace data */
      /********************************************************/

      if ( WSKeyFile.length() == 0 ) {
        System.out.println("WSKEYFILE= name not specified ... Exiting");
        System.exit(6);
      } else {
        if ( !readWSKeyFile() ) {
          System.exit(7);
        }
      }
      if ( !mergeKeys() ) {
        System.exit(8);
      }
    }
  } else {
    System.exit(4);
  }

  /*************************/
  /* normal end of process */
  /*************************/

  if ( ObjectIOFailed ) {
    System.exit( (WhatToDo == Extract) ? 5 : 8 );
  }
  System.exit(0);
}

/**
*  Compares the given argument with all of the valid arguments.
*  Accepts minimum matches which are unique and case insensitive.
*  <p>
*  @param  matchStr The user supplied argument supplied on the command line
*  @return boolean returns true if the argument is invalid
*/

private static boolean matchArg(String matchStr)
{
  boolean invalid = false;   // invalid argument flag
  String origStr = matchStr; // argument as given
  OptionCount++;
  matchStr = matchStr.toUpperCase();

  String extract  = "-EXTRACT";
  String fixent = "-FIXENTERPRISE";
  String logfile = "-LOGFILE";
  String merge  = "-MERGE";
  String nostrip = "-NOSTRIP";
  String verbose= "-VERBOSE";

  // Actions and flags accept any unique abbreviation of two or more characters, case insensitive.
  // -FixEnterprise needs seven and -NoStrip four, so -F and -N alone are invalid.
  if ( matchStr.length() > 1 && matchStr.length() <= extract.length() && 
                   extract.startsWith(matchStr)) {
    if ( WhatToDo == Unknown ) {
      WhatToDo = Extract;
    } else {
      System.out.println("Only one action option is permitted ... Exiting");
      invalid = true;
    }
  } else if ( matchStr.length() > 1 && matchStr.length() <= logfile.length() &&
                   logfile.startsWith(matchStr)){
    // -Logfile sends all later output to Merge.LOG. The banner is printed again so the log has it
    // too.
    try {
      System.setOut(new PrintStream(
      new FileOutputStream("Merge.LOG")) );
    } catch (IOException ioEx) {};

    System.out.println("");
    if ( Revision.length() > 12 ) {
      System.out.println("WSGroupMerge Revision " + 
             Revision.substring(10, Revision.length() - 2).trim());
    } else {
      System.out.println("WSGroupMerge Revision " + Revision);
    }
    System.out.println("");
  } else if ( matchStr.length() > 1 && matchStr.length() <= merge.length() && 
                   merge.startsWith(matchStr)) {
    if ( WhatToDo == Unknown ) {
      WhatToDo = Merge;
    } else {
      System.out.println("Only one action option is permitted ... Exiting");
      invalid = true;
    }
  } else if ( matchStr.startsWith("-KEYFILE=")  ||
              matchStr.startsWith("-KEYFIL=")   ||
              matchStr.startsWith("-KEYFI=")    ||
              matchStr.startsWith("-KEYF=")     ||
              matchStr.startsWith("-KEY=")      ||
              matchStr.startsWith("-KE=")       ||
              matchStr.startsWith("-K=")) {
    if ( KeyFile.length() == 0) {
      // The file name is taken from the argument as given, so its case is kept. Only the option
      // name is matched without regard to case.
      KeyFile = origStr.substring(1 + origStr.indexOf("="));
      if ( KeyFile.length() == 0 ) {
        System.out.println("KEYFILE= option must include file name ... Exiting");
        invalid = true;
      }
    } else {
      System.out.println("Only one KEYFILE= option is permitted ... Exiting");
      invalid = true;
    }
  } else if ( matchStr.startsWith("-DATAFILE=")   ||
              matchStr.startsWith("-DATAFIL=")    ||
              matchStr.startsWith("-DATAFI=")     ||
              matchStr.startsWith("-DATAF=")      ||
              matchStr.startsWith("-DATA=")       ||
              matchStr.startsWith("-DAT=")        ||
              matchStr.startsWith("-DA=")         ||
              matchStr.startsWith("-D=")) {
    if ( DataFile.length() == 0 ) {
      DataFile = origStr.substring(1 + origStr.indexOf("="));
      if ( DataFile.length() == 0 ) {
        System.out.println("DATAFILE= option must include file name ... Exiting");
        invalid = true;
      }
    } else {
      System.out.println("Only one DATAFILE= option is permitted ... Exiting");
      invalid = true;
    }
  } else if ( matchStr.startsWith("-WSKEYFILE=")  ||
              matchStr.startsWith("-WSKEYFIL=")   ||
              matchStr.startsWith("-WSKEYFI=")    ||
              matchStr.startsWith("-WSKEYF=")     ||
              matchStr.startsWith("-WSKEY=")      ||
              matchStr.startsWith("-WSKE=")       ||
              matchStr.startsWith("-WSK=")        ||
              matchStr.startsWith("-WS=")         ||
              matchStr.startsWith("-W=")) {
    if ( WSKeyFile.length() == 0) {
      WSKeyFile = origStr.substring(1 + origStr.indexOf("="));
      if ( WSKeyFile.length() == 0 ) {
        System.out.println("WSKEYFILE= option must include file name ... Exiting");
        invalid = true;
      }
    } else {
      System.out.println("Only one WSKEYFILE= option is permitted ... Exiting");
      invalid = true;
    }
  } else if ( matchStr.equals("-?") ) {
    WSGroupMerge.showOptions();
  } else if ( matchStr.length() > 6 && matchStr.length() <= 
                                       fixent.length() 
            && fixent.startsWith(matchStr)) {
    FixEnterprise = true;
  } else if ( matchStr.length() > 3 && matchStr.length() <= nostrip.length() && 
                   nostrip.startsWith(matchStr)) {
    NoStrip = true;
  } else if ( matchStr.length() > 1 && matchStr.length() <= verbose.length() && 
                   verbose.startsWith(matchStr)) {
    Verbose = true;
  } else {
    System.out.println("Invalid option (" + origStr + ") ... Exiting");
    invalid = true;
  }

  return( invalid );
}

/**
*  Shows the acceptable options for the arguments from the 
*  command line.
*/

private static void showOptions() 
{
  // The help text prints at most once, even when -? is given and errors also occur.
  if ( DoneOnce ) { return; }
  DoneOnce = true;

  if ( AnyInvalid ) { System.out.println(""); }
  System.out.println("WSGroupMerge, Workspace Group Merging Utility");
  System.out.println("");
  System.out.println("Usage:    WSGroupMerge action -Keyfile=file -Datafile=file" + 
                     " [option]");
  System.out.println("");
  System.out.println("Required: action - either -Extract or " + "-Merge");
  System.out.println("");
  System.out.println("          -Keyfile    Text file with list of keys to" + 
                     " be processed");
  System.out.println("                       (e.g. -KEYFILE=C:\\KeyList.TXT)");
  System.out.println("");
  System.out.println("          -Datafile   Text file to contain data if" + 
                     " -Extract, or");
  System.out.println("                      containing data if -Merge");
  System.out.println("                       (e.g. -DATAFILE=C:\\DataList.TXT)");
  System.out.println("");
  System.out.println("          -WSKeyfile  For -Merge, text file with" + 
                     " list of defined workspaces");
  System.out.println("                       for validating WSGroup records");
  System.out.println("                       (e.g. -WSKEYFILE=C:\\WSKeyList.TXT)");
  System.out.println("");
  System.out.println("Options:  -?          Generate this display");
  System.out.println("          -FixEnterprise   Perform PHYSICAL_ENTERPRISE fixup");
  System.out.println("          -NoStrip         Don't strip extraneous properties");
  System.out.println("          -Verbose         List significant processing");
}

/**
*  Reads the list of keys to be processed from the key file.
*  <p>
*  @return boolean returns true for correct processing
*/

private static boolean readKeyFile()
{
  boolean ok = true;                 // Java error flag
  File kFileRec = new File(KeyFile); // kFileRec for KeyFile
                                     //   processed
  FileReader reader = null;          // reader for KeyFile
                                     //   processed
  int count = 0;                     // position in kFileRec
  int eor   = 0;                     // end of record
  int keyIndex;                      // index of keyRec
  char [] kFileRecContent;           // kFileRecContent processed
  int maxCount;                      // size of kFileRec
  int sor   = 0;                     // start of record

  if ( Verbose ) {System.out.println(" readKeyFile()");}

  // there must be a file in order to read it
  //
  if ( (!kFileRec.exists()) ||
            (!kFileRec.isFile()) ) {
    System.out.println("KEYFILE= name or directory does not" + 
                     " exist ... Exiting");
    ok = false;
  }

  if ( ok && !kFileRec.canRead() ) {
    System.out.println("KEYFILE= can not be read ... Exiting");
    ok = false;
  }

  if ( ok) {

    // open the kfRec file
    //
    try {
      reader = new FileReader(kFileRec);

      // read the file's contents into a memory buffer
      //
      maxCount = 0;
      count = 0;
      maxCount = (int) kFileRec.length();
      // The extra slot holds an end-of-file marker, so the scanning loops stop inside the array
      // even when the last line has no newline.
      kFileRecContent = new char[maxCount + 1];
      kFileRecContent[maxCount] = (char)EndOfFile;
      int readCount = reader.read(kFileRecContent, count, (maxCount - count));
      if (readCount > 0) {
        maxCount = readCount;
        kFileRecContent[maxCount] = (char)EndOfFile;

        // determine the number of keys
        //
        for (count = 0; count < maxCount; count++) {
          if ( kFileRecContent[count] == NewLine ) {
            // The key count equals the number of newlines. A last line with no newline is
            // counted after this loop, so the loop below has every line counted.
            KeyCount++;
          }
        }
        if ( kFileRecContent[maxCount - 1] != NewLine ) {
          KeyCount++;
        }
      }

      // store the key records
      //
      if (KeyCount > 0) {
        KeyFileStrs = new String[KeyCount];
        keyIndex = 0;
        count = 0;
        sor   = 0;
        // Each line is read up to the newline or the marker. A trailing CR is stripped so CRLF
        // files give the same keys.
        while ((sor < maxCount) && 
               (kFileRecContent[count] != EndOfFile)) {
          while ((kFileRecContent[count] != NewLine) && 
                 (kFileRecContent[count] != EndOfFile)) {
            count++;
          }
          eor = count;
          KeyFileStrs[keyIndex] = new String(kFileRecContent, sor, 
                                             (eor-sor));

          // This strips the CR of a CRLF line ending.
          if (KeyFileStrs[keyIndex].endsWith(CarriageReturn)) {
            KeyFileStrs[keyIndex] = KeyFileStrs[keyIndex].
                                    substring(0, KeyFileStrs[keyIndex].length()-1);
          }

          if ( Verbose ) {
            System.out.println("  Key ("+KeyFileStrs[keyIndex]+")");
          }

          count++;
          sor = count;
          keyIndex++;
        }
      }

    } catch (IOException e) {
      System.out.println("KEYFILE= could not be read ... Exiting");
      ok = false;
    } finally {
      try {
        if (reader != null) {
          reader.close();
        }
      } catch (IOException e) {
      }
    }
  }

  if ( Verbose ) {
    System.out.println(" readKeyFile("+ok+")" );System.out.println("");
  }

  return ( ok );
}

/**
*  Reads the data from the file containing pre-defined workspace data 
*  <p>
*  @return boolean returns true for correct processing
*/

private static boolean readWSKeyFile()
{
  boolean ok = true;                 // Java error flag
  File kFileRec = new File(WSKeyFile); // kFileRec for WSKeyFile that is
                                     //   processed
  FileReader reader  = null;         // reader for WSKeyFile
  int  count = 0;                    // position in kFileRec
  int  eor   = 0;                    // end of record
  char [] wsFileRecContent;          // kFileRec contents processed
  String wsKeyStr    = "";           // the key 
  int maxCount;                      // size of kFileRec
  int sor   = 0;                     // start of record

  if ( Verbose ) {System.out.println(" readWSKeyFile()");}

  // there must be a file in order to read it
  //
  if ( (!kFileRec.exists()) ||
            (!kFileRec.isFile()) ) {
    System.out.println("WSKEYFILE= name or directory" + 
                     " does not exist ... Exiting");
    ok = false;
  }

  if ( ok && !kFileRec.canRead() ) {
    System.out.println("WSKEYFILE= can not be read ... Exiting");
    ok = false;
  }

  if ( ok) {

    // open the wsRec file
    //
    try {
      reader = new FileReader(kFileRec);

      // read the file's contents into a memory buffer
      //
      count = 0;
      maxCount = (int) kFileRec.length();
      wsFileRecContent = new char[maxCount + 1];
      wsFileRecContent[maxCount] = (char)EndOfFile;
      int readCount = reader.read(wsFileRecContent, count, (maxCount - count));
      maxCount = (readCount > 0) ? readCount : 0;
      wsFileRecContent[maxCount] = (char)EndOfFile;

      // store the key records
      //
      WSKeyFileStrs = new PropertySet();
      count = 0;
      sor   = 0;
      while ((sor < maxCount) && 
             (wsFileRecContent[count] != EndOfFile)) {
        while ((wsFileRecContent[count] != NewLine) && 
               (wsFileRecContent[count] != EndOfFile)) {
          count++;
        }
        eor = count;
        wsKeyStr = new String(wsFileRecContent, sor, (eor-sor));

        if (wsKeyStr.endsWith(CarriageReturn)) {
          wsKeyStr = wsKeyStr.substring(0, wsKeyStr.length()-1);
        }

        // record the workspace key; the value is only a placeholder
        //
        WSKeyFileStrs.putProperty(wsKeyStr, "PlcHldr");

        if ( Verbose ) {System.out.println(
        "  WSKey ("+wsKeyStr+")" );}

        count++;
        sor = count;
      }

    } catch (IOException e) {
      System.out.println("WSKEYFILE= could not be read ... Exiting");
      ok = false;
    } finally {
      try {
        if (reader != null) {
          reader.close();
        }
      } catch (IOException e) {
      }
    }
  }

  if ( Verbose ) {
    System.out.println(" readWSKeyFile("+ok+")" );System.out.println("");
  }

  return ( ok );
}

/**
*  Extracts Workspace Group data and writes it to a file.
*  <p>
*  @return boolean returns true for correct processing
*/

private static boolean extractKeys()
{
  boolean ok = true;                 // Java error flag
  Enumeration dataElements;
  File kFileRec = new File(DataFile); // kFileRec for DataFile
                                     //   processed
  FileWriter writer = null;          // writer for DataFile
                                     //   processed
  PBasedList DataList;               // OM list read
  PropertySet dataSet;               // property set of data to process
  PBasedSequence dataSequence;       // sequence of data to export
  int i;                             // i
  String name;                       // OM name
  PropertyElement pElement;

  if ( Verbose ) {System.out.println(" extractKeys()");}

  // open the kfRec file
  //
  try {
    writer = new FileWriter(kFileRec);

    // read the file's contents from OM
    //
    for (i=0; i<KeyCount; i++) {

      DataList = new PBasedList("WSGROUP", 
             "candle.fw.model.PBasedList");

      if ( Verbose ) {
        System.out.println("Index:                     "+i);
        System.out.println("KeyFileStrs[index]:        "+KeyFileStrs[i]);
        System.out.println("RequestType:               "+RequestType);
        System.out.println("ObjectType:                "+ObjectType);
        System.out.println("ObjectID:                  "+ObjectId);
        System.out.println("DecomposeKey[requestType]: "+
             decomposeKey(KeyFileStrs[i], RequestType));
        System.out.println("DecomposeKey[objectType]:  "+
             decomposeKey(KeyFileStrs[i], ObjectType));
        System.out.println("DecomposeKey[objectId]:    "+
             decomposeKey(KeyFileStrs[i], ObjectId));
      }

      dataSequence = objectIO(
                             decomposeKey(KeyFileStrs[i], RequestType), 
                             0,   // read
                             decomposeKey(KeyFileStrs[i], ObjectType), 
                             decomposeKey(KeyFileStrs[i], ObjectId), 
                             DataList);

      if ( (dataSequence != null) && 
           (dataSequence.size() != 0) ) {
        dataElements = dataSequence.elements();
        if ( Verbose ) {
          System.out.println("  Key("+KeyFileStrs[i]+")");
        }
        boolean availPanes = false;
        while (dataElements.hasMoreElements()) {
          dataSet = (PropertySet)dataElements.nextElement();
          if (dataSet != null) {
            Enumeration propertyElements = dataSet.propertyElements();
            int counter = 0;
            while (propertyElements.hasMoreElements()) {
              // The key line is written once, before the first property of each property set. A
              // set with no properties writes nothing, not even its key.
              if (counter++ == 0) {
                writer.write(KeyFileStrs[i], 0, KeyFileStrs[i].length());
                writer.write(NewLine);
              }
              pElement = (PropertyElement)propertyElements.nextElement();
              name = pElement.getName();
              String value = pElement.getValue().toString(); 
              String kludge = "";
                  // a negative type value is replaced by the key's object type
              if ( name.equals("-1021") && value.startsWith("-") ) {
                kludge = value;
                value = decomposeKey(KeyFileStrs[i], ObjectType);
              }
              // -1027 and -2001 are left out of the extract file unless -NoStrip was given. This
              // matches what the fix-up step removes during merge.
              if ( !NoStrip && (name.equals("-1027") || 
                       name.equals("-2001")) ) { 
                if ( Verbose ) {
                  if ( kludge.equals("") ) {
                    System.out.println("   name("+
                    name+") value("+value+
                       ") omitted as obsolete, haveDefault="+availPanes);
                  } else {
                    System.out.println("   name("+
                    name+") value("+value+") kludged("+kludge+
                       ") omitted as obsolete, haveDefault="+availPanes);
                  }
                }
              } else if ( name.equals("-10101") ) {
                // Only the first true -10101 in a group is written. False values and later true
                // values are skipped.
                if ( availPanes || value.equals("false") ) {
                  if ( Verbose ) {System.out.println("   name("+
                    name+") value("+value+
                    ") omitted for value, haveDefault="+availPanes);}
                } else {
                  availPanes = true;
                  if ( Verbose ) {
                    if ( kludge.equals("") ) {
                      System.out.println("   name("+
                      name+") value("+value+
                      "), haveDefault="+availPanes);
                    } else {
                      System.out.println("   name("+
                      name+") value("+value+") kludged("+kludge+
                          "), haveDefault="+availPanes);
                    }
                  }
                  writer.write(name, 0, name.length());
                  writer.write(' ');
                  writer.write(value, 0, value.length());
                  writer.write(NewLine);
                }

              } else {
                if ( Verbose ) {
                  if ( kludge.equals("") ) {
                    System.out.println("   name("+
                    name+") value("+value+
                      "), haveDefault="+availPanes);
                  } else {
                    System.out.println("   name("+
                    name+") value("+value+
                    ") kludged("+kludge+"), haveDefault="+availPanes);
                  }
                }
                writer.write(name, 0, name.length());
                writer.write(' ');
                writer.write(value, 0, value.length());
                writer.write(NewLine);
              }

            }
            if ( Verbose ) {
              if (dataElements.hasMoreElements() || (KeyCount - i) > 1 ) {
                System.out.println("");
              }
            }
          }
        }
      }
    }

  } catch (IOException e) {
      System.out.println("DATAFILE= could not be written ... Exiting");
    ok = false;
  } finally {
    try {
      if (writer != null) {
        writer.close();
      }
    } catch (IOException e) {
    }
  }

  if ( Verbose ) {
    System.out.println(" extractKeys("+ok+")" );System.out.println("");
  }

  return ( ok );
}

/**
*  Decomposes a String.
*  <p>
*  @param  input The String to decompose
*  @param  item The flag telling which portion, first,
*                 middle, or last to return,
*                 where index 0 returns input from
*                 start of input to first double-quote,
*                 index 1 returns input between
*                 first and second double-quotes
*                 index 2 returns input from after second
*                 double-quote to end of line
*  <p>
*  @return String returns decomposed string
*/

private static String decomposeKey(String input, int item)
{
  String dStr;                       // returned String
  int  firstQuoteIndex               // value from input String
     = input.indexOf('\"');
  String leftStr  = "";              // left side of String
  String midStr   = "";              // rest of String
  int  rightStrLen= 0;               // length of right side of String
  String rightStr = "";              // right side of String
  int secQuoteIndex = 0;             // second double-quote

  dStr = "";

  // When there is no first quote, firstQuoteIndex+1 is 0, so the search starts at the beginning.
  // That result is used only in the quoted branch.
  secQuoteIndex = input.indexOf('\"', (firstQuoteIndex+1));

  if (firstQuoteIndex == -1) {
     leftStr = input;
  } else {
     leftStr = input.substring(0, firstQuoteIndex);
     if (secQuoteIndex == -1) {
       midStr = input.substring((firstQuoteIndex+1));
     } else {
       midStr = input.substring((firstQuoteIndex+1), secQuoteIndex);
       rightStrLen  = input.length() - (secQuoteIndex+1);
       if ( rightStrLen != 0 ) {
         rightStr = input.substring((secQuoteIndex+1));
       }
     }
  }

  if (item == RequestType) {
    dStr = leftStr;
  } else if (item == ObjectType) {
    dStr = midStr;
  } else if (item == ObjectId) {
    dStr = rightStr;
  }

  return(dStr);
}

/**
*  Merges Workspace Group data and writes it to OM.
*  <p>
*  @return boolean returns true for correct processing
*/

private static boolean mergeKeys()
{
  boolean ok = true;      // Java error flag

  if ( Verbose ) {System.out.println(" mergeKeys()");}

  // read the data input file
  //
  if ( (ok = readDataFile()) == true) {

    // fix up the workspace group records in OM if desired
    //
    if ( !NoStrip || FixEnterprise ) {
      ok = fixUpPresentation();
    }

    // merge the data in the OM records
    //
    if ( ok == true) {
      ok = mergePresentation();
    }
  }

  if ( Verbose ) {
    System.out.println(" mergeKeys("+ok+")" );System.out.println("");
  }

  return ( ok );
}

/**
*  Reads the data from the file to be merged.
*  <p>
*  @return boolean returns true for correct processing
*/

private static boolean readDataFile()
{
  boolean ok = true;                 // Java error flag
  File kFileRec = new File(DataFile); // kFileRec for DataFile
                                     //   processed
  FileReader reader = null;          // reader for DataFile
                                     //   processed
  MutablePBased aDefRec;             // an existing definition
  PBasedList aRecapRec;              // a recap record
  PBasedList baseRec;                // a recap record
  int  count = 0;                    // position in kFileRec
  int  eor   = 0;                    // end of record
  String havePanes;                  // yes or no
  char [] kFileRecContent;           // kFileRecContent processed
  PropertySet keySet;                // factor out call to findFirst
  int  maxCount;                     // size of kFileRec
  int  newLineCount;                 // number of records in data file
  PropertySet PropSet;               // property set
  int  sor   = 0;                    // start of record
  String keyStr;                     // separated existing def key
  String name;                       // parsed from new def
  int  nameIndex;                    // parsed from new def
  String value;                      // parsed from new def

  if ( Verbose ) {System.out.println(" readDataFile()");}

  // there must be a file in order to read it
  //
  if ( (!kFileRec.exists()) ||
            (!kFileRec.isFile()) ) {
    System.out.println("DATAFILE= name or directory" + 
                     " does not exist ... Exiting");
    ok = false;
  }

  if ( ok && !kFileRec.canRead() ) {
    System.out.println("DataFILE= can not be read ... Exiting");
    ok = false;
  }

  if ( ok) {

    // open the kfRec file
    //
    try {
      reader = new FileReader(kFileRec);

      // read the file's contents into a memory buffer
      //
      maxCount = 0;
      newLineCount = 0;
      count = 0;
      maxCount = (int) kFileRec.length();
      kFileRecContent = new char[maxCount + 1];
      kFileRecContent[maxCount] = (char)EndOfFile;
      int readCount = reader.read(kFileRecContent, count, (maxCount - count));
      if (readCount > 0) {
        maxCount = readCount;
        kFileRecContent[maxCount] = (char)EndOfFile;

        // determine the number of keys
        //
        for (count = 0; count < maxCount; count++) {
          if ( kFileRecContent[count] == NewLine ) {
            newLineCount++;
          }
        }
      }

      // A data file with no newline at all is rejected as having no valid data.
      if ( newLineCount == 0 ) {
        System.out.println("DATAFILE= does not have valid data ... Exiting");
        ok = false;
      } else {
        DataRecords = new PBasedList("AllTheWSGDataFileRecords");
        keySet = new PropertySet();
        count = 0;
        sor   = 0;
        while ((sor < maxCount) && 
               (kFileRecContent[count] != EndOfFile)) {
          while ((kFileRecContent[count] != NewLine) && 
                 (kFileRecContent[count] != EndOfFile)) {
            count++;
          }
          eor = count;
          keyStr = new String(kFileRecContent, sor, (eor-sor));
          if (keyStr.endsWith(CarriageReturn)) {
            keyStr = keyStr.substring(0, keyStr.length()-1);
          }

          // skip new line
          //
          count++;
          sor = count;

          // create a record for the workspace group key
          //
          aRecapRec = new PBasedList(decomposeKey(keyStr, ObjectId), 
               decomposeKey(keyStr, ObjectType), 
               decomposeKey(keyStr, RequestType));

          // mark the record as not yet merged
          //
          aRecapRec.putProperty("-10101", false);
          aRecapRec.putProperty("FullKey", keyStr);
          aRecapRec.putProperty("Merged", new Boolean(false));

          // add data record if not already put in recap list
          //
          keySet.putProperty("-1020", 
                          aRecapRec.getProperty("-1020"));
          keySet.putProperty("-1021", 
                          aRecapRec.getProperty("-1021"));
          if ( (baseRec = (PBasedList)DataRecords.findFirst
                               (keySet)) == null) {
            DataRecords.add(aRecapRec);
            if ( Verbose ) {
              System.out.println("  New Key ("+keyStr+
               ") Size("+DataRecords.size()+")");
            }
          } else {
            // When an earlier line had the same -1020/-1021 pair, its record is reused, so
            // property sets from repeated keys gather in one record.
            aRecapRec = baseRec;
            if ( Verbose ) {
              System.out.println("  Old Key ("+keyStr+
               ") Size("+DataRecords.size()+")");
            }
          }

          // loop until next property set found
          //
          PropSet = new PropertySet();
          havePanes = aRecapRec.getProperty("-10101").toString();

          // Property lines are the lines that start with '-'. The first line that does not start
          // with '-' ends this record, and the outer loop reads it as the next key line.
          while ((sor < maxCount) && 
                 (kFileRecContent[count] == '-')) {
            while ((kFileRecContent[count] != NewLine) && 
                   (kFileRecContent[count] != EndOfFile)) {
              count++;

              // determine if property value has continuation lines
              //
              if (kFileRecContent[count] == NewLine) {

                // if at end, or a number or WSGROUP" comes next, not continuation
                // else continuation, get this line
                //
                if (((maxCount-count) <= 1) || 

                // determine if number comes next
                //
                ((maxCount-count) > 2                 && 
                 kFileRecContent[count+1] == '-' && 
                 (kFileRecContent[count+2] >= '0' && kFileRecContent[count+2] <= '9')) || 

                // determine if a WSGROUP key record comes next
                //
                ((maxCount-count) > 8                 && 
                 kFileRecContent[count+1] == 'W' && 
                 kFileRecContent[count+2] == 'S' && 
                 kFileRecContent[count+3] == 'G' && 
                 kFileRecContent[count+4] == 'R' && 
                 kFileRecContent[count+5] == 'O' && 
                 kFileRecContent[count+6] == 'U' && 
                 kFileRecContent[count+7] == 'P' && 
                 kFileRecContent[count+8] == '\"') ) {
                      // not continuation line
                } else {
                  // This steps past the newline so the continuation line becomes part of the same
                  // value, embedded newline included.
                  count++;
                }
              }
            }
            eor = count;
            value = new String(kFileRecContent, sor, (eor-sor));
            if (value.endsWith(CarriageReturn)) {
              value = value.substring(0, value.length()-1);
            }
            nameIndex = value.indexOf(' ');
            if (nameIndex != -1) {
              name = value.substring(0, nameIndex);
              value = value.substring((nameIndex+1));
            } else {
              name = value;
              value = "";
            }

            // Only the first true -10101 in a group survives. A false value, or any value after
            // the group already holds one, is dropped. This matches what extract writes out.
            if ( name.equals("-10101") && 
                 (havePanes.equals("true") || 
                  value.equals("false")) ) {
              if ( Verbose ) {System.out.println("   Property ("+
              name+","+value+
              ") omitted for value, haveDefault="+havePanes);}
            } else {
              // only the first true -10101 value is kept for the record
              //
              if ( name.equals("-10101") ) {
                aRecapRec.putProperty("-10101", true);
                havePanes = "true";
              }
              if ( Verbose ) {System.out.println("   Property ("+
                     name+","+value+
                       "), haveDefault="+havePanes);}

              // The exact values "true" and "false" become Boolean objects; every other value
              // stays a String. The fix-up step casts -10101 to Boolean.
              if (value.equals("true") || value.equals("false")) {
                PropSet.putProperty(name, new Boolean(value));
              } else {
                PropSet.putProperty(name, value);
              }
            }
            count++;
            sor = count;
          }

          // place property set if not already already in record
          //
          keySet.putProperty("-1020", 
                          PropSet.getProperty("-1020"));
          keySet.putProperty("-1021", 
                          PropSet.getProperty("-1021"));

          // A property set with the same -1020/-1021 as an existing one replaces that one's
          // properties instead of being added twice.
          if ( (aDefRec = (MutablePBased)aRecapRec.findFirst
                               (keySet)) == null) {
            aRecapRec.add(PropSet);
            if ( Verbose ) {
              System.out.println("   New Def Size("+aRecapRec.size()+")");
            }
          } else {
            aDefRec.setProperties(PropSet.getProperties());
            if ( Verbose ) {
              System.out.println("   Old Def Size("+aRecapRec.size()+")");
            }
          }

          if ( Verbose ) {
            if ( (sor < maxCount) && (kFileRecContent[count] != EndOfFile) ) {
              System.out.println("");
            }
          }
        }
      }

    } catch (IOException e) {
        System.out.println("DATAFILE= could not be read ... Exiting");
      ok = false;
    } finally {
      try {
        if (reader != null) {
          reader.close();
        }
      } catch (IOException e) {
      }
    }
  }

  if ( Verbose ) {
    System.out.println(" readDataFile("+ok+")" );System.out.println("");
  }

  return ( ok );
}

/**
*  Fixes up the data with PHYSICAL_ENTERPRISE name and by
*  removing extra properties for presentation manager.
*  <p>
*  @return boolean returns true for correct processing
*/

private static boolean fixUpPresentation()
{
  boolean ok = true;                 // Java error flag
  boolean availPanes;                // true/false
  boolean changeSeq;                 // change the data in the OM list
  boolean changed;                   // change was made
  Enumeration dataElements;
  int k = 0;                         // sequence index
  String objectName;                 // Name in ObjectBase
  String objectType;                 // Type in ObjectBase
  Object obj;                        // property set
  PBasedSequence dataSequence;       // sequence of data to export
  PropertySet dataSet;               // property set of data to process
  PBasedList DataList;               // master workspace group record

  if ( Verbose ) {System.out.println(" fixUpPresentation()");}

  // process all of the read objects
  //
  for (k=0; k<KeyCount && ok; k++) {
    changed = false;
    availPanes = false;
 

    DataList = new PBasedList("WSGROUP", 
           "candle.fw.model.PBasedList");

    dataSequence = objectIO(
                             decomposeKey(KeyFileStrs[k], RequestType), 
                             0,   // read
                             decomposeKey(KeyFileStrs[k], ObjectType), 
                             decomposeKey(KeyFileStrs[k], ObjectId), 
                             DataList);

    if (dataSequence!= null ) {

      // examine each property set of the sequence
      //
      dataElements = dataSequence.elements();
      if ( Verbose ) {System.out.println("  Key("+KeyFileStrs[k]+")");}
      while (dataElements.hasMoreElements()) {
        changeSeq = false;
        dataSet = (PropertySet)dataElements.nextElement();

        // determine if a ROOT <ENTERPRISE> is to be
        // replaced with PHYSICAL_ENTERPRISE
        //
        if ( FixEnterprise ) {
          objectType = (String)dataSet.getProperty("-1021");
          objectName = (String)dataSet.getProperty("-1020");

          // This throws a NullPointerException when a set has no -1021 property.
          if ( objectType.equals("ROOT") && 
               objectName.equals("ENTERPRISE") ) {
            dataSet.removeProperty("-1020");
            dataSet.putProperty("-1020", "PHYSICAL_ENTERPRISE");
            changed = true;
            changeSeq = true;
            if ( Verbose ) {System.out.println("   name(-1020)"+
                            " changed from ENTERPRISE to PHYSICAL_ENTERPRISE");}
          }
        }

        // determine if existing extraneous properties should be removed
        //
        if ( !NoStrip ) {
          if ( dataSet.containsProperty("-1027") ) {
            dataSet.removeProperty("-1027");
            changed = true;
            changeSeq = true;
            if ( Verbose ) {System.out.println("   name(-1027) omitted as obsolete");
              };
          }

          if ( dataSet.containsProperty("-2001") ) {
            dataSet.removeProperty("-2001");
            changed = true;
            changeSeq = true;
            if ( Verbose ) {System.out.println("   name(-2001) omitted as obsolete");
              };
          }
        }

        // keep only the first true -10101 value
        //
        if ( dataSet.containsProperty("-10101") ) {
          // This cast needs -10101 stored as a Boolean, the form readDataFile gives it.
          obj = (Boolean)dataSet.getProperty("-10101");

          if ( ((((Boolean)obj).booleanValue() == true) &&
                (availPanes == false)) ) {
            availPanes = true;
          } else {
            dataSet.removeProperty("-10101");
            changed = true;
            changeSeq = true;
            if ( Verbose ) {System.out.println("   name(-10101) value("+
                obj.toString()+") omitted for value, haveDefault="+availPanes);
                };
          }
        }

        if ( Verbose && (changeSeq || 
                 !dataElements.hasMoreElements()) && (KeyCount - k) > 1 ) {
          System.out.println("");
        }
      }

      // determine if empty workspace group
      //
      if ( dataSequence.size() == 0 ) {
        objectIO(decomposeKey(KeyFileStrs[k], RequestType), 
                                     2,   // delete
                                     decomposeKey(KeyFileStrs[k], ObjectType), 
                                     decomposeKey(KeyFileStrs[k], ObjectId), 
                                     dataSequence);
        changed = false;
      }

      // write the DataList if changed
      //
      if ( changed ) {
        objectIO(decomposeKey(KeyFileStrs[k], RequestType), 
                                     1,   // update
                                     decomposeKey(KeyFileStrs[k], ObjectType), 
                                     decomposeKey(KeyFileStrs[k], ObjectId), 
                                     dataSequence);
      }

    } else {
      System.out.println("workspace group("+KeyFileStrs[k]+
                            ") could not be read(1) ... Exiting");
      ok = false;
    }
  }

  if ( Verbose ) {System.out.println(" fixUpPresentation("+
                          ok+")" );System.out.println("");}

  return ( ok );
}

/**
*  Copies the data in the OM records to the workspaces specified.
*  <p>
*  @return boolean returns true for correct processing
*/

private static boolean mergePresentation()
{
  boolean ok = true;                 // Java error flag
  String keyStr;                     // (could use list key)
  PBasedList baseRec;                // a recap record
  PBasedSequence dataSequence;       // old existing data sequence
  PropertySet dataSet;               // property set of data to process
  PBasedList DataList;               // master workspace group record
  Enumeration dataRecordElements;
  Enumeration dataElements;
  int k = 0;                         // sequence index
  PropertySet mergeSet;              // merge property set
  PropertySet propSet;

  if ( Verbose ) {System.out.println(" mergePresentation()");}

  // The data records are scanned in full once for each key, so the work is KeyCount times the
  // number of records.
  for (k=0; k<KeyCount && ok; k++) {
    dataRecordElements = DataRecords.elements();

    while (dataRecordElements.hasMoreElements() && ok) {
      baseRec = (PBasedList)dataRecordElements.nextElement();

      if ( (baseRec != null) && 
           (baseRec.size() != 0) ) {
          
        keyStr = (String)baseRec.getProperty("FullKey");
        // A data record merges into a group key when its full key is a prefix of that key (same
        // length or shorter), so one data record can merge into several keys.
        if ( (keyStr.length() <= 
        KeyFileStrs[k].length()) && 
             KeyFileStrs[k].startsWith(keyStr) ) {
          if ( Verbose ) {System.out.println(
                    "  Key("+KeyFileStrs[k]+") key("+keyStr+") merged");}
          baseRec.putProperty("Merged", new Boolean(true));

          DataList = new PBasedList("WSGROUP", 
           "candle.fw.model.PBasedList");

          dataSequence = objectIO(
                             decomposeKey(KeyFileStrs[k], RequestType), 
                             0,   // read
                             decomposeKey(KeyFileStrs[k], ObjectType), 
                             decomposeKey(KeyFileStrs[k], ObjectId), 
                             DataList);

          if (dataSequence!= null ) {

            // remove existing -10101 values when the data supplies one
            //
            int counter = 0;
            mergeSet = new PropertySet();
            mergeSet.putProperty("-10101", new Boolean(true));

            // When the data supplies a true -10101, every true -10101 already on the stored group
            // is removed first, so the group keeps only the one from the data.
            if ( baseRec.findFirst(mergeSet) != null ) {
              counter = 1;
              propSet = (PropertySet)dataSequence.findFirst
                               (mergeSet);
              while (propSet != null) {
                String templateObj = 
                        propSet.getProperty("-10101").toString();
                propSet.removeProperty("-10101");
                if ( Verbose ) {
                  System.out.println("  ID("+
                 propSet.getProperty("-1020").toString()
                     +") TYPE("+
                 propSet.getProperty("-1021").toString()
                     +") NAME("+
                 propSet.getProperty("-1022").toString()
                     +")");
                  System.out.println("   name(-10101) value("+
                    templateObj+") omitted for update");
                };
                
                // The search repeats because each pass removes the property it matched. The loop
                // ends once no set with a true -10101 is left.
                propSet = (PropertySet)dataSequence.findFirst
                                 (mergeSet);
              }
            }

            // add new workspace group defs
            //
            mergeSet.removeProperty("-10101");
            dataElements = baseRec.elements();
            while (dataElements.hasMoreElements()) {
              dataSet = (PropertySet)dataElements.nextElement();

              mergeSet.putProperty("-1020", 
                           dataSet.getProperty("-1020"));
              mergeSet.putProperty("-1021", 
                           dataSet.getProperty("-1021"));

              boolean haveTypeName = isWorkspaceDefined(
                               (String)dataSet.getProperty("-1021"), 
                                dataSet.getProperty("-1020"));

              // A set not already in the group is added only if its workspace is listed in the
              // WSKEYFILE. An existing set is updated property by property when its workspace is
              // listed and removed from the group when it is not.
              if ( (propSet = (PropertySet)dataSequence.findFirst
                               (mergeSet)) == null) {
                if ( haveTypeName ) {
                  dataSequence.add(dataSet);
                  if (dataSet.containsProperty("-10101")) {counter = 1;};
                } else {
                  if ( Verbose ) {
                    System.out.println("  Workspace not added to WSGroup: "
                    +mergeSet);
                  }
                }
              } else if ( haveTypeName ) {
                Enumeration propertyElements = dataSet.propertyElements();
                while (propertyElements.hasMoreElements()) {
                  propSet.putPropertyElement
                      ((PropertyElement)propertyElements.nextElement());
                }
                if (propSet.containsProperty("-10101")) {counter = 1;};
              } else {
                dataSequence.remove(propSet);
                if ( Verbose ) {
                  System.out.println("  Workspace removed from WSGroup: "
                     +propSet);
                }
              }
            }

            objectIO(decomposeKey(KeyFileStrs[k], RequestType), 
                                 1,   // update
                                 decomposeKey(KeyFileStrs[k], ObjectType), 
                                 decomposeKey(KeyFileStrs[k], ObjectId), 
                                 dataSequence);

          } else {
            System.out.println("workspace group("+KeyFileStrs[k]+
                          ") could not be read(2) ... Exiting");
            ok = false;
          }
        }
      }
    }
  }

  // copy unmerged records to OM
  //
  dataRecordElements = DataRecords.elements();

  // Data records whose key matched no KEYFILE entry are written as new objects. Before that their
  // bookkeeping properties are stripped.
  while (dataRecordElements.hasMoreElements() && ok) {
    baseRec = (PBasedList)dataRecordElements.nextElement();

    if ( (baseRec != null) && 
         (baseRec.size() != 0) ) {
          
      keyStr = (String)baseRec.getProperty("FullKey");
      if ( ((Boolean)baseRec.getProperty("Merged")).booleanValue() 
             == false ) {
        if ( Verbose ) {System.out.println(
                  "  Key("+keyStr+") copied");}
        baseRec.removeProperty("-10101");
        baseRec.removeProperty("FullKey");
        baseRec.removeProperty("Merged");

        objectIO(decomposeKey(keyStr, RequestType), 
                                     1,   // update
                                     decomposeKey(keyStr, ObjectType), 
                                     decomposeKey(keyStr, ObjectId), 
                                     baseRec);
      }
    }
  }

  if ( Verbose ) {
    System.out.println(" mergePresentation("+ok+")" );
  }

  return ( ok );
}

/**
*  Reads from or writes to Object.
*  <p>
*  @param  requestType The request type
*  @param  operation The operation type 
*           (0 read, 1 update, 2 delete)
*  @param  objectType The OM type
*  @param  objectId The OM id
*  @param  object The PBased Sequence or List
*  <p>
*  @return PBasedSequence returns object sequence read from OM
*/

private static PBasedSequence objectIO(String requestType, int operation, 
                           String objectType, Object objectId, Object object) 
{
  PBasedSequence pSeq = null;
  PBasedRequest request;
  if ( Verbose ) {
    System.out.println("RequestType:               "+requestType);
    System.out.println("Operation:                 "+operation);
    System.out.println("Type:                      "+objectType);
    System.out.println("ID:                        "+objectId);
  }

  // When delay is set, each object request waits a quarter of a second.
  if ( delay ) {
    try { Thread.sleep(250L); } catch (Exception e) {};
  }

  try {
    request = new PBasedRequest
    (requestType, operation, objectType,objectId,QueryModelMgr.make());
    request.setObject(object);
    request.execute();

    // Only a read returns a sequence. Update and delete return null, and so does any failed
    // request, which callers take as "could not be read".
    if (operation == 0)
      pSeq = (PBasedSequence)request.getResult();

  } catch (InstantiationException e) {
    ObjectIOFailed = true;
    System.out.println("EXCEPTION: "+e.toString());
    System.out.println("EXCEPTION: Unable to instantiate QueryModelMgr;" + 
                                                      " object not processed");
    System.out.println("  <Request Type>: "+requestType.toString());
    System.out.println("  <Operation>:    "+operation);
    System.out.println("  <Object Type>:  "+objectType.toString());
    System.out.println("  <Object Id>:    "+objectId.toString());
    System.out.println("  <Object>:       "+object.toString());
  }
  catch (OperationException e) {
    ObjectIOFailed = true;
    System.out.println("EXCEPTION: "+e.toString());
    System.out.println("EXCEPTION: I/O operation unsuccessful;"+
                                 " object not processed");
    System.out.println("  <Request Type>: "+requestType.toString());
    System.out.println("  <Operation>:    "+operation);
    System.out.println("  <Object Type>:  "+objectType.toString());
    System.out.println("  <Object Id>:    "+objectId.toString());
    System.out.println("  <Object>:       "+object.toString());
  }
  catch (ClassCastException e) {
    ObjectIOFailed = true;
    System.out.println("EXCEPTION: "+e.toString());
    System.out.println("EXCEPTION: Unsupported RequestType");
    System.out.println("  <Request Type>: "+requestType.toString());
    System.out.println("  <Operation>:    "+operation);
    System.out.println("  <Object Type>:  "+objectType.toString());
    System.out.println("  <Object Id>:    "+objectId.toString());
    System.out.println("  <Object>:       "+object.toString());
  }
  catch(Exception e) {
    ObjectIOFailed = true;
    System.out.println("EXCEPTION: "+e.toString());
    System.out.println("EXCEPTION: Other exception; object not processed");
    System.out.println("  <Request Type>: "+requestType.toString());
    System.out.println("  <Operation>:    "+operation);
    System.out.println("  <Object Type>:  "+objectType.toString());
    System.out.println("  <Object Id>:    "+objectId.toString());
    System.out.println("  <Object>:       "+object.toString());
  }

  return( pSeq );
}

/**
*  Determines if a workspace is defined by finding the
*  object type and object name in the list read in
*  the readWSKeyFile() method.
*  <p>
*  @param  typeName the type name
*  @param  objectName the Object name
*
*  @return boolean returns true if workspace is defined
*/

private static boolean isWorkspaceDefined
    (String typeName, Object objectName)
{

  // The lookup key has the form WORKSPACE"type"name, the same layout as a WSKEYFILE line, so a
  // match needs the exact text.
  String searchStr = "WORKSPACE\"" + typeName + '\"' + 
          objectName.toString();

  return (WSKeyFileStrs.getProperty(searchStr) != null);
}

}

// End of File
