/*
 * Paints an AWT Image inside an ObjectBox and also serves as that image's ImageObserver, so image
 * loading drives invalidation, reflow and repaint of the box. setImage, also reached through
 * attribute changes, installs a new image and resets the cached sizes and flags. imageUpdate then
 * invalidates the box when dimensions arrive, marks the image broken on error, fires a load event
 * and repaints when loading completes, and repaints animation frames. draw paints a placeholder
 * cross when there is no image or it broke; otherwise it scales to the box size given by
 * setPainterSize, drawing the last completed image under a still-loading one.
 */
package ice.pilots.html4;

import ice.util.Defs;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.ImageObserver;

class ImageObjectPainter implements ObjectPainter, ImageObserver{   
    private ObjectBox box;
    /**
     * pendingImage holds the last image known to be fully prepared or showing frames. When it
     * differs from image, draw paints it underneath so the old picture stays visible while the new
     * one loads.
     */
    private Image image, pendingImage;
    private int prefWidth = -1;
    private int prefHeight = -1;
    private boolean broken = false;
    private boolean ready = false;


    /**
     * These stay -1 until setPainterSize is called. drawScaled treats negative values as "draw at
     * natural size".
     */
    private int boxWidth = -1, boxHeight = -1;

    ImageObjectPainter (Image _img) {
        image = _img; 
    } 
    /**
     * prepareImage returning true means the image is already fully prepared, so it becomes the
     * pending image at once. Otherwise the previous pendingImage is kept for draw until
     * imageUpdate reports progress.
     */
    void setImage (Image _image){
        image = _image;
        prefWidth = -1;
        prefHeight = -1;
        broken = false;
        ready = false;
        if (ThePilot.prepareImage(image, this)){
            pendingImage = image;
        }
        if(box!=null){
        	box.invalidate();
        	if (reflowOnImages){
        	    box.reqReflow();
        	}
        	box.reqRepaint();
        } 
    }
    public void dispose() {
    }
    public void setBox(ObjectBox _box) {
        box = _box;
    }

    public ObjectBox getBox(){
        return box;
    }
    public void setPainterSize(int _w, int _h) {
        boxWidth	= _w;
        boxHeight	= _h;
    }
    public int getPrefWidth(){
        // The observer query returns -1 until the size is known. Until then the placeholder size
        // NOTFOUND_WIDTH (10) is reported, and the first non-negative answer is cached.
        if (image!=null && prefWidth<0) {
            prefWidth = image.getWidth(this);
        }
        return prefWidth<0 ?  NOTFOUND_WIDTH : prefWidth;
    }
    public int getPrefHeight(){
        if (image!=null && prefHeight<0){
            prefHeight = image.getHeight(this);
        }
        return prefHeight<0 ?   NOTFOUND_HEIGHT : prefHeight;
    }

    public void setForeground(Color _fg) {
	// should do nothing
    }
    
    public void setBackground(Color _img) {
	// should do nothing
    }
    
    public void setBorderVisible(boolean _v) {
    }
    
    public void setFontHints(CSSAttribs _attr) {
	// should do nothing
    }
    
    public void draw(Graphics _g) {
        if (image==null || broken){
            _g.setColor(Color.white);
            _g.fillRect(0, 0, NOTFOUND_WIDTH-1, NOTFOUND_HEIGHT-1);
            if (boxWidth>0 && boxHeight>0) {
                _g.setColor( Color.gray );
                _g.draw3DRect( 0, 0, boxWidth-1, boxHeight-1, false);
            }
            _g.setColor( Color.red );
            _g.drawLine( 2, 2, NOTFOUND_WIDTH-3, NOTFOUND_HEIGHT-3);
            _g.drawLine( 2, NOTFOUND_HEIGHT-3, NOTFOUND_WIDTH-3, 2);
        } else {
            // Nothing is painted until at least one natural dimension has been cached, and nothing
            // is painted into a zero-sized box.
            if (prefWidth<0 && prefHeight<0) return;
            if (boxWidth==0 || boxHeight==0) return;
            if (pendingImage!=null && pendingImage!=image){
                drawScaled(_g, pendingImage, null, prefWidth, prefHeight, boxWidth, boxHeight);
            }
            drawScaled(_g, image, this, prefWidth, prefHeight, boxWidth, boxHeight);
        }
    }

    private static void drawScaled(Graphics _g, Image _img, ImageObserver _imgObs,
                                    int _prefWidth, int _prefHeight, int _boxWidth, int _boxHeight){
        // Example: natural 100x50 in a 200x100 box is stretched to 200x100. With the box size
        // unset (-1) or equal to the natural size, it is drawn unscaled.
        if (_boxWidth>=0 && _boxHeight>=0 &&
            (_boxWidth!=_prefWidth || _boxHeight!=_prefHeight) ){

            _g.drawImage(_img, 0, 0, _boxWidth, _boxHeight, _imgObs);

        } else {
            _g.drawImage(_img, 0, 0, _imgObs);
        }
    }
    static final int NOTFOUND_WIDTH = 10;
    static final int NOTFOUND_HEIGHT = 10;

    /**
     * Read once when the class loads; reflow on image changes is on unless the system property is
     * true.
     */
    private static boolean reflowOnImages = !Defs.sysPropertyBoolean("ice.pilots.html4.doNotReflowOnImages", false);
    public boolean imageUpdate(Image _img, int _infoflag, int _x, int _y, int _width, int _height)
    {
    	try{
	        CSSBox myBox = this.box;
	        // Updates for an image that is no longer current, or arrive before a box is set, are
	        // not acted on. Returning true keeps the observer registered only until that image
	        // finishes, errors or aborts.
	        if (_img!=image || myBox==null) {
	            return (_infoflag & (ImageObserver.FRAMEBITS|ImageObserver.ALLBITS
	                    |ImageObserver.ERROR|ImageObserver.ABORT))==0;
	        }
	        if ((_infoflag & (ImageObserver.ABORT|ImageObserver.ERROR))!=0 ){ // the image is broken
	            broken = true; 
	            return false;
	        }
	        // The first width or height report while the sizes are not cached and loading is
	        // unfinished invalidates the box, so layout picks up the real size.
	        if ((_infoflag & (ImageObserver.HEIGHT|ImageObserver.WIDTH))!=0
	                && (prefWidth<0 || prefHeight<0) &&!ready
	                ){
	            myBox.invalidate();
	            if (reflowOnImages){
	                myBox.reqReflow();
	            }
	        }
	        if ( (_infoflag & ImageObserver.ALLBITS)!=0) {
	            // image complete: fire the load event on the element
	            DNode node = myBox.getDomNode(); 
	            if (node!=null ){
	                node.doc.processEvent(13, node);
	            }
	            ready = true;
	            myBox.reqRepaint();
	            pendingImage = image;
	            return false;
	        }
	        // Each animation frame pauses the reporting thread for 50 ms before marking the image
	        // ready. The box is repainted only when its layout exists and enables image animation.
	        // Returning true keeps frames coming.
	        if ( (_infoflag & ImageObserver.FRAMEBITS)!=0 ){
	            try {
	                Thread.sleep(50L);
	            } catch (Exception e) {}
	            ready = true;
	            pendingImage = image;
	            if (myBox==null) return false;
	            if (myBox.cssLayout==null) return false;
	            if (myBox.cssLayout.doImageAnimation) {
	                myBox.reqRepaint();
	            }
	        }
	        return true;
    	}catch(Exception e){
    		return false;
    	}
    }
    
    public void onElementAttrChange(DElement elem, DAttr attr) {
        int nameId = attr.nameId;
        // A change to attribute 102, 119 or 45 (src, width, height) reloads the image from src
        // resolved against the document.
        if (nameId == 102 ||
            nameId == 119 ||
            nameId == 45) {
            ObjectPool objectPool = elem.getPilot().objectPool;
            String src = elem.getAttribute(102);
            if(src != null){
	            Image image = objectPool.loadImage
	                (elem.doc.resolveUrl(src));

	            // A failed load (null) keeps the current image and its state untouched.
	            if(image != null) setImage(image);
            }
        }
    }    
}
