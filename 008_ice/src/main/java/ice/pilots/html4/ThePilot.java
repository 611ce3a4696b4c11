/*
 * Loads a web page into a DOM document, lays it out with a CSSLayout for a chosen media and shows
 * it in a DocPane built by a media-specific factory. parse() takes bytes from a ContentLoader,
 * picks a charset from the content type and headers, runs the Lex2/DOMBuilder parser and then
 * finalizeParsing, which either splits a frameset into child viewports or applies margins, the
 * fragment ref and meta refresh. The document, layout and object pool are shared by every method
 * and are created in init, so init must run first; clear() rebuilds them per page, and dispose()
 * tears them down once. The class also serves script needs: document.write streaming, window-level
 * property and method lookups, event handler evaluation, background downloads and form-state
 * snapshots for history.
 */
package ice.pilots.html4;

import ice.debug.Debug;
import ice.storm.ContentLoader;
import ice.storm.DocPane;
import ice.storm.DynEnv;
import ice.storm.DynamicObject;
import ice.storm.Pilot;
import ice.storm.Scripter;
import ice.storm.StormBase;
import ice.storm.StormPrinter;
import ice.storm.Viewport;
import ice.util.Defs;
import ice.util.ICEException;
import ice.util.alg.CharKit;
import ice.util.alg.HashArray;
import ice.util.io.IOKit;
import ice.util.security.BoxedCode;
import ice.util.security.SecurityKit;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.ImageObserver;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.w3c.dom.events.EventListener;

/**
 * Each instance owns one DDocument and its layout for a single viewport; methods that touch the
 * parse state or the listener array synchronize on the instance.
 */
public class ThePilot extends Pilot {
    /**
     * Set once under the instance lock by dispose and read under the same lock, so a second
     * dispose call can see it and return early.
     */
    private boolean disposed;
    StormData sdata;
    /**
     * Copied from the loader in parse; when true, processFrameset clears child frames without
     * loading their sources.
     */
    boolean isFromHistory = false;
    /**
     * Picks renderViewportContentFully instead of renderViewportContent when processFrameset loads
     * child frames.
     */
    boolean isLoadedSynchronously = false;


    private DDocument document;

    private CSSLayout layout;
    ObjectPool objectPool;
    private ComponentFactory factory;
    /**
     * Non-null only after processFrameset found a frameset; dispose and resetDocument dispose it
     * and set it back to null.
     */
    FramesetData framesetData;

    /**
     * Read from StormData in init; when true a frameset document is finalized like an ordinary
     * page instead of being split into frames.
     */
    private boolean loadSingleOnly = false;
    /**
     * Read once when the class loads; when true, frameset documents are never expanded into child
     * viewports.
     */
    public final static boolean viewNoframes = Defs.booleanProperty("ice.pilots.html4.view_noframes");

    /**
     * Fallback charset, taken from a system property in init and replaceable through setEncoding
     * or the viewport's "encoding" property in createComponent.
     */
    private String encoding = null;
    /**
     * Charset actually handed to the lexer; resetDocument starts it from encoding, and the content
     * type or headers may replace it.
     */
    private String charsetEncoding = null;
    /**
     * True once the loader's content type names a charset; the lexer is then told the encoding is
     * locked and a content-type header cannot override it.
     */
    private boolean encodingLocked = false;
    
    /**
     * Listener array kept by DNodeListeners; add and remove replace the whole array under the
     * instance lock.
     */
    Object[] persistentDomListeners;
    DefaultEventHandler defaultEventHandler;

    public void init(String media) {
	super.init(media);
	// sdata must be fetched before anything else here, since the factory choice, the DOM and the
	// layout all read it.
	sdata = StormData.get(getStorm());
	loadSingleOnly = sdata.getLoadSingleOnly();
	// Media "none" leaves factory null, which gives a "none" layout and makes createComponent
	// return null.
	if(!"none".equalsIgnoreCase(media)) {
	    try {
		// For media "screen" this loads ice.pilots.html4.screen.TheFactory; any failure is only
		// logged and leaves factory null.
		String factoryClassName = "ice.pilots.html4." + media + ".TheFactory";
		factory = (ComponentFactory)Class.forName(factoryClassName).newInstance();
	    } catch(Exception e) {
		if(Debug.ex) Debug.ex(e);
	    }
	}
       
	encoding = Defs.sysProperty("ice.pilots.html4.defaultEncoding");
	document = DOM.getInstance(sdata).createDDocument(this, true);
	objectPool = new ObjectPool(this);
	String layoutType;
	if(factory == null) {
	    layoutType = "none";
	} else {
	    // The layout type comes from the factory's own getMedia answer, not from the media string
	    // passed in.
	    layoutType = factory.getMedia();
	}
	// createCSSLayout accepts only "screen", "none" and "print"; any other factory media throws
	// IllegalArgumentException here.
	layout = createCSSLayout(layoutType, document);
	// Replaced through setDefaultEventHandler, which refuses null.
	defaultEventHandler = new DefaultActionHandler(this);
    }

    public final boolean isDisposed() {
       synchronized(this) {
	    return disposed;
       }
    }

    public void beforeUnload() {
	final DElement unloadElement;
	// A plain page gets event type 14 at its body; a frameset page gets it at the innermost
	// element found by findOnUnloadElement, which may be null when none carries onunload.
	if(!document.isFrameset) {
	    unloadElement = document.getDBody();
	} else {
	    unloadElement = findOnUnloadElement(document.getDocumentDElement());
	}
	document.processEvent(14, unloadElement);
    }

    // searches the framesets backwards for the innermost one with an onunload handler
    private static DElement findOnUnloadElement(DElement parent) {
	DElement ret = null;
	// Children are walked from last to first, and each name id 34 child is searched before itself,
	// so a deeper match wins over its parent and a later sibling wins over an earlier one.
	for(DNode node = parent.getLastDChild(); node != null; node = node.prev) {
	    if(node.getNameId() == 34) {
	        DElement child = (DElement)node;
		ret = findOnUnloadElement(child);
		if(ret != null) {
		    break;
		}
		String val = child.getAttribute("onunload");
		if(val != null) {
		    ret = child;
		    break;
		}
	    }
	}
	return ret;
    }

    public void dispose() {
	// The check and the flag update share one lock so two racing calls cannot both run the
	// teardown below.
	synchronized(this) {
	    if(disposed) {
                if(Debug.trace) Debug.traceStack("Double dispose, please report this to Northwind Labs");
		return;
	    }
	    disposed = true;
	}
	
        // close frames
        FramesetData framesetData = this.framesetData;
        if(framesetData != null) {
            framesetData.dispose();
        }
	this.framesetData = null;
        
        persistentDomListeners = null;
        defaultEventHandler = null;

        if(factory != null) {
            factory.dispose();
        }

	// Teardown runs frames, listeners, factory, layout, object pool, document and only then the
	// superclass, so pilot state is gone before the base class releases the viewport.
	layout.clear();
        objectPool.dispose();
        
	document.clear();
	
        super.dispose();
    }

    protected CSSLayout createCSSLayout(String layoutType, DDocument document){
        CSSLayout res;
        // One matcher per call; screen and none layouts share the same CSSLayout type and differ
        // only in the matcher's layout type.
        CSSMatcher matcher = new CSSMatcher(layoutType, sdata, document);
        if (layoutType.equals("screen") || layoutType.equals("none")) {
            res = new CSSLayout(sdata, document, matcher);
        } else if (layoutType.equals("print")) {
            // A frameset document has no printable layout, so the print case returns null for it.
            if (document.isFrameset) {
                res = null;
            } else {
                // The print layout is obtained through a ThePrinter built around the matcher
                // rather than constructed directly.
                res = new ThePrinter(sdata, document, matcher).getCSSLayout();
            }
        } else {
            throw new IllegalArgumentException();
        }
        return res;
    }

    /*
     * Returns the full document dimensions.
     */
    public Dimension getDocumentDimension(Dimension dim) {
	// Fills the caller's Dimension in place and returns the same object.
	dim.width = layout.getWidth();
	dim.height = layout.getHeight();
	return dim;
    }

    public Dimension getViewDimension(Dimension dim) {
        // Without a doc pane the caller's Dimension comes back unchanged.
        if (layout.docPane != null) {
            dim.width = layout.docPane.getPaneWidth();
            dim.height = layout.docPane.getPaneHeight();
        }
        return dim;
    }

    public void setEncoding(String enc) { encoding = enc; }
    public String getEncoding() { return encoding; }

    public String getPageInfo(String key) {
       // parseContent stores headers under "_http_" plus the lowercased key, so the key must be
       // lowercase; getPageInfo("content-type") looks up "_http_content-type".
       return document.getHttpProperty("_http_"+key);
    }

    public Component createComponent() {
	// The viewport's "encoding" property replaces the fallback charset before the factory check,
	// so it is kept even when no component is built.
	String userEncoding = (String)getViewportProperty("encoding");
	if (userEncoding != null) {
	    encoding = userEncoding;
	}
	if (factory == null) {
	    return null;
	}
	DocPaneXml docPane = factory.createDocPane();
	if (docPane == null) {
	    return null;
	}
	// 0 = auto, 1 = yes, 2 = no
	int canScroll = 0;
	String scrolling = (String)getViewportProperty("scrolling");
	if (scrolling != null) {
	    // Any other value, such as "auto", leaves canScroll at 0.
	    if (scrolling.equalsIgnoreCase("yes")) {
		canScroll = 1;
	    } else if (scrolling.equalsIgnoreCase("no")) {
		canScroll = 2;
	    }
	}
	docPane.init(canScroll);
	docPane.bind(this, layout);
	return docPane.getPaneComponent();
    }

    public StormPrinter createPrinter() {
 	// A fresh print layout is built for each printer, separate from the screen layout used for
 	// display.
 	CSSLayout layout = createCSSLayout("print", document);
	return new ThePrinter(layout);
    }

    void putBaseUrl(String baseUrl) {
	Viewport viewport = getPilotViewport();
        viewport.setBaseUrl(baseUrl);
    }

    public boolean refExists(String ref) {
	return layout.refExists(ref);
    }

    public void gotoRef(String ref) {
	DocPane p = layout.docPane;
	if (p == null) {
	    return;
	}
        DNode target = null;
        // A null ref scrolls to the top and targets the body; a known ref scrolls to its y
        // position and targets its node; "top" scrolls to the top only when no ref of that name
        // exists; any other unknown ref does nothing.
        if (ref == null) {
	    p.setScrollPosition(0, 0);
            target = document.getDBody();
	} else {
	    int pos = layout.getRefPos(ref);
	    if (pos >= 0) {
	      p.setScrollPosition(0, pos);
              if (ref != null) {
                 target = layout.getRefNode(ref);
              } else {
                 target = document.getDBody();
              }
           } else if ("top".equalsIgnoreCase(ref)) {
	     p.setScrollPosition(0, 0);
             target = document.getDBody();
         }
	}

        if (target != null) {
            // Event type 30 is dispatched only when one of the branches above chose a target.
            document.processEvent(30, target);
        }
    }

    public final Document getDocument() { return getDDocument(); }
    public DDocument getDDocument() { return document; }
    final CSSLayout getCSSLayout() { return layout; }
    public TheView getView() { return layout.theView; }

    public DocPane getDocPane() { return layout.docPane; }

    public String getSelectedText() {
        return layout.selection.toString();
    }

    public Search getSearch() {
        return new Search(document, layout);
    }

    Object doScriptEval(String lang, String src, String file, int line) {
        // Null or empty source, or no scripter for the language, gives null without calling the
        // scripter.
        if (src == null || src.length() == 0) {
	    return null;
	}
        Scripter scripter = getStorm().getScripter(lang);
        if (scripter == null) return null;
        return scripter.eval(getPilotViewport(), src, file, line);
    }

    private boolean evalEventHandler(String lang, Object handler, DynamicObject event, DynamicObject thisObj) {
        Scripter scripter = getStorm().getScripter(lang);
        // With no scripter the handler counts as having returned true, so
        // evalScriptHandlerListeners does not prevent the default action.
        if (scripter == null) return true;
        return scripter.evalEventHandler(getPilotViewport(), thisObj, handler, event);
    }

    
    
    
    // -------- document write ---------------
    private Lex2 lexer;
    /**
     * Non-null while a load or a document.write is parsing; documentOpen is true only while a
     * lexer opened by document.write is still unclosed.
     */
    private boolean documentOpen;
    
    void do_document_write(String text) {
	boolean open = false;
	// parseContent publishes its lexer in this field, so a write during loading appends to the
	// running parse; only a write with no parse in progress clears the viewport and starts a fresh
	// document.
	if (lexer == null) {
	    Viewport v = getPilotViewport();
	    getStorm().clearViewportContent("text/html", v);
	    Viewport context = v.getContextViewport();
	    if(context != null && context != v) {
		// A child viewport whose context is another viewport takes that viewport's base URL, so
		// relative URLs in written content resolve against the writer's page.
		v.setLocationUrl(context.getBaseUrl());
	    }
	    DOMBuilder builder = new DOMBuilder(document, this);
	    lexer = new Lex2(builder);
	    documentOpen = true;
	    open = true;
	}
	lexer.appendGeneratedContent(text);
	try {
	    // The first argument is true only for the chunk that opened the document.
	    lexer.parse(open, false);
	} catch(IOException e) {
	    if (Debug.ex) {
	        Debug.ex(e);
	    }
	}
    }

    void do_document_close() {
	// Only a document opened by do_document_write is closed here; a lexer published by
	// parseContent leaves documentOpen false and is untouched.
	if(lexer != null && documentOpen) {
	    documentOpen = false;
	    try {
		// The second argument asks the lexer to finish the remaining input.
		lexer.parse(false, true);
	    } catch(IOException e) {
		if (Debug.ex) {
		  Debug.ex(e);
		}
	    }
	    lexer = null;
	    // Null location, so finalizeParsing sets no fragment ref to wait for.
	    finalizeParsing(null);
	}
    }
    // -------------------------------------------------------------
    
    
    private void updateFontSettings() {
        // font cache settings from the system properties
        layout.doImageAnimation = Defs.sysPropertyBoolean("ice.pilots.html4.imageAnimation", true);
	try {
	    String val = Defs.sysProperty("ice.pilots.html4.minFontSize");
	    if(val != null) {
		int minFontSize = CSSUtil.parseInt(val, -1);
		// Values below 4, and unparsable ones for which parseInt returns -1, are ignored; "12"
		// sets a minimum of 12.
		if(minFontSize >= 4) {
		    sdata.fontCache.setMinFontSize(minFontSize);
		}
	    }
	    val = Defs.sysProperty("ice.pilots.html4.baseFontSize");
	    if(val != null) {
		int baseFontSize = CSSUtil.parseInt(val, -1);
		if(baseFontSize >= 4) {
		    sdata.fontCache.setBaseFontSize(baseFontSize);
		}
	    }
	    val = Defs.sysProperty("ice.pilots.html4.baseFontFamily");
	    if(val != null) {
		sdata.fontCache.setBaseFontFamily(val);
	    }
	} catch(NumberFormatException ex) {}
    }

    public void refresh() {
        updateFontSettings();
        // Marking the document mutated first makes validateLayout lay it out again with the fresh
        // font settings.
        document.mutate();
	layout.validateLayout();
    }

    protected void setZoom(int z) {
	layout.setLayoutZoom(z);
    }
    
    public void suspend() {
        // drop the layout; the document itself stays intact
        if (layout != null) {
            // Only the layout is cleared; resume() rebuilds it through refresh.
            layout.clear();
        }
    }

    public void resume() {
        refresh();
    }

    public void clear(String contentType) {
	synchronized(this) {
	    // The counter is raised under the lock and lowered in finally, so a throwing reset still
	    // leaves it balanced.
	    noLayoutUpdate++;
	}
        try {
            resetDocument(contentType);
        } finally {
            synchronized(this) {
                noLayoutUpdate--;
            }
        }
    }

    private void resetDocument(String contentType) {
        // Re-enables images switched off by stopLoading for the new page.
        imagesEnabled = true;
	FramesetData framesetData = this.framesetData;
	if(framesetData != null) {
	    framesetData.dispose();
	}
	this.framesetData = null;

	layout.clear();
	objectPool.dispose();
	// The old pool is disposed above, so a fresh one is needed for the next page.
	objectPool = new ObjectPool(this);
	document.clear();
        
        if (CSSLayout.forceGC) {
            System.gc();
        }

	String tmp = contentType.toLowerCase();
	if(Debug.trace) Debug.trace("contentType ==" + contentType + " tmp == " + tmp);
	// "html" must appear after position 0; "text/html" gives html mode, "text/xml" does not, and
	// any type containing "unknown" counts as HTML.
	if(tmp.indexOf("html") > 0 || tmp.indexOf("unknown") >= 0) {
	    document.setHtmlMode(true);
	} else {
	    document.setHtmlMode(false);
	}
	
	// For "text/html; charset=UTF-8", "charset" is found at 11, '=' at 18, and charsetEncoding
	// becomes "UTF-8"; without a charset it falls back to encoding.
	charsetEncoding = encoding;
	int i = tmp.indexOf("charset");
	if (i > 0) {
	    int index = contentType.indexOf('=', i);
	    if (index > 0) {
		charsetEncoding = contentType.substring(index + 1).trim();
	    }
	}
	// Unlocked so parseContent can decide afresh from the next loader.
	encodingLocked = false;
        
        updateFontSettings();
        
        // reset the title
        firePropertyChange("title", null, "");
    }

    public void stopImageAnimation() {
	layout.doImageAnimation = false;
    }

    private boolean imagesEnabled = true;

    public void stopLoading() {
	// Stays false until resetDocument sets it again; canLoadImages reports it.
	imagesEnabled = false;
	objectPool.stopImageLoading();
    }

    public void onLowMemory() {
        stopLoading();
    }

    public void addPersistentDOMEventListener(String type, EventListener listener, boolean useCapture) {
        synchronized(this) {
            // The array is replaced as a whole, so a reader holding the old reference keeps a
            // consistent list.
            persistentDomListeners = DNodeListeners.addEventListener(persistentDomListeners, type, useCapture, listener);
        }
    }

    public void removePersistentDOMEventListener(String type, EventListener listener, boolean useCapture) {
        synchronized(this) {
            persistentDomListeners = DNodeListeners.removeEventListener(persistentDomListeners, type, useCapture, listener);
        }
    }

    public DefaultEventHandler getDefaultEventHandler() {
        return defaultEventHandler;
    }

    public void setDefaultEventHandler(DefaultEventHandler handler) {
        // Null is refused here even though dispose sets the field to null.
        if (handler==null) throw new IllegalArgumentException();
        defaultEventHandler = handler;
    }

    public void parse(ContentLoader loader) throws IOException {
	// Recorded before parsing so processFrameset, reached through finalizeParsing, knows whether
	// to load child frames.
	isFromHistory = loader.isFromHistory();
	synchronized(this) {
	    noLayoutUpdate++;
	}
        try {
	    updateCursor(Cursor.WAIT_CURSOR);
            parseContent(loader);
        } finally {
            // The counter is lowered even when parseContent throws; the exception then propagates
            // and the steps below do not run.
            synchronized(this) {
                noLayoutUpdate--;
            }
        }
	// A stop request skips finalizeParsing, so frames, margins, refs and meta refresh are not set
	// up.
	if(!getPilotViewport().isStopRequested()) {
	    finalizeParsing(loader.getLocation());
	}
	updateCursor(Cursor.DEFAULT_CURSOR);
    }
    
    private void updateCursor(final int cursorType) {
        DocPane docPane = getDocPane();
        if (docPane == null) {
            return;
        }
        docPane.setCursor(cursorType);
    }

    
    
    /**
     * Raised and lowered only under the instance lock, so nested clear and parse calls add up and
     * it is zero only when all have finished.
     */
    volatile int noLayoutUpdate;

    private void parseContent(ContentLoader loader) throws IOException {
	DOMBuilder builder = new DOMBuilder(document, this);
	Lex2 lexer = new Lex2(builder);
	// Published so document.write calls made during the parse append to this lexer; the outer
	// finally sets it back to null.
	this.lexer = lexer;

	document.cookieSet = loader.getCookieSet();
	if(document.cookieSet == null) {
	    // Loaders without their own cookie set use the shared one from StormData.
	    document.cookieSet = sdata.getCookieSet();
	}
	try {
	    // A charset in the loader's content type locks the encoding against later header
	    // overrides.
	    String charset = extractCharset(loader.getContentType());
	    if (charset != null) {
		charsetEncoding = charset;
		encodingLocked = true;
	    }
	    
	    // Header indexes start at 1 and the loop ends at the first index whose key or value is
	    // null.
	    for (int i = 1;; i++) {
		String key = loader.getHeaderFieldKey(i);
		String val = loader.getHeaderField(i);
		if (key == null || val == null) break;
		
		// Set-Cookie values go to the document's cookies and are not stored as HTTP properties.
		if (key.equalsIgnoreCase("set-cookie")) {
		    document.setCookie(val);
		} else {
		    // Charset extraction from the HTTP content type header,
		    // enabled by the system property http.useCharset
		    String useCharset = System.getProperty("http.useCharset");
		    // Only with the system property http.useCharset set to "true", and only when no
		    // charset is locked, may a content-type header replace the charset; a later such
		    // header wins.
		    if (useCharset != null && useCharset.equalsIgnoreCase("true")) {
			if (encodingLocked == false && key.equalsIgnoreCase("content-type")) {
			    charset = extractCharset(val);
			    if (charset != null) {
				charsetEncoding = charset;
			    }
			}
		    }
		    // Keys are lowercased so getPageInfo can look them up by lowercase name.
		    document.setHttpProperty("_http_" + key.toLowerCase(), val);
		}
	    }
	    try {
		// Loaders for other protocols may throw here, so any Throwable is swallowed and no referer
		// is stored.
		String val = loader.getRequestProperty("referer");
		if(val != null) {
		    document.setHttpProperty("_http_referer", val);
		}
	    } catch(Throwable ex) {
		// http specific, some other protocol
	    }

	    InputStream in = loader.getInputStream();
	    if(in == null) {
		throw new IOException("Could not connect to: " + loader.getLocation());
	    }

	    String loaderUrl = loader.getLocation();
	    if (loaderUrl != null) {
		firePropertyChange("location", null, loaderUrl);
	    }

	    // Set before parsing and replaced afterwards with whatever encoding the lexer reports,
	    // since it can differ from the one passed in.
	    document.setDefaultCharset(charsetEncoding);
	    lexer.setInputStream(in, charsetEncoding);
	    lexer.setLockedEncoding(encodingLocked);
	    try {
		lexer.parse();
		if (Debug.trace && document == null) {
		  Debug.trace("do_parse: Document is null");
		}
		if(document != null) {
		    document.setDefaultCharset(lexer.getEncoding());
		}
	    } catch(java.lang.OutOfMemoryError e) {
		// Memory exhaustion is turned into an ICEException, other runtime errors into an
		// IOException "Parsing problem"; IOExceptions pass through unchanged.
		throw new ICEException(1, 3, 2);
	    } catch(RuntimeException e) {
		if(Debug.ex) Debug.ex(e);
		if (Debug.trace) Debug.trace("Do not be scared - this exception is caught!");
		// Parsing the document fails
		throw new IOException("Parsing problem");
	    } catch(IOException e) {
		throw e;
	    } finally {
		// The stream is closed on every path, including the rethrown ones.
		in.close();
	    }
	} finally {
	    // Clearing the lexer marks parsing as finished; onLayoutEnd checks for null before
	    // updating scrollbars.
	    this.lexer = null;
	}
    }

    private String extractCharset(String header) {
	// The lowercase copy is used only for finding "charset"; the value is cut from the original
	// header so its case is kept.
	String contenttype = header.toLowerCase();
	String encoding = null;
	int i = contenttype.indexOf("charset");
	if (i != -1) {
	    i = header.indexOf('=', i);
	     // A header ending in '=' yields null; otherwise everything after '=' is taken, so
	     // "text/html; charset=ISO-8859-1" gives "ISO-8859-1".
	     if (i != -1 && i != header.length() - 1) {
		 encoding = header.substring(i + 1).trim();
	     }
	}
	return encoding;
    }

    public void parsingDone() {
        // A frameset has no layout of its own, so the end of rendering and zero outstanding images
        // are announced directly.
        if (document != null && document.isFrameset) {
            firePropertyChange("contentRendering", null, "end");
            firePropertyChange("outstandingImages", null, "0");
        } else if (document != null) {
            layout.refresh(true);
        }
    }

    // sets up frames or the body margins and ref, then handles meta refresh
    private void finalizeParsing(String urlStr) {
	if (Debug.trace && document == null) {
	  Debug.trace("finalize_parsing: Document is null");
	}
	if(document == null) {
	    return;
	}

	// A frameset document is treated like an ordinary page when viewNoframes or loadSingleOnly is
	// set.
	if(document.isFrameset && !viewNoframes && !loadSingleOnly) {
	    processFrameset();
	} else {
	    if(urlStr != null) {
		// For "page.html#sec" the index points past '#' and "sec" becomes the ref to wait for; no
		// '#' gives 0 and a trailing '#' gives the length, and both are skipped.
		int index = urlStr.indexOf('#') + 1;
		if(index > 0 && index < urlStr.length()) {
		    String ref = urlStr.substring(index);
		    layout.setWaitForRef(ref);
		}
	    }
	    // processFrameset sets these properties on child viewports from each frame's attributes,
	    // and they are copied here onto the same attribute indexes of the body.
	    String marginwidth = (String)getViewportProperty("marginwidth");
	    String marginheight = (String)getViewportProperty("marginheight");
	    if(marginwidth != null || marginheight != null) {
		DElement body = document.getDBody();
		if(body != null) {
		    if(marginwidth != null) {
			body.setAttribute(58, marginwidth);
		    }
		    if(marginheight != null) {
			body.setAttribute(57, marginheight);
		    }
		    // Marking the document mutated makes the new margins take effect in the next layout.
		    document.mutate();
		}
	    }
	}
	
        DNode head = document.getHead();
        if(head != null) {
            // Only direct children of head are scanned; every name id 57 child whose attribute 49
            // is "refresh" schedules its own refresh, for framesets too.
            for(DNode n = head.getFirstDChild(); n != null; n = n.next) {
                if(n.getNameId() == 57) {
                    DElement e = (DElement)n;
                    String httpEquiv = e.getAttribute(49);
                    if(httpEquiv != null && httpEquiv.equalsIgnoreCase("refresh")) {
                        String content = e.getAttribute(31);
                        if(content != null) {
                            setupRefresh(content);
                        }
                    }
                }
            }
        }
    }

   
    
    void onLayoutEnd() {
        firePropertyChange("contentRendering", null, "end");
        // Scrollbars are updated only once parsing is over and a body exists, so partial layouts
        // during loading do not resize them.
        if (lexer == null) {
            if (document.getDBody() != null) {
                // update the scrollbars, now that a layout for the whole document is available
		if(layout.docPane != null) {
		    layout.docPane.updateScrollbars(document.isRTL());
		}
            }
        }
    }

    // Called when all images onscreen has been downloaded
    public void onLoadingDone() {
        firePropertyChange("contentRendering", null, "finished");
        objectPool.fireOutstandingImagesEvent();


	DElement body = document.getDBody();
	if(body != null) {
	    // A page with a body gets event type 13 at it; a frameset page has framesetData send its
	    // onload instead.
	    document.processEvent(document.createDOMEvent(13, body));
	} else {
	    FramesetData framesetData = this.framesetData;
	    if(framesetData != null) {
		framesetData.sendFramesetOnload();
	    }
	}
    }
    
    
    
    

    boolean canLoadImages() {
	return imagesEnabled;
    }

    
   
    void updateFrameset(DElement frameset) {
        // Without a frameset element or framesetData nothing is updated.
        if (frameset == null) return;
        FramesetData framesetData = this.framesetData;
        if (framesetData == null) return;
	String colsStr = frameset.getAttribute(28);
	String rowsStr = frameset.getAttribute(92);
	int[] list1;
	int[] mode1;
	// A missing attribute becomes one entry of value 100 with type 1, the same default
	// processFrameset uses.
	if(colsStr != null) {
	    CoordsList c = new CoordsList(colsStr);
	    list1 = c.getListOfValues();
	    mode1 = c.getListOfTypes();
	} else {
	    list1 = new int[] { 100 };
	    mode1 = new int[] { 1 };
	}
	int[] list2;
	int[] mode2;
	if(rowsStr != null) {
	    CoordsList c = new CoordsList(rowsStr);
	    list2 = c.getListOfValues();
	    mode2 = c.getListOfTypes();
	} else {
	    list2 = new int[] { 100 };
	    mode2 = new int[] { 1 };
	}
        framesetData.updateFramesetInfo(frameset, list1, mode1, list2, mode2);
    }

    protected void processFrameset() {
	NodeList list = document.getElementsByTagName("frameset");

	// A document without frameset elements is left as it is.
	if(list.getLength() == 0) {
	    return;
	}
	
	// The old frame data is disposed before the new one is built, so old child viewports go away
	// first.
	FramesetData oldFramesetData = this.framesetData;
	if(oldFramesetData != null) {
	    oldFramesetData.dispose();
	}

	FramesetData framesetData = new FramesetData(this);
	StormBase storm = getStorm();

	Vector framesData = new Vector();
	Vector children = new Vector();

	// Depth-first walk from the first frameset in document order, descending only into name id 34
	// elements and climbing back through parents until it returns to this root.
	DNode rootNode = (DNode)list.item(0);
	DNode node = rootNode;
	DElement e;
	boolean firstFrame = true;
	do {
	    e = (DElement)node;
	    if(e.tagId == 34) {
		// When attribute 123 is present, an OnresizeListener is added to the viewport container.
		if(e.getAttribute(123) != null) {
		    OnresizeListener listener = new OnresizeListener(e, document);
		    getViewportContainer().addComponentListener(listener);
		}
		String colsStr = e.getAttribute(28);
		String rowsStr = e.getAttribute(92);
		int[] list1;
		int[] list2;
                int[] mode1;
                int[] mode2;
		if(colsStr != null) {
		    CoordsList c = new CoordsList(colsStr);
		    list1 = c.getListOfValues();
                    mode1 = c.getListOfTypes();
		} else {
		    // One entry of value 100 with type 1 stands for a missing attribute.
		    list1 = new int[1];
                    mode1 = new int[1];
		    list1[0] = 100;
                    mode1[0] = 1;
		}
		if(rowsStr != null) {
		    CoordsList d = new CoordsList(rowsStr);
		    list2 = d.getListOfValues();
                    mode2 = d.getListOfTypes();
		} else  {
		    list2 = new int[1];
                    mode2 = new int[1];
		    list2[0] = 100;
                    mode2[0] = 1;
		}

		FramesDivider comp = null;
		// The first element handled, the root, gets no divider; every nested one gets a divider
		// component.
		if(firstFrame) {
		    firstFrame = false;
		} else {
		    Component realComp = layout.docPane.createFramesDividerComponent();
		    comp = new FramesDivider(realComp);
		    String noresize = e.getAttribute(65);
		    // Mouse listeners make a divider draggable only when noresize is absent or "false".
		    if(realComp != null && (noresize == null || noresize.equalsIgnoreCase("false"))) {
			realComp.addMouseListener(comp);
			realComp.addMouseMotionListener(comp);
		    }
		    // Divider border settings come from the parent element's attributes 43 and 13.
		    DElement mommy = e.getDParent();
		    String frameBorder = mommy.getAttribute(43);
		    if(frameBorder != null) {
			comp.setProperty("frameborder", frameBorder);
		    }
		    String border = mommy.getAttribute(13);
		    if(border != null) {
			comp.setProperty("border", border);
		    }
		}
		framesetData.beginFrameset(e, list1, mode1, list2, mode2, comp);
	    } else if(e.tagId == 33) {
		String ref = e.getAttribute(102);
		String name = e.getAttribute(63);
		// A missing ref becomes "" so the load step below skips it; a non-empty one is resolved
		// against the document.
		if(ref == null) {
		    ref = "";
		}
		if(ref.length() > 0) {
		    ref = document.resolveUrl(ref);
		}
		if(name != null) {
		    int len = name.length();
		    // An empty name is turned into null so the child viewport is created unnamed.
		    if(len == 0) {
			name = null;
		    }
		}
		Viewport child = new Viewport(getStorm(), name);
                child.setFrameArrayMember();
                Component realComp = layout.docPane.createFramesDividerComponent();
		FramesDivider comp = new FramesDivider(realComp);
		// Only children accepted by framesetData are recorded, and children and framesData are
		// appended together so index i in each refers to the same frame.
		if(framesetData.addFramesetChild(child, comp)) {
		    children.addElement(child);
		    framesData.addElement(ref);
		    String scrolling = e.getAttribute(97);
		    if(scrolling != null) {
			child.setProperty("scrolling", scrolling);
		    }
		    String marginwidth = e.getAttribute(58);
		    if(marginwidth != null) {
			child.setProperty("marginwidth", marginwidth);
		    }
		    String marginheight = e.getAttribute(57);
		    if(marginheight != null) {
			child.setProperty("marginheight", marginheight);
		    }
		    DElement mommy = e.getDParent();
		    String frameBorder = mommy.getAttribute(43);
		    if(frameBorder != null) {
			comp.setProperty("frameborder", frameBorder);
		    }
		    String border = mommy.getAttribute(13);
		    if(border != null) {
			comp.setProperty("border", border);
		    }
		    String noresize = e.getAttribute(65);
		    if(realComp != null && (noresize == null || noresize.equalsIgnoreCase("false"))) {
			realComp.addMouseListener(comp);
			realComp.addMouseMotionListener(comp);
		    }
		}
            }
	    // Descending only into name id 34 elements means frame contents are never walked.
	    if(e.tagId == 34 && node.getFirstDChild() != null) {
		node = node.getFirstDChild();
		continue;
	    }
	    // Each name id 34 parent passed while climbing closes one frameset, pairing with
	    // beginFrameset; reaching the root closes it too.
	    while((node != rootNode) && (node.next == null)) {
		node = node.parent;
		if(node.getNameId() == 34) {
		    framesetData.endFrameset();
		}
	    }
	    if(node != rootNode) {
		node = node.next;
	    }
	} while(node != rootNode);
	
	Viewport viewport = getPilotViewport();
        // The pilot's own component is removed before the child viewports are added to the same
        // container.
        viewport.removePilotComponent();
	
	int i;
	int cnt = children.size();
	for(i = 0 ; i != cnt ; i++) {
	    Viewport child = (Viewport)children.elementAt(i);
	    child.setContainer(viewport.getContainer());
	    viewport.addChild(child);
	}
	
	// Assigned before any child starts loading, so updateFrameset and onLoadingDone see the new
	// frame data.
	this.framesetData = framesetData;
	cnt = children.size();
	for(i = 0 ; i != cnt ; i++) {
	    Viewport child = (Viewport)children.elementAt(i);
	    String src = (String)framesData.elementAt(i);
	    // Every child is cleared, even those whose source is empty or that come from history.
	    storm.clearViewportContent("text/html", child);
	    // history contents are not reloaded here
	    if(src.length() != 0 && !isFromHistory) {
	        ContentLoader content = getUrlMaster().createLoader(src);
	        content.setReferer(document.getBaseUrl());
	        if (isLoadedSynchronously) {
	            storm.renderViewportContentFully(content, child);
	        }
	        else {
                    storm.renderViewportContent(content, child);
                }
	    }
	}
	if (isFromHistory) {
	    // nothing is loaded, so announce the children instead
	    firePropertyChange("viewport", null, "childrenReady");
	}
    }

    protected boolean allowedToRunHandler(DOMEvent evt, DNode target) {
        switch (evt.getTypeId()) {
            case 19:
                // A type 19 event runs a form element's handler only when that element is the
                // event's own target; the case falls through to true otherwise.
                if (target instanceof DFormElement) {
                    if (evt.getTarget() != target) {
                        return false;
                    }
                }
                // go on
            default:
                return true;
        }
    }

    protected DynamicObject getScriptHandlerThis(DNode target, DOMEvent evt) {
        DynamicObject scope;
        // Elements with tag id 13 or 34 get a null this for event types 13 and 14, the types
        // onLoadingDone and beforeUnload dispatch; every other case uses the target.
        if (target.tagId==13 || target.tagId==34) {
            if (evt.typeId==13 || evt.typeId==14) {
                scope = null;
            } else {
                scope = target;
            }
        } else {
            scope = target;
        }
        return scope;
    }

    protected void evalScriptHandlerListeners(DNode target, DOMEvent evt, Object handler) {
	if (handler != null && allowedToRunHandler(evt, target)) {
	    boolean res = evalEventHandler("ECMAScript", handler, evt, getScriptHandlerThis(target, evt));
	    // For types 5 and 7 the handler result is inverted, so returning true prevents the default
	    // action; for other types returning false does.
	    if (evt.typeId==5 || evt.typeId==7) {
		res = !res;
	    }
	    if (!res) {
		evt.preventDefault();
	    }
	}
    }

    public static void addColorDefinition(String name, Color value) {
        CSSUtil.addColorDefinition(name, value);
    }

    public static DStyleSheet getUserStyleSheet(StormBase storm) {
	StormData sdata = StormData.get(storm);
        return CSSManager.getUserStyle(sdata);
    }
    
   
    
    // Bridge implementation
    
    protected Object script_createOption(Object[] args) {
	// Both arguments are optional; a null argument becomes "" and extra arguments are ignored, so
	// new Option() gives an empty option.
	DOptionElement elem = (DOptionElement)document.createElement(63);
       
        if (args.length>=1) {
            Object arg = args[0];
            String text = (arg==null) ? "" : arg.toString();
            elem.setText(text);
            if (args.length>=2) {
                arg = args[1];
                String value = (arg==null) ? "" : arg.toString();
                elem.setValue(value);
            }
        }
       
        return elem;
    }

   

    protected Object script_createActiveXObject(String progId) {
        // Only the exact, case-sensitive id "Msxml2.DOMDocument" yields a new document, created
        // with false where init passes true; any other id gives null.
        if ("Msxml2.DOMDocument".equals(progId)) {
            if (Debug.trace) Debug.trace("WindowObj.script_ActiveXObject 2");
            return document.getDom().createDDocument(this, false);
        } else {
            return null;
        }
    }

    protected Object script_getDOMImplementation() {
        return document.getDom();
    }


   
    
    public final DynamicObject getDocumentObject() {
       return this.getDDocument();
    }

    
    // frames utility:

    public void updateFrameList() {
       getView().updateFrameList();
    }

   
    
    // -------------------------------------------------------------------------------------------
    // maps the window-level body handler names to body attribute indexes, -1 if none
    private int getScriptPropertyIndex(String name) {
	String key;
	int res;
	// Picks a candidate by length and one character, then confirms with a full comparison;
	// "onload" gives 78 - 1 = 77, while "onclick" fails the check against "onfocus" and gives -1.
	int len = name.length();
	if (len==6) {
	    final char sig = name.charAt(2);
	    if (sig=='b') {
	        res = 70; // onblur
	        key = "onblur";
	    } else if (sig=='l') {
	        res = 78; // onload
	        key = "onload";
            } else {
	        key = null;
                res = 0;
	    }
	} else if (len==7) {
	    res = 74; // onfocus
	    key = "onfocus";
	} else if (len==8) {
	    res = 87; // onunload
	    key = "onunload";
	} else {
	    key = null;
            res = 0;
	}
	if (key!=name && (key==null || !key.equals(name))) {
	    res = 0;
	}
	return res-1;
    }

    /**
     * Holds handlers by body attribute index until moveToBodyTmpBodyEventHandlers copies them onto
     * the body.
     */
    HashArray tmpBodyEventHandlers;

    // body handlers set before the body exists are kept here

    private void putTmpBodyHandler(int idx, Object val) {
        if (tmpBodyEventHandlers==null) tmpBodyEventHandlers = new HashArray();
        tmpBodyEventHandlers.put(idx, val);
    }

    private Object getTmpBodyHandler(int idx) {
        HashArray tmpMap = tmpBodyEventHandlers;
        return tmpMap!=null ? tmpMap.get(idx) : null;
    }

    void moveToBodyTmpBodyEventHandlers() {
        HashArray tmpMap = tmpBodyEventHandlers;
        // The field is cleared first; when the body is still missing, the held handlers are
        // dropped.
        tmpBodyEventHandlers = null;
        if (tmpMap!=null) {
            DNode body = document.getDBody();
            if (body!=null) {
                HashArray.Iterator scan = tmpMap.newIterator();
                for (scan.start(); !scan.done(); scan.next()) {
                    HashArray.Entry e = scan.entry();
                    body.setDAttr(e.index(), e.value, false);
                }
            }
        }
    }
    
    
     public Object getDynamicValueOnWindow(DynamicObject This, String key, DynEnv env) {
        int kind = getWindowKind(key);
        // Negative kinds are window methods and come back wrapped; positive kinds are special
        // properties; kind 0 tries body handler names and then the superclass.
        if (kind<0) {
            // wrap local method
            return env.wrapMethod(This, key);
        } else if (kind>0) {
            return getWindowSpecialValue(kind, env);
        } else {
            int bpidx = getScriptPropertyIndex(key);
            if (bpidx>=0) {
                DNode body = document.getDBody();
                if (body!=null) {
                    return body.getSlot(key, env);
                } else {
                    // Before the body exists the value comes from the temporary map, so a handler
                    // assigned early reads back.
                    return getTmpBodyHandler(bpidx);
                }
            } else {
                return super.getDynamicValueOnWindow(This, key, env);
            }
        }
    }
    
    
    public int setDynamicValueOnWindow(DynamicObject This, String key, Object value, DynEnv env) {
        int kind = getWindowKind(key);
        if (kind<0) {
            // Method names are not assigned; the code 2 is returned without storing anything.
            return 2;
        } else if (kind>0) {
            return setWindowSpecialValue(kind, value, env);
        } else {
            int bpidx = getScriptPropertyIndex(key);
            if (bpidx>=0) {
                DNode body = document.getDBody();
                if (body!=null) {
                    body.setDAttr(bpidx, value, false);
                } else {
                    // Without a body the handler is held until the body exists; either way the
                    // result is 1.
                    putTmpBodyHandler(bpidx, value);
                }
                return 1;
            } else {
                return super.setDynamicValueOnWindow(This, key, value, env);
            }
        }
    }

    
    public Object execDynamicMethodOnWindow(DynamicObject This, String name, Object[] args, DynEnv env) {
        int kind = getWindowKind(name);
        // Only negative kinds are handled here; every other name goes to the superclass.
        if (kind<0) {
            return execWindowSpecialMethod(kind, args, env);
        } else {
            return super.execDynamicMethodOnWindow(This, name, args, env);
        }
    }

    private Object getWindowSpecialValue(int kind, DynEnv env) {
        switch(kind) {
            case 1:
                return script_getDOMImplementation();
            case 2:
                return document.currentEvent;
            default:
                return null;
        }
    }

    private int setWindowSpecialValue(int kind, Object value, DynEnv env) {
        return 1;
    }

    private Object execWindowSpecialMethod(int kind, Object[] args, DynEnv env) {
        // -2 builds an option, -1 an ActiveX object named by the first argument as a string, and
        // any other kind returns void.
        if (kind==-2) {
            return script_createOption(args);
        } else if (kind==-1) {
            return script_createActiveXObject(env.toStr(args, 0));
        } else {
            return env.wrapVoid();
        }
    }

    // negative: methods, positive: properties, 0: not special
    private static int getWindowKind(String key) {
        int res;
        String parrot;
        // The length picks one candidate name and the comparison below confirms it; "window" has
        // length 6 but fails against "Option" and gives 0, while "pageXOffset" has 'X' at index 4
        // and gives 3.
        switch (key.length()) {
             case 6:
                parrot = "Option";
                res = -2;
                break;
             case 5:
                parrot = "event";
                res = 2;
                break;
             case 17:
                parrot = "DOMImplementation";
                res = 1;
                break;
             case 13:
                parrot = "ActiveXObject";
                res = -1;
                break;
             case 11: {
                final char sig = key.charAt(4);
                if(sig=='X') {
                    parrot = "pageXOffset";
                    res = 3;
                } else if(sig=='Y') {
                    parrot = "pageYOffset";
                    res = 4;
                } else {
                    parrot = null;
                    res = 0;
                }
                break;
             }
             default:
                 parrot = null;
                 res = 0;
        }
        if (parrot!=key && (parrot==null || !parrot.equals(key))) {
            res = 0;
        }
        return res;
    }

    // --------------------------------------------------------------------------------------------------
    public Object getSnapshot() {
        // get the document
        DDocument doc = (DDocument)getDocument();
        if (doc==null) {
          return null;
        }

        // Text and hidden inputs and textareas are stored by name, checkboxes as a Boolean by
        // name, radios under name_value and select options under name_index; a shared name keeps
        // the last value stored.
        HashArray inputNames = new HashArray(Defs.NO_SYNCHRONIZATION);
        Snapshot snapshot;
        NodeList inputElements = doc.getElementsByTagName("input");
        if (inputElements!=null) {
            for (int i = 0; i < inputElements.getLength(); i++) {
                DInputElement ie = (DInputElement)inputElements.item(i);
                String name = ie.getName();
                String type = ie.getType();
                if (name!=null && type!=null) {
                    // put the text value in the info array
                    if (type.equals("text") || type.equals("hidden")) {
                        inputNames.put(name, ie.getValue());
                    }
                    // put a check box value
                    else if (type.equals("checkbox")) {
                        boolean val = ie.getChecked();
                        inputNames.put(name, new Boolean(val));
                    }
                    // put the radio button value(checked true/false)
                    else if (type.equals("radio") && ie.getAttribute("value") != null) {
                        boolean val = ie.getChecked();
                        inputNames.put(name + "_" + ie.getAttribute("value"), new Boolean(val));
                    }
                }
            }
        }

        // get textarea elements
        inputElements = doc.getElementsByTagName("textarea");
        if (inputElements != null) {
            for (int i = 0; i < inputElements.getLength(); i++) {
                // for all these elements
                DTextAreaElement te = (DTextAreaElement)inputElements.item(i);
                String name = te.getName();
                if (name != null) {
                   // put the text value in the info array
                   String val = te.getValue();
                   if (val != null) {
                      inputNames.put(name, val);
                   }
                }
            }
        }

        // get the <select> elements
        inputElements = doc.getElementsByTagName("select");
        if (inputElements != null) {
            for (int i = 0; i < inputElements.getLength(); i++) {
                // for each select element
                DSelectElement se = (DSelectElement)inputElements.item(i);
                String name = se.getName();
                if (name != null) {
                   for (int j = 0; j < se.getLength(); j++) {
                     DOptionElement oe = (DOptionElement)se.item(j);
                     // A select "color" with three options stores color_0, color_1 and color_2.
                     inputNames.put(name + "_" + j, new Boolean(oe.getSelected()));
                   }
                }
            }
        }

        // Sealed after filling, before being handed out.
        inputNames.sealObject();
        snapshot = new Snapshot();
        snapshot.inputNames = inputNames;
        snapshot.scrollX = getDocPane().getScrollX();
        snapshot.scrollY = getDocPane().getScrollY();
       
        return snapshot;
    }

    public void applySnapshot(Object snapshotObj) {
        DDocument doc = (DDocument)getDocument();
        Snapshot snapshot = (Snapshot)snapshotObj;
        HashArray inputNames = snapshot.inputNames;
        // A missing document or map leaves the page untouched; fields with no stored entry keep
        // their current values.
        if (doc == null || inputNames == null) return;

        // rebuild the form values:
        NodeList inputElements = doc.getElementsByTagName("input");
        for (int i = 0; i < inputElements.getLength(); i++) {
            DInputElement ie = (DInputElement)inputElements.item(i);
            String name = ie.getName();
            String type = ie.getType();
            if (name!=null && type!=null) {
                // if there is a value for this name, set it
                if (type.equals("text") || type.equals("hidden")) {
                    String val = (String)inputNames.get(name);
                    if (val!=null) {
                        ie.setValue(val);
                    }
                }
                // set the check box value
                else if (type.equals("checkbox")) {
                    Boolean val = (Boolean)inputNames.get(name);
                    if (val!=null) {
                        ie.setChecked(val);
                    }
                }
                // set the radio button value
                else if (type.equals("radio") && ie.getAttribute("value") != null) {
                    Boolean val = (Boolean)inputNames.get(name + "_" + ie.getAttribute("value"));
                    if (val!=null) {
                        ie.setChecked(val);
                    }
                }
            }
        }

        // get textarea elements
        inputElements = doc.getElementsByTagName("textarea");
        for (int i = 0; i < inputElements.getLength(); i++) {
            // for all these elements
            DTextAreaElement te = (DTextAreaElement)inputElements.item(i);
            String name = te.getName();
            if (name != null) {
               // restore the text value
               String val = (String)inputNames.get(name);
               if (val != null) {
                  te.setValue(val);
               }
            }
        }

        // get the <select> elements
        inputElements = doc.getElementsByTagName("select");
        for (int i = 0; i < inputElements.getLength(); i++) {
            // for each select element
            DSelectElement se = (DSelectElement)inputElements.item(i);
            String name = se.getName();
            if (name != null) {
               for (int j = 0; j < se.getLength(); j++) {
                 DOptionElement oe = (DOptionElement)se.item(j);
                 Boolean val = (Boolean)inputNames.get(name + "_" + j);
                 if (val!=null) {
                     oe.setSelected(val);
                 }
               }
            }
        }

        // The scroll position is preset on the layout rather than applied to the pane.
        layout.setPresetScrollPosition(snapshot.scrollX, snapshot.scrollY);
    }

    static boolean prepareImage(final Image image, final ImageObserver observer) {
	final Toolkit toolkit = Toolkit.getDefaultToolkit();
	Object res = SecurityKit.doPrivileged(
	    new BoxedCode() {
		public Object run() {
		    // Width and height of -1 ask for the image at its own size; the call runs in a
		    // privileged block and yields true only when the image is already fully prepared.
		    return (toolkit.prepareImage(image, -1, -1, observer)? Boolean.TRUE : Boolean.FALSE);
		}
	    });
	return (Boolean.TRUE == res);
    }

    // parses a meta refresh content value: "timeout; url=..."
    void setupRefresh(String content) {
        int start = 0;
        int length = content.length();
        // maxLen is the end of the trimmed content; the delay ends at the first ';', or at the
        // first ',' when there is none.
        int i = CharKit.trimStart(content, start, length);
        int maxLen = CharKit.trimEnd(content, i, length);
        int timeoutEnd = content.indexOf(';', i);
        if (timeoutEnd<0) {
            timeoutEnd = content.indexOf(',', i);
        }
        int timeout = -1;
        if (timeoutEnd>=0) {
            timeout = CSSUtil.parseInt(content, i, timeoutEnd, -1);
            // if error, timeout stays -1
            i = CharKit.trimStart(content, timeoutEnd + 1, maxLen);
        }
        // "5; url=next.html" gives timeout 5, and i moves past "url=" to the start of "next.html".
        if (content.regionMatches(true, i, "url=", 0, 4)) {
            i += 4;
            i = CharKit.trimStart(content, i, maxLen);
     }
     if (i!=maxLen) {
         char sig = content.charAt(i);
         // A quoted URL ends at the matching quote; without one the quote is skipped and the URL
         // runs to maxLen.
         if (sig=='\'' || sig=='"') {
          i++;
          int v = content.indexOf(sig, i);
          if (v>=0) {
              maxLen = v;
          }
        }
     }
        // Content without a separator is parsed whole as the delay: "10" gives 10 and moves i to
        // the end, so the page reloads its base URL.
        if (timeout<0) {
            timeout = CSSUtil.parseInt(content, i, maxLen, -1);
            if (timeout>=0) {
               i = maxLen;
            }
     }
     final String url;
     if (i==maxLen) {
          url = document.getBaseUrl();
     } else {
          url = document.resolveUrl(content.substring(i, maxLen));
     }
     if (url==null) {
          return;
     }
     final int finalTimeoutMsec;
     if (timeout>=0) {
          // Seconds become milliseconds; an unparsable delay means 0, so the refresh is posted
          // without waiting.
          finalTimeoutMsec = timeout*1000;
     } else {
          finalTimeoutMsec = 0;
     }
        RefreshItem delayer = new RefreshItem(document, url, finalTimeoutMsec);
        delayer.postToEventThread(finalTimeoutMsec);
    }

    void startDownload(final String url, final Object callback, final Scripter scripter) {
        // The current document id lets do_download drop the result when the viewport has moved to
        // another document meanwhile.
        final int id = getPilotViewport().getDocumentId();
        Thread th = new ThePilotDownloadThread(this, url, callback, scripter, id);
        // Daemon, so a pending download does not keep the JVM running.
        th.setDaemon(true);
        th.start();
    }

    void do_download(final String theUrl, final Object callback, final Scripter scripter, int id) {
        // The id is compared before opening, after opening and after reading, so a page change at
        // any point stops the download without a callback.
        if (id!=getPilotViewport().getDocumentId()) {
            return;
        }
        final String resolved = document.resolveUrl(theUrl);
        final String url;
        try {
            Reader in = document.openUrlReader(resolved);
            try {
                if (id!=getPilotViewport().getDocumentId()) {
                    return;
                }
                // url holds the whole text read from the resource, not an address.
                url = IOKit.readAllStr(in, 4096);
            } finally {
                in.close();
            }
        } catch(IOException e) {
            // Read errors are only logged and no callback is made.
            if(Debug.ex) Debug.ex(e);
            return;
        }

        if (id!=getPilotViewport().getDocumentId()) {
            return;
        }
        new DocAction(document, id)
        {

            protected void doit(DDocument doc) {
                Object[] args = new Object[] { url };
                // The text is passed to the script callback as its single argument on the event
                // thread.
                scripter.evalCallback(ThePilot.this.getPilotViewport(), callback, args);
            }
        }.postToEventThread(0L);
    }
    
   
    
    private static class Snapshot {
        // bookmarked document:
        HashArray inputNames;
        /**
         * Scroll offsets read from the doc pane when the snapshot was taken.
         */
        int scrollX;
        int scrollY;
    }
    
}
