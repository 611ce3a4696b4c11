/*
 * Declares the needle-specific properties of an indicator. These are its length and width, the
 * shape style, how the user may interact with it, and whether change events are sent, along with
 * sending a change event and removing a listener.
 */
package com.klg.jclass.swing.gauge;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public interface JCNeedle extends JCIndicator
{
    public double getLength();
    public void   setLength(double length);

    public double getNeedleWidth();
    public void   setNeedleWidth(double needleWidth);

    public JCIndicatorStyle getNeedleStyle();
    public void   setNeedleStyle(JCIndicatorStyle needleStyle);

    public JCAbstractNeedle.InteractionType getInteractionType();
    public void setInteractionType(JCAbstractNeedle.InteractionType interactionType);

    public boolean  getSendEvents();
    public void setSendEvents(boolean sendEvents);

    public void sendChangeEvent(ChangeEvent changeEvent);
    public void removeChangeListener(ChangeListener changeListener);
}
