/*
 * A doubly linked list node holding one object and its neighbour links.
 */
package com.ibm.eNetwork.ECL;

public class TMLink 
{
    Object data;
    TMLink next = null;
    TMLink prev = null;
    
    public TMLink(Object obj)
    {
        data = obj;
    }
}
