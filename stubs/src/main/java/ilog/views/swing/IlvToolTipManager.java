// Stands in for the outside diagram library ilog.views (not served by any registry): a small working replacement with only what the workflow editor calls.
package ilog.views.swing;

import ilog.views.IlvGraphic;
import ilog.views.IlvPoint;
import ilog.views.sdm.IlvSDMView;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import javax.swing.ToolTipManager;

/** Shows an object's "tooltiptext" property as the view's tool tip. */
public class IlvToolTipManager
{
	public static void registerView(final IlvSDMView view)
	{
		ToolTipManager.sharedInstance().registerComponent(view);
		view.addMouseMotionListener(new MouseMotionAdapter() {
			public void mouseMoved(MouseEvent e)
			{
				IlvGraphic g = view.getGrapher().getObject(new IlvPoint(e.getX(), e.getY()), view);
				Object o = g == null ? null : view.getSDMEngine().getObject(g);
				Object text = o == null ? null : view.getModel().getObjectProperty(o, "tooltiptext");
				view.setToolTipText(text instanceof String ? (String)text : null);
			}
		});
	}
}
