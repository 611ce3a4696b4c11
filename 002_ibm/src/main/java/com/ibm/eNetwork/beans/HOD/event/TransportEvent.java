package com.ibm.eNetwork.beans.HOD.event;

import java.util.EventObject;

/**
 * Event object carrying a transport data buffer.
 **/

public class TransportEvent extends EventObject
{
  protected byte buffer[];
  protected String type;
  protected int length;

  /** 
    * This constructor accepts and stores the source of the event object, the type,
    * the data buffer, and length of the event.
    * @param source The Object that caused the event is passed in as the source.
    * @param type Type of the event
    * @param buffer Data buffer
    * @param length Length of data
    */

  public TransportEvent(Object source, String type, byte buffer[], int length)
  {
    // Call the superclass with the <code>Object</code> source.

    super(source);

   // Copy the buffer.

    if (buffer != null)
    {
      // The buffer is cloned so that later writes by the caller do not change this event.
      // getBuffer returns this internal clone, not a copy. A null buffer stays null.
      this.buffer = buffer.clone();
    }

    // Load data into their respective fields.

    this.length = length;
    // The length is stored as given and is not checked against the size of the buffer.
    this.type = type;

    return;
  }

  /** 
    * This method returns the buffer that is associated with the transport event.
    * @return A reference to the byte array in the event is returned.
    */

  public byte[] getBuffer()
  {
    // Return the buffer field to the caller.

   return buffer;
  }

  /** 
    * This method returns the length of the byte array in the event object.
    */

  public int getLength()
  {
   return length;
  }

  /** 
    * This method will return the type of event object.
    */

  public String getType()
  {
    return type;
  }
}
