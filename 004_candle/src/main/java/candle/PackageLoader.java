/*
 * Parses a package definition XML file into a DOM and walks it into a nested PropertySet, then can
 * save that PropertySet and record the package in an installed-package list. load drives process,
 * which sends each top-level section to a seed method. The seed methods fill the shared collection
 * fields (initializers, types, actions, menus) and attach them to packageDef, and resolveId
 * rewrites symbolic ids along the way. persist writes the result and then calls
 * updateInstalledPackageList. The error and warning counters are shared by the parse handler,
 * resolveId and the persistence steps, and are reported when the save ends.
 */
package candle;

import candle.fw.Accessor;
import candle.fw.model.MutablePBased;
import candle.fw.model.PBased;
import candle.fw.model.PBasedRequest;
import candle.fw.model.PropertySet;
import candle.fw.model.QueryModelMgr;
import candle.fw.util.CNPGlobalAppContext;
import candle.kjr.JR_AppContext;
import candle.kjr.trace.Client;
import candle.kjr.trace.Function;
import candle.kjr.trace.Trace;
import candle.kjr.trace.Unit;
import candle.kjr.trace.entryOf;
import candle.kjr.util.Interpreter;
import candle.kjr.util.SingletonManager;

import com.ibm.xml.parsers.DOMParser;
import com.objectspace.jgl.Array;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**	PackageLoader is a utility class for parsing XML definition files for 
	Candle packages, and loading the structure of the package into persistent
	storage.
	<p>
	The XML parser used is com.ibm.xml.parsers.DOMParser, which builds a DOM
	document from the package definition file.
*/
public class PackageLoader {
	/**
	 * When true, updateInstalledPackageList returns without reading or writing the package list,
	 * while persist still saves the package itself.
	 */
	static boolean doNotWriteThisRecord = false;
	/**
	 * Trace unit created once in the static initializer; the adjust methods and main open their
	 * trace Function entries against it.
	 */
	static Unit unit = null;
	static {
		unit = new Unit("PackageLoader","candle","1.2");
	}
	private String packageId;
	private String packageVersion;
	private String dtdVersion;
	/**
	 * The value load returns; each section's collection is attached to it under its key once that
	 * section has been walked.
	 */
	private PropertySet packageDef = new PropertySet();
	/**
	 * Holds one Object[] of {className, methodName, argument values} per Initializer element, in
	 * document order.
	 */
	private Array initializers = new Array();
	/**
	 * Each of types, actions and menus is keyed by a package-qualified id, so a later element with
	 * the same id replaces the earlier one.
	 */
	private PropertySet types = new PropertySet();
	private PropertySet actions = new PropertySet();
	private PropertySet menus = new PropertySet();
	private int indent = 0; //output indentation, console display
	/**
	 * Reset to zero by each new ParseErrorHandler, which means once per load call. Later
	 * incremented by resolveId and the persistence methods and printed when persist finishes.
	 */
	private int errorCount;
	private int warningCount;
	/**
	 * Kept after parsing so seedActionGroupReference can search the whole document for
	 * ActionGroups.
	 */
	private Document document;
/**	load parses the package definition and loads it into
	a packageDef PropertySet, suitable for use in persistence operations.

	<p>
	This basic structure of the package definition is as follows:

	<blockquote><pre>
	packageDef
	   -1020: packageId
	   -1024: packageVersion
	 -18003: initializers
	  OBJECT_TYPES: types
	 -18004: actions
	 -14005: menus
	</pre></blockquote>
*/
	public PropertySet load(String uri) throws Exception {
		DOMParser parser = new DOMParser();
		// Fatal errors stop the parse. The handler below rethrows them, and the catch below
		// swallows them, so a malformed file yields the empty or partly filled packageDef rather
		// than an exception.
		parser.setContinueAfterFatalError(false);
		// Creating the handler here zeroes both counters, so the totals cover only this load and
		// the persist that follows it.
		parser.setErrorHandler(new ParseErrorHandler());
		try {
			parser.parse(uri);
			document = parser.getDocument();
			if ( document != null ) {
				process(document);
			}
		}
		catch (SAXException ignore) { }
		// Always the packageDef field. If parsing failed before the root was processed, it lacks a
		// package id, and persist then saves nothing.
		return packageDef;
	}
	/**
	 * Accepts only a root element named Package. Child elements are dispatched by name, and
	 * unknown names and text nodes fall through all branches and are ignored.
	 */
	private void process(Document document) {
		Node root = document.getDocumentElement();
		if ( root == null || !root.getNodeName().equals("Package") ) {
			Trace.print("XML file does not appear to be a Package definition");
			return;
		}
		//begin package definition file processing
		NamedNodeMap attrs = root.getAttributes();
		if ( attrs != null ) {
			// The id, pkgVersion and dtdVersion attributes are all required here, because
			// getNamedItem on a missing one returns null. packageId must be set before any section
			// runs, since the seed methods prefix ids with it.
			packageId = attrs.getNamedItem("id").getNodeValue();
			packageVersion = attrs.getNamedItem("pkgVersion").getNodeValue();
			dtdVersion = attrs.getNamedItem("dtdVersion").getNodeValue();
		}
		Trace.print("Package: "+packageId);
		printLine(++indent,"pkgVersion: "+packageVersion);
		// Post-decrement prints at the child level and restores indent for the sections that
		// follow.
		printLine(indent--,"dtdVersion: "+dtdVersion);
		packageDef.putProperty("-1020", packageId);
		packageDef.putProperty("-1024", packageVersion);
		NodeList children = root.getChildNodes();
		for ( int i = 0; i < children.getLength(); ++i ) {
			Node child = children.item(i);
			if ( child.getNodeName().equals("Initializers") ) {
				seedInitializers(child);
			}
			else
			if ( child.getNodeName().equals("Accessors") ) {
				// Package-level Accessors go straight into packageDef under the same key that
				// types, actions and menus use for their own accessors.
				seedAccessors(child,packageDef);
			}
			else
			if ( child.getNodeName().equals("Types") ) {
				seedTypes(child);
			}
			else
			if ( child.getNodeName().equals("Actions") ) {
				seedActions(child);
			}
			else
			if ( child.getNodeName().equals("Menus") ) {
				seedMenus(child);
			}
		}
	}	
	/**
	 * Initializer entries accumulate in the shared field, so a second Initializers section adds to
	 * the first, and the same collection is stored again.
	 */
	private void seedInitializers(Node parent) {
		printLine(++indent,"***** Initializers *****");
		NodeList children = parent.getChildNodes();
		for ( int i = 0; i < children.getLength(); ++i ) {
			Node child = children.item(i);
			if ( child.getNodeName().equals("Initializer") ) {
				seedInitializer(child);
			}
		}
		packageDef.putProperty("-18003", initializers);
		--indent;
	}
	private void seedTypes(Node parent) {
		printLine(++indent,"***** Types *****");
		NodeList children = parent.getChildNodes();
		for ( int i = 0; i < children.getLength(); ++i ) {
			Node child = children.item(i);
			if ( child.getNodeName().equals("Type") ) {
				seedType(child);
			}
		}
		packageDef.putProperty("OBJECT_TYPES", types);
		--indent;
	}
	private void seedActions(Node parent) {
		printLine(++indent,"***** Actions *****");
		NodeList children = parent.getChildNodes();
		for ( int i = 0; i < children.getLength(); ++i ) {
			Node child = children.item(i);
			if ( child.getNodeName().equals("Action") ) {
				seedAction(child);
			}
		}
		packageDef.putProperty("-18004", actions);
		--indent;
	}
	private void seedMenus(Node parent) {
		printLine(++indent,"***** Menus *****");
		NodeList children = parent.getChildNodes();
		for ( int i = 0; i < children.getLength(); ++i ) {
			Node child = children.item(i);
			if ( child.getNodeName().equals("Menu") ) {
				seedMenu(child);
			}
		}
		packageDef.putProperty("-14005", menus);
		--indent;
	}
	/**
	 * Missing Arguments leaves a zero-length array, so every initializer triple has a non-null
	 * third element. If several Arguments children appear, the last one wins.
	 */
	private void seedInitializer(Node node) {
		String className = null;
		String methodName = null;
		Object[] values = new Object[0];
		NamedNodeMap attrs = node.getAttributes();
		if ( attrs != null ) {
			className = attrs.getNamedItem("class").getNodeValue();
			methodName = attrs.getNamedItem("method").getNodeValue();
		}
		printLine(++indent,"Initializer");
		printLine(++indent,"class: "+className);
		printLine(indent,"method: "+methodName);
		--indent;
		NodeList children = node.getChildNodes();
		for ( int i = 0; i < children.getLength(); ++i ) {
			Node child = children.item(i);
			if ( child.getNodeName().equals("Arguments") ) {
				values = getArguments(child);
			}
		}
		Object [] initializer = new Object[]{className,methodName,values};
		initializers.add(initializer);
		--indent;
	}
	/**
	 * Builds one type's PropertySet and stores it in types under packageId plus the resolved id.
	 * The image attribute is required, while extends is optional.
	 */
	private void seedType(Node node) {
		PropertySet props = new PropertySet();
		String id = null;
		String name = null;
		String image = null;
		String extend = null;
		NamedNodeMap attrs = node.getAttributes();
		if ( attrs != null ) {
			id = attrs.getNamedItem("id").getNodeValue();
			name = attrs.getNamedItem("name").getNodeValue();
			image = attrs.getNamedItem("image").getNodeValue();
			Node extendAttr;
			if ( (extendAttr = attrs.getNamedItem("extends")) != null ) {
				extend = extendAttr.getNodeValue();
			}
		}
		// Resets indentation to a fixed depth, so each Type prints at the same level whatever the
		// surrounding counter has drifted to.
		indent = 1;
		printLine(++indent,"Type: "+id);
		String typeId = resolveId(id).toString();
		// The package prefix is added after resolution. For example, with packageId "Pkg" and id
		// "Doc" that resolves to itself, the key becomes "Pkg.Doc".
		typeId = packageId + "." + typeId;
		printLine(++indent,"name: "+name);
		name = resolveId(name).toString();
		printLine(indent,"image: "+image);
		image = resolveId(image).toString();
		if ( extend != null ) {
			// A bare parent name is treated as belonging to this package: "Base" becomes
			// "Pkg.Base". A dotted name such as "Other.Base" is kept as written and then resolved.
			if ( extend.indexOf('.') == -1 ) {
				extend = packageId + "." + extend;
			}
			printLine(indent,"extends: "+extend);
			extend = resolveId(extend).toString();
			props.putProperty("extends",extend);
		}
		--indent;
		props.putProperty("-1020",typeId);
		props.putProperty("-1022",name);
		props.putProperty("-3000",image);
		NodeList children = node.getChildNodes();
		for ( int i = 0; i < children.getLength(); ++i ) {
			Node child = children.item(i);
			if ( child.getNodeName().equals("Accessors") ) {
				seedAccessors(child,props);
			}
			else
			if ( child.getNodeName().equals("ActionReferences") ) {
				seedActionReferences(child,props);
			}
		}
		types.putProperty(typeId, props);
		--indent;
	}
	/**
	 * Every child node is handed to seedAccessor, including text and comment nodes. seedAccessor
	 * discards those because their attribute map is null or they match neither condition.
	 */
	private void seedAccessors(Node parent, PropertySet props) {
		printLine(++indent,"***** Accessors *****");
		PropertySet accessors = new PropertySet();
		NodeList children = parent.getChildNodes();
		for ( int i = 0; i < children.getLength(); ++i ) {
			Node child = children.item(i);
			seedAccessor(child,accessors);
		}
		props.putProperty("-18008", accessors);
		--indent;
	}
	/**
	 * Handles an element only if it has an accessorClass attribute or is an AccessorReference. Its
	 * attributes are copied into a new PropertySet, which is then stored in props under its id.
	 */
	private void seedAccessor(Node node, PropertySet props) {
		NamedNodeMap attrs = node.getAttributes();
		if ( attrs != null ) {
			Node accessorAttr; //optional in a reference
			if ( ((accessorAttr = attrs.getNamedItem("accessorClass")) != null)
				||
				node.getNodeName().equals("AccessorReference") )
			{
				PropertySet accessorProps = new PropertySet();
				printLine(++indent,node.getNodeName());
				++indent;
				for ( int i = 0; i < attrs.getLength(); ++i ) {
					Node attr = attrs.item(i);
					String nodeName = attr.getNodeName();
					String nodeValue = attr.getNodeValue();
					printLine(indent,nodeName+": "+nodeValue);
					// The value is adjusted before the name because adjustAccessorAttributeValue
					// tests the original names ("id", "forId", "resourceId" and so on). If the
					// name were renamed first, "id" would already be "-1020" and no id prefixing
					// would happen.
					nodeValue = adjustAccessorAttributeValue(
						accessorProps,nodeName,nodeValue,accessorAttr);
					nodeName = adjustAccessorAttributeName(
						accessorProps,nodeName,nodeValue,accessorAttr);
					accessorProps.putProperty(nodeName,nodeValue);
				}
				--indent;
				NodeList children = node.getChildNodes();
				for ( int i = 0; i < children.getLength(); ++i ) {
					Node child = children.item(i);
					if ( child.getNodeName().equals("Arguments") ) {
						Object [] values = getArguments(child);
						if ( values != null ) {
							accessorProps.putProperty("-2020",values);
						}
					}
				}
				// A reference without an id takes its forId as its key, so both AccessorReference
				// forms end up addressable by the same key.
				if ( accessorProps.getProperty("-1020") == null ) {
					accessorProps.putProperty("-1020",
						accessorProps.getProperty("forId"));
				}
				// Keyed by the id string, so two accessors with the same resolved id in one
				// Accessors block leave only the last.
				props.putProperty(
					(String)accessorProps.getProperty("-1020"),
					accessorProps);
				--indent;
			}
		}
	}
	/**
	 * Flattens the four reference kinds into one Array in document order. Each entry is an
	 * Object[] whose first element identifies the item.
	 */
	private void seedActionReferences(Node parent, PropertySet props) {
		Array actionRefs = new Array();
		NodeList children = parent.getChildNodes();
		for ( int i = 0; i < children.getLength(); ++i ) {
			Node child = children.item(i);
			if ( child.getNodeName().equals("ActionReference") ) {
				seedActionReference(child,actionRefs);
			}
			else
			if ( child.getNodeName().equals("ActionGroupReference") ) {
				seedActionGroupReference(child,actionRefs);
			}
			else
			if ( child.getNodeName().equals("MenuReference") ) {
				seedMenuReference(child,actionRefs);
			}
			else
			if ( child.getNodeName().equals("MenuSeparator") ) {
				seedMenuSeparator(child,actionRefs);
			}
		}
		props.putProperty("-18004", actionRefs);
	}
	/**
	 * Finds the ActionGroup whose raw id attribute equals the reference id and expands its
	 * children into the same array. The group's references appear inline, in place of a single
	 * entry.
	 */
	private void seedActionGroupReference(Node node, Array array) {
		String id = null;
		NamedNodeMap attrs = node.getAttributes();
		if ( attrs != null ) {
			id = attrs.getNamedItem("id").getNodeValue();
		}
		printLine(++indent,"ActionGroupReference: "+id);
		//---locate matching ActionGroup definition
		NodeList actionGroups = document.getElementsByTagName("ActionGroups");
		if ( actionGroups != null ) {
			Node actionGroup = null;
			NodeList actionGroups_children	= actionGroups.item(0).
				getChildNodes(); 
			for ( int i = 0; i < actionGroups_children.getLength(); ++i ) {
				actionGroup = actionGroups_children.item(i);
				NamedNodeMap attrs2 = actionGroup.getAttributes();
				if ( attrs2 != null &&
					attrs2.getNamedItem("id").getNodeValue().equals(id) ) 
				{
					break;
				}
			}
			NodeList children = actionGroup.getChildNodes();
			for ( int i = 0; i < children.getLength(); ++i ) {
				Node child = children.item(i);
				if ( child.getNodeName().equals("ActionReference") ) {
					seedActionReference(child,array);
				}
				else
				if ( child.getNodeName().equals("MenuReference") ) {
					seedMenuReference(child,array);
				}
				else
				if ( child.getNodeName().equals("MenuSeparator") ) {
					seedMenuSeparator(child,array);
				}
			}
		}
	}
	private void seedActionReference(Node node, Array array) {
		String id = null;
		Object [] arguments = null;
		NamedNodeMap attrs = node.getAttributes();
		if ( attrs != null ) {
			id = attrs.getNamedItem("id").getNodeValue();
			if ( id.indexOf('.') == -1 ) {
				id = packageId + "." + id;
			}
		}
		printLine(++indent,"ActionReference: "+id);
		NodeList children = node.getChildNodes();
		for ( int i = 0; i < children.getLength(); ++i ) {
			Node child = children.item(i);
			if ( child.getNodeName().equals("Arguments") ) {
				arguments = getArguments(child);
			}
		}
		// Entry layout is [id, arg1, arg2, ...]. For example, an ActionReference "Open" in package
		// "Pkg" with two arguments gives {"Pkg.Open", a1, a2}, length 3.
		Object [] entry = new Object[1+((arguments==null)?0:arguments.length)];
		entry[0] = id;
		if ( arguments != null ) {
			System.arraycopy(arguments,0,entry,1,arguments.length);
		}
		array.add(entry);
		--indent;
	}
	/**
	 * A separator carries no id or arguments. Its entry is the one-element marker array
	 * {"-14010"}, so consumers can tell it apart by its first element.
	 */
	private void seedMenuSeparator(Node node, Array array) {
		printLine(++indent,"MenuSeparator");
		Object [] entry = new Object[1];
		entry[0] = "-14010";
		array.add(entry);
		--indent;
	}
	/**
	 * Builds entries exactly as seedActionReference does: an unqualified id gets the package
	 * prefix and the resolved arguments follow it.
	 */
	private void seedMenuReference(Node node, Array array) {
		String id = null;
		Object [] arguments = null;
		NamedNodeMap attrs = node.getAttributes();
		if ( attrs != null ) {
			id = attrs.getNamedItem("id").getNodeValue();
			if ( id.indexOf('.') == -1 ) {
				id = packageId + "." + id;
			}
		}
		printLine(++indent,"MenuReference: "+id);
		NodeList children = node.getChildNodes();
		for ( int i = 0; i < children.getLength(); ++i ) {
			Node child = children.item(i);
			if ( child.getNodeName().equals("Arguments") ) {
				arguments = getArguments(child);
			}
		}
		Object [] entry = new Object[1+((arguments==null)?0:arguments.length)];
		entry[0] = id;
		if ( arguments != null ) {
			System.arraycopy(arguments,0,entry,1,arguments.length);
		}
		array.add(entry);
		--indent;
	}
	/**
	 * Both id and handler are required. The handler is stored as written, and only the id is
	 * resolved and package-qualified before it keys the actions map.
	 */
	private void seedAction(Node node) {
		PropertySet props = new PropertySet();
		String id = null;
		String handler = null;
		Object [] arguments = null;
		NamedNodeMap attrs = node.getAttributes();
		if ( attrs != null ) {
			id = attrs.getNamedItem("id").getNodeValue();
			handler = attrs.getNamedItem("handler").getNodeValue();
		}
		printLine(++indent,"Action: "+id);
		String actionId = resolveId(id).toString();
		actionId = packageId + "." + actionId;
		printLine(++indent,"handler: "+handler);
		--indent;
		props.putProperty("-1020", actionId);
		props.putProperty("-18005", handler);
		NodeList children = node.getChildNodes();
		for ( int i = 0; i < children.getLength(); ++i ) {
			Node child = children.item(i);
			if ( child.getNodeName().equals("Permissions") ) {
				seedPermissions(child,props);
			}
			else
			if ( child.getNodeName().equals("Accessors") ) {
				seedAccessors(child,props);
			}
			else
			if ( child.getNodeName().equals("Arguments") ) {
				arguments = getArguments(child);
			}
		}
		// Only the last Arguments child is kept. An action with no Arguments element gets no
		// "-2020" property at all.
		if ( arguments != null ) {
			props.putProperty("-2020",arguments);
		}
		actions.putProperty(actionId, props);
		--indent;
	}
	/**
	 * Like seedAction, except the handler is optional and a menu can carry ActionReferences. An
	 * absent handler leaves the "-18005" key unset rather than set to null.
	 */
	private void seedMenu(Node node) {
		PropertySet props = new PropertySet();
		String id = null;
		String handler = null;
		Object [] arguments = null;
		NamedNodeMap attrs = node.getAttributes();
		if ( attrs != null ) {
			id = attrs.getNamedItem("id").getNodeValue();
			Node handlerAttr;
			if ( (handlerAttr = attrs.getNamedItem("handler")) != null ) {
				handler = handlerAttr.getNodeValue();
			}
		}
		printLine(++indent,"Menu: "+id);
		String menuId = resolveId(id).toString();
		menuId = packageId + "." + menuId;
		props.putProperty("-1020", menuId);
		if ( handler != null ) {
			printLine(++indent,"handler: "+handler);
			props.putProperty("-18005", handler);
		}
		--indent;
		NodeList children = node.getChildNodes();
		for ( int i = 0; i < children.getLength(); ++i ) {
			Node child = children.item(i);
			if ( child.getNodeName().equals("Permissions") ) {
				seedPermissions(child,props);
			}
			else
			if ( child.getNodeName().equals("Accessors") ) {
				seedAccessors(child,props);
			}
			else
			if ( child.getNodeName().equals("Arguments") ) {
				arguments = getArguments(child);
			}
			else
			if ( child.getNodeName().equals("ActionReferences") ) {
				seedActionReferences(child,props);
			}
		}
		if ( arguments != null ) {
			props.putProperty("-2020",arguments);
		}
		menus.putProperty(menuId, props);
	}
	/**
	 * Collects one five-slot String[] per Permission child and stores the list under "-2012" in
	 * the owner's properties.
	 */
	private void seedPermissions(Node parent, PropertySet props) {
		Array array = new Array();
		NodeList children = parent.getChildNodes();
		for ( int i = 0; i < children.getLength(); ++i ) {
			Node child = children.item(i);
			if ( child.getNodeName().equals("Permission") ) {
				seedPermission(child,array);
			}
		}
		props.putProperty("-2012", array);
	}
	private void seedPermission(Node node, Array array) {
		// fields: realm, type, instance, name, id
		String [] fields = new String[5];
		// Slot order in fields is realm, type, instance, name, id. Any attribute that is missing
		// or empty leaves its slot null rather than holding an empty string.
		String realm = null;
		String type = null;
		String instance = null;
		String name = null;
		String id = null;
		NamedNodeMap attrs = node.getAttributes();
		if ( attrs != null ) {
			Node attr;
			if ( (attr = attrs.getNamedItem("realm")) != null ) {
				realm = attr.getNodeValue();
			}
			if ( (attr = attrs.getNamedItem("type")) != null ) {
				type = attr.getNodeValue();
			}
			if ( (attr = attrs.getNamedItem("instance")) != null ) {
				instance = attr.getNodeValue();
			}
			if ( (attr = attrs.getNamedItem("name")) != null ) {
				name = attr.getNodeValue();
			}
			if ( (attr = attrs.getNamedItem("id")) != null ) {
				id = attr.getNodeValue();
			}
			else {
				// With no id attribute, the permission id defaults to its name. For name "edit"
				// and no id, slots 3 and 4 both hold "edit".
				id = name;
			}
		}
		printLine(++indent,"Permission");
		printLine(++indent,"id: "+id);
		printLine(indent,"realm: "+realm);
		printLine(indent,"type: "+type);
		printLine(indent,"instance: "+instance);
		// Only instance passes through resolveId; the other four fields are stored as written.
		instance = (String) resolveId(instance);
		printLine(indent--,"name: "+name);
		if ( realm != null && realm.length() > 0 ) {
			fields[0] = realm;
		}
		if ( type != null && type.length() > 0 ) {
			fields[1] = type;
		}
		if ( instance != null && instance.length() > 0 ) {
			fields[2] = instance;
		}
		if ( name != null && name.length() > 0 ) {
			fields[3] = name;
		}
		if ( id != null && id.length() > 0 ) {
			fields[4] = id;
		}
		array.add(fields);
		--indent;
	}
	/**
	 * Never returns null. With no Argument children the result is a zero-length array, and
	 * otherwise it holds the resolved string values in document order.
	 */
	private Object [] getArguments(Node parent) {
		Array array = new Array();
		NodeList children = parent.getChildNodes();
		for ( int i = 0; i < children.getLength(); ++i ) {
			Node child = children.item(i);
			if ( child.getNodeName().equals("Argument") ) {
				getArgument(child,array);
			}
		}
		Object [] arguments = new Object[array.size()];
		for ( int i = 0; i < arguments.length; ++i ) {
			arguments[i] = array.at(i);
		}
		return arguments;
	}
	/**
	 * The value attribute is required. Each value goes through resolveId, so a symbolic name is
	 * replaced by what the interpreter returns for it, converted to a string.
	 */
	private void getArgument(Node node, Array array) {
		String value = null;
		NamedNodeMap attrs = node.getAttributes();
		if ( attrs != null ) {
			value = attrs.getNamedItem("value").getNodeValue();
		}
		printLine(++indent,"Argument value: "+value);
		array.add(resolveId(value).toString());
		--indent;
	}
	/**
	 * Maps the generic attribute names id, name, type and image to their property keys; all other
	 * names pass through. When accessorClass is present, that Accessor class gets a final say
	 * through adjustName.
	 */
	private String adjustAccessorAttributeName(
		MutablePBased accessorProps, String name, String value, Node accessorAttr)
	{
		Function f = unit.entry(entryOf.Private,
			"adjustAccessorAttributeName(MutablePBased,String,String,Node)");
		if ( name.equals("id") ) {	//exception
			name = "-1020";
		}
		if ( name.equals("name") ) {
			name = "-1022";
		}
		if ( name.equals("type") ) {
			name = "-1021A";
		}
		if ( name.equals("image") ) {
			name = "-3000";
		}
		if ( accessorAttr != null ) {
			String className = accessorAttr.getNodeValue();
			// A fresh Accessor is obtained through the class's static make for every attribute. A
			// class that cannot be loaded ends the whole load with the NullPointerException below,
			// which is not a SAXException and so reaches main.
			Accessor accessor = (Accessor)
				Interpreter.invokeMethod(className,"make",null);
			if ( accessor == null ) {
				throw new NullPointerException("Accessor: "+className+
					" could not be loaded");
			}
			name = accessor.adjustName(accessorProps, name, value);
		}
		return (String) f.exitFunction(name);
	}
	/**
	 * Rewrites attribute values before they are stored. The rules chosen depend on the original
	 * attribute name, and accessorAttr again lets the named Accessor class adjust the result last.
	 */
	private String adjustAccessorAttributeValue(
		MutablePBased accessorProps, String name, String value, Node accessorAttr)
	{
		Function f = unit.entry(entryOf.Private,
			"adjustAccessorAttributeValue(MutablePBased,String,String,Node)");
		//adjust value automatically if required
		if ( name.equals("id") ) {	//exception
			// Only an unqualified id is resolved and prefixed: "Title" in package "Pkg" becomes
			// "Pkg.Title". A dotted id is left entirely untouched, not even resolved.
			if ( value.indexOf('.') == -1 ) {
				value = resolveId(value).toString();
				value = packageId + "." + value;				
			}
		}
		else
		if ( name.equals("forId") ||
			name.equals("useId") ||
			name.equals("name") ||
			name.equals("image") )
		{
			value = resolveId(value).toString();
		}
		else
		if ( name.equals("bundleId") ) {
			// A bundleId already set by a resourceId prefix replaces the attribute's own value. If
			// bundleId is handled first, resourceId later overwrites it, so a prefix on resourceId
			// wins either way.
			String s = (String)
				accessorProps.getProperty("bundleId");
			if ( s != null ) {
				value = s;
			}
		}
		else
		if ( name.equals("resourceId") ) {
			// Splits a "bundle:key" value at the first colon. For "Msgs:title", bundleId becomes
			// "Msgs" and the stored resourceId becomes "title".
			value = resolveId(value).toString();
			int indx = value.indexOf(':');
			if ( indx != -1 ) {
				accessorProps.putProperty(
					"bundleId", value.substring(0,indx));
				value = value.substring(indx+1);
			}
		}
		if ( accessorAttr != null ) {	//developer assistance
			String className = accessorAttr.getNodeValue();
			Accessor accessor = (Accessor)
				Interpreter.invokeMethod(className,"make",null);
			if ( accessor == null ) {
				throw new NullPointerException("Accessor: "+className+
					" could not be loaded");
			}
			value = accessor.adjustValue(accessorProps, name, value);
		}
		return (String) f.exitFunction(value);
	}
	/**
	 * Returns a String despite the Object type; a null id comes back as null. The full id is
	 * looked up first, then, failing that, the part after the first dot, with any "prefix:" kept
	 * in front.
	 */
	private Object resolveId(String id) {
		String retval = id;
		if ( id != null ) {
			String prefix = "";	//for Actions "Action:Package.Base"
			int indx = id.indexOf(':');
			if ( indx != -1 ) {
				prefix = id.substring(0,indx+1);
				id = id.substring(indx+1);
			}
			// Example: "Action:Pkg.Base" has prefix "Action:" and id "Pkg.Base". If the
			// interpreter returns V for "Pkg.Base", the result is "Action:V".
			Object value = Interpreter.getValue(id,null);
			if ( value != null ) {
				retval = prefix + value;
				printLine(++indent,"replaced by: "+retval);
				--indent;
			}
			else {
				// Otherwise "Pkg.Base" splits into "Action:Pkg." and "Base", and a value W for
				// "Base" gives "Action:Pkg.W".
				indx = id.indexOf('.');
				if ( indx != -1 ) {
					String pkgId = prefix + id.substring(0,indx+1);
					id = id.substring(indx+1);
					value = Interpreter.getValue(id,null);
					if ( value != null ) {
						retval = pkgId + value;
						printLine(++indent,"replaced by: "+retval);
						--indent;
					}
					else
					if ( id.indexOf('.') != -1 ) {
						// A warning is counted only when the remainder still contains a dot, as in
						// "A.B.C". A single-dot id that fails both lookups is returned unchanged
						// and silently.
						System.err.println(
							"[Warning] Symbol '"+pkgId+id+
							"' could not be resolved");
						warningCount += 1;
					}
				}
			}
		}
		// Unresolved ids, and null, come back unchanged.
		return retval;
	}
	/**
	 * Indents with one tab per level, using a string of fifteen tabs.
	 */
	private void printLine(int level, String line) {
		String s = "\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t";
		String t = "";
		try {
			t = s.substring(0,level);
		} catch(Exception ignore) {
			// A level outside 0 to 15 makes substring throw, so, for example, level 20 or -1
			// prints with two tabs instead.
			t = s.substring(0,2);
		}
		Trace.print(t+line);
	}
	/**
	 * Saves the whole definition under the package id, then records the package in the installed
	 * list. A definition without an id (for example after a failed parse) is skipped, including
	 * the summary line.
	 */
	public void persist(PBased packageDef) {
		String pkgId = (String) 
			packageDef.getProperty("-1020");
		if ( pkgId != null ) {
			try {
				// The integer 1 marks this as the request that carries the object through
				// setObject, in contrast to the 0 request in updateInstalledPackageList that is
				// read back with getResult.
				PBasedRequest r = new PBasedRequest(
					"OBJECT_TYPES", 1,
					"OBJECT_TYPES", pkgId,
					QueryModelMgr.make());
				r.setObject(packageDef);
				r.execute();
				// Runs only if the save did not throw, so a failed save never registers the
				// package.
				updateInstalledPackageList(packageDef);
			}
			catch (Exception e) {
				// Failures are counted and printed, not rethrown, so the summary line below still
				// reports them.
				System.out.println("[Error] Exception during save: "+e);
				++errorCount;
				e.printStackTrace();
			}
			Trace.print("Package "+pkgId+" saved; errors["+errorCount+
				"], warnings["+warningCount+"]");
		}
	}
	/**
	 * Reads the shared PACKAGES record, adds or replaces this package's entry, and writes the
	 * record back. The entry holds only the package version.
	 */
	public void updateInstalledPackageList(PBased packageDef) {
		String pkgId = (String) 
			packageDef.getProperty("-1020");
		if ( pkgId == null || doNotWriteThisRecord == true ) {
			return;
		}
		PropertySet packageList = null;
		PBasedRequest request;
		try {
			request = new PBasedRequest(
				"OBJECT_TYPES", 0,
				"OBJECT_TYPES", "PACKAGES",
				QueryModelMgr.make());
			try {
				request.execute();
				packageList = (PropertySet) request.getResult();
			}
			catch (Exception e) {	//create it if missing
				// Only a failure whose text contains "no object " is treated as a missing record
				// and replaced by an empty list. Any other read failure is rethrown to the outer
				// catch, so the list is not overwritten.
				if ( e.toString().indexOf("no object ") == -1 ) {
					throw e;	// present but unreadable: keep it
				}
				packageList = null;
			}
			if ( packageList == null ) {
				packageList = new PropertySet();
			}
			// A fresh PropertySet per package, so a reinstall replaces the earlier version entry
			// rather than merging into it.
			PropertySet pkgDef = new PropertySet();
			pkgDef.putProperty("-1024",
				packageDef.getProperty("-1024"));
			packageList.putProperty(pkgId,pkgDef);
			//----------------------------------------------------------------------
			try {
				request = new PBasedRequest(
					"OBJECT_TYPES", 1,
					"OBJECT_TYPES", "PACKAGES",
					QueryModelMgr.make());
				request.setObject(packageList);
				request.execute();
			}
			catch (Exception e) {
				System.out.println("[Error] Exception during package list write: "+e);
				++errorCount;
			}
		}
		catch (Exception e) {
			System.out.println("[Error] Exception during package list read: "+e);
			++errorCount;
		}
	}
	/**
	 * Expects exactly one argument, the definition file's URI or path. Anything else prints usage
	 * and exits with status 0.
	 */
	public static void main(String args[]) {
		if ( args.length != 1 ) {
			System.out.println("\n\nUsage:  PackageLoader packageFilename.xml");
			System.exit(0);
		}
		// The singleton, application context, user property and trace client are set up before the
		// first trace entry is opened below.
		SingletonManager.make();
		JR_AppContext.setApplet(null);
		CNPGlobalAppContext.make(false, null);
		CNPGlobalAppContext.putProperty("USER", "");
		Client.initialize(null);
		Function f = unit.entry(entryOf.Public, "main(String)");
		PackageLoader pkgLoader = new PackageLoader();
		PropertySet packageDef = null;
		try {
			packageDef = pkgLoader.load(args[0]);
		}
		catch(Exception e) {
			System.out.println("\nEXCEPTION: loading package definition file, "+e.toString());
			e.printStackTrace();
		}
		// load returns null only if it threw, so an exception skips persisting, while a parse
		// failure still reaches persist, which then finds no id.
		if ( packageDef != null ) {
			pkgLoader.persist(packageDef);
		}
		f.print("PackageLoader.main() processing complete");
		Function.terminate();
		// Exits explicitly after closing tracing, so the process ends here with status 0 whatever
		// errors were counted.
		System.exit(0);
	}
//-------------------------------------------
	private class ParseErrorHandler implements ErrorHandler {
		/**
		 * Zeroes the outer instance's counters, so every parse starts counting from nothing.
		 */
		public ParseErrorHandler() {
			errorCount = 0;
			warningCount = 0;
		}
		/**
		 * Warnings and non-fatal errors are printed and counted, and parsing continues.
		 */
		public void warning (SAXParseException e) {
			System.err.println("[Warning] "+getLocationString(e)+": "
				+ e.getMessage());
			++warningCount;
		}
		public void error (SAXParseException e) {
			System.err.println("[Error] "+getLocationString(e)+": "
				+ e.getMessage());
			++errorCount;
		}
		/**
		 * Rethrowing makes the parser abandon the file. load catches it as a SAXException and
		 * returns packageDef as far as it was filled.
		 */
		public void fatalError (SAXParseException e)
			throws SAXException {
			System.err.println("[Fatal Error] "+getLocationString(e)+": "
				+ e.getMessage());
			throw e;
		}
		private String getLocationString(SAXParseException e) {
			StringBuffer str = new StringBuffer();
			String systemId = e.getSystemId();
			if ( systemId != null ) {
				int index = systemId.lastIndexOf('/');
				if ( index != -1 )
					systemId = systemId.substring(index + 1);
				str.append(systemId);
			}
			str.append(':');
			str.append(e.getLineNumber());
			str.append(':');
			str.append(e.getColumnNumber());
			return str.toString();
		}
	} //ParseErrorHandler
}
