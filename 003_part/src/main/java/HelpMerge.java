import com.objectspace.jgl.OrderedSet;
import com.objectspace.jgl.Stack;
import com.objectspace.jgl.predicates.LessCollator;
import com.objectspace.jgl.predicates.LessNumber;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.StringTokenizer;

public class HelpMerge
{
	public static final int RC_OK = 0;
	public static final int RC_ERRORS = 1;
	public static final int RC_FAILED = 2;

	private static final String ENDL = System.getProperty("line.separator");

	private static final String CONTENTS_FILE = "whtdata0.xml";
	private static final String INDEX_FILE = "whidata0.xml";
	private static final String INDEX2_FILE = "whidx.xml";
	private static final String LAST_FILE = "whftdata0.xml";
	private static final String SEARCH_FILE = "whfwdata0.xml";
	private static final String SEARCH2_FILE = "whfts.xml";
	private static final String GLOSSARY_FILE = "whgdata0.xml";
	private static final String GLOSSARY2_FILE = "whglo.xml";

	private File _fwDir;
	private File _srcFwXmlDir;
	private File _dstFwXmlDir;

	private List _agentHelps;

	private String _locale;
	private int _rc;

	/* Cached class object for AgentHelp, loaded on first use */
	static Class agentHelpClass;

    /**
     * Initializes the helpmerge utility with the specified locale.
     * @param locale the locale name
     */
	public HelpMerge(String locale)
	{
		_locale = locale;
	}

	/**
     * Returns the URL for the specified agent help.
     * @param agentHelp the agent to build the url for
     * @return the URL for the specified agent help
     */
	private String _buildURL(AgentHelp agentHelp)
	{
		String url;

		// Agent urls are made relative to the merged output folder, which sits one level deeper
		// when a locale folder is used, hence the extra "../".
		if (_locale != null)
			url = "url=\"../../../../" + agentHelp +
				"/resources/help/" + _locale + "/";
		else
			url = "url=\"../../../" + agentHelp +
				"/resources/help/";

		return url;
	}

    /**
     * Finds all agent help directories.  It will first look in the package
     * hierarchy order file (PackageOrder.txt) for agent help directories.
     * All package names listed in the PackageOrder.txt file will be
     * interpreted as being root agent help directories.
     * Then, any other directories under the current directory will be
     * interpreted as agent help directories as well.
     * @return true if successful; false otherwise
     */
	private boolean _findAgentHelps()
	{
		_agentHelps = new ArrayList();

		/*
		 * Go through the package hierarchy ordering file and
		 * build the list of agent help objects.
		 */
		try
		{
			BufferedReader in = new BufferedReader(new FileReader(
				"PackageOrder.txt"));
			String line = in.readLine();
			while (line != null)
			{
				StringTokenizer st = new StringTokenizer(line);
				if (st.hasMoreTokens())
				{
					String token = st.nextToken();
					AgentHelp agentHelp = new AgentHelp(token);
					// Only the first token on each line is used as an agent id, blank lines are
					// skipped, and ids already listed keep their first position, so the file order
					// decides merge order.
					if (agentHelp.exists() && !_agentHelps.contains(agentHelp))
						_agentHelps.add(agentHelp);
				}
				line = in.readLine();
			}
		}
		catch (IOException ex)
		{
			System.out.println("*** Unable to read the package order file ***");
			ex.printStackTrace();
			_rc = RC_FAILED;
			return false;
		}

		/*
		 * Search for any other 'agentname/resources/help' directories and
		 * add them to the list to be processed.
		 */
		File[] files = (new File(".")).listFiles();
		for (int ii = 0; ii < files.length; ++ii)
		{
			if (!files[ii].isDirectory())
				continue;

			// The framework directory is excluded so it is never merged into itself as an agent.
			if (!files[ii].getName().equals("fw"))
			{
				AgentHelp agentHelp = new AgentHelp(files[ii].getName());
				if (!_agentHelps.contains(agentHelp) && agentHelp.exists())
					_agentHelps.add(agentHelp);
			}
		}

		/*
		 * Output the list of agent help directories.
		 */
		System.out.println("  AGENT HELP DIRECTORIES:");
		System.out.println("Agent Help Directries found: " + _agentHelps.size());
		for (int ii = 0; ii < _agentHelps.size(); ++ii)
		{
			AgentHelp agentHelp = (AgentHelp) _agentHelps.get(ii);
			System.out.println("    " + agentHelp);
		}
		System.out.println("  - - - - - - - - - - - - - - - - - - - - -");

		return true;
	}

    /**
     * Retrieves the contents of the specified file.
     * @param file the file to load
     * @return the file contents
     * @exception IOException raised for I/O errors
     */
	private String _getFileContents(File file)
		throws IOException
	{
		int length;
		FileReader in = new FileReader(file);

		// The file length in bytes bounds the character count; reads repeat until the end of the
		// file and only the characters actually read are kept.
		length = (int) file.length();
		char[] buffer = new char[length];
		int total = 0;
		int count;
		while (total < length && (count = in.read(buffer, total, length - total)) > 0)
			total += count;
		String output = new String(buffer, 0, total);

		in.close();

		return output;
	}

    /**
     * Determines whether or not the specified file is an agent locale support
     * directory.
     * @param file the directory to check
     * @return true if the directory is an agent locale support directory;
     *     false otherwise
     */
	private static boolean _isAgentLocaleHelpDir(File file)
	{
		String name = file.getName();

		if (!file.isDirectory())
			return false;

		if (name.length() == 2)
		{
			/* A language code by itself is lower case (ISO 639) */
			if (!name.toLowerCase().equals(name))
				return false;
		}
		else if (name.length() == 5)
		{
			/*
		 	 * If the name is longer, it is in the format
			 * <language>_<country>, where <language> is in lower
			 * case and <country> is in upper case.
		     */
			if (name.charAt(2) != '_')
				return false;

			String lang = name.substring(0, 2);
			String cntry = name.substring(3, 5);
			if (!lang.toLowerCase().equals(lang))
				return false;
			if (!cntry.toUpperCase().equals(cntry))
				return false;
		}
		else
		{
			return false;
		}

		return true;
	}

    /**
     * Merges the xml content files together.
     * @return true if successful; false otherwise
     */
	private boolean _mergeContents()
	{
		StringBuffer output = new StringBuffer();
		int baseLen;

		System.out.println("  MERGING CONTENT FILES:");

		/*
		 * Load the fasttrack contents data and strip out the
		 * outer tags which we will replace at the end.
		 */
		try
		{
			File file = new File(_srcFwXmlDir, CONTENTS_FILE);
			output.append(_getFileContents(file));
			// The closing root tag is cut off so agent content can be appended inside it and the
			// tag added once at the end.
			int last = output.toString().lastIndexOf("</tocdata>");
			output.delete(last, output.length());
			baseLen = output.length();
			System.out.println("    " + file.getAbsolutePath());
		}
		catch (IOException ex)
		{
			System.out.println("*** Unable to load the framework contents file ***");
			ex.printStackTrace();
			_rc = RC_FAILED;
			return false;
		}

		/*
		 * For each agent, load the contents data and strip out
		 * the outer tags.
		 */
		for (int ii = 0; ii < _agentHelps.size(); ++ii)
		{
			AgentHelp agentHelp = (AgentHelp) _agentHelps.get(ii);
			try
			{
				File file = new File(agentHelp.getXmlDir(), CONTENTS_FILE);
				output.append(_getFileContents(file));
				int last = output.toString().lastIndexOf("</tocdata>");
				output.delete(last, output.length());
				// After an agent file is appended, everything from baseLen up to and including its
				// opening <tocdata> tag is removed, leaving just its inner entries; 9 is the
				// length of "<tocdata>".
				int strt = output.toString().indexOf("<tocdata>", baseLen);
				output.delete(baseLen, strt + 9);
				// Only the newly appended agent text from baseLen onward has its relative urls
				// rewritten to point into that agent's help folder, so framework entries keep
				// their own paths.
				_replaceAll(output, "url=\"", _buildURL(agentHelp), baseLen);
				// baseLen then marks the end of merged content so the next agent's header is
				// located after it.
				baseLen = output.length();
				System.out.println("    " + file.getAbsolutePath());
			}
			catch (IOException ex)
			{
				System.out.println(
					"*** Unable to load the contents file for agent '" +
					agentHelp + "' ***");
				_rc = RC_ERRORS;
			}
		}

		/* Append the ending tags */
		output.append("</tocdata>");

		/* Save the new contents data to the framework directory */
		try
		{
			File file = new File(_dstFwXmlDir, CONTENTS_FILE);
			_setFileContents(file, output.toString());
		}
		catch (IOException ex)
		{
			System.out.println("*** Unable to write contents file ***");
			ex.printStackTrace();
			_rc = RC_FAILED;
			return false;
		}

		System.out.println("  - - - - - - - - - - - - - - - - - - - - -");

		return true;
	}

    /**
     * Merges the xml glossary files together.
     * @return true if successful; false otherwise
     */
	private boolean _mergeGlossary()
	{
		StringBuffer output = new StringBuffer();
		int end;
		System.out.println("  MERGING GLOSSARY FILES:");

		/*
		 * Load the fasttrack glossary data and strip out the
		 * outer tags which we will replace at the end.
		 */
		String header;
		int baseLen;
		try
		{
			File file = new File(_srcFwXmlDir, GLOSSARY_FILE);
			output.append(_getFileContents(file));
			header = output.substring(
				output.toString().indexOf("<?"),
				output.toString().indexOf("?>") + 2);
			output.delete(0, output.toString().indexOf("<glossarydata>") + 14);
			end = output.toString().lastIndexOf("</glossarydata>");
			output.delete(end, output.length());
			baseLen = output.length();
			System.out.println("    " + file.getAbsolutePath());
		}
		catch (IOException ex)
		{
			System.out.println("*** Unable to load the framework glossary file ***");
			ex.printStackTrace();
			_rc = RC_FAILED;
			return false;
		}

		/*
		 * For each agent, load the glossary data and strip out
		 * the outer tags.
		 */
		for (int ii = 0; ii < _agentHelps.size(); ++ii)
		{
			AgentHelp agentHelp = (AgentHelp) _agentHelps.get(ii);
			try
			{
				File file = new File(agentHelp.getXmlDir(), GLOSSARY_FILE);
				output.append(_getFileContents(file));
				try
				{
					// Any failure here is only logged and does not change the return code.
					end = output.toString().lastIndexOf("</glossarydata>");
					output.delete(end, output.length());
					int strt = output.toString().indexOf("<glossarydata>", baseLen);
					output.delete(baseLen, strt + 14);
					baseLen = output.length();
					System.out.println("    " + file.getAbsolutePath());
				}
				catch (Exception ex)
				{
					System.out.println("*** Exception processing glossary data for '" +
						agentHelp + "' ***");
					System.out.println("*** Exception:" + ex);
				}
			}
			catch (IOException ex)
			{
				System.out.println(
					"*** Unable to load the glossary file for agent '" +
					agentHelp + "' ***");
				_rc = RC_ERRORS;
			}
		}

		/*
		 * We now have one big StringBuffer that contains all
		 * of the <entry> tags for every glossary entry.
		 * We need to sort these entries into a valid order.
		 */
		List entries = new ArrayList();
		// Each entry runs from one "<entry name=\"" to the next, or to the end of the buffer for
		// the last one, so text between entries ends up attached to the preceding entry.
		int st = output.toString().indexOf("<entry name=\"");
		while (st >= 0)
		{
			int nd = output.toString().indexOf("<entry name=\"", st + 1);
			if (nd > 0)
				entries.add(output.substring(st, nd).trim());
			else
				entries.add(output.substring(st).trim());

			st = nd;
		}

		/* Sort the entries alphabetically. */
		Collections.sort(entries);

		/*
		 * Get various values so we can update the glossary index
		 * file.
		 */
		int numEntries = entries.size();
		String first, last;
		first = last = "";
		if (entries.size() > 0)
		{
			String entry = (String) entries.get(0);
			// The first and last names are taken from between the first pair of quotes, which is
			// the name attribute value; with no entries both stay empty.
			int ii = entry.indexOf("\"") + 1;
			int jj = entry.indexOf("\"", ii);
			first = entry.substring(ii, jj);

			entry = (String) entries.get(entries.size() - 1);
			ii = entry.indexOf("\"") + 1;
			jj = entry.indexOf("\"", ii);
			last = entry.substring(ii, jj);
		}

		/* Now, start building the output buffer */
		StringBuffer buf = new StringBuffer();
		buf.append(header).append(ENDL);
		buf.append("<glossarydata>").append(ENDL);

		/* Put the glossary entries in the correct order */
		for (int ii = 0; ii < entries.size(); ++ii)
		{
			buf.append(entries.get(ii)).append(ENDL);
		}

		/* Attach the closing glossary data tags */
		buf.append("</glossarydata>");

		/* Save the new glossary data to the framework directory */
		try
		{
			File file = new File(_dstFwXmlDir, GLOSSARY_FILE);
			_setFileContents(file, buf.toString());
		}
		catch (IOException ex)
		{
			System.out.println("*** Unable to write glossary file ***");
			ex.printStackTrace();
			_rc = RC_FAILED;
			return false;
		}

		try
		{
			/*
			 * Build the new glossary2 file contents.
			 */
			buf = new StringBuffer();
			buf.append(header).append(ENDL);
			buf.append("<glossary>").append(ENDL);
			buf.append("<chunkinfo url=\"").append(GLOSSARY_FILE).append
				("\"" + " first=\"").append(first).append
				("\" last=\"").append(last).append
				("\" num=\"").append(numEntries).append("\" />").append(ENDL);
			buf.append("</glossary>");

			/* Save the new glossary2 data to the fw directory */
			File file = new File(_dstFwXmlDir, GLOSSARY2_FILE);
			_setFileContents(file, buf.toString());
		}
		catch (IOException ex)
		{
			System.out.println("*** Unable to update glossary2 file ***");
			ex.printStackTrace();
			_rc = RC_FAILED;
			return false;
		}

		System.out.println("  - - - - - - - - - - - - - - - - - - - - -");

		return true;
	}

    /**
     * Merges the xml index files together.
     * @return true if successful; false otherwise
     */
	private boolean _mergeIndex()
	{
		StringBuffer output = new StringBuffer();
		int end;
		System.out.println("  MERGING INDEX FILES:");

		/*
		 * Load the fasttrack index data and strip out the
		 * outer tags which we will replace at the end.
		 */
		int baseLen;
		try
		{
			File file = new File(_srcFwXmlDir, INDEX_FILE);
			output.append(_getFileContents(file));
			end = output.toString().lastIndexOf("</indexdata>");
			output.delete(end, output.length());
			baseLen = output.length();
			System.out.println("    " + file.getAbsolutePath());
		}
		catch (IOException ex)
		{
			System.out.println("*** Unable to load the framework index file ***");
			ex.printStackTrace();
			_rc = RC_FAILED;
			return false;
		}

		/*
		 * For each agent, load the index data and strip out
		 * the outer tags.
		 */
		for (int ii = 0; ii < _agentHelps.size(); ++ii)
		{
			AgentHelp agentHelp = (AgentHelp) _agentHelps.get(ii);
			try
			{
				File file = new File(agentHelp.getXmlDir(), INDEX_FILE);
				output.append(_getFileContents(file));
				end = output.toString().lastIndexOf("</indexdata>");
				output.delete(end, output.length());
				int strt = output.toString().indexOf("<indexdata>", baseLen);
				output.delete(baseLen, strt + 11);
				_replaceAll(output, "url=\"", _buildURL(agentHelp), baseLen);
				baseLen = output.length();
				System.out.println("    " + file.getAbsolutePath());
			}
			catch (IOException ex)
			{
				System.out.println(
					"*** Unable to load the index file for agent '" +
					agentHelp + "' ***");
				_rc = RC_ERRORS;
			}
		}

		/*
		 * Parse the output buffer into individual XML trees
		 * so that we can sort them.
		 */
		OrderedSet headWords = new OrderedSet(new LessCollator(),false);
		Stack keyMarkState = new Stack();
		StringBuffer tmpKeyBuffer;

		/* First save the XML hdr tag */
		int xmlHdrEnd = output.toString().indexOf("?>");
		String xmlHdrTag = output.substring(0, xmlHdrEnd+2);

		/* Now scoot up to the first key */
		end = output.toString().indexOf("<key ");
		output.delete(0, end);

		// Make a string tokenizer so we can look at each line
		StringTokenizer st = new StringTokenizer(output.toString(), "\n", false);

		// Place all the <key> trees, including the KEY TAG, into a string buffer
		tmpKeyBuffer = new StringBuffer();
		// keep an overall count of the number of keys found
		int totalRootKeys = 0;

		while (st.hasMoreTokens())
		{
			String next = st.nextToken();
			tmpKeyBuffer.append(next).append(ENDL);
			// Track the nesting of the key tags
			if (next.trim().startsWith("<key name="))
			{
				// Push an item onto the stack and count
				keyMarkState.push("1");
				// This counts every opening key tag, nested ones included, not only root keys.
				totalRootKeys++;
			}
			else if (next.trim().startsWith("</key>"))
				keyMarkState.pop();

			// If the stack is clear we have all the nodes of a single tree.
			// Add this tree to the sorted set
			if (keyMarkState.size() == 0)
			{
				headWords.add(tmpKeyBuffer.toString());
				tmpKeyBuffer = new StringBuffer();
			}
		}

		/*
		 * Now we have an ordered set of trees (each element in
		 * the set is a <key>).  From this, build a new buffer
		 * that has the trees in the correct order.
		 */
		output = new StringBuffer();
		output.append(xmlHdrTag).append(ENDL);
		output.append("<indexdata>").append(ENDL);

		Enumeration e = headWords.elements();
		String rootKeyStart = null;
		String rootKeyEnd = null;
		String key = null;
		while (e.hasMoreElements())
		{
			String keyElement = (String) e.nextElement();
			output.append(keyElement);

			/*
			 * Save off the first and last root key for the
			 * index2 file update.
			 */
			xmlHdrEnd = keyElement.indexOf("<key name=\"");
			if(xmlHdrEnd >= 0)
			{
				keyElement = keyElement.substring(
					xmlHdrEnd + 11, keyElement.length());
				key = keyElement.substring(
					0, keyElement.indexOf("\""));
				if(rootKeyStart == null)
					rootKeyStart = key;
				rootKeyEnd = key;
			}
		}

		/* Attach the closing index data tags */
		output.append("</indexdata>");

		/* Save the new index data to the framework directory */
		try
		{
			File file = new File(_dstFwXmlDir, INDEX_FILE);
			_setFileContents(file, output.toString());
		}
		catch (IOException ex)
		{
			System.out.println("*** Unable to write index file ***");
			ex.printStackTrace();
			_rc = RC_FAILED;
			return false;
		}

		System.out.println("  - - - - - - - - - - - - - - - - - - - - -");

		try
		{
			System.out.println("  UPDATING INDEX2 FILE:");
			System.out.println("    Number of keys: " + totalRootKeys);
			System.out.println("    First root key: " + rootKeyStart);
			System.out.println("    Last root key:  " + rootKeyEnd);

			/*
			 * Use the framework source index2 file to build the new
			 * index2 meta file.
			 */
			File file = new File(_srcFwXmlDir, INDEX2_FILE);
			output = new StringBuffer(_getFileContents(file));
			// The source index2 file is used as a template, and its first, last and num attribute
			// values are replaced in turn; each offset is the length of the attribute prefix
			// searched for.
			int at = output.toString().indexOf("first=\"");
			int to = output.toString().indexOf("\"", at + 8);
			output.replace(at + 7, to, rootKeyStart);
			at = output.toString().indexOf("last=\"");
			to = output.toString().indexOf("\"", at + 7);
			output.replace(at + 6, to, rootKeyEnd);
			at = output.toString().indexOf("num=\"");
			to = output.toString().indexOf("\"", at + 6);
			output.replace(at + 5, to,
				Integer.toString(totalRootKeys));

			/* Save the new index meta data to the framework directory */
			file = new File(_dstFwXmlDir, INDEX2_FILE);
			_setFileContents(file, output.toString());
			System.out.println("  - - - - - - - - - - - - - - - - - - - - -");
		}
		catch (IOException ex)
		{
			System.out.println("*** Unable to update index2 file ***");
			ex.printStackTrace();
			_rc = RC_FAILED;
			return false;
		}

		return true;
	}

    /**
     * Merges the xml last files together.
     * @return true if successful; false otherwise
     */
	private boolean _mergeLast()
	{
		StringBuffer output = new StringBuffer();
		int end;
		System.out.println("  MERGING LAST FILES:");

		/*
		 * Load the fasttrack last data and strip out the
		 * outer tags which we will replace at the end.
		 */
		int baseLen;
		try
		{
			File file = new File(_srcFwXmlDir, LAST_FILE);
			output.append(_getFileContents(file));
			end = output.toString().lastIndexOf("</ftstdata>");
			output.delete(end, output.length());
			baseLen = output.length();
			System.out.println("    " + file.getAbsolutePath());
		}
		catch (IOException ex)
		{
			System.out.println("*** Unable to load the framework last file ***");
			ex.printStackTrace();
			_rc = RC_FAILED;
			return false;
		}

		/*
		 * For each agent, load the last data and strip out
		 * the outer tags.
		 */
		for (int ii = 0; ii < _agentHelps.size(); ++ii)
		{
			AgentHelp agentHelp = (AgentHelp) _agentHelps.get(ii);
			try
			{
				File file = new File(agentHelp.getXmlDir(), LAST_FILE);
				output.append(_getFileContents(file));
				end = output.toString().lastIndexOf("</ftstdata>");
				output.delete(end, output.length());
				int strt = output.toString().indexOf("<ftstdata>", baseLen);
				output.delete(baseLen, strt + 10);
				_replaceAll(output, "url=\"", _buildURL(agentHelp), baseLen);
				baseLen = output.length();
				System.out.println("    " + file.getAbsolutePath());
			}
			catch (IOException ex)
			{
				System.out.println(
					"*** Unable to load the last file for agent '" +
					agentHelp + "' ***");
				_rc = RC_ERRORS;
			}
		}

		/* Attach the closing last data tags */
		output.append("</ftstdata>");

		/* Save the new last data to the framework directory */
		try
		{
			File file = new File(_dstFwXmlDir, LAST_FILE);
			_setFileContents(file, output.toString());
		}
		catch (IOException ex)
		{
			System.out.println("*** Unable to write last file ***");
			ex.printStackTrace();
			_rc = RC_FAILED;
			return false;
		}

		System.out.println("  - - - - - - - - - - - - - - - - - - - - -");

		return true;
	}

    /**
     * Merges the xml search files together.
     * @return true if successful; false otherwise
     */
	private boolean _mergeSearch()
	{
		int end;
		StringBuffer fts2Buf;

		StringBuffer output = new StringBuffer();
		StringBuffer buf;
		int keyOffset = 0;

		System.out.println("  MERGING SEARCH FILES:");

		/*
		 * We need to make one big word index file.  Each word entry
		 * in a whfw file lists the topics it is found in, as numbers
		 * referencing the order of topics in the whftdata file.
		 * So, we must gather the total topics from all agents and
		 * then adjust the topic references of each component.
		 */

		/*
		 * Load the framework search2 file.  We need the XML header
		 * and the last topic number from this file.
		 */
		String header;
		try
		{
			fts2Buf = new StringBuffer(_getFileContents(new File(_srcFwXmlDir, SEARCH2_FILE)));
			header = fts2Buf.substring(
				fts2Buf.toString().indexOf("<?"),
				fts2Buf.toString().indexOf("?>") + 2);
			end = fts2Buf.toString().lastIndexOf("</fts>");
			fts2Buf.delete(end, fts2Buf.length());
			end = fts2Buf.toString().indexOf("<fts>");
			fts2Buf.delete(0, end + 5);
		}
		catch (IOException ex)
		{
			System.out.println("*** Unable to load framework search2 file ***");
			ex.printStackTrace();
			_rc = RC_FAILED;
			return false;
		}

		/*
		 * Get the last topic in the framework search2 file.
		 * Agent topic numbers start after the framework topics.
		 */
		String ss = fts2Buf.toString();
		// The framework's last topic index plus one is where agent topic numbering starts; the 28
		// skips the fixed prefix searched for, so the prefix text and this number must change
		// together.
		int ii = ss.indexOf("<tchunkinfo first=\"0\" last=\"");
		int jj = ss.indexOf("\"", ii + 28);
		keyOffset = Integer.parseInt(
			ss.substring(ii + 28, jj)) + 1;

		/*
		 * For each agent, load the search data and strip out
		 * the outer tags.
		 */
		for (int ii2 = 0; ii2 < _agentHelps.size(); ++ii2)
		{
			AgentHelp agentHelp = (AgentHelp) _agentHelps.get(ii2);
			try
			{
				/*
				 * Read in the agent's whfw file.  We must adjust
				 * the topic references.
				 */
				File file = new File(agentHelp.getXmlDir(), SEARCH_FILE);
				System.out.println("    " + file.getAbsolutePath());
				buf = new StringBuffer(_getFileContents(file));
				end = buf.toString().lastIndexOf("</ftswdata>");
				buf.delete(end, buf.length());
				end = buf.toString().indexOf("<ftswdata>");
				buf.delete(0, end + 10);
				String word = buf.toString();

				/*
				 * Read in the agent's fts2 file because
				 * we need to add the number of topics
				 * in this agent to the internal keyword
				 * stream.
				 */
				fts2Buf = new StringBuffer(_getFileContents(
					new File(agentHelp.getXmlDir(), SEARCH2_FILE)));
				end = fts2Buf.toString().lastIndexOf("</fts>");
				fts2Buf.delete(end, fts2Buf.length());
				end = fts2Buf.toString().indexOf("<fts>");
				fts2Buf.delete(0, end + 5);
				ss = fts2Buf.toString();
				ii = ss.indexOf("<tchunkinfo first=\"0\" last=\"");
				jj = ss.indexOf("\"", ii + 28);
				int numTopics = Integer.parseInt(ss.substring(ii + 28, jj)) + 1;

				// parse the keystream, adjusting the offset numbers of each
				for (int topicCt = numTopics - 1; topicCt >= 0; --topicCt)
				{
					// A reference is matched only when it is preceded by a comma or a space and
					// followed by a comma, which stops topic 1 from matching inside 11 or 21.
					word = _replaceAllFaster(
						word,
						"," + topicCt + ",",
						"," + (keyOffset + topicCt) + ",",
						0);
					word = _replaceAllFaster(
						word,
						" " + topicCt + ",",
						" " + (keyOffset + topicCt) + ",",
						0);
				}

				/* update the key offset and append all results to the buffer */
				keyOffset += numTopics;
				output.append(word);
			}
			catch (IOException ex)
			{
				System.out.println(
					"*** Unable to load search files for agent '" +
					agentHelp + "' ***");
				_rc = RC_ERRORS;
			}
		}

		/*
		 * Now that we've processed all of the agent's words, we now
		 * have one large stream of words, all with indexes that
		 * are correct for the new global index file.  We must now
		 * sort these words into the correct order so we can rebuild
		 * the search engine index.  So, write the
		 * framework's portion out to the buffer and create an
		 * Ordered Set.  (Get the words AND any index entries from
		 * the framework)
		 */
		OrderedSet enteries = new OrderedSet(new LessCollator(), false);
		OrderedSet finishedEnteries = new OrderedSet(new LessCollator(), false);

		try
		{
			File file = new File(_srcFwXmlDir, SEARCH_FILE);
			System.out.println("    " + file.getAbsolutePath());
			// The framework word file is appended after the agent words with its tags left in
			// place; only text starting at each "<key name=" is used below, so the surrounding
			// tags are dropped.
			output.append(_getFileContents(file));
		}
		catch (IOException ex)
		{
			System.out.println("*** Unable to load framework search file ***");
			ex.printStackTrace();
			_rc = RC_FAILED;
			return false;
		}

		/* scan through and add each key to the Ordered Collection */
		String baseText = output.toString();
		int oldI = 0;
		int page = 0;

		// Each key header gets "#" plus its position in the text so identical headers from
		// different files stay distinct in the ordered set and can still be found again.
		while ((oldI = baseText.indexOf("<key name=", oldI)) != -1)
		{
			StringBuffer header2 = new StringBuffer();
			header2.append(baseText.substring(oldI, baseText.indexOf(">", oldI) + 1))
				.append("#").append(oldI);
			enteries.add(header2.toString());
			oldI++;
		}

		/*
		 * Scan through the sorted keys, merging the contents of
		 * all entries with the same key tag into a single entry.
		 */
		Enumeration enum2 = enteries.elements();
		String firstWord = "";
		StringBuffer passBuf = new StringBuffer();

		while (enum2.hasMoreElements())
		{
			String headerName = (String) enum2.nextElement();
			// lastIndexOf is used because the header text itself may contain '#'; only the suffix
			// after the last '#' is the position.
			String word0 = headerName.substring(0, headerName.lastIndexOf("#"));
			int pos = Integer.valueOf(headerName.substring(headerName.lastIndexOf("#") + 1));

			// new keyword? (no previous keyword, then init and continue)
			if (word0.compareTo(firstWord) != 0)
			{
				// save the previous keyWord and children
				if (firstWord.length() > 0)
					finishedEnteries.add(firstWord + passBuf + "</key>");

				// Starting a new tree
				firstWord = word0;
				passBuf = new StringBuffer();
			}

			// dump everything including the child nodes in the string; terminate
			// these at the next </key> with the sort info
			String word2 = baseText.substring(pos + word0.length(), baseText.indexOf("</key>", pos));
			passBuf.append(word2);
		}
		// The final open entry is flushed after the loop; with no keys at all this adds a bare
		// "</key>" entry built from the empty first word.
		finishedEnteries.add(firstWord + passBuf + "</key>");

		/* Finished building ordered lists */
		buf = new StringBuffer();
		buf.append(header).append(ENDL);
		buf.append("<ftswdata>").append(ENDL);
		Enumeration e = finishedEnteries.elements();
		while (e.hasMoreElements())
		{
			// Parse each header and sort the index values
			String outKey = (String) e.nextElement();
			StringBuffer str = new StringBuffer(outKey.substring(0, outKey.indexOf(">") + 1));
			// Strips the header and the six-character "</key>" to leave only the comma-separated
			// topic list.
			String indx = outKey.substring(str.length(), outKey.length() - 6);
			// LessNumber sorts the merged topic numbers numerically; the ordered set built with
			// false drops duplicates, so a topic listed by two sources is written once.
			OrderedSet oSet = new OrderedSet(new LessNumber(), false);

			StringTokenizer stk = new StringTokenizer(indx, ",");
			while (stk.hasMoreElements())
			{
				String stkEl = ((String) stk.nextElement()).trim();
				if (stkEl.length() == 0) continue;
				oSet.add(Integer.valueOf(stkEl));
			}

			Enumeration enumx = oSet.elements();
			while (enumx.hasMoreElements())
				str.append(enumx.nextElement().toString()).append(",");
			str.append("</key>");

			buf.append(str.toString()).append(ENDL);
		}
		buf.append("</ftswdata>");

		/*
		 * Get the root of the first key and the root of
		 * the last key in the new word index.
		 */
		String first = buf.substring(
			buf.toString().indexOf("<key name=\"") + 11,
			 buf.toString().indexOf("\">"));
		String last = buf.substring(
			buf.toString().lastIndexOf("<key name=\"") + 11,
			buf.toString().lastIndexOf("\">"));

		/* Load the merged last file */
		try
		{
			// Topic count comes from the merged last file in the destination directory, so
			// _mergeLast must have run before this; run() keeps that order.
			ss = _getFileContents(new File(_dstFwXmlDir, LAST_FILE));
		}
		catch (IOException ex)
		{
			System.out.println("*** Unable to load framework last file ***");
			ex.printStackTrace();
			_rc = RC_FAILED;
			return false;
		}

		/* Count the number of active topics so we can fill in the chunk info */
		keyOffset = 0;
		page = 0;
		while ((keyOffset = ss.indexOf("topic name=", keyOffset)) != -1)
		{
			++page;
			++keyOffset;
		}
		// The count of "topic name=" matches is turned into the index of the last topic, so three
		// topics give a last value of 2, matching the first="0" convention.
		--page;

		/* copy the index file into the framework */
		try
		{
			/* And finally write the word index file */
			File file = new File(_dstFwXmlDir, SEARCH_FILE);
			_setFileContents(file, buf.toString());
		}
		catch (IOException ex)
		{
			System.out.println("*** Unable to write framework search file ***");
			ex.printStackTrace();
			_rc = RC_FAILED;
			return false;
		}

		/* Copy the header to the new search2 file */
		buf = new StringBuffer();
		buf.append(header).append(ENDL);
		buf.append("<fts>").append(ENDL);
		buf.append("<chunkinfo url=\"").append(SEARCH_FILE).append("\"" +
			" first=\"").append(first).append("\"" +
			" last=\"").append(last).append("\"/>").append(ENDL);
		buf.append("<tchunkinfo first=\"0\" last=\"").append(page).append("\"" +
			" url=\"").append(LAST_FILE).append("\" />").append(ENDL);
		buf.append("</fts>");

		/* Save the new search2 data to the framework directory */
		try
		{
			File file = new File(_dstFwXmlDir, SEARCH2_FILE);
			_setFileContents(file, buf.toString());
		}
		catch (IOException ex)
		{
			System.out.println("*** Unable to write framework search2 file ***");
			ex.printStackTrace();
			_rc = RC_FAILED;
			return false;
		}

		System.out.println("  - - - - - - - - - - - - - - - - - - - - -");

		return true;
	}

    /**
     * Replaces all occurrences of <tt>fromStr</tt> with <tt>toStr</tt> within
     * the <tt>buffer</tt> after, and inclusive of, the specified position
     * <tt>pos</tt>.
     * @param buffer the buffer to replace the strings in
     * @param fromStr the string to replace
     * @param toStr the string to replace <tt>fromStr</tt> with
     * @param pos the position within the <tt>buffer</tt> to start the search;
     *   -1 for the beginning
     */
	private void _replaceAll(StringBuffer buffer,
		String fromStr, String toStr, int pos)
	{
		int loc = buffer.toString().indexOf(fromStr, pos);
		int len = toStr.length();
		while (loc >= 0)
		{
			buffer.replace(loc, loc + fromStr.length(), toStr);
			// Searching resumes after the inserted text, so a replacement that contains fromStr,
			// such as "url=\"", is not replaced again.
			loc = loc + len;
			loc = buffer.toString().indexOf(fromStr, loc);
		}
	}

    /**
     * Replaces all occurrences of <tt>fromStr</tt> with <tt>toStr</tt> within
     * the <tt>buffer</tt> after, and inclusive of, the specified position
     * <tt>pos</tt>.
     * @param buf the buffer to replace the strings in
     * @param fromStr the string to replace
     * @param toStr the string to replace <tt>fromStr</tt> with
     * @param pos the position within the <tt>buffer</tt> to start the search;
     *   -1 for the beginning
     */
	private String _replaceAll(String buf,
		String fromStr, String toStr, int pos)
	{
		StringBuffer buffer = new StringBuffer(buf);
		_replaceAll(buffer, fromStr, toStr, pos);
		return(buffer.toString());
	}

    /**
     * Replaces all occurrences of <tt>fromStr</tt> with <tt>toStr</tt> within
     * the <tt>buffer</tt> after, and inclusive of, the specified position
     * <tt>pos</tt>.  Text before <tt>pos</tt> is not copied to the result.
     * @param buffer the buffer to replace the strings in
     * @param fromStr the string to replace
     * @param toStr the string to replace <tt>fromStr</tt> with
     * @param pos the position within the <tt>buffer</tt> to start the search;
     *   -1 for the beginning
     */
	private String _replaceAllFaster(String buffer,
		String fromStr, String toStr, int pos)
	{
		int sPos = pos;
		int fLen = fromStr.length();

		StringBuffer result = new StringBuffer();
		int fPos;
		while ((fPos = buffer.indexOf(fromStr, sPos)) != -1)
		{
			result.append(buffer.substring(sPos, fPos));
			result.append(toStr);
			sPos = fPos + fLen;
		}
		// Text after the last match is copied over; text before pos is not copied, so callers pass
		// 0 to keep the whole string.
		if (sPos < buffer.length())
			result.append(buffer.substring(sPos));

		return result.toString();
	}

    /**
     * Sets the contents of the specified file using the platform default
     * encoding.
     * @param file the file to set the contents of
     * @param contents the contents to set
     * @exception IOException raised for I/O errors
     */
	private void _setFileContents(File file, String contents)
		throws IOException
	{
		FileWriter out2 = new FileWriter(file);
		out2.write(contents.toCharArray());
		out2.close();
	}

    /**
     * Sets the framework directories.
     * @return true if the framework directories exist; false otherwise
     */
	private boolean _setFrameworkDirectories()
	{
		_fwDir = new File("fw");
		if(!_fwDir.exists())
		{
			System.out.println("*** Framework directory does not exist ***");
			_rc = RC_FAILED;
			return false;
		}

		if (_locale != null)
			_srcFwXmlDir = new File("fw/resources/help/" + _locale +
				"/xmlsource");
		else
			_srcFwXmlDir = new File("fw/resources/help/xmlsource");
		if(!_srcFwXmlDir.exists())
		{
			System.out.println("*** Framework source xml directory does not exist ***");
			_rc = RC_FAILED;
			return false;
		}

		if (_locale != null)
			_dstFwXmlDir = new File("fw/resources/help/" + _locale +
				"/whxdata");
		else
			_dstFwXmlDir = new File("fw/resources/help/whxdata");
		if(!_dstFwXmlDir.exists())
		{
			System.out.println("*** Framework destination xml directory does not exist ***");
			_rc = RC_FAILED;
			return false;
		}

		return true;
	}

    /**
     * Loads the class with the specified name.
     * @param className the name of the class to find
     * @return the class object
     */
	static Class classForName(String className)
	{
		try
		{
			return Class.forName(className);
		}
		catch (ClassNotFoundException ex)
		{
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}

    /**
     * Merges agent help content files together into a single searchable
     * entity.
     * @param args command line arguments
     */
	public static void main(String[] args)
	{
		System.out.println("LOCALE FOLDER: default");
		System.out.println("- - - - - - - - - - - - - - - - - - - - - -");
		int rc = new HelpMerge(null).run();
		System.out.println();

		File[] files = (new File("fw/resources/help")).listFiles();
		for (int ii = 0; ii < files.length; ++ii)
		{
			if (_isAgentLocaleHelpDir(files[ii]))
			{
				System.out.println("LOCALE FOLDER: " + files[ii].getName());
				System.out.println("- - - - - - - - - - - - - - - - - - - - - -");
				int rciloc = new HelpMerge(files[ii].getName()).run();
				// The combined code keeps the worst result across locales: OK becomes whatever the
				// locale returns, ERRORS is raised only by a non-OK code, and FAILED is never
				// lowered.
				if (rc == RC_OK)
					rc = rciloc;
				else if (rc == RC_ERRORS && rciloc != RC_OK)
					rc = rciloc;
				System.out.println();
			}
		}

		if (rc == RC_FAILED)
			System.out.println("### FAILED FOR ONE OR MORE LOCALES ###");
		else if (rc == RC_ERRORS)
			System.out.println("### ERRORS FOR ONE OR MORE LOCALES ###");
		else
			System.out.println("### COMPLETED SUCCESSFULLY ###");
	}

    /**
     * Runs the helpmerge operation.
     * @return a return code specifying the results of the operation
     */
	public int run()
	{
		// The code starts as OK; a step that fails completely sets FAILED and stops the run, while
		// an agent-level problem sets ERRORS and lets the merge continue.
		_rc = RC_OK;
		if(!_setFrameworkDirectories())
			return _rc;
		if(!_findAgentHelps())
			return _rc;
		if(!_mergeContents())
			return _rc;
		if(!_mergeIndex())
			return _rc;
		if(!_mergeLast())
			return _rc;
		if(!_mergeSearch())
			return _rc;
		if(!_mergeGlossary())
			return _rc;

		return _rc;
	}

	/*************************************************************************
	 * AgentHelp class
	 *************************************************************************/

	private class AgentHelp
	{
		/* Private attributes */
		private String _id;
		private File _xmlDir;

        /**
         * Constructs an <tt>AgentHelp</tt> object with the specified agent
         * id.
         * @param id the agent identifier
         */
		public AgentHelp(String id)
		{
			/*
			 * Support both the new directory structure (whxdata) and the
			 * old directory structure (whdata), under the locale folder
			 * if a locale is set.
			 */
			_id = id;
			File def;
			File old;
			if (_locale != null)
			{
				def = new File(_id + "/resources/help/" + _locale + "/whxdata");
				old = new File(_id + "/resources/help/" + _locale + "/whdata");
			}
			else
			{
				def = new File(_id + "/resources/help/whxdata");
				old = new File(_id + "/resources/help/whdata");
			}

			// The whxdata layout is preferred; whdata is used only when whxdata is missing, and
			// when neither exists _xmlDir stays null so exists() reports false.
			if (def.exists())
				_xmlDir = def;
			else if (old.exists())
				_xmlDir = old;
		}

        /**
         * Determines whether or not the specified object is equal to the
         * current <tt>AgentHelp</tt> object.
         * @param object the object to compare to the current object
         */
		public boolean equals(Object object)
		{
			// Equality needs the exact same runtime class; the class object is looked up by name
			// once and cached in the static field.
			if (object.getClass() != (agentHelpClass == null ? (agentHelpClass = classForName("HelpMerge$AgentHelp")) : agentHelpClass))
				return false;

			return ((AgentHelp) object)._id.equals(_id);
		}

        /**
         * Determines whether or not the agent help for the current
         * <tt>AgentHelp</tt> object exists.
         * @return true if the agent help for the current object exists;
         *    false otherwise
         */
		public boolean exists()
		{
			return _xmlDir != null;
		}

        /**
         * Returns the agent ID for the current <tt>AgentHelp</tt> object.
         * @return the agent ID for the current <tt>AgentHelp</tt> object
         */
		public String getId()
		{
			return _id;
		}

        /**
         * Returns the directory containing the XML agent help for the current
         * <tt>AgentHelp</tt> object.
         * @return the directory containing the XML agent help for the current
         *     <tt>AgentHelp</tt> object
         */
		public File getXmlDir()
		{
			return _xmlDir;
		}

        /**
         * Returns a string representation of the current <tt>AgentHelp</tt>
         * object.
         * @return a string representation of the current <tt>AgentHelp</tt>
         *     object
         */
		public String toString()
		{
			return _id;
		}
	}
}
