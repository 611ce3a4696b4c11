/*
 * Declares put, returning a String, and get, returning Properties, each taking Properties.
 */
package com.ibm.eNetwork.beans.HOD;

import java.util.Properties;

public interface IOProvider
{

    public abstract String put(Properties properties);

    Properties get(Properties properties);
}
