/*
 * Extends JPanel with accessibility helpers, a paint hook and focus handling. paintComponent lets
 * the superclass paint first and then calls myPaint, which subclasses override to draw on top. The
 * static block looks up requestFocusInWindow once per class load; requestFocus calls it
 * reflectively and falls back to the plain superclass request only when that lookup failed.
 */
package com.ibm.eNetwork.HOD.common.gui;

import java.awt.Graphics;
import java.awt.LayoutManager;
import java.lang.reflect.Method;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleRelation;
import javax.swing.JPanel;

public class HPanel extends JPanel
{
	private static final Object[] NOARGS = new Object[]{};
	@SuppressWarnings("rawtypes")
	static Class panelClass = null;
	private static Method m_requestFocusInWindow = null;

	static {
		try {
			panelClass = panelClass != null ? panelClass : (panelClass = JPanel.class);
			// On NoSuchMethodException the field stays null, which sends requestFocus down the
			// fallback path.
			m_requestFocusInWindow = panelClass.getMethod("requestFocusInWindow");	
		} catch(NoSuchMethodException e) { 
		}
	}

	public HPanel()
	{
		super();
	}

	public HPanel(LayoutManager L)
	{
		super(L);
	}

	public void setAccessibleName(String name)
	{
		super.getAccessibleContext().setAccessibleName(name);
	}

	public void createAssociation(Object obj)
	{
		// Objects without an accessible context are skipped without effect.
		if (!(obj instanceof Accessible)) {
			return;
		}
		try {
			Accessible acc = (Accessible)obj;
			// Marks the given object as a member of this panel in its accessible relation set; a
			// NoSuchMethodError from that API is ignored.
			acc.getAccessibleContext().getAccessibleRelationSet().add(new AccessibleRelation(AccessibleRelation.MEMBER_OF, this));
		} catch (NoSuchMethodError e) {
			// relation API not available, ignore
		}
	}

	public void add(HPopupMenu menu)
	{
	}

	public  void paintComponent(Graphics g)
	{
		super.paintComponent(g);
		myPaint(g);
	}

	protected void myPaint(Graphics g)
	{
	}

	protected void awtPaint(Graphics g)
	{
	}

	public void setAccessDesc(String desc)
	{
	   super.getAccessibleContext().setAccessibleDescription(desc);
	}

	public void requestFocus() {
		if (m_requestFocusInWindow != null) {
			try {
				m_requestFocusInWindow.invoke(this, NOARGS);
			} catch(Exception e) {
				// An invocation failure is printed and the focus request is dropped without
				// falling back.
				System.out.println("HPanel.requestFocus:"+e);
			}
		} else {
			super.requestFocus();
		}
	}
}
