package candle.fw.pres.dialogs.workflow;

import candle.fw.model.PropertySet;
import candle.kjr.trace.Unit;

import java.util.StringTokenizer;

/**
 *  This class is used to hold version information for workflow objects.
 *  Any time an object has the ability to be saved back into the policy
 *  tree and a version value requires to be maintained and persisted
 *  for the object, then an instance of this object should keep track of
 *  that version.  It maintains three levels of version support:
 *  <ul>
 *    <li> V = major version level - typically indicates an initial release
 *    <li> R = minor version level - typically gives edition level
 *       within a major release.
 *    <li> M = maintenance level - typically gives patch level
 *       within a minor edition
 *  </ul>
 *  
 *  The full V.R.M value is compared against the Workflow Editor version
 *  to decide whether an object can be edited; the V.R value is compared
 *  against the CMS version to decide whether it is supported.
 */
class VersionHandler implements ObjectToPropertyInterface {

  //	trace handle
  private static Unit unit = null;

  // indices of RVM information in vrm array
  private static int _iVRMv = 0;
  private static int _iVRMr = 1;
  private static int _iVRMm = 2;

  // base version strings 
  public static String UNKNOWN       = "Unknown";
  public static final String BASE_CMS_VERSION = "03.50.00";
  private static String _sVersionBase        = BASE_CMS_VERSION;
  /**
   * The base array is filled once by the static block and shared by every handler at base version,
   * so it must never be written through an instance.
   */
  private static Integer[] _vrmArrayBase     = new Integer[3];
  
  // the string and array levels for this object
  private String _sVersion;
  private Integer[] _vrmArray;

  private boolean _defaulted = false;

  static {
	//initialize the base VRM information 
	_parseVersionString(_sVersionBase, _vrmArrayBase);
  }

  /**
   * Constructor VersionHandler with initial parsing for VRM info if available.
   * @param sVersion - string of form n.nn.nn to extract V.R.M from.  If this
   *       string is invalid, doesn't match the expected form, then it will
   *       define this as a non-versioning object, one that does not carry
   *       any version info.
   */
public VersionHandler(String sVersion ) {
	// A null version becomes "Unknown", which fails parsing and so marks the object as
	// non-versioning.
	_setVersionFromString(sVersion == null ? UNKNOWN : sVersion);
  }

  /**
   * Private method to set this object's value to a defined string
   */
private void _setVersionFromString(String sVersion) {
	// Empty and base strings share the static base array; any other string gets its own array.
	if  (sVersion.length() > 0 &&
		 !sVersion.equals(BASE_CMS_VERSION)) {
	  _sVersion = sVersion;

	  _vrmArray = new Integer[_vrmArrayBase.length];
	  _parseVersionString(_sVersion, _vrmArray );
	} else {
	  // else we have empty/base string which equates to base CMS version
	  if (sVersion.length() == 0) {
		// Only an empty string sets the defaulted flag; an explicit base version string does not.
		_defaulted = true;
	  }
	  _sVersion = _sVersionBase;
	  _vrmArray = _vrmArrayBase;
	} 
  }

  /**
   * Method to take a VRM string of format *.*.* and parse it into
   * the component integer array.  If validation of the format fails,
   * then this is declared to be non-versioning information.
   *
   * @param sVersion - string to parse and translate
   * @param vrmArray - array to return VRM info in component parts.
   */  
private static void _parseVersionString(String sVersion, Integer[] vrmArray) {
	StringTokenizer st = new StringTokenizer(sVersion, ".");
	boolean parsedOk = false;
	// should be a 3 component "V.R.M" value
	if (st.countTokens() == 3) {
	  parsedOk = true;
	  int index = _iVRMv;
	  String tok;
		 
	  while (st.hasMoreTokens() && parsedOk) {
		tok = st.nextToken();
		try {
		  vrmArray[index] = new Integer(tok);
		} catch (NumberFormatException nfe) {
		  // force VRM to max for unparseable value
		  parsedOk = false;
		}
		index++;
	  }
	}
	// On any failure all three parts become Integer.MAX_VALUE, which the comparisons treat as
	// newer than every real version, so canEdit and isSupportedByCMS return false.
	if (!parsedOk) {
	  // force an assignment to the VRM to max value
	  Integer maxInt = new Integer(Integer.MAX_VALUE);
	  vrmArray[_iVRMv] = vrmArray[_iVRMr] = vrmArray[_iVRMm] = maxInt;
	}
  }
  
  /**
   * Overridden toString method.  Returns a string reflecting the
   * VRM information accordingly.  For a non-versioning object it
   * returns "??:??:??".  Otherwise the version string
   * stored in this object is returned.
   * @return java.lang.String
   */
public String toString() {
	// return the non-version VRM string when we have a non-versioning object
	String value = getVersionVR() == Integer.MAX_VALUE ? "??:??:??" : _sVersion;
	return value;
  }

  /**
   * Returns whether the version handler information supports being able to be
   * edited by the Workflow Editor.
   * @return boolean true if can be modified
   */
public boolean canEdit() {
    // VRM is compared against the editor version, e.g. 3.50.1 gives 35001.
    return getVersionVRM() <= WorkflowEditorDialog.WFE_VERSION.getVersionVRM();
  }

  /**
   * Returns whether the version handler information supports being able to be
   * handled by a particular run-time version of CMS.
   * @return boolean true if can be utilized
   */
public boolean isSupportedByCMS() {
    return getVersionVR() <= WorkflowEditorDialog.CMS_VERSION.getVersionVR();
  }
  
  /**
   * Method to gives the major and minor version components as a 
   * whole consolidated value (10000*V + 100*R), or Integer.MAX_VALUE
   * for a non-versioning object.
   * @return int the whole number VR value.
   */
public int getVersionVR() {
	// The value is 10000*V + 100*R, e.g. 03.50.00 gives 35000; R and M are assumed to stay below
	// 100 so they cannot spill into the next part.
	return _vrmArray[_iVRMv].intValue() == Integer.MAX_VALUE ? Integer.MAX_VALUE
		: _vrmArray[_iVRMv].intValue() * 10000 + _vrmArray[_iVRMr].intValue() * 100;
  }

  /**
   * Method to gives the major, minor and maintenance version 
   * components as a whole consolidated value (10000*V + 100*R + M),
   * or Integer.MAX_VALUE for a non-versioning object.
   * @return int the whole number VRM value.
   */
public int getVersionVRM() {
	return _vrmArray[_iVRMv].intValue() == Integer.MAX_VALUE ? Integer.MAX_VALUE
		: _vrmArray[_iVRMv].intValue() * 10000 + _vrmArray[_iVRMr].intValue() * 100
		+ _vrmArray[_iVRMm].intValue();
  }
  
  /**
   * Facilitates copying the information from another handler into this one.
   * @param vers VersionHandler - version handler to source info from.
   */
public void copyVersion(VersionHandler vers ) {
	// the base version shares the base VRM array
	if (vers._sVersion.equals(BASE_CMS_VERSION)) {
	 _sVersion = _sVersionBase;
	 _vrmArray = _vrmArrayBase;
	} else {
 	  _sVersion = vers._sVersion;
	  _vrmArray = new Integer[_vrmArrayBase.length];
	  for(int i=0; i < _vrmArray.length; i++)
		_vrmArray[i] = new Integer(vers._vrmArray[i].intValue());
	}
  }
  
  /**
   * Public accessor for facilitating setting the handler to a certain version.
   * @param version String - value to set handler with.
   */
public void setVersion( String version ) {
	_setVersionFromString(version);
  }

  /**
   * Public accessor to determine whether the object was created from an
   *    empty version string.
   * @return boolean - true if contains default value.
   */
public boolean isDefault() {
	return _defaulted;
  }

@Override
public boolean ObjToProp(PropertySet propertySet, String key) {
	// Returns whether there is a known RVM
	boolean hasVersion = getVersionVR() < Integer.MAX_VALUE;
	if (hasVersion)
	  propertySet.putProperty(key,toString());
	return hasVersion;
  }

@Override
public void ResetAfterSave() {
	// This object does not require reset;
  }
}
