package candle.fw.pres.dialogs.workflow;

import candle.fw.model.PBased;
import candle.fw.model.PBasedPanelDataPool;
import candle.fw.model.PropertySet;
import candle.fw.pres.WindowAdapter;
import candle.fw.resources.KfwBundle;
import candle.fw.resources.KfwIds;
import candle.kjr.panel.CPanelBaseHandler;
import candle.kjr.panel.CPanelDialog;
import candle.kjr.resource.Bundle;
import candle.kjr.trace.Unit;
import candle.kjr.util.Affinity;

import com.objectspace.jgl.Array;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URL;
import java.security.InvalidParameterException;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Handles the Workflow Editor Emitter Defn panel logic
 */

public class WorkflowEditorEmitterPanelHandler extends CPanelBaseHandler
                                         implements KfwIds
{
    /**
    * Constant for *NO.
    */
    public final static String ONCE_ONLY="*NO";

    /**
    * Constant for *YES.
    */
    public final static String EACH_ROW="*YES";

    /**
    * Constant for the attribute delimiter.
    */
    public final static String ATTRIBUTEDELIM = ";";

    private static Bundle _bundle = KfwBundle.getBundle();

    /**
    * Reference to the dialog -- see completePanelInitialization
    */
    private WorkflowEditorEmitterDialog  _theDialog;

    /**
    * Reference to the pool of PBased panel data -- see setData
    */
    private PBasedPanelDataPool _thePool;

    private Vector _parameters = new Vector();

    /**
     * Indicates whether the Edit Panel is in edit mode.
     */
    private boolean _isEditable = true;

   private static Unit unit = null;


    /**
     * JLabel indicating the selected Emitter type.
     * @see #setData(Object data)
     */
    private JLabel _emitterTypeLabel;


    /**
     * The list of parameters for the selected Emitter type
     */
    JList _parameterJList;

    /**
     * Set when the final selection event of the current mouse press has already
     * edited the parameter, so the following click does not edit it again.
     */
    private boolean _editedBySelection;


    /**
     * Panel that displays the value component associated with the
     * selected parameter
     */
    private JPanel _valuePanel;


    /**
     * Radio button used to turn off activity at each State change
     */
    private JRadioButton _opModeOnceRadio;


    /**
     * Radio button used to turn on activity at each State change
     */
    private JRadioButton _opModeMultipleRadio;


    /**
     * The ParmListItem whose value is currently being edited.
     */
    private ParmListItem _previousItem;


    /**
     * The component used by the _valuePanel to edit the current
     * ParmListItem.
     */
    private JComponent _valueComponent;


    private Array _attrGroups;              //List of attr groups for this attr emitter
    private String _emitterType;
    private PropertySet _emitterRules;
    private  Array _emitterParms;


    public void beforePanelBuilt(CPanelDialog dialog)
    {
        super.beforePanelBuilt(dialog);
    }

    /**
     * After CPanel has been built.
     */
    public void afterPanelBuilt()
    {
        super.afterPanelBuilt();

        // Get handles for controls

        _opModeOnceRadio = (JRadioButton) tPanel.getComponent("OpModeOnceRadio");
        _opModeMultipleRadio = (JRadioButton) tPanel.getComponent("OpModeMultipleRadio");
        _valuePanel = (JPanel) tPanel.getComponent("ValuePanel");
        _parameterJList = (JList) tPanel.getComponent("ParameterList");
        _emitterTypeLabel = (JLabel) tPanel.getComponent("EmitterTypeLabel");

        // Set initial defaults

        _opModeMultipleRadio.doClick();

        _parameterJList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

            // A click re-edits the row even when it is already selected, because clicking such a
            // row fires no selection change. On an empty list locationToIndex returns -1.
            _parameterJList.addMouseListener(new MouseAdapter()
                    {
                        public void mousePressed(MouseEvent e)
                        {
                            _editedBySelection = false;
                        }

                        public void mouseClicked(MouseEvent e)
                        {
                            if (_editedBySelection)
                                return;
                            int index = _parameterJList.locationToIndex(e.getPoint());

                            ParmListItem tItem = ((ParmListItem) _parameterJList.getModel().getElementAt(index));

                            if (tItem != null)
                                _editParm(tItem);
                        }
                    }
                  );
            _parameterJList.addListSelectionListener
                ( new ListSelectionListener()
                    {
                        /**
                         * @param e   ListSelectionEvent
                         * @return  void
                         */
                        public void valueChanged(ListSelectionEvent e)
                        {
                            if (e.getValueIsAdjusting())
                                return;
                            _editedBySelection = true;
                            _editParm((ParmListItem) ((JList) e.getSource()).getSelectedValue());
                        }
                    }
                  );
    }
    /**
     * After data has been loaded
     */
    public void afterDataLoaded()       // Do nothing
    {
    }


   /**
     * Sets data, i.e. initial values, for the panel.
     *
     * @param   obj   PBasedPanelDataPool
     * @return  void, per specification
     */
    public void setData(Object obj)
    {
        if (obj instanceof PBasedPanelDataPool)
        {
            _thePool = (PBasedPanelDataPool) obj;

            // Gather all initial values

            _emitterType = (String) _thePool.getInitialValue("Type");

            _emitterRules = (PropertySet) _thePool.getInitialValue("Rules");


            if (_emitterRules == null)
            {
               String msg = "Error: no rules found for emitter type <" + _emitterType + ">";
               throw new InvalidParameterException(msg);
            }

            _emitterParms = (Array)(_emitterRules.getProperty("16971"));


            if (_emitterParms == null)
            {

               String msg = "Error: no parameters found for emitter type <" + _emitterType + ">";
               throw new InvalidParameterException(msg);
            }


            _emitterTypeLabel.setText(_emitterType);
            URL url = (URL) _thePool.getInitialValue("Icon");
            if (url != null)
                _emitterTypeLabel.setIcon(new ImageIcon(url));
            _populateParameterControls((String)_thePool.getInitialValue("Parms"));

            // Initialize radio buttons

            _initOperationMode((String) _thePool.getInitialValue("OpMode"));
        }

    }
   /**
    *   Populate the parm list from emitter type definition
    *
    *   @param   currentParms  Current contents of this emitter's defn
    *   @returns None
    */
    private void _populateParameterControls(String currentParms)
    {
        // The first token of the stored parameter string is the emitter type, so it is skipped;
        // each remaining token lines up by position with one entry in _emitterParms. A null
        // currentParms would fail here.
        StringTokenizer st = new StringTokenizer(currentParms);
        String         parmValue;

        if (st.hasMoreTokens())
            st.nextToken();     //Bypass emitter type

        for (int index = 0; index < _emitterParms.size(); index++)
        {
            PropertySet parmRule  = (PropertySet)_emitterParms.at(index);
            String parmType  = (String)parmRule.getProperty("16978");
            // A selection-option parameter never uses a token from the string; its value comes
            // from the separate "Attributes" pool value, so tokens stay aligned with the
            // non-option parameters only.
            if (parmType.equals("16975"))
                parmValue = (String)_thePool.getInitialValue("Attributes");
            else if (st.hasMoreTokens())
            {
                // If this is the last parm field or
                // the next to last and the last is a selection options, we MUST
                // get the rest of the string even if it contains internal blanks

                boolean seekStringRest = false;  //Assume not;

                // The last positional value may contain blanks, so it takes the whole rest of the
                // string. The same holds when only a selection option follows, since that option
                // uses no token. Example: rules [text, text], parms "T a b c" gives "a" and "b c".
                if ((index+1 == _emitterParms.size()))
                    seekStringRest = true;
                else
                    if ((index+2 == _emitterParms.size()))
                        if (((String)(((PropertySet)_emitterParms.at(index+1)).getProperty("16978"))).equals("16975"))
                            seekStringRest = true;
                // nextToken("") returns the rest of the string starting with the separating blank,
                // and substring(1) drops that blank.
                if (!seekStringRest)
                    parmValue = st.nextToken();
                else
                    parmValue = (st.nextToken("")).substring(1);  //Pick up the blank 'delim'
            }
            else
                parmValue = "";
            // Missing trailing tokens give an empty value, and _addParmToList then falls back to
            // the rule's default.
            _addParmToList(parmRule, parmType, parmValue);
        }

        _parameterJList.setListData(_parameters);
        // Selecting row 0 fires the selection listener, so the value editor for the first
        // parameter is built straight away.
        if (_parameters.size() > 0)
            _parameterJList.setSelectedIndex(0);
    }
   /**
     * Add an entry to the parameter list.  Call an appropriate routine
     * depending on the type of property to be added.
     *
     * @param   propDefn    PropertySet
     * @param   parmValue   String
     * @param   parmType   String
     * @return  void, per specification
     */
    private void _addParmToList(PropertySet propDefn, String parmType, String parmValue)
    {
        ParmListItem tItem = null;

        // Managed-system and selection-option parameters build their own items. All other types
        // take the given value, or the rule's default when the value is empty, plus an optional
        // fixed option list that turns into a combo box.
        if (parmType.equals("16972"))
            tItem = _addManagedSystemParm(propDefn,parmValue);
        else if (parmType.equals("16975"))
            tItem = _addSelectionOption(propDefn,parmValue);
        else
            tItem = new ParmListItem(parmType,((parmValue.length()>0)?parmValue:(String) propDefn.getProperty("16973","")),(Array) propDefn.getProperty("16974"),false);
        _parameters.addElement(tItem);
    }
   /**
     * Add a parameter with embedded list of managed systems to the parameter list.
     *
     * @param   propDefn    PropertySet
     * @param   parmValue   String
     * @return  ParmListItem, per specification
     */
    private ParmListItem _addManagedSystemParm(PropertySet propDefn, String parmValue)
    {
        String affinity = (String)propDefn.getProperty("16977");

        // An empty or missing affinity cannot select target systems, so it is treated as a broken
        // rule definition.
        if ((affinity != null)&&(affinity.length() != 0))
        {
            PropertySet namesPS = new PropertySet(1);
            try
            {
                namesPS.putProperty("-1032", (new Affinity(affinity)).systems().toString());
            }
            catch(Exception ae)
            {
               String msg = "Error: can't construct affinity object for emitter type <" +  _emitterTypeLabel.getText() + ">";
               throw new InvalidParameterException(msg);
            }
            PBased names = null;

            try
            {
                // This is a synchronous request for the managed systems matching the affinity. Any
                // failure is rethrown as InvalidParameterException, which aborts setData.
                names = (PBased)(WorkflowEditor.makeRequest("MANAGEDSYSTEMS", 0, "-16601", namesPS));

            }
            catch(Exception ex)
            {
               String msg = "Error: can't retrieve list of emitter targets for emitter type <" + _emitterTypeLabel.getText() + ">";
               throw new InvalidParameterException(msg);
            }

            Array propertyList = (Array)names.getProperty("-1043");

            // The user is told before the throw because the dialog cannot offer a target choice
            // with an empty list.
            if ((propertyList == null)||(propertyList.size() == 0))
            {
               String msg = "No emitter targets found for emitter type <" + _emitterTypeLabel.getText() + ">";

               JOptionPane.showMessageDialog(WindowAdapter.getFrame((Container) _theDialog.getComponent()),
                                                       msg,
                                                       "Activity Definition Error",
                                                       JOptionPane.ERROR_MESSAGE);
               throw new InvalidParameterException(msg);
            }
            Enumeration lit = (propertyList.elements());
            Array newArray = new Array();
            while (lit.hasMoreElements())
            {
                PropertySet mgdsysps = (PropertySet)lit.nextElement();
                newArray.add((String)mgdsysps.getProperty("-1020"));
            }

            // The target names become the fixed option list, so the value is edited in a combo
            // box. A stored value that is not in the list is left unselected there.
            return new ParmListItem("Emitter target",parmValue,newArray,false);
        }
        else
        {

            String msg = "Error: missing affinity for emitter type <" + _emitterTypeLabel.getText() + ">";
            throw new InvalidParameterException(msg);
        }
    }

   /**
     * Add a parameter whose value may be selected from an option list
     *
     * @param   propDefn    PropertySet
     * @param   parmValue   String
     * @return  ParmListItem, per specification
     */
    private ParmListItem _addSelectionOption(PropertySet propDefn, String parmValue)
    {
        String optionsType = (String)propDefn.getProperty("16973");

        if ((optionsType != null)&&(optionsType.length() != 0))
        {
            // Only the attribute-list option type is supported here. The stored value is split on
            // ';', and the trailing ';' written by _getNewAttrs yields no extra empty token.
            // Example: "a;b;" gives [a, b].
            if (optionsType.equals("16976"))
            {
                Array attrParms = new Array();
                StringTokenizer st = new StringTokenizer(parmValue, ATTRIBUTEDELIM);
                while(st.hasMoreTokens())
                    attrParms.pushBack(st.nextToken());
                ParmListItem listItem = new ParmListItem("Attributes",parmValue,attrParms,true);
                // The attribute groups are kept for the selection dialog opened in _editParm.
                _attrGroups = (Array) _thePool.getInitialValue("AttrGroups");
                return listItem;
            }
            else
            {

               String msg = "Error: invalid Selection Option requested for emitter type <" + _emitterTypeLabel.getText() + ">";
               throw new InvalidParameterException(msg);
            }
        }
        else
        {

           String msg = "Error: invalid Selection Option requested for emitter type <" + _emitterTypeLabel.getText() + ">";
           throw new InvalidParameterException(msg);
        }
    }
    /**
     * Initialize the Operation mode radio buttons.
     *
     * @param   currOpMode      The current op mode
     * @return  void, per specification
     */
    private void _initOperationMode(String currOpMode)
    {
        // A null op mode would fail here. Any value other than ONCE_ONLY selects the each-row
        // mode.
        if (currOpMode.equals(ONCE_ONLY))
            _opModeOnceRadio.doClick();
        else
            _opModeMultipleRadio.doClick();
    }
   /**
     * Get the new operation mode
     *
     * @param   None
     * @return  String new operation mode
     */
    private String _getNewOpMode()
    {
        String nmode;

        if (_opModeMultipleRadio.isSelected())
            nmode = EACH_ROW;
        else
            nmode = ONCE_ONLY;

        return nmode;
    }
    /**
     * Get data from the panel and using it, mutate the model.
     *
     * @param None
     * @return void
     * @exception Throws IllegalStateException if bad data is entered
     */
    public void getData() throws IllegalStateException
    {
        // Flush any edits pending on _valueComponent

        _saveLastValue();

        _thePool.setCurrentValue("OpMode",_getNewOpMode());

        _thePool.setCurrentValue("Parms",_getNewParms());

    }
    /**
     * Rebuild the emittter parameter string from the parameter list.
     *
     */
    private String _getNewParms() throws IllegalStateException
    {
        // The result is the emitter type followed by the values separated by blanks, mirroring the
        // parsing in _populateParameterControls. Example: type "T" with values "x" and "y z" gives
        // "T x y z".
        String parms = new String(_emitterType);
        String tParm;
        ListModel parmsList = _parameterJList.getModel();


        ParmListItem tempItem;
        for (int index = 0; index < parmsList.getSize(); index++)
        {
            tempItem = (ParmListItem) parmsList.getElementAt(index);
            // Attribute lists are not put into the parameter string. They go to the pool's
            // "Attributes" value instead, matching how they are read back.
            if (tempItem.isAttrList())
                _getNewAttrs(tempItem);
            else
            {
                tParm = tempItem.getCurrentValue();

                // An empty parameter aborts the whole save with IllegalStateException. The
                // dialog's editOK catches that and stays open.
                if ((tParm == null)||(tParm.length()<1))
                {

                    String msg = "Parameter <" + tempItem.toString() + "> is missing";
                    JOptionPane.showMessageDialog(WindowAdapter.getFrame((Container) _theDialog.getComponent()),
                                                                         msg,
                                                                         "Incomplete Emitter Definition",
                                                                         JOptionPane.QUESTION_MESSAGE);

                    _theDialog.setStatus(msg);
                    throw new IllegalStateException(msg);
                }
                else
                    parms = parms + " " + tParm;
            }
        }
        return parms;
    }

   /**
     * Rebuild a list of selected attributes and update the Emitter
     * definition from this list.  Store the
     * retrieved attributes as current values.
    *
    *    @param  parmItem  The ParmListItem which has been modified
     *
     * @return void
     * @exception Throws IllegalStateException if no attributes have finally been selected
     */
    private void _getNewAttrs(ParmListItem parmItem) throws IllegalStateException
    {
          Object[] selAttributes = parmItem.getParmOptions();
          // selAttributes is never null here, because an attribute item always gets an options
          // array when it is created.
          if (selAttributes.length < 1)
          {
              String msg = "No attributes specified";

              JOptionPane.showMessageDialog(WindowAdapter.getFrame((Container) _theDialog.getComponent()),
                                                                             msg,
                                                                             "Incomplete Emitter Definition",
                                                                             JOptionPane.QUESTION_MESSAGE);

              _theDialog.setStatus(msg);
              throw new IllegalStateException(msg);
          }
          else
          {
            String newAttrs = new String();
            for (int j= 0; j < selAttributes.length; j++)
            {
              newAttrs = newAttrs + ((j>0)?ATTRIBUTEDELIM:"") + (String)selAttributes[j];
            }
            //Add a dummy (i.e. last very last attribute)
            newAttrs = newAttrs + ATTRIBUTEDELIM;
            _thePool.setCurrentValue("Attributes",newAttrs);
          }
    }

/**
     * Cleanup after panel has been invoked.
     */
    public void cleanup()
    {
        super.cleanup();
        _thePool = null;
        _theDialog = null;
    }

    /**
    * Complete the initialization of the edit panel handler.
    *
    * @param dialog the dialog that invoked the handler.
    * @param isEditable whether the panel is in edit mode.
    * @return void
    */
    public void completePanelInitialization(WorkflowEditorEmitterDialog dialog,
                                            boolean isEditable)
    {
        // Set the dialog
        _theDialog = dialog;

        _isEditable = isEditable;
    }


/**
* Return the component that is best suited for initial focus.
*
* @return the component that should have initial focus.
*/
public Component getInitialFocusComponent()
{
    return _parameterJList;

}

    /**
     * Handle clicks which edit a parameter to be populated
     *
     * @param parmItem  A representation of the list entry containing the parameter to be edited
     * @return void
     */
    public void _editParm(ParmListItem parmItem)
    {
        // Flush any edits pending on _valueComponent

        _saveLastValue();

        GridBagConstraints c = new GridBagConstraints();
        c.fill      = GridBagConstraints.HORIZONTAL;
        c.weightx   = 1.0;
        // REMAINDER with a horizontal fill lets the single value editor span the full width of the
        // value panel.
        c.gridwidth = c.REMAINDER;

        // Attribute lists are edited in a modal dialog, and only a read-only list of the current
        // selection is shown in the panel. _previousItem stays null, so _saveLastValue ignores
        // that list.
        if (parmItem.isAttrList())
        {
            PBasedPanelDataPool attrSelProps = new PBasedPanelDataPool();
            attrSelProps.setInitialValue("AttrGroups", _attrGroups);
            attrSelProps.setInitialValue("SelectedAttrs", parmItem.getParmOptions());
            try
            {
              // Use the editable variation on the constructor
              WorkflowEditorAttributeSelectionDialog attrs = new WorkflowEditorAttributeSelectionDialog(WindowAdapter.getFrame((Container) _theDialog.getComponent()), null, attrSelProps, _isEditable);
              attrs.setVisible(true);
              // Cancel keeps the previous selection unchanged.
              if (attrs.okPressed())
                parmItem.setParmOptions((Object[])(attrSelProps.getCurrentValue("SelectedAttrs")));
            }
            catch(Exception ex)
            {
              String errormsg = "Unable to display Attribute Selection Dialogue: " + ex.toString();
              _theDialog.setStatus(errormsg);

            }


            _valuePanel.removeAll();

            JList tlist = new JList(parmItem.getParmOptions());
            JScrollPane tjs = new JScrollPane(tlist);
           _valuePanel.add(tjs,c);
           _valuePanel.revalidate();
        }
        else
        {
            // The item is remembered so the next edit or getData can copy the editor's value back
            // into it.
            _previousItem = parmItem;

            // Create the appropriate component type for this parameter

            _valuePanel.removeAll();

            // Array of options == combo box

            if (parmItem.getParmOptions() != null)
            {
                JComboBox tCombo = new JComboBox(parmItem.getParmOptions());
                tCombo.setSelectedItem((Object) parmItem.getCurrentValue());
                _valueComponent = tCombo;
            }

            // No options == TextField

            else
            {
                _valueComponent = new JTextField(parmItem.getCurrentValue());
            }

            // Share a common place for all of these components

            _valuePanel.add(_valueComponent,c);
            _valuePanel.revalidate();
        }
    }


    /**
     * Save the current value of the parameter currently being edited
     *
     * @return void
     */
    private void _saveLastValue()
    {
        if (_previousItem != null)
        {
             // Any editor that is not a combo box must be the JTextField created in _editParm.
             if (_valueComponent instanceof JComboBox)
             {
                 _previousItem.setCurrentValue((String) ((JComboBox) _valueComponent).getSelectedItem());
             }
             else
             {
                 _previousItem.setCurrentValue(((JTextField) _valueComponent).getText());
             }
            // The item is cleared so the same value is not copied twice from an editor that has
            // since been replaced.
            _previousItem = null;
        }
    }

    /**
     * Current contents of a parameter entry
     *
     **/

    class ParmListItem
    {
      private String    _parmName  ;
      private String    _parmValue;
      private Object[]  _parmOptions;
      private boolean   _attrList;

       ParmListItem(String name, String value, Array options,boolean attrList)
       {
            _parmName = name;
            _parmValue = value;
            _attrList = attrList;
            if (options != null)
            {
                // The options are copied into a plain array for JComboBox and JList. Null options
                // mean free-text entry.
                _parmOptions = new Object[options.size()];

                options.copyTo(_parmOptions);     // Populate _parmOptions.  If nil, then options will be free text
            }
        }

        public String toString ()
        {
            return _parmName;
        }

        public boolean isAttrList ()
        {
            return _attrList;
        }



        public String getCurrentValue ()
        {
            return _parmValue;
        }

         public Object[] getParmOptions()
        {
            return _parmOptions;
        }

        public void setCurrentValue(String value)
        {
            _parmValue = value;
        }

        public void setParmOptions(Object[] options)
        {
            _parmOptions = options;
        }

    }

    /**
    *   Determine whether the passed rule contains an attribute list selection option
    *
    *
    *   @param emitterRules  the emitter rules to inspect
    *   @return boolean
    *
    */
    public static boolean needsAttrList(PropertySet emitterRules)
    {
        boolean retval = false;  //Assume not

        Array emitterParms = (Array)(emitterRules.getProperty("16971"));

        if (emitterParms != null)
        {

            for (int index = 0; index < emitterParms.size(); index++)
            {
                // If it is an attribute list selection option, stop looking

                PropertySet parmRule  = (PropertySet)emitterParms.at(index);
                String parmType =(String) (parmRule.getProperty("16978"));
                // Only a selection option whose option type is the attribute list counts. Other
                // selection types do not make this true.
                if ((parmType != null)&&(parmType.equals("16975")))
                {
                    String optionsType = (String)(parmRule.getProperty("16973"));
                    if ((optionsType != null)&&(optionsType.equals("16976")))
                    {
                        retval = true;
                        break;
                    }

                }
            }
        }
        return retval;

    }



}
