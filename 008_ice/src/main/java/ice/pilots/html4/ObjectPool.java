/*
 * Keeps, for one pilot, the images and painters that layout attaches to document elements, and
 * creates new ones when asked. Layout must call beginCreating, then createEmbeddedObjectPainter
 * for each element that needs a painter, then endCreating. Painters from the previous round move
 * into the new table when they are reused, and endCreating disposes the rest. Images come from the
 * pilot's shared image cache and are indexed both by URL and by image. As their image observer,
 * this pool counts images still loading and reports each change as an "outstandingImages" property
 * change.
 */
package ice.pilots.html4;

import ice.debug.Debug;
import ice.storm.ContentLoader;

import java.awt.Container;
import java.awt.Image;
import java.awt.image.ImageObserver;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

/**
 * This object is in fact the PILOT's OBJECT pool. There is
 * one of these instances in each ThePilot instance. It contains
 * the objects (images, painters, child viewports, AWT
 * components, etc.) that are shared by ThePilot
 * during the CSS layout process.
 */
 
class ObjectPool implements ImageObserver
{
private ThePilot pilot;
/**
 * Together with urlsByImage this forms a two-way index over the same pairs; loadImage fills both
 * tables at once, and dispose returns every image in it to the image cache.
 */
private Hashtable imagesByUrl = new Hashtable();
/**
 * Used only to put the image's URL into the property event when observation of that image stops.
 */
private Hashtable urlsByImage = new Hashtable();
/**
 * Painters of the current creation round, keyed by element; null results are never stored, so
 * creation is retried on the next call for that element.
 */
private Hashtable painters = new Hashtable(); // by elements
/**
 * Raised once for each newly fetched image that is not yet ready, and lowered when imageUpdate
 * stops observing an image.
 */
private int outstandingImageCount = 0;
/**
 * Null until beginCreating runs; createEmbeddedObjectPainter and endCreating dereference it, so
 * they must not be called before beginCreating.
 */
private Hashtable previousPainters = null;

ObjectPool(ThePilot pilot)
{
    this.pilot = pilot;
}

void dispose()
{
    // Every pooled image is handed back to the shared cache before the tables are cleared.
    for (Enumeration e = imagesByUrl.elements(); e.hasMoreElements();) {
	Image img = (Image)e.nextElement();
	pilot.sdata.imageCache.release(img);
    }
    imagesByUrl.clear();
 
    urlsByImage.clear();

    // Only painters of the current round are disposed here; anything still in previousPainters is
    // left untouched.
    Enumeration e = painters.elements();
    while (e.hasMoreElements())
    {
       ((ObjectPainter)e.nextElement()).dispose();
    }
    painters.clear();
    // The false argument is passed through to the cache unchanged; its meaning lies in the image
    // cache.
    pilot.sdata.imageCache.flushImages(false);
}

void stopImageLoading()
{
    // Loading stops in the cache, but the images and the outstanding count stay in the pool.
    for (Enumeration e = imagesByUrl.elements(); e.hasMoreElements();) {
	Image img = (Image)e.nextElement();
	pilot.sdata.imageCache.stopLoading(img);
    }
}

private void fireOutstandingImages(String oldValue)
{
    // The new value is the count as a string, but the old value is not a count: it is null from
    // fireOutstandingImagesEvent and an image URL from imageUpdate.
    pilot.firePropertyChange("outstandingImages", oldValue,
			    ""+outstandingImageCount);
}

void fireOutstandingImagesEvent()
{
    fireOutstandingImages(null);
}

void beginCreating()
{
    // The old table is kept rather than cleared so that createEmbeddedObjectPainter can take
    // painters over from it during this round.
    previousPainters = painters;
    painters = new Hashtable();
}

void endCreating()
{
    // Whatever was not reused during the round is disposed, because it no longer belongs to any
    // laid-out element.
    Enumeration e = previousPainters.elements();
    while (e.hasMoreElements())
    {
       ((ObjectPainter)e.nextElement()).dispose();
    }
    previousPainters.clear();
}

/**
 * Returns the ObjectPainter for the node specified as the parameter,
 * if it exists. This can be null.
 */
ObjectPainter getNodePainter(DNode node)
{
    return (ObjectPainter)painters.get(node);
}

ObjectPainter createEmbeddedObjectPainter(DElement elem, CSSBox box)
{
    // Lookup order: the previous round's table first, then the current one, and only then a new
    // painter.
    ObjectPainter embedder = null;
    // Painters created for the same element in the previous
    // creation round are reused, so an embedded viewport keeps
    // its state when the page is laid out again.
    if ((embedder = (ObjectPainter)
               previousPainters.get(elem)) != null)
    {
        if (embedder instanceof Container)
        {
            ((Container)embedder).invalidate();
            // Layout may have been done for the old size.
        }
        // Moving the painter to the current table keeps endCreating from disposing it.
        previousPainters.remove(elem);
        painters.put(elem, embedder);
        return embedder;
    }
    else if ((embedder = (ObjectPainter)painters.get(elem)) != null)
    {
        return embedder;
    }
    else
    {
    	if (elem.isFormControl())
    	{
    		// A form control with this tag id and type "image" becomes an image painter; any other
    		// form control is built by the document pane.
    		if (elem.tagId == 47
    			&& "image".equalsIgnoreCase(elem.getAttribute("type")))
    		{
    		    String src = elem.getAttribute(102);
                if (src != null)
                {
                    // If loadImage returns null, for example because image loading is off, no
                    // painter is stored, so a later call tries again.
                    Image image = loadImage(elem.doc.resolveUrl(src));
                    if (image != null)
                    {
                    	embedder = new ImageObjectPainter(image);
                    }
                }
    		}
    		else
    		{
    			embedder = pilot.getCSSLayout().docPane.createFormControl(elem);
    		}
    	}
    	else if (elem.tagId == 93)
    	{
            embedder = new MarqueeObjectPainter(elem.doc);
    	}
        else if (elem.tagId == 46)
        {
            String src = elem.getAttribute(102);
            if (src == null)
            {
                // No source: a painter without an image.
                embedder = new ImageObjectPainter(null);
            }
            else
            {
                Image image = loadImage(elem.doc.resolveUrl(src));
                if (image != null)
                {
                    embedder = new ImageObjectPainter(image);
                }
            }
        }
        else if (elem.tagId == 45)
        {
            // This branch casts the element to DIFrameElement below; the holder's default size is
            // set only when both attributes are present and both parse to non-negative lengths.
            EmbeddedObject viewHolder = new EmbeddedObject(pilot.getStorm(), elem);
            viewHolder.setFrameArrayMember();

            String width = elem.getAttribute(119);
            String height = elem.getAttribute(45);
            if (width != null && height != null)
            {
                int wnum = CSSUtil.parseLength(width);
                int hnum = CSSUtil.parseLength(height);
                if (wnum >= 0 && hnum >= 0)
                {
                    viewHolder.setDefaultSize(wnum, hnum);
                }
            }

            embedder = viewHolder;

            // The pilot's isFromHistory flag arrives as noCache, so a page restored from history
            // does not start new content loading here.
            setupIFrame((DIFrameElement) elem, viewHolder, pilot.isFromHistory);
        }
        else if (elem.tagId == 5)
        {
        	// An applet element that is not yet loaded gets no painter and nothing is cached, so
        	// the call is repeated on the next request.
        	if (!((DAppletElement)elem).isLoaded())
        	{
        		return null;
        	}
            Hashtable params = getElementParams(elem);
            String location = (String) params.get("code");
            if (location == null)
            {
                if (Debug.trace)
                {
                    Debug.trace("No applet code: elem="+elem);
                }
                return null;
            }
            
            // Code is the name of the main applet package and
            // class: take that name as the location of the class.
            location = location.replace('/', '.');
            int len = location.length();
            if (".class".regionMatches(true,0, location, len-6, 6))
            {
                location = location.substring(0, len-6);
            }
            else if (".java".regionMatches(true,0, location, len-5, 5))
            {
                location = location.substring(0, len-5);
            }
     
            String type = "application/java";
    
            if (!pilot.getStorm().isMimeTypeEnabled(type))
            {
                return null;
            }
            // The type is fixed here, so createContentPainter never sees both location and type
            // null from this branch.
            embedder = createContentPainter(elem, type, location, params);
       }
       else if (elem.tagId == 60)
       {
           Hashtable params = getElementParams(elem);
           String location = (String) params.get("data");
           String type = (String) params.get("type");
           String classid = (String) params.get("classid");
           // When classid is present, type and location are replaced only if one of the cases
           // below matches; otherwise the data and type values from params are kept.
           if (classid != null)
           {
           	   // classid overrides type.
               if (classid.startsWith("clsid:"))
               {
                    // Example: "clsid:ABC" becomes "ABC", so the comparisons below work with or
                    // without the prefix.
                    classid = classid.substring(6);
               }
               if (classid.equals("D27CDB6E-AE6D-11cf-96B8-444553540000"))
               {
                    type = "application/x-shockwave-flash";
                    location = (String) params.get("movie");
               }
               else if (classid.equals("8AD9C840-044E-11D1-B3E9-00805F499D93")
                        || (classid.startsWith("CAFEEFAC")
                            && classid.endsWith("ABCDEFFEDCBA")))
               {
                    type = "application/java";
                    location = (String) params.get("code");
               }
               else if (classid.startsWith("java:"))
                    
               {
                    // e.g. classid="java:Animator.class"
                    location = classid.substring(5);
                    type = "application/java";
               }
               else
               {
        	       String codetype = (String) params.get("codetype");
                   if (codetype != null
                       && codetype.equals("application/java"))
                   {
                       // The whole classid string becomes the location here; no prefix is removed.
                       location = classid;
                       type = "application/java";
                   }
               }
           }
           else if (type != null
                   && type.equals("application/x-weblet"))
           {
               // The weblet code source is weblet_codebase, or the
               // document base when that is missing.
               location = (String) params.get("weblet_codebase");
               if (location == null)
               {
                   location = (String) params.get("docbase");
                   if (location == null)
                   {
                       if (Debug.trace)
                       {
                           Debug.trace("Bad weblet tag: elem="+elem);
                       }
                       return null;
                   }
               }
               addWebletParams(elem, params);
           }
            
           if (location == null && type == null)
           {
                if (Debug.trace)
                {
                    Debug.trace("NO location and type: elem="+elem);
                }
                return null;
           }
           // DOM extension types pass even when they are not listed as enabled, since they are
           // handled by createExtensionPainter and not by a content loader.
           if (type != null
               && !pilot.getStorm().isMimeTypeEnabled(type)
               && !type.equals("application/x-ice-dom-extension"))
           {
                return null;
           }
           if (type != null && type.startsWith("image/"))
           {
                if (location == null)
                {
                    if (Debug.trace)
                    {
                        Debug.trace("NO image location: elem="+elem);
                    }
                    return null;
                }
                Image image = loadImage(elem.doc.resolveUrl(location));
                if (image != null)
                {
                    embedder = new ImageObjectPainter(image);
                }
           }
           else if (type != null && type.equals("application/x-ice-dom-extension"))
           {
                // createExtensionPainter returns null, so these elements never get a painter
                // stored in the pool.
                embedder = createExtensionPainter(elem, params);
           }
           else
           {
                embedder = createContentPainter(elem, type, location, params);
           }
       }
       else if (box != null && box instanceof ScrollBox)
       {
	        embedder = pilot.getCSSLayout().docPane.createScroller();
       }
       if (embedder != null)
       {
           painters.put(elem, embedder);
       }
       return embedder;
    }
}

void loadIFrame(DIFrameElement iframe, EmbeddedObject target)
{
    setupIFrame(iframe, target, false);
}

/**
 * When noCache is true, the target still receives its properties and is registered as the view
 * holder, but no content is rendered or cleared.
 */
private void setupIFrame(DIFrameElement iframe, EmbeddedObject target, boolean noCache)
{
    String location = null;
    
    // An empty src is treated like a missing one.
    String src = iframe.getAttribute(102);
    // Example: src="" leaves location null, so the frame is cleared to an empty viewport instead
    // of being loaded.
    if (src != null && src.length() > 0)
    {
        location = iframe.doc.resolveUrl(src);
    }
    
    String scrolling = iframe.getAttribute(97);
    if (scrolling != null)
    {
         target.setProperty("scrolling", scrolling);
    }
    
    String marginwidth = iframe.getAttribute(58);
    // Unlike createContentPainter, which sets margins only when they are given, frames always get
    // both margins, with "0" as the default.
    if (marginwidth == null)
    {
         marginwidth = "0";
    }
    target.setProperty("marginwidth", marginwidth);

    String marginheight = iframe.getAttribute(57);
    if (marginheight == null)
    {
         marginheight = "0";
    }
    target.setProperty("marginheight", marginheight);
    
    String encoding = pilot.getEncoding();
    if (encoding != null)
    {
        target.setProperty("encoding", encoding);
    }
        
    // The frame is registered as holder before any load starts, so the element already knows its
    // viewport when content arrives.
    iframe.setAsEmbeddedViewHolder(target);
    String type = iframe.getAttribute(111);
    if (location != null)
    {
        // Attributes plus the values of child param elements
        // are passed to the loader.
        Hashtable params = iframe.getAttributesAsHashtable();                
        for (DNode child = iframe.getFirstDChild(); child != null; child = child.next)
        {
            if (child.getNameId() == 65)
            {
                DElement param = (DElement) child;
                String attrName = param.getAttribute(63);
                String attrValue = param.getAttribute(114);
                if (attrName != null && attrValue != null)
                {
                    // Param names are lowercased and put after the attributes, so a param child
                    // overrides an attribute with the same name.
                    params.put(attrName.toLowerCase(), attrValue);
                }
            }
        }
        
        ContentLoader cLoad = new ContentLoader(location, type);
        cLoad.setParams(params);
        cLoad.setIframe(true);
        if (!noCache)
        {
            pilot.getStorm().renderViewportContent(cLoad, target);
        }
    }
    else
    {
        // The type attribute defaults to "text/html" only for the empty viewport; a frame with a
        // location passes a null type on to the loader.
        if (type == null)
        {
            type = "text/html";
        }
        
        if (!noCache)
        {
            pilot.getStorm().clearViewportContent(type, target);
        }
    }
}

Image loadImage(String url)
{
    // Guess the mime type from the extension.
    String mime = "image/jpeg";
    // Example: "a.GIF" lowercases to "a.gif" and is checked as image/gif; any other ending, such
    // as ".png", is checked as image/jpeg.
    String smallUrl = url.toLowerCase();
    if (smallUrl.endsWith(".gif"))
    {
        mime = "image/gif";
    }
    if (!pilot.getStorm().isMimeTypeEnabled(mime)
	    || !pilot.canLoadImages())
    {
         return null;
    }
        
    Image image = (Image) imagesByUrl.get(url);
    if (image == null)
    {
        image = pilot.sdata.imageCache.getImage(url);
        if (image != null)
        {
            imagesByUrl.put(url, image);
            urlsByImage.put(image, url);
            
            // checkImage with -1 sizes asks for the image's state at its natural size; any of
            // these four flags means nothing more will arrive for this image.
            boolean ready = ((pilot.sdata.imageCache.getAwtToolkit().checkImage(
                                   image, -1, -1, this))
					    & (ImageObserver.FRAMEBITS
					           | ImageObserver.ALLBITS
					           | ImageObserver.ERROR
					           | ImageObserver.ABORT)) != 0;
            if (!ready)
            {
                outstandingImageCount++;
                fireOutstandingImagesEvent();
                // Only images counted as outstanding are prepared with this pool as observer, so
                // imageUpdate lowers the count for them.
                ThePilot.prepareImage(image, this);
            }
        }
    }
    else
    {
        // An image already in the pool is prepared again without an observer, so the count does
        // not change.
        ThePilot.prepareImage(image, null);
    }
    return image;
}

/**
 * Stops observing once the image has a complete frame, is done, failed
 * or image loading is no longer allowed.
 */
public boolean imageUpdate(java.awt.Image img, int flags,
				                int x, int y, int w, int h)
{
    boolean stop = ((flags & (ImageObserver.FRAMEBITS
                           | ImageObserver.ALLBITS
                           | ImageObserver.ERROR
                           | ImageObserver.ABORT)) != 0);
   
    if (!stop)
    {
        // Copying the field to a local makes the null check and the following call refer to the
        // same value.
        ThePilot btmp = pilot;
        if (btmp != null)
        {
            if (!btmp.canLoadImages())
            {
                stop = true;
            }
        }
        else
        {
            stop = true;
        }
    }
    if (stop)
    {
        // FRAMEBITS alone also ends observation, so an animated image counts as loaded after its
        // first complete frame.
        if ((flags & ImageObserver.FRAMEBITS) != 0)
        {
             // A frame of a multi-frame (animated) image is complete.
             pilot.sdata.imageCache.checkForAnimatedImagesBug();
        }
        outstandingImageCount--;
        fireOutstandingImages((String) urlsByImage.get(img));
        // Returning false tells AWT to send no more updates for this image.
        return false;
    }
    return true;
}

/**
 * Creates an embedded viewport for the element and starts loading
 * its content.
 */
private ObjectPainter createContentPainter(DElement elem,
    String type, String uri, Hashtable params)
{
    // Both null is an internal error reported through Debug.bug; the method still goes on and
    // loads the document base with a null type.
    if (uri == null && type == null)
    {
    	Debug.bug();
    }
    
    EmbeddedObject target = new EmbeddedObject(pilot.getStorm(), elem);
    
    // Each property is copied only when present in params, so the embedded viewport falls back to
    // its own defaults otherwise.
    String scrolling = (String) params.get("scrolling");
    if (scrolling != null)
    {
         target.setProperty("scrolling", scrolling);
    }
    
    String marginwidth = (String) params.get("marginwidth");
    if (marginwidth != null)
    {
         target.setProperty("marginwidth", marginwidth);
    }
    String marginheight = (String) params.get("marginheight");
    if (marginheight != null)
    {
         target.setProperty("marginheight", marginheight);
    }
    
    String encoding = pilot.getEncoding();
    if (encoding != null)
    {
        target.setProperty("encoding", encoding);
    }
            
    String name = (String) params.get("name");
    if (name != null)
    {
        target.setProperty("name", name);
    }

    String eheight = (String) params.get("height");
    if (eheight != null)
    {
        target.setProperty("height", eheight);
    }
    String ewidth = (String) params.get("width");
    if (ewidth != null)
    {
        target.setProperty("width", ewidth);
    }
                        
    // The default size is set only when both parsed lengths are non-negative, as in the frame
    // case.
    String sheight = (String) params.get("height");
    String swidth = (String) params.get("width");
    if (sheight != null && swidth != null)
    {
        int wnum = CSSUtil.parseLength(swidth);
        int hnum = CSSUtil.parseLength(sheight);
        if (wnum >= 0 && hnum >= 0)
        {
            target.setDefaultSize(wnum, hnum);
        }
    }

    elem.setAsEmbeddedViewHolder(target);
    
    // Without a location the document base is used.
    String baseUrl;
    if (uri == null)
    {
        baseUrl = elem.doc.getBaseUrl();
    }
    else
    {
        baseUrl = elem.doc.resolveUrl(uri);
    }
    
    // The referer is always the document base, even when the content itself resolves elsewhere.
    ContentLoader cLoad = new ContentLoader(baseUrl, type);
    cLoad.setReferer(elem.doc.getBaseUrl());
    cLoad.setParams(params);
    pilot.getStorm().renderViewportContent(cLoad, target);
    
    return target;
}

private ObjectPainter createExtensionPainter(DElement elem, Hashtable params)
{
    // DOM extensions get no painter.
    return null;
}

private Hashtable getElementParams(DElement elem)
{
    // A null attribute table is replaced by an empty one, so callers can always read from and add
    // to the result.
    Hashtable params = elem.getAttributesAsHashtable();
    if (params == null) params = new Hashtable();
    for (DNode child = elem.getFirstDChild(); child != null; child = child.next)
    {
        if (child.getNameId() == 65)
        {
            DElement param = (DElement) child;
            String attrName = param.getAttribute(63);
            String attrValue = param.getAttribute(114);
            if (attrName != null && attrValue != null)
            {
                // Names are lowercased, so lookups such as "code" and "data" match params written
                // in any case.
                params.put(attrName.toLowerCase(), attrValue);
            }
        }
    }
    String docbase = elem.doc.getBaseUrl();
    if (docbase != null)
    {
        // The document base is put last, so it overrides any attribute or param also named
        // docbase.
        params.put("docbase", docbase);
    }
    return params;
}

private void addWebletParams(DElement elem, Hashtable params)
{
    {
        // Hashtable is synchronized, so these can be passed
        // between threads.
        params.put("ownerDocument", elem.getOwnerDocument());
        // These entries are not strings, so params can hold more than text once this method has
        // run.
        params.put("objectElement", elem);
        params.put("creatorViewportId", pilot.getViewportId());
    }
    {
        // The param children of the element, with their names
        // as written, in a separate table.
        Properties elParams = new Properties();
        for (DNode child = elem.getFirstDChild(); child != null; child = child.next)
        {
            if (child.getNameId() == 65)
            {
                DElement param = (DElement) child;
                String attrName = param.getAttribute(63);
                String attrValue = param.getAttribute(114);
                if (attrName != null && attrValue != null)
                {
                    // Unlike getElementParams, names keep their original case here, and this table
                    // holds only param children, not attributes.
                    elParams.put(attrName, attrValue);
                }
            }
        }
        params.put("elementProperties", elParams);
    }
}

}
