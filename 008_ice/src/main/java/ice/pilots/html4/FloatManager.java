/*
 * Tracks floated boxes while lines are laid out, keeping the free horizontal band between left and
 * right floats at the current y. addFloater queues floaters and the next advance places them.
 * advance moves currentY down, drops floats that end above it, takes the band edges from the most
 * recent floats still reaching below it, and then stacks the queued floaters against those edges.
 * The clear methods and skipTill drop the floats on one or both sides and report how far y must
 * move to get below them.
 */
package ice.pilots.html4;

import java.awt.Rectangle;

class FloatManager
{
    /**
     * Every floater added, linked through each box's next field; newFloaters points into this
     * chain at the first floater not yet placed.
     */
    private CSSBox firstFloater;
    private CSSBox lastFloater;
    private CSSBox newFloaters;
    /**
     * Stacks of placed float rectangles, where index count-1 holds the float placed most recently
     * on that side.
     */
    private Rectangle[] leftFloats;
    private Rectangle[] rightFloats;
    private int leftCount;
    private int rightCount;
    private int originX;
    private int originY;
    private int currentY;
    private int leftEdge;
    private int rightEdge;

    /**
     * leftEdge starts at originX and rightEdge at originY, so new FloatManager(0, width) gives a
     * band from 0 to width.
     */
    FloatManager(int originX, int originY) {
     
        this.originX = originX;
        this.leftEdge = originX;
      
        this.originY = originY;
        this.rightEdge = originY;
    
    }

    /**
     * Grows by doubling from an initial 10 slots, so the 11th push copies into a 20-slot array.
     */
    void pushLeftFloaters(Rectangle floatingObject) {
      
        if (leftFloats == null) {
            leftFloats = new Rectangle[10];
        } else if (leftFloats.length == leftCount) {
            Rectangle[] tmp = new Rectangle[leftFloats.length*2];
            System.arraycopy(leftFloats, 0, tmp, 0, leftCount);
            leftFloats = tmp;
        }
        leftFloats[leftCount++] = floatingObject;
        
    }
    void pushRightFloaters(Rectangle floatingObject) {
      
        if (rightFloats == null) {
            rightFloats = new Rectangle[10];
        } else if (rightFloats.length == rightCount) {
            Rectangle[] tmp = new Rectangle[rightFloats.length*2];
            System.arraycopy(rightFloats, 0, tmp, 0, rightCount);
            rightFloats = tmp;
        }
        rightFloats[rightCount++] = floatingObject;
        
    }
    /**
     * Offset of the free band from the origin; for example, a 120-wide left float placed at x 0
     * makes it 120.
     */
    int getAvailableX() {
        return leftEdge-originX;
    }
    int getAvailableWidth() {
        return rightEdge-leftEdge;
    }

    /**
     * Appends the box to the chain and overwrites box.next; the first floater added since the last
     * advance becomes the start of the pending run.
     */
    void addFloater(CSSBox box) {
        if (newFloaters == null) {
            newFloaters = box;
        }
        if (firstFloater != null) {
            lastFloater.next = box;
            box.next = null;
            lastFloater = box;
        } else {
            lastFloater = firstFloater = box;
            box.next = null;
        }
    }

    boolean containsNewFloaters() {
        return newFloaters != null;
    }

    boolean contains(CSSBox floater) {
        for (CSSBox current = this.firstFloater; current != null; current = current.next) {
            if (current == floater) {
                return true;
            }
        }
        return false;
    }


    /**
     * Pops every left float while tracking the lowest bottom, moves currentY down to it and
     * returns the difference. For example, currentY 40 and a left float ending at 90 return 50;
     * the result is 0 when no left float reaches below currentY. Right floats are left untouched.
     */
    int clearLeft() {
        int maxHeight = currentY;
        Rectangle rec;

        while (leftCount > 0) {
            rec = leftFloats[leftCount-1];
            if (rec != null) {
                if ((rec.y+rec.height) > maxHeight) {
                   maxHeight = rec.y+rec.height;
                }
            }
            leftFloats[leftCount-1] = null;
            leftCount--;
        }
        int deltaHeight = maxHeight-currentY;
        currentY += deltaHeight;
        leftEdge = originX;
        return deltaHeight;
    }

    int clearRight() {
        int maxHeight = currentY;
        Rectangle rec;

        while (rightCount > 0) {
            rec = rightFloats[rightCount-1];
            if (rec != null) {
                if ((rec.y+rec.height) > maxHeight) {
                    maxHeight = rec.y+rec.height;
                }
            }
            rightFloats[rightCount-1] = null;
            rightCount--;
        }
        int deltaHeigh = maxHeight-currentY;
        currentY += deltaHeigh;
        rightEdge = originY;
        return deltaHeigh;
    }

    /**
     * Clears both sides like clearLeft and clearRight together, returning the distance from
     * currentY to the lowest float bottom.
     */
    int skipTill(int maxY) {
        int maxHeight = currentY;
        Rectangle rec;

        while (leftCount > 0) {
            rec = leftFloats[leftCount-1];
            if (rec != null) {
                if ((rec.y+rec.height) > maxHeight) {
                   maxHeight = rec.y+rec.height;
                }
            }
            leftFloats[leftCount-1] = null;
            leftCount--;
        }
        while (rightCount > 0) {
            rec = rightFloats[rightCount-1];
            if (rec != null) {
                if ((rec.y+rec.height) > maxHeight) {
                    maxHeight = rec.y+rec.height;
                }
            }
            rightFloats[rightCount-1] = null;
            rightCount--;
        }
        int deltaHeigh = maxHeight-currentY;
        currentY += deltaHeigh;
        leftEdge = originX;
        rightEdge = originY;
        return deltaHeigh;
    }

    /**
     * Popping stops at the topmost float on each stack that still reaches below the new currentY,
     * and that float's edge becomes the band edge. Floats beneath it stay even if they have ended.
     * For example, with a left float ending at 200 under one ending at 80, advancing to 100 pops
     * the second, and the first sets leftEdge.
     */
    void advance(int delta) {
        Rectangle rec;
        CSSBox box;
        currentY += delta;
        leftEdge = originX;
        rightEdge = originY;
        while (leftCount > 0) {
            rec = leftFloats[leftCount-1];
            if ((rec != null) && (rec.y+rec.height) > currentY) {
                leftEdge = rec.x+rec.width;
                break;
            }
            leftFloats[leftCount-1] = null;
            leftCount--;
        }
        while (rightCount > 0) {
            rec = rightFloats[rightCount-1];
            if ((rec != null) && (rec.y+rec.height) > currentY) {
                rightEdge = rec.x;
                break;
            }
            rightFloats[rightCount-1] = null;
            rightCount--;
        }
        if (newFloaters != null) {
            // place the floaters added since the last advance
            for (box = newFloaters; box != null; box = box.next) {
                // The rectangle counts the box's incoming ox and oy on both sides of each axis;
                // those offsets then become absolute by adding the placement.
                rec = new Rectangle(0, 0, box.width+box.ox*2, box.height+box.oy*2);
                if ((box.css.do_floats & 1) != 0) {
                    rec.x = leftEdge;
                    box.ox += rec.x;
                    leftEdge = rec.x+rec.width;
                    rec.y = currentY;
                    box.oy += currentY;
                    pushLeftFloaters(rec);
                } else if ((box.css.do_floats & 2) != 0) {
                    // Right floats sit against rightEdge and are pinned at 0 when wider than the
                    // space; for example, rightEdge 500 and width 150 give x 350 and a new
                    // rightEdge of 350. A box with neither float bit set is not placed, but it
                    // still leaves the pending run.
                    rec.x = rightEdge-rec.width;
                    if (rec.x < 0) {
                        rec.x = 0;
                    }
                    box.ox += rec.x;
                    rightEdge = rec.x;
                    rec.y = currentY;
                    box.oy += currentY;
                    pushRightFloaters(rec);
                }
            }
            newFloaters = null;
        }
    }

    /**
     * Shifts only the origins; leftEdge and rightEdge take the new origins at the next advance or
     * clear.
     */
    void translate(int x, int y) {
        originX += x;
        originY += y;
    }





    /**
     * True while either stack still holds a placed float.
     */
    boolean hasActiveFloaters() {
        return (leftCount > 0 || rightCount > 0);
    }

    CSSBox getFirstFloater() {
        return firstFloater;
    }
}
