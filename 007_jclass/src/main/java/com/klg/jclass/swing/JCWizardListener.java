package com.klg.jclass.swing;

import java.util.EventListener;

/**
 * Listener for wizard navigation. The Begin methods run before the page changes, so a listener can
 * veto or redirect the move through the event.
 */
public interface JCWizardListener extends EventListener {
	/**
	 * Invoked before the user navigates to the next page.
	 *
	 * @param e The associated event.
	 */
	public void nextBegin(JCWizardEvent e);
	/**
	 * Invoked after the user navigates to the next page.
	 *
	 * @param e The associated event.
	 */
	public void nextComplete(JCWizardEvent e);
	/**
	 * Invoked before the user navigates to the previous page.
	 *
	 * @param e The associated event.
	 */
	public void previousBegin(JCWizardEvent e);
	/**
	 * Invoked after the user navigates to the previous page.
	 *
	 * @param e The associated event.
	 */
	public void previousComplete(JCWizardEvent e);
	/**
	 * Invoked when the wizard has finished.
	 *
	 * @param e The associated event.
	 */
	public void finished(JCWizardEvent e);
	/**
	 * Invoked when the wizard was canceled.
	 *
	 * @param e The associated event.
	 */
	public void canceled(JCWizardEvent e);
	/**
	 * Invoked when the wizard help button is pressed.
	 *
	 * @param e The associated event.
	 */
	public void help(JCWizardEvent e);
}
