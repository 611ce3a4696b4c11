package candle.fw.model;

import java.util.EventObject;

/**	ModelEvent carries the model that was opened or selected.
*/
public class ModelEvent extends EventObject {
	private Object model;

	/**
	 * source must not be null, because EventObject rejects it; model may be anything, null
	 * included.
	 */
	public ModelEvent(Object source, Object model) {
		super(source);
		this.model = model;
	}
	public Object getModel() {
		return model;
	}
}
