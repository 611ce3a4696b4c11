package com.ibm.eNetwork.beans.HOD.intf;

/**
 * The type under which the keyboard remap bean is known; nothing is called through it.
 */
public interface KeyRemapIntf
{
}
