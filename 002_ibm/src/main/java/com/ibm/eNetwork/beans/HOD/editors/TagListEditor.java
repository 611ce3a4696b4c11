package com.ibm.eNetwork.beans.HOD.editors;

import java.beans.PropertyEditorSupport;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Base of the property editors whose property takes one of a list of values (the tags); the
 * value set keeps the property's type (String, Integer or Boolean).
 */
public class TagListEditor extends PropertyEditorSupport
{
	private Class type;
	private String[] tags;

	protected TagListEditor(Class type, String[] tags)
	{
		this.type = type;
		this.tags = tags;
	}

	protected TagListEditor(String[] tags)
	{
		this(String.class, tags);
	}

	protected TagListEditor(Enumeration choices)
	{
		this(String.class, choices);
	}

	protected TagListEditor(Class type, Enumeration choices)
	{
		this(type, new String[0]);
		Vector v = new Vector();
		while (choices.hasMoreElements()) {
			// Duplicates by string form are dropped and the first seen is kept: A, B, A gives {A,
			// B}.
			String s = choices.nextElement().toString();
			if (!v.contains(s))
				v.addElement(s);
		}
		tags = new String[v.size()];
		v.copyInto(tags);
	}

	public String[] getTags()
	{
		// The array itself is returned; writing into it changes what setAsText accepts.
		return tags;
	}

	public void setAsText(String text)
	{
		// Exact, case-sensitive match; null or an unlisted text throws IllegalArgumentException.
		for (int i = 0; i < tags.length; i++) {
			if (tags[i].equals(text)) {
				setValue(type == Integer.class ? (Object) Integer.valueOf(text)
					: type == Boolean.class ? (Object) Boolean.valueOf(text) : text);
				return;
			}
		}
		throw new IllegalArgumentException(text);
	}

	public String getJavaInitializationString()
	{
		// String values are quoted; Integer and Boolean ones stay bare, e.g. 2.
		return type == String.class ? "\"" + getAsText() + "\"" : getAsText();
	}
}
