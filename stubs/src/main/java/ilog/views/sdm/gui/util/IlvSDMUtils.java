// Stands in for the outside diagram library ilog.views (not served by any registry): a small working replacement with only what the workflow editor calls.
package ilog.views.sdm.gui.util;

import ilog.views.sdm.IlvSDMEngine;

import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

public class IlvSDMUtils
{
	/** The file found next to the base URL, else as a class resource; null if neither exists. */
	public static URL findURL(URL base, Class c, String name) throws java.net.MalformedURLException
	{
		if (base != null && "file".equals(base.getProtocol()))
		{
			URL url = new URL(base, name.startsWith("/") ? name.substring(1) : name);
			if (new java.io.File(url.getPath()).exists())
				return url;
		}
		return c.getResource(name);
	}

	/** Reads a stylesheet of ".class { name: value; }" rules and gives it to the engine. */
	public static void openCSS(String name, IlvSDMEngine engine, Class c, URL base) throws java.io.IOException
	{
		URL url = findURL(base, c, name);
		if (url == null)
			throw new java.io.FileNotFoundException(name);
		Map<String, Map<String, String>> styles = new HashMap<String, Map<String, String>>();
		InputStream in = url.openStream();
		try
		{
			String css = new Scanner(in, "UTF-8").useDelimiter("\\A").next().replaceAll("(?s)/\\*.*?\\*/", "");
			for (String rule : css.split("}"))
			{
				int brace = rule.indexOf('{');
				if (brace < 0)
					continue;
				Map<String, String> decls = new HashMap<String, String>();
				for (String decl : rule.substring(brace + 1).split(";"))
					if (decl.indexOf(':') > 0)
						decls.put(decl.substring(0, decl.indexOf(':')).trim(), decl.substring(decl.indexOf(':') + 1).trim());
				for (String selector : rule.substring(0, brace).split(","))
					styles.put(selector.trim().replaceFirst("^[^.]*\\.", ""), decls);
			}
		}
		finally
		{
			in.close();
		}
		engine.setStyleSheet(styles);
	}
}
