/*
 * Drives a Swing panel that edits one workflow action. afterPanelBuilt looks up the named controls
 * and wires their listeners, setData fills them from a PBasedPanelDataPool, and getData writes the
 * edited values back into the same pool under the same keys. The command is either a universal
 * message (prefix, severity, category and text joined by delimiters) or a plain system command,
 * and both share one text field; attribute and XML tag substitutions are inserted into that field
 * at the caret. afterPanelBuilt must run before setData, because the init helpers restore radio
 * states with doClick so that the listeners wired there set visibility and enablement.
 * completePanelInitialization supplies the dialog that receives OK/Cancel events and is repacked,
 * and each getData validation failure shows a message and then throws IllegalStateException.
 */
package candle.fw.pres.dialogs.workflow;

import candle.fw.model.Attribute;
import candle.fw.model.PBased;
import candle.fw.model.PBasedPanelDataPool;
import candle.fw.model.PropertySet;
import candle.fw.pres.WindowAdapter;
import candle.fw.pres.dialogs.AttributeSelectionDialog;
import candle.fw.resources.KfwBundle;
import candle.fw.resources.KfwIds;
import candle.kjr.help.HelpManager;
import candle.kjr.panel.CPanelBaseHandler;
import candle.kjr.panel.CPanelDialog;
import candle.kjr.resource.Bundle;
import candle.kjr.trace.Unit;

import com.objectspace.jgl.Array;
import com.objectspace.jgl.Sequence;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JOptionPane;
import javax.swing.border.TitledBorder;

public class WorkflowEditorActionPanelHandler extends CPanelBaseHandler implements KfwIds {

  /**
   * Action commands set on the OK and Cancel buttons, so the dialog, registered as listener on
   * both, can tell them apart.
   */
  public static String OKPRESSED = "OK";
  public static String CANCELPRESSED = "Cancel";

  /**
   * A stored command that starts with this prefix is parsed as a universal message by
   * _initActionControls, and _retrieveCommand writes the prefix back when the universal message
   * radio is selected.
   */
  public static final String MESSAGEPREFIX      = "message:";
  /**
   * Stored "AutosOpt" values: ONCE_ONLY maps to the first item radio and EACH_ROW to the each item
   * radio; an empty stored value is read like ONCE_ONLY.
   */
  public static final String ONCE_ONLY          = "*NO";
  public static final String EACH_ROW           = "*YES";
  /**
   * Destination values for the at-agent and at-server radios; any other destination is matched
   * against the names in the destination combo box.
   */
  public static final String  AT_AGENT           = "*AUTOSLT";
  public static final String  AT_SERVER          = "*LOCAL";
  /**
   * Message commands have the form "message:<severity>;<category>;<text>"; the first ':' found is
   * the one ending the prefix, and CATEGORYDELIM and MESSAGEDELIM are the same ';'.
   */
  public static final          char SEVERITYDELIM    = ':';
  public static final          char CATEGORYDELIM    = ';';
  public static final          char MESSAGEDELIM     = ';';
  /**
   * A substitution is SUBSTCHAR, an optional activity name with ACTNAMEDELIM, then group "."
   * attribute, e.g. "&act:G.X".
   */
  public static final          char ACTNAMEDELIM     = ':';
  public static final          char SUBSTCHAR        = '&';

  /**
   * Shared source of titles, button texts, tooltips and warning messages.
   */
  private static Bundle _bundle = KfwBundle.getBundle();

  private WorkflowEditorActionDialog _theDialog;
  private PBasedPanelDataPool        _thePool;
  /**
   * Attribute groups read in setData; the attribute button is enabled only when this is non-null
   * and non-empty.
   */
  private Array                      _attrGroups;

  /**
   * Set from the flag passed to completePanelInitialization and handed on to the XML tag dialog.
   */
  private boolean                    _isEditable;
  /**
   * Starts true; the doClick at the end of afterPanelBuilt flips it to false, so the dialog opens
   * with the advanced panels hidden.
   */
  private boolean                    _moreOptions       = true;
  /**
   * Feature flags copied once from SystemCommandActivityNode; when false the related controls stay
   * disabled and get a tooltip naming the required version.
   */
  private boolean                    _contOnFailureSupported = SystemCommandActivityNode.CONT_ON_FAILURE_SUPPORTED;
  private boolean                    _iterationActivitySupported = SystemCommandActivityNode.ITERATION_ACTIVITY_SUPPORTED;
  /**
   * Activity list from the pool; every element is cast to DataProvider wherever it is enumerated.
   */
  private Vector                     _activityList; 
  
  /**
   * Providers of data type 2, created lazily in setData; it stays null when there are none, which
   * leaves the XML button disabled.
   */
  private Vector                     _xmlProviders;
  
  private static Unit unit = null;

  private javax.swing.JButton                     _OKButton;
  private javax.swing.JButton                     _cancelButton;
  private javax.swing.JButton                     _advancedButton;
  private javax.swing.JButton                     _attributeButton;
  private javax.swing.JButton                     _helpButton;
  private javax.swing.JButton                     _xmlButton;
  private javax.swing.JPanel                      _buttonPanel;
  private javax.swing.JRadioButton                _universalMessageRadio;
  private javax.swing.JRadioButton                _systemCommandRadio;
  private javax.swing.JPanel                      _actionPanel;
  private javax.swing.JLabel                      _UMCategoryLabel;
  private javax.swing.JTextField                  _UMCategoryText;
  private javax.swing.JLabel                      _UMSeverityLabel;
  private javax.swing.JTextField                  _UMSeverityText;
  private javax.swing.JLabel                      _UMMessageLabel;
  private javax.swing.JTextField                  _SC_UMText;
  private javax.swing.JPanel                      _advMultiItemPanel;
  private javax.swing.JRadioButton                _firstItemRadio;
  private javax.swing.JRadioButton                _eachItemRadio;
  private javax.swing.JCheckBox                   _contOnFailureCB;
  private javax.swing.JComboBox                   _iterationActivityComboBox;
  private javax.swing.JPanel                      _advActionAtPanel;
  private javax.swing.JRadioButton                _atAgentRadio;
  private javax.swing.JComboBox                   _execAtAgentComboBox;
  private javax.swing.JRadioButton                _atServerRadio;
  private javax.swing.JRadioButton                _atDestRadio;
  private javax.swing.JComboBox                   _atDestComboBox;
  
  public void beforePanelBuilt(CPanelDialog pd) {
    super.beforePanelBuilt(pd);
  }

  /**
   * Fetches each control by name, sets the starting enabled states, and registers the listeners
   * that the later doClick calls depend on.
   */
  public void afterPanelBuilt() {
    Unit u = null;
   
    super.afterPanelBuilt();

    // Each cast assumes the component registered under that name has the given Swing type.
    _universalMessageRadio  = (javax.swing.JRadioButton) tPanel.getComponent("UniversalMessageRadio");
    _systemCommandRadio     = (javax.swing.JRadioButton) tPanel.getComponent("SystemCommandRadio");
    _actionPanel            = (javax.swing.JPanel)       tPanel.getComponent("ActionPanel");
    _UMCategoryLabel        = (javax.swing.JLabel)       tPanel.getComponent("UMCategoryLabel");
    _UMCategoryText         = (javax.swing.JTextField)   tPanel.getComponent("UMCategoryText");
    _UMSeverityLabel        = (javax.swing.JLabel)       tPanel.getComponent("UMSeverityLabel");
    _UMSeverityText         = (javax.swing.JTextField)   tPanel.getComponent("UMSeverityText");
    _UMMessageLabel         = (javax.swing.JLabel)       tPanel.getComponent("UMMessageLabel");
    _SC_UMText              = (javax.swing.JTextField)   tPanel.getComponent("SC_UMText");
    _OKButton               = (javax.swing.JButton)      tPanel.getComponent("OKButton");
    _cancelButton           = (javax.swing.JButton)      tPanel.getComponent("CancelButton");
    _advancedButton         = (javax.swing.JButton)      tPanel.getComponent("AdvancedButton");
    _attributeButton        = (javax.swing.JButton)      tPanel.getComponent("AttributeButton");
    _xmlButton              = (javax.swing.JButton)      tPanel.getComponent("XMLButton");
    _helpButton             = (javax.swing.JButton)      tPanel.getComponent("HelpButton");
    _buttonPanel            = (javax.swing.JPanel)       tPanel.getComponent("ButtonPanel");
    _advMultiItemPanel      = (javax.swing.JPanel)       tPanel.getComponent("AdvMultiItemPanel");
    _firstItemRadio         = (javax.swing.JRadioButton) tPanel.getComponent("FirstItemRadio");
    _eachItemRadio          = (javax.swing.JRadioButton) tPanel.getComponent("EachItemRadio");
    _contOnFailureCB        = (javax.swing.JCheckBox)    tPanel.getComponent("ContOnFailureCB");
    _iterationActivityComboBox = (javax.swing.JComboBox) tPanel.getComponent("IterationActivityComboBox");
    _advActionAtPanel       = (javax.swing.JPanel)       tPanel.getComponent("AdvActionAtPanel");
    _atAgentRadio           = (javax.swing.JRadioButton) tPanel.getComponent("AtAgentRadio");
    _execAtAgentComboBox    = (javax.swing.JComboBox)    tPanel.getComponent("ExecAtAgentComboBox");
    _atServerRadio          = (javax.swing.JRadioButton) tPanel.getComponent("AtServerRadio");
    _atDestRadio            = (javax.swing.JRadioButton) tPanel.getComponent("AtDestRadio");
    _atDestComboBox         = (javax.swing.JComboBox)    tPanel.getComponent("AtDestComboBox");

    // Lets the OK button act as the dialog's default button.
    _OKButton.setDefaultCapable(true);

    // Enabled once the data is loaded
    _attributeButton.setEnabled(false);
    _xmlButton.setEnabled(false);

    _atDestRadio.setEnabled(false);       // Disabled until it's filled in
    _atDestComboBox.setEnabled(false);    // Disabled until it's filled in

    _execAtAgentComboBox.setEnabled(false); // Disabled until it's filled in

    _contOnFailureCB.setEnabled(false);   // Disabled until it's filled in
    _contOnFailureCB.setSelected(false);

    // Only the each item listener enables this combo, and only when iteration activity is
    // supported and the combo has items.
    _iterationActivityComboBox.setEnabled(false);

    // Set Up Listener for the System Command / Universal Message
    ActionListener al = new ActionListener() {
        // Shared by both command radios; the event source picks the mode, and the category,
        // severity and message labels are shown only for a universal message.
        public void actionPerformed(ActionEvent ae) {
            boolean u = (ae.getSource() == _universalMessageRadio);
            
            // Set the title
            if (u) {
              ((TitledBorder)_actionPanel.getBorder()).setTitle(_bundle.getString ("KFWwfsc001"));
            }
            else {
              ((TitledBorder)_actionPanel.getBorder()).setTitle(_bundle.getString ("KFWwfsc002"));
            }

            // Make the controls visible
            _UMCategoryLabel.setVisible(u);
            _UMCategoryText.setVisible(u);
            _UMSeverityLabel.setVisible(u);
            _UMSeverityText.setVisible(u);
            _UMMessageLabel.setVisible(u);

            // and repack the dialog
            if (_theDialog != null) {
              // Visibility changes alter the preferred size, hence the repack; the null check
              // covers clicks fired before completePanelInitialization sets the dialog.
              _theDialog.repack();
            }
        }
    };

    _universalMessageRadio.addActionListener(al);
    _systemCommandRadio.addActionListener(al);

    // Set Up Listener for the First Item / Each Item
    // only enabeld if the data providers are filled in
    al = new ActionListener() {
        // Choosing first item always disables and clears the checkbox and disables the activity
        // combo; choosing each item enables and ticks the checkbox only if supported, and enables
        // the combo only if supported and non-empty.
        public void actionPerformed(ActionEvent ae) {
            boolean s = (ae.getSource() == _eachItemRadio);

            // Example: with continue-on-failure unsupported and each item chosen, the condition is
            // false, so the checkbox keeps the disabled, unticked state set above.
            if (!s || _contOnFailureSupported) {
              _contOnFailureCB.setEnabled(s);
              _contOnFailureCB.setSelected(s);
            }

            if (!s || (
                         _iterationActivitySupported
                         && _iterationActivityComboBox.getItemCount() > 0
                      )
               )
            {
              _iterationActivityComboBox.setEnabled(s);
            }
        }
    };

    _firstItemRadio.addActionListener(al);
    _eachItemRadio.addActionListener(al);

    // Set Up Listener for the At Specification
    // only enabeld if the data providers are filled in
    al = new ActionListener() {
        public void actionPerformed(ActionEvent ae) {
          // Any radio click recomputes both combos: the agent combo is enabled only for at-agent
          // with iteration support and items, the destination combo only for at-destination with
          // items.
          _execAtAgentComboBox.setEnabled(
                ae.getSource() == _atAgentRadio
            && _iterationActivitySupported 
            && _execAtAgentComboBox.getItemCount() > 0
          );
          _atDestComboBox.setEnabled(
                ae.getSource() == _atDestRadio
            && _atDestComboBox.getItemCount() > 0
          );
        }
    };

    _atAgentRadio.addActionListener(al);
    _atServerRadio.addActionListener(al);
    _atDestRadio.addActionListener(al);

    // Advanced / Less Option Button Handling
    _advancedButton.addActionListener(new ActionListener() {
        // Each click swaps the button text and toggles both advanced panels together, so they are
        // always shown or hidden as a pair.
        public void actionPerformed(ActionEvent ae) {
          //Handle the buttons/visibility
          if (_moreOptions) {
            _advancedButton.setText(_bundle.getString("KFWwfsc003"));
          }
          else {
            _advancedButton.setText(_bundle.getString ("KFWwfsc004"));
          }
          _moreOptions = !_moreOptions;

          _advMultiItemPanel.setVisible(_moreOptions);
          _advActionAtPanel.setVisible(_moreOptions);

          // and repack the dialog
          if (_theDialog != null) {
            _theDialog.repack();
          }
        }
    });

    // Start with the small dialog (with doClick because it sets button text)
    _advancedButton.doClick();

    // Add the Help Handler
    _helpButton.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent ae)  {
          // Opens the help topic for this dialog.
          HelpManager.loadTopic("kfw.dialog.workfloweditoraction", null);
        }
    });
  }

  public void afterDataLoaded() {
    Unit u = null;
  }

  /**
   * Only a PBasedPanelDataPool is handled; anything else leaves the controls untouched. Values are
   * read in a fixed order: the activity list first, because the destination and iteration helpers
   * enumerate it.
   */
  public void setData(Object data) {
    Unit u = null;
    if ( data instanceof PBasedPanelDataPool ) {
      String       autosOpt;

      _thePool = (PBasedPanelDataPool) data;

      // Must be assigned before the init helpers run; they call elements() and size() on it, so
      // the pool is expected to hold a Vector here.
      _activityList = (Vector)_thePool.getInitialValue("ActivityList");

      // Command
      _initActionControls( (String)_thePool.getInitialValue("Command") );

      // Destination aka As
      _initDestinationControls((String)_thePool.getInitialValue("Destination"),
                             (PBased)_thePool.getInitialValue("DestinationList"),
                             (String)_thePool.getInitialValue("ExecuteAt"));

      // Attribute Group List
      _attrGroups =  (Array) _thePool.getInitialValue("AttrGroups");

      // The listener is added only when groups exist; otherwise the button stays disabled from
      // afterPanelBuilt.
      if ( _attrGroups != null && _attrGroups.size() > 0)
      {
          _attributeButton.setEnabled(true);
          _attributeButton.addActionListener(new ActionListener() {
              public void actionPerformed(ActionEvent ae) {            
                  // Opens a modal attribute chooser and turns the chosen attributes into
                  // substitution text for the command field.
                  AttributeSelectionDialog dialog =
                          new AttributeSelectionDialog(
                              WindowAdapter.getFrame((Container)_theDialog.getComponent()),
                              "################################00000000000",
                              null);
                  try
                  {
                      dialog.setGroupList(_attrGroups);
                  }
                  catch (Exception e)
                  {
                      // A failure to load the groups is reported in the dialog status, but the
                      // chooser is still shown.
                      _theDialog.setStatus(   "Unable to get Attributes " +
                                          "in group <"    + _attrGroups
                                          + ">: " + e.toString() );
                  }

                  dialog.setModal(true);
                  dialog.run();

                  Vector sels = dialog.getSelectedAttributes();
                  // Builds one space-separated substitution per selected attribute, each "&" +
                  // prefix + the "-16000" property + "." + the "-1022" property. Example: two
                  // picks in group G with one matching activity "act" give "&act:G.X &act:G.Y".
                  if ( sels != null && sels.size() > 0) {
                      String newText   = new String();
                      String actPrefix = new String();
                      Attribute selAttr;
                      for (int i=0; i < sels.size(); i++) {
                        selAttr = (Attribute)sels.elementAt(i);
                        // The activity prefix is worked out only for the first attribute and
                        // reused for the rest; without iteration support it stays empty, giving
                        // "&G.X".
                        if ( i == 0 && _iterationActivitySupported){

                          // On the first iteration for iteration supporting
                          // products, get the activity name. If more than one is
                          // found, make the user select one
                          String grp = (String)selAttr.getProperty("-16000");
                          Vector activities = new Vector();

                          Enumeration e = _activityList.elements();
                          DataProvider dp;                        
                          while (e.hasMoreElements()) {
                              dp = (DataProvider)e.nextElement();
                              // Candidate activities are providers of data type 1 whose groups
                              // contain the first attribute's group.
                              if (   dp.dataType() == 1
                                  && dp.groups() != null
                                  && dp.groups().contains(grp)
                                 )
                              {
                                activities.add(dp);
                              }
                          }

                          // Exactly one candidate is used without asking; zero or several open a
                          // chooser, where zero gives an empty list and no initial choice, and
                          // cancelling leaves the prefix empty.
                          if (activities.size() == 1) {
                              DataProvider only = (DataProvider)activities.elementAt(0);
                              actPrefix = new StringBuffer().append(only.activityName()).append(':').toString();
                          }
                          else {
                             Object choice = JOptionPane.showInputDialog(WindowAdapter.getFrame((Container)_theDialog.getComponent()),   // parent
                                                "Please select the activity whose\nattributes you wish to substitute", // message
                                                "Select an Activity",                                                  // title
                                                JOptionPane.QUESTION_MESSAGE,                                          // message type
                                                null,                                                                  // icon
                                                activities.toArray(),                                   // selElems
                                                activities.isEmpty() ? null : activities.elementAt(0));      // initial sel

                              if ( choice != null ) {
                                DataProvider chosen = (DataProvider)choice;
                                actPrefix = new StringBuffer().append(chosen.activityName()).append(':').toString();
                              }
                          }
                        }
                        newText = new StringBuffer()
                                      .append(newText)
                                      .append(i > 0 ? " " : "")
                                      .append(SUBSTCHAR)
                                      .append(actPrefix)
                                      .append((String)selAttr.getProperty("-16000"))
                                      .append(".")
                                      .append((String)selAttr.getProperty("-1022"))
                                      .toString();
                      }
                      // The combined text goes in at the current caret with spacing handled by
                      // _insertSubstitution.
                      _insertSubstitution(newText);
                  }
                  // Releases the chooser after its selection has been read.
                  dialog.cleanup();
                  dialog = null;
              }
          });
      }

      // Iteration
      autosOpt = (String)_thePool.getInitialValue("AutosOpt");
      // Restores the iteration radios, checkbox and activity combo from the stored values; the
      // combo's model is built from the activity list read above.
      _initIterationControls( autosOpt,
                             (String)_thePool.getInitialValue("ContOnFailure"),
                             (String)_thePool.getInitialValue("IterationActivity")
                           );

      // An empty activity list skips this block, so the XML button keeps neither a listener nor a
      // tooltip.
      if ( _activityList.size() > 0) {
        if (_iterationActivitySupported) {

          Enumeration e = _activityList.elements();
          DataProvider dp;                        
          while (e.hasMoreElements()) {
              dp = (DataProvider)e.nextElement();
              // Only data type 2 providers are offered to the XML tag dialog.
              if ( dp.dataType() == 2) {
                if (_xmlProviders == null) {
                  _xmlProviders = new Vector();
                }
                _xmlProviders.add(dp);
              }
          }

          if (_xmlProviders != null) {
            _xmlButton.setEnabled(true);
            _xmlButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent ae) {            
                    // Each click builds a fresh pool holding the type 2 providers and a null
                    // "Tag"; after OK, the dialog's current "Tag" value is inserted at the caret.
                    PBasedPanelDataPool pdp = new PBasedPanelDataPool();
                    pdp.setInitialValue("ActivityList", _xmlProviders);
                    pdp.setInitialValue("Tag", null);
                    
                    WorkflowEditorXMLTagDialog tagDialog;
                    try 
                    {
                      tagDialog = 
                      new WorkflowEditorXMLTagDialog(null,null,pdp,_isEditable);
                      tagDialog.setVisible(true);
                      if (tagDialog.okPressed()) {
                        _insertSubstitution((String)pdp.getCurrentValue("Tag"));
                      }
                    }
                    catch (Exception e)
                    {
                      // Construction or display failures are only printed to standard output; the
                      // command text is left unchanged.
                      System.out.println("Can't display tag dialogue <" + e.toString() + ">");
                    }
                }
            });
          }          
        }
        else {
          // Without iteration support the XML button stays disabled and its tooltip gives the
          // minimum version, built from two bundle texts around the version.
          _xmlButton.setToolTipText(
           new StringBuffer()
               .append(_bundle.getString("KFWwftt004"))
               .append(SystemCommandActivityNode.ITERATION_ACTIVITY_VERSION.toString())
               .append(">. ")
               .append(_bundle.getString("KFWwftt006"))
               .toString()
          );
        }
      }
    }
  }

  /**
   * Routes on the message prefix; command must be non-null because startsWith is called on it.
   */
  private void _initActionControls( String command ) {
    Unit u = null;

    if ( command.startsWith(MESSAGEPREFIX) ) {
      _initUMFields(command);
    }
    else {
      _initSCFields(command);
    }
  }

  /**
   * Sets tooltips for unsupported features, fills the activity combo, then restores the radio with
   * doClick so its listener sets enablement before the stored checkbox and activity values are
   * applied.
   */
  private void _initIterationControls( String  autosOpt,
                                       String  contOnFailure,
                                       String  iterationActivity
                                     )
  {
    Unit u = null;

    if (!_contOnFailureSupported) {
      _contOnFailureCB.setToolTipText(
       new StringBuffer()
           .append(_bundle.getString("KFWwftt004"))
           .append(SystemCommandActivityNode.CONT_ON_FAILURE_VERSION.toString())
           .append(">. ")
           .append(_bundle.getString("KFWwftt006"))
           .toString()
      );
    }

    if (!_iterationActivitySupported) {
      _iterationActivityComboBox.setToolTipText(
       new StringBuffer()
           .append(_bundle.getString("KFWwftt004"))
           .append(SystemCommandActivityNode.ITERATION_ACTIVITY_VERSION.toString())
           .append(">. ")
           .append(_bundle.getString("KFWwftt006"))
           .toString()
      );
    }
    else {
      _iterationActivityComboBox.setModel(new DefaultComboBoxModel(_activityList));
    }

    // autosOpt must be non-null; empty or "*NO" selects first item, and any other value, including
    // "*YES", selects each item.
    if ( autosOpt.length() < 1 || autosOpt.equals(ONCE_ONLY) ) {
      _firstItemRadio.doClick();
    }
    else {
      _eachItemRadio.doClick();

      // Continue on Failure - only when supported
      if (_contOnFailureSupported) {
        // Overrides the tick the each item listener just set; only the exact string "Y" ticks it,
        // so contOnFailure must be non-null on this path.
        _contOnFailureCB.setSelected(contOnFailure.equals("Y"));
      }

      // Iteration Activity - only when supported
      if (_iterationActivitySupported) {
        // A null or unknown activity name leaves the combo's default selection.
        _selectByActivityName(_iterationActivityComboBox, iterationActivity);
      }        
    }
  }

  /**
   * Fills the agent combo, then selects one destination radio: at-agent first as a fallback, then
   * at-server or a matching named destination when the stored value says so.
   */
  private void _initDestinationControls( String  destination, PBased destList, String executeAt)
  {
    Unit u = null;

    boolean needDefault = true;

    // destination must be non-null; an empty value is read as at-agent.
    if ( destination.length() == 0 )
    {
        destination = AT_AGENT;
    }

    // First initialize the remote connector combo box
    if (_iterationActivitySupported) {

        Enumeration e = _activityList.elements();
        DataProvider dp;                        
        while (e.hasMoreElements()) {
            dp = (DataProvider)e.nextElement();
            // Only data type 1 providers that have groups are offered as agents.
            if ( dp.dataType() == 1) {
              if (dp.groups() != null) {
                _execAtAgentComboBox.addItem(dp);
              }
            }
        }

      // if not empty then
      if ( executeAt.length() > 0 && _execAtAgentComboBox.getItemCount() > 0) {
        _selectByActivityName(_execAtAgentComboBox, executeAt);
      }
    }
    else {
      _execAtAgentComboBox.setToolTipText(
       new StringBuffer()
           .append(_bundle.getString("KFWwftt004"))
           .append(SystemCommandActivityNode.ITERATION_ACTIVITY_VERSION.toString())
           .append(">. ")
           .append(_bundle.getString("KFWwftt006"))
           .toString()
      );
    }
    
    // default to "At Agent"
    _atAgentRadio.doClick();

    // needDefault stays true only for a destination that is neither radio value; if no entry in
    // the destination list matches it, at-agent stays selected.
    if ( destination.equals(AT_AGENT) ) {
        needDefault = false;
    }
    else if (destination.equals(AT_SERVER))
    {
        _atServerRadio.doClick();
        needDefault = false;
    }

    // See if we have a list of take actions to process
    if (destList != null)
    {
        // Enabled before the loop because a disabled button's doClick does nothing, so the radio
        // click below would otherwise be lost.
        _atDestRadio.setEnabled(true);
        // The list object's "-1043" property is enumerated as PropertySets, and each "-1020"
        // string becomes one destination entry; empty strings are skipped.
        Enumeration en = ((Sequence)destList.getProperty("-1043")).elements();
        while (en.hasMoreElements())
        {
            String str = (String)((PropertySet)en.nextElement())
                            .getProperty("-1020");
            if ( str.length() <= 0 ) 
            {
              continue;
            }
 
            _atDestComboBox.addItem(str);

            // Only the first matching entry is selected; the radio click then runs the listener,
            // which enables the combo now that it has items.
            if (needDefault && destination.equals(str))
            {
                needDefault = false;
                _atDestComboBox.setSelectedItem(str);
                // Check the Radio Button just in case
                _atDestRadio.doClick();
            }                   
        }
    }
  }

  /**
   * Linear scan that selects the first item whose activity name equals name; null or no match
   * leaves the selection as it was. Items must be DataProviders.
   */
  private void _selectByActivityName(javax.swing.JComboBox box, String name) {
    if (name == null) {
      return;
    }
    for (int i = 0; i < box.getItemCount(); i++) {
      if (name.equals(((DataProvider)box.getItemAt(i)).activityName())) {
        box.setSelectedIndex(i);
        return;
      }
    }
  }

  /**
   * Example: "message:HIGH;Disk;Check &a:G.x" gives severity "HIGH", category "Disk" and text
   * "Check &a:G.x"; the text is the rest of the string, so it may itself contain ';'.
   */
  private void _initUMFields(String command) { 
    Unit u = null;

    boolean success = false;
    int endIndex = command.indexOf(SEVERITYDELIM);

    if ( endIndex != -1 ) {
      int startIndex = endIndex + 1;
      endIndex = command.indexOf(CATEGORYDELIM,startIndex);

      if ( endIndex != -1 ) {
        _UMSeverityText.setText (command.substring(startIndex,endIndex));
        startIndex = endIndex + 1;
        endIndex = command.indexOf(MESSAGEDELIM,startIndex);

        if ( endIndex != -1 ) {
          _UMCategoryText.setText (command.substring(startIndex,endIndex));
          startIndex = endIndex + 1;
          _SC_UMText.setText (command.substring(startIndex));
          // Clicked after the fields are filled so the listener shows the message fields and sets
          // the panel title.
          _universalMessageRadio.doClick();
          success = true;
        }
      }        
    }

    if (!success) {
      //
      // What we thought was a universal message command isn't.  Reset
      // the command field to what it is supposed to be.  This situation
      // can occur if the contents of command starts with "message:" but
      // is truly a system command.
      //
      _initSCFields(command);
    }
  }

  /**
   * Selects system command mode, hiding the message fields, and shows the whole command, including
   * any "message:" prefix that failed to parse.
   */
  private void _initSCFields(String command ) {
    Unit u = null;

    _systemCommandRadio.doClick();
    _SC_UMText.setText (command);
  }

  /**
   * Pads the inserted text with a space on each side only where the neighbouring character is not
   * already a blank. Example: "abc" with caret 3 and "&G.X" gives "abc &G.X" and caret 3+4+1 = 8;
   * a right pad is not counted, so the caret lands before it.
   */
  private void _insertSubstitution(String newText) {
    Unit unit = null;

    int insPoint = _SC_UMText.getCaretPosition();
    StringBuffer cur = new StringBuffer(_SC_UMText.getText());
    boolean needLSpace = false, needRSpace = false;

    // See if a blank is the previous character
    if (insPoint > 0 && cur.charAt(insPoint-1) != ' ') {
      needLSpace = true;
    }

    // See if a blank is the following character
    if (insPoint < cur.length() && cur.charAt(insPoint) != ' ') {
      needRSpace = true;
    }

    cur.insert(insPoint,
                 new StringBuffer()
                   .append(needLSpace ? " " : "")
                   .append(newText)
                   .append(needRSpace ? " " : "")
                   .toString());

    _SC_UMText.setText(cur.toString());

    // Set the point to be after the new text
    int futureInsert = insPoint + newText.length() + (needLSpace ? 1 : 0);
    _SC_UMText.setCaretPosition(futureInsert);
    // Returns focus to the command field so typing continues at the new caret.
    _SC_UMText.requestFocus();
  }

  /**
   * Writes the keys in this order, so a throw from a later step leaves the earlier keys already
   * updated in the pool.
   */
  public void getData() throws IllegalStateException {
    Unit u = null;

    _thePool.setCurrentValue("Command", _retrieveCommand()); 
    _thePool.setCurrentValue("AutosOpt", _retrieveIterationControls());
    _thePool.setCurrentValue("Destination", _retrieveDestination());
    _thePool.setCurrentValue("ContOnFailure", _retrieveContOnFailure());
    // Null if not supported by underlying product
    _thePool.setCurrentValue("IterationActivity", _retrieveIterationActivity());
    _thePool.setCurrentValue("ExecuteAt", _retrieveExecAtActivity());
  }

  /**
   * A universal message needs severity, category and text; the result is the exact inverse of the
   * parsing in _initUMFields, e.g. "message:HIGH;Disk;text". A system command needs only non-empty
   * text.
   */
  private String _retrieveCommand() throws IllegalStateException {
    Unit unit = null;

    String newCommand;

    if (_universalMessageRadio.isSelected()) {
      if (   _UMCategoryText.getText().length() == 0
          || _UMSeverityText.getText().length() == 0 
          || _SC_UMText.getText().length() == 0
         )
      {
        JOptionPane.showMessageDialog(WindowAdapter.getFrame((Container)_theDialog.getComponent()),
                _bundle.getString("KFWwfsc005"),
                _bundle.getString("KFWwfsc008"),
                JOptionPane.QUESTION_MESSAGE);
        throw new IllegalStateException("Required fields are missing");
      }
      else {
        newCommand = new StringBuffer().append(MESSAGEPREFIX).
                                        append(_UMSeverityText.getText()).
                                        append(CATEGORYDELIM).
                                        append(_UMCategoryText.getText()).
                                        append(MESSAGEDELIM).
                                        append(_SC_UMText.getText()).toString();
      }
    }
    else {
      if (_SC_UMText.getText().length() == 0) {
        JOptionPane.showMessageDialog(WindowAdapter.getFrame((Container)_theDialog.getComponent()),
                _bundle.getString("KFWwfsc006"),
                _bundle.getString("KFWwfsc008"),      
                JOptionPane.QUESTION_MESSAGE);
        throw new IllegalStateException("Required fields are missing");
      }
      else {
          newCommand = _SC_UMText.getText();
      }
    }

    return newCommand;
  }

  /**
   * Maps the iteration radios to "*NO" for first item and "*YES" otherwise.
   */
  private String _retrieveIterationControls() {
    Unit unit = null;

    String ret;
    if (_firstItemRadio.isSelected())
    {
        ret = ONCE_ONLY;
    }
    else
    {
        ret = EACH_ROW;
    }
    return ret;
  }  

  /**
   * Returns null without iteration support and an empty string for first item; otherwise the
   * chosen activity, which the command must reference as "&name:", e.g. "&act:" for activity
   * "act".
   */
  private String _retrieveIterationActivity() {
    Unit unit = null;

    String activity = null;
    if (_iterationActivitySupported ) {

      if ( _firstItemRadio.isSelected() ) {
          activity = new String();
      }
      else {
        int idx = _iterationActivityComboBox.getSelectedIndex();
        if (idx <= -1) {
          JOptionPane.showMessageDialog(WindowAdapter.getFrame((Container)_theDialog.getComponent()),
                  _bundle.getString("KFWwfsc00a"),
                  _bundle.getString("KFWwfsc008"),          
                  JOptionPane.QUESTION_MESSAGE);
          throw new IllegalStateException("No iteration activity specified");        
        }

        DataProvider dp = (DataProvider)_iterationActivityComboBox.getItemAt(idx);
        activity = dp.activityName();

        String subs = new StringBuffer()
                                    .append(SUBSTCHAR)
                                    .append(activity)
                                    .append(ACTNAMEDELIM)
                                    .toString();

        if ( _retrieveCommand().indexOf(subs) < 0) {
          JOptionPane.showMessageDialog(WindowAdapter.getFrame((Container)_theDialog.getComponent()),
                  new StringBuffer()
                        .append(_bundle.getString("KFWwfsc00b"))
                        .append(activity)
                        .toString(),
                  _bundle.getString("KFWwfsc008"),
                  JOptionPane.ERROR_MESSAGE);
          throw new IllegalStateException(
                          "No substitution from iteration activity");        
        }
      }
    }
    return activity;
  }

  /**
   * Returns null without iteration support and an empty string unless at-agent is chosen; at-agent
   * then requires a selected agent activity.
   */
  private String _retrieveExecAtActivity() {
    Unit unit = null;

    String activity = null;

    if (_iterationActivitySupported ) {

      if ( !_atAgentRadio.isSelected() ) {
          activity = new String();
      }
      else {

        int idx = _execAtAgentComboBox.getSelectedIndex();
        if (idx <= -1) {
          JOptionPane.showMessageDialog(WindowAdapter.getFrame((Container)_theDialog.getComponent()),
                  _bundle.getString("KFWwfsc00c"),
                  _bundle.getString("KFWwfsc008"),
                  JOptionPane.QUESTION_MESSAGE);
          throw new IllegalStateException("No target agent activity specified");        
        }

        DataProvider dp = (DataProvider)_execAtAgentComboBox.getItemAt(idx);
        activity = dp.activityName();
      }
    }
    return activity;
  }

  /**
   * Without support the initial pool value is passed through unchanged, so the stored setting
   * survives an edit.
   */
  private String _retrieveContOnFailure() {
    Unit unit = null;

    if (_contOnFailureSupported) {
        return _contOnFailureCB.isSelected() ? "Y" : "N";
    }
    else {
        return (String)_thePool.getInitialValue("ContOnFailure");
    }
  }

  /**
   * A named destination requires a selected combo entry; at-server yields "*LOCAL" and any other
   * state yields "*AUTOSLT".
   */
  private String _retrieveDestination() throws IllegalStateException{
    Unit unit = null;

    String newDestination;

    if (_atDestRadio.isSelected()) {
      if (_atDestComboBox.getSelectedIndex() < 0) {
        JOptionPane.showMessageDialog(WindowAdapter.getFrame((Container)_theDialog.getComponent()),
                _bundle.getString("KFWwfsc007"),
                _bundle.getString("KFWwfsc008"),
                JOptionPane.QUESTION_MESSAGE);
        throw new IllegalStateException("No target specified");       
      }
      else {
        newDestination = (String)_atDestComboBox.getSelectedItem();
      }
    }
    else if (_atServerRadio.isSelected()) {
      newDestination = AT_SERVER;
    }
    else {
      newDestination = AT_AGENT;
    }

    return newDestination;
  }

  /**
   * The dialog is removed as listener before the reference is cleared, since the removal needs it.
   */
  public void cleanup() {
    Unit u = null;

      super.cleanup();
      _thePool = null;

      _OKButton.removeActionListener(_theDialog);
      _cancelButton.removeActionListener(_theDialog); 

      _theDialog = null;
  }

  /**
   * Must follow afterPanelBuilt, because it uses the looked-up buttons. With the flag true, OK
   * reports to the dialog; otherwise OK is taken off the panel and only Cancel is left.
   */
  public void completePanelInitialization(WorkflowEditorActionDialog appDialog, boolean isReadAccess) 
  {
    _theDialog = appDialog;
    _isEditable = isReadAccess;
    if ( isReadAccess )
    {
        _OKButton.setActionCommand(OKPRESSED);
        _OKButton.addActionListener(_theDialog);
    }
    else 
    {
        _buttonPanel.remove(_OKButton);
    }

    _cancelButton.setActionCommand(CANCELPRESSED);
    _cancelButton.addActionListener(_theDialog); 
  }

  /**
   * The command text field receives the initial focus.
   */
  public Component getInitialFocusComponent() {
    return _SC_UMText;
  }

}
