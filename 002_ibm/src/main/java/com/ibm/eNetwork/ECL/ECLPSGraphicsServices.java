package com.ibm.eNetwork.ECL;

import com.ibm.eNetwork.ECL.event.ECLPSGraphicsListener;
import java.awt.Color;
import java.awt.Component;

/**
 * Host graphics of a presentation space (loaded by name when graphics are enabled): draws on the
 * terminal's component and tells the graphics listeners of changes.
 */
public interface ECLPSGraphicsServices {
	/**
	 * Registered listeners are told of graphics changes.
	 */
	void addGraphicsListener(ECLPSGraphicsListener listener);

	void removeGraphicsListener(ECLPSGraphicsListener listener);

	void setVisualComponent(Component component);

	/**
	 * Sets the colors host graphics are drawn with; repaint says whether to redraw at once.
	 */
	void setGraphicColor(Color[] colors, boolean repaint);
}
