/*
 * Sizes a container around its first child. layoutContainer stretches component 0 over the whole
 * parent, and the minimum and preferred sizes reported for the container are that child's own.
 * Other children are neither sized nor measured, and the add, remove and invalidate hooks keep no
 * state.
 */
package com.klg.jclass.swing.util;

import com.klg.jclass.util.JCDebug;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager2;
import java.io.Serializable;

public class ShrinkWrapLayout implements LayoutManager2, Serializable {
    protected static final Dimension MAX
                                = new Dimension(Short.MAX_VALUE, Short.MAX_VALUE);

    public void addLayoutComponent(Component cmp, Object constraints) {

    }
    public void addLayoutComponent(String name, Component cmp) {

    }
    public float getLayoutAlignmentX(Container target) {
        return 0.0f;
    }
    public float getLayoutAlignmentY(Container target) {
        return 0.0f;
    }
    public void invalidateLayout(Container target) {
    }

    public void layoutContainer(Container parent) {
        JCDebug.println("swl", "layoutContainer()");
        // With no children there is nothing to place.
        if (parent.getComponentCount() == 0) return;
        Dimension   size = parent.getSize();
        parent.getComponent(0).setBounds(0,0,size.width,size.height);
    }
    public Dimension maximumLayoutSize(Container target) {
        JCDebug.println("swl", "maximumLayoutSize()");
        target.getComponentCount();
        // The maximum is Short.MAX_VALUE in both directions, and the same shared instance is
        // returned on every call.
        return MAX;
    }
    public Dimension minimumLayoutSize(Container parent) {
        JCDebug.println("swl", "minimumLayoutSize()");
        if (parent.getComponentCount() == 0) {
            // An empty container reports a fixed 10 by 10 so that it still takes up some space.
            return new Dimension(10,10);
        }
        Component   c = parent.getComponent(0);
        return c.getMinimumSize();
    }
    public Dimension preferredLayoutSize(Container parent) {
        JCDebug.println("swl", "preferredLayoutSize()");
        if (parent.getComponentCount() == 0) {
            return new Dimension(10,10);
        }
        Component   c = parent.getComponent(0);
        return c.getPreferredSize();
    }
    public void removeLayoutComponent(Component cmp) {
    }}
