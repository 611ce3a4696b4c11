package com.klg.jclass.swing;

import java.awt.Component;
import java.util.EventObject;

/**
 *  This class handles wizard events.
 */
public class JCWizardEvent extends EventObject {

	//	current page
	protected Component currentPage;
	// new page
	protected Component newPage;
	// is it the last page?
	protected boolean isLastPage;
	// do we allow changing the page?
	protected boolean allowChange;

	/** Creates a new instance of <tt>JCWizardEvent</tt>

	 *  @param source the source of the event
	 *  @param currentPage the current page
	 *  @param newPage the new page
	 *  @param isLastPage is it the last page?
	 *  @param allowChange do we allow changing the page?
	 */
	public JCWizardEvent(Object source, Component currentPage, Component newPage, boolean isLastPage, boolean allowChange) {
		// EventObject rejects a null source.
		super(source);
		this.currentPage = currentPage;
		this.newPage = newPage;
		this.isLastPage = isLastPage;
		// The event is mutable: listeners can veto the change or redirect the move by changing
		// allowChange and newPage.
		this.allowChange = allowChange;
	}
	/** Gets the allowChange flag */
	public boolean getAllowChange() { return allowChange; }
	/** Gets the the current page being viewed */
	public Component getCurrentPage() { return currentPage; }
	/** Gets the the new page to move to */
	public Component getNewPage() { return newPage; }
	/** Whether or not the currentPage is the last page of wizard */
	public boolean isLastPage() { return isLastPage; }
	/** Sets the allowChange flag to indicate if page change allowed */
	public void setAllowChange(boolean allowChange) { this.allowChange = allowChange; }
	/**  Dynamically set the next or previous page to go to. */
	public void setNewPage(Component newPage) { this.newPage = newPage; }
}
