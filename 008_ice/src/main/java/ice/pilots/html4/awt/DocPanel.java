/*
 * Displays a scrolled HTML document in an AWT panel with double buffering: paint renders the
 * document into an offscreen image at the current scroll offset and copies the clipped area to the
 * screen. Scrolling has two phases: scroll records a pending offset in nsx/nsy, hides the embedded
 * child components and repaints, and paint moves the pending offset into sx/sy. When only one axis
 * changed, paint reuses pixels already on screen. showChildren repositions child components once
 * scrolling has been idle for the view's repaint timeout. doLayout lays out the document, drops a
 * stale offscreen image and sizes the scrollbars, while the mouse handlers provide drag-scrolling,
 * selection with auto-scroll, and multi-click selection.
 */
package ice.pilots.html4.awt;

import ice.debug.Debug;
import ice.pilots.html4.ComponentFactory;
import ice.pilots.html4.Html4DocumentAccess;
import ice.pilots.html4.ObjectBox;
import ice.util.Defs;
import ice.util.JVMCapabilities;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Scrollbar;

class DocPanel extends Panel implements ice.util.awt.AWTEventListenerCallback
{

  private DocView view;
  
  int sx = 0, sy = 0;         // offset of image
  int nsx = 0, nsy = 0;       // future offset of image

  private Image offscreenImage;
  boolean reflow_req;
  private boolean trueFlag;
  /**
   * Set while child components are hidden for scrolling. hideChildren and showChildren each do
   * nothing when the flag already has the state they would set.
   */
  private boolean childrenHidden; 

  /**
   * scrollHeight is the auto-scroll step in pixels, scrollTimeout the minimum milliseconds between
   * auto-scroll steps, and lastMouseY the y of the latest drag event.
   */
  private int scrollHeight, scrollTimeout, lastMouseY;
  /**
   * -1 means no scroll drag is in progress, so the first drag event only records the start point.
   */
  private int dragStartX = -1, dragStartY = -1;
  /**
   * selectStartX of -1 means no selection drag is active, which also stops pending ScrollTimer
   * repeats.
   */
  private int selectStartX = -1, selectStartY = -1;
  /**
   * Button codes as read by matchesButton: 0 for the primary button and 1 for the third button. A
   * negative code never matches.
   */
  private int selectButton = 0;
  private int scrollButton = 1;
  private boolean reclaimFocus = false;

  /**
   * Time of the last scroll. showChildren waits until the view's repaint timeout has passed since
   * then, and autoScroll uses it for throttling.
   */
  private long lastScrollTime = 0L;
  private boolean docContainsFixedBoxes; 
  /**
   * When set, the next paint redraws the whole clip instead of copying screen pixels. paint clears
   * it again at its end.
   */
  boolean preventOptimisedPaintOnce = false;

  DocPanel( DocView dv ) 
  {
    super();
    offscreenImage = null;

    childrenHidden = false;
    enableEvents( java.awt.AWTEvent.FOCUS_EVENT_MASK
                  + java.awt.AWTEvent.KEY_EVENT_MASK 
                  + java.awt.AWTEvent.MOUSE_EVENT_MASK 
                  + java.awt.AWTEvent.MOUSE_MOTION_EVENT_MASK
                  );
    setLayout( null );
    view = dv;
    scrollHeight = Defs.sysPropertyInt( "ice.pilots.html4.scrollHeight", 14 );
    scrollTimeout = Defs.sysPropertyInt( "ice.pilots.html4.scrollTimeout", 100 );
    reclaimFocus = Defs.sysPropertyBoolean( "ice.pilots.html4.awt.reclaimFocus" );
    String sb = Defs.sysProperty( "ice.pilots.html4.selectButton" );
    // With text selection disabled, the property value is replaced by none before it is parsed.
    if( ! view.enableTextSelection ) sb = "none"; 
    selectButton = ComponentFactory.parseButton( sb, selectButton );
    scrollButton = ComponentFactory.parseButton( Defs.sysProperty( "ice.pilots.html4.scrollButton" ), scrollButton );
    // The listener class is loaded only on 1.x runtimes with a minor version of 4 or more.
    if (JVMCapabilities.getMajorVersion() == 1 && JVMCapabilities.getMinorVersion() >= 4)
      installEventListener();
  }

  private void installEventListener()
  {
    try
    {
      // The listener is loaded by name and built through its first constructor with this panel as
      // argument. Any failure is only traced, and events still arrive through enableEvents.
      Class.forName("ice.util.awt.jdk12.AWTEventListener").getConstructors()[0].newInstance(this);
      if (Debug.trace) Debug.trace("Custom AWTEventListener constructed.");
    }
    catch (Throwable exc) // Can throw ClassNotFound, IllegalAccess and some reflection ones ..
    {
      if (Debug.trace) Debug.trace("Problem constructing custom AWTEventListener.");
      if (Debug.ex) Debug.ex(exc);
    }
  }

  public boolean isFocusTraversable() { return true; }
  
  public java.awt.Component add( java.awt.Component c )
  { 
    // Added components start hidden, and showChildren later places them and passes their
    // visibility through Movable.syncDom.
    c.setVisible( false );

    if( (JVMCapabilities.getMajorVersion() == 1) && (JVMCapabilities.getMinorVersion() == 1) )
      return super.add( c );

    if (c instanceof FormInputText || c instanceof FormTextArea) {
      try {
        // input methods are switched off while the component is added
        java.lang.reflect.Method method = c.getClass().getMethod("enableInputMethods", new Class[] {boolean.class}); 
        Object[] args = new Object[] {Boolean.TRUE};
        // Input methods are switched back on right after the add. enableInputMethods is looked up
        // by reflection on the component's class.
        method.invoke(c, new Object[] {Boolean.FALSE});
        super.add(c);
        method.invoke(c, args);
      } catch (Exception _ex) {
            _ex.printStackTrace();
      }
    }
    else
      super.add (c);
    return c;
  }
    
  public void removeNotify()
  {
    // The image is released together with the native peer and recreated lazily by the next paint.
    if( offscreenImage != null ) {
      offscreenImage.flush();
      offscreenImage = null;
    }
    super.removeNotify();
  }
  
  private void hideChildren()
  {
    synchronized( getTreeLock() ) {
      if( childrenHidden ) return;
      childrenHidden = true;
      int compCount = getComponentCount();
      try {
        Component comp;
        for(int i = 0; i < compCount; i++ ) {
          comp = getComponent( i );
          if( comp.isVisible() ) {
            comp.setVisible( false );
          }
        }
      } catch( ArrayIndexOutOfBoundsException e ) {
        // ignored
      }
    }
  }
    
  void showChildren()
  {
    // Called repeatedly after scrolls. It does nothing until the repaint timeout has elapsed since
    // the last scroll, so children are not moved on every scroll step.
    if( (System.currentTimeMillis() - lastScrollTime) < view.repaintTimeout ) return;
    synchronized( getTreeLock() ) {
      if( ! childrenHidden ) return;
      childrenHidden = false;
      int compCount = getComponentCount();
      try {
        Component comp;
        for(int i = 0; i < compCount; i++ ) {
          comp = getComponent( i );
          if( comp instanceof Movable ) {
            Movable movable = (Movable)comp;
            ObjectBox box = movable.getBox();
            if( box != null ) {
              final Point p = new Point( 0, 0 );
              box.findAbsolutePosition( p );
              // Absolute document position minus the scroll offset gives panel coordinates: a box
              // at y 500 with sy 300 is placed at y 200.
              movable.syncDom( p.x - sx, p.y - sy, box.checkIfVisible() );
            }
          }
        }
      } catch( ArrayIndexOutOfBoundsException e ) {
        // ignored
      }
    }
    // With reclaimFocus set, focus goes back through the document's focus manager, or to this
    // panel when that request fails.
    if( reclaimFocus ) {
      if( ! view.getPilot().getView().getFocusManager().requestFocus() ) requestFocus();
    }
    // paint clears this flag before painting and forces a showChildren pass afterwards only while
    // it is still clear.
    docContainsFixedBoxes = true;
  }
  
  
  public void doLayout() 
  {
    if( view.isPilotDisposed() ) return;

    Dimension d = getSize();
    int viewWidth = d.width;
    int viewHeight = d.height;

    // A size change invalidates the offscreen buffer, and paint creates a new one at the new size.
    if( offscreenImage != null ) {
      if( (offscreenImage.getWidth( null ) != viewWidth) 
          || (offscreenImage.getHeight( null ) != viewHeight) ) {
        offscreenImage.flush();
        offscreenImage = null;
      }
    }

    // Layout failures are only traced, so the scrollbars and children below are still updated.
    try {
      view.docLayout( viewWidth, viewHeight );
    } catch( Exception e ) {
      if( Debug.ex ) Debug.ex( e );
      if( Debug.trace ) Debug.trace( "Layout exception: " + e );
    }
    
    Scrollbar vbar = view.vbar;
    Scrollbar hbar = view.hbar;
    if( (vbar != null) && isVisible() ) {
      boolean revalidate = false;
      int si = vbar.getValue();
      int height = view.getDocHeight();
      int vsz = viewHeight;
      // The visible amount is capped at the document height, and a value that would scroll past
      // the end is pulled back. For example, document height 1000, view 400 and value 800 give 800
      // + 400 > 1000, so the value and both y offsets become 600.
      if( vsz > height ) vsz = height;
      int scrollPos = si + vsz;
      if( scrollPos > height ) {
        scrollPos = height - vsz;
        si = scrollPos;
        sy = nsy = scrollPos;
      }
      vbar.setValues( si, vsz, 0, height );
      vbar.setBlockIncrement( vsz );
      vbar.setUnitIncrement( 20 );

      int hsi = hbar.getValue();
      int width = view.getDocWidth();
      int hsz = viewWidth;
      if( hsz > width ) hsz = width;
      scrollPos = hsi + hsz;
      if( scrollPos > width ) {
        scrollPos = width - hsz;
        hsi = scrollPos;
        sx = nsx = scrollPos;
      }
      hbar.setValues( hsi, hsz, 0, width );
      hbar.setBlockIncrement( hsz );
      hbar.setUnitIncrement( 20 );

      // A scrollbar is hidden when the whole document fits, except while validateTreeNesting is
      // above 1. It is shown again once the document no longer fits.
      if( height <= vsz ) {
        if( vbar.isVisible() && (!(view.validateTreeNesting > 1)) ) {
          vbar.setVisible( false );
          revalidate = true;
        }
      } else {
        if( ! vbar.isVisible() ) {
          vbar.setVisible( true );
          revalidate = true;
        }
      }

      if( width <= hsz ) {
        if( hbar.isVisible() && (!(view.validateTreeNesting > 1)) ) {
          hbar.setVisible( false );
          revalidate = true;
        }
      } else {
        if( ! hbar.isVisible() ) {
          hbar.setVisible( true );
          revalidate = true;
        }
      }

      // Changing scrollbar visibility changes the space left for this panel. The pane panel is
      // revalidated and the rest of this pass is skipped.
      if( revalidate ) {
        view._panePanel.validateTree();
        return;
      }
    }

    view.docPostLayout();
    
    // Layout commits any pending offset directly.
    sx = nsx;
    sy = nsy;

    // The flag and timestamp are reset so that showChildren cannot return early and resyncs every
    // child after the layout.
    childrenHidden = true; // hack
    lastScrollTime = 0L;
    showChildren();
  } // end of doLayout()

  void scroll( int sx, int sy )
  {
    // Only the pending offset is recorded here, and paint later moves it into sx and sy. Children
    // stay hidden while content moves, and a deferred showChildren is posted through the view.
    boolean ok = view.canScroll( sx, sy );
    if( ok ) {
      nsx = sx;
      nsy = sy;
      hideChildren();
      repaint();
      lastScrollTime = System.currentTimeMillis();
      view.postShowChildren( this );
    }
  }
  
  public void setBounds( int x, int y, int width, int height ) 
  {
    // Negative sizes are traced and clamped to zero.
    if( (width < 0) || (height < 0) ) {
      if( Debug.trace ) Debug.trace( "Error: negative dimension: w=" + width + " h=" + height );
      if( width < 0 ) width = 0;
      if( height < 0 ) height = 0;
    }
    super.setBounds( x, y, width, height );
  }
  
  /**
   * Skips the default background clear, because paint covers the clip from the offscreen image.
   */
  public void update( Graphics g ) 
  { 
    paint( g ); 
  }
  
  public void paint( Graphics g ) 
  {
    if( view.isPilotDisposed() ) return;

    // Painting does nothing when the view has auto repaint switched off.
    if( ! view.doesAutoRepaint() ) return;
    if( g == null ) return;

    Rectangle clip = g.getClipBounds();
    Dimension d = getSize();
    // nothing to do when the clip lies outside the panel
    if( clip != null ) {
      if( (clip.x >= d.width) || (clip.y >= d.height) ) return;
      if( (clip.x + clip.width < 0) || (clip.y + clip.height < 0) ) 
        return;
    }

    // The offscreen image is created lazily at the panel size. If creation throws, this paint is
    // skipped.
    if( offscreenImage == null ) {
      try {
        offscreenImage = createImage( d.width, d.height );
      } catch( Exception e ) {
        return;
      }
    }
    Graphics og = offscreenImage.getGraphics();
    // Without a graphics context the image is discarded, so the next paint tries again.
    if( og == null ) {
      if( offscreenImage != null ) offscreenImage.flush();
      offscreenImage = null;
      return;
    }

    // copy from screen
    if( (! preventOptimisedPaintOnce) && (! view.docContainsFixedBoxes()) && ((nsx == sx) || (nsy == sy)) ) {
      // Screen pixels are reused only when all of these hold: the clip covers the full panel, the
      // view has no fixed boxes, it is not blocked once, and at most one axis changed. A vertical
      // change is handled before a horizontal one.
      if( (clip == null) || ((clip.width == d.width) && (clip.height == d.height)) ) {
        if( nsy < sy ) {
          // When the shift is at least the panel height, nothing is copied and the whole clip is
          // repainted.
          if( sy - nsy < d.height ) {
            // bottom-up copy
            g.copyArea( 0, 0, d.width, d.height - (sy - nsy), 
                        0, sy - nsy );
            g.setClip( 0, 0, d.width, sy - nsy );
          }
        } else if( nsy > sy ) {
          // Example: sy 100, nsy 140, height 400. Rows 40 to 399 move up by 40, and only the
          // 40-pixel strip at y 360 is left to repaint.
          if( nsy - sy < d.height ) {
            // top-down copy
            g.copyArea( 0, nsy - sy, d.width, d.height - (nsy - sy), 
                        0, sy - nsy );
            g.setClip( 0, d.height - (nsy - sy), d.width, nsy - sy );
          }
        } else {
          if( nsx < sx ) {
            if( sx - nsx < d.width ) {
              // right-left copy
              g.copyArea( 0, 0, d.width - (sx - nsx), d.height, 
                          sx - nsx, 0 );
              g.setClip( 0, 0, sx - nsx, d.height );
            }
          } else if( nsx > sx ) {
            if( nsx - sx < d.width ) {
              // left-right copy
              g.copyArea( nsx - sx, 0, d.width - (nsx - sx), d.height, 
                          sx - nsx, 0 );
              g.setClip( d.width - (nsx - sx), 0, nsx - sx, d.height );
            }
          }
        }
        // The clip now covers only the exposed strip, so only that strip is painted offscreen and
        // drawn.
        clip = g.getClipBounds();

        sy = nsy;
        sx = nsx;
      }
    } else {
      // Any other paint takes the pending offset and repaints the clip in full.
      sy = nsy;
      sx = nsx;
    }
    
    if( clip == null ) {
      g.setClip( 0, 0, d.width, d.height );
      clip = g.getClipBounds();
    }

    // sets clip of offscreen image
    og.setClip( clip );

    // Paint rectangle into offscreen graphics
    docContainsFixedBoxes = false;
    paintDocument( og, clip );
  
    if( ! docContainsFixedBoxes ) {
      childrenHidden = true; // hack
      showChildren();
    }

    
    // and release it
    og.dispose();
    if( offscreenImage != null ) {
      // Only the clipped rectangle is copied from the offscreen image to the screen.
      g.drawImage( offscreenImage, clip.x, clip.y, clip.x + clip.width, clip.y + clip.height, clip.x, clip.y, clip.x + clip.width, clip.y + clip.height, null );
    }
    preventOptimisedPaintOnce = false;
  }

  private void paintDocument( Graphics g, Rectangle clip )
  {
    // Scrolled content is drawn in document coordinates, so the clip is shifted by the offset to
    // cover the same panel area. Fixed content is drawn after translating back, in panel
    // coordinates and under the same clip.
    g.translate( -sx, -sy );
    g.setClip( clip.x + sx, clip.y + sy, clip.width, clip.height );
    view.docPaint( g );
    g.translate( sx, sy );
    view.docPaintFixed( g );
  }
  
  private boolean matchesButton( int button, java.awt.event.InputEvent me )
  {
    if( button < 0 ) return false;
    int m = me.getModifiers();
    // Code 0 also matches an event with no modifiers at all.
    if( (button == 0) && ((m == 0) || ((m & java.awt.event.InputEvent.BUTTON1_MASK) != 0)) )
      return true;
    if( (button == 1) && ((m & java.awt.event.InputEvent.BUTTON3_MASK) != 0) )
      return true;
    return false;
  }
  
  private void handleMouseDragged( java.awt.event.MouseEvent me )
  {
    lastMouseY = me.getY();
    if( matchesButton( scrollButton, me ) ) {
      // Scroll dragging follows the dominant axis only and moves content with the pointer. For
      // example, start (100, 100) and pointer (110, 70) give dX -10 and dY 30, so dX is dropped
      // and the view scrolls down by 30.
      if( dragStartX >= 0 ) {
        int dX = dragStartX - me.getX();
        int dY = dragStartY - me.getY();
        if( Math.abs( dX ) > Math.abs( dY ) ) {
          dY = 0;
        } else {
          dX = 0;
        }
        view.setScrollPosition( sx + dX, sy + dY );
      } 
      dragStartX = me.getX();
      dragStartY = me.getY();
    } else if( matchesButton( selectButton, me ) ) {
      if( selectStartX >= 0 ) {
        int scrollDelta = 0;
        // While selecting, a pointer below the bottom or above the top of the panel auto-scrolls
        // by scrollHeight.
        if( me.getY() > getSize().height ) {
          scrollDelta = scrollHeight;
        } else if( me.getY() < 0 ) {
          scrollDelta = -scrollHeight;
        }
        autoScroll( scrollDelta, me.getX(), me.getY() );
      } else {
        selectStartX = me.getX();
        selectStartY = me.getY();
      }
    }
  }
  
  private void autoScroll( int scrollDelta, int x, int y )
  {
    if( scrollDelta != 0 ) {
      long mt = System.currentTimeMillis();
      // Steps are throttled to one per scrollTimeout and stop at either end of the vertical
      // scrollbar.
      if( mt - lastScrollTime > scrollTimeout ) {
        int max = view.vbar.getMaximum();
        int amt = view.vbar.getVisibleAmount();
        int pos = view.vbar.getValue();
        if( (scrollDelta > 0) && (pos + amt == max) ) return;
        if( (scrollDelta < 0) && (pos == 0) ) return;
        view.setScrollPosition( sx, sy + scrollDelta );
        lastScrollTime = mt;
        // The anchor moves opposite to the scroll so it stays on the same document content.
        selectStartY -= scrollDelta;
      }
      // A timer checks again just after the throttle window, so auto-scroll goes on while the
      // pointer is held still outside the panel.
      ScrollTimer st = new ScrollTimer( this, x, y, scrollDelta );
      view.getPilot().getStorm().runOnEventThreadLater( st, scrollTimeout + 10 );
    }
    view.docSetSelection( selectStartX, selectStartY, x, y + scrollDelta );
  }
  
  void verifyScrollTime( ScrollTimer st )
  {
    if( selectStartX == -1 ) return;
    // Repeats only while a selection is active and the pointer has not moved vertically since the
    // timer was scheduled.
    if( st.dragY == lastMouseY )
      autoScroll( st.scrollDelta, st.selX, st.dragY );
  }
  
  private void onMousePressed( java.awt.event.MouseEvent me )
  {
    requestFocus();
    if( matchesButton( selectButton, me ) )
      view.docClearSelection();
  }
  
  private void onMouseReleased( java.awt.event.MouseEvent me )
  {
    dragStartX = -1;
    selectStartX = -1;
  }
  
  private void onMouseExited( java.awt.event.MouseEvent me )
  {
    dragStartX = -1;
  }
  
  private void onMouseClicked( java.awt.event.MouseEvent me )
  {
    if( matchesButton( selectButton, me ) ) {
      int clicks = me.getClickCount();
      int mx = me.getX();
      int my = me.getY();
      Html4DocumentAccess d = new Html4DocumentAccess( view.getPilot() );
      // A click count of 2 uses selection mode 2 and a count of 4 uses mode 0. Other counts change
      // nothing.
      switch( clicks ) {
      case 2:
        d.setSelection( 2, mx, my );
        break;
      case 4:
        d.setSelection( 0, mx, my );
        break;
      }
    }
  }
  
  protected void processEvent( AWTEvent e )
  {
    // The view sees every event first. When it returns false, the panel's own listeners and
    // handlers are skipped.
    if( view.onComponentEvent( this, e ) ) {
      super.processEvent( e );
    
      switch( e.getID() ) {
      case java.awt.event.MouseEvent.MOUSE_DRAGGED:
        handleMouseDragged( (java.awt.event.MouseEvent)e );
        break;
      case java.awt.event.MouseEvent.MOUSE_PRESSED:
        onMousePressed( (java.awt.event.MouseEvent)e );
        break;
      case java.awt.event.MouseEvent.MOUSE_RELEASED:
        onMouseReleased( (java.awt.event.MouseEvent)e );
        break;
      case java.awt.event.MouseEvent.MOUSE_CLICKED:
        onMouseClicked( (java.awt.event.MouseEvent)e );
        break;
      case java.awt.event.MouseEvent.MOUSE_EXITED:
        onMouseExited( (java.awt.event.MouseEvent)e );
        break;
      }
    }
  }
  
  // events delivered through the custom AWTEventListener
  public void receiveEvent( AWTEvent e )
  {
    // Events whose source is another component are ignored.
    if( equals( e.getSource() ) ) {
      processEvent( e );
    }
  }
  
  /**
   * Snapshot of one auto-scroll step, run later on the event thread to call verifyScrollTime.
   */
  private static class ScrollTimer implements Runnable
  {
    final DocPanel owner;
    final int dragY;
    final int selX;
    final int scrollDelta;
    
    ScrollTimer( DocPanel owner, int selX, int dragY, int scrollDelta ) 
    {
      this.owner = owner;
      this.dragY = dragY;
      this.scrollDelta = scrollDelta;
      this.selX = selX;
    }
    
    public void run()
    { owner.verifyScrollTime( this ); }
    
  }
  
}
