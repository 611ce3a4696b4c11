package com.klg.jclass.swing;

import com.klg.jclass.swing.util.LayoutButton;
import com.klg.jclass.swing.util.LayoutButtonBox;
import com.klg.jclass.swing.util.ShrinkWrapLayout;
import com.klg.jclass.swing.util.UserMenuItem;
import com.klg.jclass.swing.util.WindowMenuItem;
import com.klg.jclass.util.JCDebug;
import com.klg.jclass.util.JCLocaleManager;
import com.klg.jclass.util.swing.JCAction;
import com.klg.jclass.util.swing.JCIconCreator;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.io.Serializable;
import java.util.Vector;

import javax.swing.DesktopManager;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JLayeredPane;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JToolBar;
import javax.swing.MenuElement;
import javax.swing.RootPaneContainer;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

/**
 *  <code>JCMDIPane</code> manages the internal frames of a
 *  Multiple Document Interface (MDI) application window.
 *  This class provides menu, toolbar, and Windows menu management
 *  for any <code>JInternalFrame</code>, and can maximize the content
 *  of a frame over the whole desktop.
 *  <p> This class uses a class <code> JCMDIPane.Listener </code>
 *  that listens to when <code>JInternalFrames</code> are added or removed
 *  from this <code> JCMDIPane </code>.  The <code> JCMDIPane.Listener </code>
 *  also wraps the existing <code> DesktopManager </code> in a
 *  <code>JCMDIPane.MDIDesktopManager</code>.
 *  <p>The <code>JCMDIPane</code>
 *  uses the menu and tool bars of each <code>JCMDIFrame</code>.
 *  All other <code>JInternalFrame</code>s use the default
 *  menu and tool bars associated with the <code>JCMDIPane</code>.
 *
 *  @see JCMDIFrame
 *
 */
public class JCMDIPane extends JDesktopPane
{

    /**
     * <code>WIREFRAME</code> Wireframe manipulation style.
     */
    public static final int WIREFRAME = 1;
    /**
     *  <code>DEFAULT</code>  Live manipulation style.
     */
    public static final int DEFAULT = 2;
    /**
     * Use this constant when calling setInitialLayout()
     * to configure this MDI container such that all non-iconified
     * child windows are tiled horizontally when this container is
     * first painted.
     */
    public static final int TILE_HORIZONTAL = 1;
    /**
     * Use this constant when calling setInitialLayout()
     * to configure this MDI container such that all non-iconified
     * child windows are tiled vertically when this container is
     * first painted.
     */
    public static final int TILE_VERTICAL = 2;
    /**
     * Use this constant when calling setInitialLayout()
     * to configure this MDI container such that all non-iconified
     * child windows are cascaded when this container is first painted.
     */
    public static final int CASCADE = 3;
    /**
     * The style of layout that will be used
     * when JCMDIPane.paint() is first called
     */
    protected int initialLayout = 0;
    protected JMenuBar menubar = null;              // The menubar for the desktop
    protected JToolBar toolbar = null;              // The toolbar for the desktop
    protected Listener listener = new Listener();        // Listens to children added to or removed from JCMDIPane
    protected FrameListener frameListener = new FrameListener();   // watches for maximize/activate/deactivate
    protected ActionListener menuListener = new WindowsMenuListener();
    /**
     * This can be true while maximizedFrame is null: after setMaximized(true) with no frame, or
     * after the last frame closes while maximized.
     */
    protected boolean maximized = false;         // are we in a maximized state?
    protected LayoutButtonBox layoutButtonBox = null;
    protected String savedTitle = null;
    protected boolean titleIsSaved = false;
    protected JCAction maxMinAction = null;
    protected JMenuItem maxMinItem = null;
    protected JCAction cascadeAction = null;
    protected JCAction tileHorizAction = null;
    protected JCAction tileVertAction = null;
    protected JCAction arrangeIconsAction = null;
    protected int frameManipulationStyle = WIREFRAME;
    // remembers the last JToolBar that was put into the RootPane
    protected JToolBar lastToolBarSetToRoot = null;
    // icons shown beside the first and the other entries of the Windows menu
    protected Icon selectedIcon;
    protected Icon nonSelectedIcon;
    // This contains the last JMenuBar that we were set to by setJMenuBar.
    // This way we won't ask the RootPane for it every time we want it.
    protected JMenuBar currentMenuBar = null;
    // the frame that is currently being activated, if any
    protected JInternalFrame activatingFrame = null;
    /**
     * A 13 x 13 grid in the format makeImage expects.
     */
    static private final String selectedIconPixels[] = {
        "             ", "             ", "         bbb ",
        "        bbb  ", "       bbb   ", "bbbb  bbb    ",
        " bbb bbb     ", "  bbbbb      ", "   bbb       ",
        "    b        ", "             ", "             ",
        "             "
    };
    static private final String nonSelectedIconPixels[] = {
        "             ", "             ", "             ",
        "             ", "             ", "             ",
        "             ", "             ", "             ",
        "             ", "             ", "             ",
        "             "
    };
    /**
     * Shared by all panes and by the static action classes for their labels and mnemonics.
     */
    protected static JCLocaleManager li = JCLocaleManager.getDefault();

    protected JInternalFrame activeFrame = null;      // Used by the major actions to carry out their jobs
    // This is a JPanel where we will put the active child's content
    // when we are maximizing it.  This way we can reuse the same
    // menubars and toolbars w/o doing extra work.
    protected JPanel maximizedPanel = new JPanel(new ShrinkWrapLayout());
    // If we are maximized, what JInternalFrame is maximized?
    protected JInternalFrame maximizedFrame = null;
    // Fields for the automatic window cascade
    protected int cascadeX = 0;               // cascadeX and cascadeY are the slot
    protected int cascadeY = 0;                // where the next child
    protected int cascadeXIncrement = 15;    // is to be positioned
    protected int cascadeYIncrement = 20;  // These are increment amounts
    // to calculate the next slot
    // We recalculate the following each time we cascade
    private Dimension cascadeSize = new Dimension(0, 0);
    // these fudge factors compensate for the space the JScrollPane
    // takes around us.
    // they are set as follows:
    // if we are in a JScrollPane:     fudge1 = 3; fudge2 = 1;
    // otherwise, they are set to 0
    private int fudge2 = 0;
    /**
     * Set only by getVisibleSize: 3 and 1 inside a JScrollPane, 0 otherwise.
     */
    private int fudge1 = 0;

    /**
     * These are filled on first use by the lazy lookups at each call site.
     */
    static Class scrollPaneClass = null, frameClass = null, jFrameClass = null;

    /**  Creates a JCMDIPane.
    **/
    public JCMDIPane() {
        super();
        // This minimum also serves as the preferred size outside a scroll pane.
        setMinimumSize(new Dimension(300, 200));
        addContainerListener(listener);
        setSelectedIcon(JCMDIPane.makeImage(selectedIconPixels));
        setNonSelectedIcon(JCMDIPane.makeImage(nonSelectedIconPixels));
    }

    /**
     * Called when a frame is activated, by the
     * <code>FrameListener</code> and the <code>MDIDesktopManager</code>.
     * It installs the frame's menu and tool bars; users may override
     * this behaviour.
     */
    public void activateFrame(JInternalFrame frm) {
        // Both FrameListener and MDIDesktopManager call this on each activation. The early return
        // keeps the second call from rebuilding the menus.
        if (activeFrame == frm) {
            return;
        }
        // Set for the length of an activation and cleared by FrameListener after activateFrame
        // returns. While it is set, selectNextFrame does nothing, and buildWindowsMenu uses this
        // frame to enable or disable the max/min item.
        activatingFrame = frm;
        if (activatingFrame instanceof JCMDIFrame) {
            JCDebug.println("mdipane", "\tactivating MDIFRAME");
            JCMDIFrame mdiframe = (JCMDIFrame) activatingFrame;
            // set the menubar in the RootPane
            setMenuAndToolBarsToRootPane(mdiframe, getMDIMenuBar(mdiframe), getMDIToolBar(mdiframe));
        }
        if (maximized) {
            // finally:  fix the min/max indicators on the window's menu bar
            updateIconsInMenuBar(frm);
        }
        updateWindowsMenu();
        // This is assigned last, so the comparison above sees the previous frame during the whole
        // activation.
        activeFrame = frm;
    }

    public void addNotify() {
        JCDebug.println("mdipane", "addNotify()");
        // Selection happens before super.addNotify(), while the pane is not yet displayable.
        // Listener.componentAdded skips selecting in that state.
        selectNextFrame();
        super.addNotify();
        // This must follow super.addNotify(). checkIfMenuOrToolBarsNeeded returns at once unless
        // the pane is displayable.
        checkIfMenuOrToolBarsNeeded();
        updateWindowsMenu();
    }

    /**
     * Lines up the desktop icons from left to right
     * along the bottom edge of the pane.
     */
    public void arrangeIcons() {
        JInternalFrame.JDesktopIcon allIcons[] = getAllIconifiedFrames();
        if (allIcons.length == 0) {
            return;
        }
        int xpos = 0;
        for (int i = 0; i < allIcons.length; i++) {
            int w = allIcons[i].getWidth();
            int h = allIcons[i].getHeight();
            // Icons are placed left to right along the bottom edge, at their own sizes. For
            // example, two icons 100 wide go to x = 0 and x = 100.
            allIcons[i].setBounds(xpos, getHeight() - h, w, h);
            xpos += allIcons[i].getWidth();
        }
        repaint();
    }

    /**
     * This method takes a menu, clears it, and fills in its contents
     * to list all of the MDI frames we now have
     */
    protected void buildWindowsMenu(JMenu m) {
        JCDebug.println("mdipane", "buildWindowMenu()");
        JMenuItem item;
        if (m.getMenuComponentCount() != 0) {
            m.removeAll();
        }
        int numFrames = getOpenInternalFrameCount();
        // Add the Cascade item
        cascadeAction = new CascadeAction(this);
        item = cascadeAction.createMenuItem();
        m.add(item);
        if (numFrames == 0) {
            item.setEnabled(false);
        }
        // Add the Max/Min Item
        maxMinAction = new MaxMinAction(this);
        maxMinItem = maxMinAction.createMenuItem();
        if (maximized) {
            maxMinItem.setText(li.getString("ActionUndomax"));
        } else {
            maxMinItem.setText(li.getString("ActionMaximize"));
        }
        m.add(maxMinItem);
        // The max/min item is disabled when there are no frames or when the frame being activated
        // cannot be maximized.
        if (numFrames == 0 || (activatingFrame != null && !activatingFrame.isMaximizable())) {
            maxMinItem.setEnabled(false);
        }
        // Add the Tile Horizontally Item
        tileHorizAction = new TileHAction(this);
        item = tileHorizAction.createMenuItem();
        m.add(item);
        if (numFrames == 0) {
            item.setEnabled(false);
        }

        // Add the Tile Vertically Item
        tileVertAction = new TileVAction(this);
        item = tileVertAction.createMenuItem();
        m.add(item);
        if (numFrames == 0) {
            item.setEnabled(false);
        }
        // Add the arrange icons item
        arrangeIconsAction = new ArrangeAction(this);
        item = arrangeIconsAction.createMenuItem();
        m.add(item);
        // Arrange is enabled whenever any desktop icon exists, including icons without an internal
        // frame.
        if (getIconifiedFrameCount() == 0) {
            item.setEnabled(false);
        }
        m.add(new JSeparator());
        Component[] kids = getComponents();
        // add the menu items
        JInternalFrame frame;
        int numMenuItors = 0;
        for (int i = 0; i < kids.length; i++) {
            frame = null;
            if (kids[i] instanceof JInternalFrame) {
                frame = (JInternalFrame) kids[i];
            } else if (kids[i] instanceof JInternalFrame.JDesktopIcon) {
                frame = ((JInternalFrame.JDesktopIcon) kids[i]).getInternalFrame();
                // An icon whose frame still has a parent belongs to a frame that is also in kids.
                // Skipping it keeps each frame listed once.
                if (frame.getParent() != null) {
                    frame = null; // make this frame invalid b/c it is being displayed
                }
            }

            if (frame == null) {
                continue;
            }
            JCDebug.println("mdipane", "\tadd window item = " + frame.getTitle());
            // The label is the running count, but the mnemonic is the first digit of the component
            // index. For example, a frame at index 12 gets '1'.
            WindowMenuItem itemToAdd = new WindowMenuItem(numMenuItors++ + " ", Integer.toString(i).charAt(0), frame);
            // Only the first listed item receives the selected icon.
            if (numMenuItors == 1) {
                itemToAdd.setIcon(getSelectedIcon());
            } else {
                itemToAdd.setIcon(getNonSelectedIcon());
            }
            itemToAdd.addActionListener(menuListener);
            m.add(itemToAdd);
        }
    }

    /*
     * Calculates the size of a frame that will be cascaded when
     * <code>cascadeFrame()</code> is called.
     * Returns a <code>Dimension</code>
     */
    protected Dimension calcCascadeSize() {
        // The frame takes 80% of the pane in each direction. For example, a 500 x 400 pane gives
        // 400 x 320.
        cascadeSize.width = (int) (0.8 * (getSize().width));
        cascadeSize.height = (int) (0.8 * (getSize().height));
        return cascadeSize;
    }
    /**
     * cascadeFrame positions the given MDI Document window at the next
     * cascade slot.
     * @param cw, JInternalFrame that needs to be positioned.
     */
    protected void cascadeFrame(JInternalFrame cw) {
        // Frames are never cascaded before the pane is displayable, because the size is still zero
        // then.
        if (!isDisplayable()) {
            return;
        }
        Dimension d = calcCascadeSize();
        JCDebug.println("mdipane", "\tcascading unbound frame to size = " +
                        d.width + ", " + d.height);
        // The slot advances with every call and is reset only by cascadeWindows. For example, the
        // third call after a reset places the frame at (30, 40).
        cw.setBounds(cascadeX, cascadeY, d.width, d.height);
        // Now remember this spot so we can cascade the next window
        // below and to the right
        cascadeX += cascadeXIncrement;
        cascadeY += cascadeYIncrement;
    }

    /**
     * Like <code>cascadeFrame()</code>, but positions
     * a frame using its preferred size.
     */
    protected void cascadeFrameByPreferredSize(JInternalFrame frame) {
        Dimension size = frame.getPreferredSize();
        JCDebug.println("mdipane", "\tcascading unbound frame to size = " +
                        size.width + ", " + size.height);
        frame.setBounds(cascadeX, cascadeY, size.width, size.height);
        // Now remember this spot so we can cascade the next window
        // below and to the right
        cascadeX += cascadeXIncrement;
        cascadeY += cascadeYIncrement;
    }


    /**
     * Cascades all non-iconified, non-palette frames, starting
     * at the top left corner.
     */
    public void cascadeWindows() {
        JInternalFrame pieces[] = getAllNonIconifiedAndNonPaletteFrames();
        if (pieces.length == 0) {
            return;
        }
        cascadeX = 0;
        cascadeY = 0;
        // Index 0 of the component array is the frontmost frame. Walking backwards puts the
        // backmost frame at (0,0) and the frontmost at the largest offset.
        for (int i = pieces.length - 1; i >= 0; i--) {
            cascadeFrame(pieces[i]);
        }
        sizingToScrollPane();
    }

    protected void checkIfMenuOrToolBarsNeeded() {
        JMenuBar mb = null;
        JToolBar tb = null;
        if (!isDisplayable()) {
            return;
        }
        // Now we need to check if we need to set the rootPane with our MenuBar and Toolbar
        Component[] kids = getComponents();
        boolean haveMdiFrame = false;
        KidLoop:
        for (int i = 0; i < kids.length; i++) {
            // The first selected JCMDIFrame wins. Its missing menubar or toolbar falls back to the
            // pane's defaults below.
            if (kids[i] instanceof JCMDIFrame) {
                JCMDIFrame mdi = (JCMDIFrame) kids[i];
                if (mdi.isSelected()) {
                    mb = mdi.getMDIMenuBar();
                    tb = mdi.getMDIToolBar();
                    haveMdiFrame = true;
                    break KidLoop;
                }
            }
        }
        // If all is blank we had no selected JCMDIFrame in this pane
        if (haveMdiFrame == false && mb == null && tb == null) {
            mb = null;
            tb = null;
        }
        // if mb and tb are null, we should set with default from us
        if (mb == null) {
            mb = menubar;
        }
        if (tb == null) {
            tb = toolbar;
        }
        // When both the frame's bars and the defaults are null, nothing in the root pane changes.
        setMenuAndToolBarsToRootPane(null, mb, tb);
    }

    /**
     * A missing class becomes an Error, so the lazy lookups need no try block.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }


    /**
     * Called when a frame is closed or removed.
     * If the maximized frame goes away, another frame is
     * maximized in its place; users may override this behaviour.
     */
    public void closeFrame(JInternalFrame frame) {
        JCDebug.println("mdipane", "Closing Frame");
        int numFramesLeft = 0;
        numFramesLeft = getOpenInternalFrameCount();
        // Figure out if we are closing the maximized Frame
        if (frame != maximizedFrame) {
            // we aren't breaking the maximized state, so
            // we need to decide if we need to update our menus
            if (numFramesLeft == 0 && activatingFrame == null) {
                // this happens when all the frames are going away
                checkIfMenuOrToolBarsNeeded();
            }
            return;
        }
        if (numFramesLeft >= 1) {
            JCDebug.println("mdipane", "\ttrying to select another frame");
            // try to select another frame and manipulate it
            Component comps[] = getComponents();
            // The first other frame in component order, which is the frontmost, takes over. It is
            // maximized only if maximizable; otherwise it is just selected while maximized stays
            // true.
            for (int j = 0; j < comps.length; j++) {
                if (comps[j] != frame && comps[j] instanceof JInternalFrame) {
                    try {
                        JInternalFrame nextF = (JInternalFrame) comps[j];
                        nextF.setSelected(true);
                        updateIconsInMenuBar(nextF);
                        if (nextF.isMaximizable()) {
                            maximizeFrame(nextF);
                        }
                        break;
                    } catch (PropertyVetoException e) {
                        JCDebug.assert_(false);
                    }
                }
            }
        } else { // there were no frames left, so just restore our content
            JCDebug.println("mdipane", "\tnot many frames around");
            // With no frames left, the panel is removed and the window title is restored, but
            // maximized stays true. The next frame activated will therefore be maximized.
            maximizeFrame(null);
        }
        repaint();
    }

    /**
     * Called when a frame is deactivated by the
     * <code>MDIDesktopManager</code>; users may override
     * this behaviour.
     */
    public void deactivateFrame(JInternalFrame frm) {
        activeFrame = null;
    }

    /**
     * <code>doLayout()</code> is overridden to size the maximized
     * panel before letting the normal <code>doLayout()</code> do its thing.
     */
    public void doLayout() {
        JCDebug.println("mdipane", "DoLayout()");
        // Now, if we are in "maximize" mode, we need to maximize
        // the content plane.
        if (maximized) {
            // We can use a simple setBounds here b/c we know
            // this fills the desktop pane
            maximizedPanel.setBounds(0, 0, getVisibleSize().width, getVisibleSize().height);
        }
        // This loop only writes debug output.
        Component comps[] = getComponents();
        JCDebug.println("mdipane", "\twe have nkids = " + comps.length);
        for (int i = 0; i < comps.length; i++) {
            JCDebug.println("mdipane", "\tkid[" + i + "] is of class = " + comps[i].getClass().getName());
            if (comps[i] instanceof JInternalFrame) {
                JInternalFrame f = (JInternalFrame) comps[i];
            }
        }
        // Now ask the parent to do whatever it needs to do
        super.doLayout();
    }

    /**
     * Returns the version string.
     */
    public String getAbout() {
        return JCVersion.getVersionString();
    }

    /**
     * Returns all <code>JInternalFrame.JDesktopIcons</code>
     * in an array.
     */
    public JInternalFrame.JDesktopIcon[] getAllIconifiedFrames() {
        Vector v = new Vector(this.getComponentCount());
        Component comp;
        for (int i = 0; i < getComponentCount(); i++) {
            comp = getComponent(i);
            if (comp instanceof JInternalFrame.JDesktopIcon) {
                // Icons without an internal frame are left out.
                if (((JInternalFrame.JDesktopIcon) comp).getInternalFrame() != null) {
                    v.addElement(comp);
                }
            }
        }
        JInternalFrame.JDesktopIcon iconifiedFrames[] = new JInternalFrame.JDesktopIcon[v.size()];
        v.copyInto(iconifiedFrames);
        return iconifiedFrames;
    }

    /**
     * Returns an array of all non-iconified internal frames
     * that are not in the palette layer.
     */
    public JInternalFrame[] getAllNonIconifiedAndNonPaletteFrames() {
        Vector v = new Vector(this.getComponentCount());
        for (int i = 0; i < getComponentCount(); i++) {
            if (getComponent(i) instanceof JInternalFrame) {
                JInternalFrame f = (JInternalFrame) getComponent(i);
                // Palette frames are excluded, so layouts never move or resize them.
                if (f.getLayer() != JLayeredPane.PALETTE_LAYER.intValue()) {
                    v.addElement(f);
                }
            }
        }
        JInternalFrame frames[] = new JInternalFrame[v.size()];
        v.copyInto(frames);
        return frames;
    }

    /**
     * Returns the manipulation style of managed <code>JComponents</code>; one of
     * <code>WIREFRAME</code>, <code>DEFAULT</code>.
     *
     * @see #setFrameManipulationStyle(int)
     */
    public int getFrameManipulationStyle() {
        return frameManipulationStyle;
    }

    /**
     * Returns the number of icons on the desktop.
     */
    protected int getIconifiedFrameCount() {
        Component comp[] = getComponents();
        int count = 0;
        for (int i = 0; i < comp.length; i++) {
            if (comp[i] instanceof JInternalFrame.JDesktopIcon) {
                count++;
            }
        }
        return count;
    }

    /**
     * Returns the menubar currently in use, asking the
     * RootPane for it the first time.
     */
    protected JMenuBar getJMenuBar() {
        // Once a bar is cached, it is returned even if other code later replaces the root pane's
        // menubar. Only setMenuAndToolBarsToRootPane changes the cache.
        if (currentMenuBar != null) {
            return currentMenuBar;
        }
        JMenuBar rtn = null;
        JCDebug.println("mdipane", "getJMenuBar()");
        JRootPane rp = getRootPane();
        if (rp == null) {
            JCDebug.println("mdipane", "\tNo rootPane returning null");
            return null;
        }
        currentMenuBar = rp.getJMenuBar();
        return currentMenuBar;
    }

    protected LayoutButtonBox getLayoutButtonBox() {
        if (layoutButtonBox == null) {
            layoutButtonBox = new LayoutButtonBox(new LayoutListener());
        }
        return layoutButtonBox;
    }

    /**
     * Returns the default <code>JMenuBar</code> used by
     * the MDI container.
     */
    public JMenuBar getMDIMenuBar() {
        return menubar;
    }

    /**
     * Gets the menubar for the given <code>JInternalFrame</code>.
     * If the frame is not a <code>JCMDIFrame</code> or has no
     * menubar, the default menubar is returned.
     */
    public JMenuBar getMDIMenuBar(JInternalFrame jif) {
        if (jif != null && jif instanceof JCMDIFrame) {
            JMenuBar rtn = ((JCMDIFrame) jif).getMDIMenuBar();
            if (rtn != null) {
                return rtn;
            }
        }
        return menubar;
    }

    /**
     * Returns the default JToolBar.
     */
    public JToolBar getMDIToolBar() {
        return toolbar;
    }

    /**
     * Gets the toolbar for the given <code>JInternalFrame</code>.
     * If the frame is not a <code>JCMDIFrame</code> or has no
     * toolbar, the default toolbar is returned.
     */
    public JToolBar getMDIToolBar(JInternalFrame jif) {
        if (jif != null && jif instanceof JCMDIFrame) {
            JToolBar rtn = ((JCMDIFrame) jif).getMDIToolBar();
            if (rtn != null) {
                return rtn;
            }
        }
        return toolbar;
    }

    /**
     * Returns a fixed maximum size of 100 x 100.
     */
    public Dimension getMaximumSize() {
        JCDebug.println("mdipane", "getMaximumSize()");
        return new Dimension(100, 100);
    }

    public Icon getNonSelectedIcon() {
        return nonSelectedIcon;
    }

    /**
     * Get all currently open, non-palette frames count
     */
    protected int getOpenInternalFrameCount() {
        Component comp[] = getComponents();
        int count = 0;
        for (int i = 0; i < comp.length; i++) {
            if (comp[i] instanceof JInternalFrame) {
                JInternalFrame f = (JInternalFrame) comp[i];
                // Frames already closed but still children are not counted.
                if (!f.isClosed()) {
                    if (f.getLayer() != JLayeredPane.PALETTE_LAYER.intValue()) {
                        count++;
                    }
                }
            }
        }
        return count;
    }

    /**
     * When inside a JScrollPane and having children, the preferred
     * size is the size of the union of all children's bounds;
     * otherwise it is the minimum size.
     */
    public Dimension getPreferredSize() {
        Dimension rtn = null;
        JScrollPane sp = (JScrollPane) SwingUtilities.getAncestorOfClass(scrollPaneClass != null ? scrollPaneClass : (scrollPaneClass = classForName("javax.swing.JScrollPane")), this);
        // We only do this fix instead of going w/ default layout IFF we are
        // in a scrollpane AND if we have children
        if (sp == null || getComponentCount() == 0) {
            // Outside a scroll pane, or with no children, the preferred size is the minimum size,
            // 300 x 200 unless changed.
            return getMinimumSize();
        }
        // Rectangle() starts as a zero-size rectangle at the origin, so the union always spans
        // from (0,0). For example, one child at (50, 40, 200, 100) gives 250 x 140.
        Rectangle rtnRect = new Rectangle();
        Rectangle test = new Rectangle(0, 0, 0, 0);
        for (int i = 0; i < getComponentCount(); i++) {
            Component comp = getComponent(i);
            rtnRect = rtnRect.union(comp.getBounds());
        }
        JCDebug.println("mdipane", "getPreferredSize returns " +
                        rtnRect.getSize());
        return rtnRect.getSize();
    }

    public Icon getSelectedIcon() {
        return selectedIcon;
    }

    /**
     * Returns the <code>JInternalFrame</code> at the top
     * of the of stack of frames.
     */
    public JInternalFrame getTopFrame() {
        // Index 0 is the frontmost frame in the default layer. Frames in other layers are never
        // returned.
        JInternalFrame[] frames = getAllFramesInLayer(JLayeredPane.DEFAULT_LAYER);
        if (frames.length > 0) {
            return frames[0];
        }
        return null;
    }

    /**
     * gets the visible size of a JScrollPane around us
     * or ourselves if we are not in a JScrollPane
     */
    protected Dimension getVisibleSize() {
        // This sets fudge1 and fudge2 as a side effect. Any caller that uses the fudge values must
        // call this first. The size returned is that of the scroll pane, not of the viewport.
        if (getParent() != null && getParent().getParent() instanceof JScrollPane) {
            // these numbers are empirical; they keep the interior
            // widget from stepping over the edge of the viewport
            fudge1 = 3;
            fudge2 = 1;
            return getParent().getParent().getSize();
        } else {
            fudge1 = 0;
            fudge2 = 0;
            return getSize();
        }
    }

    /**
     * Finds a reference to the Windows Menu, adding one to the
     * menubar if there is none yet
     */
    public JMenu getWindowsMenuFromMenuBar() {
        // Try to see if we already have a windows menu
        JMenuBar mb = getJMenuBar();
        if (mb == null) {
            return null;
        }
        JMenu rtnMenu = null;
        // Find the existing Window Menu
        MenuElement kids[] = mb.getSubElements();
        KidLoop:
        for (int i = 0; i < kids.length; i++) {
            if (kids[i] instanceof JCMDIWindowMenu) {
                rtnMenu = (JMenu) kids[i];
                break KidLoop;
            }
        }
        if (rtnMenu == null) {
            // We have to make a menu now!
            rtnMenu = new JCMDIWindowMenu();
            // Looking up the Windows menu therefore adds one to whatever bar is current, including
            // the default one.
            mb.add(rtnMenu);
        }
        return rtnMenu;
    }

    /**
     * are we currently maximized?
     */
    public boolean isMaximized() {
        return maximized;
    }

    /**
     * Each string in pixels is one row of a 13 x 13 grid. The creator is cleared once the icon has
     * been made from it.
     */
    protected static Icon makeImage(String pixels[]) {
        JCIconCreator tempCreator = new JCIconCreator(13, 13);
        tempCreator.setColor('g', Color.green);
        tempCreator.setColor('l', Color.blue);
        tempCreator.setColor('X', Color.lightGray);
        tempCreator.setColor('w', Color.white);
        tempCreator.setColor('b', Color.black);
        tempCreator.setColor('r', new Color(220, 50, 00));
        tempCreator.setPixels(pixels);
        ImageIcon imgicon = tempCreator.getIcon();
        tempCreator.clear();
        return imgicon;
    }

    /**
     * Maximizes the given <code>JInternalFrame</code>.
     */
    public void maximize(JInternalFrame frm) {
        // Frames that are not maximizable are ignored, and the flag is not changed for them.
        if (frm.isMaximizable()) {
            // The flag is set before maximizeFrame so that updateIconsInMenuBar inside it adds the
            // buttons.
            maximized = true;
            maximizeFrame(frm);
        }
    }

    /**
     * This method does the maximization of the given
     * frame.  When maximized, the content of this
     * frame takes over the usable area of the JCMDIPane.
     * Icons do NOT get hidden when maximized
     */
    protected void maximizeFrame(JInternalFrame frm) {
        if (frm != null) {
            JCDebug.println("mdipane", "maximizeFrame(" + frm.getTitle() + ")");
        }
        // activeFrame is updated even when the early return below is taken.
        activeFrame = frm;
        if (maximizedFrame == activeFrame) {
            // we shouldn't waste time maximizing the same frame again
            JCDebug.println("mdipane", "returning because frame is already maxed");
            return;
        } else if (maximizedFrame != null) {
            // the previous one is currently marked as maximized
            try {
                maximizedFrame.setMaximum(false);
            } catch (PropertyVetoException pve) {
                JCDebug.assert_(false);
            }
        }
        // Mark this one as selected
        if (activeFrame != null) {
            try {
                activeFrame.setSelected(true);
            } catch (PropertyVetoException e) {
            }
        }
        // grab the rootFrame while we have a chance
        Frame rootFrame = (Frame) SwingUtilities.getAncestorOfClass(frameClass != null ? frameClass : (frameClass = classForName("java.awt.Frame")), this);
        if (rootFrame != null) {
            // The title is read only on the first maximize. A later maximize therefore does not
            // append a second " - " suffix. For example, "Editor" with frame "Doc1" gives "Editor
            // - Doc1", never "Editor - Doc1 - Doc2".
            if (!titleIsSaved) {
                savedTitle = rootFrame.getTitle();
                titleIsSaved = true;
            }
        }
        // Find if we already had a MaximizedFrame
        // and give its content back to it
        // so that we can change frames
        if (maximizedFrame != null && maximizedPanel.getComponentCount() != 0) {
            // The previous frame's content goes back before the new frame's content comes in.
            // maximizedPanel must hold only the content of the frame now maximized.
            moveChildren(maximizedPanel, maximizedFrame);
        }
        // Now move the active frame's content into the maximized panel
        if (activeFrame != null) {
            moveChildren(activeFrame, maximizedPanel);
            if (maximizedPanel.getParent() == null) {
                // If we have a JScrollPane above us, we need to
                // turn off its scrollbars before adding the panel.
                if (getParent() != null && getParent().getParent() != null) {
                    if (getParent().getParent() instanceof JScrollPane) {
                        JScrollPane spt = (JScrollPane) getParent().getParent();
                        spt.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
                        spt.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
                        spt.revalidate();
                    }
                }
                add(maximizedPanel);
            }
            maximizedPanel.setBounds(0, 0, getVisibleSize().width, getVisibleSize().height);
            // The panel must sit above all internal frames so the maximized content covers the
            // desktop. Icons still show in their own layer.
            moveToFront(maximizedPanel);
        } else {
            // remove any maximized panel left around
            if (maximizedPanel.getParent() != null) {
                remove(maximizedPanel);
            }
        }
        if (activeFrame == null) {
            JCDebug.println("mdipane", "Setting maximized frame to null");
        } else {
            JCDebug.println("mdipane", "Setting maximized frame to " + activeFrame.getTitle());
        }
        maximizedFrame = activeFrame;
        String finalTitle;
        // Fix the title bar of the frame we live in
        if (titleIsSaved) {
            if (savedTitle == null) {
                finalTitle = "";
            } else {
                finalTitle = savedTitle;
            }
            if (maximizedFrame != null) {
                finalTitle = finalTitle + " - " + maximizedFrame.getTitle();
            }
            rootFrame.setTitle(finalTitle);
        }
        checkIfMenuOrToolBarsNeeded();
        updateIconsInMenuBar(activeFrame);
        if (maximizedFrame != null) {
            maximizedFrame.grabFocus();
        }
    }

    /**
     * From a JCMDIFrame the whole content pane moves. From any other container only its first
     * child moves, and an empty source moves nothing. A JCMDIFrame target receives it through
     * restoreContainer; any other target adds it to its content pane.
     */
    protected void moveChildren(Container from, Container to) {
        Component c = null;
        if (from instanceof JCMDIFrame) {
            c = ((JCMDIFrame) from).getContentPane();
        } else {
            // handles other containers, such as a plain JInternalFrame
            // or the maximized panel: take its first child
            if (from instanceof RootPaneContainer) {
                from = ((RootPaneContainer) from).getContentPane();
            }
            if (from.getComponentCount() < 1) {
                return;
            }
            c = from.getComponent(0);
        }
        if (to instanceof JCMDIFrame) {
            ((JCMDIFrame) to).restoreContainer((Container) c);
        } else {
            if (to instanceof RootPaneContainer) {
                to = ((RootPaneContainer) to).getContentPane();
            }
            // Adding a component to a new container removes it from its old one. That removal is
            // how the content leaves the source.
            to.add(c);
        }
        to.invalidate();
        to.validate();
    }

    /**
     * Does the actual painting logic (including
     * any initial cascade or tile we need to do)
     */
    public void paint(Graphics g) {
        super.paint(g);
        // Layout waits for the first paint so the frames are arranged against a real size.
        // Resetting to 0 makes it happen once per setInitialLayout call.
        switch (initialLayout) {
            case TILE_HORIZONTAL:
                tileWindowsHorizontally();
                break;
            case TILE_VERTICAL:
                tileWindowsVertically();
                break;
            case CASCADE:
                cascadeWindows();
                break;
        }
        // set it back to the default so this won't happen again unless the caller calls setInitialLayout
        initialLayout = 0;
    }

    protected void resizingScrollPane() {
        JScrollPane sp = (JScrollPane) SwingUtilities.getAncestorOfClass(scrollPaneClass != null ? scrollPaneClass : (scrollPaneClass = classForName("javax.swing.JScrollPane")), this);
        // We only do this fix iff we are in a scrollpane
        if (sp != null) {
            revalidate();
        }
    }

    /**
     * This method selects the next frame we think is appropriate
     * for the user
     */
    protected void selectNextFrame() {
        JCDebug.println("mdipane", "selectNextFrame()");
        // A frame is already being activated, so choosing another here would fight that
        // activation.
        if (activatingFrame != null) {
            JCDebug.println("mdipane", "\taborting because activateingFrame not null");
            return; // we are about to have an activated frame so why should we?
        }
        Component comps[] = getComponents();
        JInternalFrame nextF = null;
        if (comps.length != 0) {
            KidLoop:
            for (int j = 0; j < comps.length; j++) {
                if (comps[j] instanceof JInternalFrame) {
                    // this guy must be maximizable to be a valid next frame.
                    if (((JInternalFrame) comps[j]).isMaximizable()) {
                        nextF = (JInternalFrame) comps[j];
                        break KidLoop;
                    }
                }
            }
        } else {
            activateFrame(null);
        }
        if (nextF != null) {
            JCDebug.println("mdipane", "\tselecting next frame");
            try {
                nextF.setSelected(true);
            } catch (PropertyVetoException e) {
            }
        } else {
            JCDebug.println("mdipane", "\tno next frame :-(");
            setMenuAndToolBarsToRootPane(null, menubar, toolbar);
        }
    }

    /**
     * Does nothing.
     */
    public void setAbout(String about) {
        // NOP
    }

    /**
     * Sets the manipulation style of managed child components.
     *  Possible values are:
     *  <ul>
     *  <li><code>WIREFRAME</code>
     *  <li><code>DEFAULT</code>
     *  </ul>
     *
     * @param frameManipulationStyle      an <code>int</code> used to determine frame manipulation style.
     * @see #getFrameManipulationStyle
     */
    public void setFrameManipulationStyle(int frameManipulationStyle) {
        if (frameManipulationStyle < DEFAULT && frameManipulationStyle > WIREFRAME) {
            throw new IllegalArgumentException("invalid parameter: " + frameManipulationStyle);
        }
        if (frameManipulationStyle == this.frameManipulationStyle) {
            return;
        }
        this.frameManipulationStyle = frameManipulationStyle;

    }

    /**
     * Configure this MDI container such that children are laid out in
     * a specific style when this container is first painted.
     *
     * This method is redundant if <code>cascadeWindows()</code>,
     * <code>tileWindowsHorizontally()</code>, or
     * <code>tileWindowsVertically()</code> is called directly from
     * within your program, say if this initialization occurs
     * before this container is painted on the screen.
     *
     * @param styleConstant, it should be TILE_HORIZONTAL, TILE_VERTICAL
     *        or CASCADE.
     */
    public void setInitialLayout(int styleConstant) {
        initialLayout = styleConstant;
    }

    /**
     * Does nothing; this pane lays out its children itself.
     */
    public void setLayout() {
    }

    /**
     * Sets the default JMenuBar used by the MDI container.
     */
    public void setMDIMenuBar(JMenuBar bar) {
        menubar = bar;
        checkIfMenuOrToolBarsNeeded();
    }

    /**
     * Sets the default toolbar.
     */
    public void setMDIToolBar(JToolBar bar) {
        toolbar = bar;
        checkIfMenuOrToolBarsNeeded();
    }

    /**
     * Calls maximize or unmaximize depending on the requested state.
     * If there is no active frame, only the maximized state is recorded.
     */
    public void setMaximized(boolean maximize) {
        if (maximized == maximize) {
            return;
        }
        if (maximize == true) {
            if (activeFrame != null) {
                maximize(activeFrame);
            } else { // this has to happen when we don't have any frames around
                // Only the flag is recorded here. The next frame activated is maximized through
                // MDIDesktopManager.activateFrame.
                maximized = true;
            }
        } else {
            unmaximize();
        }
    }

    /**
     * Installs the given menubar and toolbar in the RootPane.
     * This works in conjunction with <CODE>getJMenuBar()</CODE>.
     * @param source  Either the frame whose menubar we want to install or <CODE>null</CODE>.
     * @param mb      The <code>JMenuBar<code> to set.  If <CODE>null</CODE>, the menubar is left unchanged.
     * @param tb      The <code>JToolBar<code> to set.  If <CODE>null</CODE>, the toolbar is left unchanged.
     */
    protected void setMenuAndToolBarsToRootPane(JInternalFrame source, JMenuBar mb, JToolBar tb) {
        // Passing null for both bars leaves the root pane untouched. Passing null for only one
        // keeps that one as it is.
        if (mb == null && tb == null) {
            return;
        }
        JRootPane rp = getRootPane();
        if (rp == null) {
            return;
        }
        if (mb != null) {
            // Now store our internal JMenuBar
            currentMenuBar = mb;
            // Rebuild the windows menu
            updateWindowsMenu();
            // A null source removes the restore/iconify/close buttons from the bar.
            updateIconsInMenuBar(source);
            // Now set the menubar of the rootpane
            rp.setJMenuBar(mb);
            JCDebug.println("mdipane", "SWITCHING MENUBAR to " + mb);
            // Rebuild the windows menu again once the menubar is installed
            updateWindowsMenu();
        } else {
            JCDebug.println("mdipane", "NOOOT!!! SWITCHING MENUBAR");
        }
        // A toolbar already installed is not added again. The old toolbar is removed only when it
        // lives in the same JFrame as this root pane; otherwise it stays where it is.
        if (tb != null && tb != lastToolBarSetToRoot) {
            // only remove the old one if it is in the same JFrame
            if (lastToolBarSetToRoot != null) {
                Container ancestor = SwingUtilities.getAncestorOfClass(jFrameClass != null ? jFrameClass : (jFrameClass = classForName("javax.swing.JFrame")), rp);
                Container lastAncestor = SwingUtilities.getAncestorOfClass(jFrameClass != null ? jFrameClass : (jFrameClass = classForName("javax.swing.JFrame")), lastToolBarSetToRoot);
                if (ancestor == lastAncestor) {
                    Container toolBarParent = lastToolBarSetToRoot.getParent();
                    toolBarParent.remove(lastToolBarSetToRoot);
                }
            }
            // This relies on the content pane using a layout that accepts "North", which the
            // default JFrame content pane does.
            rp.getContentPane().add(tb, "North");
            lastToolBarSetToRoot = tb;
        }
        rp.invalidate();
        rp.validate();
        rp.repaint();
    }

    public void setNonSelectedIcon(Icon ic) {
        nonSelectedIcon = ic;
    }

    public void setSelectedIcon(Icon ic) {
        selectedIcon = ic;
    }

    /**
     * This method sets the title of the Window we live in
     */
    protected void setTitleBar() {
        // Fix the title bar of the frame we live in
        String finalTitle = null;
        Frame rootFrame = (Frame) SwingUtilities.getAncestorOfClass(frameClass != null ? frameClass : (frameClass = classForName("java.awt.Frame")), this);
        if (rootFrame == null) {
            return;
        }
        if (maximized) {
            savedTitle = rootFrame.getTitle();
            if (savedTitle == null) {
                finalTitle = "";
            } else {
                finalTitle = savedTitle;
            }
            finalTitle = finalTitle + " - " + maximizedFrame.getTitle();
        } else {
            finalTitle = savedTitle;
        }
        rootFrame.setTitle(finalTitle);
    }

    protected void sizingToScrollPane() {
        JScrollPane sp = (JScrollPane) SwingUtilities.getAncestorOfClass(scrollPaneClass != null ? scrollPaneClass : (scrollPaneClass = classForName("javax.swing.JScrollPane")), this);
        // We only do this fix iff we are in a scrollpane
        if (sp != null) {
            revalidate();
        }
    }

    /**
     * This method is invoked either internally (by clicking the Window|Tile Horizontally menu item)
     * or externally
     */
    public void tileWindowsHorizontally() {
        JInternalFrame frames[] = getAllNonIconifiedAndNonPaletteFrames();
        if (frames.length == 0) {
            return;
        }

        // Get an array of iconified frames
        JInternalFrame.JDesktopIcon iconifiedFrames[] = getAllIconifiedFrames();

        // Get real visible height excluding iconified frame clearance.
        // The rough estimate for clearance is the height of the first icon available if there are any.
        // Otherwise it's assumed to be zero.
        int clearance = iconifiedFrames.length > 0 ? iconifiedFrames[0].getHeight() : 0;
        // getVisibleSize() runs before fudge2 is read in this expression, because Java evaluates
        // left to right. getVisibleSize() is what sets fudge2 for the current parent.
        int windowHeight = getVisibleSize().height - clearance - fudge2;

        // Example: a visible height of 400, no icons, no scroll pane and 3 frames give h = 400 / 3
        // - 1 = 132 and hRemainder = 1. The frames get y = 0, 132 and 264, with heights 133, 132
        // and 132.
        int h = windowHeight / frames.length - 1;
        // we need to figure out how to spread out the height evenly
        int hRemainder = windowHeight % frames.length;
        // the first hRemainder frames get one extra pixel
        for (int i = 0; i < frames.length; i++) {
            if (i < hRemainder) { // 0-based
                frames[i].setBounds(0, i * h, getVisibleSize().width - fudge1, h + 1);
            } else {
                frames[i].setBounds(0, i * h, getVisibleSize().width - fudge1, h);
            }
        }
        repaint();
        sizingToScrollPane();
    }

    /**
     * This method is invoked either internally (by clicking the Window|Tile Vertically menu item)
     * or externally
     */
    public void tileWindowsVertically() {
        JInternalFrame frames[] = getAllNonIconifiedAndNonPaletteFrames();
        if (frames.length == 0) {
            return;
        }

        // Get an array of iconified frames
        JInternalFrame.JDesktopIcon iconifiedFrames[] = getAllIconifiedFrames();

        // Get real visible height excluding iconified frame clearance.
        // The rough estimate for clearance is the height of the first icon available if there are any.
        // Otherwise it's assumed to be zero.
        int clearance = iconifiedFrames.length > 0 ? iconifiedFrames[0].getHeight() : 0;

        // As in the horizontal case, getVisibleSize() is called before the fudge values are read.
        int w = getVisibleSize().width - fudge2;
        // Example: a width of 600 with 4 frames gives frameWidth = 149 and wRemainder = 0. The
        // frames get x = 0, 149, 298 and 447, each 149 wide.
        int frameWidth = w / frames.length - 1;
        // we need to figure out how to spread out the width evenly
        int wRemainder = w % frames.length;
        // the first wRemainder frames get one extra pixel
        for (int i = 0; i < frames.length; i++) {
            if (i < wRemainder) { // 0-based
                frames[i].setBounds(i * frameWidth, 0, frameWidth + 1, getVisibleSize().height - clearance - fudge1);
            } else {
                frames[i].setBounds(i * frameWidth, 0, frameWidth, getVisibleSize().height - clearance - fudge1);
            }
        }
        sizingToScrollPane();
        repaint();
    }



    /**
     * Asks the maximized frame to change its state
     * to unmaximized
     */
    public void unmaximize() {
        // Cleared first so that updateIconsInMenuBar(null) below removes the buttons, and so that
        // no other code sees a maximized state while the content moves back.
        maximized = false;
        // clear the maximum state of the frame that is currently maximized
        if (maximizedFrame != null) {
            try {
                maximizedFrame.setMaximum(false);
            } catch (PropertyVetoException pve) {
                JCDebug.assert_(false);
            }
        }
        unmaximizeFrame();
        if (maxMinItem != null) {
            maxMinItem.setText(li.getString("ActionMaximize"));
        }
        this.updateIconsInMenuBar(null);
        repaint();
    }

    /**
     * Gives the maximized frame its content back.
     */
    protected void unmaximizeFrame() {
        if (maximizedFrame == null) {
            return;
        }
        JCDebug.println("mdipane", "unxmaimizing frame " + maximizedFrame.getTitle());
        // take the maximized panel off the desktop
        if (maximizedPanel.getParent() != null) {
            // restore the scrollbars of a JScrollPane above us
            if (getParent() != null && getParent().getParent() != null) {
                if (getParent().getParent() instanceof JScrollPane) {
                    JScrollPane spt = (JScrollPane) getParent().getParent();
                    spt.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
                    spt.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
                    spt.revalidate();
                }
            }
            remove(maximizedPanel);
        }
        moveChildren(maximizedPanel, maximizedFrame);
        if (maximizedFrame != null) {
            maximizedFrame.grabFocus();
        }

        maximizedFrame = null;
        Frame rootFrame = (Frame) SwingUtilities.getAncestorOfClass(frameClass != null ? frameClass : (frameClass = classForName("java.awt.Frame")), this);
        if (rootFrame != null) {
            // titleIsSaved stays true after unmaximizing. Any title the window received since the
            // first maximize is replaced by the saved one.
            if (titleIsSaved) {
                rootFrame.setTitle(savedTitle);
            }
        }
    }

    protected void updateIconsInMenuBar(JInternalFrame source) {
        LayoutButtonBox b = getLayoutButtonBox();
        // The buttons are shown only while maximized and a frame is given. Otherwise they are
        // removed from whatever bar holds them.
        if (source == null || !maximized) {
            Container cont = b.getParent();
            if (cont != null) {
                cont.remove(b);
                cont.repaint();
            }
            return;
        }
        JMenuBar mb = getJMenuBar();
        if (mb == null) {
            return;
        }
        b.setMaximizedFrame(source);
        // The button box is added only once per bar. A change of bar moves it to the new bar.
        if (b.getParent() != mb) {
            mb.add(b);
            mb.validate();
            mb.repaint();
        }
    }

    /**
     * This method updates the sub items in the menu
     */
    protected void updateWindowsMenu() {
        JMenu rtnMenu = getWindowsMenuFromMenuBar();
        if (rtnMenu != null) {
            buildWindowsMenu(rtnMenu);
        }
    }

    /**
     * This class listens to adds and removes to the JCMDIPane.
     * The <code>componentAdded()</code> method replaces the DesktopManager
     * with a JCMDIPane.MDIDesktopManager, positions frames that have
     * no bounds yet and selects the new frame.
     */
    class Listener implements ContainerListener, Serializable {

        public void componentAdded(ContainerEvent ce) {
            JCDebug.println("mdipane", "MDI.componentAdded" + ce.getChild().getClass().getName());
            if (ce.getChild() instanceof JInternalFrame) {
                JInternalFrame frm = (JInternalFrame) ce.getChild();
                frm.addInternalFrameListener(frameListener);
                frm.addVetoableChangeListener(frameListener);
                DesktopManager dm = frm.getDesktopPane().getDesktopManager();
                // This wraps the desktop manager only once. Without the check, every added frame
                // would nest another MDIDesktopManager.
                if (!(dm instanceof MDIDesktopManager)) {
                    frm.getDesktopPane().setDesktopManager(new MDIDesktopManager(dm));
                }
                // Position the window 'properly' (such that it doesn't cascade on top of each other)
                Rectangle cs = frm.getBounds();
                // All-zero bounds mean the frame was added without being positioned. Such a frame
                // is cascaded at its preferred size; frames given bounds keep them.
                if (cs.x == 0 && cs.y == 0 && cs.width == 0 && cs.height == 0) {
                    cascadeFrameByPreferredSize(frm);
                }
                // Selection is deferred until the pane is displayable. Before that, addNotify
                // selects a frame through selectNextFrame.
                if (isDisplayable()) {
                    try {
                        frm.setSelected(true);
                    } catch (PropertyVetoException e) {
                        // selection was vetoed; leave it
                    }
                }
            }
            updateWindowsMenu();
        }

        public void componentRemoved(ContainerEvent ce) {
            JCDebug.println("mdipane", "MDI.componentRemoved = " + ce.getChild().getClass().getName());
            // Removing maximizedPanel also fires this event. It is a JPanel, not a frame, so it is
            // ignored here.
            if (ce.getChild() instanceof JInternalFrame) {
                // closeFrame must run before selectNextFrame. It may maximize a replacement, which
                // then becomes the selected frame.
                closeFrame((JInternalFrame) ce.getChild());
                selectNextFrame();
                updateWindowsMenu();
            }
        }
    }

    /**
     * We keep a listener to all maximize events so that
     * if one occurs on one of our frames, we maximize it!
     * The other InternalFrameEvents keep the Windows menu up to date.
     */
    class FrameListener implements InternalFrameListener, VetoableChangeListener, Serializable {
        public void internalFrameActivated(InternalFrameEvent ife) {
            JCDebug.println("mdipane", "internalFramActivated");
            JInternalFrame frm = (JInternalFrame) ife.getSource();
            activateFrame(frm);
            activatingFrame = null;
        }

        public void internalFrameClosed(InternalFrameEvent ife) {
            JCDebug.println("mdipane", "internalFrameClosed");
            updateWindowsMenu();
        }

        public void internalFrameClosing(InternalFrameEvent ife) {
        }

        public void internalFrameDeactivated(InternalFrameEvent ife) {
            JCDebug.println("mdipane", "internalFramDeactivated");
        }

        public void internalFrameDeiconified(InternalFrameEvent ife) {
            JInternalFrame source = (JInternalFrame) ife.getSource();
            // A restored frame is brought in front of the frames that covered it.
            source.moveToFront();
        }

        public void internalFrameIconified(InternalFrameEvent ife) {
        }

        public void internalFrameOpened(InternalFrameEvent ife) {
            JCDebug.println("mdipane", "internalFrameOpened");
            updateWindowsMenu();
        }

        public void vetoableChange(PropertyChangeEvent pve) throws PropertyVetoException {
            if (pve.getPropertyName().equals("maximum")) {
                JInternalFrame source = (JInternalFrame) pve.getSource();
                maximize(source);
                // Every change of the "maximum" property is vetoed, so Swing's own maximize never
                // runs. Before the veto, maximize(source) moves the frame's content into
                // maximizedPanel instead. Whoever called setMaximum receives this
                // PropertyVetoException.
                throw new PropertyVetoException("MDI Override", pve);
            }
        }
    }

    /**
     * Here we respond to the selection of a frame's entry in the Windows menu.
     */
    class WindowsMenuListener implements ActionListener, Serializable {
        public void actionPerformed(ActionEvent ae) {
            JCDebug.println("mdipane", "ActionEvent(maximized = " + maximized + ")");
            // Cast the source back to a UserMenuItem
            UserMenuItem mnuitm = (UserMenuItem) ae.getSource();
            JInternalFrame jic = (JInternalFrame) mnuitm.getUserData();
            // While maximized, picking a maximizable frame swaps the maximized content. Otherwise
            // the frame is deiconified if needed and then selected.
            if (maximized && jic.isMaximizable()) {
                try {
                    jic.setSelected(true);
                } catch (PropertyVetoException pve) {
                    JCDebug.assert_(false);
                }
                maximizeFrame(jic);
            } else {
                // force an uniconification
                if (jic.isIcon()) {
                    try {
                        jic.setIcon(false);
                    } catch (PropertyVetoException pve) {
                        JCDebug.assert_(false);
                    }
                }
                try {
                    jic.setSelected(true);
                } catch (PropertyVetoException pve) {
                    JCDebug.assert_(false);
                }
            }
        }
    }


    /**
     * Toggles between maximize and unmaximize according to the pane's current state.
     */
    static class MaxMinAction extends JCAction implements Serializable {
        private final JCMDIPane mdiPane;

        public MaxMinAction(JCMDIPane pane) {
            super(li.getString("ActionMaximize"), li.getMnemonic("ActionMaximizeMnemonic"), null);
            mdiPane = pane;
        }

        public void actionPerformed(ActionEvent ae) {
            if (mdiPane.maximized) {
                mdiPane.unmaximize();
            } else if (mdiPane.activeFrame != null) {
                mdiPane.maximize(mdiPane.activeFrame);
            }
        }
    }


    static class CascadeAction extends JCAction implements Serializable {
        private final JCMDIPane mdiPane;

        public CascadeAction(JCMDIPane pane) {
            super(li.getString("ActionCascade"), li.getMnemonic("ActionCascadeMnemonic"), null);
            mdiPane = pane;
        }

        public void actionPerformed(ActionEvent ae) {
            // Each layout action first gives the maximized frame its content back before moving
            // frames.
            if (mdiPane.maximized) {
                mdiPane.unmaximize();
            }
            mdiPane.cascadeWindows();
        }
    }


    static class TileHAction extends JCAction implements Serializable {
        private final JCMDIPane mdiPane;

        public TileHAction(JCMDIPane pane) {
            super(li.getString("ActionTileh"), li.getMnemonic("ActionTilehMnemonic"), null);
            mdiPane = pane;
        }

        public void actionPerformed(ActionEvent ae) {
            if (mdiPane.maximized) {
                mdiPane.unmaximize();
            }
            mdiPane.tileWindowsHorizontally();
        }
    }


    static class TileVAction extends JCAction implements Serializable {
        private final JCMDIPane mdiPane;

        public TileVAction(JCMDIPane pane) {
            super(li.getString("ActionTilev"), li.getMnemonic("ActionTilevMnemonic"), null);
            mdiPane = pane;
        }

        public void actionPerformed(ActionEvent ae) {
            if (mdiPane.maximized) {
                mdiPane.unmaximize();
            }
            mdiPane.tileWindowsVertically();
        }
    }

    static class ArrangeAction extends JCAction implements Serializable {
        private final JCMDIPane mdiPane;

        public ArrangeAction(JCMDIPane pane) {
            super(li.getString("ActionArrange"), li.getMnemonic("ActionArrangeMnemonic"), null);
            mdiPane = pane;
        }

        public void actionPerformed(ActionEvent ae) {
            mdiPane.arrangeIcons();
        }
    }


    class LayoutListener implements ActionListener, Serializable {
        public void actionPerformed(ActionEvent ae) {
            // state 1:  Our panel is active:
            JInternalFrame f = maximizedFrame;
            switch (((LayoutButton) ae.getSource()).getControlType()) {

                // MINIMIZE restores, ICONIFY iconifies and CLOSE closes the maximized frame.
                case LayoutButton.MINIMIZE: // restore
                    unmaximize();
                    break;

                case LayoutButton.ICONIFY: // iconify
                    // unmaximize f here
                    unmaximize();
                    if (f != null) {
                        try {
                            f.setIcon(true);
                        } catch (PropertyVetoException e) {
                            JCDebug.assert_(false);
                        }
                    }
                    break;

                case LayoutButton.CLOSE: // close
                    if (f != null) {
                        try {
                            JCDebug.println("mdipane", "MAX Closing " + f.getTitle());
                            // Closing goes through closeFrame, which maximizes another frame if
                            // one is left.
                            f.setClosed(true);
                        } catch (PropertyVetoException e) {
                            JCDebug.assert_(false);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Wraps the original DesktopManager; in the WIREFRAME style it
     * draws an outline while frames are dragged or resized.
     */
    public class MDIDesktopManager implements DesktopManager, Serializable {
        DesktopManager manager;
        /**
         * An x of INVALID_X means no outline is currently drawn, so an erase request does nothing.
         */
        final int INVALID_X = -999;
        private Rectangle rect = new Rectangle(INVALID_X, 0, 0, 0);
        boolean dragging = false;

        public MDIDesktopManager(DesktopManager manager) {
            setDesktopManager(manager);
        }

        public void activateFrame(JInternalFrame f) {
            // The pane installs the frame's bars before the wrapped manager activates it.
            JCMDIPane.this.activateFrame(f);
            manager.activateFrame(f);
            if (maximized && f.isMaximizable()) {
                try {
                    // This is expected to be vetoed by FrameListener.vetoableChange, which
                    // maximizes f by moving its content. The exception is therefore swallowed here
                    // on purpose.
                    f.setMaximum(true);
                } catch (PropertyVetoException e) {
                }
            }
        }

        public void beginDraggingFrame(JComponent f) {
            // In WIREFRAME style the wrapped manager never sees drag or resize steps. Only the
            // final bounds reach it, through setBoundsForFrame.
            if (frameManipulationStyle != WIREFRAME) {
                manager.beginDraggingFrame(f);
            }
        }

        public void beginResizingFrame(JComponent f, int direction) {
            if (frameManipulationStyle != WIREFRAME) {
                manager.beginResizingFrame(f, direction);
            }
        }

        public void closeFrame(JInternalFrame f) {
            JCMDIPane.this.closeFrame(f);
            manager.closeFrame(f);
        }

        public void deactivateFrame(JInternalFrame f) {
            JCMDIPane.this.deactivateFrame(f);
            manager.deactivateFrame(f);
        }

        public void deiconifyFrame(JInternalFrame f) {
            manager.deiconifyFrame(f);
        }

        public void dragFrame(JComponent f, int newX, int newY) {
            if (frameManipulationStyle != WIREFRAME) {
                manager.dragFrame(f, newX, newY);
            } else {
                dragging = true;
                // A drag keeps the frame's current size, so only the outline's position changes.
                setBounds(f, newX, newY, f.getWidth(), f.getHeight());
            }
        }

        // Draws the outline rectangle in XOR mode; with erase set, the
        // current rectangle is drawn again to remove it
        private void drawRect(boolean erase, JComponent f, int xPos, int yPos, int newWidth, int newHeight) {
            if (!erase) {
                rect.setBounds(xPos, yPos, newWidth, newHeight);
            } else { // erase the current rectangle
                if (rect.x == INVALID_X) {
                    return;
                }
            }
            JDesktopPane desktopPane = null;
            if (f instanceof JInternalFrame) {
                desktopPane = ((JInternalFrame) f).getDesktopPane();
            } else if (f instanceof JInternalFrame.JDesktopIcon) {
                desktopPane = ((JInternalFrame.JDesktopIcon) f).getDesktopPane();
            } else {
                JCDebug.assert_(false);
                return;
            }
            Graphics g = desktopPane.getGraphics();
            g.setXORMode(desktopPane.getBackground());
            // In XOR mode, drawing the same rectangle a second time erases it. The width and
            // height minus one keep the outline inside the bounds.
            g.drawRect(rect.x, rect.y, rect.width - 1, rect.height - 1);
            g.dispose();
        }

        public void endDraggingFrame(JComponent f) {
            if (frameManipulationStyle != WIREFRAME) {
                manager.endDraggingFrame(f);
            } else if (dragging) {
                // The outline is erased first, then the last outline's bounds are applied to the
                // frame.
                drawRect(true, f, 0, 0, 0, 0);
                dragging = false;
                setBoundsForFrame(f, rect.x, rect.y, rect.width, rect.height);
            }
            // This runs in both styles. In WIREFRAME style, setBoundsForFrame returns before it
            // can revalidate.
            resizingScrollPane();
        }

        public void endResizingFrame(JComponent f) {
            if (frameManipulationStyle != WIREFRAME) {
                manager.endResizingFrame(f);
            } else if (dragging) {
                JCDebug.println("mdipane", "ending resizing of component f = " + ((JInternalFrame) f).getTitle());
                drawRect(true, f, 0, 0, 0, 0);
                dragging = false;
                setBoundsForFrame(f, rect.x, rect.y, rect.width, rect.height);
            }
        }

        public DesktopManager getDesktopManager() {
            return manager;
        }

        public void iconifyFrame(JInternalFrame f) {
            manager.iconifyFrame(f);
        }

        /**
         * This is not forwarded to the wrapped manager.
         */
        public void maximizeFrame(JInternalFrame f) {
            // maximize requests are only logged here; maximizing is
            // handled through the "maximum" property veto
            JCDebug.println("mdipane", "Request for maximization");
        }

        public void minimizeFrame(JInternalFrame f) {
            manager.minimizeFrame(f);
        }

        public void openFrame(JInternalFrame f) {
            JCDebug.println("mdipane", "OPEN FRAME");
            manager.openFrame(f);
        }

        public void resizeFrame(JComponent f, int newX, int newY, int newWidth, int newHeight) {
            if (frameManipulationStyle != WIREFRAME) {
                manager.resizeFrame(f, newX, newY, newWidth, newHeight);
            } else {
                dragging = true;
                setBounds(f, newX, newY, newWidth, newHeight);
            }
        }

        private void setBounds(JComponent f, int newX, int newY, int newWidth, int newHeight) {
            // The old outline is erased before the new one is drawn, so only one outline is ever
            // visible.
            drawRect(true, f, 0, 0, 0, 0);
            drawRect(false, f, newX, newY, newWidth, newHeight);
        }

        public void setBoundsForFrame(JComponent f, int newX, int newY, int newWidth, int newHeight) {
            manager.setBoundsForFrame(f, newX, newY, newWidth, newHeight);
            // Marks the outline as gone, so a later erase does not draw a stale rectangle.
            rect.x = INVALID_X;
            if (frameManipulationStyle == WIREFRAME) {
                return;
            }
            JScrollPane sp = (JScrollPane) SwingUtilities.getAncestorOfClass(scrollPaneClass != null ? scrollPaneClass : (scrollPaneClass = classForName("javax.swing.JScrollPane")), f);
            // We only do this fix iff we are in a scrollpane
            if (sp != null) {
                f.revalidate();
            }
        }

        public void setDesktopManager(DesktopManager manager) {
            this.manager = manager;
        }
    }

}
