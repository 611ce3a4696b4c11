package com.ibm.eNetwork.security.intf;

/**
 * A session's SSH support. SSH_AUTH_ERRS lists the error numbers of a refused SSH host
 * authentication; no SSH implementation is in this part, so it lists none.
 */
public interface SSHIntf
{
   /**
    * The array is empty, so a lookup of an error number in it never matches.
    */
   public static final int[] SSH_AUTH_ERRS = {};
}
