package com.ibm.eNetwork.proxy;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.Socket;

/**
 * Opens a session's connection through the proxy its settings name: SOCKS through the JDK's
 * SOCKS support, HTTP with a CONNECT request; any other type connects directly.
 */
public class HODProxySocketFactory
{
   /**
    * This is shared by every socket created, and the last init applies to all that follow.
    */
   private static HODProxyIntf settings;

   public static synchronized void init(HODProxyIntf session)
   {
      settings = session;
   }

   public static synchronized Socket createSocket(String host, int port) throws IOException
   {
      String type = settings == null ? null : settings.getProxyType();
      // With no settings, no proxy or the browser default, the connection is made directly.
      if (type == null || type.equals("SESSION_PROXY_NONE") || type.equals("SESSION_PROXY_BROWSER_DEFAULT"))
         return new Socket(host, port);

      InetSocketAddress proxy = new InetSocketAddress(settings.getProxyServerName(),
                                                      Integer.parseInt(settings.getProxyServerPort()));
      if (type.equals("SESSION_PROXY_HTTP"))
         return connectHTTP(proxy, host, port);

      // Every type other than HTTP goes through SOCKS.
      Socket s = new Socket(new Proxy(Proxy.Type.SOCKS, proxy));
      s.connect(new InetSocketAddress(host, port));
      return s;
   }

   private static Socket connectHTTP(InetSocketAddress proxy, String host, int port) throws IOException
   {
      Socket s = new Socket(proxy.getHostString(), proxy.getPort());
      OutputStream out = s.getOutputStream();
      // ISO-8859-1 writes each character as one byte.
      out.write(("CONNECT " + host + ":" + port + " HTTP/1.0\r\n\r\n").getBytes("ISO-8859-1"));
      out.flush();

      // Reads the reply head up to the empty line; the tunnel is open on a 2xx status.
      InputStream in = s.getInputStream();
      StringBuffer head = new StringBuffer();
      while (!head.toString().endsWith("\r\n\r\n"))
      {
         // Reading one byte at a time leaves everything after the head in the stream for the
         // session.
         int c = in.read();
         // A stream that ends early stops the read, and the partial head is judged as it is.
         if (c < 0)
            break;
         head.append((char) c);
      }
      String status = head.toString();
      int sp = status.indexOf(' ');
      // A reply such as "HTTP/1.0 200 Connection established" has '2' right after the first space;
      // an empty head has no space and counts as refused.
      if (sp < 0 || status.charAt(sp + 1) != '2')
      {
         s.close();
         throw new IOException("HTTP proxy refused CONNECT: " + status.trim());
      }
      return s;
   }
}
