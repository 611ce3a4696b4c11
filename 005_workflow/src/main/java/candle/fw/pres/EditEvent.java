package candle.fw.pres;

import java.util.EventObject;

/**	EditEvent tells a dialog which of its buttons was pressed.
*/
public class EditEvent extends EventObject {
	private int button;

	/**
	 * button is one of DialogAdapter's OK, CANCEL, APPLY or HELP.
	 */
	public EditEvent(Object source, int button) {
		super(source);
		this.button = button;
	}
	public int getButton() {
		return button;
	}
}
