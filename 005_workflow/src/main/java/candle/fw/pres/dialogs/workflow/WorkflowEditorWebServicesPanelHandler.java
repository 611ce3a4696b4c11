package candle.fw.pres.dialogs.workflow;

import candle.fw.model.Attribute;
import candle.fw.model.PBasedPanelDataPool;
import candle.fw.model.PropertyElement;
import candle.fw.model.PropertySet;
import candle.fw.pres.ResImage;
import candle.fw.pres.WindowAdapter;
import candle.fw.resources.KfwBundle;
import candle.fw.resources.KfwIds;
import candle.fw.util.AffinityHelper;
import candle.kjr.panel.CPanelBaseHandler;
import candle.kjr.panel.CPanelDialog;
import candle.kjr.resource.Bundle;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.classOf;

import com.objectspace.jgl.Array;
import com.objectspace.jgl.ArrayIterator;
import com.objectspace.jgl.Pair;
import com.objectspace.jgl.algorithms.Sorting;
import com.objectspace.jgl.predicates.LessString;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.ByteArrayInputStream;
import java.net.URL;
import java.security.InvalidParameterException;
import java.util.BitSet;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Stack;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.DefaultCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Panel handler for Web Services activities.
 *
 */

public class WorkflowEditorWebServicesPanelHandler extends CPanelBaseHandler implements KfwIds
{

    /* ---------------------------------------------------------------------
       Misc. internal constants
    ------------------------------------------------------------------------ */

    /** Internal delimiter character used to separate attribute aliases */
  public static final char ATTRDELIM = '&';

  /** Debug settings */
  private static final int DEBUG_RAS    = 0;
  private static final int DEBUG_SYSOUT = 1;

  /* ------------------------------------------------------------------------
     XML attribute tags
  ------------------------------------------------------------------------ */

  /**
   * Tag used in parms property-set to store environment XML tag attribute string.
   */
  public static final String RULES_ACTIVITY_WS_ENV_ATTR = "CNP_CLIENT_WS_ENVELOPE_ATTR";

  /**
   * Tag used in rules property-set to store standard XML tag attributes.
   */
  public static final String RULES_ACTIVITY_WS_TAG_ATTR = "CNP_CLIENT_WS_TAG_ATTR";

  /**
   * Key for local copy of environment XML tag attribute string.
   */
  public static final String ENV_ATTR_KEY = "_ENV_ATTR";

  /**
   * Editable option.
   */
  public static final String EDITABLE_OPTION_KEY = "Editable";

  /* ------------------------------------------------------------------------
     Resource bundle
  ------------------------------------------------------------------------ */

  private static Bundle _bundle = KfwBundle.getBundle();


  /* ---------------------------------------------------------------------
     Dialog and data references.
  ------------------------------------------------------------------------ */

    /** Dialog handler instance */
  WorkflowEditorWebServicesDialog _theDialog;

  /** Data pool containing field instance data */
  private PBasedPanelDataPool _thePool;

  /** Editable status indicator */
  private boolean _isEditable = true;


  /* ---------------------------------------------------------------------
     Initialization state.
  ------------------------------------------------------------------------ */

  /** Indicates whether the panel initialization process is still in progress */
  private boolean _initializationInProgress = true;

  /** Debug unit object */
  private static Unit unit = null;


  /* ---------------------------------------------------------------------
     Private resources.
  ------------------------------------------------------------------------ */

  /***************************************/
  /** Parameterized container components */
  /***************************************/

  /** Root container */
  private JPanel _root;

  /** Parent panel for parameters */
  private JPanel _parametersPanel;
  /* ---------------------------------------------------------------------
     Local working copies of attributes and resources.
  ------------------------------------------------------------------------ */

  /** XML root tag for web service body element */
  private String _serviceRootTag;

  /** Local working copy of service name */
  private String _serviceName;

  /** Local working copy of service rules */
  private PropertySet _serviceRules;

  /** Local working copy of service parameters array */
  private Array _serviceParms;

  /** Iteration act if requested */
  private JTextField _iterationActivity = new JTextField(25);

  /** Continue on iteration failure option */
  private JCheckBox _contOnFailureCB = 
       new JCheckBox("Continue processing rows on failure");

  /** Convenience routine to create font from 3 part string */
  public Font makeFont(String s)
  {
    Font font = null;
    // The spec is "family;style;size". For example "Dialog;bold+italic;12" gives a 12-point bold
    // italic Dialog font.
    StringTokenizer st = new StringTokenizer(s,";");
    try
    {
      String family = st.nextToken();
      String styleStr = st.nextToken();
      String sizeStr = st.nextToken();
      StringTokenizer st2 = new StringTokenizer(styleStr,"+");
      /* -----------------------------------------------------------------------
         Iterate over ids and convert to style bits.
      -------------------------------------------------------------------------*/
      int style = st2.countTokens() > 0 ? Font.PLAIN : Font.PLAIN;
      // Style words are joined with '+' and matched without regard to case. They are added bit by
      // bit to Font.PLAIN.
      for (String val; st2.hasMoreTokens();)
      {
        val = st2.nextToken();
        if (val.equalsIgnoreCase("bold"))
        {
          style += Font.BOLD;
        }
        else
        if (val.equalsIgnoreCase("italic"))
        {
          style += Font.ITALIC;
        }
        else
        {
          // Any unknown style word makes the whole font plain and stops reading further words.
          style = Font.PLAIN;
          break;
        }
      }
      // A missing part or a size that is not a number throws inside the try. The method then
      // returns null and the caller keeps the default label font.
      Integer size = new Integer(sizeStr);
      font = new Font(family,style,size.intValue());
    }
    catch (Exception ex) {}
    return font;
  }
  /** List of Parameter instances */
  private ParameterList _parameterList = new ParameterList(this);

  /** Hashtables for saving / restoring settings */
  private HashtableFormatted _attributeHash = new HashtableFormatted();
  private HashtableFormatted _tagHash = new HashtableFormatted();
  private HashtableFormatted _parmsHash = new HashtableFormatted();

  /** XML document tag stack */
  private Stack _tagStack = new Stack();

  /** Tag key */
  private int _tagKey;

  /** Attribute key */
  private int _attrKey;

  /** String buffer used to build XML */
  private StringBuffer _xml;

  /** Flag indicating that default settings are to be used */
  private boolean _useDefaultValues;

  /**
   * Invoked when the panel is ready to be set up, prior to construction of
   * components and before data is loaded.
   *
   * @param dialog The dialog instance which needs to be set up.
   */

  public void beforePanelBuilt(CPanelDialog dialog)
  {
    super.beforePanelBuilt(dialog);
  }

  /** Add iteration control */
  private JRadioButton _firstItemRadio = new JRadioButton("Execute request once");
  private JRadioButton _eachItemRadio = 
                   new JRadioButton("Execute request for each row from activity:");

  public void afterPanelBuilt()
  {
    /* ----------------------------------------------------------------------
       Invoke helper to wire up the panel components to the dialog handler.
    -------------------------------------------------------------------------*/

    super.afterPanelBuilt();

    /* ----------------------------------------------------------------------
       Set up container references.
    -------------------------------------------------------------------------*/

    _root = (JPanel)tPanel.getComponent("Root");
    _parametersPanel = (JPanel)tPanel.getComponent("Parameters");

  }  // afterPanelBuilt

  // ************************************************************
  // Setup Panel after data loaded
  // ************************************************************

  public void afterDataLoaded()
  {
      _parameterList._fireInitialEvents();
      _initializationInProgress = false;
  }

  // ***********************************************************
  // Initialize panel with data
  // ***********************************************************

  public void setData(Object dataPool)
  {
      if (dataPool instanceof PBasedPanelDataPool)
      {
          _thePool = (PBasedPanelDataPool)dataPool;
          _serviceName = (String)_thePool.getInitialValue("name");
          PropertyElement rulesProp = (PropertyElement)_thePool.getInitialValue("Rules");
          _serviceRules = (PropertySet)rulesProp.getValue();
          if (_serviceRules == null)
          {
            String localMsg = "Error: no rules found for Web Service type <" + 
                                                                _serviceName + ">";
            throw new InvalidParameterException(localMsg);
          }
          /* ------------------------------------------------------------------
             Initialize root tag.
          ----------------------------------------------------------------------*/
          _serviceRootTag = (String)_serviceRules.getProperty("Tag");
          if (_serviceRootTag == null || _serviceRootTag.length() < 1)
          {
            _serviceRootTag = rulesProp.getName();
          }
          _serviceParms = (Array)_serviceRules.getProperty("16971");
          if (_serviceParms == null)
          {
            String localMsg = "Error: no parameters found for Web Service type <" + 
                                                                _serviceName + ">";
            throw new InvalidParameterException(localMsg);
          }
          _constructParameterControls();
          _populateControlsWithValues();
      }
  }

  /**
   * Add GUI controls for each defined parameter.
   */
  private void _constructParameterControls()
  {
    GridBagConstraints gbc = new GridBagConstraints();

    /* ----------------------------------------------------------------------
       Add service label, header and separator
    -------------------------------------------------------------------------*/

    JSeparator separator = new JSeparator();
    JLabel label         = new JLabel(_serviceName);

    /* ----------------------------------------------------------------------
       Try to use optional header font
    -------------------------------------------------------------------------*/
    String fontSpec = (String)_serviceRules.getProperty("CNP_CLIENT_FONT");
    if (fontSpec != null)
    {
      Font font = makeFont(fontSpec);
      if (font != null)
      {
        label.setFont(font);
      }
    }
    
    URL iconUrl = (URL)_thePool.getInitialValue("Icon");
    if (iconUrl != null)
    {
      ImageIcon icon = new ImageIcon(iconUrl);
      label.setIcon(icon);
    }

    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.weightx = 1.0;
    gbc.insets = new Insets(10,10,0,0);
    _root.add(label,gbc);

    /* ----------------------------------------------------------------------
       Add service separator
    -------------------------------------------------------------------------*/
    gbc.insets = new Insets(0,10,0,0);
    _root.add(separator,gbc);

    /* ----------------------------------------------------------------------
       Iterate over array of parameters and construct controls.
    -------------------------------------------------------------------------*/
    for (int i = 0; i < _serviceParms.size(); i++)
    {
      new Parameter(this,i);
    }
    
    /* ----------------------------------------------------------------------
       Issue post-processing methods.
    -------------------------------------------------------------------------*/

    _parameterList._postProcess();
    
    /* ----------------------------------------------------------------------
       Add iteration control.
    -------------------------------------------------------------------------*/
    _addIterationControl();
      
  } // _constructParameterControls

  /**
   * Add iteration control to the panel.
   *
   */

  private void _addIterationControl()
  {
    GridBagConstraints gbc = new GridBagConstraints();
    JPanel localPanel             = new JPanel();
    localPanel.setLayout(new GridBagLayout());
    localPanel.setBorder(new TitledBorder("Attribute Substitution"));

    gbc.anchor = GridBagConstraints.WEST;
    gbc.fill =  GridBagConstraints.HORIZONTAL;
    gbc.weightx = 0.0;
    gbc.insets = new Insets(0,5,0,0);
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    _root.add(localPanel,gbc);

    gbc.fill =  GridBagConstraints.NONE;
    gbc.weightx = 1.0;
    localPanel.add(_firstItemRadio,gbc);
    gbc.weightx = 0.0;
    gbc.gridwidth = 1;
    localPanel.add(_eachItemRadio,gbc);
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    localPanel.add (_iterationActivity,gbc);

    gbc.gridwidth = GridBagConstraints.REMAINDER;
    gbc.insets = new Insets(0,25,0,0);
    localPanel.add(_contOnFailureCB,gbc);

    ButtonGroup bg = new ButtonGroup();
    bg.add (_firstItemRadio);
    bg.add (_eachItemRadio);
    // Activity field and continue box are enabled only while each-row mode is selected.
    ActionListener listener = new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        _iterationActivity.setEnabled (_eachItemRadio.isSelected());
        _contOnFailureCB.setEnabled (_eachItemRadio.isSelected());
      }
    };
    _firstItemRadio.addActionListener(listener);
    _eachItemRadio.addActionListener(listener);
    // Selects run-once mode and, through the listener, disables the dependent controls as the
    // starting state.
    _firstItemRadio.doClick();
  }
  
  /**
   * Restore control instance data from save hash.  Then expand all
   * substitution enabled strings by pulling aliases from the
   * hash table and substituting values in place.  Then use Java SAX parser
   * to load values into the various control types.
   */

  private void _populateControlsWithValues()
  {
    // "" means nothing was saved yet. The else branch then marks the panel to start from the
    // defined defaults.
    _xml = new StringBuffer((String)_thePool.getInitialValue("16958"));
    if (_xml.length() > 0)
    {
      /* ----------------------------------------------------------------------
         Load last-saved parm hash and restore initial values of each
         saved param, then load attr and tag hash tables.
      -------------------------------------------------------------------------*/
      _parmsHash.fromString((String)_thePool.getInitialValue("16950"));
      // Saved parameter values are restored before the XML is parsed, so untagged values that
      // other controls depend on are already in place.
      _restoreSavedValues();
      _attributeHash.fromString((String)_thePool.getInitialValue("16952"));
      // The tag hash must be loaded before parsing, because the SAX handler uses it to map element
      // aliases back to tag names.
      _tagHash.fromString((String)_thePool.getInitialValue("16954"));

      /* ----------------------------------------------------------------------
         Expand substitution-enabled values and substitute aliases from hash.
      -------------------------------------------------------------------------*/

      _expandXML();
      /* ----------------------------------------------------------------------
         Parse XML to initialize controls to their initial literal values.
      -------------------------------------------------------------------------*/
      try    
      { 
          SAXParserFactory factory = SAXParserFactory.newInstance();
          // External entities are switched off. The text comes only from the saved data pool
          // value, and nothing outside it is needed to parse it.
          factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
          factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
          SAXParser saxParser = factory.newSAXParser();
          // The bytes are encoded as UTF-8, which the parser assumes for a document without a
          // declaration.
          saxParser.parse(new ByteArrayInputStream(_xml.toString().getBytes("UTF-8")),
                                         new WebServicesSAXEventHandler(this));
      }
      catch (SAXParseException spe)
      {
          // A syntax error is only logged. The panel goes on with whatever values were read up to
          // that point.
          System.err.println ("Syntax error at line "+spe.getLineNumber()
                              +" column "+spe.getColumnNumber());
          spe.printStackTrace();
      }
      catch (Exception e)
      {
          String errMsg = "Error: SAX parser error <" + e.toString() + ">";
          throw new RuntimeException(errMsg);
      }

      /* ----------------------------------------------------------------------
         Restore iteration settings.  Do this as the last step so that any
         events resulting from setting parms does not result in premature
         activation of controls.
      -------------------------------------------------------------------------*/
      String iterStatus = (String)_thePool.getInitialValue("16957");

      if (DEBUG_SYSOUT == 1)
      {
        System.out.println("\n\nAUTOSOPT <-- is <" + iterStatus + ">\n\n");
      }

      if (iterStatus != null && iterStatus.length() > 0)
      {
        // The first character is 'Y' when each row is processed. The second is the
        // continue-on-failure flag, written together with it by _saveIterationSettings.
        if (iterStatus.charAt(0) == 'Y')
        {
          String iterAct = (String)_parmsHash.get("_ITER_ACT");
          // Row iteration is restored only if the activity name was also saved in the parm hash
          // under "_ITER_ACT".
          if (iterAct != null)
          {
            _iterationActivity.setText(iterAct);
            // doClick also fires the radio listener, which enables the activity field and the
            // checkbox.
            _eachItemRadio.doClick();
            if (iterStatus.charAt(1) == 'Y')
            {
              // Clicking toggles the box. This works because it always starts unchecked.
              _contOnFailureCB.doClick();
            }
          }
        }
      }
      
    }
    
    else
    {
        _useDefaultValues = true;
    }
  }  // _populateControlsWithValues
  
  /**
   * For each key previously stored in PS parmsHash, search for corresponding
   * parm instance and set the value from the extracted parm hash.  This
   * will enable all controls with dependencies to be initialized properly
   * prior to parsing the XML.
   */

  private void _restoreSavedValues()
  {
    for (Enumeration e = _parmsHash.keys(); e.hasMoreElements();)
    {
      String key = (String)e.nextElement();
      /* ----------------------------------------------------------------------
         Skip all keys beginning with "_".
      -------------------------------------------------------------------------*/
      if (key.charAt(0) == '_')
      {
        continue;
      }
      String val = (String)_parmsHash.get(key);
      Parameter parameter = (Parameter)_parameterList.get(key);
      if (parameter == null)
      {
        String localMsg = "Error: can't initialize parameter <" + key + "> to <" +
                                        val + "> from save hash; not found";
        // A saved name with no matching parameter stops loading, so stale saved data fails loudly.
        throw new InvalidParameterException(localMsg);
      }
      parameter._setInitialValue(val);
      if (DEBUG_SYSOUT == 1)
      {
        System.out.println("set value of <" + parameter._displayName + "> to <" + val +
                       "> from save hash"
                  );
      }
    }
  } // _restoreSavedValues

  /**
   * Scan XML and substitute attributes for literal values, as appropriate.
   */

  private void _expandXML()
  {
    // The buffer grows and shrinks while it is scanned, so the bound is re-read on every pass and
    // "i" is moved past any text that was just inserted.
    for (int i = 0; i < _xml.length(); i++)
    {
      char c = _xml.charAt(i);
      // Two delimiters in a row stand for one literal '&'. They are turned into the XML entity so
      // the SAX parser accepts the text. The length check keeps the lookahead inside the buffer.
      if (c == ATTRDELIM && (i < _xml.length() - 1) && _xml.charAt(i + 1) == ATTRDELIM)
      {
        // Example: "a&&b" becomes "a&amp;b". The two characters at i and i+1 are replaced by five.
        _xml.replace(i,i + 2, "&amp;");
        // Moves i to the ';' of the inserted "&amp;"; the loop's own increment then steps past it,
        // so the new '&' is never scanned again.
        i = i + 4;
      }
      else
      if (c == ATTRDELIM)
      {
        // A single delimiter opens an alias. Look for the next delimiter to find where the alias
        // key ends.
        for (int j = i + 1; j < _xml.length(); j++)
        {
          // "j > i + 1" needs at least one character between the delimiters. If no value is stored
          // for the text in between, the inner loop keeps going and tries a later delimiter as the
          // closing one.
          if (_xml.charAt(j) == ATTRDELIM && j > i + 1)
          {
            /* ----------------------------------------------------------------------
               found attribute, so extract it and substitute value.
            -------------------------------------------------------------------------*/
            String key = _xml.substring(i + 1, j);
            String val = (String)_attributeHash.get(key);
            if (val != null)
            {
              // Example: with "3" mapped to "Name", "<t1>&3&</t1>" becomes "<t1>Name</t1>". The
              // whole span, both delimiters included, is replaced.
              _xml.replace(i,j + 1,val);
              // Leaves i on the last character of the inserted value, so the outer increment
              // resumes right after it. Delimiters inside a substituted value are not expanded
              // again.
              i = i + val.length() - 1;
              break;
            }
          }
        }
      }
    }
  }

  /**
   * Invoked before the data is retrieved from the panel.
   *
   * @exception IllegalStateException if the panel is not able to return useful
   * data
   */

  public void getData() throws IllegalStateException
  {

    /* ---------------------------------------------------------------------
       Invoke method to translate parms into XML
    ------------------------------------------------------------------------ */
 
    _buildXMLFromParameters();

    /* ---------------------------------------------------------------------
       Save iteration status (N,"N" or Y,"Continue on failure" status)
       in AUTOSOPT field, then store the XML in the data pool.
    ------------------------------------------------------------------------ */
    _thePool.setCurrentValue("16957",_saveIterationSettings());

    _thePool.setCurrentValue("16958", _xml.toString());

    /* ----------------------------------------------------------------------
       If envelope attribute string is specified, then store it in
       local hash to preserve it.
    -------------------------------------------------------------------------*/

    String envStr = (String)_serviceRules.getProperty(RULES_ACTIVITY_WS_ENV_ATTR);
    // The envelope attribute string is copied into the parm hash under an internal key, so it is
    // saved with the other entries.
    if (envStr != null && envStr.length() > 0)
    {
      _parmsHash.put(ENV_ATTR_KEY,envStr);
    }

    /* ----------------------------------------------------------------------
       Store attribute, tag, and parm hashes.
    -------------------------------------------------------------------------*/
    _thePool.setCurrentValue("16950",_parmsHash.toString(false));

    _thePool.setCurrentValue("16954",_tagHash.toString(true));

    _thePool.setCurrentValue("16952",_attributeHash.toString(true));

    if (DEBUG_SYSOUT == 1)
    {
      System.out.println("xml length <" + _xml.toString().length() + ">");
      System.out.println("tag length <" + _tagHash.toString(true).length() + ">");
      System.out.println("attr length <" + _attributeHash.toString(true).length() + ">");
      System.out.println("parms length <" + _parmsHash.toString(false).length() + ">");
    }
 
    
  }  // getData

  /**
   * Invoke routine to generate XML from parameter instances.
   */

  private void _buildXMLFromParameters()
  {
    /* ----------------------------------------------------------------------
       Reset attribute and parameter save hash and clear tag key and
       stack. Also reset attribute key. Allocate new string buffer.
    -------------------------------------------------------------------------*/
    _attributeHash.clear();
    // Cleared here, so the iteration and envelope entries added later in getData are the only
    // non-parameter entries saved.
    _parmsHash.clear();
    _tagHash.clear();
    _tagStack.clear();
    // Alias counters restart, so every save numbers tags and attributes from 0 again.
    _attrKey = 0;
    _tagKey = 0;
    _xml = new StringBuffer(2000);
    /* ----------------------------------------------------------------------
       Add XML wrapper for service.
    -------------------------------------------------------------------------*/
    _startTag(_serviceRootTag,(String)_serviceRules.getProperty
                                              (RULES_ACTIVITY_WS_TAG_ATTR));

    /* ----------------------------------------------------------------------
       Iterate over parameters and generate XML.
    -------------------------------------------------------------------------*/
    
    for (Enumeration e = _parameterList.getParameters(); e.hasMoreElements();)
    {
      ((Parameter)e.nextElement())._convertToXML();
    }

    /* ---------------------------------------------------------------------
       Close root XML service tag.
    ------------------------------------------------------------------------ */
    _endTag();

    /* ---------------------------------------------------------------------
       Trace generated XML.
    ------------------------------------------------------------------------ */
    if (DEBUG_SYSOUT == 1)
    {
      System.out.println("xml is <" + _xml + ">");
    }
    
  }  // _buildXMLFromParameters

  /**
   * Start tag, using the alias stored for the tag name.
   *
   * @param String tag - the tag name
   * @param String attr - the tag attributes
   *
   */

  public void _startTag(String tag, String attr)
  {
    String tagAlias = (String)_tagHash.get(tag);
    if (tagAlias == null)
    {
      // Tag names are written as short aliases "t0", "t1", ... in order of first use. A name seen
      // before reuses its alias.
      tagAlias = "t" + Integer.toString(_tagKey++);
      // Name-to-alias here. It is saved as alias=name, so after reloading the SAX handler can turn
      // an element name back into the tag name.
      _tagHash.put(tag,tagAlias);
    }
    // Each alias pushed here is popped by exactly one _endTag, so start and end calls must stay
    // balanced.
    _tagStack.push(tagAlias);
    _addTag(tagAlias,attr);
  }

  public void _startTag(Parameter parm)
  {
    _startTag(parm.getTag(),parm.getTagAttributes());
  }
  /**
   * Add end tag for previously opened tag.
   *
   */

  public void _endTag()
  {
    // Pops the innermost open alias. Calling this with no open tag throws EmptyStackException.
    _addTag("/" + (String)_tagStack.pop(),null);
  }

  /**
   * Add start or end tag.
   *
   * @param String tag - the tag name
   * @param String attr - the tag attributes (or null)
   *
   */

  public void _addTag(String tag, String attr)
  {
    // A null or empty attribute string adds nothing, so the result is "<t0>" instead of "<t0 >".
    _xml.append("<").append(tag)
        .append((attr != null && attr.length() > 0) ? " " + attr : "")
        .append(">");
  }

  /**
   * Add element enclosed in the parameter's tag.
   *
   * @param String parm - the Parameter instance.
   * @param String value - the formatted value.
   *
   */

  public void _addElement (Parameter parm, String value)
  {
    // Writes "<alias attrs>value</alias>". The value is appended as given, so any escaping must
    // already be done by the caller.
    _startTag(parm);
    _xml.append(value);
    _endTag();
  }

  /**
   * Build the PS string for the panel options.
   *
   */

  private String _saveIterationSettings()
  {
    // Both flags default to 'N'. The second one is only set when each-row mode is on.
    char[] chars = {'N','N'};
    if (_eachItemRadio.isSelected())
    {
      /* ----------------------------------------------------------------
         Abort if the iteration act name is not specified.  Set the
         value in hash for subsequent retrieval.
      ---------------------------------------------------------------- */
      if (_iterationActivity.getText().length() <= 0)
      {
        String localMsg = "Iteration activity name is missing";

        JOptionPane.showMessageDialog 
                        (WindowAdapter.getFrame((Container)_theDialog.getComponent()),
                         localMsg,
                         "Incomplete Definition",
                         JOptionPane.QUESTION_MESSAGE
                        );
        _theDialog.setStatus(localMsg);
        throw new IllegalStateException(localMsg);
      }
      // The activity name goes in the parm hash, where _populateControlsWithValues looks for it on
      // the next load.
      _parmsHash.put("_ITER_ACT", _iterationActivity.getText());
      chars[0] = 'Y';
      if (_contOnFailureCB.isSelected())
      {
        chars[1] = 'Y';
      }
    }
    return new String(chars);
  }

  /**
   * Cleanup the panel by clearing out references to other objects. Invoked
   * just before the panel is destroyed.
   */

  public void cleanup()
  {
      super.cleanup();
      _thePool = null;
      _theDialog = null;
  }


   /**
    * Set up the dialog handler instance for this instance, as well as the field
    * entry flag.
    *
    * @param tDialog The dialog object which created the panel.
    * @param isEditable <Code>boolean</Code> Set to True if entry fields are editable.
    */

    public void completePanelInitialization(WorkflowEditorWebServicesDialog tDialog, boolean
                                                                        isEditable)
    {
        _theDialog = tDialog;
        _isEditable = isEditable;
    }


  /**
   * Return component which establishes initial focus for panel.  For now,
   * just return a button.
   *
   */
  public Component getInitialFocusComponent() 
  {
    return new JButton("test");
  }

  /* ------------------------------------------------------------------------
                                 i n n e r   c l a s s
     ------------------------------------------------------------------------ */

      static class WebServicesSAXEventHandler extends DefaultHandler
      {
        private Locator _locator;
        private boolean _firstTag;
        private Stack _parmStack;
        private Stack _dataStack;
        private int _currParmIndex;
        private Parameter _currTableParent;
        private String _currTableRowTag;
        private int _currTableIndex;
        private final WorkflowEditorWebServicesPanelHandler panelHandler;

        WebServicesSAXEventHandler(WorkflowEditorWebServicesPanelHandler tPanelHandler)
        {
          panelHandler = tPanelHandler;
          _firstTag = true;
          _parmStack = new Stack();
          _dataStack = new Stack();
        }

        /** Set up Locator for document */

        public void setDocumentLocator(Locator locator)
        {
            if (DEBUG_SYSOUT == 1)
            {
              System.out.println(" * setDocumentLocator() called");
            }

            _locator = locator;
        }

        /** Called when document scanning begins */

        public void startDocument()
                               throws SAXException
        {
          if (DEBUG_SYSOUT == 1)
          {
            System.out.println("Parsing begins...");
          }
        }

        /** Called when document scanning ends */

        public void endDocument()
                             throws SAXException
        {
          if (DEBUG_SYSOUT == 1)
          {
            System.out.println("...Parsing ends.");
          }
        }


        /** Called when a new element is scanned */

        public void startElement(String namespaceURI,
                                 String localName,
                                 String qName,
                                 Attributes atts
                                )
                          throws SAXException
        {
           /* ---------------------------------------------------------------------
              Skip the root element.
           ------------------------------------------------------------------------ */
           if (_firstTag)
           {
             // The first element is the service wrapper written by _buildXMLFromParameters. It
             // matches no parameter and is never closed on the stacks.
             _firstTag = false;
             return;
           }

            /* ---------------------------------------------------------------------
                Map the tag alias back to the tag name and find the Parameter
                instance which stores the data when the end of element event
                is received.
            ------------------------------------------------------------------------ */
            String tag = (String)panelHandler._tagHash.get(qName);


            if (DEBUG_SYSOUT == 1)
            {
              System.out.println("startElement: " + tag + " at line "
                          + _locator.getLineNumber()
                      );
            }
            Parameter parm = null;
            /* ---------------------------------------------------------------------
                If we have captured data for a table, and the tag just read lines
                up with an existing table entry, then simply reset the current
                parameter index to the previously-stored location, to avoid
                resetting the search location from the beginning.
            ------------------------------------------------------------------------ */
            if (_currTableRowTag != null && _currTableRowTag.equals(tag))
            {
              _currParmIndex = _currTableIndex;
              parm = _currTableParent;
              if (_currTableParent._groupDelim == null ||
                           _currTableParent._groupDelim.length() == 0)
              {
                // With no delimiter, each row-tag repeat asks the next member value to start a new
                // row. With a delimiter the whole row comes in one element.
                _currTableParent._startNewRow = true;
              }
            }
            else
            {
              Vector olist = panelHandler._parameterList._orderedParameterList;
              // The search only moves forward through the ordered list. Elements must arrive in
              // definition order, which _buildXMLFromParameters keeps when writing.
              while (_currParmIndex < olist.size() && parm == null)
              {
                parm = (Parameter)olist.elementAt(_currParmIndex);
                /* ---------------------------------------------------------------------
                   If the parm tag matches, then exit the loop; otherwise advance
                   to the next parm.
                ------------------------------------------------------------------------ */
                if (parm._tag != null && tag.equals(parm._tag))
                {
                  /* ---------------------------------------------------------------------
                     Trace finding matched parm and exit loop.  After the loop exits,
                     process the new element.
                  ------------------------------------------------------------------------ */
                  if (DEBUG_SYSOUT == 1)
                  {
                    System.out.println(
                                new StringBuffer("found parm for tag <")
                                    .append(tag).append(">")
                                    .append(" at index <").append(_currParmIndex)
                                    .append(">").toString()
                               );
                  }
                  /* ---------------------------------------------------------------------
                     If this element is the group head of a table, then set up
                     info in class vars to start a new row on the next set of data.
                    ----------------------------------------------------------------------- */
                  if (parm._isGroupHead && parm._tableLayout)
                  {
                    // Remembers the table head so repeats of its tag and its members can be
                    // matched without rescanning.
                    _currTableRowTag = tag;
                    _currTableIndex = _currParmIndex;
                    _currTableParent = parm;
                    /* ---------------------------------------------------------------------
                       If no group delimiter is specified, then force a new row for every
                       new tag encountered by setting _startNewRow to true.
                    ------------------------------------------------------------------------ */
                    if (_currTableParent._groupDelim == null ||
                                 _currTableParent._groupDelim.length() == 0)
                    {
                      _currTableParent._startNewRow = true;
                    }
                  }
                  /* ---------------------------------------------------------------------
                     If termination of table processing has occurred, then reset
                     _currTableRowTag.
                  ------------------------------------------------------------------------ */
                  else
                  if (_currTableRowTag != null && parm._groupParent != _currTableParent)
                  {
                    _currTableRowTag = null;
                  }
                  break;
                }
                // No match: clear the candidate so the loop goes on and so a search that runs off
                // the end leaves parm null.
                parm = null;
                _currParmIndex++;
              }
            }
            /* ---------------------------------------------------------------------
               If no parm was found, then throw an error.
            ------------------------------------------------------------------------ */
            if (parm == null)
            {
              // Aborts the parse. The caller turns this into a RuntimeException.
              String localMsg = "Error: can't locate parameter for tag <" + tag +
                                "> (" + qName + ") specified in XML of Web Service activity type <" +
                                panelHandler._serviceName + ">";
              throw new SAXException(localMsg);
            }
            /* ---------------------------------------------------------------------
               Store current parameter instance on stack and push empty string
               onto data stack.
            ------------------------------------------------------------------------ */
            _parmStack.push(parm);
            // An empty buffer is needed because characters() always pops before appending.
            _dataStack.push(new String());
        }

        /** Called when an ending tag is scanned */

        public void endElement(String namespaceURI,
                               String localName,
                               String qName
                              )
                        throws SAXException
        {
              /* ----------------------------------------------------------------------
                 At the end of an element, store the associated data.
              -------------------------------------------------------------------------*/
              if (DEBUG_SYSOUT == 1)
              {
                System.out.println("endElement: " + qName + "\n");
              }
              // Skips the wrapper's end tag, since its start tag pushed nothing. An empty
              // parameter element still delivers "" to _setInitialValue.
              if (!_parmStack.empty())
              {
                ((Parameter)_parmStack.pop())._setInitialValue((String)_dataStack.pop());
              }
        }

        /** Called when character data is scanned.
         * Append data to the string on top of the data stack.
         */

        public void characters(char[] ch,
                               int start,
                               int length
                              )
                        throws SAXException
        {
          String data = new String(ch, start, length);
          if (DEBUG_SYSOUT == 1)
          {
            System.out.println("characters: " + data);
          }
          // SAX may split one text node over several calls. Appending to the top of the stack
          // rebuilds the whole value.
          data = (String)_dataStack.pop() + data;
          _dataStack.push(data);
        }

        /**
         * Trace and ignore whitespace.
         **/

        public void ignorableWhitespace(char[] ch,
                                        int start,
                                        int length
                                       )
                                 throws SAXException
        {
          String whiteSpace = new String(ch, start, length);
          if (DEBUG_SYSOUT == 1)
          {
            System.out.println("ignorableWhitespace: [" + whiteSpace + "]");
          }
        }

       /**
        * Utilities
        **/

        public void warning(SAXParseException sxe)
                     throws SAXException
        {
             System.out.println("**Parsing Warning**\n"
                                + " Line: " + sxe.getLineNumber() + "\n"
                                + " URI: " + sxe.getSystemId() + "\n"
                                + " Message: " + sxe.getMessage()
                               );
             // Warnings and recoverable errors are treated as fatal by throwing, so a partly bad
             // document is never loaded.
             throw new SAXException("Warning encountered");
        }

        public void error(SAXParseException sxe)
                   throws SAXException
        {
             System.out.println("**Parsing Error**\n"
                                + " Line: " + sxe.getLineNumber() + "\n"
                                + " URI: " + sxe.getSystemId() + "\n"
                                + " Message: " + sxe.getMessage()
                               );
             throw new SAXException("Error encountered");
        }

        public void fatalError(SAXParseException sxe)
                        throws SAXException
        {
             System.out.println("**Parsing Fatal Error**\n"
                                + " Line: " + sxe.getLineNumber() + "\n"
                                + " URI: " + sxe.getSystemId() + "\n"
                                + " Message: " + sxe.getMessage()
                               );
             throw new SAXException("Fatal Error encountered");
        }

      }  // WebServicesSAXEventHandler

   /**
    * Hash table of parameters keyed by name, which also keeps the definition
    * order and the group parents.
    */

      static class ParameterList extends Hashtable
      {
        /* ----------------------------------------------------------------------
           Hashtable of group parent parameters keyed by group id.
        -------------------------------------------------------------------------*/
        private Hashtable _groupParentList;
        /* _orderedParameterList is used to store the parameters in their original
             definition order. */
        private Vector _orderedParameterList;
        private final WorkflowEditorWebServicesPanelHandler panelHandler;

        ParameterList(WorkflowEditorWebServicesPanelHandler tpanelHandler)
        {
          panelHandler = tpanelHandler;
          _orderedParameterList = new Vector();
        }

        public void _postProcess()
        {
        /* ----------------------------------------------------------------------
           Add a new default row to all table models.  Do this at the end of the
           definition process to ensure that the number of columns has been fully
           established, since columns are being added dynamically.
        -------------------------------------------------------------------------*/

          for (Enumeration values = elements(); values.hasMoreElements();)
          {
            Parameter p = (Parameter)values.nextElement();
            // Only table parameters get a starting row, and only here. Columns are added one
            // member at a time while parameters are built, so the row length is known only after
            // every member exists.
            if (p.getComponent() instanceof JTable)
            {
              JTable table = (JTable)p.getComponent();
              p._addNewTableRow(table);
              if (p._isGroupHead)
              {
                // A combo-box member in a repeating group edits its column through its own
                // JComboBox. Columns are found by display name, so two members with the same
                // display name would share one lookup.
                Vector members = p.getGroupMembersOutOrder();
                if (members != null)
                {
                  /* ----------------------------------------------------------------------
                     If any parms have combo-box values, then force editor values by
                     modifying column editors.
                  -------------------------------------------------------------------------*/
                  for (int i = 0; i < members.size(); i++)
                  {
                    Parameter member = (Parameter)members.elementAt(i);
                    if (member.isComboBox())
                    {
                      table.getColumn(member.getDisplayName())
                                    .setCellEditor(new DefaultCellEditor(
                                     (JComboBox)member.getComponent()));
                    }
                  }
                }
              }
            }
          }
        }

        /**
         * Register dependency listeners and initialize the controls, providers
         * first.
         */

        public void _fireInitialEvents()
        {
          /* ----------------------------------------------------------------------
             Enumerate through parameters and add listeners to any parms where
             a provider is defined via the DependsOn property.
             plist holds providers in initialization order; declist holds the
             parameters which are not providers.
          -------------------------------------------------------------------------*/
          Vector plist = new Vector();
          HashSet declist = new HashSet();

          for (Enumeration e = elements(); e.hasMoreElements();)
          {
            Parameter p = (Parameter)e.nextElement();
            // -1 means the parameter is not yet in the provider list. A later loop pass may
            // already have added it there as someone else's provider.
            int parmNdx = plist.indexOf(p);
            /* ---------------------------------------------------------------------
               If parameter has no dependency, then definitely initialize later.
            ------------------------------------------------------------------------ */
            if (p._dependencyList != null)
            {
              // Each provider named in DependsOn gets this parameter as a change listener, and is
              // placed in plist ahead of it.
              for (ArrayIterator i = p._dependencyList.begin(); !i.atEnd(); i.advance())
              {
                if (DEBUG_SYSOUT == 1)
                {
                  System.out.println("provider is <" + i.get() + ">");
                }
                // Providers are looked up by parameter name. A name that matches no parameter
                // stops set-up with an exception.
                Parameter provider = (Parameter)get((String)i.get());
                if (provider == null)
                {
                  String localMsg = "Error: invalid definition for parameter <" +
                                    p.getName() +
                                    "> of Web Service type <" + panelHandler._serviceName +
                                    ">; provider <" + (String)i.get() + "> not found";
                  throw new InvalidParameterException(localMsg);
                }
                provider.addChangeListener(p);
                /* ---------------------------------------------------------------------
                   Add provider and parent consumer to list if not already there. Move
                   provider up in list if parent is already there and provider is after.
                ------------------------------------------------------------------------ */
                int providerNdx = plist.indexOf(provider);
                /* ---------------------------------------------------------------------
                   Remove provider from current location in declist, if it is there.
                ------------------------------------------------------------------------ */
                if (providerNdx < 0)
                {
                  // A parameter that turns out to be a provider leaves the consumer set, so it is
                  // initialised only once, from plist.
                  declist.remove(provider);
                }
                // This consumer is not a provider itself: the provider is appended if it is not
                // already listed.
                if (parmNdx < 0)
                {
                  if (providerNdx < 0)
                  {
                    plist.add(provider);
                  }
                }
                else
                {
                  // This consumer is itself listed as a provider. A provider listed after it is
                  // moved to just before it, so providers always set their controls before their
                  // consumers.
                  if (parmNdx < providerNdx)
                  {
                    plist.remove(providerNdx);
                    providerNdx = -1;
                  }
                  if (providerNdx < 0)
                  {
                    // Inserting at parmNdx moves the consumer one slot right. parmNdx is increased
                    // so later providers of the same consumer also go in before it.
                    plist.add(parmNdx++,provider);
                  }
                }
              }
            }
            /* ---------------------------------------------------------------------
               If parm was not found in list of parents, then add it to the decendent
               list.  It is possible to later move the parm from the decendent list
               to the parent list if it is later identified as a parent.  It will not
               remain in both lists.
            ------------------------------------------------------------------------ */
            if (parmNdx < 0)
            {
              // Parameters that provide nothing so far go into the consumer set. HashSet gives no
              // order among them, which is fine because none of them feeds another.
              declist.add(p);
            }
          }
          /* ---------------------------------------------------------------------
             Enumerate over parent list and initialize controls.
          ------------------------------------------------------------------------ */
          if (DEBUG_SYSOUT == 1)
          {
            System.out.println("here <" + plist.size() + ">");
          }
          // Providers first, in list order. Setting a text field fires _fireValueChanged, which
          // rebuilds the value lists of its dependents before those are initialised.
          for (Iterator i = plist.iterator(); i.hasNext();)
          {
            Parameter p = (Parameter)i.next();
            if (DEBUG_SYSOUT == 1)
            {
              System.out.println("p <" + p._displayName + ">");
            }
            p._setControlFromValue();
          }
          /* ---------------------------------------------------------------------
             Enumerate over consumer list and initialize controls.
          ------------------------------------------------------------------------ */
          if (DEBUG_SYSOUT == 1)
          {
            System.out.println("here <" + declist.size() + ">");
          }
          // Consumers last, so their choices are matched against lists already filled from their
          // providers' values.
          for (Iterator i = declist.iterator(); i.hasNext();)
          {
            Parameter p = (Parameter)i.next();
            if (DEBUG_SYSOUT == 1)
            {
              System.out.println("p <" + p._displayName + ">");
            }
            p._setControlFromValue();
          }
        }

        /**
         * Add new parameter to list.
         */

        public void addParameter(Parameter parameter)
        {
          // Keyed by name, so a second parameter with the same name replaces the first in this
          // table. Both still stay in the ordered list.
          put(parameter.getName(),parameter);
          /* ----------------------------------------------------------------------
             Add parm to ordered list.
          -------------------------------------------------------------------------*/
          _orderedParameterList.addElement(parameter);
          if (DEBUG_SYSOUT == 1)
          {
            System.out.println("added <" + parameter._name + "> tag <" + parameter._tag + ">");
          }
        }
        public Enumeration getParameters()
        {
          return _orderedParameterList.elements();
        }
        /**
         * Add this parm instance to the group list.
         */

        public void addGroupParent(Parameter parameter)
        {
          // The table is created on first use. The duplicate check runs only from the second
          // parent on, when it can hit anything.
          if (_groupParentList == null)
          {
            _groupParentList = new Hashtable();
          }
          /* ---------------------------------------------------------------------
             Abort if parent is already stored.
          ------------------------------------------------------------------------ */
          else
          if (_groupParentList.containsKey(parameter._group))
          {
            String localMsg = "Error: duplicate group id <" + parameter._group +
                            "> specified for parameter <" +
                            parameter.getName() + "> of Web Service type <" +
                            panelHandler._serviceName + ">; see definition of parameter <" +
                            ((Parameter)_groupParentList.get(parameter._group)).getName() +
                            ">";
            throw new InvalidParameterException(localMsg);
          }
          _groupParentList.put(parameter._group,parameter);
        }

        /**
         * Retrieve the parameter for the parent.
         */

        public Parameter getGroupParent (String group)
        {
          // A member must be defined after its group parent. The table is only created when the
          // first parent is added, so this lookup needs at least one parent defined before it.
          return (Parameter)_groupParentList.get(group);
        }

    } // ParameterList

    /* ------------------------------------------------------------------------
       Support inner class for defining / storing parameter info.
       ------------------------------------------------------------------------ */

    static class Parameter
    {
      /* ---------------------------------------------------------------------
         Set up PS instance for parameter.
      ------------------------------------------------------------------------ */
      private PropertySet _parmsPS;
      /* ---------------------------------------------------------------------
         Instance vars which hold state info for parameter.
      ------------------------------------------------------------------------ */
      private String _name;
      private String _displayName;
      private String _value;
      String _newValue;
      private String _layout;
      private String _tag;
      private boolean _saveValue;
      private Array _values;
      private String _list;
      private boolean _optional;
      private boolean _multiple;
      private Array _dependencyList;
      /** Parameters notified when this parameter's value changes */
      private Array _listenerList;
      /** Components accessible by other classes */
      JComponent _component;
      private String _tagAttributes;
      /** Checkbox list stores the set of all selected values.
          Checkbox lookup hash enables a quick lookup when
          an event is fired for a checkbox.
      */
      HashSet _selectedValues;
      private HashSet _initialSelections;
      private Hashtable _checkboxLookupHash;
      private boolean _singleTag;
      private String _valueDelim;
      private int _size;
      /* ---------------------------------------------------------------------
         Group control vars.
      ------------------------------------------------------------------------ */
      private String _group;
      private int _groupInOrder;
      private int _groupOutOrder;
      private String _groupDelim;
      private Parameter _groupParent;
      private Vector _groupMembersOutOrder;
      private boolean _isGroupHead;
      /* ----------------------------------------------------------------------
         Flag to tell subordinate parms that XML building can be deferred to
         group parent.
      -------------------------------------------------------------------------*/
      private boolean _groupHeadWritingXML;

      /* ----------------------------------------------------------------------
         Control flag used to indicate when a new row has to be started
         for a repeating table row.
      -------------------------------------------------------------------------*/

      private boolean _startNewRow;

      /* ----------------------------------------------------------------------
         Flag used to suppress unnecessary invocations of state change callbacks
         during initialization.
      -------------------------------------------------------------------------*/
      boolean _ignoreStateChanges;

      /* ---------------------------------------------------------------------
         param attachment attributes.
      ------------------------------------------------------------------------ */
      private boolean _CTAttributes;
      private boolean _CTTables;
      boolean _CTApplications;
      /* ---------------------------------------------------------------------
         Layout attributes.
      ------------------------------------------------------------------------ */
      private boolean _textfieldLayout;
      private boolean _radioLayout;
      private boolean _checkboxLayout;
      private boolean _comboboxLayout;
      private boolean _tableLayout;
      private boolean _panelLayout;
      final WorkflowEditorWebServicesPanelHandler panelHandler;

      /**
       * Constructor.
       * Read the parameter definition, register it and build its controls.
       */

      Parameter(WorkflowEditorWebServicesPanelHandler tpanelHandler, int ndx)
      {
          panelHandler = tpanelHandler;

        /* ----------------------------------------------------------------------
           Set up basic elements of the internal state of the parameter from
           the values in the properties array.
        -------------------------------------------------------------------------*/

        _parmsPS = (PropertySet)panelHandler._serviceParms.at(ndx);
        // A parameter without a name is registered as "???", so several unnamed ones share one key
        // in the name table.
        _name = (String)_parmsPS.getProperty("16978","???");
        _displayName = (String)_parmsPS.getProperty("DisplayName",_name);
        _newValue = new String();
        _value = (String)_parmsPS.getProperty("16973","");
        _layout = (String)_parmsPS.getProperty("Layout","TextField");
        _tag = (String)_parmsPS.getProperty("Tag",null);
        // SaveValue is read only for untagged parameters. Tagged ones are saved through the XML.
        if (_tag == null)
        {
          _saveValue = ((String)_parmsPS.getProperty("SaveValue","N"))
                                        .equalsIgnoreCase("y");
        }
        _optional = ((String)_parmsPS.getProperty("Optional","N"))
                                        .equalsIgnoreCase("y");
        _multiple = ((String)_parmsPS.getProperty("Multiple","N"))
                                        .equalsIgnoreCase("y");
        _tagAttributes =
            (String)_parmsPS.getProperty
                  (RULES_ACTIVITY_WS_TAG_ATTR,"");
        /* ----------------------------------------------------------------------
           Extract group info from properties and parse all pairs:

           KEY      ... VALUE ...
           ------------------------------------
           DELIM        Set delimiter for group
           PARENT       Set parent flag
           ORDER        Set out order priority
        -------------------------------------------------------------------------*/
        _group = (String)_parmsPS.getProperty("Group","");
        String err = null;
        if (_group.length() > 0)
        {
          // The first ';'-separated token is the group id. The rest are key=value options.
          StringTokenizer st = new StringTokenizer(_group,";");
          _group = st.nextToken();
          for (String s; st.hasMoreTokens();)
          {
            s = st.nextToken();
            try
            {
              if (DEBUG_SYSOUT == 1)
              {
                System.out.println("next token is <" + s + ">");
              }
              wsPair pair = new wsPair(s);
              if (pair.key.equalsIgnoreCase("DELIM"))
              {
                // Only the first character of the delimiter is used. "&semicolon" stands for ';',
                // which could not otherwise be written inside this ';'-separated property.
                _groupDelim = pair.value.equalsIgnoreCase("&semicolon") ?
                                   ";" : pair.value.substring(0,1);
                _isGroupHead = true;
                if (DEBUG_SYSOUT == 1)
                {
                  System.out.println("delim is <" + _groupDelim + ">");
                }
                // A DELIM given after ORDER is rejected. Parents cannot have an order.
                if (_groupOutOrder >= 1)
                {
                  err = "Error: invalid group specification <" + s +
                        ">; can't specify Order for Parent parameter <" + 
                        _name + "> of Web Service type <" + 
                        panelHandler._serviceName + ">";
                  break;
                }
              }
              else
              if (pair.key.equalsIgnoreCase("PARENT"))
              {
                _isGroupHead = pair.value.equalsIgnoreCase("y");
                if (DEBUG_SYSOUT == 1)
                {
                  System.out.println("parent is <" + _isGroupHead + ">");
                }
                // PARENT=N is rejected, as is PARENT=Y after ORDER.
                if (!_isGroupHead || _groupOutOrder >= 1)
                {
                  err = "Error: invalid group specification <" + s +
                        ">; can't specify Order for Parent parameter <" + 
                        _name + "> of Web Service type <" + 
                        panelHandler._serviceName + ">";
                  break;
                }
              }
              else
              if (pair.key.equalsIgnoreCase("ORDER"))
              {
                _groupOutOrder = Integer.parseInt(pair.value);
                if (DEBUG_SYSOUT == 1)
                {
                  System.out.println("order is <" + _groupOutOrder + ">");
                }
                // ORDER after DELIM or PARENT is rejected, because only members carry an out
                // order.
                if (_isGroupHead || _groupDelim != null)
                {
                  err = "Error: invalid group specification <" + s +
                        ">; can't specify Order for Parent parameter <" + 
                        _name + "> of Web Service type <" + 
                        panelHandler._serviceName + ">";
                  break;
                }
              }
            }
            catch (Exception ex)
            {
              err = "Error: invalid group key=value specification <" + s + 
                    "> for group <" + _group + "> in parameter <" + 
                    _name + "> of Web Service type <" + 
                    panelHandler._serviceName + ">";
              break;
            }

          }
          if (err == null)
          {
            /* ----------------------------------------------------------------------
               If this is the parent, then store it in list so that members can find
               it.  And simulate layout as Panel.  If this is a list member, then
               update info for parent instance.
            -------------------------------------------------------------------------*/
            if (_isGroupHead)
            {
              // A repeating or delimited parent writes its own element, so it needs a tag.
              if (
                    (_multiple || (_groupDelim != null && _groupDelim.length() > 0)) &&
                    _tag == null
                 )
              {
                err = "Error: tag is missing for group parent <" +  _name +
                      "> of Web Service type <" + panelHandler._serviceName + ">";
              }
              else
              {
                // Group heads always get a panel layout, whatever Layout was set.
                _layout = "Panel";
                panelHandler._parameterList.addGroupParent(this);
              }
            }
            /* ----------------------------------------------------------------------
               Not a group head, so add parm to the members of its group parent.
               Error if parent can't be found.
            -------------------------------------------------------------------------*/
            else
            {
              // The parent must already be defined. Members look it up by group id while they are
              // being built.
              _groupParent = panelHandler._parameterList.getGroupParent(_group);
              if (_groupParent == null)
              {
                err = "Error: no parent found for group <" + _group +
                      "> specified for parameter <" +
                      _name + "> of Web Service type <" + panelHandler._serviceName + ">";
              }
              else
              /* ----------------------------------------------------------------------
                 Group is not null, so check for mutual exclusion of grouping attrs.
              -------------------------------------------------------------------------*/
              if (_groupParent._groupDelim != null && _groupParent._groupDelim.length() > 0
                  && _tag != null && _tag.length() > 0)
              {
                err = "Error: mutually exclusive condition - group parent <" + 
                      _groupParent._name + "> specifies a delimiter and group member <" + 
                      _name + "> specifies a tag in Web Service type <" + 
                      panelHandler._serviceName + ">";
              }
              /* ----------------------------------------------------------------------
                 And again, if there is no delimiter in the parent, then there
                 should be a tag.
              -------------------------------------------------------------------------*/
              else
              if ((_groupParent._groupDelim == null || _groupParent._groupDelim.length() == 0)
                      && (_tag == null || _tag.length() == 0))
              {
                err = "Error: mutually exclusive condition - no delimiter for group parent <" + 
                      _groupParent._name + "> and no tag for group member <" + 
                      _name + "> in Web Service type <" + 
                      panelHandler._serviceName + ">";
              }
              /* ----------------------------------------------------------------------
                 If group is valid, then add this parm to list of group members.
              -------------------------------------------------------------------------*/
              else
              {
                _groupParent._addGroupMember(this);
              }
            }
          }
        }
        if (err != null)
        {
          throw new InvalidParameterException(err);
        }
          /* ----------------------------------------------------------------------
           Store this parameter in hash for later retrieval when Depends on
           property is processed.
        -------------------------------------------------------------------------*/
        panelHandler._parameterList.addParameter(this);
          /* ----------------------------------------------------------------------
           Add layout - note that at this point, if parm is a group head,
           layout may have changed to "Panel".
        -------------------------------------------------------------------------*/
        addComponents();
      }

      /**
       * Return name of parameter.
       */

      public String getName()
      {
        return _name;
      }

      /**
       * Return component associated with parameter.
       */

      public JComponent getComponent()
      {
        return _component;
      }

      /**
       * Retrieve group vector.
       */

      public Vector getGroupMembersOutOrder()
      {
        return _groupMembersOutOrder;
      }

      /**
       * Return combobox status.
       */

      public boolean isComboBox()
      {
        return _comboboxLayout;
      }

      /**
       * Return the display name.
       */

      public String getDisplayName()
      {
        return _displayName;
      }

      /**
       * Return the XML tag name.
       */

      public String getTag()
      {
        return _tag;
      }

      /**
       * Return the XML tag attributes.
       */

      public String getTagAttributes()
      {
        return _tagAttributes;
      }

      /**
       * Add the member to the list sorted by -outgoing- order
       */

      private void _addGroupMember(Parameter member)
      {
        if (_groupMembersOutOrder == null)
        {
          _groupMembersOutOrder = new Vector();
        }
        /* ---------------------------------------------------------------------
           Find location for new group member and set
           ordinal number of new member.
        ------------------------------------------------------------------------ */
        int i = _groupMembersOutOrder.size();
        member._groupInOrder = i;
        // Walks back from the end to find the insertion point by outgoing order. Members with
        // equal order keep their definition order.
        for (; i > 0; i--)
        {
          Parameter p = (Parameter)_groupMembersOutOrder.elementAt(i - 1);
          // ">=" makes the insert stable. Example: orders 2, 1, 2 for A, B, C give the list [B, A,
          // C]. C goes after A because 2 >= 2.
          if (member._groupOutOrder >= p._groupOutOrder)
          {
            break;
          }
        }
        // After this, _groupMembersOutOrder lists members by outgoing order, while _groupInOrder
        // still holds each member's definition position.
        _groupMembersOutOrder.add(i,member);
      }

      /**
       * Define a stringification method for debugging.
       */

      public String toString()
      {
        return new StringBuffer()
                     .append(_name).append(" ")
                     .append(_displayName).append(" ")
                     .append(_value).append(" ")
                     .append(_newValue).append(" ")
                     .append(_layout).append(" ")
                     .append(_tag).toString();
      }

      /* ---------------------------------------------------------------------
         Return the default value.
      ------------------------------------------------------------------------ */
      public String getCurrentValue()
      {
        return _value;
      }

      /**
       * Set current value (no-op).
       *
       * @param value The value to set.
       */
      public void setCurrentValue(String value)
      {
      }

      /**
       * Add GUI control(s) for the parameter.
       */

      public void addComponents()
      {
        GridBagConstraints gbc = new GridBagConstraints();
        /* ---------------------------------------------------------------------
           Target panel is the parent panel defined for services in general if
           no non-repeating group parent exists.
        ------------------------------------------------------------------------ */
        JPanel targetPanel;
        // Members of a repeating group are placed on the root panel, because they become table
        // columns. Members of a plain group go inside the parent's panel.
        targetPanel = _groupParent == null || _groupParent._multiple ?
                panelHandler._root : (JPanel)_groupParent._component;
        StringTokenizer st = new StringTokenizer(_layout,";");
        // The first Layout token is the type. The rest are options read by the builder for that
        // type.
        _layout = st.nextToken();
        /* ---------------------------------------------------------------------
           Routine which add component(s) depending on the layout type.
        ------------------------------------------------------------------------ */
        if (_layout.equalsIgnoreCase("TextField"))
        {
          _addTextFieldComponents(targetPanel,gbc,st);
        }
        else
        if (_layout.equalsIgnoreCase("Radio"))
        {
          _addRadioGroupComponents(targetPanel,gbc);
        }
        else
        if (_layout.equalsIgnoreCase("CheckBox"))
        {
          _addCheckBoxComponents(targetPanel,gbc,st);
        }
        else
        if (_layout.equalsIgnoreCase("ComboBox"))
        {
          _addComboBoxComponents(targetPanel,gbc,st);
        }
        else
        if (_layout.equalsIgnoreCase("Panel"))
        {
          _addPanelComponents(targetPanel,gbc);
        }
        else
        {
          /* ---------------------------------------------------------------------
             Invalid layout: add a label with the name, then report the error.
          ------------------------------------------------------------------------ */
          gbc.gridwidth = GridBagConstraints.REMAINDER;
          targetPanel.add(new JLabel(_name),gbc);
          String localMsg = "Error: invalid layout <" + _layout +
                            "> for parameter <" + _displayName +
                            "> of Web Service type <" + panelHandler._serviceName + ">";
          throw new InvalidParameterException(localMsg);
        }
      } // addComponents

      /**
       * Add text field component(s).
       *
       * @param targetPanel <Code>JPanel</Code> The panel where we will add our components.
       * @param gbc <Code>GridBagConstraints</Code> The constraints instance for this dynamic panel.
       * @param st <Code>StringTokenizer</Code> Tokenizer for options.
       */

      private void _addTextFieldComponents(JPanel targetPanel, GridBagConstraints
                                                     gbc, StringTokenizer st)
      {
        JTextField textField;
        /* ----------------------------------------------------------------------
           Set default values, then process optional values, if present.
           Note that size doesn't apply to multi-line tables, since column sizes
           are defined elsewhere.
        -------------------------------------------------------------------------*/
        _size = 25;
        boolean isEditable = true;
        while (st.hasMoreTokens())
        {
          String option = st.nextToken();
          try
          {
            wsPair pair = new wsPair(option);
            if (pair.key.equalsIgnoreCase("Size"))
            {
              // A size that is not a number is ignored, and the default of 25 stays.
              _size = new Integer(pair.value).intValue();
            }
            else
            if (pair.key.equalsIgnoreCase(WorkflowEditorWebServicesPanelHandler.EDITABLE_OPTION_KEY))
            {
              isEditable = pair.value.equalsIgnoreCase("n") ? false : true;
            }
          }
          catch (Exception ex){}  // if unable to parse option, ignore it
        }

        if (_multiple)
        {
          // A repeating text field is its own one-column table, with its default value filling
          // that column if the column is not editable.
          _createTableComponents(targetPanel);
          ((ParameterTableModel)((JTable)_component).getModel())
               .addColumn(_displayName,isEditable,_value);
        }
        /* ---------------------------------------------------------------------
           If multiple sibling rows exist for ancestor grouped parameter, then
           add one table column to hold values for this parm.
        ------------------------------------------------------------------------ */
        else
        if (_groupParent != null && _groupParent._multiple)
        {
          ((ParameterTableModel)((JTable)_groupParent._component).getModel())
               .addColumn(_displayName,isEditable,_value);
        }
        /* ---------------------------------------------------------------------
           Otherwise do standard textfield processing.
        ------------------------------------------------------------------------ */
        else
        {
          gbc.anchor = GridBagConstraints.WEST;
          gbc.gridwidth = 1;
          gbc.weightx = 0.0;
          gbc.insets = new Insets(10,10,0,0);
          targetPanel.add(new JLabel(_displayName),gbc);
          targetPanel.add(Box.createHorizontalStrut(10));
          gbc.insets = new Insets(5,0,0,0);
          gbc.gridwidth = GridBagConstraints.REMAINDER;
          textField = new JTextField(_size);
          textField.setEditable(isEditable);
          _component = textField;
          _textfieldLayout = true;
          _component.addFocusListener(new WorkflowEditorWebServicesPanelHandlerTextFieldListener(this));
          targetPanel.add(_component,gbc);
        }
      } // _addTextFieldComponents

      /**
       * Add combobox component.
       *
       * @param targetPanel <Code>JPanel</Code> The panel where we will add our components.
       * @param gbc <Code>GridBagConstraints</Code> The constraints instance for this dynamic panel.
       * @param st <Code>StringTokenizer</Code> Tokenizer for options.
       */

      private void _addComboBoxComponents(JPanel targetPanel, GridBagConstraints
                                                        gbc, StringTokenizer st)
      {
        /* ----------------------------------------------------------------------
           If no values array is provided in the parm properties, then
           try the list attribute.
        -------------------------------------------------------------------------*/
        _values = (Array)_parmsPS.getProperty("16974");
        if (_values == null)
        {
          _getValuesFromList();
          if (_values == null)
          {
            String localMsg = "Error: no combo box values for parameter <" +
                              _displayName + "> of Web Service type <" +
                              panelHandler._serviceName + ">";
            throw new InvalidParameterException(localMsg);
          }
        }
        /* ---------------------------------------------------------------------
           Check for editable setting
        ------------------------------------------------------------------------*/
        boolean isEditable = false;
        while (st.hasMoreTokens())
        {
          String option = st.nextToken();
          try
          {
            wsPair pair = new wsPair(option);
            if (pair.key.equalsIgnoreCase(WorkflowEditorWebServicesPanelHandler.EDITABLE_OPTION_KEY))
            {
              isEditable = pair.value.equalsIgnoreCase("y") ? true : false;
              break;
            }
          }
          catch (Exception ex) {}  // if unable to parse option, ignore it
        }

        /* ---------------------------------------------------------------------
           Create the combo box and fill it with the values.
        ------------------------------------------------------------------------ */
        JComboBox comboBox = new JComboBox();
        _component = comboBox;
        _comboboxLayout = true;
        comboBox.setEditable(isEditable);
        _addComboBoxItemsFromValues();

        /* ---------------------------------------------------------------------
           If part of table, then add a column for it to the table model.
           Otherwise register for selection changes of combobox.
        ------------------------------------------------------------------------ */
        if (_groupParent != null && _groupParent._multiple)
        {
          ((DefaultTableModel)((JTable)_groupParent._component).getModel())
               .addColumn(_displayName);
        }
        else
        {
          gbc.anchor = GridBagConstraints.WEST;
          gbc.gridwidth = 1;
          gbc.weightx = 0.0;
          gbc.insets = new Insets(10,10,0,0);
          targetPanel.add(new JLabel(_displayName),gbc);
          targetPanel.add(Box.createHorizontalStrut(10));
          gbc.insets = new Insets(5,0,0,0);
          gbc.gridwidth = GridBagConstraints.REMAINDER;
          comboBox.addItemListener(new WorkflowEditorWebServicesPanelHandlerComboBoxListener(this));
          if (_values.size() > 0)
          {
          }
          targetPanel.add(_component,gbc);
        }
      } // _addComboBoxComponents

      /**
       * Add buttongroup component.
       *
       * @param targetPanel <Code>JPanel</Code> The panel where we will add our components.
       * @param gbc <Code>GridBagConstraints</Code> The constraints instance for this dynamic panel.
       */

      private void _addRadioGroupComponents(JPanel targetPanel, GridBagConstraints
                                                                         gbc)
      {
        /* ----------------------------------------------------------------------
           If no values array is provided in the parm properties, then
           try the list attribute.
        -------------------------------------------------------------------------*/
        _values = (Array)_parmsPS.getProperty("16974");
        if (_values == null)
        {
          _getValuesFromList();
          if (_values == null)
          {
            String localMsg = "Error: no radio button values for parameter <" +
                              _displayName + "> of Web Service type <" +
                              panelHandler._serviceName + ">";
            throw new InvalidParameterException(localMsg);
          }
        }
        /* ----------------------------------------------------------------------
           Add titled panel for radio buttons and populate it with
           buttons built from the values.
        -------------------------------------------------------------------------*/
        JPanel radioPanel = new JPanel();
        _component = radioPanel;
        _radioLayout = true;
        
        radioPanel.setBorder(new TitledBorder(_displayName));
        _addRadioButtonsFromValues();

        gbc.anchor = GridBagConstraints.WEST;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 0.0;
        gbc.insets = new Insets(5,5,0,0);
        targetPanel.add(radioPanel,gbc);
      } // _addRadioGroupComponents

      /**
       * Add checkbox component.
       *
       * @param targetPanel <Code>JPanel</Code> The panel where we will add our components.
       * @param gbc <Code>GridBagConstraints</Code> The constraints instance for this dynamic panel.
       * @param st <Code>StringTokenizer</Code> Tokenizer for options.
       */

      private void _addCheckBoxComponents(JPanel targetPanel, GridBagConstraints
                                                        gbc, StringTokenizer st)
      {
        /* ----------------------------------------------------------------------
           If no values array is provided in the parm properties, then
           try the list attribute.
        -------------------------------------------------------------------------*/
        _values = (Array)_parmsPS.getProperty("16974");
        if (_values == null)
        {
          _getValuesFromList();
          if (_values == null)
          {
            String localMsg = "Error: no check box values for parameter <" +
                              _displayName + "> of Web Service type <" +
                              panelHandler._serviceName + ">";
            throw new InvalidParameterException(localMsg);
          }
        }
        /* ---------------------------------------------------------------------
           Search options for SingleTagDelim.  Any other options are ignored.
        ------------------------------------------------------------------------*/
        while (st.hasMoreTokens())
        {
          String option = st.nextToken();
          try
          {
            wsPair pair = new wsPair(option);
            if (pair.key.equalsIgnoreCase("SingleTagDelim"))
            {
              _singleTag = true;
              _valueDelim = pair.value.equalsIgnoreCase("&semicolon") ?
                                            ";" : pair.value;

              break;
            }
          }
          catch (Exception ex){}  // if unable to parse option, ignore it
        }

        /* ----------------------------------------------------------------------
           Use instance of JPanel to group checkboxes, then store it in parm
           instance.
        -------------------------------------------------------------------------*/
        JPanel checkboxPanel = new JPanel();
        _component = checkboxPanel;
        _checkboxLayout = true;
        /* -----------------------------------------------------------------------
           Build set of selected values, initial selections and lookup hash of
           checkboxes keyed by value.
        -------------------------------------------------------------------------*/
        _selectedValues = new HashSet();
        _initialSelections = new HashSet();
        _checkboxLookupHash = new Hashtable();

        checkboxPanel.setBorder(new TitledBorder(_displayName));
        _addCheckBoxesFromValues();

        gbc.anchor = GridBagConstraints.WEST;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 0.0;
        gbc.insets = new Insets(5,5,0,0);
        targetPanel.add(checkboxPanel,gbc);
      } // _addCheckBoxComponents

      /**
       * Add toggle buttons from values specified in Array instance.
       */

      private void _addToggleButtonsFromValues()
      {
        /* ----------------------------------------------------------------------
           Clear target panel, if button arrangement is being updated to reflect
           a change in dependency data.
        -------------------------------------------------------------------------*/
        JPanel targetPanel = (JPanel)_component;
        targetPanel.setLayout(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.anchor = GridBagConstraints.WEST;
        // Clears earlier buttons, since this also runs when a provider's value changes.
        targetPanel.removeAll();
        /* ----------------------------------------------------------------------
           Enumerate values and add a button for each, four per row.
        -------------------------------------------------------------------------*/
        int buttonCount = 0;
        for (ArrayIterator i = _values.begin(); !i.atEnd(); i.advance())
        {
          // Each value is "label;key=value...". Only the first Value or TextField option is used,
          // because both stop the scan.
          StringTokenizer st = new StringTokenizer(i.get().toString(),";");
          JToggleButton button = _radioLayout ? new JRadioButton(st.nextToken())
                                              : new JCheckBox(st.nextToken());
          JTextField textField = null;
          /* ----------------------------------------------------------------------
             Scan tokens for the first button attribute.
          -------------------------------------------------------------------------*/
          while (st.hasMoreTokens())
          {
            String val = st.nextToken();
            try
            {
              wsPair pair = new wsPair(val);
              if (pair.key.equalsIgnoreCase("Value"))
              {
                // Quotes around a Value are removed. A lone '"' is kept as it is.
                if (pair.value.length() > 1
                      && pair.value.startsWith("\"") && pair.value.endsWith("\""))
                {
                  pair.value = pair.value.substring(1,pair.value.length() - 1);
                }
                button.putClientProperty("Value",pair.value);
                break;
              }
              else
              if (pair.key.equalsIgnoreCase("TextField"))
              {
                int tfSize = new Integer(pair.value).intValue();
                if (tfSize > 0)
                {
                  textField = new JTextField(tfSize);
                  button.putClientProperty("TextField",textField);
                }
                break;
              }
            }
            catch (Exception ex) {}  // if unable to parse option, ignore it
          }

          /* ----------------------------------------------------------------------
             Add toggle button to panel.  If a text field is also present, then
             place it after the button and end the row.
          -------------------------------------------------------------------------*/

          buttonCount++;
          // Four buttons per row. Every fourth button ends the row.
          gbc.gridwidth = buttonCount % 4 == 0 ? GridBagConstraints.REMAINDER : 1;
          if (textField == null)
          {
            targetPanel.add(button,gbc);
          }
          else
          {
            // A button with a text field ends the row itself. If it would have been fourth, a
            // strut ends the row first so the button and field stay together.
            if (gbc.gridwidth == GridBagConstraints.REMAINDER)
            {
              targetPanel.add(Box.createVerticalStrut(1),gbc);
              gbc.gridwidth = 1;
            }
            targetPanel.add(button,gbc);
            gbc.gridwidth = GridBagConstraints.REMAINDER;
            targetPanel.add(textField,gbc);
            // The count restarts after a field row, so the next four buttons share a new row.
            buttonCount = 0;
            // The field starts disabled. The change listener on its button controls it afterwards.
            textField.setEnabled(false);
            if (_radioLayout)
            {
              textField.addFocusListener(new WorkflowEditorWebServicesPanelHandlerRadioTextFieldListener(this));
            }

            button.addChangeListener(new WorkflowEditorWebServicesPanelHandlerToggleTextFieldEnabler(this));
          }
        }
      } // _addToggleButtonsFromValues

      /**
       * Add radio buttons from values specified in Array instance.
       */

      private void _addRadioButtonsFromValues()
      {
        /* ----------------------------------------------------------------------
           Use shared method to populate menu.
        -------------------------------------------------------------------------*/
        _addToggleButtonsFromValues();
        /* ---------------------------------------------------------------------
           Extract components from panel, enumerate over them, and add action
           listeners to each radio button.
        ------------------------------------------------------------------------ */
        Component [] components = ((JPanel)_component).getComponents();
        ButtonGroup buttonGroup = new ButtonGroup();
        ActionListener listener = new WorkflowEditorWebServicesPanelHandlerRadioButtonListener(this);
        for (int i = 0; i < components.length; i++)
        {
          Component component = components[i];
          if (component instanceof JRadioButton)
          {
            JRadioButton button = (JRadioButton)component;
            button.addActionListener(listener);
            buttonGroup.add(button);
          }
        }
      } // _addRadioButtonsFromValues

      /**
       * Add checkboxes from values specified in Array instance.
       */

      private void _addCheckBoxesFromValues()
      {
        /* ----------------------------------------------------------------------
           Add buttons using shared method for both radiobuttons and checkboxes.
        -------------------------------------------------------------------------*/
        _addToggleButtonsFromValues();
        _selectedValues.clear();
        _checkboxLookupHash.clear();
        ActionListener listener = new WorkflowEditorWebServicesPanelHandlerCheckBoxListener(this);
        /* ---------------------------------------------------------------------
           Extract components from panel, enumerate over them, and add action
           listeners to each check button.
        ------------------------------------------------------------------------ */
        Component [] components = ((JPanel)_component).getComponents();
        for (int i = 0; i < components.length; i++)
        {
          Component component = components[i];
          if (component instanceof JCheckBox)
          {
            JCheckBox button = (JCheckBox)component;
            button.addActionListener(listener);
            /* ---------------------------------------------------------------------
               Set up a lookup entry for later retrieval.
            ------------------------------------------------------------------------ */
            String key = (String)button.getClientProperty("Value");
            // A checkbox without a Value is keyed by "" if it has a text field, and by its label
            // otherwise. _setControlFromValue uses the "" key to route unknown saved values into
            // that field.
            if (key == null)
            {
              /* ---------------------------------------------------------------------
                 If key is null, then check whether a textfield is used.  If so, then
                 use the empty string as the key; otherwise use the button text.
              ------------------------------------------------------------------------ */
              JTextField textField = (JTextField)button.getClientProperty("TextField");
              if (textField != null)
              {
                key = new String();
                textField.addFocusListener(new WorkflowEditorWebServicesPanelHandlerCheckBoxTextFieldListener(this));
              }
              else
              {
                key = button.getText();
              }
            }
            // Two checkboxes with the same key stop set-up with an exception.
            JCheckBox probe = (JCheckBox)_checkboxLookupHash.put(key,button);
            if (probe != null)
            {
              /* ---------------------------------------------------------------------
                 If probe is not null, then there was an attempt to add a duplicate
                 button. Build an error message and throw an exception.
              ------------------------------------------------------------------------ */
              String localMsg = "Error: duplicate value <" + key +
                                "> found in check box set for parameter <" +
                                _displayName + "> of Web Service type <" +
                                panelHandler._serviceName + ">; first seen <" +
                                probe.getText() + ">; duplicate <" + button.getText() + ">";
              throw new InvalidParameterException(localMsg);
            }
          }
        }
      } // _addCheckBoxesFromValues

      /**
       * Add multi-field panel component(s).
       *
       * @param targetPanel <Code>JPanel</Code> The panel where we will add our components.
       * @param gbc <Code>GridBagConstraints</Code> The constraints instance for this dynamic panel.
       */

      private void _addPanelComponents(JPanel targetPanel, GridBagConstraints
                                                                        gbc)
      {
        /* ---------------------------------------------------------------------
           Add group panel with titled border; for repeating groups, put a
           table in it.
        ------------------------------------------------------------------------ */
        JPanel groupPanel = new JPanel();
        groupPanel.setLayout(new GridBagLayout()); // be sure layout is defined
        groupPanel.setBorder(new TitledBorder(_displayName));
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill =  GridBagConstraints.HORIZONTAL;
        gbc.weightx = 0.0;
        gbc.insets = new Insets(5,5,0,0);
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        targetPanel.add(groupPanel,gbc);
        if (_multiple)
        {
          _createTableComponents(groupPanel);
        }
        /* ---------------------------------------------------------------------
           For non-repeating fields, no other components are needed.
        ------------------------------------------------------------------------ */
        else
        {
          _component = groupPanel;
          _panelLayout = true;
        }
      } // _addPanelComponents

      /**
       * Create scrollable table with buttons for inserting / deleting
       * rows.
       *
       * @param tablePanel <Code>JPanel</Code> The panel where we will add our components.
       */

      private void _createTableComponents(JPanel tablePanel)
      {
        /* ---------------------------------------------------------------------
           Create panel and add insert/delete buttons, stacked vertically.
           Disable delete button initially.
        ------------------------------------------------------------------------ */
        JPanel bp = new JPanel();
        bp.setLayout(new BorderLayout());
        JButton addRow;
        JButton delRow;
        // Add button on top, delete below. Delete starts disabled until a row is selected.
        addRow = new JButton(new ImageIcon(ResImage.getImage("KFWd011")));
        delRow = new JButton(new ImageIcon(ResImage.getImage("KFWd012")));
        delRow.setEnabled(false);
        bp.add(addRow,BorderLayout.NORTH);
        bp.add(delRow,BorderLayout.SOUTH);

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.fill =  GridBagConstraints.NONE;
        gbc.anchor = GridBagConstraints.EAST;
        gbc.gridwidth = 1;
        gbc.weightx = 0.0;
        gbc.insets = new Insets(5,5,0,0);
        tablePanel.add(bp,gbc);
        tablePanel.add(Box.createHorizontalStrut(5));
        JTable table = new JTable(new ParameterTableModel(this));
        table.getModel().addTableModelListener(new WorkflowEditorWebServicesPanelHandlerTableViewportSizer(this, table));
        table.getSelectionModel()
                .addListSelectionListener(new WorkflowEditorWebServicesPanelHandlerDeleteRowEnabler(this, delRow));
        addRow.addActionListener(new WorkflowEditorWebServicesPanelHandlerAddRowAction(this, table));
        delRow.addActionListener(new WorkflowEditorWebServicesPanelHandlerDeleteRowAction(this, table));

        JScrollPane tableScrollPane = new JScrollPane(table);
        _component = table;
        _tableLayout = true;
        gbc.fill =  GridBagConstraints.HORIZONTAL;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(5,0,0,0);
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 1.0;
        tablePanel.add(tableScrollPane,gbc);
      } // _createTableComponents

      /**
       * Add empty row to table.
       *
       * @param table The JTable instance where a table row is to be added.
       */

      final void _addNewTableRow(JTable table)
      {
        // One empty string per current column. addRow then puts defaults into the protected
        // columns.
        String [] ss = new String[table.getColumnCount()];
        for (int i = 0; i < ss.length; i++)
        {
          ss[i] = new String();
        }
        ((ParameterTableModel)table.getModel()).addRow(ss);
      } // _addNewTableRow

      /**
       * Parse values from list parameter, based on type specified via
       * the first token.
       */

      private void _getValuesFromList()
      {
        _list = (String)_parmsPS.getProperty("List");
        if (_list != null)
        {
          StringTokenizer st = new StringTokenizer(_list,";");
          if (st.hasMoreTokens())
          {
            String keyword = st.nextToken();
            if (keyword.equalsIgnoreCase("CTAppls"))
            {
              _CTApplications = true;
              _getCTApplList();
            }
            else
            if (keyword.equalsIgnoreCase("CTAttributes"))
            {
              // Attribute and table lists start empty and are only filled when their DependsOn
              // provider reports a value.
              if (_findDependencyToken(st,"DependsOn"))
              {
                _CTAttributes = true;
                _values = new Array();
              }
            }
            else
            if (keyword.equalsIgnoreCase("CTTables"))
            {
              if (_findDependencyToken(st,"DependsOn"))
              {
                _CTTables = true;
                _values = new Array();
              }
            }
          }
        }
      }

      /**
       * Add combobox items from values stored in array instance.
       */

      private void _addComboBoxItemsFromValues()
      {
        JComboBox comboBox = (JComboBox)_component;
        if (DEBUG_SYSOUT == 1)
        {
          System.out.println("before item removal <" + comboBox.getItemCount() + ">");
          System.out.println("selected index <" + comboBox.getSelectedIndex() + ">");
        }
        // Rebuilding the items fires selection events. During initial set-up these are flagged to
        // be ignored.
        _ignoreStateChanges = panelHandler._initializationInProgress;
        comboBox.removeAllItems();
        for (ArrayIterator i = _values.begin(); !i.atEnd(); i.advance())
        {
          Object obj = i.get();
          if (obj instanceof String)
          {
            StringTokenizer st = new StringTokenizer((String)obj,";");
            obj = st.nextToken();
          }
          ((JComboBox)_component).addItem(obj);
        }
        _ignoreStateChanges = false;
      } // _addComboBoxItemsFromValues

      /**
       * Fill array with pairs of Application name and internal name.
       *
       */

      private void _getCTApplList()
      {
        try
        {
          Array apms = AffinityHelper.getInstalledApplicationMap();
          _values = new Array();
          for (Enumeration e = apms.elements(); e.hasMoreElements();)
          {
            _values.add(new ApplAffinPair(panelHandler,e.nextElement()));
            /* ----------------------------------------------------------------------
               Sort applications alphabetically.
            -------------------------------------------------------------------------*/
            Sorting.sort(_values,new LessString());
          }
        }
        catch (Exception ex)
        {
          if (DEBUG_SYSOUT == 1)
          {
            System.out.println("ERROR ERROR: can't get installed application list: " + ex);
          }
        }
      }

      /**
       * Search remaining tokens for the first key=value pair with the given
       * key and add its value to the dependency list.
       */

      private boolean _findDependencyToken(StringTokenizer st, String dependsType)
      {
        boolean foundDeps = false;
        while (st.hasMoreTokens())
        {
          String s = st.nextToken();
          try
          {
            wsPair pair = new wsPair(s);
            if (pair.key.equalsIgnoreCase(dependsType))
            {
              if (_dependencyList == null)
              {
                _dependencyList = new Array();
              }
              _dependencyList.add(pair.value);
              foundDeps = true;
              break;
            }
          }
          catch (Exception ex) {}  // if unable to parse token, ignore it
        }
        return foundDeps;
      }

      /**
       * Register a parameter to be notified of value changes.
       *
       * @param listener The Parameter instance requiring notification.
       */

      public void addChangeListener(Parameter listener)
      {
        if (_listenerList == null)
        {
          _listenerList = new Array();
        }
        _listenerList.add(listener);
      }

      /**
       * Notify dependent parameters that their values need to be recalculated.
       */

      protected void _fireValueChanged()
      {
        if (_listenerList != null)
        {
          for (ArrayIterator i = _listenerList.begin(); !i.atEnd(); i.advance())
          {
            ((WorkflowEditorWebServicesPanelHandler.Parameter)i.get())._valueChanged(this,_newValue);
          }
        }
      }

      /**
       * The specified provider parm has changed its value, so force reconstruction
       * of the controls.
       *
       * @param parm Provider Parameter instance
       * @param provValue new value of the provider
       */

      protected void _valueChanged(Parameter parm, String provValue)
      {
        // The old list is cleared before reloading. If loading fails, the control is rebuilt with
        // no entries.
        _values.clear();
        if (_CTAttributes)
        {
          if (DEBUG_SYSOUT == 1)
          {
            System.out.println("getting attrs in group <" + provValue + ">");
          }
          try
          {
            /* ---------------------------------------------------------------------
               Collect the attribute names of the group, skipping "*".
            ------------------------------------------------------------------------ */
            for (ArrayIterator i = Attribute.getAttributeNames
                             (null,provValue)
                                                                   .begin(); !i.atEnd(); i.advance())
            {
              String attrname = (String)i.get();
              // "*" is left out of the attribute list.
              if (!attrname.equals("*"))
              {
                _values.add(attrname);
              }
            }
            /* ---------------------------------------------------------------------
               Sort attributes alphabetically.
            ------------------------------------------------------------------------ */
            Sorting.sort(_values,new LessString());
          }
          catch (Exception ex)
          {
            if (DEBUG_SYSOUT == 1)
            {
              System.out.println("ERROR ERROR: can't get attributes: " + ex);
            }
          }
        }
        else
        if (_CTTables)
        {
          if (DEBUG_SYSOUT == 1)
          {
            System.out.println("getting groups in appl <" + provValue + ">");
          }
          try
          {
            _values = Attribute.getAttributeGroupNamesWithConstraints
                       (provValue,(String)null,false);
            /* ---------------------------------------------------------------------
               Sort groups alphabetically.
            ------------------------------------------------------------------------ */
            Sorting.sort(_values,new LessString());
          }
          catch (Exception ex)
          {
            if (DEBUG_SYSOUT == 1)
            {
              System.out.println("ERROR ERROR: can't get groups: " + ex);

            }
          }
        }
        if (_radioLayout)
        {
           _addRadioButtonsFromValues();
        }
        else
        if (_checkboxLayout)
        {
          _addCheckBoxesFromValues();
        }
        else
        if (_comboboxLayout)
        {
          _addComboBoxItemsFromValues();
        }
        // The panel is repacked because rebuilt buttons can change its size.
        panelHandler._theDialog.repack();
      }

      /**
       * After all parameters have been instantiated and controls have
       * been constructed, set the control from the initial or restored value.
       */

      private void _setControlFromValue()
      {
        /* ----------------------------------------------------------------------
           Use default value if using default values.  Otherwise use new value.
        -------------------------------------------------------------------------*/
        String val = panelHandler._useDefaultValues ? _value : _newValue;
        /* ---------------------------------------------------------------------
           SKIP TABLE ROW COMPONENTS, as these will be initialized elsewhere.
        ------------------------------------------------------------------------ */
        if (_tableLayout || (_groupParent != null && _groupParent._multiple))
        {
          return;
        }
        if (_comboboxLayout)
        {
          JComboBox combo = (JComboBox)_component;
          // Clears the selection first, so a saved value not found in the list leaves nothing
          // selected.
          combo.setSelectedIndex(-1);

           /* ----------------------------------------------------------------------
             Try to find value; if no value is given, then select first value.
          -------------------------------------------------------------------------*/

          if (val.length() != 0)
          {
            for (int i = 0, n = combo.getItemCount(); i < n; i++)
            {
              Object obj = combo.getItemAt(i);
              if (val.equals(obj.toString()))
              {
                combo.setSelectedItem(obj);
                break;
              }
            }
          }
          else
          if (combo.getItemCount() > 0)
          {
            // With no value, the first item is selected, if the list has any items.
            combo.setSelectedIndex(0);
          }
        }
        /* ---------------------------------------------------------------------
           Process initialization of text fields.
        ------------------------------------------------------------------------ */
        else
        if (_textfieldLayout)
        {
          JTextField tf = ((JTextField)_component);
          tf.setText(val);
          _newValue = val;
          // Text fields pass their value to dependents right away, which fills their lists before
          // the consumers are set.
          _fireValueChanged();
        }
        /* ---------------------------------------------------------------------
           Process initialization of checkboxes.
        ------------------------------------------------------------------------ */
        else
        if (_checkboxLayout)
        {
          /* ----------------------------------------------------------------------
             Step through initial selections, add each to the selected values
             and click the matching button.  Use flag to disable state change
             events.
          -------------------------------------------------------------------------*/
          _ignoreStateChanges = true;
          for (Iterator i = _initialSelections.iterator(); i.hasNext();)
          {
              String selection = (String)i.next();
              _selectedValues.add(selection);
              JCheckBox button = (JCheckBox)_checkboxLookupHash.get(selection);
              /* ---------------------------------------------------------------------
                 If button for value is not found, then check if the textfield
                 button (keyed by the empty string) is present.
              ------------------------------------------------------------------------ */
              if (button == null)
              {
                // A selection matching no checkbox goes into the checkbox whose text field uses
                // the "" key, if there is one.
                button = (JCheckBox)_checkboxLookupHash.get(new String());
                if (button != null)
                {
                  /* ----------------------------------------------------------------------
                     Set textfield to the value.
                  -------------------------------------------------------------------------*/
                  JTextField textField = (JTextField)button.getClientProperty("TextField");
                  if (textField != null)
                  {
                    textField.setText(selection);
                  }
                }
              }
              if (button != null)
              {
                button.doClick();
              }
          }
          _ignoreStateChanges = false;
        }
        else if (_radioLayout)
        {
          /* ----------------------------------------------------------------------
             Look through the buttons for a match, skipping the textfield
             button.  If none matches, use the textfield button; if still
             nothing and the parm is required, click the first button.
          -------------------------------------------------------------------------*/
          boolean done = false;
          JRadioButton defaultButton = null;
          JTextField defaultTextField = null;
          JPanel panel = (JPanel)_component;
          Component [] components = panel.getComponents();
          if (val.length() > 0)
          {
            for (int i = 0; i < components.length && !done; i++)
            {
              Component component = components[i];
              if (component instanceof JRadioButton)
              {
                JRadioButton button = (JRadioButton)component;
                /* ---------------------------------------------------------------------
                   Extract Value element; use button text if Value is not found.
                ------------------------------------------------------------------------ */
                String tval = (String)button.getClientProperty("Value");
                if (tval == null || tval.length() == 0)
                {
                  JTextField textField = (JTextField)button.getClientProperty("TextField");
                  if (textField != null)
                  {
                    // The text-field radio is only a fallback. It is skipped in the exact-match
                    // pass and used when nothing else matches.
                    defaultButton = button;
                    defaultTextField = textField;
                    continue;
                  }
                  else
                  {
                    tval = button.getText();
                  }
                }
                if (DEBUG_SYSOUT == 1)
                {
                  System.out.println("buttonValue <" + tval + ">; value <" + val + ">");
                }
                if (val.equals(tval))
                {
                  button.doClick();
                  done = true;
                }
              }
            }
            /* ----------------------------------------------------------------------
               If not found above, use the textfield button if there is one.
            -------------------------------------------------------------------------*/

            if (!done && defaultButton != null)
            {
              defaultTextField.setText(val);
              defaultButton.doClick();
              done = true;
            }
          }
          /* ----------------------------------------------------------------------
             If no initial value was specified or the initial value wasn't found
             in the menu list or as a default, then click first button found.
          -------------------------------------------------------------------------*/
          if (!done && !_optional)
          {
            for (int i = 0; i < components.length && !done; i++)
            {
              Component component = components[i];
              if (component instanceof JRadioButton)
              {
                JRadioButton button = (JRadioButton)component;
                button.doClick();
                done = true;
              }
            }
          }
        }
        else
        /* ---------------------------------------------------------------------
           The panel case does nothing here, as contained elements
           are handled elsewhere.
        ------------------------------------------------------------------------ */
        if (_panelLayout)
        {
          if (val.length() > 0)
          {
          }
        }
        else
        {
          if (DEBUG_SYSOUT == 1)
          {
            System.out.println("\n\n\n\n>>>>>>>>>Calling _setControlFromValue <<<<<<<" +
                                _displayName + ">\n\n\n");
          }
          this._dumpParameter (DEBUG_SYSOUT,null);
        }
      } // _setControlFromValue

      /**
       * Return the currently displayed value.
       */

      private String _getCurrentDisplayedValue()
      {
        // Combo boxes report their current selection. All other controls report the last stored
        // _newValue.
        String val = new String();
        if (_comboboxLayout)
        {
          Object obj = ((JComboBox)_component).getSelectedItem();
          if (obj != null)
          {
            val = obj.toString();
          }
        }
        else
        {
          val = _newValue;
        }
        return val;
      }

      /**
       * Generate XML for element corresponding to parameter instance.
       */

      private void _convertToXML()
      {
        _dumpParameter (DEBUG_RAS, classOf.Detail);
        /* ----------------------------------------------------------------------
           If parm has no tag, then skip XML generation.  This
           lets us save values for non-XML related parms but
           drive init without having to wrap an XML tag around
           the parm.
        -------------------------------------------------------------------------*/
        if (_tag == null)
        {
          // Untagged parameters write no XML. When SaveValue is set they go to the parm hash
          // instead, keyed by name, and come back through _restoreSavedValues.
          if (_saveValue)
          {
            panelHandler._parmsHash.put(_name,_getCurrentDisplayedValue());
            String err = "----->>>>>> Stored value for parm <" + _name + "> as <" +
                _getCurrentDisplayedValue() + ">";
            if (DEBUG_SYSOUT == 1)
            {
              System.out.println(err);
            }
          }
          return;
        }

        /* ---------------------------------------------------------------------
           If the group parent has a tag, then XML generation is deferred to
           the group parent.
        ------------------------------------------------------------------------ */
        if (_groupParent != null && _groupParent._tag != null &&
                     _groupParent._tag.length() > 0 && !_groupParent._groupHeadWritingXML)
        {
          return;
        }
        /* ---------------------------------------------------------------------
           Invoke method based on instance type.
        ------------------------------------------------------------------------ */
        if (_checkboxLayout)
        {
          _convertCheckboxToXML();
        }
        else
        if (_tableLayout)
        {
          _convertTableToXML();
        }
        else
        if (_panelLayout)
        {
          _convertGroupToXML();
        }
        else
        {
          // An empty required value shows a dialog and throws. An empty optional one writes no
          // element at all.
          if (_newValue.length() < 1)
          {
            if (_optional)
            {
              return;
            }
            _showMissingParmDialogueAndEnd();
          }
          /* ----------------------------------------------------------------------
             Translate standard character sequences into internal formats prior to
             adding to XML.
          -------------------------------------------------------------------------*/
          panelHandler._addElement(this,_translateTagValue(_newValue));
        }
      }  // _convertToXML

      /**
       * Build XML for checkbox instance.
       */

      private void _convertCheckboxToXML()
      {
        if (_selectedValues.isEmpty())
        {
          if (_optional)
          {
            return;
          }
          _showMissingParmDialogueAndEnd();
        }
        Iterator i = _selectedValues.iterator();
        /* ----------------------------------------------------------------------
           For singletag values, generate a single element with an embedded list
           of values.
        -------------------------------------------------------------------------*/
        if (_singleTag)
        {
          StringBuffer value = new StringBuffer(_selectedValues.size() * 32);
          // The separator is escaped for '&' once, outside the loop. Each value is escaped for the
          // delimiter first and then for '&'.
          String dummy = _escapeTagValue(_valueDelim,'&');
          for (; i.hasNext();)
          {
            value
              .append(_translateTagValue(_escapeTagValue((String)i.next(),_valueDelim
                                                                      .charAt(0))));
            if (i.hasNext())
            {
              value.append(dummy);
            }
          }
          panelHandler._addElement(this,value.toString());
        }
        /* ---------------------------------------------------------------------
           Otherwise generate one tag per value.
        ------------------------------------------------------------------------ */
        else
        {
          // Without SingleTagDelim, each selected value becomes its own element with the same tag,
          // in HashSet order.
          for (; i.hasNext();)
          {
            panelHandler._addElement(this,_translateTagValue((String)i.next()));
          }
        }
      } // _convertCheckboxToXML

      /**
       * Generate XML for table entries. Elements are only added if
       * values are found.  If no values are found and optional is set
       * to true, then return without warning.
       */

      private void _convertTableToXML()
      {
        boolean noParmWarn = true;

        /* ----------------------------------------------------------------------
           If an editor is active, stop editing so that the edited value is
           stored in the table.
        -------------------------------------------------------------------------*/
        JTable table = (JTable)_component;
        // Stops an active cell editor first, so a value still being typed is included.
        if (table.isEditing())
        {
          table.getCellEditor().stopCellEditing();
        }
        /* ----------------------------------------------------------------------
           If no rows exist and the parm is optional, then return.
           If parm is non-optional, then warn.
        -------------------------------------------------------------------------*/
        if (table.getRowCount() < 1)
        {
          if (_optional)
          {
            return;
          }
          _showMissingParmDialogueAndEnd();
        }
        /* ----------------------------------------------------------------------
           Walk down rows and extract values. If the parm is not a group
           parent, then add one tag per row.
        -------------------------------------------------------------------------*/

        if (!_isGroupHead)
        {
          for (int i = 0; i < table.getRowCount(); i++)
          {
            // Rows whose column-0 cell is empty are skipped. The warning below fires only if no
            // row had content.
            String value = (String)table.getValueAt(i,0);
            if (value.length() > 0)
            {
              panelHandler._addElement(this,_translateTagValue(value));
              noParmWarn = false;
            }
          }
        }
        else
        {
          /* ----------------------------------------------------------------------
             Group parent: with a delimiter, each row becomes one delimited
             element; otherwise each row becomes a tag with member tags.
          -------------------------------------------------------------------------*/
          DefaultTableModel tm = (DefaultTableModel)table.getModel();
          if (_groupDelim != null && _groupDelim.length() >= 1)
          {
            StringBuffer buffer = new StringBuffer();
            String valueDelimiter = _escapeTagValue(_groupDelim,'&');
            /* ----------------------------------------------------------------------
               Scan rows in table one by one and process group parms for that
               row. If any non-optional table value is missing, then throw
               dialog warning.
            -------------------------------------------------------------------------*/
            for (int i = 0; i < table.getRowCount(); i++)
            {
              /* ----------------------------------------------------------------------
                 Step through group members and construct string of values
                 for this table row.  At the end, if values are found, then add them.
              -------------------------------------------------------------------------*/
              buffer.setLength(0);
              Parameter missingValueParm = null;
              boolean rowHasContent = false;
              for (int j = 0; j < _groupMembersOutOrder.size(); j++)
              {
                Parameter member = (Parameter)_groupMembersOutOrder.elementAt(j);
                // Cells are read by definition-order column but written in outgoing order.
                String value = (String)tm.getValueAt(i,member._groupInOrder);
                if (value.length() < 1)
                {
                  if (member._optional)
                  {
                    // An empty optional member writes a blank before its delimiter, so later
                    // values keep their positions. Example: members a, (empty optional), c give "a
                    // ;c".
                    if (j + 1 < _groupMembersOutOrder.size())
                    {
                      buffer.append(" ").append(valueDelimiter);
                    }
                    continue;
                  }
                  /* ----------------------------------------------------------------------
                     Latch non-optional parm which occurs earliest (incoming order) in
                     the table.
                  -------------------------------------------------------------------------*/
                  else
                  {
                    // Keeps the missing required member that comes first in definition order, so
                    // the message names the leftmost empty column.
                    if (
                          missingValueParm == null ||
                          missingValueParm._groupInOrder > member._groupInOrder
                       )
                    {
                      missingValueParm = member;
                    }
                  }
                }
                else
                {
                  rowHasContent = true;
                  buffer.append(
                            member
                              ._translateTagValue(
                                  _escapeTagValue(value,_groupDelim.charAt(0)))
                               );
                  if (j + 1 < _groupMembersOutOrder.size())
                  {
                    buffer.append(valueDelimiter);
                  }
                }
              }
              // Fully empty rows are ignored. A row with some content but a missing required
              // member stops output with a dialog.
              if (rowHasContent)
              {
                if (missingValueParm == null)
                {
                  panelHandler._addElement(this,buffer.toString());
                  noParmWarn = false;
                }
                else
                {
                  missingValueParm._showMissingParmDialogueAndEnd();
                }
              }
            }
          }
          /* ----------------------------------------------------------------------
             Coming here means there is no delimiter, so generate one tag per
             table row, with subordinate tags for each parm in the list.
          -------------------------------------------------------------------------*/
          else
          {
            for (int i = 0; i < table.getRowCount(); i++)
            {
              Parameter missingValueParm = null;
              boolean rowHasContent = false;
              // The row tag is written even for an empty row, so empty <row></row> elements can
              // appear in the output.
              panelHandler._startTag(this);
              for (int j = 0; j < _groupMembersOutOrder.size(); j++)
              {
                Parameter member = (Parameter)_groupMembersOutOrder.elementAt(j);
                if (member._tag != null)
                {
                  String value = (String)tm.getValueAt(i,member._groupInOrder);
                  if (value.length() < 1)
                  {
                    if (member._optional)
                    {
                      continue;
                    }
                    /* ----------------------------------------------------------------------
                       Latch non-optional parm which occurs earliest (incoming order) in
                       the table.
                    -------------------------------------------------------------------------*/
                    else
                    {
                      if (
                            missingValueParm == null ||
                            missingValueParm._groupInOrder > member._groupInOrder
                         )
                      {
                        missingValueParm = member;
                      }
                    }
                  }
                  else
                  {
                    rowHasContent = true;
                    panelHandler._addElement(member,member._translateTagValue(value));
                  }
                }
              }
              panelHandler._endTag();
              if (rowHasContent)
              {
                if (missingValueParm == null)
                {
                  noParmWarn = false;
                }
                else
                {
                  missingValueParm._showMissingParmDialogueAndEnd();
                }
              }
            }
          }
        }
        /* ----------------------------------------------------------------------
           Verify that parm has a value if it is required.
        -------------------------------------------------------------------------*/
        if (noParmWarn && !_optional)
        {
          _showMissingParmDialogueAndEnd();
        }
      }

      /**
       * Generate XML for the members of a non-table group.
       */

      private void _convertGroupToXML()
      {
        Enumeration e = _groupMembersOutOrder.elements();
        /* ----------------------------------------------------------------------
           If group doesn't have a delimiter, then open the group tag (if any)
           and process each element in the group as a standalone element.
        -------------------------------------------------------------------------*/
        if (_groupDelim == null)
        {
          if (_tag != null)
          {
            panelHandler._startTag(this);
          }
          // Lets members get past the deferral check in _convertToXML while their parent is
          // writing.
          _groupHeadWritingXML = true;
          while (e.hasMoreElements())
          {
            Parameter p = (Parameter)e.nextElement();
            if (DEBUG_SYSOUT == 1)
            {
              System.out.println("converting <" + p._name + ">");
            }
            p._convertToXML();
          }
          _groupHeadWritingXML = false;
          if (_tag != null)
          {
            panelHandler._endTag();
          }
        }
        /* ---------------------------------------------------------------------
           Otherwise join member values into one element, adding delimiters
           in between.  An empty optional member is written as a blank.
        ------------------------------------------------------------------------ */
        else
        {
          StringBuffer buffer = new StringBuffer();
          String dummy = _escapeTagValue(_groupDelim,'&');
          while (e.hasMoreElements())
          {
            Parameter parm = (Parameter)e.nextElement();
            String val = parm._newValue;
            if (val.length() < 1)
            {
              if (parm._optional)
              {
                if (e.hasMoreElements())
                {
                  buffer.append(" ").append(dummy);
                }
                continue;
              }
              // An empty required member in an optional group drops the whole group silently. In a
              // required group it shows a dialog and throws.
              if (_optional)
              {
                return;
              }
              parm._showMissingParmDialogueAndEnd();
            }
            buffer.append(parm._translateTagValue(_escapeTagValue(val,
                                                     _groupDelim.charAt(0))));
            if (e.hasMoreElements())
            {
              buffer.append(dummy);
            }
          }
          panelHandler._addElement(this,buffer.toString());
        }
      }

      /**
       * Translate value to an attribute alias or escape its '&' and '<' characters.
       */

      private String _translateTagValue(String v)
      {
        // Attribute-list values are replaced by alias keys and saved in the attribute hash. All
        // other values get their '&' characters doubled and '<' written as "&lt;".
        return _CTAttributes ? _translateAttribute(v)
                             : _escapeTagValue(v,'&').replaceAll("<", "&lt;");
      }

      /**
       * Stow away attributes by generating a key and saving in the attribute
       * hash table stored in the panel handler; the key enclosed in
       * delimiters is returned.
       */

      private String _translateAttribute(String attr)
      {
        // The hash maps attribute name to key while XML is being built. It is saved with the
        // values swapped (see HashtableFormatted.toString(true)), so after reloading it maps key
        // to name, which is what _expandXML looks up.
        String key = (String)panelHandler._attributeHash.get(attr);
        /* ---------------------------------------------------------------------
           No entry for previously-used attribute, so add it to list.
        ------------------------------------------------------------------------ */
        if (key == null)
        {
          // Keys are handed out in first-use order from a counter that _buildXMLFromParameters
          // resets. The first attribute becomes "&0&", the next "&1&", and a repeated attribute
          // reuses its key.
          key = Integer.toString(panelHandler._attrKey++);
          panelHandler._attributeHash.put(attr,key);
        }
        // The key goes between single delimiters so _expandXML can tell it apart from an escaped
        // '&&' pair.
        return new StringBuffer().append(ATTRDELIM).append(key).append(ATTRDELIM)
               .toString();
      }

      /**
       * Double every occurrence of the given character.
       *
       * @param v The incoming string.
       */

      private String _escapeTagValue(String v, char prefix)
      {
        // Capacity of twice the input covers the worst case, where every character is doubled.
        StringBuffer value = new StringBuffer(v.length() * 2);
        /* ----------------------------------------------------------------------
           Scan for special chars and append each part including the char,
           followed by the char again. Once all parts are done, add any
           remaining part.
        -------------------------------------------------------------------------*/
        int i = 0;
        // Each '&' found is copied and then written once more, so "a&b" becomes "a&&b". _expandXML
        // later turns that pair into "&amp;".
        for (int n = 0; (n = v.indexOf(prefix, i)) != -1;)
        {
          // ++n includes the matched character in the copied part and starts the next search after
          // it. This way a doubled character is not found again.
          value.append(v.substring(i,++n)).append(prefix);
          i = n;
        }
        // Copies the rest after the last match. If the character never occurs, the whole input is
        // copied unchanged.
        value.append(v.substring(i));
        return value.toString();
      } // _escapeTagValue

      /**
       * Set value of parameter to supplied value without firing any
       * dependent events.
       *
       * @param value The value to be stored.
       */

      private void _setInitialValue(String value)
      {
        if (DEBUG_SYSOUT == 1)
        {
          System.out.println("setting <" + _name + "> to <" + value
                    + ">; class <"
                    + (_component == null ? "null" : _component.getClass().getName()));
        }
        if (_tableLayout)
        {
          /* ----------------------------------------------------------------------
             Only add the value if it is non-empty and the parm is either not a
             group head or a group head with a delimiter.
          -------------------------------------------------------------------------*/
          if (value.length() > 0 && (!_isGroupHead || _groupDelim != null && _groupDelim.length() > 0))
          {
              JTable table = (JTable)_component;
              int row = table.getRowCount();
              /* ----------------------------------------------------------------------
                 If no rows exist, then add one for this value.
                 Otherwise add a new row if a cell of the last row is not empty.
              -------------------------------------------------------------------------*/
              if (row > 0)
              {
                // Reuses the last row while it is blank, such as the default row added by
                // _postProcess. A new row starts only once some cell of the last row has content.
                for (int i = 0; i < table.getColumnCount(); i++)
                {
                  String cellContent = (String)table.getValueAt(row - 1,i);
                  if (cellContent != null && cellContent.length() > 0)
                  {
                    _addNewTableRow(table);
                    row++;
                    break;
                  }
                }
              }
              else
              {
                _addNewTableRow(table);
                row = 1;
              }
              /* ----------------------------------------------------------------------
                 Store value in correct row and column based on whether it is in-a-group
                 or not.
              -------------------------------------------------------------------------*/
              if (_isGroupHead)
              {
                Enumeration members = _groupMembersOutOrder.elements();
                StringBuffer buffer = new StringBuffer();
                int i = 0, n;
                // Splits the value on the group delimiter and hands the pieces to members in
                // outgoing order. Example with ';': "a;b;;c;d" gives "a", "b;c", "d".
                while ((n = value.indexOf(_groupDelim.charAt(0),i)) != -1)
                {
                  /* ----------------------------------------------------------------------
                     If more values than members exist, then ignore the extra data.
                  -------------------------------------------------------------------------*/
                  if (!members.hasMoreElements())
                  {
                      break;
                  }
                  /* ---------------------------------------------------------------------
                     If the delimiter is doubled, then keep one delimiter in the
                     current value.
                  ------------------------------------------------------------------------ */
                  if ((n < value.length() - 1) && (value.charAt(n + 1) == _groupDelim.charAt(0)))
                  {
                      n++;
                      buffer.append(value.substring(i,n));
                  }
                  else
                  {
                      buffer.append(value.substring(i,n));
                      Parameter parm = (Parameter)members.nextElement();
                      // The piece is stored in the member's definition-order column, not at its
                      // position in outgoing order.
                      table.setValueAt(buffer.toString(),row - 1,parm._groupInOrder);
                      buffer.setLength(0);
                  }
                  i = n + 1;
                }
                /* ----------------------------------------------------------------------
                   Store the trailing value in the next member, if any.
                -------------------------------------------------------------------------*/
                if (members.hasMoreElements())
                {
                  buffer.append(value.substring(i));
                  Parameter parm = (Parameter)members.nextElement();
                  table.setValueAt(buffer.toString(),row - 1,parm._groupInOrder);
                }
              }
              else
              {
                // A non-group table holds one value per row, in column 0.
                table.setValueAt(value,row - 1,0);
              }
          }
        }
        /* ---------------------------------------------------------------------
           Split the value among the group members if not in a table.
        ------------------------------------------------------------------------ */
        else
        if (_isGroupHead)
        {
          if (value.length() > 0 && _groupDelim != null && _groupDelim.length() > 0)
          {

            Enumeration members = _groupMembersOutOrder.elements();
            StringBuffer buffer = new StringBuffer();
            int i = 0, n;

            // Same splitting as in the table case above, but the pieces go straight into the
            // members' _newValue.
            while ((n = value.indexOf(_groupDelim.charAt(0),i)) != -1)
            {
              /* ----------------------------------------------------------------------
                 If more values than members exist, then ignore the extra data.
              -------------------------------------------------------------------------*/
              if (!members.hasMoreElements())
              {
                break;
              }
              /* ---------------------------------------------------------------------
                 If the delimiter is doubled, then keep one delimiter in the
                 current value.
              ------------------------------------------------------------------------ */
              if ((n < value.length() - 1) && (value.charAt(n + 1) == _groupDelim.charAt(0)))
              {
                n++;
                buffer.append(value.substring(i,n));
              }
              else
              {
                buffer.append(value.substring(i,n));
                Parameter parm = (Parameter)members.nextElement();
                parm._newValue = buffer.toString();
                buffer.setLength(0);
              }
              i = n + 1;
            }
            /* ----------------------------------------------------------------------
               Store the trailing value in the next member, if any.
            -------------------------------------------------------------------------*/
            if (members.hasMoreElements())
            {
              buffer.append(value.substring(i));
              Parameter parm = (Parameter)members.nextElement();
              parm._newValue = buffer.toString();
            }
          }
        }
        /* ---------------------------------------------------------------------
           If in a table parent, store the value in the member's column,
           starting a new row when needed.
        ------------------------------------------------------------------------ */
        else
        if (_groupParent != null && _groupParent._tableLayout)
        {
          if (DEBUG_SYSOUT == 1)
          {
            System.out.println("tag <" + _tag + "> adding to <" + _groupParent._displayName
                      + "> parent table <" + value + ">");
          }
          JTable table = (JTable)_groupParent._component;
          int row = table.getRowCount();
          // The first value for an empty table always creates a row.
          boolean startNewRow = row == 0;
          /* ----------------------------------------------------------------------
             If a new row is requested, then only start it if the current
             row is not empty.
          -------------------------------------------------------------------------*/
          if (!startNewRow && _groupParent._startNewRow)
          {
            for (int i = 0; i < table.getColumnCount(); i++)
            {
              String cellContent = (String)table.getValueAt(row - 1,i);
              if (cellContent != null && cellContent.length() > 0)
              {
                startNewRow = true;
                break;
              }
            }
          }
          if (DEBUG_SYSOUT == 1)
          {
            System.out.println("_groupParent._startNewRow <" + _groupParent._startNewRow
                      + "> needNewRow <" + startNewRow + ">");
          }
          // The request is used up by this value, so the rest of the row's members go into the
          // same row.
          _groupParent._startNewRow = false;
          if (startNewRow)
          {
            _addNewTableRow(table);
            row++;
          }
          // Column is the member's definition position, which matches the order the columns were
          // added in.
          table.setValueAt(value,row - 1,_groupInOrder);
        }
        /* ---------------------------------------------------------------------
           If checkbox instance, then record the initial selections.
        ------------------------------------------------------------------------ */
        else
        if (_checkboxLayout)
        {
          if (_singleTag)
          {
            StringBuffer buffer = new StringBuffer();
            int i = 0, n;
            // For a single-tag checkbox, the value lists selections separated by the value
            // delimiter. A doubled delimiter is one literal character, as in the group split
            // above.
            while ((n = value.indexOf(_valueDelim.charAt(0),i)) != -1)
            {
                /* ---------------------------------------------------------------------
                   If the delimiter is doubled, then keep one delimiter in the
                   current value.
                ------------------------------------------------------------------------ */
                if ((n < value.length() - 1) && (value.charAt(n + 1) == _valueDelim.charAt(0)))
                {
                    n++;
                    buffer.append(value.substring(i,n));
                }
                else
                {
                    buffer.append(value.substring(i,n));
                    _initialSelections.add(buffer.toString());
                    if (DEBUG_SYSOUT == 1)
                    {
                      System.out.println("Added <" + buffer.toString() + "> to <"
                                  + _displayName + '>');
                    }
                    buffer.setLength(0);
                }
                i = n + 1;
            }
            /* ---------------------------------------------------------------------
               Add last entry to list.
            ------------------------------------------------------------------------ */
            buffer.append(value.substring(i));
            // The last piece is always added, so an empty value records "" as a selection.
            _initialSelections.add(buffer.toString());
            if (DEBUG_SYSOUT == 1)
            {
              System.out.println("Added <" + buffer.toString() + "> to <" + _displayName + '>');
            }
          }
          else
          {
            _initialSelections.add(value);
            if (DEBUG_SYSOUT == 1)
            {
              System.out.println("Added <" + value + "> to <" + _displayName + '>');
            }
          }
        }
        /* ---------------------------------------------------------------------
           All other cases, just set value directly.
        ------------------------------------------------------------------------ */
        else
        {
          if (DEBUG_SYSOUT == 1)
          {
            System.out.println("tag <" + _tag + "> setting self to <" + value + ">");
          }
          // Only stored. Controls pick it up later in _setControlFromValue, so nothing is fired
          // during loading.
          _newValue = value;
        }
      } // _setInitialValue

    /**
     * Display warning dialog to user and abort with an exception.
     */

    private void _showMissingParmDialogueAndEnd()
    {
      String localMsg = "Parameter <" + _displayName + "> is missing";
      JOptionPane.showMessageDialog
                  (WindowAdapter.getFrame((Container)panelHandler._theDialog.getComponent()),
                   localMsg,
                   "Incomplete Definition",
                   JOptionPane.QUESTION_MESSAGE
                  );
      panelHandler._theDialog.setStatus(localMsg);
      throw new IllegalStateException(localMsg);
    } // _showMissingParmDialogueAndEnd

    /**
     * Dump String for current parameter.  Zero means no dump; otherwise
     * the dump is written to System.out.
     *
     * @param dest <Code>int</Code> The dump destination.
     * @param of <Code>classOf</Code> The trace class.
     */

    private void _dumpParameter(int dest, classOf of)
    {
      Function function = null;
      if (dest != 0)
      {
        String s = new StringBuffer()
                     .append("\nParameter <").append(_displayName).append(">")
                     .append("\n\t_name               \t\t<").append(_name).append(">")
                     .append("\n\t_value              \t\t<").append(_value).append(">")
                     .append("\n\t_newValue           \t\t<").append(_newValue).append(">")
                     .append("\n\t_layout             \t\t<").append(_layout).append(">")
                     .append("\n\t_tag                \t\t<").append(_tag).append(">")
                     .append("\n\t_saveValue          \t\t<").append(_saveValue).append(">")
                     .append("\n\t_optional           \t\t<").append(_optional).append(">")
                     .append("\n\t_multiple           \t\t<").append(_multiple).append(">")
                     .append("\n\t_size               \t\t<").append(_size).append(">")
                     .append("\n\tcomponent class     \t\t<")
                             .append((_component == null ? "n/a" 
                                                          : _component.getClass().getName()))
                                    .append(">")
                     .append("\n\t_singleTag          \t\t<").append(_singleTag).append(">")
                     .append("\n\t_valueDelim         \t\t<").append(_valueDelim).append(">")
                     .append("\n\t_checkboxLookupHash \t\t<")
                         .append(_checkboxLookupHash == null ? "n/a" :
                                    Integer.toString(_checkboxLookupHash.size()))
                                 .append(">")
                     .append("\n\t_selectedValues     \t\t<")
                         .append(_selectedValues == null ? "n/a" : 
                                  Integer.toString(_selectedValues.size()))
                                 .append(">")
                     .append("\n\t_group              \t\t<").append(_group).append(">")
                     .append("\n\t_isGroupHead        \t\t<").append(_isGroupHead).append(">")
                     .append("\n\t_groupInOrder       \t\t<").append(_groupInOrder).append(">")
                     .append("\n\t_groupOutOrder      \t\t<").append(_groupOutOrder).append(">")
                     .append("\n\t_groupDelim         \t\t<").append(_groupDelim).append(">")
                     .append("\n\t_groupParent        \t\t<")
                       .append((_groupParent == null ? "" : _groupParent._displayName))
                                                                 .append(">")
                     .append("\n\t#members            \t\t<")
                       .append((_groupMembersOutOrder == null ? 0 : _groupMembersOutOrder.size()))
                                                               .append(">")
                     .append("\n\t_CTAttributes       \t\t<").append(_CTAttributes).append(">")
                     .append("\n\t_CTTables           \t\t<").append(_CTTables).append(">")
                     .append("\n\t_CTApplications     \t\t<").append(_CTApplications).append(">")
                     .append("\n\t_textfieldLayout    \t\t<").append(_textfieldLayout).append(">")
                     .append("\n\t_radioLayout        \t\t<").append(_radioLayout).append(">")
                     .append("\n\t_checkboxLayout     \t\t<").append(_checkboxLayout).append(">")
                     .append("\n\t_comboboxLayout     \t\t<").append(_comboboxLayout).append(">")
                     .append("\n\t_tableLayout        \t\t<").append(_tableLayout).append(">")
                     .append("\n\t_panelLayout        \t\t<").append(_panelLayout).append(">")
                     .append("\n\t_tagAttributes      \t\t<").append(_tagAttributes).append(">")
                     .toString();
        if (dest == DEBUG_RAS)
        {
          function.print(s);
        }
        else
        {
          System.out.println(s);
        }

      }
    } // _dumpParameter

    /* ------------------------------------------------------------------------
                        i n n e r   c l a s s
       ------------------------------------------------------------------------ */

    /* ---------------------------------------------------------------------
       Special table model to manage contents of repeating values.
       Fills protected columns with their default value when rows
       are added.
    ------------------------------------------------------------------------ */
      static class ParameterTableModel extends DefaultTableModel
      {
        /** List of protected columns whose content cannot be changed */
        private BitSet _protectedColumns;
        /** List of default values applied to protected column */
        private Vector _defaultValues;
        private final Parameter owner;

        ParameterTableModel(Parameter owner)
        {
          this.owner = owner;
          _protectedColumns = new BitSet();
          _defaultValues = new Vector();
        }

        /**
         * Add column which may be non-editable.
         */

        public void addColumn (Object columnId, boolean isEditable, String defaultValue)
        {
          addColumn(columnId);
          /* ----------------------------------------------------------------------
             Set column as protected and store default value for later use.
          -------------------------------------------------------------------------*/
          if (!isEditable)
          {
            int nc = getColumnCount();
            // The column just added is the last one, so its index is count - 1. The default vector
            // grows to match.
            _protectedColumns.set(nc - 1);
            _defaultValues.setSize(nc);
            _defaultValues.setElementAt(defaultValue,nc - 1);
          }
        }

        /**
         * Protected columns are not editable.
         */

        public boolean isCellEditable(int row, int column)
        {
          // Protected columns reject editing before the default model's check is used.
          if (_protectedColumns.get(column))
          {
            return false;
          }
          return super.isCellEditable(row,column);
        }

        /**
         * Replace values of protected columns with their default value
         * when adding a row.
         */

        public void addRow(Object[] ss)
        {
          /* ----------------------------------------------------------------------
             If any columns are protected, then loop over row and for each
             protected column, replace row entry with default value.
             Note that bounds-checking is performed on both arrays.
          -------------------------------------------------------------------------*/
          if (_protectedColumns.length() > 0)
          {
            // Both bounds are checked: the row may be shorter than the columns, and defaults only
            // exist up to the last protected column.
            for (int i = 0; i < ss.length && i < _defaultValues.size(); i++)
            {
              if (_protectedColumns.get(i))
              {
                ss[i] = _defaultValues.elementAt(i);
              }
            }
          }
          super.addRow(ss);
        } // addRow

    } // ParameterTableModel

  }  // Parameter

  /* ------------------------------------------------------------------------
                                 i n n e r   c l a s s e s
     ------------------------------------------------------------------------ */

      /**
       * Pair of application name and internal value, displayed with
       * underscores replaced by spaces.
       */

      static class ApplAffinPair extends Pair
      {
        private final WorkflowEditorWebServicesPanelHandler panelHandler;

        ApplAffinPair(WorkflowEditorWebServicesPanelHandler tpanelHandler, Object obj)
        {
          super ((Pair)obj);
          this.panelHandler = tpanelHandler;
        }

        /**
         * Print the reportable name substituting spaces for underscores.
         */
        public String toString()
        {
          // Shows the first element with underscores as spaces. The pair itself keeps the original
          // value.
          return (((String)first).replace('_',' '));
        }
      }

  /* ---------------------------------------------------------------------
     Simple extension of Hashtable which implements methods for
     converting the contents of the table to and from a delimited
     key=value string.
  ------------------------------------------------------------------------ */

  static public class HashtableFormatted extends Hashtable
  {
    /**
     * Kept the same as the separator used by the Group, Layout and List property strings.
     */
    public static final String DELIMITER = ";";
    
    /**
     * Convert hashtable to formatted string.  The table is expected to contain
     * only Strings for both keys and values.
     *
     * @param keyIsValue Set to true if keys have values and values have aliases.
     */

    public String toString(boolean keyIsValue)
    {
      // Only a sizing hint of 50 characters per entry. The buffer grows as needed.
      StringBuffer sb = new StringBuffer(size() * 50);
      String dummy, key;
      for (Enumeration e = keys(); e.hasMoreElements();)
      {
        key = (String)e.nextElement();
        dummy = (String)get(key);
        // With keyIsValue the stored value is written first: a name->alias entry is written as
        // "alias=name". fromString reads the pair back in that written order, which swaps the
        // direction of the table after a save and reload. A ';' in the written value is written
        // as "&semicolon", which fromString turns back into ';'.
        sb.append(keyIsValue ? dummy : key)
          .append('=')
          .append((keyIsValue ? key : dummy).replaceAll(DELIMITER, "&semicolon"));
        // The separator goes only between entries, so an empty table gives "" and one entry gives
        // "k=v" with no trailing ';'.
        if (e.hasMoreElements())
        {
          sb.append(DELIMITER);
        }
      }
      return sb.toString();
    } // toString
    /**
     * Inverse of toString, fill table from formatted string.
     *
     * @param s The String instance from which key/value pairs are to be retrieved.
     */
    public void fromString(String s)
    {
      // Old entries are always cleared first, so a null input leaves the table empty.
      clear();
      if (s != null)
      {
        StringTokenizer st = new StringTokenizer(s,DELIMITER);
        while (st.hasMoreTokens())
        {
          // Each ';'-separated piece must parse as a key=value pair. A ';' inside a value comes
          // back from the "&semicolon" that toString wrote for it. A piece that wsPair rejects ends
          // the load with its exception.
          wsPair pair = new wsPair(st.nextToken());
          // A key that appears twice keeps the last value.
          put(pair.key,pair.value.replaceAll("&semicolon", DELIMITER));
        }
      }
    } // fromString

  } // HashtableFormatted
}
