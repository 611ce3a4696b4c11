package com.ibm.eNetwork.HOD.common.gui;

import static org.junit.jupiter.api.Assertions.*;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import java.awt.*;
import java.awt.image.BufferedImage;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.Test;

/** The multi-column list on screen (needs a display; CI runs under Xvfb). */
class HMultiColumnListTest {

	/** After a sort by a column the table shows the sorted rows: row 0 now looks as row 1 ("apple") did. */
	@Test
	void sortedRowsShow() throws Exception {
		// Reads pixels from the screen, so it needs a display.
		assumeFalse(GraphicsEnvironment.isHeadless());
		HMultiColumnList list = new HMultiColumnList();
		JFrame frame = new JFrame("sort");
		try {
			SwingUtilities.invokeAndWait(() -> {
				list.setTitleAndData(new String[] { "Name" }, new String[][] { { "pear" }, { "apple" } });
				frame.add(list);
				frame.setSize(300, 150);
				frame.setVisible(true);
			});
			Robot robot = new Robot();
			// waitForIdle and 500 ms more so the frame is painted before capturing.
			robot.waitForIdle();
			Thread.sleep(500);
			// Row 1's pixels before the sort, while it holds "apple".
			int[] apple = shown(robot, list, 1);
			SwingUtilities.invokeAndWait(() -> list.sortDataByColumn(0));
			robot.waitForIdle();
			Thread.sleep(500);
			// The data is sorted; the next check shows the table repainted it.
			assertEquals("apple", list.getRow(0)[0]);
			// Same pixels means row 0 is drawn as "apple" was, not just stored.
			assertArrayEquals(apple, shown(robot, list, 0));
		} finally {
			frame.dispose();
		}
	}

	/** A selection reaches an item listener once; deselecting one row leaves the rows after it selected. */
	@Test
	void selectionEventsOnceAndDeselectKeepsLaterRows() throws Exception {
		assumeFalse(GraphicsEnvironment.isHeadless());
		HMultiColumnList list = new HMultiColumnList();
		java.util.List<java.awt.event.ItemEvent> events = new java.util.ArrayList<>();
		SwingUtilities.invokeAndWait(() -> {
			list.setTitleAndData(new String[] { "Name" }, new String[][] { { "a" }, { "b" }, { "c" } });
			list.setMultipleMode(true);
			list.addItemListener(events::add);
			list.select(1);
		});
		// One select gives exactly one item event.
		assertEquals(1, events.size());
		SwingUtilities.invokeAndWait(() -> {
			list.select(0);
			list.select(2);
			// Deselecting row 1 must not clear row 2, selected after it.
			list.deselect(1);
		});
		assertArrayEquals(new int[] { 0, 2 }, list.table.getSelectedRows());
	}

	/** The pixels of a row as the screen shows it. */
	static int[] shown(Robot robot, HMultiColumnList list, int row) {
		// The cell rectangle is relative to the table, so the table's screen location is added.
		Rectangle r = list.table.getCellRect(row, 0, true);
		Point at = list.table.getLocationOnScreen();
		BufferedImage image = robot.createScreenCapture(new Rectangle(at.x + r.x, at.y + r.y, r.width, r.height));
		return image.getRGB(0, 0, r.width, r.height, null, 0, r.width);
	}
}
