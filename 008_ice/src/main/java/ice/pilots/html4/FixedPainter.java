/*
 * Lays out the boxes chained from first, positioning each one against its nearest ancestor whose
 * position is not 124, or against the whole w by h area when there is none. layout resolves CSS
 * left, right and width, then top, bottom and height, together with their margins, lays out each
 * box, and records the furthest right and bottom edges in maxWidth and maxHeight. The visibility
 * and clipping helpers walk a box's parent chain and consider only ancestors whose position is not
 * 124.
 */
package ice.pilots.html4;

import java.awt.Graphics;
import java.awt.Rectangle;

class FixedPainter extends FloatPainter {

    /**
     * Reused for every box; it is zeroed and then filled from the parent's bounding box at the
     * start of each iteration.
     */
    private Rectangle boundingBox = new Rectangle();
   

    
    /**
     * Extents of the laid-out boxes, reset by each layout call; they hold the largest ox+width and
     * oy+height seen.
     */
    int maxWidth = 0;
    int maxHeight = 0;

    void layout(int w, int h) {
        boolean absolute;
        CSSBox parent;
        CSSBox current;
        int left;
        int top;
        int right;
        int bottom;
        int marginLeft;
        int marginRight;
        int marginTop;
        int marginBottom;
        int width;
        int height;
        int deltaWidth;
        int cw;
        int ch;
        int ox;
        int oy;
        maxHeight = 0;
        maxWidth = 0;
        // CSSAttribs.AUTO marks an unset CSS value; each field is resolved against the containing size cw
        // x ch, starting from the whole w x h.
        for (current = first; current != null; ) {
            cw = w;
            ch = h;
            ox = 0;
            oy = 0;
            deltaWidth = 0;
            boundingBox.x = 0;
            boundingBox.y = 0;
            boundingBox.width = 0;
            boundingBox.height = 0;
            parent = current.parentBox;
            if (parent != null) {              
                // The parent's bounding box supplies the fallback left and top used below when
                // those values are AUTO.
                parent.findBoundingBox(boundingBox);             
            }
            absolute = false;
            // Walks up to the first ancestor whose position is not 124; with none, the origin
            // stays 0,0 and the containing size stays w x h.
            while (parent != null) {
                // skip statically positioned parents
                if (parent.css.position == 124) {                  
                    parent = parent.parentBox;
                    continue;
                }
                absolute = (parent.css.position == 125);
                // For position 125 the origin becomes the bounding-box corner, and the bounding
                // box is made relative to that ancestor by subtracting its ox and oy; otherwise
                // the ancestor's own offset is the origin.
                if (absolute) {
                    ox = boundingBox.x;
                    oy = boundingBox.y;
                    boundingBox.x -= parent.ox;
                    boundingBox.y -= parent.oy;
                } else {
                    ox = parent.ox;
                    oy = parent.oy;
                }
                // Only a BlockBox ancestor narrows the containing size; for other ancestors cw and
                // ch stay w and h.
                if (parent instanceof BlockBox) {
                    cw = parent.width;
                    ch = parent.height;
                }
                break;
            }
            current.calcMinMaxWidths();
            left = current.css.left;
            right = current.css.right;
            marginLeft = current.css.margin_left;
            marginRight = current.css.margin_right;
            width = current.css.width;
            // Bit 0x100000 marks width as a percentage of cw; for example, 50 with cw 800 gives
            // 400.
            if ((current.css.percentage_flag & 0x100000) != 0) {
                width = width*cw/100;
            }
            // Space inside borders and padding; for example, cw 800 with 1px borders and 10px
            // padding on each side gives 778.
            int maxwidth = cw -
                (current.css.border_left_width+
                 current.css.border_right_width+
                 current.css.padding_left+
                 current.css.padding_right);
            // With both sides AUTO, the box keeps the horizontal position taken from the bounding
            // box.
            if (left == CSSAttribs.AUTO && right == CSSAttribs.AUTO) {              
                left = boundingBox.x;
            }
            if (width == CSSAttribs.AUTO) {                
                if (left == CSSAttribs.AUTO) {                 
                    left = 0;
                }
                if (right == CSSAttribs.AUTO) {                  
                    right = 0;
                }
            }
            // If left, right or width is still AUTO, AUTO margins become 0 so that they take no
            // share of the space.
            if (left == CSSAttribs.AUTO || right == CSSAttribs.AUTO || width == CSSAttribs.AUTO) {
                if (marginLeft == CSSAttribs.AUTO) {                    
                    marginLeft = 0;
                }
                if (marginRight == CSSAttribs.AUTO) {                   
                    marginRight = 0;
                }
            }
            // Reached only when left, right and width are all set, and the free space is split
            // equally. For example, maxwidth 778, left 0, right 0 and width 400 give margins of
            // 189, after which the final branch gives a deltaWidth of 0.
            if (marginLeft == CSSAttribs.AUTO && marginRight == CSSAttribs.AUTO) {
                marginLeft = marginRight = (maxwidth - left - right - width)/2;               
            }
            if (marginLeft == CSSAttribs.AUTO) {                
                marginLeft = (maxwidth - left - right - width - marginRight);
            } else if (marginRight == CSSAttribs.AUTO) {                
                // The leftover goes into deltaWidth, not into the box position.
                deltaWidth = (maxwidth - left - right - width - marginLeft);
            } else {
                if (width == CSSAttribs.AUTO) {                   
                    // An AUTO width fills the remaining space and is then held within the box's
                    // min and max widths from calcMinMaxWidths. When it is clamped to maxWidth, an
                    // AUTO css right keeps the box at the left and puts the surplus in deltaWidth,
                    // while an AUTO css left shifts the box right. For example, 778 available and
                    // maxWidth 300 give width 300 and deltaWidth 478.
                    width = maxwidth - left - right - marginLeft - marginRight;                   
                    
                    if (width > current.maxWidth) {
                        if (current.css.right == CSSAttribs.AUTO) {
                            deltaWidth = right + (width - current.maxWidth);
                            width = current.maxWidth;                          
                        } else if (current.css.left == CSSAttribs.AUTO) {                         
                            left += (width - current.maxWidth);
                            width = current.maxWidth;                            
                        }
                    } else if (width < current.minWidth) {                                             
                        width = current.minWidth;
                    }
                              
                } else if (left == CSSAttribs.AUTO) {                  
                    // left takes up the leftover so that the right edge lands at right; for
                    // example, maxwidth 778, width 400, right 20 and zero margins give left 358.
                    left = maxwidth - width - right - marginLeft - marginRight;                    
                } else if (right == CSSAttribs.AUTO) {             
                    deltaWidth = maxwidth - left - width - marginLeft - marginRight;                    
                } else {                    
                    deltaWidth = maxwidth - left - width - marginLeft - marginRight;                                      
                }
            }
            top = current.css.top;
            bottom = current.css.bottom;
            marginTop = current.css.margin_top;
            marginBottom = current.css.margin_bottom;
            height = current.css.height;
            // Bit 8 marks height as a percentage of ch.
            if ((current.css.percentage_flag & 8) != 0) {
                height = ch*height/100;
            }
            int maxheight = ch -
                (current.css.border_top_width+
                 current.css.border_bottom_width+
                 current.css.padding_top+
                 current.css.padding_bottom);
            // The branches below cover each combination of AUTO among top, height and bottom. A
            // height of -1 keeps the content height, because it fails the height >= 0 test after
            // layout.
            if (top == CSSAttribs.AUTO && height == CSSAttribs.AUTO && bottom == CSSAttribs.AUTO) {
                top = boundingBox.y;
                if (marginTop == CSSAttribs.AUTO) {
                    marginTop = 0;
                }
                if (marginBottom == CSSAttribs.AUTO) {
                    marginBottom = 0;
                }
                height = -1;                
            } else if (top != CSSAttribs.AUTO && height != CSSAttribs.AUTO && bottom != CSSAttribs.AUTO) {              
                if (marginTop == CSSAttribs.AUTO && marginBottom == CSSAttribs.AUTO) {                   
                    // When both margins are AUTO, marginTop takes half the free space; for
                    // example, maxheight 600, top 0, bottom 0 and height 200 give 200.
                    marginTop = (maxheight - top - bottom - height)/2;                    
                } else if (marginTop == CSSAttribs.AUTO) {
                    marginTop = (maxheight - bottom - height - top - marginBottom);
                }                
            } else if (top == CSSAttribs.AUTO && height == CSSAttribs.AUTO && bottom != CSSAttribs.AUTO) {                
                if (marginTop == CSSAttribs.AUTO) {
                    marginTop = 0;
                }
                if (marginBottom == CSSAttribs.AUTO) {
                    marginBottom = 0;
                }            
                top = boundingBox.y;
                // Height stretches from the bounding-box top down to bottom; for example,
                // maxheight 600, top 50, bottom 20 and zero margins give 530.
                height = (maxheight - bottom - top - marginBottom - marginTop);                
            } else if (top == CSSAttribs.AUTO && height != CSSAttribs.AUTO && bottom == CSSAttribs.AUTO) {               
                if (marginTop == CSSAttribs.AUTO) {
                    marginTop = 0;
                }
                if (marginBottom == CSSAttribs.AUTO) {
                    marginBottom = 0;
                }          
                top = boundingBox.y;
            } else if (top != CSSAttribs.AUTO && height == CSSAttribs.AUTO && bottom == CSSAttribs.AUTO) {                
                if (marginTop == CSSAttribs.AUTO) {
                    marginTop = 0;
                }
                if (marginBottom == CSSAttribs.AUTO) {
                    marginBottom = 0;
                }                
                height = -1;
            } else if (top == CSSAttribs.AUTO && height != CSSAttribs.AUTO && bottom != CSSAttribs.AUTO) {                
               if (marginTop == CSSAttribs.AUTO) {
                    marginTop = 0;
                }
                if (marginBottom == CSSAttribs.AUTO) {
                    marginBottom = 0;
                }             
                // top is solved so that the box ends bottom above the containing bottom edge.
                top = maxheight - bottom - height - marginTop - marginBottom;
            } else if (top != CSSAttribs.AUTO && height == CSSAttribs.AUTO && bottom != CSSAttribs.AUTO) {
                if (marginTop == CSSAttribs.AUTO) {
                    marginTop = 0;
                }
                if (marginBottom == CSSAttribs.AUTO) {
                    marginBottom = 0;
                }                  
                height = (maxheight - bottom - top - marginBottom - marginTop);                
            } else if (top != CSSAttribs.AUTO && height != CSSAttribs.AUTO && bottom == CSSAttribs.AUTO) {
                if (marginTop == CSSAttribs.AUTO) {
                    marginTop = 0;
                }
                if (marginBottom == CSSAttribs.AUTO) {
                    marginBottom = 0;
                }                   
            }
            // The final offset adds the resolved position, the leading margin and the origin
            // chosen from the ancestor.
            current.ox = left + marginLeft + ox;
            current.oy = (top + marginTop + oy);
            // A PositionedBox lays itself out. Any other box gets a fresh FloatManager spanning 0
            // to width, and skipTill adds the height that floats still cover below the content.
            if (current instanceof PositionedBox) {
                ((PositionedBox)current).layout(width, height);
            } else {
                FloatManager floatManager = new FloatManager(0, width);
                current.layout(width, height, floatManager);
                current.height += floatManager.skipTill(width);
            }
            // With a fixed height, taller content moves the box up by the overflow when css top is
            // AUTO, which keeps its bottom edge in place; shorter content is stretched to the
            // height. For example, height 100, content 130 and top AUTO move oy up by 30.
            if (height >= 0) {
                if (current.height > height) {
                    if (current.css.top == CSSAttribs.AUTO) {
                        current.oy -= (current.height-height);                        
                    }
                } else {
                    current.height = height;                   
                }
            }
            if ((current.ox+current.width) > maxWidth) {
                maxWidth = current.ox+current.width;               
            }
            if ((current.oy+current.height) > maxHeight) {
                maxHeight = current.oy+current.height;              
            }

            current = current.next;
        }
      
    }

    boolean isEmpty() {
        return (first == null);
    }

    /**
     * Walks from the box to the root; any box whose position is not 124 and whose misc bit 1 is
     * clear makes the result false.
     */
    protected boolean isVisible(CSSBox from) {
        CSSBox current = from;

        while (current != null) {
            if (current.css.position != 124 &&
                (current.css.misc & 1) == 0) {
                return false;
            }
            current = current.getParentBox();
        }
        return true;
    }

    /**
     * Starts at the parent, so the box's own clip is not applied; each qualifying ancestor's clip
     * rectangle, offset by that ancestor's ox and oy, narrows g's clip cumulatively.
     */
    protected void applyClippingFromParents(Graphics g, CSSBox from) {
        CSSBox current = from.getParentBox();

        while (current != null) {
            if ((current.css.position != 124) &&
                (current.css.clip != null)) {
                g.clipRect(current.ox+current.css.clip.left,
                    current.oy+current.css.clip.top,
                    current.css.clip.right-current.css.clip.left,
                    current.css.clip.bottom-current.css.clip.top);
            }
            current = current.getParentBox();
        }
    }

    /**
     * Uses the same ancestors as applyClippingFromParents; the point counts as clipped when it
     * falls outside any of their clip rectangles, with left and top inclusive and right and bottom
     * exclusive.
     */
    protected boolean isClippedByParents(CSSBox from, int x, int y) {
        CSSBox current = from.getParentBox();

        while (current != null) {
            if ((current.css.position != 124) &&
                (current.css.clip != null)) {
                if ((x < (current.ox+current.css.clip.left)) ||
                    (y < (current.oy+current.css.clip.top)) ||
                    (x >= (current.ox+current.css.clip.right)) ||
                    (y >= (current.oy+current.css.clip.bottom))) {
                    return true;
                }
            }
            current = current.getParentBox();
        }
        return false;
    }
}
