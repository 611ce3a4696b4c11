package com.ibm.eNetwork.ECL.tn3270;
import com.ibm.eNetwork.ECL.ECLPS;
import com.ibm.eNetwork.ECL.ECLPSGraphicsServices;
import com.ibm.eNetwork.ECL.event.ECLPSEvent;

import java.lang.reflect.Method;

/**
 * The 3270 presentation space.
 */
public class PS3270 extends ECLPS
{
	private boolean  Ą;
	private boolean  Ĉ;
	private char     ĉ     = (char)0;
	private short    č;
	private short[]  Ď;
	private boolean  Ĕ;
	private boolean ĕ = false;

	private boolean graphics;                     // graphics enable or not

	ECLPSGraphicsServices Ě;
	Class           ě;
	private boolean ĝ= false;
	private boolean Ğ= false;
	private int     ğ= 0;

	protected void processDispSOSI() 
	{
		// Returning before the super call means non-DBCS sessions skip the base handling and get
		// no event.
		if(DBCSsession == false) return;

		super.processDispSOSI();

		if (č == 0) 
		{
			Ņ( (Ď) [ 0] ,true);

			// A start of zero is handled separately because the wrap formula would give an end of
			// Size-1 instead of Size.
			if( (Ď) [ 0] == 0) 
			{
				ņ (0, Size, true); 
			} 
			else 
			{
				// The end is one position before the start, wrapping around the buffer. With Size
				// 1920 and Ď[0]=5 the end is 4.
				ņ( (Ď) [ 0],
							(  (Ď)[ 0] - 1 + Size) % Size, true);
			}

		} 
		else if (č > 0) 
		{
			// Each of the č+1 entries in Ď is paired with the next one, and the last wraps to the
			// first. For č=2 the pairs are (Ď[0],Ď[1]), (Ď[1],Ď[2]) and (Ď[2],Ď[0]).
			for (int i = 0; i <= č; i++) 
			{
				Ņ( (Ď) [ i] ,true);
				ņ( (Ď) [ i],
							(Ď) [ (i + 1) % (č + 1)], true);
			}

		} 
		else if (č < 0) 
		{
			// A negative č clears the whole buffer from 0 to Size with false.
			Ņ(0, false);
			ņ(0, Size, false);
		}

		// A single event is sent only after every range has been updated.
		dispatcher.dispatchEvent( new ECLPSEvent(this));
	}

	protected void processAltView() 
	{
		if(DBCSsession == false) return;

		super.processAltView();

		if (č == 0) 
		{
			Ņ((Ď) [ 0],true);

			if( (Ď)[ 0] == 0) 
			{ 
				ņ(0,Size,true); 
			} 
			else 
			{
				ņ( (Ď) [ 0],
							(  (Ď)[ 0] - 1 + Size) % Size, true);
			}
		} 
		else if (č > 0) 
		{
			// Same pairing as in processDispSOSI: each entry goes to the next, and the last wraps
			// to the first.
			for (int i = 0; i <= č; i++) 
			{    
				Ņ( (Ď) [ i],true);
				ņ( (Ď) [ i],
							(Ď) [ (i + 1) % (č + 1)],true);
			}
		} 
		else if (č < 0) 
		{
			Ņ(0, false);
			ņ(0, Size, false);
		}

		dispatcher.dispatchEvent(new ECLPSEvent(this));
	}

	protected void processHostPrintKeys(int hostAttr) 
	{
	            // nothing to do here
	}

	// returns the graphics services

	public ECLPSGraphicsServices GetPSGraphicsServices() 
	{
		return Ě;
	}

	protected void mousePressed(char[] fcode) 
	{
		// While ĝ is set through Ň, mouse presses are dropped and nothing is sent.
		if (ĝ)
			return;

		aDS.sendMouseAid(0x7d, fcode, cursorSBA); 
	}

	protected void setCharacterSize(int width, int height) 
	{
		// An unchanged size returns early, which also skips the reflective call.
		if (sx == width && sy == height)
			return;

		super.setCharacterSize(width, height);

		if (graphics && Ě != null) 
		{
			try 
			{
				Class[] types = {int.class, int.class};
				// The method is looked up by name at run time. A failure is only printed, and the
				// base size set above stays in effect.
				Method method = ě.getMethod("setCharacterSize", types);
				Object[] args = {new Integer(width), new Integer(height)};
				method.invoke(Ě, args);
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
			}
		}
	}

	protected int[] getQueryCharacterSize() 
	{
		if (graphics && Ě != null) 
		{
			try 
			{
				// If the reflective call fails, the local size below is returned instead.
				return (int[]) ě.getMethod("getQueryCharacterSize", (Class[]) null).invoke(Ě, (Object[]) null);
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
			}
		}

		int[] size = new int[2];

		// An sx of 0 means no size has been set yet.
		if (sx == 0) 
		{
			// default cell size when none has been set
			if (DBCSsession) 
			{
				size[0] = 10;
				size[1] = 19;
			} 
			else 
			{
				size[0] = 6;
				size[1] = 12;
			}
		} 
		else 
		{
			size[0] = sx;
			size[1] = sy;
		}

		return size;
	}

	protected void setGraphicsCursor(boolean bGraphicsCursor, int mode) 
	{
		this.bGraphicsCursor = bGraphicsCursor;
		this.ğ = mode;

		// OIA mode 49 is on only when the graphics cursor is enabled with mode 1. Every other
		// combination turns it off.
		if (bGraphicsCursor && mode == 1)
			session.GetOIA().setMode(49, true);
		else
			session.GetOIA().setMode(49, false);

		// Enabling the graphics cursor always clears Ğ. Disabling it leaves Ğ unchanged.
		if (this.bGraphicsCursor)
			Ğ = false;
	}

	void Ň(boolean locked) 
	{
		this.ĝ = locked;
	}

	protected void setAttributeForDBCSWrite() {
	// The character attribute and character set are zeroed before ĉ is applied.
	currCA = (short) 0x00;
	currCharSet = (short) 0x00;
	ĉ(currCA,true);
	}
        
    protected void initSFEAttribute() 
	{
		currFA= (short) 0x40;
		currEFA= (short) 0x00;

		if(DBCSsession) 
		{
			Ď(currSBA, false);
			Ą= false;
			Ĉ= false;

			// The 0x200 bit at the current address is cleared. The modulo keeps the index inside
			// the buffer.
			if((DBCSPlane[currSBA % Size] & (short) 0x200) > (short) 0)
				DBCSPlane[currSBA % Size] &= ~ (short) 0x200;
		} 
		else 
		{
			// The character set is reset only when Ĕ is false.
			if ( !Ĕ ) currCharSet = (short) 0x00;
		}

		Ń(currSBA, currEFA, false, true);
	}

	protected boolean processWordTab(final boolean forward) 
	{
		return super.processWordTab(forward);
	}

	protected boolean processWordTabInField(final boolean forward) 
	{
		int oStart= this.cursorSBA;
		int oInField= getFieldPos(this.cursorSBA);
		boolean inInputField= false;
		boolean startOnSpace= false;
		boolean firstTab= true;
		int bound;

		if(!IsProtected(oInField))
			inInputField= true;

		if(isDisplayedAsSpace(this.cursorSBA))
			startOnSpace= true;

		bound= 0;

		while (processWordTab(forward)) 
		{
			int oNextF= getFieldPos(this.cursorSBA);

			// The first forward tab out of the starting input field gets special handling. Later
			// tabs, backward tabs and tabs starting outside an input field skip it.
			if (firstTab & forward & inInputField) 
			{
				// first forward tab left the starting input field: try the position after its end
				if (!startOnSpace && (IsProtected(oNextF) || getFieldPos(this.cursorSBA) != oInField
						|| this.cursorSBA < oStart)) 
				{
					int oTabbed= this.cursorSBA;
					this.cursorSBA= oStart;

					// The position just past the end of the starting field wraps to the buffer
					// start. With Size 1920 an end of 1919 gives 0.
					int oAfterEnd= (ĕ(this.cursorSBA) + 1) % Size;

					if (!IsProtected(oAfterEnd)) 
					{
						this.cursorSBA= oAfterEnd;
						return true;
					}

					// The position after the field is protected, so the cursor goes back to where
					// the tab landed.
					this.cursorSBA= oTabbed;
				}
			} 
			else 
			{
				firstTab= false;
			}

			if (!IsProtected(oNextF))
				return true;

			// This caps the loop at Size+1 tabs so it ends when no unprotected field is ever
			// reached.
			bound++;
			if (bound > Size)
				break;
		}

		// On failure the cursor is always put back at its starting position.
		this.cursorSBA= oStart;
		return false;
	}


	protected boolean processDeleteWord(int oInfieldStart, int oStart, int bound )
	{
		boolean retval;

		retval= false;
		// This returns true when Ĭ succeeds and beeps otherwise.
		if(Ĭ(oInfieldStart, true)) 
		{
			retval= true;
		} 
		else 
		{
				errorBeep();
		}

		return retval;
	}

	public boolean isDBCSMixField() 
	{
		int field;

		field= getFieldPos(this.cursorSBA);

		// A value of -1 means there is no field at the cursor, so it cannot be a mixed field.
		if(field == -1) 
		{
			return false;
		}

		return Ļ(field);
        }

	public int getFieldPosition() 
	{
		return getFieldPos(this.cursorSBA);
	}

	public boolean isDBCSCA(int byt) 
	{
		short[] caplane = new short[this.GetSize()];
		caplane = getCharAttrBuffer();

		// This is true only when the attribute at that position is exactly 0x40.
		if (caplane[(short)byt] == (short)0x40)
		    return true;
		return false;
	}

	// maps a Unicode character to its APL code, 0x6f when there is none
	protected char map_to_apl(int unicode) 
	{
		char    retval= (char) 0x6f;

		switch(unicode) 
		{
		case ' ': 
			retval= (char) 0x40;
			break;
		case '(': 
			retval= (char) 0xc1;
			break;
		case '[': 
			retval= (char) 0xad;
			break;
		case ']': 
			retval= (char) 0xbd;
			break;
		case '^': 
			retval= (char) 0x71;
			break;
		case '{': 
			retval= (char) 0xc0;
			break;
		case '|': 
			retval= (char) 0x85;
			break;
		case '}': 
			retval= (char) 0xd0;
			break;
		case 0x00a7: 
			retval= (char) 0xc8;
			break;
		case 0x00a8: 
			retval= (char) 0x72;
			break;
		case 0x00af: 
			retval= (char) 0xa0;
			break;
		case 0x00b0: 
			retval= (char) 0xa1;
			break;
		case 0x00b1: 
			retval= (char) 0x9e;
			break;
		case 0x00b2: 
			retval= (char) 0xf2;
			break;
		case 0x00b3: 
			retval= (char) 0xf3;
			break;
		case 0x00b6: 
			retval= (char) 0xd8;
			break;
		case 0x00b9: 
			retval= (char) 0xf1;
			break;
		case 0x00d7: 
			retval= (char) 0xb6;
			break;
		case 0x00f7: 
			retval= (char) 0xb8;
			break;
		case 0x025b: 
			retval= (char) 0xb1;
			break;
		case 0x2022: 
			retval= (char) 0xa3;
			break;
		case 0x2070: 
			retval= (char) 0xf0;
			break;
		case 0x2074: 
			retval= (char) 0xf4;
			break;
		case 0x2075: 
			retval= (char) 0xf5;
			break;
		case 0x2076: 
			retval= (char) 0xf6;
			break;
		case 0x2077: 
			retval= (char) 0xf7;
			break;
		case 0x2078: 
			retval= (char) 0xf8;
			break;
		case 0x2079: 
			retval= (char) 0xf9;
			break;
		case 0x207a: 
			retval= (char) 0xc2;
			break;
		case 0x207b: 
			retval= (char) 0xd2;
			break;
		case 0x207e: 
			retval= (char) 0xd1;
			break;
		case 0x2081: 
			retval= (char) 0xe1;
			break;
		case 0x2082: 
			retval= (char) 0xe2;
			break;
		case 0x2083: 
			retval= (char) 0xe3;
			break;
		case 0x2206: 
			retval= (char) 0xbb;
			break;
		case 0x2207: 
			retval= (char) 0xba;
			break;
		case 0x2218: 
			retval= (char) 0xaf;
			break;
		case 0x2223: 
			retval= (char) 0xbf;
			break;
		case 0x2228: 
			retval= (char) 0x78;
			break;
		case 0x2229: 
			retval= (char) 0xaa;
			break;
		case 0x222a: 
			retval= (char) 0xab;
			break;
		case 0x2235: 
			retval= (char) 0xec;
			break;
		case 0x2260: 
			retval= (char) 0xbe;
			break;
		case 0x2261: 
			retval= (char) 0xe0;
			break;
		case 0x2264: 
			retval= (char) 0x8c;
			break;
		case 0x2265: 
			retval= (char) 0xae;
			break;
		case 0x2282: 
			retval= (char) 0x9b;
			break;
		case 0x2283: 
			retval= (char) 0x9a;
			break;
		case 0x2296: 
			retval= (char) 0xed;
			break;
		case 0x22a2: 
			retval= (char) 0x76;
			break;
		case 0x22a3: 
			retval= (char) 0x77;
			break;
		case 0x22a4: 
			retval= (char) 0xbc;
			break;
		case 0x22a5: 
			retval= (char) 0xac;
			break;
		case 0x2308: 
			retval= (char) 0x8d;
			break;
		case 0x230a: 
			retval= (char) 0x8e;
			break;
		case 0x2311: 
			retval= (char) 0x9c;
			break;
		case 0x231c: 
			retval= (char) 0xc5;
			break;
		case 0x231d: 
			retval= (char) 0xd5;
			break;
		case 0x231e: 
			retval= (char) 0xc4;
			break;
		case 0x231f: 
			retval= (char) 0xd4;
			break;
		case 0x2336: 
			retval= (char) 0xda;
			break;
		case 0x2337: 
			retval= (char) 0xcc;
			break;
		case 0x2339: 
			retval= (char) 0xee;
			break;
		case 0x233b: 
			retval= (char) 0x73;
			break;
		case 0x233d: 
			retval= (char) 0xcd;
			break;
		case 0x233f: 
			retval= (char) 0xea;
			break;
		case 0x2340: 
			retval= (char) 0xeb;
			break;
		case 0x2342: 
			retval= (char) 0xce;
			break;
		case 0x2349: 
			retval= (char) 0xcf;
			break;
		case 0x234b: 
			retval= (char) 0xdd;
			break;
		case 0x234e: 
			retval= (char) 0xfe;
			break;
		case 0x2352: 
			retval= (char) 0xdc;
			break;
		case 0x2355: 
			retval= (char) 0xef;
			break;
		case 0x2359: 
			retval= (char) 0xfc;
			break;
		case 0x235d: 
			retval= (char) 0xdf;
			break;
		case 0x235e: 
			retval= (char) 0xde;
			break;
		case 0x235f: 
			retval= (char) 0xfd;
			break;
		case 0x236b: 
			retval= (char) 0xfb;
			break;
		case 0x2371: 
			retval= (char) 0xcb;
			break;
		case 0x2372: 
			retval= (char) 0xca;
			break;
		case 0x2373: 
			retval= (char) 0xb2;
			break;
		case 0x2374: 
			retval= (char) 0xb3;
			break;
		case 0x2375: 
			retval= (char) 0xb4;
			break;
		case 0x2377: 
			retval= (char) 0x75;
			break;
		case 0x2378: 
			retval= (char) 0x74;
			break;
		case 0x237a: 
			retval= (char) 0xb0;
			break;
		case 0x2500: 
			retval= (char) 0xa2;
			break;
		case 0x251c: 
			retval= (char) 0xc6;
			break;
		case 0x2524: 
			retval= (char) 0xd6;
			break;
		case 0x252c: 
			retval= (char) 0xd7;
			break;
		case 0x2534: 
			retval= (char) 0xc7;
			break;
		case 0x253c: 
			retval= (char) 0xd3;
			break;
		case 0x2580: 
			retval= (char) 0x93;
			break;
		case 0x2584: 
			retval= (char) 0x94;
			break;
		case 0x2588: 
			retval= (char) 0x95;
			break;
		case 0x258c: 
			retval= (char) 0x91;
			break;
		case 0x2590: 
			retval= (char) 0x92;
			break;
		case 0x25a0: 
			retval= (char) 0xc3;
			break;
		case 0x25af: 
			retval= (char) 0x90;
			break;
		case 0x25ca: 
			retval= (char) 0x70;
			break;
		case 0xf889: 
			retval= (char) 0xb7;
			break;
		case 0xf88a: 
			retval= (char) 0x8b;
			break;
		case 0xf88b: 
			retval= (char) 0x8a;
			break;
		case 0xf88c: 
			retval= (char) 0x8f;
			break;
		case 0xf88d: 
			retval= (char) 0x9f;
			break;
		case 0xf88e: 
			retval= (char) 0xdb;
			break;
		case 0xf88f: 
			retval= (char) 0x80;
			break;
		case 0xf890: 
			retval= (char) 0x9d;
			break;
		case 0xf8bf: 
			retval= (char) 0x69;
			break;
		case 0xf8c1: 
			retval= (char) 0x68;
			break;
		case 0xf8c3: 
			retval= (char) 0x67;
			break;
		case 0xf8c5: 
			retval= (char) 0x66;
			break;
		case 0xf8c7: 
			retval= (char) 0x65;
			break;
		case 0xf8c9: 
			retval= (char) 0x64;
			break;
		case 0xf8cb: 
			retval= (char) 0x63;
			break;
		case 0xf8cd: 
			retval= (char) 0x62;
			break;
		case 0xf8cf: 
			retval= (char) 0x59;
			break;
		case 0xf8d1: 
			retval= (char) 0x58;
			break;
		case 0xf8d3: 
			retval= (char) 0x57;
			break;
		case 0xf8d5: 
			retval= (char) 0x56;
			break;
		case 0xf8d7: 
			retval= (char) 0x55;
			break;
		case 0xf8d9: 
			retval= (char) 0x54;
			break;
		case 0xf8db: 
			retval= (char) 0x53;
			break;
		case 0xf8dd: 
			retval= (char) 0x52;
			break;
		case 0xf8df: 
			retval= (char) 0x51;
			break;
		case 0xf8e1: 
			retval= (char) 0x49;
			break;
		case 0xf8e3: 
			retval= (char) 0x48;
			break;
		case 0xf8e5: 
			retval= (char) 0x47;
			break;
		case 0xf8e7: 
			retval= (char) 0x46;
			break;
		case 0xf8e9: 
			retval= (char) 0x45;
			break;
		case 0xf8eb: 
			retval= (char) 0x44;
			break;
		case 0xf8ed: 
			retval= (char) 0x43;
			break;
		case 0xf8ef: 
			retval= (char) 0x42;
			break;
		case 0xf8f1: 
			retval= (char) 0x41;
			break;
		}

		return  retval;
	}
}
