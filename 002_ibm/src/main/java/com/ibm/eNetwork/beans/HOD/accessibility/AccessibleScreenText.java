/*
 * Exposes the screen text component to the Java Accessibility API, acting as its own
 * AccessibleText. The screen is a row-major grid of numberOfRows by numberOfColumns cells: the
 * private helpers map 1-based rows and columns to 0-based character indices and to pixel
 * rectangles. Overridden update and setCursor run the inherited behaviour first, then fire text
 * and caret property changes through the nested context.
 */
package com.ibm.eNetwork.beans.HOD.accessibility;

import com.ibm.eNetwork.beans.HOD.BlinkRemapModel;
import com.ibm.eNetwork.beans.HOD.ColorRemapModel;
import com.ibm.eNetwork.beans.HOD.Screen;
import com.ibm.eNetwork.beans.HOD.ScreenText;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Locale;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleRole;
import javax.accessibility.AccessibleState;
import javax.accessibility.AccessibleStateSet;
import javax.accessibility.AccessibleText;
import javax.swing.text.AttributeSet;
import javax.swing.text.SimpleAttributeSet;

public class AccessibleScreenText extends ScreenText implements Accessible , AccessibleText {

	/**
	 * Describes the owner to assistive tools. The states are added once here, and
	 * getAccessibleText returns the owner so callers reach the index-based text methods.
	 */
	static class ASTC extends AccessibleContext
	{
		private AccessibleStateSet stateSet;
		private final AccessibleScreenText owner;
		
		public ASTC(AccessibleScreenText cst)
		{
			super();
			owner = cst;
			stateSet = new AccessibleStateSet();
			stateSet.add(AccessibleState.EDITABLE);
			stateSet.add(AccessibleState.ENABLED);
			stateSet.add(AccessibleState.FOCUSABLE);
			stateSet.add(AccessibleState.RESIZABLE);
			stateSet.add(AccessibleState.VISIBLE);
		}

		// AccessibleContext Methods
        
		public String getAccessibleName()
		{
			return new String("AccessibleScreenText");
		}

		public String getAccessibleDescription()
		{
			return new String("IBM Host On-Demand ");
		}

		public Accessible getAccessibleChild(int i)
		{
			return null;
		}

		public int getAccessibleChildrenCount()
		{
			return 0;
		}

		public int getAccessibleIndexInParent()
		{
			return(0);
		}

		public AccessibleStateSet getAccessibleStateSet() 
		{
			return stateSet;
		}

		public Locale getLocale()
		{
			return Locale.US;
		}

		public AccessibleRole getAccessibleRole()
		{
			return AccessibleRole.TEXT;
		}

		public  AccessibleText getAccessibleText()
		{
			return owner;
		}
		
	}	
	
    /**
     * Both are set in every constructor. adsc carries every property-change event, and sas is one
     * empty attribute set shared by all characters.
     */
    private ASTC adsc;
    private SimpleAttributeSet sas;
    
	public AccessibleScreenText(Screen parent, Component parentAWTObject)
	{
		super(parent,parentAWTObject);
		adsc = new ASTC(this);
		sas = new SimpleAttributeSet();
	}

	public AccessibleScreenText(Screen parent, Component parentAWTObject,
								ColorRemapModel crm, BlinkRemapModel brm)
	{
		super(parent,parentAWTObject,crm,brm);
		adsc = new ASTC(this);
		sas = new SimpleAttributeSet();
	}

	public AccessibleScreenText(Screen parent, Component parentAWTObject, int rows, int cols)
	{
		super(parent, parentAWTObject, rows, cols);
		adsc = new ASTC(this);
		sas = new SimpleAttributeSet();
	}
	
	// AccessibleText interface
	
	public String getAfterIndex(int part, int index)
	{
		String rs = null;
		char[] c = null;

		switch (part)
		{
			case AccessibleText.CHARACTER :
				break;
			case AccessibleText.WORD :
				break;
			case AccessibleText.SENTENCE :
				break;
		}
		return rs;
	}

	public String getBeforeIndex(int part, int index)
	{
		String rs = null;
		char[] c = null;

		switch (part)
		{
			case AccessibleText.CHARACTER :
				break;
			case AccessibleText.WORD :
				break;
			case AccessibleText.SENTENCE :
				break;
		}
		return rs;
	}

	/**
	 * For CHARACTER, the 0-based index is split into a 1-based row and column and one character is
	 * read into a two-slot buffer, of which only the first slot is kept; on 80 columns, index 85
	 * reads row 2, column 6. Any exception leaves the result null, and WORD and SENTENCE return
	 * fixed strings.
	 */
	public String getAtIndex(int part, int index)
	{
		String rs = null;
		char[] c = null;
		short len;

		switch (part)
		{
			case AccessibleText.CHARACTER :
				c = null;
				len = 1;

				try
				{
					c = new char[len+1];
					ps.GetString(c, c.length, indexToRow(index), indexToColumn(index), 1);
					rs = new String(c,0,len);
				}
				catch(Exception e)
				{
					
				}
				break;
			case AccessibleText.WORD :
				rs = new String("word");
				break;
			case AccessibleText.SENTENCE :
				rs = new String("sentence");
				break;
		}
		return rs;
	}

	/**
	 * The 1-based cursor becomes a 0-based index; on 80 columns, row 3 column 5 gives 2*80+4 =
	 * 164.
	 */
	public int getCaretPosition()
	{
		return ((cursorRow-1) * numberOfColumns)+cursorCol-1 ;
	}

	public int getCharCount()
	{
		return numberOfColumns * numberOfRows;
	}

	public Rectangle getCharacterBounds(int i)
	{
		Rectangle r = null;
		
		// Indices outside 0 to getCharCount()-1 give null.
		if( i >= 0 && i < getCharCount())
		{
			r = new Rectangle( columnToX(indexToColumn(i)), 
			 				   rowToY(indexToRow(i)),
							   sx,sy);
		}
	
		return r;
	}

	public int getIndexAtPoint(Point p)
	{
		int index = -1;
		
		// Both helpers clamp rather than fail, so a point outside the grid maps to the nearest
		// edge cell.
		int col = xToColumn(p.x);
		
		if(col != -1)
		{
			int row = yToRow(p.y);
			
			if(row != -1)
			{
				index = rowColumnToIndex(row, col);
			}
		}
		
		return index;
	}
	
	public int getSelectionEnd()
	{
		int index = -1;

        // Passing numberOfColumns makes the 1-based helper give the last cell of the row;
        // on 80 columns, row 2 gives 159.
        index =  rowColumnToIndex( cursorRow, numberOfColumns);
		
		// A cursor row of 0 would give -1, so the result is floored at 0.
		if(index < 0)
		{
			index = 0;
		}
		
		return index;
	}

	public int getSelectionStart()
	{
		int index = -1;

        // Column 1 is the first 1-based column, so this lands on the first cell of the cursor
        // row; on 80 columns, row 2 gives 80.
        index =  rowColumnToIndex( cursorRow, 1);
		
		if(index < 0)
		{
			index = 0;
		}
		
		return index;
	}

	public String getSelectedText()
	{
		return null;
	}
	
	public AttributeSet getCharacterAttribute(int i)
	{
		return sas;
	}

	public AccessibleContext getAccessibleContext()
	{
		return adsc;
	}

	protected void notifyTextChange()
	{
		// PropertyChangeSupport drops events whose old and new values are equal, so the distinct
		// false and true values make each call fire.
		adsc.firePropertyChange(AccessibleContext.ACCESSIBLE_TEXT_PROPERTY,
									    new Boolean(false), new Boolean(true));
	}
	
	protected void notifyCaretMove(int orow,int ocol, int row, int col)
	{
		int newIndex = rowColumnToIndex(row,col);
		int oldIndex = rowColumnToIndex(orow,ocol);
		
		// If the cursor did not move, both indices are equal and no caret event is delivered.
		adsc.firePropertyChange(AccessibleContext.ACCESSIBLE_CARET_PROPERTY,
							    new Integer(oldIndex), new Integer(newIndex));
	}
	
	/**
	 * Each repaint announces a text change whether or not the text differs.
	 */
	public void update(Graphics g)
	{
		super.update(g);
		notifyTextChange();
	}


	protected void setCursor(int setRow, int setCol)
	{
		// The old position must be read before the parent call moves the cursor, or the event
		// would report the new position twice.
		int ocr = cursorRow;
		int occ = cursorCol;
		
		super.setCursor(setRow, setCol);
		
		notifyCaretMove(ocr,occ,cursorRow, cursorCol);
	}
		
	
	
	private int rowToY(int row)
	{
		int y = -1;
		
		y = (row-1) * sy;
		
		return y;
	}
	
	private int columnToX(int col)
	{
		int x = -1;
		
		x = (col - 1) * sx;
		
		return x ;
	}
	
	/**
	 * Integer division gives the row; on 80 columns, index 159 is row 2 and index 160 is row 3.
	 */
	private int indexToRow(int i)
	{
		int row = -1;
		
		row = (i / numberOfColumns) + 1;
		
		return row;
	}

	private int indexToColumn(int i)
	{
		int col = -1;
		
		col = (i % numberOfColumns) + 1;
		
		return col;
	}
	
	private int yToRow(int y)
	{
		int row = -1;
		
		// Above the top clamps to row 1, at or past the bottom edge clamps to the last row; with
		// sy at 16, y = 40 gives 40/16+1 = 3.
		if(y < 1)
		{
			row = 1;
		}
		else if (y >= (numberOfRows * sy) )
		{
			row = numberOfRows;
		}
		else 
		{
			row = (y / sy)+1; // rows are 1-based
		}
		
		return row;
	}
	
	private int xToColumn(int x)
	{
		int col = -1;
		
		if(x < 1)
		{
			col = 1;
		}
		else if (x >= (numberOfColumns * sx) )
		{
			col = numberOfColumns;
		}
		else 
		{
			col = (x / sx)+1; // columns are 1-based
		}
		
		return col;
	}

	private int rowColumnToIndex(int row, int col)
	{
		int index = -1; 
		
		// Inputs are not range-checked; on 80 columns, row 2 column 1 gives 80.
		index = (((row-1) * numberOfColumns)+col-1);
		
		return index;
	}

}
