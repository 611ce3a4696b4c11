/*
 * Exposes an HTML document's laid-out geometry and interaction hooks by delegating to a CSSLayout.
 * Most queries map a DNode to its CSSBox through findCSSBox and read positions, boxes or painters
 * from it. The DHTML offset accessors build on findBoundingBox2 and getOffsetParent.
 * findBoundingBox2 can force a layout on the event thread when a node has no box yet, and
 * getOffsetParent walks up the box tree. Focus, blur, select and click calls go to the focus
 * manager, the doc pane or the document's event processing, and clicks made off the event thread
 * are deferred.
 */
package ice.pilots.html4;

import ice.storm.DocPane;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Vector;

import org.w3c.dom.views.AbstractView;
import org.w3c.dom.views.DocumentView;

public class TheView implements AbstractView
{
  private DDocument document;
  
  CSSLayout cssLayout;
  /**
   * Nodes whose click is being processed on the event thread, used as a stack: processClickCall
   * pushes before dispatch and pops the last entry afterwards.
   */
  private final Vector activeNodes = new Vector( 5 );

  TheView( DDocument document, CSSLayout cssLayout ) 
  {
    this.document = document;
    this.cssLayout = cssLayout;
  }

  public void reqReflow() 
  { cssLayout.refresh(); }

  // start of AbstractView interface methods
  
  public DocumentView getDocument()
  { return document; }

  // end of AbstractView interface methods  

  public DocPane getDocPane()
  { return cssLayout.docPane; }

  public FocusManager getFocusManager()
  { return cssLayout.getFocusManager(); }
  
  public int getWidth()
  { return cssLayout.getWidth(); }

  public int getHeight()
  { return cssLayout.getHeight(); }

  public void setZoom( int pct )
  { cssLayout.setLayoutZoom( pct ); }
  
  public int getZoom()
  { return cssLayout.getLayoutZoom(); }
  
  int getViewWidth()
  { return getDocPane().getPaneWidth(); }

  int getViewHeight()
  { return getDocPane().getPaneHeight(); }
  
  /**
   * Nodes with name id 6 compute their own box, while other nodes use their CSS box. The rectangle
   * is left unchanged when the node has no box.
   */
  public void findBoundingBox( DNode node, Rectangle box )
  {
    if( node.getNameId() == 6 ) {
      ((DAreaElement)node).findBoundingBox( box );
    } else {
      CSSBox cb = cssLayout.findCSSBox( node );
      if( cb != null ) {
        cb.findBoundingBox( box );
      }
    }
  }
  
  public ObjectPainter getNodePainter( DNode node )
  {
    ObjectPainter rv = null;
    CSSBox cb = cssLayout.findCSSBox( node );
    if( cb != null ) {
      ObjectBox ob = cssLayout.getWrappedObjectBoxOrNull( cb );
      if( ob != null ) rv = ob.getObjectPainter();
    }
    return rv;
  }

  // note: did not go into the AbstractView interface
  public static Object getToolkitComponent( DNode node )
  {
    // Goes through the pilot of the node's document to its view. It returns null when the document
    // has no pilot, the node has no object painter, or the painter is not an AWT Component.
    Object rv = null;
    ThePilot pilot = node.doc.getPilot();
    if( pilot != null ) {
      ObjectPainter op = 
        pilot.getView().getNodePainter( node );
      if( op instanceof Component ) rv = op;
    }
    return rv;
  }
  
  /**
   * Walks from the node's own box up through parentBox links and returns the painter of the first
   * ScrollBox found, or null when the chain ends without one.
   */
  public ObjectPainter getNodeScroller( DNode node )
  {
    ObjectPainter rv = null;
    boolean breakOut = false;
    CSSBox cb = cssLayout.findCSSBox( node );
    while( ! breakOut ) {
      if( cb != null ) {
        if( cb instanceof ScrollBox ) {
          rv = ((ScrollBox)cb).getObjectBox().getObjectPainter();
          breakOut = true;
        } else {
          cb = cb.parentBox;
        }
      } else
        breakOut = true;
    }
    return rv;
  }

  //
  // Accessor methods for DHTML properties
  //
  
  DElement getOffsetParent( DNode node )
  {
    // Starts from the parent of the node's box and skips boxes that belong to the node itself. The
    // walk stops at the first positioned box or the first element with tag id 13, 79 or 81. It
    // returns null at once when it meets a box without an element, or when no such box exists.
    DElement rv = null;
    CSSBox cb = cssLayout.findCSSBox( node );
    if( cb != null ) {
      cb = cb.parentBox;
      while( cb != null ) {
        DElement el = cb.element;
        if( el == null ) return null;
        if( el != (DElement)node ) {
          if( (cb instanceof PositionedBox) || (el.tagId == 13) ) {
            rv = el;
            cb = null;
          } else {
            if( (el.tagId == 79) || (el.tagId == 81) ) {
              rv = el;
              cb = null;
            } else {
              cb = cb.parentBox;
            }
          }
        } else
          cb = cb.parentBox;
      }
    }
    return rv;
  }
  
  int getOffsetLeft( DNode node )
  { return computeOffset( node, true ); }
  
  int getOffsetTop( DNode node )
  { return computeOffset( node, false ); }
  
  /**
   * Offsets are relative to the offset parent's box: a node at x 250 whose offset parent starts at
   * x 200 has offsetLeft 50. With no offset parent, or one with tag id 13, the node's own
   * coordinate is returned unchanged.
   */
  private int computeOffset( DNode node, boolean left )
  {
    int rv = 0;
    Rectangle r = new Rectangle();
    findBoundingBox2( node, r );
    if( left ) rv = r.x; else rv = r.y;
    DNode offsetParent = (DNode)getOffsetParent( node );
    if( (offsetParent != null) && (offsetParent.tagId != 13) ) {
      // The rectangle is reused, so the node's coordinate has to be read before this call
      // overwrites it.
      findBoundingBox2( offsetParent, r );
      if( left )
        rv -= r.x; else rv -= r.y;
    }
    return rv;
  }
  
  // reuses old Rect
  void findBoundingBox2( DNode node, Rectangle box )
  {
    if( node.getNameId() == 6 ) {
      ((DAreaElement)node).findBoundingBox( box );
    } else {
      CSSBox cb = cssLayout.findCSSBox( node );
      if( cb != null ) {
        cb.findBoundingBox( box );
      } else {
        // Without a box, a layout is forced only on the event thread and only when the pane has a
        // positive size, and then the lookup is retried once.
        if( document.pilot.getStorm().isEventThread() ) {
          DocPane pane = cssLayout.docPane;
          if( pane != null ) {
            int paneWidth = pane.getPaneWidth();
            int paneHeight = pane.getPaneHeight();
            if( paneWidth > 0 && paneHeight > 0 ) {
              cssLayout.layout( paneWidth, paneHeight );
              cb = cssLayout.findCSSBox( node );
              if( cb != null ) {
                cb.findBoundingBox( box );
                return;
              }
            }
          }
        }
        // Fallback when no box can be found: only width and height are set, to the view size for
        // tag id 13 and to 108 by 24 otherwise. x and y keep whatever the caller's rectangle held.
        if( node.tagId == 13 ) {
          box.width = getViewWidth();
          box.height = getViewHeight();
        } else {
          box.width = 108;
          box.height = 24;
        }
      }
    }
  }
  
  /**
   * Brings the layout up to date with the current pane size on the event thread. Does nothing when
   * the layout is already valid or the pane has no positive size.
   */
  void updateFrameList()
  {
    if( document.pilot.getStorm().isEventThread() ) {
      if( ! cssLayout.isLayoutValid() ) {
        DocPane pane = cssLayout.docPane;
        if( pane != null ) {
          int paneWidth = pane.getPaneWidth();
          int paneHeight = pane.getPaneHeight();
          if( paneWidth > 0 && paneHeight > 0 ) {
            cssLayout.layout( paneWidth, paneHeight );
          }
        }
      }
    }
  }
  
  public void findPosition( DNode node, Point p )
  {
    CSSBox cb = cssLayout.findCSSBox( node );
    if( cb != null ) cb.findAbsolutePosition( p );
  }

  void processFocusCall( DElement el )
  {
    // Non-focusable elements are ignored.
    if( el.isFocusable() ) {
      FocusManager fm = getFocusManager();
      if( fm != null ) fm.setFocusedBox( el );
    }
  }

  
  void processBlurCall( DNode node )
  {
    // Blur clears the focused box whichever node is passed.
    FocusManager fm = getFocusManager();
    if( fm != null ) fm.setFocusedBox( null );
  }
  
  void processSelectCall( DNode node )
  {
    cssLayout.docPane.onNodeSelectCall( node );
  }

  void processClickCall( DNode node ) 
  {
    // Builds an event of type 1 first. Off the event thread it is queued for later processing with
    // a zero delay instead of being dispatched.
    DOMEvent ev = document.createDOMEvent( 1, node );
    if( ! document.pilot.getStorm().isEventThread() ) {
      document.processEventLater( ev, 0 );
    } else {
      // guards against re-entrant clicks on the same node
      if( ! activeNodes.contains( node ) ) {
        activeNodes.addElement( node );
        try {
          document.processEvent( ev );
        } finally {
          // Removing the last entry matches the push because nested clicks on other nodes push and
          // pop in order. The finally block stops the entry from lingering if processing throws.
          activeNodes.removeElementAt( activeNodes.size() - 1 );
        }
      }
    }
  }
  
}
