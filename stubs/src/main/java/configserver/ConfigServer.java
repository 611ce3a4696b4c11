// Stand-in for the configuration server that remote objects (HODUtil.services.remote.RObject) talk
// to: a plain object-stream server on 127.0.0.1 (port from the first argument, default 8999; 0 picks
// a free one). Each request is an int (1 create, 2 invoke, 3 destroy, 4 one-shot; flag 256 ignored)
// and its fields. Create makes an object of the named class on this server's class path and answers
// its id (0 = not created); invoke calls the named public method and answers its result, or what the
// method threw.
package configserver;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ConfigServer implements Runnable {
	private final ServerSocket server;
	private final Map<Integer, Object> objects = new ConcurrentHashMap<>();
	private int nextId = 1;

	public ConfigServer(int port) throws IOException {
		server = new ServerSocket(port, 5, InetAddress.getByName("127.0.0.1"));
	}

	public int getPort() {
		return server.getLocalPort();
	}

	public void start() {
		Thread t = new Thread(this, "configserver");
		t.setDaemon(true);
		t.start();
	}

	public void close() throws IOException {
		server.close();
	}

	public void run() {
		while (!server.isClosed()) {
			try {
				Socket s = server.accept();
				Thread t = new Thread(() -> serve(s), "configserver-client");
				t.setDaemon(true);
				t.start();
			} catch (IOException e) {
				return;
			}
		}
	}

	private void serve(Socket s) {
		try (Socket sock = s) {
			ObjectOutputStream out = new ObjectOutputStream(sock.getOutputStream());
			out.flush();
			ObjectInputStream in = new ObjectInputStream(sock.getInputStream());
			while (true) {
				int cmd = in.readInt() & 255;
				if (cmd == 1) {
					out.writeInt(create((String) in.readObject(), (Object[]) in.readObject()));
				} else if (cmd == 2) {
					Object target = objects.get(in.readInt());
					out.writeObject(invoke(target, (String) in.readObject(), (Object[]) in.readObject()));
				} else if (cmd == 3) {
					objects.remove(in.readInt());
					continue;
				} else if (cmd == 4) {
					int id = create((String) in.readObject(), (Object[]) in.readObject());
					out.writeObject(invoke(objects.remove(id), (String) in.readObject(), (Object[]) in.readObject()));
				} else {
					return;
				}
				out.flush();
			}
		} catch (IOException | ClassNotFoundException e) {
			// client went away
		}
	}

	private synchronized int create(String name, Object[] args) {
		try {
			for (Constructor<?> c : Class.forName(name).getConstructors())
				if (c.getParameterCount() == (args == null ? 0 : args.length)) {
					objects.put(nextId, c.newInstance(args));
					return nextId++;
				}
			return 0;
		} catch (Exception e) {
			return 0;
		}
	}

	private Object invoke(Object target, String methodName, Object[] args) {
		if (target == null)
			return new IllegalStateException("no such object");
		try {
			for (Method m : target.getClass().getMethods())
				if (m.getName().equals(methodName) && m.getParameterCount() == (args == null ? 0 : args.length))
					return m.invoke(target, args);
			return new NoSuchMethodException(methodName);
		} catch (InvocationTargetException e) {
			return e.getCause();
		} catch (Exception e) {
			return e;
		}
	}

	public static void main(String[] args) throws IOException {
		ConfigServer s = new ConfigServer(args.length > 0 ? Integer.parseInt(args[0]) : 8999);
		System.out.println("configuration server on 127.0.0.1:" + s.getPort());
		s.run();
	}
}
