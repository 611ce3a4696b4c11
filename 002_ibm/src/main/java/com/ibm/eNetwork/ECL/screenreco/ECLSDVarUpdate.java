/*
 * Adapts a MacroVarUpdate, which holds a variable name and value, to the screen-descriptor
 * interface so that a variable can be set during screen recognition. Name, value, formatting and
 * parsing are all delegated to the wrapped object. SetVariables and associateWithMacro pass the
 * variable tables to both this descriptor and the wrapped update. Update gives the wrapped update
 * the presentation space and then runs it.
 */
package com.ibm.eNetwork.ECL.screenreco;

import com.ibm.eNetwork.ECL.ECLPS;
import com.ibm.eNetwork.ECL.macrovariable.MacroComments;
import com.ibm.eNetwork.ECL.macrovariable.MacroVarUpdate;
import com.ibm.eNetwork.ECL.macrovariable.MacroVariables;
import com.ibm.eNetwork.ECL.macrovariable.intf.MacroEvaluableIntf;

import java.util.Hashtable;
import java.util.Vector;

public class ECLSDVarUpdate extends ECLScreenDescriptor {

   private MacroVarUpdate varUpdate;

   public ECLSDVarUpdate() {

       super();

       varUpdate = new MacroVarUpdate();
       varUpdate.setNLS( nls );
   }

   public ECLSDVarUpdate( String name, String value ) {

       super();

       varUpdate = new MacroVarUpdate();
       varUpdate.setName( name );
       varUpdate.setValue( value );
       // Passes the tables the base constructor left in macVars and chainedVars; SetVariables
       // later replaces them in both places.
       varUpdate.setVariables( macVars, chainedVars );
       varUpdate.setNLS( nls );
   }

   public void SetName( String name ) {

       varUpdate.setName( name );
   }

   public void SetValue( String val ) {

       varUpdate.setValue( val );
   }

   public void SetValue( MacroEvaluableIntf val ) {

       varUpdate.setValue( val );
   }

   public String GetName() {

       return( varUpdate.getName() );
   }

   public String GetValue() {

       return( varUpdate.getValue() );
   }

   public String GetType() {

       return( varUpdate.getType() );
   }

   private void setVarUpdate( MacroVarUpdate upd ) {
       varUpdate = upd;
   }

   /**
    * Keeps the base descriptor and the wrapped update pointing at the same variable tables.
    */
   public void SetVariables( MacroVariables vars, Vector chainedVars ) {

       super.SetVariables(vars, chainedVars);
       varUpdate.setVariables(vars, chainedVars);
   }

   public void SetVariables( MacroVariables vars ) {

      SetVariables( vars, null );
   }

   public void Update( ECLPS ps ) {

       // setPS comes first so that update runs against this ps.
       varUpdate.setPS( ps );
       varUpdate.update();
   }

   public void associateWithMacro( MacroVariables vars ) {

      this.macVars = vars;
      varUpdate.associateWithMacro( vars );
   }

   public String Format( int tabSize, boolean force ) {

      // Output comes wholly from the wrapped update; no base-class attributes are written here.
      return( varUpdate.Format( tabSize, force ) );
   }

   public Vector Create( Hashtable vec ) {

      // Parsing goes wholly to the wrapped update; the base Create is not called, so its
      // attributes are not read here.
      return( varUpdate.Create( vec ) );
   }

   public Object clone() {
       ECLSDVarUpdate newSDVarUpdate = new ECLSDVarUpdate();

       newSDVarUpdate.SetOptional( optional );
       newSDVarUpdate.SetMatch( match );
       newSDVarUpdate.SetInvertMatch( invert );
       newSDVarUpdate.SetVariables( macVars, chainedVars );
       if (macComments != null)
           newSDVarUpdate.SetComments( (MacroComments)macComments.clone() );
       // The clone gets its own MacroVarUpdate carrying the same name and value.
       newSDVarUpdate.SetName( GetName() );
       newSDVarUpdate.SetValue( GetValue() );

       return newSDVarUpdate;
   }

}
