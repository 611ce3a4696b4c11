package candle.fw.model;

import candle.kjr.panel.PanelDataPool;

/**	PBasedPanelDataPool is the data a panel shows: initial values by key, as
	given to the panel, and current values, as the panel leaves them.
*/
public class PBasedPanelDataPool extends PanelDataPool {
}
