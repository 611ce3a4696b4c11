/*
 * Builds the proxy rows and then links them so that what can be edited follows the choices made.
 * The proxy type controls the server, port and authentication method rows, and the method in turn
 * controls the user and password rows.
 */
package com.ibm.eNetwork.beans.HOD;

import com.ibm.eNetwork.ECL.ECLSession;
import com.ibm.eNetwork.HOD.common.Environment;

import java.util.Properties;

/**
 * The proxy server a session connects through: its kind, host, port, and the user and password
 * it asks for. Server, port and sign-on are disabled while no proxy is chosen.
 */
public class DataPanelProxy extends DataPanel
{
    public DataPanelProxy(String sessionType, Environment env)
    {
        super(env);
        // Maps labels, by message key, to the ECLSession proxy type values stored under
        // "proxyType".
        Properties types = new Properties();
        types.put("KEY_PROXY_NONE", ECLSession.SESSION_PROXY_NONE);
        types.put("KEY_PROXY_BROWSER_DEFAULT", ECLSession.SESSION_PROXY_BROWSER_DEFAULT);
        types.put("KEY_PROXY_HTTP", ECLSession.SESSION_PROXY_HTTP);
        types.put("KEY_PROXY_SOCKS_V4", ECLSession.SESSION_PROXY_SOCKS_V4);
        types.put("KEY_PROXY_SOCKS_V5", ECLSession.SESSION_PROXY_SOCKS_V5);
        types.put("KEY_PROXY_SOCKS_V5_THEN_V4", ECLSession.SESSION_PROXY_SOCKS_V5_THEN_V4);
        DataChoice type = new DataChoice("KEY_PROXY_TYPE", "proxyType", types, false, false, env);
        addData(type);
        DataText server = new DataText("KEY_PROXY_SERVER_NAME", "proxyServerName", env);
        addData(server);
        DataText port = new DataText("KEY_PROXY_SERVER_PORT", "proxyServerPort", true, env);
        addData(port);
        Properties methods = new Properties();
        methods.put("KEY_PROXY_AUTHEN_NONE", ECLSession.SESSION_PROXY_AUTHEN_NONE);
        methods.put("KEY_PROXY_AUTHEN_CLEAR_TEXT", ECLSession.SESSION_PROXY_AUTHEN_CLEAR_TEXT);
        methods.put("KEY_PROXY_AUTHEN_BASIC", ECLSession.SESSION_PROXY_AUTHEN_BASIC);
        DataChoice method = new DataChoice("KEY_PROXY_AUTHEN_METHOD", "proxyAuthenMethod", methods, false, false, env);
        addData(method);
        DataText user = new DataText("KEY_PROXY_USER_ID", "proxyUserID", env);
        addData(user);
        DataText password = new DataText("KEY_PROXY_USER_PASSWORD", "proxyUserPassword", env);
        addData(password);

        // A type value listed here disables the slave row; any other type enables it, so HTTP and
        // each SOCKS choice open the server, port and method rows.
        Properties none = new Properties();
        none.put(ECLSession.SESSION_PROXY_NONE, "disable");
        none.put(ECLSession.SESSION_PROXY_BROWSER_DEFAULT, "disable");
        type.addSlave(server, none, "enable");
        type.addSlave(port, none, "enable");
        type.addSlave(method, none, "enable");
        // Only the no-authentication method disables user and password; clear text and basic
        // enable both.
        Properties signOn = new Properties();
        signOn.put(ECLSession.SESSION_PROXY_AUTHEN_NONE, "disable");
        method.addSlave(user, signOn, "enable");
        method.addSlave(password, signOn, "enable");
    }
}
