package com.ibm.eNetwork.HOD.common.gui;

import com.ibm.eNetwork.HOD.HODJVMProperties;

import javax.swing.SwingUtilities;

/**
 * This class will be used to store some utility methods that are
 * needed to work properly on different platforms.
 */
public class HUtilities {

  static boolean useInvokeLater;

  static {

    // Platforms 2 and 3 run the runnable at once on the calling thread; every other platform
    // queues it on the Swing event thread.
    int platform = HODJVMProperties.getPlatform();
    // platforms 2 and 3 run the runnable directly
    useInvokeLater = !(platform == 2 || platform == 3);

  }

  public static void invoke(Runnable r) {

      if (useInvokeLater) {

  	SwingUtilities.invokeLater(r);

      }
      else {

	r.run();

      }
  }

}
