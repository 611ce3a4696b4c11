/*
 * Abstract base for workflow diagram activity nodes. The constructor tags the node with the
 * "activity" CSS class and can parse extension declarations from a rules element into a table the
 * caller supplies. It then either restores the ID, the PredSpec value under "16955" and subclass
 * fields from a stored definition, or calls resetPrototypeDefaults. Subclasses supply the rules
 * element, the condition translations and the parameter dialog. This class adds shared helpers for
 * icon lookup, link-type prompting, PredSpec building and version checks. getDefFromProperties
 * writes back the two keys the constructor reads, so a node can round-trip through a PropertySet.
 */
package candle.fw.pres.dialogs.workflow;

import candle.fw.model.PBasedPanelDataPool;
import candle.fw.model.PropertyElement;
import candle.fw.model.PropertySet;
import candle.fw.resources.KfwIds;
import candle.kjr.trace.Unit;

import com.objectspace.jgl.Array;

import ilog.views.sdm.gui.util.IlvSDMUtils;
import ilog.views.sdm.model.IlvDefaultSDMNode;

import java.net.URL;
import java.security.InvalidParameterException;
import java.util.Hashtable;
import java.util.StringTokenizer;

/**
 * Base for all the generic and case specific ActivityNode classes
 *
 */
abstract class ActivityNodeBase extends IlvDefaultSDMNode implements KfwIds {
  static Unit  unit = null;

  /**
   * Parameter name matched case-insensitively by _getExtensionsFromRules. Its value is wrapped in
   * a VersionHandler and always stored under this exact spelling.
   */
  public static final String VersionKey = "version";

  public ActivityNodeBase(String s, PropertySet def) {
    this(s, def, null, null);
  }

  public ActivityNodeBase(
      String act_name, PropertySet def, Hashtable ExtByKeyword, PropertyElement rules_pe) {
    super(act_name);

    setProperty("CSSclass", "activity");

    // The two-argument constructor passes nulls, so extensions are parsed only when a caller gives
    // both the table and the rules element.
    if (ExtByKeyword != null && rules_pe != null) {
      _getExtensionsFromRules(ExtByKeyword, rules_pe);
      _postProcessExtensions();
    }

    String id = null;
    if (def != null) {
      // A definition with no ID under "16951" is treated like no definition at all: none of its
      // values are applied and prototype defaults are reset instead.
      id = (String) def.getProperty("16951");
      if (id != null) {
        setID(id);
        setProperty("16955", def.getProperty("16955"));

        // This and resetPrototypeDefaults run inside the superclass constructor, before any
        // subclass constructor body. Overrides must not rely on state that the subclass
        // constructor sets, such as a static rules reference on the first instance.
        _setPropertiesFromDef(def);
      }
    }
    if (id == null) {
      resetPrototypeDefaults();
    }
  }

  abstract public String promptForLinkType(String ct, boolean editable) throws Exception;

  protected void _postProcessExtensions() {}

  /**
   * Looks up the animated and still image names stored in the rules set and resolves each under
   * the workflow images path. A lookup that throws leaves that URL null instead of aborting node
   * construction.
   */
  protected void _setIconsFromRules(PropertyElement pe) {
    URL iconURL = null;
    URL stillURL = null;
    PropertySet ps = (PropertySet) pe.getValue();

    String diagram = (String) ps.getProperty("169706");
    String stillDiagram = (String) ps.getProperty("169707");

    if (diagram != null) {
      try {
        iconURL =
            IlvSDMUtils.findURL(
                WorkflowEditorDialog.getCnpDocumentBase(),
                getClass(),
                "/candle/fw/resources/images/workflow/" + diagram);
      } catch (Exception e) {
      }
    }
    if (stillDiagram != null) {
      try {
        stillURL =
            IlvSDMUtils.findURL(
                WorkflowEditorDialog.getCnpDocumentBase(),
                getClass(),
                "/candle/fw/resources/images/workflow/" + stillDiagram);
      } catch (Exception e) {
      }
    }

    // When both lookups fail, neither property is set, so any icon the node already carries is
    // kept.
    if (iconURL == null) {
      iconURL = stillURL;
    } else if (stillURL == null) {
      stillURL = iconURL;
    }

    // If one icon's retrieved, use it for both it & the still image
    if (iconURL != null) setProperty("Icon", iconURL);
    if (stillURL != null) setProperty("Icon-still", stillURL);
  }

  /**
   * The value under "169708" is a whitespace-separated list of tokens, each either a bare keyword
   * or keyword(name=value,...). For example, "ext(a=1,version=2)" maps "ext" to {a:"1",
   * version:VersionHandler("2")}. Because tokens split on whitespace, parameters cannot contain
   * spaces. A repeated keyword overwrites the earlier entry.
   */
  protected void _getExtensionsFromRules(Hashtable ExtByKeyword, PropertyElement rules_pe) {
    String extension, paramName, param_string;
    Object paramValue;
    StringTokenizer extensions, params;
    Hashtable ParamTypes;

    PropertySet ps = (PropertySet) rules_pe.getValue();
    extensions = new StringTokenizer(((String) (ps.getProperty("169708", ""))));
    while (extensions.hasMoreTokens()) {
      extension = extensions.nextToken();

      ParamTypes = new Hashtable();
      int start, end;
      // A '(' at index 0 fails the > 0 test, so such a token is stored whole as a bare keyword. A
      // '(' with no later ')' drops the token entirely.
      if ((start = extension.indexOf('(')) > 0) {
        if ((end = extension.lastIndexOf(')')) > start) {
          // Delimiters are returned as tokens so the loop can check the name, '=', value and ','
          // order itself.
          params = new StringTokenizer(extension.substring(start + 1, end), ",=", true);

          extension = extension.substring(0, start);
        } else {
          continue;
        }
      } else {
        ExtByKeyword.put(extension, ParamTypes);
        continue;
      }

      // Each pass consumes name, '=', value and an optional ','. The count check needs at least
      // those three tokens left. Pairs read before a malformed spot are kept. For example,
      // "x(a=1,b)" yields {a:"1"}, because "b" alone leaves too few tokens.
      while (params.hasMoreTokens() && params.countTokens() > 2) {
        paramName = params.nextToken();
        if (!params.nextToken().equals("=") || // equal sign separator
            paramName.equals("=")
            || paramName.equals(",")
            || // parameter name
            (param_string = params.nextToken()).equals("=")
            || param_string.equals(",")) { // parameter value
          break;
        }
        if (paramName.equalsIgnoreCase(VersionKey)) {
          paramValue = new VersionHandler(param_string);
          paramName = VersionKey;
        } else paramValue = param_string;

        ParamTypes.put(paramName, paramValue);

        // After a value, only the end or a ',' lets parsing go on. With "a=1=2", a is stored as
        // "1" and the rest is dropped.
        if (!params.hasMoreTokens() || params.nextToken().equals(",")) {
          continue;
        }
        break; /* !EOF and !',' */ // unbalanced defaults
      }

      ExtByKeyword.put(extension, ParamTypes);
    }
  }

  public PropertySet getDefFromProperties() {
    PropertySet Def = new PropertySet();
    // Copies the same two keys the constructor reads back, so subclasses extend this set rather
    // than build their own.
    Def.putProperty("16955", getProperty("16955"));
    Def.putProperty("16951", getID());

    return Def;
  }

  /**
   * Null or the initPredSpecs placeholder is replaced; anything else gets the suffix appended
   * after a space. For example, after initPredSpecs, setPredSpec("A") gives "A", and then
   * setPredSpec("B") gives "A B".
   */
  public void setPredSpec(String suffix) {
    String pspec = (String) getProperty("16955");
    if ((pspec == null) || pspec.equals("*FIRST *ALWAYS")) {
      pspec = suffix;
    } else {
      pspec += " " + suffix;
    }
    setProperty("16955", pspec);
  }

  public void initPredSpecs() {
    setProperty("16955", "*FIRST *ALWAYS");
  }

  public String getPredSpec() {
    return (String) getProperty("16955");
  }

  /**
   * Shows the link-type dialog with allTypes as the choices and reads the pool once setVisible
   * returns. It returns null on cancel, and also when the user keeps a non-defaulted type. A
   * defaulted type is returned even if unchanged, so the caller can store it. When defaulted is
   * false, current_type must be non-null.
   */
  protected String _promptForLinkType(
      String current_type, PropertySet allTypes, boolean editable, boolean defaulted)
      throws Exception {

    String   new_type = null;
    WorkflowEditorLinkTypeDialog pd = null;
    PBasedPanelDataPool pool = new PBasedPanelDataPool();
    
    pool.setInitialValue("LinkTypeList", allTypes);
    pool.setInitialValue("LinkType"    , current_type);

    pd = new WorkflowEditorLinkTypeDialog(
        null, null, pool, editable);

    pd.setVisible(true);
    if (pd.okPressed()) {
      new_type = (String) pool.getCurrentValue("LinkType");

      if (!defaulted && current_type.equals(new_type)) {
        return null;
      }
    }

    return (new_type);
  }

  public Array getRequiredAttrGroups() {
    return null;
  }

  public Array getProvidedAttrGroups(String activity_name) {
    return null;
  }

  /** Returns the activity version as it comes in the rule file */
  public String getActivityVersion() {
    return _getBaseActivityVersion();
  }

  /**
   * Requires getRulesPE to return an element whose value is a PropertySet; the version string is
   * read from "169704".
   */
  private String _getBaseActivityVersion() {
    PropertySet rules = (PropertySet) getRulesPE().getValue();
    return (String) rules.getProperty("169704");
  }

  /**
   * Checks if the activity is supported by the CMS version
   */
  protected boolean _isSupportedByCMS() {
    VersionHandler av = new VersionHandler(_getBaseActivityVersion());

    return av.isSupportedByCMS();
  }

  protected void _showAsUnsupported() {
    // Appends to the current class rather than replacing it, so each call adds another "
    // unsupported".
    setProperty("CSSclass", ((String) getProperty("CSSclass")) + " unsupported");
    setProperty(
        "tooltiptext",
        WorkflowPolicyModel.bundle.getString("KFWwftt004") + _getBaseActivityVersion() + ">");
  }

  public abstract void resetPrototypeDefaults();

  public abstract boolean promptForActivityParameters(WorkflowPolicyModel model, boolean editable)
      throws Exception;

  public abstract PropertyElement getRulesPE();

  /**
   * Translates activity specific condition string to its definition representation
   */
  public abstract String translateConditionToDef(String EC);

  /**
   * Translates definition representation of the activity specific condition
   */
  public abstract String translateConditionFromDef(String EC);

  /** Initialize activity related attribute according to the stored definition */
  protected abstract void _setPropertiesFromDef(PropertySet Def)
      throws InvalidParameterException;
}
