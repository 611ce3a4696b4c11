package candle;

import candle.fw.model.MutablePBased;
import candle.fw.model.OperationException;
import candle.fw.model.PBased;
import candle.fw.model.PBasedList;
import candle.fw.model.PBasedRequest;
import candle.fw.model.PBasedSequence;
import candle.fw.model.PropertySet;
import candle.fw.model.QueryModelMgr;
import candle.fw.util.CNPGlobalAppContext;
import candle.kjr.JR_AppContext;
import candle.kjr.trace.Client;

import com.objectspace.jgl.Sequence;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Enumeration;

//*****************************************************************************
//
// Title:       WorkspaceFix
// Description: Workspace Fix Utility - removes image icon properties from
//              workspaces and restores missing -2002 properties in the CNP
//              Server's presentation file
//
//*****************************************************************************

public class WorkspaceFix
{
  //***************************************************************************
  // PRIVATE STATIC VARIABLES
  //***************************************************************************
  private static boolean AnyInvalid         = false;
  private static boolean DoneOnce           = false;
  private static boolean Verbose            = false;
  private static boolean ObjectIOFailed     = false;

  /**
   * Action codes for WhatToDo; Unknown means no action option has been given yet.
   */
  private static final int Unknown          = 0,
                           Extract          = 1; // WhatToDo
  private static final int FixUAWorkspaces  = 2;

  /**
   * Field selectors passed to decomposeKey, in the order the fields appear within a key.
   */
  private static final int RequestType      = 0,   // request field pieces
                           ObjectType       = 1,
                           ObjectId         = 2;

  /**
   * Character codes: NewLine splits keys, and EndOfFile is the sentinel placed after the file
   * data.
   */
  private static final int NewLine          = 10,
                           EndOfFile        = 26;

  private static int       OptionCount      = 0,
                           WhatToDo         = Unknown;

  private static String    KeyFile          = "",
                           DataFile         = "",
              						 WsFile           = "",
                           CarriageReturn   = "\r";

  private static String[]  KeyFileStrs      = null,
              					   WsFileStrs      = null;

  private static int       KeyCount         = 0;

  private static PBasedList DataRecords     = null;       // report data records

  //***************************************************************************
  // MAIN LINE
  //***************************************************************************
  public static void main(String[] args) {

    // Set up JRunner
    //
    JR_AppContext.setApplet(null);
    CNPGlobalAppContext.make(false, null); // Application (not Applet)
    CNPGlobalAppContext.putProperty("USER", "");
    Client.initialize(null);

    System.out.println("");
    System.out.println("WorkspaceFix for CNP server presentation files");
    System.out.println("");

    // Examine run-time options
    //
    for (int i=0; i < args.length; i++) {
      // Every argument is checked before acting, so all invalid options are reported in one run.
      AnyInvalid |= matchArg(args[i]);
    }

    if (AnyInvalid || OptionCount == 0) {
      showOptions();
      System.exit(1);
    }

    // See if any main option (-Extract) specified
    //
    if (WhatToDo == Unknown) {
      System.out.println("An action option, -Extract is required ... Exiting");
      System.exit(2);
    }

    // Check to see if any input file names specified
    //
    if ((KeyFile.length() == 0) || (DataFile.length() == 0)) {
      // Make sure that the message displays only once
      //
      if (DoneOnce && (OptionCount <= 1)) {
        System.exit(3);
      }

      if ((KeyFile.length() == 0) && (DataFile.length() != 0)) {
        System.out.println("KEYFILE= name not specified ... Exiting");
      }

      if ((KeyFile.length() != 0) && (DataFile.length() == 0)) {
        System.out.println("DATAFILE= name not specified ... Exiting");
      }

      if ((KeyFile.length() == 0) && (DataFile.length() == 0)) {
        System.out.println("Neither KEYFILE= name nor DATAFILE= name " +
                           "specified ... Exiting");
      }

      System.exit(3);
    }

    // Read in list of keys from the file
    //
    KeyFileStrs = readKeyFile(KeyFile);

    if (KeyFileStrs == null) { // Does not return valid data
      System.exit(4);
    }

    // Process the keys in the file
    //
    if (WhatToDo == Extract) { // user asked to gather keys in for file
      if (!extractKeys()) {    // go get them if possible
        System.exit(5);
      }

    } else if (WhatToDo == FixUAWorkspaces) {

      // Read in list of workspace ids from the file
      //
      WsFileStrs = readKeyFile(WsFile);

      if (WsFileStrs == null) { // Does not return valid data
        System.exit(5);
      }

      if (!fixUAWorkspaces()) {    // go get them if possible
        System.exit(5);
      }
    }

    System.exit(0);              // end it all
  }

  //***************************************************************************
  // ROUTINE: matchArg
  //
  // DESCRIPTION: Match a command or proof the run time syntax
  //
  // NOTES:       The legal abbreviations for an option are specified.
  //
  // RETURNS:     true == invalid, false == valid
  //***************************************************************************
  private static boolean matchArg(String arg) {
    // Every argument is counted, valid or not; main uses a zero count to show usage when no
    // arguments were given.
    OptionCount++;                           // note valid look option

    // Matching is case insensitive; the file name itself is taken from the original arg so its
    // case is kept.
    String testStr = arg.toUpperCase();      // get upper case and fix to eval

    String extract = "-EXTRACT",             // get the options and minimums
           logfile = "-LOGFILE",
           verbose = "-VERBOSE",
           fixuaws = "-FIXUAWS";

    boolean invalid = false;                 // valid until proven otherwise

    // Any prefix of at least two characters is accepted, so "-E" through "-EXTRACT" all select
    // Extract; prefixes are tested before the file options, so "-D" without "=" falls to the
    // invalid branch.
    if ((testStr.length() > 1) &&            // Extract: "-EXTRACT"
        (testStr.length() <= extract.length()) &&
        extract.startsWith(testStr)) {
      if (WhatToDo == Unknown) {
        WhatToDo = Extract;
      }

      else {
        System.out.println("Only one action option is " +
                           "permitted ... Exiting");
        invalid = true;
      }
    }
    else if ((testStr.length() > 1) &&       // FixUAWS: "-FIXUAWS"
             (testStr.length() <= fixuaws.length()) &&
             fixuaws.startsWith(testStr)) {
      if (WhatToDo == Unknown) {
        WhatToDo = FixUAWorkspaces;
      }

      else {
        System.out.println("Only one action option is " +
                           "permitted ... Exiting");
        invalid = true;
      }
    }
    else if ((testStr.length() > 1) &&       // LogFile: "-LOGFILE"
             (testStr.length() <= logfile.length()) &&
             logfile.startsWith(testStr)) {
      // Redirects all later console output, including usage and error text, into the log file in
      // the current directory; if the file cannot be opened, output stays on the console.
      try {
        System.setOut(new PrintStream(
                      new FileOutputStream("WSError.LOG")));
      }
      catch( IOException oops ) {            // if can not open output
      }                                      // don't worry about it

      System.out.println("");                 // do log file messages
      System.out.println("WorkspaceFix for Java");
      System.out.println("");
    }

    // KeyFile: "-KEYFILE", "-KEYFIL", "-KEYFI", "-KEYF", "-KEY", "-KE", "-K"
    //
    else if (testStr.startsWith("-KEYFILE=") ||
             testStr.startsWith("-KEYFIL=") ||
             testStr.startsWith("-KEYFI=")  ||
             testStr.startsWith("-KEYF=")   ||
             testStr.startsWith("-KEY=")    ||
             testStr.startsWith("-KE=")     ||
             testStr.startsWith("-K=")) {

      // Make sure option specified only once
      //
      if (KeyFile.length() != 0) {
        System.out.println("Only one KEYFILE= option is permitted ... Exiting");
        invalid = true;
      }

      else {
        // The value after the first "=" is used; a second "=" stays part of the file name.
        KeyFile = arg.substring(1 + arg.indexOf("="));

        // Make sure option include something after =
        //
        if (KeyFile.length() == 0) {
          System.out.println("KEYFILE= option must include file " +
                             "name ... Exiting");
          invalid = true;
        }
      }
    }

    // DataFile: "-DATAFILE", "-DATAFIL", "-DATAFI", "-DATAF",
    //           "-DATA", "-DAT", "-DA", "-D"
    //
    else if (testStr.startsWith("-DATAFILE=") ||
             testStr.startsWith("-DATAFIL=") ||
             testStr.startsWith("-DATAFI=")  ||
             testStr.startsWith("-DATAF=")   ||
             testStr.startsWith("-DATA=")    ||
             testStr.startsWith("-DAT=")     ||
             testStr.startsWith("-DA=")      ||
             testStr.startsWith("-D=")) {

      // Make sure option specified only once
      //
      if (DataFile.length() != 0) {
        System.out.println("Only one DATAFILE= option is permitted" +
                           " ... Exiting");
        invalid = true;
      }

      else {
        DataFile = arg.substring(1 + arg.indexOf("="));

        // Make sure option include something after =
        //
        if (DataFile.length() == 0) {
          System.out.println("DATAFILE= option must include file " +
                             "name ... Exiting");
          invalid = true;
        }
      }
    }
    
    // WsFile: "-WSFILE", "-WSFIL", "-WSFI",
    //			 "-WSF", "-WS", "-W"
    //
    else if (testStr.startsWith("-WSFILE=") ||
             testStr.startsWith("-WSFIL=") ||
             testStr.startsWith("-WSFI=")  ||
             testStr.startsWith("-WSF=")   ||
             testStr.startsWith("-WS=")    ||
             testStr.startsWith("-W=")) {

      // Make sure option specified only once
      //
      if (WsFile.length() != 0) {
        System.out.println("Only one WSFILE= option is permitted" +
                           " ... Exiting");
        invalid = true;
      }

      else {
        WsFile = arg.substring(1 + arg.indexOf("="));

        // Make sure option include something after =
        //
        if (WsFile.length() == 0) {
          System.out.println("WsYFILE= option must include file " +
                             "name ... Exiting");
          invalid = true;
        }
      }
    } 

    else if (testStr.equals("-?")) { // -? must display options
      showOptions();                 // in case of error so show it
    }

    else if ((testStr.length() > 1) && // VERBOSE: "-VERBOSE" all times
             (testStr.length() <= verbose.length()) &&
             verbose.startsWith(testStr)) {
      Verbose = true;
    }

    else {                           // not valid anything
      System.out.println("Invalid option (" + arg + ") ... Exiting");
      invalid = true;
    }
    return(invalid);
  }

  //***************************************************************************
  // ROUTINE: showOptions
  //
  // DESCRIPTION: Display valid options in case of errors
  //***************************************************************************
  private static void showOptions() {
    // DoneOnce keeps usage from printing twice when "-?" and an error both ask for it; main also
    // reads it to skip the missing file message.
    if (!DoneOnce) {                // do not display multiple times
      DoneOnce = true;              // note that has been done

      if (AnyInvalid) {             // reminder if any error messages
        System.out.println("");
      }

      System.out.println("WorkspaceFix, WORKSPACE record Fix Utility");
      System.out.println("");
      System.out.println("Usage:    WorkspaceFix -Extract -Keyfile=file -Datafile=file [option]");
      System.out.println("");
      System.out.println("");
      System.out.println("          -Keyfile   Text file with list of keys to be processed");
      System.out.println("                     (e.g. -KEYFILE=C:\\KeyList.TXT)");
      System.out.println("                     The key file is generated with the KFwCTWSGroupListkeys");
      System.out.println("                     utility");
      System.out.println("");
      System.out.println("          -Datafile  Text file to contain data for -Extract");
      System.out.println("                      (e.g. -DATAFILE=C:\\DataList.TXT)");
      System.out.println("");
      System.out.println("Options:  -?         Generate this display");
      System.out.println("          -Verbose   List significant processing");
    }
  }

  //***************************************************************************
  // ROUTINE: readKeyFile
  //
  // DESCRIPTION: Read key list file.  Each key is expected to be separated
  //              by new lines
  //
  // NOTES:       Each key has the form requestType"objectType"objectId
  //
  // RETURNS:     string array with key found in file
  //***************************************************************************
  private static String [] readKeyFile(String infile) {
    // Any failure leaves keystrs null, which main treats as fatal; the returned array can still
    // contain empty strings.
    boolean NoProblem     = true;

    String [] keystrs     = null;

    File testfile         = new File(infile);

    FileReader readfile   = null;

    if (Verbose) {
      System.out.println(" readKeyFile()");
    }

    // The message names KEYFILE= even when this routine reads the WSFILE= list.
    if (!testfile.exists() || !testfile.isFile()) {
      System.out.println(
        "KEYFILE= name or directory does not exist ... Exiting");
      NoProblem = false;
    }

    if (NoProblem && !testfile.canRead()) {
      System.out.println("KEYFILE= can not be read ... Exiting");
      NoProblem = false;
    }

    if (NoProblem) {                 // continue if no errors
      try {
        readfile = new FileReader(testfile);

        int idx = 0,
            keyNum = 0,
            readstart = 0;

        // Allow for even last if "-1" end byte
        int fsize = (int)testfile.length(); // size of the file
        // One spare slot past the file data holds the EndOfFile sentinel, so the parsing loops can
        // test filechars[idx] without running off the array; fsize is the byte length, which
        // equals the char count only for single-byte encodings.
        char [] filechars = new char[1 + fsize];

        filechars[fsize] = (char) EndOfFile; // mark as "-1" end

        while (idx < fsize) {        // swallow file in as one operation
          // read() may return fewer chars than asked, so the loop advances idx by the count read
          // until fsize chars are in; if read returns -1 first, fsize is cut to the chars read and
          // the sentinel moved there.
          int got = readfile.read(filechars, idx, fsize - idx);
          if (got < 0) {
            fsize = idx;
            filechars[fsize] = (char) EndOfFile;
          } else {
            idx += got;
          }
        }

        // Keys are counted by newlines, plus a final key with no trailing newline after an earlier
        // newline; e.g. "a\nb" gives keyNum 2 and array size 2, while "a" alone gives keyNum 0.
        for (idx=0; idx<fsize; idx++) { // count how many keys are in file
          if ((filechars[idx] == NewLine) || ((idx == fsize - 1) && (keyNum > 0))) {
            keyNum++;
          }
        }

        // A file with text but no newline at all is rejected here as having no valid data.
        if (keyNum == 0) {           // some data?
          System.out.println("KEYFILE= does not have valid data ... Exiting");
          NoProblem = false;

        } else {

          // Parse the file data into input seperated by new lines
          //
          keystrs = new String[keyNum]; // new array of keys

          int i       = 0;
          idx         = 0;

          // Parsing stops at the sentinel, so an unterminated last line is reached only through
          // the EndOfFile check, never by a newline.
          while ((readstart < fsize) && (filechars[idx] != EndOfFile)) {
            while ((filechars[idx] != NewLine) &&
                   (filechars[idx] != EndOfFile)) { // look for next end
              idx++;
            }

            // Each key is the text from readstart up to, not including, the newline or sentinel; a
            // blank line yields an empty key.
            keystrs[i] = new String(filechars, readstart,
                                    idx-readstart); // save a new string
            //
            // Another way of getting the file on different OS platforms
            //
            if (keystrs[i].endsWith(CarriageReturn)) {
              keystrs[i] = keystrs[i].substring(0,keystrs[i].length() - 1);
            }
            if (Verbose) {
              System.out.println("  Key (" + keystrs[i] + ")");
            }

            // Stepping past the separator keeps the next key from starting on the newline itself.
            idx++;                   // move to next char after
            readstart = idx;         // note where we start looking
            i++;                     // get new location to use in array
          }
        }
      }

      catch (IOException bad) {      // Any problems with file?
        System.out.println("KEYFILE= could not be read ... Exiting");
        NoProblem = false;

      }
      finally {
        try {                        // Close file
          if (readfile != null) {
            readfile.close();
          }
        }
        catch( IOException ignore ) {
        }
      }
    }

    if (Verbose) {
      System.out.println(" readKeyFile(" + NoProblem + ")");
      System.out.println("");
    }
    return(keystrs);
  }

  //***************************************************************************
  // ROUTINE: extractKeys
  //
  // DESCRIPTION: Read each workspace and remove its image icon properties
  //
  // RETURNS:     false, if a problem; else true
  //***************************************************************************
  private static boolean extractKeys() {

	String errFile = "WorkspaceFix.log";
    
    boolean NoProblem     = true;
    	String key;
	    
	    boolean update = false;
    
    File testfile         = new File(DataFile);
	File error			  = new File(errFile);
    FileWriter truncfile  = null;
	FileWriter err		  = null;

    if (Verbose) {
      System.out.println(" extractKeys()");
    }

    PropertySet requestData = null;

    try {
    	
    	// FileWriter truncates the data file at once, so an earlier data file is emptied even when
    	// the run succeeds and nothing is written to it.
    	truncfile = new FileWriter(testfile);
    	err		  = new FileWriter(error);

        for (int i=0; i<KeyFileStrs.length; i++) {         	
        
 
            // The list only gives the server a container type for the read; a fresh one is used
            // per key.
            PBasedList xList = new PBasedList("WORKSPACE", "candle.fw.model.PBasedList");
            requestData = objectIO(decomposeKey(KeyFileStrs[i], RequestType),
                                   0, // read
                                   decomposeKey(KeyFileStrs[i], ObjectType),
                                   decomposeKey(KeyFileStrs[i], ObjectId),
                                   xList);
                                   
          // A null or empty result means the read failed or found nothing, and the key is skipped
          // with no update.
          if ((requestData != null) && (requestData.propertyCount() != 0)) {          
          
          // Output ID to console
          	System.out.println("ID: " + requestData.getProperty("-1020"));
          	// The walk goes sequence -13010, then each element's -1026 sequence, then each of
          	// those elements' -1031 property set; any missing level is skipped.
          	Sequence item = (Sequence)requestData.getProperty("-13010");
          		if (item != null)
				{	Enumeration e = item.elements();
						while (e.hasMoreElements()) {
							Sequence curr = (Sequence)((PBased)e.nextElement()).getProperty("-1026");
							if (curr != null)
							{
							    Enumeration f = curr.elements();
							    	while (f.hasMoreElements())
							    	{
							    		MutablePBased g = (MutablePBased)((PBased)f.nextElement()).getProperty("-1031");
							    	
							    		
							       if (g != null)
									{							    		
										// Properties are removed while their names are being
										// enumerated; whether this enumeration tolerates that
										// depends on the property set class.
										Enumeration h = g.propertyNames();
											while (h.hasMoreElements())
											{
												key = (String)h.nextElement();
												// Every property whose name ends in _ICON is removed
												// from the -1031 set.
												if (key.endsWith("_ICON")){
													g.removeProperty(key);
													err.write("ImageIcon:"+ key + " removed from:" + KeyFileStrs[i]);
								                    err.write(NewLine);
								                    update = true;
												}
											} // end of while loop
										
									}//end of if g != null	    		
								} // end of while loop
							}//end if curr != null
						}//end while loop
			
			// Update presentationLayer file if ImageIcons were removed.
			if (update) {
		        // Operation 1 writes the changed object back; objectIO returns null for updates,
		        // so requestData is only a placeholder afterward.
		        requestData =
		          objectIO(decomposeKey(KeyFileStrs[i], RequestType),
		                   1, // update
		                   decomposeKey(KeyFileStrs[i], ObjectType),	                     
		                   decomposeKey(KeyFileStrs[i], ObjectId),	                      
		                   requestData);
            }
			}//end if item != null
          }//end requestdata !=null  
        } 	// end for loop 
	  }   // end try loop

    catch (Exception e) {
      	    // If opening the data file itself threw, truncfile is null here and this write throws
      	    // an uncaught NullPointerException.
      	    try
				{
					truncfile.write("************* Please make sure CNP server is running ************");
		    		truncfile.write ("Error running workspaceFix: Please check Datafile");
		    		truncfile.write(e.toString());
					truncfile.write(NewLine);
							
				} 
				catch (IOException exceptn)
				{
					System.out.println("I/O Exception writing to datafile:" + exceptn);			
				}
        		
      	NoProblem = false;
    }
    finally {
		try
		{
			// err is closed only inside this check; if the data file opened but the log did not,
			// err.close() is called on null.
			if (truncfile != null) 
        	{
         		truncfile.close();
         		err.close();
         	}
		}
		catch( IOException ex ) 
		{
			System.out.println("Exception closing fileinput stream:" + ex);
		}        	
    }
    
   if (ObjectIOFailed) {
     NoProblem = false;
   }
   if (NoProblem)
   {
   	   System.out.println("WorkspaceFix Complete");
   }
   else
   {
   	   System.out.println("WorkspaceFix Error - Please check workspacefix.log");
   }
   return(NoProblem);
  }
   
  //***************************************************************************
  // ROUTINE: fixUAWorkspaces
  //
  // DESCRIPTION: Add a missing -2002 property to the listed workspaces
  //
  // RETURNS:     false, if a problem; else true
  //***************************************************************************
  private static boolean fixUAWorkspaces() {
     
     if (Verbose) {
      System.out.println(" fixUAWorkspaces()");
    }
	boolean NoProblem     = true;
    
    File testfile         = new File(DataFile);
	String errFile = "WorkspaceFix.log";
	File error			  = new File(errFile);
    FileWriter truncfile  = null;
	FileWriter err		  = null;
	
	// Only the third field of each workspace list line is kept, so those lines must use the full
	// key form; a line without two quotes adds an empty id.
	ArrayList list = new ArrayList();
	
	for (int i=0; i<WsFileStrs.length; i++) {   
		
		list.add(decomposeKey(WsFileStrs[i], ObjectId));
	
	}
    
    try {
    	
    	truncfile = new FileWriter(testfile);
    	err		  = new FileWriter(error);
    	
        for (int i=0; i<KeyFileStrs.length; i++) {  // Thru w/workspace keys
        	
			boolean modified = false; 
	
		    PBasedList xList = new PBasedList("WSGROUP", "candle.fw.model.PBasedList");
		    
	        if (Verbose) {
		    	System.out.println ("  Key(" + KeyFileStrs[i] + ")");
		    }
	          
		    // The read result is cast to a sequence of property sets; a request type that returns
		    // another shape is caught in objectSequenceIO and gives null.
		    PBasedSequence requestData =
		          objectSequenceIO(decomposeKey(KeyFileStrs[i], RequestType),
		                   0, // read
		                   decomposeKey(KeyFileStrs[i], ObjectType),
		                   decomposeKey(KeyFileStrs[i], ObjectId),
		                   xList);
		      
          if (requestData  != null) 
          {
			// Enumerator loop for workspace information
 			Enumeration e = requestData.elements();
 			
			while (e.hasMoreElements()) 
			{
				PropertySet curr =  (PropertySet)(e.nextElement());	
				String currProperty = (String)curr.getProperty("-1020");	
						
				// Only workspaces whose -1020 id is in the list are changed, and an existing -2002
				// value is never replaced.
				if (!list.contains(currProperty)) { // workspace not in list
					// do nothing
				} else if (!curr.containsProperty("-2002")) {// does not contain 2002
						if (Verbose) {
							System.out.println("    Adding REQUEST_OBJECT_TYPE property...");
						}
						curr.putProperty("-2002", "REPORT");
						modified = true;
				}   	
			}

			// The group is written back once, after all of its workspaces are checked, and only if
			// at least one got a property.
			if (modified) {
				requestData =
				objectSequenceIO(decomposeKey(KeyFileStrs[i], RequestType),
							1, // update
							decomposeKey(KeyFileStrs[i], ObjectType),	                     
							decomposeKey(KeyFileStrs[i], ObjectId),	                      
							requestData);
			}
	  }//end of "if" check	      	
	} // end of for loop check
}// end of try block
catch (Exception e)
{
  	    try
		{
		truncfile.write("************* Please make sure CNP server is running ************");
		truncfile.write ("Error running workspaceFix: Please check Datafile");
		truncfile.write(e.toString());
		truncfile.write(NewLine);
							
		} 
		catch (IOException exceptn)
		{
		System.out.println("I/O Exception writing to datafile:" + exceptn);			
		}
    		
		NoProblem = false;
}
finally {
		try
		{
			if (truncfile != null) 
			{
			     truncfile.close();
			     err.close();
				 }
		}
		catch( IOException ex ) 
		{
			System.out.println("Exception closing fileinput stream:" + ex);
		}        	
}
// Read or update failures inside objectSequenceIO are printed and set ObjectIOFailed, so they fail the
// action.
if (ObjectIOFailed) {
  NoProblem = false;
}
return (NoProblem);
  }




  //***************************************************************************
  // ROUTINE: decomposeKey
  //
  // DESCRIPTION: Decompose key into its constituent fields
  //
  // NOTES:       The fields are requestType, objectType, and objectId
  //              (specified in that order).
  //
  // RETURNS:     Decomposed key
  //***************************************************************************
  private static String decomposeKey(String key, int item) {
    String requestType = "",
           objectType  = "",
           objectId    = "",
           returnStr   = "";

    // The separator is a double quote; a key has the form
    // requestType"objectType"objectId.
    int    firstQuote  =  key.indexOf('"'), // look for first "
           secondQuote = -1;

    // Missing fields come back as empty strings rather than null, e.g. "A" gives requestType "A"
    // with empty objectType and objectId.
    if (firstQuote == -1) {                 // just one piece (not " to sep)
      requestType = key;                    //
    }
    else {                                  // at least has type and name
      requestType = key.substring(0, firstQuote);

      secondQuote = key.indexOf('"', firstQuote+1); // another " exist

      if (secondQuote == -1) {
        objectType = key.substring(firstQuote+1);
      }
      else {
        // Only the first two quotes split fields, so "R"T"id"x" gives objectId id"x, keeping any
        // later quotes.
        objectType = key.substring(firstQuote+1, secondQuote);
        objectId   = key.substring(secondQuote+1);
      }
    }

    // An item value other than the three field constants returns an empty string.
    if (item == RequestType) {
      returnStr = requestType;
    }
    else if (item == ObjectType) {
      returnStr = objectType;
    }
    else if (item == ObjectId) {
      returnStr = objectId;
    }

    return(returnStr);
  }

  //***************************************************************************
  // ROUTINE: objectIO
  //
  // DESCRIPTION: Read or update an object through the CNP server.
  //
  // NOTES:       Several exceptions are identified. Currently, once identified
  //              an exception a message is displayed and ObjectIOFailed is
  //              set, which fails the action
  //
  // RETURNS:     the object read, or null on update or error
  //***************************************************************************
  private static PropertySet objectIO(String requestType,
                                      int operation,
                                      String objectType,
                                      Object objectId,
                                      Object object) {

    PropertySet result = null;

    try {
      PBasedRequest req = new PBasedRequest(requestType, operation,
                                             objectType, objectId,
                                             QueryModelMgr.make());
      req.setObject(object);
      req.execute();

      // Operation 0 reads and returns the result; any other operation returns null even on
      // success.
      if (operation == 0) { // read
        result = (PropertySet)req.getResult();
      }
    }
    catch (InstantiationException ie) {
      ObjectIOFailed = true;
      System.out.println("EXCEPTION: " + ie.toString());
      System.out.println("EXCEPTION: Unable to instantiate QueryModelMgr; object not processed");
      System.out.println("  <Request Type>: " + requestType.toString());
      System.out.println("  <Operation>:    " + operation);
      System.out.println("  <Object Type>:  " + objectType.toString());
      System.out.println("  <Object Id>:    " + objectId.toString());
      // These messages call toString on the arguments, so a null object or id throws from inside
      // the handler.
      System.out.println("  <Object>:       " + object.toString());
    }
    catch (OperationException oe) {
      ObjectIOFailed = true;
      System.out.println("EXCEPTION: " + oe.toString());
      System.out.println("EXCEPTION: I/O operation unsuccessful; object not processed");
      System.out.println("  <Request Type>: " + requestType.toString());
      System.out.println("  <Operation>:    " + operation);
      System.out.println("  <Object Type>:  " + objectType.toString());
      System.out.println("  <Object Id>:    " + objectId.toString());
      System.out.println("  <Object>:       " + object.toString());
    }

    return result;
  }
  
  private static PBasedSequence objectSequenceIO(String requestType,
                                      int operation,
                                      String objectType,
                                      Object objectId,
                                      Object object) {

	if (Verbose) {
	      System.out.println("RequestType:               " + requestType);
	      System.out.println("Operation:                 " + operation);
	      System.out.println("Type:                      " + objectType);
	      System.out.println("ID:                        " + objectId);
    }

    PBasedSequence result = null;
	try {
    // A short pause before each server request paces the calls; an interrupt during the pause is
    // ignored.
    Thread.sleep(250);
	} catch (Exception e) {}

    try {

      PBasedRequest req = new PBasedRequest(requestType, operation,
                                             objectType, objectId,
                                             QueryModelMgr.make());
      req.setObject(object);
      req.execute();

      if (operation == 0) { // read
        result = (PBasedSequence)req.getResult();
      }
    }
    catch (InstantiationException ie) {
      ObjectIOFailed = true;
      System.out.println("EXCEPTION: " + ie.toString());
      System.out.println("EXCEPTION: Unable to instantiate QueryModelMgr; object not processed");
      System.out.println("  <Request Type>: " + requestType.toString());
      System.out.println("  <Operation>:    " + operation);
      System.out.println("  <Object Type>:  " + objectType.toString());
      System.out.println("  <Object Id>:    " + objectId.toString());
      System.out.println("  <Object>:       " + object.toString());
    }
    catch (OperationException oe) {
      ObjectIOFailed = true;
      System.out.println("EXCEPTION: " + oe.toString());
      System.out.println("EXCEPTION: I/O operation unsuccessful; object not processed");
      System.out.println("  <Request Type>: " + requestType.toString());
      System.out.println("  <Operation>:    " + operation);
      System.out.println("  <Object Type>:  " + objectType.toString());
      System.out.println("  <Object Id>:    " + objectId.toString());
      System.out.println("  <Object>:       " + object.toString());
    }
    catch (ClassCastException e) {
      ObjectIOFailed = true;
      System.out.println("EXCEPTION: " + e.toString());
      System.out.println("EXCEPTION: Unsupported RequestType");
      System.out.println("  <Request Type>: " + requestType.toString());
      System.out.println("  <Operation>:    " + operation);
      System.out.println("  <Object Type>:  " + objectType.toString());
      System.out.println("  <Object Id>:    " + objectId.toString());
      System.out.println("  <Object>:       " + object.toString());
    }
    catch (Exception e) {
      ObjectIOFailed = true;
      System.out.println("EXCEPTION: " + e.toString());
      System.out.println("EXCEPTION: Other exception; object not processed");
      System.out.println("  <Request Type>: " + requestType.toString());
      System.out.println("  <Operation>:    " + operation);
      System.out.println("  <Object Type>:  " + objectType.toString());
      System.out.println("  <Object Id>:    " + objectId.toString());
      System.out.println("  <Object>:       " + object.toString());
    }

    return result;
  }
 
  
}
