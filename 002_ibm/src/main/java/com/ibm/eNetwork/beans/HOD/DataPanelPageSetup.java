package com.ibm.eNetwork.beans.HOD;

import com.ibm.eNetwork.HOD.HODJVMProperties;
import com.ibm.eNetwork.HOD.awt.AWTUtil;
import com.ibm.eNetwork.HOD.awt.HODDialog;
import com.ibm.eNetwork.HOD.common.gui.HRestrictedTextField;
import com.ibm.eNetwork.HOD.common.BaseEnvironment;
import com.ibm.eNetwork.HOD.common.CodePage;
import com.ibm.eNetwork.HOD.common.Environment;
import com.ibm.eNetwork.HOD.common.HODConstants;
import com.ibm.eNetwork.HOD.common.gui.HButton;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.reflect.Method;
import java.util.Properties;
import java.util.Vector;

/**
 *  This class will add the page setup objects to a data panel. It will also
 *  validate the contents of the objects once changed.
 */

public class DataPanelPageSetup extends DataPanel
                                implements PropertyChangeListener,
                                           ActionListener,
                                           HODConstants
{
   private boolean basicOnly = false;
   private static String messageGroup = "winprt";
   private DataChoice cpiChoice;
   private DataChoice lpiChoice;
   private DataText   maxLinesField;
   private DataText   maxCharsField;
   private DataText   faceNameField;
   private DataButton selectFontButton;
   private DataPanel  sessionPanel;
   private DataPanelHPrint printPanel;
   private boolean windows;
   private boolean arabicFace = false;

/**
 *  Add the page setup objects to the passed data panel using the passed
 *  environment.
 *@param  basicValue   flag to indicate a basic or advanced session
 *@param  environment  session object
 *@param  sessionPanel session bean
 */
   public DataPanelPageSetup(String basicValue, Environment environment,
                             DataPanel sessionPanel)
   {
      super(environment);
      // A null basicValue throws here; only "1" selects the basic set.
      basicOnly         = basicValue.equals("1");
      this.sessionPanel = sessionPanel;
      windows=BaseEnvironment.isWindows();
      addDataItems(environment);
      // A session panel that is given must be a DataPanelHPrintSession, because it is cast to
      // reach its host code page listener list.
      if (sessionPanel != null)
      {
         ((DataPanelHPrintSession)sessionPanel).
            getDataPanelConnection().addHostCodePagesListener(this);
      }
   }
/**
 *  Add the page setup objects to the passed data panel using the passed
 *  environment.
 *@param  basicValue   flag to indicate a basic or advanced session
 *@param  environment  session object
 *@param  printPanel   print dialog panel
 */
   public DataPanelPageSetup(String basicValue, Environment environment,
                             DataPanelHPrint printPanel)
   {
      // With no session panel, no host code page listener is registered.
      this(basicValue,environment,(DataPanelPageSetup) null);
      this.printPanel = printPanel;
   }
/**
 *  Replace the contents of the characters per inch
 *@param  list new pattern list
 */
   void setCpiChoices(Vector list)
   {
      cpiChoice.setVisible(false);
      cpiChoice.loadList(list.elements());
      cpiChoice.setVisible(true);
   }
/**
 *  Replace the contents of the lines per inch
 *@param  list new pattern list
 */
   void setLpiChoices(Vector list)
   {
      lpiChoice.setVisible(false);
      lpiChoice.loadList(list.elements());
      lpiChoice.setVisible(true);
   }
/**
 *  Printing to a PDF file fixes the face name: the font field and button are disabled
 *@param  pdf true when printing to PDF
 */
   void setPdfEnabled(boolean pdf)
   {
      setFontEnabled(!pdf);
   }
/**
 *  Enable or disable the printer font field and its select button
 *@param  flag true to enable
 */
   void setFontEnabled(boolean flag)
   {
      // The font field and button exist only on Windows; on other platforms this does nothing.
      if (windows)
      {
         faceNameField.setEnabled(flag);
         // An Arabic code page keeps the button in the state that updateFaceName set. Otherwise
         // the button is enabled only when the admin lock is off.
         if (!arabicFace)
            selectFontButton.setEnabled((!faceNameField.getAdminField().
                  getState()) && flag);
         resolvePrintPanel();
      }
   }
/**
 *  Create the page setup data objects and add them to this panel
 *@param  environment session object
 */
   private void addDataItems(Environment environment)
   {
      cpiChoice = new DataChoice("KEY_PRINT_CPI",
                                 "charsPerInch",
                                 new Vector().elements(),
                                 true, environment);
      this.addData(cpiChoice,environment.getMessage("hod","KEY_CPI_DESC"));
      cpiChoice.selectItem(2);
      lpiChoice = new DataChoice("KEY_PRINT_LPI",
                                 "linesPerInch",
                                 new Vector().elements(),
                                 true, environment);
      this.addData(lpiChoice,
                   environment.getMessage("hod","KEY_LPI_DESC"));
      maxLinesField = new DataText("KEY_PRINT_MLPP",
                                   "maxLinesPerPage",
                                   true, environment);
      this.addData(maxLinesField,environment.
        getMessage("hod","KEY_MAX_LPP_DESC"));
      maxLinesField.addPropertyChangeListener(this);
      maxCharsField = new DataText("KEY_PRINT_MCPL",
                                   "maxCharsPerLine",
                                   true, environment);
      this.addData(maxCharsField,environment.
        getMessage("hod","KEY_MAX_CPL_DESC"));
      maxCharsField.addPropertyChangeListener(this);
      if (windows) 
      {
         faceNameField = new DataText(environment.getMessage(messageGroup,
                                      "WPIN_FONT"),
                                      "faceName", environment);
         if (!DataPanel.isAdmin())
         {
	    ((HRestrictedTextField)faceNameField.getDataField()).
                                      setEditable(false);
            // setFocusable is looked up reflectively because it is an inherited public Component
            // method, and then it is invoked on the text field. Any failure is only printed, and
            // the field stays focusable.
            if (HODJVMProperties.getMajorVersion() >= 14) {      // make the font field unfocusable
                try {
                    Class[] types = new Class[1];
                    types[0] = Boolean.TYPE;
                    Method m =  null;
                    m = this.getClass().getMethod("setFocusable",types);
                    if (m != null) {
                        Object []args = new Object[1];
                        args[0] = new Boolean(false);
                        m.invoke( (HRestrictedTextField)faceNameField.getDataField(),args);
                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
         }
         this.addData(faceNameField,environment.getMessage(messageGroup,
                      "WPIN_FONT_DESC"));
         faceNameField.addPropertyChangeListener(this);
         selectFontButton =
            new DataButton(environment.getMessage(messageGroup,
                                                  "WPIN_SELECT_FONT"),
                                                  environment);
         selectFontButton.setAccessDesc(environment.
            getMessage(messageGroup,"WPIN_SELECT_FONT_DESC"));
         selectFontButton.getButton().addActionListener(this);
         this.addData(selectFontButton);
      }
      this.addData(new DataBoolean("KEY_PRINT_SNL",
                                   "suppressNullLines",
                                   "KEY_YES",
                                   "KEY_NO",
                                   environment,
                                   environment.getMessage("hod",
                                           "KEY_SUPP_NULLS_Y_DESC"),
                                   environment.getMessage("hod",
                                           "KEY_SUPP_NULLS_N_DESC")));
      this.addData(new DataBoolean("KEY_PRINT_PNAS",
                                   "printNullsAsSpaces",
                                   "KEY_YES",
                                   "KEY_NO",
                                   environment,
                                   environment.getMessage("hod",
                                       "KEY_PRT_NULLS_Y_DESC"),
                                   environment.getMessage("hod",
                                       "KEY_PRT_NULLS_N_DESC")));
      if (!basicOnly)
      {
         this.addData(new DataBoolean("KEY_PRINT_SANL_CR",
                                      "suppressAutoNewlineCR",
                                      "KEY_YES",
                                      "KEY_NO",
                                      environment,
                                      environment.getMessage("hod",
                                                              "KEY_SANL_CR_Y_DESC"),
                                      environment.getMessage("hod",
                                                              "KEY_SANL_CR_N_DESC")));
         this.addData(new DataBoolean("KEY_PRINT_SANL_NL",
                                      "suppressAutoNewlineNL",
                                      "KEY_YES",
                                      "KEY_NO",
                                      environment,
                                      environment.getMessage("hod",
                                                              "KEY_SANL_NL_Y_DESC"),
                                      environment.getMessage("hod",
                                                              "KEY_SANL_NL_N_DESC")));
         // The group starts at the CR item and spans 2 rows, so the CR and NL items must be added
         // next to each other before it.
         this.addGroup(new DataGroup(environment.
                              getMessage("hod","KEY_PRINT_SANL_HD"),
                              "suppressAutoNewlineCR",
                              2));
         this.addData(new DataBoolean("KEY_PRINT_IGNOREFF",
                                      "ignoreFFFirstPos",
                                      "KEY_YES",
                                      "KEY_NO",
                                      environment,
                                      environment.getMessage("hod",
                                                              "KEY_IGFF_Y_DESC"),
                                      environment.getMessage("hod",
                                                              "KEY_IGFF_N_DESC")));
         this.addData(new DataBoolean("KEY_PRINT_FFTAKEPP",
                                      "FFTakesPrintPos",
                                      "KEY_YES",
                                      "KEY_NO",
                                      environment,
                                      environment.getMessage("hod",
                                                "KEY_FF_SPACE_Y_DESC"),
                                      environment.getMessage("hod",
                                                "KEY_FF_SPACE_N_DESC")));
         // Each choice key maps to the value stored for formFeedPosition.
         java.util.Properties FFTypeProp = new java.util.Properties();
         FFTypeProp.put("KEY_PRINT_FFPOS_AP","true");
         FFTypeProp.put("KEY_PRINT_FFPOS_C1","false");
         DataChoice FFType
            = new DataChoice("KEY_PRINT_FFPOS","formFeedPosition",
                                  FFTypeProp,false,false,environment);
         this.addData(FFType,environment.getMessage("hod",
                                                    "KEY_FFPOS_DESC"));
      }
   } //addDataItems()
   /**
   *  Action when button pressed
   *@param  actionEvent the event.
    */
   public void actionPerformed(ActionEvent actionEvent)
   {
      if (windows && (actionEvent.getSource() == selectFontButton.getButton()))
         selectPrinterFont();
   }
/**
 *  Let the user pick a printer font and store it in the font field
 */
   private void selectPrinterFont()
   {
      resolvePrintPanel();
      String original = faceNameField.getValue();
      String selected = printPanel.
         getPrinterFont(original,selectFontButton.getButton());
      // An empty result means no font was picked, and the field is left unchanged.
      if (selected.length() != 0)
      {
         // The change is fired before setValue, so listeners receive the old and new names.
         faceNameField.changes.firePropertyChange(faceNameField.
               getPropertyName(), faceNameField.getValue(), selected);
         faceNameField.setValue(selected);
      }
   }
/**
 *  Find the print panel through the enclosing print session panel
 */
   private void resolvePrintPanel()
   {
      // The panel is looked up once and then cached. A panel given to the constructor skips the
      // search.
      if (printPanel != null)
         return;
      Container container = this.getParent();
      // This panel must sit inside a DataPanelHPrintSession; otherwise the walk reaches a null
      // parent and fails.
      while (!(container instanceof DataPanelHPrintSession))
         container = container.getParent();
      printPanel =
      (((DataPanelHPrintSession)container).getHPrintPanel()).
      getDataPanelHPrint();
   }
/**
 *  Update the font field and select button for the passed code page
 */
   public void updateFaceName(String codePage, boolean memoryOnly)
   {
      arabicFace = CodePage.isARABICCodePage(codePage);
      // The button is enabled only when the admin lock is off, the code page is not Arabic and
      // memoryOnly is true.
      selectFontButton.setEnabled((!faceNameField.getAdminField().getState())
            && !arabicFace && memoryOnly);
      resolvePrintPanel();
      if (CodePage.isARABICCodePage(codePage))
         faceNameField.setValue("Typing Arabic");
   }
  /**
   *  Action to take when a data object changes value
   *@param  changeEvent When and what was changed
   */
  public void propertyChange(PropertyChangeEvent changeEvent)
  {
     // Fire the event up the chain
     super.propertyChange(changeEvent);
     // Validate the new value of the changed object
     validateValue(changeEvent.getPropertyName(),
                        (String)changeEvent.getNewValue());
     if (windows) 
     {
        String name = changeEvent.getPropertyName();
        if (name.equals("codePage")) 
        {
           // printPanel must already be set when a codePage event arrives, because isPdtUse is
           // evaluated before updateFaceName resolves it.
           updateFaceName((String)changeEvent.getNewValue(),
	                  (windows && (!printPanel.isPdtUse())));
        }
     }
  }
  /**
   *  Validate the passed data object
   *
   *@param  propertyName Name of property that was changed
   *@param  obj valid value?
   */
  private boolean validateValue(String propertyName, Data obj)
  {
    // An absent field counts as valid.
    if (obj == null)
      return true;
    return validateValue(propertyName, obj.getValue());
  }
  /**
   *  Validate the passed value
   *
   *@param  propertyName Name of property that was changed
   *@param  value valid value?
   */
  private boolean validateValue(String propertyName, String value)
  {
     // An empty, null or non-numeric value fails parsing and shows the same message as an
     // out-of-range one. Property names other than the two checked here always pass.
     if (propertyName == "maxLinesPerPage")
     {
        int max = 0;
        try
        {
           max = Integer.valueOf(value).intValue();
        }
        catch(Exception unused)
        {
           showError(super.env.getMessage("hod",
                         "KEY_INVALID_VALUE",value,
                         super.env.nls("KEY_PRINT_MLPP")));
           return false;
        }
        // The accepted range is 1 to 255 inclusive.
        if ((max < 1) || (max > 255))
        {
           showError(super.env.getMessage("hod",
                         "KEY_INVALID_VALUE",value,
                         super.env.nls("KEY_PRINT_MLPP")));
           return false;
        }
     }
     if (propertyName == "maxCharsPerLine")
     {
        int max = 0;
        try
        {
           max = Integer.valueOf(value).intValue();
        }
        catch(Exception unused)
        {
           showError(super.env.getMessage("hod",
                         "KEY_INVALID_VALUE",value,
                         super.env.nls("KEY_PRINT_MCPL")));
           return false;
        }
        if ((max < 1) || (max > 255))
        {
           showError(super.env.getMessage("hod",
                         "KEY_INVALID_VALUE",value,
                         super.env.nls("KEY_PRINT_MCPL")));
           return false;
        }
     }
      return true;
   }
   /**
    *  Verify that all values are acceptable for the session they define.
    */
   protected boolean areValuesValid()
   {
      // Check the data items
      return (validateValue("maxLinesPerPage",maxLinesField)
              && validateValue("maxCharsPerLine",maxCharsField));
   }
   /**
    *  Show an error
    */
   private void showError(String errorMessage)
   {
      // The dialog is centred over the frame that encloses this panel.
      HODDialog f = new HODDialog(errorMessage,AWTUtil.findParentFrame(this));
      f.setTitle(super.env.nls("KEY_HOD"));
      HButton ok = new HButton(super.env.nls("KEY_OK"));
      ok.setAccessDesc(super.env.getMessage("hod","KEY_OK_DESC"));
      f.addButton(ok);
      f.pack();
      AWTUtil.center(f,AWTUtil.findParentFrame(this));
      f.show();
   }
    /**
      * This method is used to adjust objects when the bestfit flag is set.
      * The lines per inch and characters per inch fields are disabled only
      * when basiclevel and admin are set and bestFitNotSet is not.
      */
     public void adjustForBestFit(boolean admin,boolean bestFitNotSet,boolean basiclevel)
     {
        lpiChoice.setEnabled((!basiclevel) || bestFitNotSet || (!admin));
        cpiChoice.setEnabled((!basiclevel) || bestFitNotSet || (!admin));
     }
}
