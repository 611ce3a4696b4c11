package com.klg.jclass.swing;

import com.klg.jclass.swing.util.ShrinkWrapLayout;

import java.awt.Container;

import javax.swing.JInternalFrame;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JToolBar;

/**
 * The topmost container for your MDI application into which MDI panes are placed.
 * The JCMDIFrame contain a MenuBar and ToolBar for use with the application.
 *<P>
 *
 */
public class JCMDIFrame extends JInternalFrame{

    /**
     * Only stored here for a top-level frame to pick up; this class never adds it to its own
     * frame.
     */
    protected JMenuBar mDIMenubar = null;
    protected JToolBar mDIToolbar = null;
    protected Container container = null;
    
	/**
	 * Constructs a new MDIInternalFrame, initially not resizable, visible, 
	 * maximizable, iconifiable or closable. Its title is empty.
	 */
	public JCMDIFrame() {
        super();
        // The real content pane gets a shrink-wrap layout so the inner panel fills it; this same
        // sequence is repeated in every constructor.
        super.getContentPane().setLayout(new ShrinkWrapLayout());
        // Callers are handed this inner panel as the content pane, so whatever they add stays
        // inside a container the frame can detach and later restore.
        super.getContentPane().add(container=new JPanel(new ShrinkWrapLayout()));
	}


	/**
	 * 	Constructs a new MDIInternalFrame, initially not resizable, visible, 
	 * maximizable, iconifiable or closable. Its title is the value of the String
	 * passed in.
     *
     * @param title the title for the frame
	 */
	public JCMDIFrame(String title) {
        super(title);
        super.getContentPane().setLayout(new ShrinkWrapLayout());
        super.getContentPane().add(container=new JPanel(new ShrinkWrapLayout()));
	}


	/**
     * Creates a JCMDIFrame with the specified title and the
     * specified resizability.
     * 
	 */
	public JCMDIFrame(String title, boolean resizable) {
        super(title, resizable);    
        super.getContentPane().setLayout(new ShrinkWrapLayout());
        super.getContentPane().add(container=new JPanel(new ShrinkWrapLayout()));
	}


	/**
     * Creates a JCMDIFrame with the specified title, 
     * resizability, and closability.
     *
	 */
	public JCMDIFrame(String title, boolean resizable, boolean closable) {
        super(title, resizable, closable);
        super.getContentPane().setLayout(new ShrinkWrapLayout());
        super.getContentPane().add(container=new JPanel(new ShrinkWrapLayout()));
	}


	/**
     * Creates a JCMDIFrame with the specified title,
     * resizability, closability, and maximizability.
     * 
     *
	 */
	public JCMDIFrame(String title, boolean resizable, boolean closable, boolean maximizable) {

        super(title, resizable, closable, maximizable);
        super.getContentPane().setLayout(new ShrinkWrapLayout());
        super.getContentPane().add(container=new JPanel(new ShrinkWrapLayout()));
	}


	/** 
	 * Creates a JCMDIFrame with the specified title,
	 * resizability, closability, maximizability, and iconifiability.
	 *
	 */
	public JCMDIFrame(String title, boolean resizable, boolean closable, boolean maximizable,
							boolean iconifiable) {
		
        super(title, resizable, closable, maximizable, iconifiable);
        super.getContentPane().setLayout(new ShrinkWrapLayout());
        super.getContentPane().add(container=new JPanel(new ShrinkWrapLayout()));
	}

    /**
     * Returns the about String to show in the about tab
     * @return String
     */
    public String getAbout(){
        // The about text always comes from JCVersion, so setAbout has no effect on it.
        return JCVersion.getVersionString();
    }

	/**
	 * Returns the MDIInternalFrame's contentPane object.
	 */
	public Container getContentPane(){
		// Returns the inner panel, not the pane held by JInternalFrame; code that needs the real
		// pane must call super.getContentPane().
		return container;
	}

    /**
     * Returns the menu bar added to this internal frame
     * @return JMenuBar
     */
    public JMenuBar getMDIMenuBar(){
        return mDIMenubar;
    }

    /**
     * Returns the toolbar added to this internal frame
     * @return JToolBar
     */
    public JToolBar getMDIToolBar(){
        return mDIToolbar;
    }

    /**
     * Puts the inner panel back into the real content pane after it was taken out elsewhere.
     */
    public void restoreContainer(Container container){
        // Only the panel made by a constructor may be restored; any other container, or null,
        // throws IllegalArgumentException.
        if(container == this.container)
            super.getContentPane().add(container);
        else
        throw new IllegalArgumentException("Trying to restore an the wrong container");
    }

    /**
     * Sets the about String to show in the about tab
     * @param about String
     */
    public void setAbout(String about) {/*do nothing*/}

    /**
     * Sets the menu that will be added to a top level frame
     * @param mDIMenubar JMenuBar
     */
    public void setMDIMenuBar(JMenuBar mDIMenubar) {
        this.mDIMenubar = mDIMenubar;
    }

    /**
     * Sets the toolbar that will be added to a top level frame
     * @param mDIToolbar JToolBar
     */
    public void setMDIToolBar(JToolBar mDIToolbar) {
        this.mDIToolbar = mDIToolbar;
    }
}
