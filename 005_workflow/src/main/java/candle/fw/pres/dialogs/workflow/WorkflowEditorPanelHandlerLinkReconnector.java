/*
 * Link reconnector that turns reconnection off: it reports itself disabled and refuses every
 * destination, so existing links cannot be moved to another node through it.
 */
package candle.fw.pres.dialogs.workflow;

import ilog.views.IlvManagerView;
import ilog.views.sdm.IlvSDMEngine;
import ilog.views.sdm.util.IlvSDMLinkReconnector;

class WorkflowEditorPanelHandlerLinkReconnector
extends IlvSDMLinkReconnector
{
	private final WorkflowEditorPanelHandlerUtilitiesFactory factory;

	protected boolean acceptDestination(Object link, Object destination) {
		return false;
	}

	public boolean isEnabled() {
		return false;
	}

	WorkflowEditorPanelHandlerLinkReconnector(WorkflowEditorPanelHandlerUtilitiesFactory factory, IlvSDMEngine engine, IlvManagerView view) {
		super(engine, view);
		this.factory = factory;
	}
}
