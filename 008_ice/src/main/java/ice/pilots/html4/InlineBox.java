/*
 * An inline CSSBox whose children form a singly linked list through next, with first and last
 * pointers so appending takes constant time. dispose disposes each child, empties the list and
 * then disposes the box itself.
 */
package ice.pilots.html4;

/**
 * An inline box: its children flow in the lines of the enclosing block.
 */
class InlineBox extends CSSBox {

    /**
     * Both are null when the box has no children; otherwise last is the child whose next is null.
     */
    CSSBox first, last;

    InlineBox(DElement element, CSSAttribs css, CSSLayout layout, byte dynamic) {
        super(element, css, layout);
        this.dynamic = dynamic;
    }

    CSSBox getFirstChild() {
        return first;
    }

    CSSBox getLast() {
        return last;
    }

    CSSBox addChild(CSSBox child) {
        child.setParentBox(this);
        // The child's old next is cleared so it ends the list and does not pull in former
        // siblings.
        child.next = null;
        if (first == null) {
            first = child;
        } else {
            last.next = child;
        }
        last = child;
        // Returns the container, not the child.
        return this;
    }

    boolean hasMoreThanOneChild() {
        return first != null && first.next != null;
    }

    void dispose() {
        for (CSSBox c = first; c != null; c = c.next) {
            c.dispose();
        }
        // Cleared so the disposed children cannot be reached through this box.
        first = last = null;
        super.dispose();
    }
}
