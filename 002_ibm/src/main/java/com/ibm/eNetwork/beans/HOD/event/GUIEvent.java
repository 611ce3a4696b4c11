package com.ibm.eNetwork.beans.HOD.event;

/**
 *  This class is passed in GUI events.
 */  
  
public class GUIEvent extends HODEvent
{   
   /**
    * Used to communicate to the listeners that an alternate cursor should be used. 
    */
   public static String ALTCSR = "[altcsr]";

   /**
    * Used to communicate to the listeners that the cut operation occurred. 
    */
   public static String CUT = "[cut]";

   /**
    * Used to communicate to the listeners that a cleared rectangle operation occurred. 
    */
   public static String CLEARRECT = "[clearrect]";

   /**
    * Used to communicate to the listeners that the copy rectangle operation using no row or column headers occurred.
    */
   public static String COPY = "[copy]";

   /**
    * Used to communicate to the listeners that the copy rectangle operation using row and column headers occurred.
    */
   public static String COPY_TABLE = "[copytable]";

   /**
    * Used to communicate to the listeners that the copy all of path operation occurred.
    */
   public static String COPYALL = "[copyall]";

   /**
    * Used to communicate to the listeners that the path append on copy operation occurred.
    */
   public static String COPYAPPEND = "[copyappend]";

   /**
    * Used to communicate to the listeners that a DBCS inpput operation occurred.
    */
   public static String DBCSINP = "[dbcsinp]";

   /**
    * Used to communicate to the listeners that a jump operation occurred.
    */
   public static String JUMP = "[jump]";

   /**
    * Used to communicate to the listeners that a paste operation occurred.
    */
   public static String PASTE = "[paste]";

   /**
    * Used to communicate to the listeners that the path paste on next operation occurred.
    */
   public static String PASTENEXT = "[pastenext]";

   /**
    * Used to communicate to the listeners that a rule operation occurred.
    */
   public static String RULE = "[rule]";

   /**
    * Used to communicate to the listeners that the select all operation occurred.
    */
   public static String SELECTALL = "[selectall]";

   /**
    * Used to communicate to the listeners that the start macro operation occurred.
    */
   public static String STARTMACRO = "[startmacro]";

   // These are the fields for the object.

   private String type;
   /**
    * The param and option fields are set only by the four-argument constructor. After the
    * two-argument constructor, param is null and option is false.
    */
   private String param;
   private boolean option;

   /** 
    * This constructor accepts only an object and type of event,
    * without extra fields such as <CODE>param</CODE>.
    * The type of the event passed into this
    * constructor can be one of the following:<br><br>
    *<CODE>ALTCSR</CODE><br><CODE>CUT</CODE><br><CODE>DBCSINP</CODE>
    *<br><CODE>JUMP</CODE><br><CODE>PASTE</CODE><br><CODE>RULE</CODE><br>
    *<CODE>SELECTALL</CODE><br><CODE>STARTMACRO</CODE>
    */

   public GUIEvent(Object source, String eventType)
   {
     // Call superclass with source parameter set.

     super(source);

     // Load the type field.

   type = eventType;

   // DONE, return control to the caller.
   return;
   }
   
   
   /**
    * This constructor accepts the parameters necessary to specify
    * an event including its parameter and option.
    * The possible types include:<br>
    * <CODE>CLEARRECT</CODE><br>
    * <CODE>COPY</CODE><br>
    * <CODE>COPY_TABLE</CODE><br>
    * <CODE>COPYALL</CODE><br>
    * <CODE>COPYAPPEND</CODE><br>
    * <CODE>PASTENEXT</CODE><br>
    */
    
   public GUIEvent(Object source, String eventType, String eventParam, boolean eventOption)
   {
     // Call superclass with source parameter set.

     super(source);

     // Load all fields.

   type = eventType;
     // The types that carry a param are CLEARRECT, COPY, COPY_TABLE, COPYALL, COPYAPPEND and
     // PASTENEXT. The meaning of param and option depends on the type.
     param = eventParam;
     option = eventOption;
   }   

  /**
    * Returns the string that indicates which GUI event occurred. The 
    * possible types include:<br>
    * <CODE>ALTCSR</CODE>;<br>
    * <CODE>CLEARRECT</CODE><br>
    * <CODE>CUT</CODE><br>
    * <CODE>COPY</CODE><br>
    * <CODE>COPY_TABLE</CODE><br>
    * <CODE>COPYALL</CODE><br>
    * <CODE>COPYAPPEND</CODE><br>
    * <CODE>DBCSINP</CODE><br>
    * <CODE>JUMP</CODE><br>
    * <CODE>PASTE</CODE><br>
    * <CODE>PASTENEXT</CODE><br>
    * <CODE>RULE</CODE><br>
    * <CODE>SELECTALL</CODE><br>
    * <CODE>STARTMACRO<br></CODE>
    * @return The string describing the GUI event is returned.
    */

  public String getType()
    {
      // Return the value in the type field to use.

      return type;
    }

  /** 
    * This method returns the parameter string for the event.
    */
   
  public String getParam()
  {
     // Returns null for events built with the two-argument constructor.
     return param;
  }

  /** 
    * This method returns the option for the event.
    */

  public boolean getOption()
  {
     // Returns false for events built with the two-argument constructor.
     return option;
  }
}
