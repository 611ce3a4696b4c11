/*
 * Client-side stub for the PolicyManager interface. Each operation either marshals its arguments
 * into a request sent through the object's delegate or, when the reference is co-located, hands
 * the call straight to the local servant's PolicyManagerOperations implementation. Both operations
 * have the same shape. The remote branch writes arguments with the typed helpers, invokes, reads
 * the reply and releases it in a finally block. The local branch is bracketed by
 * _servant_preinvoke and _servant_postinvoke. A RemarshalException or a null servant sends control
 * back around the loop.
 */
package org.omg.CORBA;

import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.CORBA.portable.ServantObject;
import org.omg.CORBA.portable.ServantObjectExt;

public class _PolicyManagerStub extends ObjectImpl
  implements PolicyManager
{
  /**
   * Caches the PolicyManagerOperations class object the first time _opsClass is initialized; a
   * failed lookup surfaces from class$ as NoClassDefFoundError during class initialization.
   */
  static Class policyManagerOperationsClass;
  /**
   * Passed to _servant_preinvoke as the expected servant type, which is what lets the local branch
   * cast the servant to PolicyManagerOperations.
   */
  public static final Class _opsClass = policyManagerOperationsClass != null ? policyManagerOperationsClass : (policyManagerOperationsClass = class$("org.omg.CORBA.PolicyManagerOperations"));
  /**
   * Repository IDs this stub reports; _ids returns this shared array itself.
   */
  private static String[] __ids = { "IDL:omg.org/CORBA/PolicyManager:1.0" };

  public String[] _ids() { return __ids; } 

  /**
   * Writes the policy types as a PolicyTypeSeq and returns the PolicyList read from the reply. No
   * user exceptions are declared, so any user exception reply is turned into UNKNOWN carrying its
   * repository ID.
   */
  public Policy[] get_policy_overrides(int[] paramArrayOfInt)
  {
    // retried until the call is either sent remotely or served by a local servant
    while (true)
    {
      // _is_local is asked again on every pass, so a retry after remarshalling can switch between
      // the remote and local paths.
      if (!(_is_local()))
      {
        OutputStream localOutputStream = null;
        InputStream localInputStream = null;
        try
        {
          // The true flag requests a response, so _invoke returns the reply stream that is read
          // next.
          localOutputStream = _request("get_policy_overrides", true);
          PolicyTypeSeqHelper.write(localOutputStream, paramArrayOfInt);
          localInputStream = _invoke(localOutputStream);
          // Returning from inside try still runs the finally block, so the reply is released after
          // the result has been read.
          return PolicyListHelper.read(localInputStream);
        }
        catch (ApplicationException localApplicationException)
        {
          localApplicationException.getInputStream();
          String id = localApplicationException.getId();
          throw new UNKNOWN(new StringBuffer().append("Unexpected User Exception: ").append(id).toString());
        }
        catch (RemarshalException localRemarshalException)
        {
          // The ORB has asked for the request to be rebuilt; the loop starts over from the
          // _is_local check.
          continue;
        }
        finally
        {
          // Also reached with a null stream when the failure happened before _invoke produced a
          // reply.
          _releaseReply(localInputStream);
        }
      }
      // A null servant object means no local call could be made, so the loop goes round again.
      ServantObject localServantObject = _servant_preinvoke("get_policy_overrides", _opsClass);
      if (localServantObject == null) {
        continue;
      }
      PolicyManagerOperations localPolicyManagerOperations = (PolicyManagerOperations)localServantObject.servant;
      try
      {
        Policy[] arrayOfPolicy = localPolicyManagerOperations.get_policy_overrides(paramArrayOfInt);
        // Only an extended servant object is told how the call ended; a plain ServantObject gets
        // just the postinvoke.
        if (localServantObject instanceof ServantObjectExt)
          ((ServantObjectExt)localServantObject).normalCompletion();
        return arrayOfPolicy;
      }
      catch (RuntimeException localRuntimeException)
      {
        if (localServantObject instanceof ServantObjectExt)
          ((ServantObjectExt)localServantObject).exceptionalCompletion(localRuntimeException);
        throw localRuntimeException;
      }
      catch (Error localError)
      {
        if (localServantObject instanceof ServantObjectExt)
          ((ServantObjectExt)localServantObject).exceptionalCompletion(localError);
        throw localError;
      }
      finally
      {
        // Runs on every exit from the local call, including rethrown exceptions, to pair with the
        // preinvoke above.
        _servant_postinvoke(localServantObject);
      }
    }
  }

  /**
   * Same dispatch as get_policy_overrides, but writes the policy list and then the override type,
   * and returns nothing. InvalidPolicies is the one user exception passed through to the caller.
   */
  public void set_policy_overrides(Policy[] paramArrayOfPolicy, SetOverrideType paramSetOverrideType)
    throws InvalidPolicies
  {
    // retried until the call is either sent remotely or served by a local servant
    while (true)
    {
      if (!(_is_local()))
      {
        OutputStream localOutputStream = null;
        InputStream localInputStream = null;
        try
        {
          localOutputStream = _request("set_policy_overrides", true);
          PolicyListHelper.write(localOutputStream, paramArrayOfPolicy);
          SetOverrideTypeHelper.write(localOutputStream, paramSetOverrideType);
          localInputStream = _invoke(localOutputStream);
        }
        catch (ApplicationException localApplicationException)
        {
          localApplicationException.getInputStream();
          String id = localApplicationException.getId();
          // The reply's repository ID selects the exception: a match is unmarshalled from the
          // reply stream and thrown as InvalidPolicies, and any other ID becomes UNKNOWN.
          if (id.equals(InvalidPoliciesHelper.id())) {
            throw InvalidPoliciesHelper.read(localApplicationException.getInputStream());
          }
          throw new UNKNOWN(new StringBuffer().append("Unexpected User Exception: ").append(id).toString());
        }
        catch (RemarshalException localRemarshalException)
        {
          continue;
        }
        finally
        {
          _releaseReply(localInputStream);
        }
        // Reached only after a remote call finished without exception and its reply was released.
        return;
      }
      ServantObject localServantObject = _servant_preinvoke("set_policy_overrides", _opsClass);
      if (localServantObject == null) {
        continue;
      }
      PolicyManagerOperations localPolicyManagerOperations = (PolicyManagerOperations)localServantObject.servant;
      try
      {
        localPolicyManagerOperations.set_policy_overrides(paramArrayOfPolicy, paramSetOverrideType);
        if (localServantObject instanceof ServantObjectExt)
          ((ServantObjectExt)localServantObject).normalCompletion();
      }
      catch (InvalidPolicies localInvalidPolicies)
      {
        // The declared user exception is reported to the extended servant object before being
        // rethrown, just as runtime exceptions and errors are below.
        if (localServantObject instanceof ServantObjectExt)
          ((ServantObjectExt)localServantObject).exceptionalCompletion(localInvalidPolicies);
        throw localInvalidPolicies;
      }
      catch (RuntimeException localRuntimeException)
      {
        if (localServantObject instanceof ServantObjectExt)
          ((ServantObjectExt)localServantObject).exceptionalCompletion(localRuntimeException);
        throw localRuntimeException;
      }
      catch (Error localError)
      {
        if (localServantObject instanceof ServantObjectExt)
          ((ServantObjectExt)localServantObject).exceptionalCompletion(localError);
        throw localError;
      }
      finally
      {
        _servant_postinvoke(localServantObject);
      }
      return;
    }
  }

  /**
   * Loads a class by name and turns a ClassNotFoundException into the unchecked
   * NoClassDefFoundError.
   */
  static Class class$(String paramString)
  {
    try
    {
      return Class.forName(paramString);
    }
    catch (ClassNotFoundException localClassNotFoundException)
    {
      throw new NoClassDefFoundError(localClassNotFoundException.getMessage());
    }
  }
}
