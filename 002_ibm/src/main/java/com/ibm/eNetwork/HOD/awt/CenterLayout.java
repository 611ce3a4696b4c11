/*
 * Implements an AWT LayoutManager that keeps no state about children. Add and remove do nothing,
 * and sizes and positions are worked out from the children's preferred sizes on every call. The
 * minimum size equals the preferred size.
 */
package com.ibm.eNetwork.HOD.awt;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Lays the children out in one row at their preferred sizes, the row centered in the container
 * both ways, with gap pixels between children.
 */
public class CenterLayout implements LayoutManager
{
	private int gap;

	public CenterLayout(int gap)
	{
		this.gap = gap;
	}

	public void addLayoutComponent(String name, Component comp) { }

	public void removeLayoutComponent(Component comp) { }

	public Dimension preferredLayoutSize(Container parent)
	{
		Dimension d = new Dimension(0, 0);
		Component[] c = parent.getComponents();
		for (int i = 0; i < c.length; i++)
		{
			Dimension p = c[i].getPreferredSize();
			// The gap goes only between children: widths 50, 60 and 70 with gap 5 give 190, before
			// insets.
			d.width += p.width + (i > 0 ? gap : 0);
			d.height = Math.max(d.height, p.height);
		}
		Insets in = parent.getInsets();
		d.width += in.left + in.right;
		d.height += in.top + in.bottom;
		return d;
	}

	public Dimension minimumLayoutSize(Container parent)
	{
		return preferredLayoutSize(parent);
	}

	public void layoutContainer(Container parent)
	{
		Dimension pref = preferredLayoutSize(parent);
		Insets in = parent.getInsets();
		Dimension size = parent.getSize();
		// pref already includes the insets, so for width 300, pref 200 and left inset 5, x = 5 +
		// 50 = 55. If the container is narrower than pref, the offset goes negative and the row
		// overflows both sides.
		int x = in.left + (size.width - pref.width) / 2;
		Component[] c = parent.getComponents();
		for (int i = 0; i < c.length; i++)
		{
			Dimension p = c[i].getPreferredSize();
			// Each child is centred on its own within the inner height, so a shorter child sits in
			// the middle, not at the top.
			c[i].setBounds(x, in.top + (size.height - in.top - in.bottom - p.height) / 2, p.width, p.height);
			x += p.width + gap;
		}
	}
}
