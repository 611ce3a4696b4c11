package candle.fw.model;

import com.objectspace.jgl.Array;

import java.util.Enumeration;

/**	PBasedSequence is an ordered sequence of PBased objects.
*/
public class PBasedSequence extends Array {
	/**	The first element holding every property of the template with an
		equal value (a null template value matches a missing property), or
		null if there is none.
	*/
	public Object findFirst(MutablePBased template) {
		for ( Enumeration e = elements(); e.hasMoreElements(); ) {
			Object element = e.nextElement();
			// Elements that are not PBased are skipped rather than failing the search.
			if ( element instanceof PBased && matches((PBased) element, template) ) {
				return element;
			}
		}
		return null;
	}
	/**
	 * An empty template matches every PBased element, so findFirst then returns the first such
	 * element.
	 */
	private static boolean matches(PBased element, MutablePBased template) {
		for ( Enumeration names = template.propertyNames(); names.hasMoreElements(); ) {
			String name = (String) names.nextElement();
			Object value = template.getProperty(name);
			Object other = element.getProperty(name);
			if ( value == null ? other != null : !value.equals(other) ) {
				return false;
			}
		}
		return true;
	}
}
