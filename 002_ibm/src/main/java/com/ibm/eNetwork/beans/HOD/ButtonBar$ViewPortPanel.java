package com.ibm.eNetwork.beans.HOD;

import com.ibm.eNetwork.HOD.common.gui.HPanel;

import java.awt.Dimension;

/**
 * This class wraps the button panel to get minimum
 * size from the layout manager.
 *
 */

class ButtonBar$ViewPortPanel extends HPanel {
   private final ButtonBar bar;
   public ButtonBar$ViewPortPanel(ButtonBar bar) {
      this.bar = bar;
   }

   public Dimension getMinimumSize() {
      // The minimum size comes from the button panel's layout manager, not from this panel's own
      // children. The preferred size is the same.
      return ButtonBar.getButtonPanel(bar).getLayout().minimumLayoutSize(ButtonBar.getButtonPanel(bar));
   }


   public Dimension getPreferredSize() {

      return getMinimumSize();
   }

}
