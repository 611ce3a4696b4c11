/*
 * Edits a duration as three spinners for hours, minutes and seconds. getDuration sums them into
 * seconds and setDuration splits seconds back out. A listener on all three spinners pushes any
 * total under the minimum back up to it.
 */
package candle.kjr.swing;

import java.awt.FlowLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**	DurationSpinner edits a duration in seconds as hours, minutes and
	seconds, never less than its minimum.
*/
public class DurationSpinner extends JPanel {
	private JSpinner hours = new JSpinner(new SpinnerNumberModel(0, 0, 9999, 1));
	private JSpinner minutes = new JSpinner(new SpinnerNumberModel(0, 0, 59, 1));
	private JSpinner seconds = new JSpinner(new SpinnerNumberModel(0, 0, 59, 1));
	private int min;

	public DurationSpinner() {
		super(new FlowLayout(FlowLayout.LEFT, 2, 0));
		add(hours);
		add(new JLabel(":"));
		add(minutes);
		add(new JLabel(":"));
		add(seconds);
		ChangeListener keepMin = new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				if ( getDuration() < min )
					setDuration(min);
			}
		};
		hours.addChangeListener(keepMin);
		minutes.addChangeListener(keepMin);
		seconds.addChangeListener(keepMin);
	}
	public int getDuration() {
		return ((Integer) hours.getValue()).intValue() * 3600 + ((Integer) minutes.getValue()).intValue() * 60
			+ ((Integer) seconds.getValue()).intValue();
	}
	public void setDuration(int d) {
		d = Math.max(d, min);
		hours.setValue(new Integer(d / 3600));
		// Example: 3725 seconds gives 3725/3600 = 1 hour, 3725/60 % 60 = 2 minutes and 3725 % 60 =
		// 5 seconds.
		minutes.setValue(new Integer(d / 60 % 60));
		seconds.setValue(new Integer(d % 60));
	}
	public void setMinDuration(int m) {
		// Raising the minimum also pulls a shorter current value up at once, not just on the next
		// edit.
		min = m;
		if ( getDuration() < min )
			setDuration(min);
	}
}
