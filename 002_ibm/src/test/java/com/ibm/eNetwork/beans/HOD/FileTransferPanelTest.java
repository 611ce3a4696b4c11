package com.ibm.eNetwork.beans.HOD;

import static org.junit.jupiter.api.Assertions.*;

import com.ibm.eNetwork.HOD.common.Environment;
import java.util.Properties;
import org.junit.jupiter.api.Test;

/**
 * The file transfer panels and the FileTransfer bean: options set on a host type's panel go to
 * the bean, the customizer's panel shows the bean's values, and a transfer panel offers the
 * bean's mode and options for its host type and direction.
 */
class FileTransferPanelTest {
	@Test
	void hostTypeOptionsReachTheTransferPanel() throws Exception {
		Environment env = Environment.createEnvironment();
		FileTransfer ft = new FileTransfer();
		DataPanelFTOptions mvs = new DataPanelFTOptions("MVS/TSO", env);
		mvs.setObject(ft);
		Properties p = new Properties();
		p.put("MVSDefaultMode", "binary");
		p.put("MVSPutBinary", "RECFM(F) LRECL(80)");
		p.put("MVSGetText", "ASCII");
		p.put("MVSClear", "false");
		mvs.setProperties(p);
		// setData writes the panel's settings into the bean; without it the panels below would see
		// the bean's own values.
		mvs.setData();
		// The file transfer customizer's panel shows the bean's values, not its own defaults.
		DataPanelFT customizerPanel = new DataPanelFT("1", env, true, true);
		customizerPanel.setObject(ft);
		assertEquals("MVS/TSO", customizerPanel.getProperties().getProperty("hostType"));

		DataPanelFileTransfer send = new DataPanelFileTransfer(env, 0, true);
		send.setObject(ft);
		// Empty properties, so mode, options and clear all come from the bean's MVS/TSO settings.
		send.setProperties(new Properties());
		Properties out = send.getProperties();
		assertEquals("binary", out.getProperty("mode"));
		assertEquals("RECFM(F) LRECL(80)", out.getProperty("options"));
		assertEquals("false", out.getProperty("SetClear"));
		// MVSGetText is read back as the text option for receiving.
		assertEquals("ASCII", ft.getOptions("MVS/TSO", "text", DataPanelFileTransfer.RECEIVE));

		// OS/400 was never configured here, so its mode and clear value are untouched by the
		// MVS/TSO settings.
		ft.setHostType("OS/400");
		assertEquals("text", ft.getDefaultMode("OS/400"));
		assertFalse(ft.getClearValue("OS/400"));
	}
}
