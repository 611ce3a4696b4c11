/*
 * Describes a screen-recognition check for a piece of text, either at a fixed start position or
 * anywhere inside a rectangle, with optional case sensitivity and wrap. Each attribute is held as
 * a MacroEvaluableIntf, so it can be a literal or a macro expression. Typed setters wrap literals,
 * string setters parse text through createEvaluable, and getters return either the evaluated or
 * the raw form. Create fills the fields from a parsed attribute table and reports each problem
 * through SetError. Format writes the fields back as a string element, and clone copies them into
 * a fresh instance.
 */
package com.ibm.eNetwork.ECL.screenreco;

import com.ibm.eNetwork.ECL.VariableException;
import com.ibm.eNetwork.ECL.macrovariable.MacroComments;
import com.ibm.eNetwork.ECL.macrovariable.MacroValueBoolean;
import com.ibm.eNetwork.ECL.macrovariable.MacroValueInteger;
import com.ibm.eNetwork.ECL.macrovariable.MacroValueString;
import com.ibm.eNetwork.ECL.macrovariable.MacroVariables;
import com.ibm.eNetwork.ECL.macrovariable.intf.MacroEvaluableIntf;

import java.util.Hashtable;
import java.util.Vector;

public class ECLSDString extends ECLScreenDescriptor {

   /**
    * Format writes erow and ecol only for STRING_INRECT; an absolute search is described by its
    * start row and column alone.
    */
   public static final int STRING_ABSOLUTE = 1;
   public static final int STRING_INRECT   = 2;

   private int stringType;
   private MacroEvaluableIntf row;
   private MacroEvaluableIntf col;
   private MacroEvaluableIntf erow;
   private MacroEvaluableIntf ecol;
   private MacroEvaluableIntf value;
   private MacroEvaluableIntf caseSense;
   private MacroEvaluableIntf wrap;

   /**
    * getFormatAsString maps this back to the name of one of the ECLSD_STR_* constants below.
    */
   private int mFormat;

   protected static final int ECLSD_STR_ONLYVALUE = 3003;
   protected static final int ECLSD_STR_SROW      = 3004;
   protected static final int ECLSD_STR_SROWCOL   = 3005;
   protected static final int ECLSD_STR_SALL      = 3006;
   protected static final int ECLSD_STR_EROW      = 3007;
   protected static final int ECLSD_STR_EROWCOL   = 3008;
   protected static final int ECLSD_STR_EALL      = 3009;



   /**
    * Defaults to a rectangle search from 1,1 to -1,-1, which isWholeScreen treats as the whole
    * screen, with an empty value and both case sensitivity and wrap off.
    */
   public ECLSDString() {
       stringType = STRING_INRECT;
       caseSense = new MacroValueBoolean(false);
       row = new MacroValueInteger(1);
       col = new MacroValueInteger(1);
       erow = new MacroValueInteger(-1);
       ecol = new MacroValueInteger(-1);
       value = new MacroValueString("");
       wrap = new MacroValueBoolean(false);
   }

   /**
    * For an absolute search erow and ecol get -1, but Format never writes them because the type is
    * not STRING_INRECT; the text goes through createEvaluable, so it may hold an expression.
    */
   public ECLSDString( String str, int row, int col, boolean cs, boolean optional ) {
       super(optional);
       stringType = STRING_ABSOLUTE;
       caseSense = new MacroValueBoolean(cs);
       this.row = new MacroValueInteger(row);
       this.col = new MacroValueInteger(col);
       value = createEvaluable( str, 0 );
       erow = new MacroValueInteger(-1);
       ecol = new MacroValueInteger(-1);
       wrap = new MacroValueBoolean(false);
   }

   /**
    * Same as the wrap variant below, with wrap fixed to false.
    */
   public ECLSDString( String str, int srow, int scol, int erow, int ecol, boolean cs, boolean optional ) {
       super(optional);
       stringType = STRING_INRECT;
       caseSense = new MacroValueBoolean(cs);
       row = new MacroValueInteger(srow);
       col = new MacroValueInteger(scol);
       this.erow = new MacroValueInteger(erow);
       this.ecol = new MacroValueInteger(ecol);
       value = createEvaluable( str, 0 );
       wrap = new MacroValueBoolean(false);
   }

   public ECLSDString( String str, int srow, int scol, int erow, int ecol, boolean cs, boolean optional, boolean wrap ) {
       super(optional);
       stringType = STRING_INRECT;
       caseSense = new MacroValueBoolean(cs);
       row = new MacroValueInteger(srow);
       col = new MacroValueInteger(scol);
       this.erow = new MacroValueInteger(erow);
       this.ecol = new MacroValueInteger(ecol);
       value = createEvaluable( str, 0 );
       this.wrap = new MacroValueBoolean(wrap);
   }

   /**
    * Builds the attribute text of the string element and passes it to the three-argument Format,
    * which adds the common part. Attributes left at their defaults are dropped: row and col when
    * their raw text is "0" or the search covers the whole screen, erow and ecol on the same test
    * and only for rectangles, and casesense and wrap when "false". For example, a default instance
    * with value "READY" gives only value="READY". With force=true every attribute is written
    * except erow and ecol of an absolute search.
    */
   public String Format( int tabSize, boolean force ) {
      String retStr = "<string ";

      if (value != null && value.toRawString().length() != 0 || force ) {
         retStr += "value=\""+ escapeChars(value.toRawString()) +"\" ";
      }

      if ((!row.toRawString().equals("0") && !isWholeScreen()) || force) {
         retStr += "row=\""+ row.toRawString()   +"\" ";
      }
      if ((!col.toRawString().equals("0") && !isWholeScreen()) || force) {
         retStr += "col=\""+ col.toRawString()      +"\" ";
      }

      if (stringType == STRING_INRECT) {
         if ((!erow.toRawString().equals("0") && !isWholeScreen()) || force) {
            retStr += "erow=\""+ erow.toRawString()   +"\" ";
         }
         if ((!ecol.toRawString().equals("0") && !isWholeScreen()) || force) {
            retStr += "ecol=\""+ ecol.toRawString()      +"\" ";
         }
      }

      if (!caseSense.toRawString().equals("false") || force) {
         retStr += "casesense=\""+ caseSense.toRawString()  +"\" ";
      }

      if (!wrap.toRawString().equals("false") || force) {
         retStr += "wrap=\""+ wrap.toRawString()    +"\" ";
      }

      return Format( tabSize, force, retStr );
   }

   public int GetStringType() {
       return( stringType );
   }

   public void SetStringType( int type ) {
       stringType = type;
   }
   /**
    * Evaluates the start row to an int; GetSRowRaw returns the unevaluated text, which is what
    * Format writes.
    */
   public int GetSRow() {
       return( row.toInteger() );
   }
   public String GetSRowRaw() {
       return( row.toRawString() );
   }
   public void SetSRow( int row ) {
       this.row = new MacroValueInteger(row);
   }
   /**
    * Stores the given object itself, not a copy; clone uses these setters, so a clone and its
    * source share the same evaluables.
    */
   public void SetSRow( MacroEvaluableIntf row )  {
       this.row = row;
   }
   /**
    * Parses the text through createEvaluable, so the row may be a macro expression rather than a
    * number.
    */
   public void SetSRow( String row )  {
       this.row = createEvaluable( row, 1 );
   }
   public int GetSCol() {
       return( col.toInteger() );
   }
   public String GetSColRaw() {
       return( col.toRawString() );
   }
   public void SetSCol( int col ) {
       this.col = new MacroValueInteger(col);
   }
   public void SetSCol( MacroEvaluableIntf col )  {
       this.col = col;
   }
   public void SetSCol( String col )  {
       this.col = createEvaluable( col, 1 );
   }
   public int GetERow() {
       return( erow.toInteger() );
   }
   public String GetERowRaw() {
       return( erow.toRawString() );
   }
   public void SetERow( int row ) {
       this.erow = new MacroValueInteger(row);
   }
   public void SetERow( MacroEvaluableIntf row )  {
       this.erow = row;
   }
   public void SetERow( String row )  {
       this.erow = createEvaluable( row, 1 );
   }
   public int GetECol() {
       return( ecol.toInteger() );
   }
   public String GetEColRaw() {
       return( ecol.toRawString() );
   }
   public void SetECol( int col ) {
       this.ecol = new MacroValueInteger(col);
   }
   public void SetECol( MacroEvaluableIntf col )  {
       this.ecol = col;
   }
   public void SetECol( String col )  {
       this.ecol = createEvaluable( col, 1 );
   }
   /**
    * Returns the evaluated text; GetStringRaw returns the text as written, including any
    * expression.
    */
   public String GetString() {
       return( value.toStr() );
   }
   public String GetStringRaw() {
       return( value.toRawString() );
   }
   public void SetString( String str )  {
      value = createEvaluable( str, 0 );
   }
   public void SetString( MacroEvaluableIntf str )  {
      value = str;
   }
   public boolean IsCaseSense() {
       return( caseSense.toBoolean() );
   }
   public String IsCaseSenseRaw() {
       return( caseSense.toRawString() );
   }
   public void SetCaseSense( boolean cs ) {
       caseSense = new MacroValueBoolean(cs);
   }
   public void SetCaseSense( MacroEvaluableIntf cs )  {
       caseSense = cs;
   }
   public void SetCaseSense( String cs )  {
       caseSense = createEvaluable( cs, 3 );
   }
   public boolean IsWrap() {
       return( wrap.toBoolean() );
   }
   public String IsWrapRaw() {
       return( wrap.toRawString() );
   }
   public void SetWrap( boolean wrap ) {
       this.wrap = new MacroValueBoolean(wrap);
   }
   public void SetWrap( MacroEvaluableIntf wrap )  {
       this.wrap = wrap;
   }
   public void SetWrap( String wrap )  {
       this.wrap = createEvaluable( wrap, 3 );
   }

   /**
    * Returns the matching constant's name for mFormat, or an empty string for any other value such
    * as 0.
    */
   protected String getFormatAsString() {
       if ( mFormat == ECLSD_STR_ONLYVALUE ) return( "ECLSD_STR_ONLYVALUE" );
       else if ( mFormat == ECLSD_STR_SROW ) return( "ECLSD_STR_SROW" );
            else if ( mFormat == ECLSD_STR_SROWCOL ) return( "ECLSD_STR_SROWCOL" );
                 else if ( mFormat == ECLSD_STR_SALL ) return( "ECLSD_STR_SALL" );
                      else if ( mFormat == ECLSD_STR_EROW ) return( "ECLSD_STR_EROW" );
                           else if ( mFormat == ECLSD_STR_EROWCOL ) return( "ECLSD_STR_EROWCOL" );
                                else if ( mFormat == ECLSD_STR_EALL ) return( "ECLSD_STR_EALL" );
                                     else return( "" );
   }

   protected int getFormat() {
       return mFormat;
   }

   /**
    * Fills the fields from a table of attribute strings and returns what the base Create returns.
    * An error never stops parsing: each one goes to SetError and the next attribute is still read.
    * The search type depends on which keys are present. A non-empty row with no erow gives
    * STRING_ABSOLUTE, and a present erow gives STRING_INRECT. With neither, the type stays
    * STRING_INRECT and keeps the coordinates the fields already held.
    */
   public Vector Create( Hashtable attrHash ) {

      // Set only by a non-empty row; it makes col required and, when erow is absent, selects an
      // absolute search.
      boolean strHasMinimalAttributes = false;
      boolean stringInRect = false;
      // Reset first so that a reused instance does not keep an earlier type.
      stringType = ECLSDString.STRING_INRECT;

      String val = (String)attrHash.get( "row" );
      if (val != null) {
          try {
             row = createEvaluable( val, 1 );
             // A literal row must parse as an integer here; an expression is not checked at this
             // point.
             if ( !row.isDynamic() ) {
                 try {
                     row.toInteger();
                 } catch(NumberFormatException e) {
                     SetError( nls.get("KEY_ERROR")+" -- "+nls.get("KEY_INVALID_PARM")+": <description> -> <string> -> row -> "+nls.get("KEY_MP_HOD_NFE") );
                 }
             }
          }catch( VariableException ve ) {
              SetError( nls.get("KEY_ERROR")+" -- "+nls.get("MACRO_VAR_INVALID_EXPRESSION")+
                        ": <description> -> <string> -> row -> "+ve.getMessage());
          }
          // An empty row is still parsed above but does not count as a given position.
          if (!val.equals("") )
             strHasMinimalAttributes = true;
      }

      val = (String)attrHash.get( "col" );
      if (val != null) {
          try {
             col = createEvaluable( val, 1 );
             if ( !col.isDynamic() ) {
                 try {
                     col.toInteger();
                 } catch(NumberFormatException e) {
                     SetError( nls.get("KEY_ERROR")+" -- "+nls.get("KEY_INVALID_PARM")+": <description> -> <string> -> col -> "+nls.get("KEY_MP_HOD_NFE") );
                 }
             }
          }catch( VariableException ve ) {
              SetError( nls.get("KEY_ERROR")+" -- "+nls.get("MACRO_VAR_INVALID_EXPRESSION")+
                        ": <description> -> <string> -> col -> "+ve.getMessage());
          }
      } else if (strHasMinimalAttributes) {
               // Reached only when col is absent but a non-empty row was given.
               SetError( nls.get("KEY_ERROR")+" -- "+nls.get("KEY_REQ_PARM")+": <description> -> <string> -> col");
             }

      val = (String)attrHash.get( "erow" );
      if (val != null) {
          try {
            erow = createEvaluable( val, 1 );
             if ( !erow.isDynamic() ) {
                 try {
                     erow.toInteger();
                 } catch(NumberFormatException e) {
                     SetError( nls.get("KEY_ERROR")+" -- "+nls.get("KEY_INVALID_PARM")+": <description> -> <string> -> erow -> "+nls.get("KEY_MP_HOD_NFE") );
                 }
             }
          }catch( VariableException ve ) {
              SetError( nls.get("KEY_ERROR")+" -- "+nls.get("MACRO_VAR_INVALID_EXPRESSION")+
                        ": <description> -> <string> -> erow -> "+ve.getMessage());
          }
          // A non-empty erow makes ecol required.
          if (!val.equals("") )
             stringInRect = true;

          // ecol is read only inside the erow branch, so an ecol given without erow is ignored.
          val = (String)attrHash.get( "ecol" );
          if (val != null) {
              try {
                ecol = createEvaluable( val, 1 );
              if ( !ecol.isDynamic() ) {
                 try {
                     ecol.toInteger();
                 } catch(NumberFormatException e) {
                     SetError( nls.get("KEY_ERROR")+" -- "+nls.get("KEY_INVALID_PARM")+": <description> -> <string> -> ecol -> "+nls.get("KEY_MP_HOD_NFE") );
                 }
              }
              }catch( VariableException ve ) {
                  SetError( nls.get("KEY_ERROR")+" -- "+nls.get("MACRO_VAR_INVALID_EXPRESSION")+
                            ": <description> -> <string> -> ecol -> "+ve.getMessage());
              }
              stringType = ECLSDString.STRING_INRECT;
          } else {
              // An empty erow with no ecol is accepted; only a non-empty erow makes a missing ecol
              // an error.
              if (stringInRect) {
                  SetError( nls.get("KEY_ERROR")+" -- "+nls.get("KEY_REQ_PARM")+": <description> -> <string> -> ecol");
              }
          }
      } else {
            if (strHasMinimalAttributes) {
                // Start position only, e.g. row="5" col="10" value="X" with no erow.
                stringType = ECLSDString.STRING_ABSOLUTE;
            }
     }

      val = (String)attrHash.get( "value" );
      if (val != null) {
          try {
              value = createEvaluable( val, 0);
          }catch( VariableException ve ) {
              SetError( nls.get("KEY_ERROR")+" -- "+nls.get("MACRO_VAR_INVALID_EXPRESSION")+
                        ": <description> -> <string> ->value -> "+ve.getMessage());
          }
      } else {
           // value is required in every case; when it is missing the error is reported and the
           // field keeps its earlier content.
           SetError( nls.get("KEY_ERROR")+" -- "+nls.get("KEY_REQ_PARM")+": <description> -> <string> -> value");
      }

      val = (String)attrHash.get( "casesense" );
      if (val != null) {
          try {
            caseSense = createEvaluable( val, 3 );
             if ( !caseSense.isDynamic() ) {
                 // A literal casesense must spell true or false in any letter case, so "TRUE"
                 // passes and "yes" is reported.
                 String _case = caseSense.toStr();
                 if ( !_case.equalsIgnoreCase( "true" ) && !_case.equalsIgnoreCase( "false" ) ) {
                     SetError( nls.get("KEY_ERROR")+" -- "+nls.get("KEY_INVALID_PARM")+": <description> -> <string> -> casesense -> "+nls.get("KEY_MP_HOD_TFE") );
                 }
             }
          }catch( VariableException ve ) {
              SetError( nls.get("KEY_ERROR")+" -- "+nls.get("MACRO_VAR_INVALID_EXPRESSION")+
                        ": <description> -> <string> -> casesense -> "+ve.getMessage());
          }
      }

      val = (String)attrHash.get( "wrap" );
      if (val != null) {
          try {
              wrap = createEvaluable( val, 3);
              if ( !wrap.isDynamic() ) {
                  // Same true/false rule as casesense.
                  String _case = wrap.toStr();
                  if ( !_case.equalsIgnoreCase( "true" ) && !_case.equalsIgnoreCase( "false" ) ) {
                      SetError( nls.get("KEY_ERROR")+" -- "+nls.get("KEY_INVALID_PARM")+": <description> -> <string> -> wrap -> "+nls.get("KEY_MP_HOD_TFE") );
                  }
              }
          }catch( VariableException ve ) {
              SetError( nls.get("KEY_ERROR")+" -- "+nls.get("MACRO_VAR_INVALID_EXPRESSION")+
                        ": <description> -> <string> -> wrap -> "+ve.getMessage());
          }
      }

      // The base class handles the attributes common to all descriptors.
      return( super.Create( attrHash ) );
   }

   /**
    * Re-parses each listed attribute from its own raw text through the string setters, so typed
    * literals are replaced by evaluables created from that text.
    */
   public void associateAttributes() {
       SetOptional( IsOptionalRaw() );
       SetInvertMatch( IsInvertMatchRaw() );
       SetSRow( GetSRowRaw() );
       SetSCol( GetSColRaw() );
       SetERow( GetERowRaw() );
       SetECol( GetEColRaw() );
       SetString ( GetStringRaw() );
       SetCaseSense( IsCaseSenseRaw() );
   }

   public void convertForVariables() {
       // Evaluates value now, passes the text through MacroVariables.doConvertForVars and stores
       // the result as a plain string, so any expression in value is replaced by its converted
       // text.
       value = new MacroValueString( MacroVariables.doConvertForVars(value.toStr()) );
   }

   /**
    * Copies the base state and this class's fields. Comments are cloned, while smartVars and every
    * evaluable are shared by reference, because the setters used here store objects as given.
    */
   public Object clone() {
       ECLSDString newSDString = new ECLSDString();

       newSDString.SetOptional( optional );
       newSDString.SetMatch( match );
       newSDString.SetInvertMatch( invert );
       newSDString.SetVariables( macVars, chainedVars );
       if (macComments != null)
         newSDString.SetComments( (MacroComments)macComments.clone() );
       newSDString.smartVars = smartVars;

       newSDString.SetStringType( stringType );
       newSDString.SetSRow( row );
       newSDString.SetSCol( col );
       newSDString.SetERow( erow );
       newSDString.SetECol( ecol );
       newSDString.SetString( value );
       newSDString.SetCaseSense( caseSense );
       newSDString.SetWrap( wrap );

       return newSDString;
   }

   // True when a rectangle search covers the default 1,1 to -1,-1 (the whole screen)
   private boolean isWholeScreen()  {
       boolean wholeScreen = false;

       // Compares raw text, so only the literal defaults match; the same bounds written as
       // expressions, or any absolute search, never count as the whole screen.
       if ((stringType == STRING_INRECT) && (row.toRawString().equals("1")) &&
           (col.toRawString().equals("1")) &&
           (erow.toRawString().equals("-1")) &&
           (ecol.toRawString().equals("-1")) ) {
           wholeScreen = true;
    }

       return(wholeScreen);
   }
}
