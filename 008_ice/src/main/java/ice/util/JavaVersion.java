/*
 * Parses Java version strings into a four-int array (major, minor, two build numbers) and answers
 * whether the running VM is at least 1.2, 1.3 or 1.4. The VM's version is parsed once from the
 * java.version property at class load, and the static checks read that cached instance. Dotted
 * strings go through _versionParts, hyphenated hex strings through hexVersionParts.
 */
package ice.util;

import java.util.StringTokenizer;

public class JavaVersion extends AbstractVersion {

    /**
     * Indexes into the inherited _versionParts array; VERSION_FULL_LENGTH is the array size both
     * parsers allocate.
     */
    public static final int MAJOR_PART = 0;
    public static final int MINOR_PART = 1;
    public static final int BUILD_PART_ONE = 2;
    public static final int BUILD_PART_TWO = 3;
    public static final int VERSION_FULL_LENGTH = 4;
    public static final int MAJOR_MINOR_LENGTH = 2;

    private static JavaVersion vmVersion
	= new JavaVersion( _versionParts( Defs.sysProperty("java.version") ) );


    private JavaVersion(int[] parts) {
	super(parts);
    } // ..JavaVersion(..)

    public static JavaVersion getVMVersion() {
	return vmVersion;
    } // ..getVMVersion(..)

    public static JavaVersion getVersion(String ver) {
	return new JavaVersion( _versionParts(ver) );
    } // ..getVersion(..)

    public static JavaVersion getVersionFromHex(String hexVer) {
	return new JavaVersion( hexVersionParts(hexVer) );
    } // ..getVersionFromHex(..)

    public static boolean isV12orGreater() {
	return _isAbsoluteSuperior(2);
    } // ..isV12orGreater(..)

    public static boolean isV13orGreater() {
	return _isAbsoluteSuperior(3);
    } // ..isV13orGreater(..)

    public static boolean isV14orGreater() {
	return _isAbsoluteSuperior(4);
    } // ..isV14orGreater(..)

    /**
     * Any major part above 1 passes whatever the minor, so 9.0 counts as newer than 1.4; otherwise
     * major 1 needs minor at least minMinorV, e.g. 1.3.1 passes for 3 but not for 4.
     */
    private static boolean _isAbsoluteSuperior(int minMinorV) {
	if( vmVersion._versionParts[MAJOR_PART] > 1)
	    return true;
	return vmVersion._versionParts[MAJOR_PART] >= 1
                  && vmVersion._versionParts[MINOR_PART] >= minMinorV;
    } // .._isAbsoluteSuperior(..)

    /**
     * The first token is major, the second minor, and the third is split at '_' into the build
     * parts: "1.4.2_05" gives {1,4,2,5}, "1.3.0-rc" gives {1,3,0,0}. Missing tokens stay zero,
     * extra tokens are ignored, and a token with no digits makes parseInt throw
     * NumberFormatException.
     */
    private static int[] _versionParts( String sourceStr ) {
	int[] result = new int[VERSION_FULL_LENGTH];
	String str = sourceStr;
	StringTokenizer st = new StringTokenizer( str,"." );

	if( st.hasMoreTokens() )
	    result[MAJOR_PART] = Integer.parseInt( digitsOnly( st.nextToken() ));

	if( st.hasMoreTokens() )
	    result[MINOR_PART] = Integer.parseInt( digitsOnly( st.nextToken() ));
	
	if( st.hasMoreTokens() ) {
	    str = st.nextToken();
	    int ndx = str.indexOf("_");

	    if( ndx > -1) {
		result[BUILD_PART_ONE]
		    = Integer.parseInt( digitsOnly( str.substring(0, ndx) ));
		result[BUILD_PART_TWO]
		    = Integer.parseInt( digitsOnly( str.substring(ndx+1) ));

	    } else { // if( ndx > -1)
		result[BUILD_PART_ONE]=Integer.parseInt( digitsOnly( str ));

	    } // else {}

	} // if( st.hasMoreTokens() )

	return result;
    } // ..}_versionParts(..)

    /**
     * Keeps every decimal digit, not just the leading run, so "2b13" becomes "213".
     */
    private static String digitsOnly(String s) {
	StringBuffer result = new StringBuffer();
	for(int i = 0; i < s.length(); i++) {
	    char c = s.charAt(i);
	    if( c >= '0' && c <= '9')
		result.append(c);
	} // for(..)
	return result.toString();
    } // ..}digitsOnly(..)

    /**
     * In the first token the first three hex digits are major and the rest minor, then two build
     * tokens follow: "001004-2-1a" gives {1,4,2,26}. Fewer than three tokens throws
     * NumberFormatException.
     */
    private static int[] hexVersionParts( String sourceStr) {
	int[] result = new int[VERSION_FULL_LENGTH];
	String str = sourceStr;
	StringTokenizer st = new StringTokenizer( str,"-" );

	if( st.hasMoreTokens() ) {
	    str = st.nextToken();
	    result[MAJOR_PART] = Integer.parseInt(str.substring(0, 3), 16);
	    result[MINOR_PART] = Integer.parseInt(str.substring(3), 16);
	} // if( st.hasMoreTokens() )

	if( st.hasMoreTokens() )
	    result[BUILD_PART_ONE]
		= Integer.parseInt(st.nextToken(), 16);
	else
	    throw new NumberFormatException("Illegal Version format");

	if( st.hasMoreTokens() )
	    result[BUILD_PART_TWO]
		= Integer.parseInt(st.nextToken(), 16);
	else
	    throw new NumberFormatException("Illegal Version format");

	return result;
    } // ..}hexVersionParts(..)

    /**
     * Prints all four parts, zeros included, e.g. {1,4,0,0} as "1.4.0_0".
     */
    public String toString() {
	return new StringBuffer()
	.append(_versionParts[MAJOR_PART]).append(".")
	.append(_versionParts[MINOR_PART]).append(".")
	.append(_versionParts[BUILD_PART_ONE]).append("_")
	.append(_versionParts[BUILD_PART_TWO])
	.toString();
    } // ..toString(..)

} // class JavaVersion
