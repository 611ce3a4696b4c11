/*
 * Supplies the diagram engine with this package's own helpers in place of the library defaults.
 * These are node creation that prompts for activity parameters, link creation with a condition
 * prompt, disabled reconnection, and a drop target that flags the policy model. Each helper
 * receives this factory, through which it can reach the shared handler.
 */
package candle.fw.pres.dialogs.workflow;

import ilog.views.IlvManagerView;
import ilog.views.sdm.IlvSDMEngine;
import ilog.views.sdm.interactor.IlvMakeSDMLinkInteractor;
import ilog.views.sdm.interactor.IlvMakeSDMNodeInteractor;
import ilog.views.sdm.util.IlvSDMDropTarget;
import ilog.views.sdm.util.IlvSDMLinkReconnector;
import ilog.views.sdm.util.IlvSDMUtilitiesFactory;

class WorkflowEditorPanelHandlerUtilitiesFactory
extends IlvSDMUtilitiesFactory
{
	final WorkflowEditorPanelHandler handler;

	public IlvMakeSDMNodeInteractor createMakeSDMNodeInteractor(IlvSDMEngine engine, IlvManagerView view) {
		return new WorkflowEditorPanelHandlerNodeInteractor(this, engine);
	}

	public IlvMakeSDMLinkInteractor createMakeSDMLinkInteractor(IlvSDMEngine engine, IlvManagerView view) {
		IlvMakeSDMLinkInteractor interactor = new WorkflowEditorPanelHandlerLinkInteractor(this);
		// Links from a node back to itself are refused by this setting, separately from the policy
		// model's own link check.
		interactor.setSelfLinkAllowed(false);
		return interactor;
	}

	public IlvSDMLinkReconnector createLinkReconnector(IlvSDMEngine engine, IlvManagerView view) {
		return new WorkflowEditorPanelHandlerLinkReconnector(this, engine, view);
	}

	public IlvSDMDropTarget createDropTarget(IlvSDMEngine engine, IlvManagerView view) {
		return new WorkflowEditorPanelHandlerDropTarget(this, engine, view);
	}

	WorkflowEditorPanelHandlerUtilitiesFactory(WorkflowEditorPanelHandler handler) {
		this.handler = handler;
	}
}
