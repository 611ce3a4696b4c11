package com.ibm.eNetwork.ECL;

import com.ibm.eNetwork.ECL.screenreco.ECLSDAttrib;
import com.ibm.eNetwork.ECL.screenreco.ECLSDBlock;
import com.ibm.eNetwork.ECL.screenreco.ECLSDBlockString;
import com.ibm.eNetwork.ECL.screenreco.ECLSDCursor;
import com.ibm.eNetwork.ECL.screenreco.ECLSDCustom;
import com.ibm.eNetwork.ECL.screenreco.ECLSDFields;
import com.ibm.eNetwork.ECL.screenreco.ECLSDInputFields;
import com.ibm.eNetwork.ECL.screenreco.ECLSDOIA;
import com.ibm.eNetwork.ECL.screenreco.ECLSDString;
import com.ibm.eNetwork.ECL.screenreco.ECLScreenDescriptor;
import com.ibm.xml.b2b.hod.B2BNanoParserBase;

import java.util.Hashtable;
import java.util.Vector;

/**
 * This class is an instance of an XML Parser built on Nano Parser API
 */
 
class ECLScreenDesc$XmlDocParser extends B2BNanoParserBase 
{

    /**
     * Block state: between the start and end of a "block" tag, "string" tags are gathered into
     * blockStrings instead of becoming separate descriptors.
     */
    boolean inBlock;
    Vector  blockStrings;
    ECLSDBlock currentBlock;

	/**
	 * Description, if invoked during a startTag event, indicates that subsequent tags are ones that we care about.
	 */
    boolean               inDescription;
	/**
	 * The screen description being filled in; descriptors, the line count and the uselogic
	 * settings are all written there.
	 */
	private final ECLScreenDesc screenDesc;
    	

    ECLScreenDesc$XmlDocParser(ECLScreenDesc parentThis)
     {
        super();
        screenDesc=parentThis;
        inBlock = false;
        blockStrings = null;
        currentBlock = null;
        inDescription = false;
     }

    protected void warning(String msg)
     {
        System.out.println("#### Warning:  "+msg);
		Thread.dumpStack();
     }

    protected void error(String msg)
     {
        // Records the line where the error happened so the parse failure can be located.
        screenDesc.mLC = this.getLineNumber();
        System.out.println("#### Error:  "+msg);
		Thread.dumpStack();
     }

    protected void fatalError(String msg)
     {
	 screenDesc.mLC = this.getLineNumber();
	 System.out.println("#### Fatal Error:  "+msg);
	 Thread.dumpStack();
     }

    public void parse(String xmlString)
     {
        // Reset on every parse, so tags before a "description" tag are ignored even when the
        // parser is reused.
        inDescription = false;
        super.parse(xmlString);
     }

	public void startElement(String tag, Hashtable atts)
	{
		if(tag.equalsIgnoreCase("description"))
			inDescription = true;
		 
		// A uselogic attribute on any tag replaces the stored clause; a parse failure stores count
		// -1 and a null clause.
		String uselogic = (String) atts.get("uselogic");
		 
		if (uselogic != null) {
			try {
				ClauseParser mParse = ClauseParser.getClauseParser();
				Clause[] pClause = new Clause[1];
				int[] pErr = new int[1];
				mParse.setClause(uselogic, pClause, pErr);
				ECLScreenDesc.setUseLogicCount(screenDesc, pErr[0]);
				ECLScreenDesc.setUseLogicClause(screenDesc, pClause[0]);
			} catch (ParseException pe) {
				ECLScreenDesc.setUseLogicCount(screenDesc, -1);
				ECLScreenDesc.setUseLogicClause(screenDesc, null);
			} catch (TokenMgrError te) {
				ECLScreenDesc.setUseLogicCount(screenDesc, -1);
				ECLScreenDesc.setUseLogicClause(screenDesc, null);
			}
		}

	    if (inDescription) {
		    ECLScreenDescriptor sd = null;

		    if (inBlock)   // strings that are part of a block
		     {
		        if(tag.equalsIgnoreCase("string"))
		         {
		            ECLSDBlockString tmp = new ECLSDBlockString();
		            tmp.Create(atts);
		            blockStrings.addElement(tmp);
				 }
		     }
		    else   // main tags
		     {
		        if(tag.equalsIgnoreCase("attrib"))
		            sd = new ECLSDAttrib();
		        else if(tag.equalsIgnoreCase("oia"))
		            sd = new ECLSDOIA();
		        else if(tag.equalsIgnoreCase("string"))
		            sd = new ECLSDString();
		        else if(tag.equalsIgnoreCase("block"))
		         {
		            // Block tags use ECLSDBlock directly and also start collecting strings; the
		            // strings are set on the block when it closes.
		            sd = currentBlock = new ECLSDBlock();
		            blockStrings = new Vector();
		            inBlock = true;
				 }
		        else if(tag.equalsIgnoreCase("customreco"))
		         {
		            sd = new ECLSDCustom();
				 }
		        else if(tag.equalsIgnoreCase("cursor"))
		         {
		            sd = new ECLSDCursor();
				 }
		        else if(tag.equalsIgnoreCase("numfields"))
		         {
		            sd = new ECLSDFields();
				 }
		        else if(tag.equalsIgnoreCase("numinputfields"))
		         {
		            sd = new ECLSDInputFields();
				 }
		     }

		    // Tags that are not recognised produce no descriptor and are skipped.
		    if (sd != null) {
		        sd.Create(atts);
		        screenDesc.AddDescriptor(sd);
			}
		}
	}   

	protected void endElement(String tag) 
	{

		// Ending tags are matched case-sensitively, while starting tags are matched ignoring case.
		if(tag.equals("block")) 
		{
			String[] sa = new String[blockStrings.size()];
			for(int i=0; i< blockStrings.size() ; i++) 
			{
				ECLSDBlockString blkStr = (ECLSDBlockString)(blockStrings.elementAt(i));
				sa[i] = blkStr.GetString();
			}
		    currentBlock.SetStrings(sa);
			inBlock = false;
			currentBlock = null;
			blockStrings = null;
		}

		else if(tag.equals("description"))
		  {
		      // Uselogic stays valid only when its count is positive, its clause parsed, and at
		      // least that many descriptors were added; otherwise it is reset to none.
		      if(ECLScreenDesc.getUseLogicCount(screenDesc) > 0 && ECLScreenDesc.getUseLogicClause(screenDesc) != null )
		      {
			  if(screenDesc.descriptors.size() < ECLScreenDesc.getUseLogicCount(screenDesc))
			  {
			      ECLScreenDesc.setUseLogicCount(screenDesc, -1);  // reset uselogic to "none"
			      ECLScreenDesc.setUseLogicClause(screenDesc, null);
			      ECLScreenDesc.setUseLogicValid(screenDesc, false);
			}
		    
			  else ECLScreenDesc.setUseLogicValid(screenDesc, true);
		      } 
		      else {
			      ECLScreenDesc.setUseLogicCount(screenDesc, -1);  // reset uselogic to "none"
			      ECLScreenDesc.setUseLogicClause(screenDesc, null);
			      ECLScreenDesc.setUseLogicValid(screenDesc, false);
		      }
		  } 
	}

}
