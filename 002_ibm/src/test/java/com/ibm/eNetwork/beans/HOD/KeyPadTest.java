/*
 * Finds the KeyPad bean's HButtons by walking its component tree depth-first. It fires the first
 * button's action listeners directly with an ACTION_PERFORMED event, then expects exactly one
 * SendKeyEvent whose key string starts with "[".
 */
package com.ibm.eNetwork.beans.HOD;

import static org.junit.jupiter.api.Assertions.*;

import com.ibm.eNetwork.beans.HOD.event.SendKeyEvent;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

/** The keypad bean: a button pressed sends its key to the SendKey listeners. */
class KeyPadTest {

	/**
	 * Recursive search. A component that is an HButton and also a Container is both collected and
	 * searched, so nested buttons are found as well.
	 */
	static void buttons(Component c, List<Component> out) {
		if (c instanceof com.ibm.eNetwork.HOD.common.gui.HButton)
			out.add(c);
		if (c instanceof Container)
			for (Component k : ((Container) c).getComponents())
				buttons(k, out);
	}

	@Test
	void buttonSendsItsKey() throws Exception {
		KeyPad pad = new KeyPad();
		List<SendKeyEvent> keys = new ArrayList<>();
		pad.addSendKeyListener(keys::add);
		List<Component> found = new ArrayList<>();
		buttons(pad, found);
		assertFalse(found.isEmpty());
		com.ibm.eNetwork.HOD.common.gui.HButton b = (com.ibm.eNetwork.HOD.common.gui.HButton) found.get(0);
		for (ActionListener l : b.getActionListeners())
			l.actionPerformed(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, ""));
		assertEquals(1, keys.size());
		assertTrue(keys.get(0).getKeys().startsWith("["), keys.get(0).getKeys());
	}
}
