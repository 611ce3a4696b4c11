package com.ibm.eNetwork.beans.HOD;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;

class ButtonBar$Stripe extends Component {

   private int position;
   private final ButtonBar bar;


   public ButtonBar$Stripe(ButtonBar bar, int position) {

      this.bar = bar;
      setBackground(Color.red);
      this.position = position;
   }


   public Dimension getMinimumSize() {

      // Fixed at 4 pixels tall, matching the two lines paint may draw. Width 0 leaves the width to
      // the layout.
      return new Dimension(0,4);
   }


   public Dimension getPreferredSize() {

      return getMinimumSize();
   }



   public void paint(Graphics g) {

      // Position 0 draws a gray line over a white one along the top. Any other position draws one
      // gray line along the bottom.
      if (position == 0) {      // top line

          g.setColor(Color.gray);
	  g.drawLine(0,0,getSize().width-1,0);

         g.setColor(Color.white);   
         g.drawLine(0,1,getSize().width-1,1);

      } else {				     // bottom line
         g.setColor(Color.gray);   
         g.drawLine(0,getSize().height-1,getSize().width-1,getSize().height-1);   
      }
   }

}
