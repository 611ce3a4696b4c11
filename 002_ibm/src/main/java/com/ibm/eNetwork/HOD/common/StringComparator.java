package com.ibm.eNetwork.HOD.common;

import java.util.Locale;

public class StringComparator implements Comparator {
	private boolean ignoreCase = false;


				 /**									          
			      * method compare
			      *
				 * Compares the string forms of the two objects.
								        	  *	For Japanese, Korean and Chinese locales, strings starting with '{' are sorted last.
				    *	@param param1 Object The first component to compare with
				    *	@param param2 Object The second component to compare with 
			   * @return int:
				   *							             negative integer if param1 is less than param2
				   *							             zero if param1 is equal to param2
				 *							             positive integer if param1 is greater than param2
				 */

	public int compare(Object param1, Object param2) {
		// The default locale is read on every call, so a locale change takes effect during a later
		// sort.
		String lng = Locale.getDefault().getLanguage();

		// Outside these languages, the string forms are compared by plain character code,
		// optionally upper-cased.
		if (!(
			lng.equals("ja") ||
			lng.equals("ko") ||
			lng.equals("zh") ||
			lng.equals("zh_TW"))
				) {
			if (ignoreCase) {
				return(param1.toString().toUpperCase().compareTo(param2.toString().toUpperCase()));
			} else {
				return (param1.toString().compareTo(param2.toString()));
			}
		}
		// Null arguments fail on toString in both branches.
		if (!param1.toString().startsWith("{") && param2.toString().startsWith("{"))
			return -1;
		else if (param1.toString().startsWith("{") && !param2.toString().startsWith("{"))
			return 1;
		else if (ignoreCase) {
			return(param1.toString().toUpperCase().compareTo(param2.toString().toUpperCase()));
		} else {
			return(param1.toString().compareTo(param2.toString()));
		}
	}

					/**
					 * This method is used to set the ignoreCase flag
					 *
					 * @param	ignore Boolean - True if case insensitivity is desired
					 */

	public void setIgnoreCase(boolean ignore) {
		ignoreCase = ignore;
	}


				 /**													      * This method returns the ignoreCase flag.
				      *
				      *@return boolean True if the ignoreCase value is true
				      */

public boolean isIgnoreCase() {
		return(ignoreCase);
	}
}
