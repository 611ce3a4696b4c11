package com.ibm.eNetwork.HOD.common;

import com.ibm.eNetwork.HOD.awt.AWTUtil;
import com.ibm.eNetwork.HOD.common.gui.HButton;
import com.ibm.eNetwork.HOD.common.gui.HCanvas;
import com.ibm.eNetwork.HOD.common.gui.HFrame;
import com.ibm.eNetwork.HOD.common.gui.HLabel;
import com.ibm.eNetwork.HOD.common.gui.HPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.awt.image.ImageObserver;

/**
 *	This is the Host On-Demand version dialog.
 *	It is used to display the version dialog.
 */
public class HODVersion extends HODVersionBase implements WindowListener, ActionListener 
{
	/**
	 * One cached instance per variant, created on first request and never reset, so the
	 * Environment passed to later calls is not used.
	 */
	private static HODVersion	aboutDialog			= null;
	private static HODVersion	customizerDialog	= null;

	public static void showAboutDialog( Environment env )
	{
		if ( aboutDialog == null )  {

			aboutDialog = new HODVersion( env, false );
			aboutDialog.frame.setResizable( false );
			aboutDialog.frame.pack();
		}
        AWTUtil.center( aboutDialog.frame );
		AWTUtil.setFrameToFront( aboutDialog.frame );
	}

	public static void showAboutDialogScreenCustomizer( Environment env )
	{
		if ( customizerDialog == null )  {

			// Passing true adds the HODV_COPYRIGHT_LN2SC line, which gives seven label rows
			// instead of six.
			customizerDialog = new HODVersion( env, true );
			customizerDialog.frame.setResizable( false );
			customizerDialog.frame.pack();
		}

        AWTUtil.center( customizerDialog.frame );
		AWTUtil.setFrameToFront( customizerDialog.frame );
	}


	private HFrame				frame				= null;
	private HButton              okButton;

	/**
	 * Constructor for the Host On-Demand About window
	 */
	 
	private HODVersion(Environment env, boolean bScreenCustomizer) 
	{
    	frame = new HFrame(env.getMessage("hodversion",KEY_ABOUT_HOD ));
    	frame.setBackground  (Color.white);

		// These fixed sizes become each canvas's preferred size whatever the image's real
		// dimensions are, so a replacement image needs matching numbers.
		ImageCanvas logoCanvas = new ImageCanvas(env.getImage("hod-trans.gif"), 450, 157);
		ImageCanvas ibmLogoCanvas = new ImageCanvas(env.getImage("ibm-trans.gif"), 97, 45);
		ImageCanvas javaCanvas = new ImageCanvas(env.getImage("javacompat.gif"), 97, 65);

		HPanel logoPanel = new HPanel();
		logoPanel.setLayout(new BorderLayout());
		logoPanel.add("Center", logoCanvas);

		HPanel footerPanel = new HPanel();
		// Leaves a 10-pixel vertical gap between footer regions and no horizontal gap.
		footerPanel.setLayout(new BorderLayout(0, 10));

		HPanel buttonPanel = new HPanel();
		buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER));

		okButton = new HButton(env.getMessage("hodversion",KEY_OK) );
		okButton.addActionListener(this);          
		buttonPanel.add(okButton);

		HPanel logoLabelPanel = new HPanel();
		logoLabelPanel.setLayout(new BorderLayout());
		logoLabelPanel.add("North", javaCanvas);
		logoLabelPanel.add("South", ibmLogoCanvas);

		HPanel labelPanel = new HPanel();
		// The row count must equal the labels added below. LN1 to LN5 plus the version string make
		// 6, and the customizer line makes 7; a surplus label would make GridLayout open a second
		// column.
		if ( bScreenCustomizer )	labelPanel.setLayout(new GridLayout(7, 1));
		else					labelPanel.setLayout(new GridLayout(6, 1));

		labelPanel.add( new HLabel(env.getMessage("hodversion",KEY_COPYRIGHT_LN1) ) );//Lang

		labelPanel.add( new HLabel(env.getMessage("hodversion",KEY_COPYRIGHT_LN2) ) );//Lang
		if (bScreenCustomizer)
			labelPanel.add( new HLabel(env.getMessage("hodversion","HODV_COPYRIGHT_LN2SC") ) );//Lang

		labelPanel.add( new HLabel(env.getMessage("hodversion",KEY_COPYRIGHT_LN3) ) );//Lang
		labelPanel.add( new HLabel(env.getMessage("hodversion",KEY_COPYRIGHT_LN4) ) );//Lang
		labelPanel.add( new HLabel(env.getMessage("hodversion",KEY_COPYRIGHT_LN5) ) );//Lang
		// Unlike the bundle lines above, this text comes from HODVersionBase and switches between
		// the full and entry strings by package capability.
		labelPanel.add( new HLabel(getVersionString() ) );//Lang

		footerPanel.add("West", buttonPanel);
		footerPanel.add("Center", labelPanel);
		footerPanel.add("East", logoLabelPanel);

		footerPanel.setBackground(Color.white);
		labelPanel.setBackground(Color.white);
		buttonPanel.setBackground(Color.white);
		logoLabelPanel.setBackground(Color.white);

		// Only the large logo and the footer are placed in the frame, with the logo at the top
		// edge and the footer below it.
		frame.add("North", logoCanvas);
		frame.add("South", footerPanel);

		frame.addWindowListener(this);
	}

	/**
	 * Action performed when the OK button was pressed.
	 * Hides the dialog.
	 */
	 
	public void actionPerformed(ActionEvent e) {
		// Hides the frame rather than disposing of it, so the instance cached in aboutDialog or
		// customizerDialog can be shown again without being rebuilt.
		if (e.getSource() == okButton) {
			if (frame != null) {
                frame.setVisible( false );
			}
		}
	}
	
	/**
	 * ImageCanvas class
	 */
	 
	public class ImageCanvas extends HCanvas implements ImageObserver {
		
		private Image image;
		private boolean loaded;
		private int width, height;

		/**
		 * prepareImage starts loading and returns true when the image is already complete;
		 * otherwise checkImage reports whether ALLBITS has arrived. The lock on this is the same
		 * one imageUpdate takes, so the loaded flag is set consistently when loading finishes on
		 * another thread.
		 */
		public ImageCanvas(Image img, int width, int height) {
			loaded = false;
			image = img;
			this.width = width;
			this.height = height;
			setSize(width, height);
			super.setBackground(Color.white);
			
			synchronized(this) {
				if (prepareImage(image, this) == false) {
					if ((checkImage(image,this) & ImageObserver.ALLBITS) != 0)
						loaded = true;
				} else
					loaded = true;
			}	
		}          
		/**
		 * Returns the preferred size of the ImageCanvas
		 * 
		 * @return Dimension the Preferred size of this component
		 */
		 
		public Dimension getPreferredSize() {
			return new Dimension(width, height);
		}

		/**
		 * Overides update to get rid of clearRect() call
		 * 
		 * @param g the graphics context to paint the image on
		 */
		 
		public void update(Graphics g) {
			myPaint(g);
		}

		/**
		 * Paints the image once it is fully loaded
		 * 
		 * @param graphics context to paint the image on
		 */
		 
		protected void myPaint(Graphics g) {
			// Nothing is drawn until loaded is set, and no observer is passed because loading has
			// already finished.
			if (loaded)
				g.drawImage(image, 0, 0, null);
		}
		/**
		 * This method is used in the image tracking for asynchronous loading.
		 */
		 
		public boolean imageUpdate(Image img,
		                           int infoflags,
		                           int x, int y,
		                           int w, int h) {
			// Once ALLBITS has been seen, this repaints and returns false so no further updates
			// are delivered; until then it returns true to keep receiving progress calls.
			synchronized (this) { 
				if ((infoflags & ImageObserver.ALLBITS) != 0)
					loaded = true;
				
				if (loaded) {
					repaint();
					return false;
				}
			}
			
			return true;
		}
	}
	
	/**
	 * Window listener methods
	 */
	 
	public void windowClosing(WindowEvent e) {
		// Uses the same hide-only handling as the OK button, so closing the window leaves the
		// instance cached.
		if (e.getSource() == frame) {
			if (frame != null) {
                frame.setVisible( false );
			}
		}
	}
	public void windowOpened(WindowEvent e){}
	public void windowClosed(WindowEvent e) {}
	public void windowIconified(WindowEvent e) {}
	public void windowDeiconified(WindowEvent e) {}
	public void windowActivated(WindowEvent e) {}
	public void windowDeactivated(WindowEvent e) {}

	/**
	 * Message keys looked up in the "hodversion" bundle; the constructor uses HODV_COPYRIGHT_LN2SC
	 * as a literal rather than through a constant here.
	 */
	private static final String KEY_OK = 		"HODV_OK";
	private static final String KEY_COPYRIGHT_LN1 =		"HODV_COPYRIGHT_LN1";
	private static final String KEY_COPYRIGHT_LN2 =		"HODV_COPYRIGHT_LN2";
	private static final String KEY_COPYRIGHT_LN3 =		"HODV_COPYRIGHT_LN3";
	private static final String KEY_COPYRIGHT_LN4 =		"HODV_COPYRIGHT_LN4";
	private static final String KEY_COPYRIGHT_LN5 =		"HODV_COPYRIGHT_LN5";
	private static final String KEY_ABOUT_HOD =		"HODV_ABOUT_HOD";
	
}
