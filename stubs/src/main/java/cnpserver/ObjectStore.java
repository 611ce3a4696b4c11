// Stand-in for the presentation (CNP) server's object store, which the framework's requests
// read and write through the server. Here the objects lie in the folder named by the setting
// -Dcandle.store=<folder>, one file per object, <requestType>/<objectType>/<objectId>.xml,
// written and read by the JDK's java.beans.XMLEncoder/XMLDecoder, so a store can be laid out
// by hand. The policy requests that name a policy in their data go to PolicyRequests.
// The server's example content, the store the workflow editor starts on, lies in the
// resource folder cnpserver/store; copy it out to a folder and name that folder.
package cnpserver;

import java.beans.ExceptionListener;
import java.beans.PersistenceDelegate;
import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class ObjectStore
{
	public static final String SETTING = "candle.store";
	public static final int READ = 0, UPDATE = 1, DELETE = 2;

	private final File folder;
	private final Map<Class<?>, PersistenceDelegate> delegates = new HashMap<>();

	public ObjectStore(File folder)
	{
		this.folder = folder;
	}

	/** The store in the folder the setting names; null if it is not set or not a folder. */
	public static ObjectStore open()
	{
		String name = System.getProperty(SETTING);
		if (name == null || !new File(name).isDirectory())
			return null;
		return new ObjectStore(new File(name));
	}

	/** How objects of the given class are written. */
	public void setPersistenceDelegate(Class<?> type, PersistenceDelegate delegate)
	{
		delegates.put(type, delegate);
	}

	/** Carries out one operation: READ returns the object, UPDATE writes object, DELETE removes it. */
	public Object request(String requestType, int operation, String objectType, Object objectId,
		Object object) throws IOException
	{
		if (requestType.equals("POLICY") && object != null) {
			Object[] result = PolicyRequests.request(this, operation, objectType, object);
			if (result != null)
				return result[0];
		}
		return plain(requestType, operation, objectType, objectId, object);
	}

	/** The operation on the object named by the request's own id. */
	Object plain(String requestType, int operation, String objectType, Object objectId,
		Object object) throws IOException
	{
		String key = requestType + "/" + objectType + "/" + objectId;
		File file = new File(new File(new File(folder, requestType), objectType), objectId + ".xml");
		Failure failure = new Failure();
		switch (operation) {
		case READ:
			if (!file.isFile())
				throw new FileNotFoundException("no object " + key);
			Object read;
			try (XMLDecoder in = new XMLDecoder(new BufferedInputStream(new FileInputStream(file)),
				null, failure)) {
				read = in.readObject();
			}
			catch (RuntimeException e) {
				throw new IOException("object " + key + " unreadable: " + e);
			}
			failure.check(key);
			return read;
		case UPDATE:
			file.getParentFile().mkdirs();
			try (XMLEncoder out = new XMLEncoder(new BufferedOutputStream(new FileOutputStream(file)))) {
				out.setExceptionListener(failure);
				delegates.forEach(out::setPersistenceDelegate);
				out.writeObject(object);
			}
			failure.check(key);
			return null;
		case DELETE:
			if (!file.delete())
				throw new FileNotFoundException("no object " + key);
			return null;
		default:
			throw new IOException("unknown operation " + operation + " on " + key);
		}
	}

	/** Keeps the first exception the encoder or decoder reports instead of printing it. */
	private static class Failure implements ExceptionListener
	{
		private Exception first;

		public void exceptionThrown(Exception e)
		{
			if (first == null)
				first = e;
		}

		void check(String key) throws IOException
		{
			if (first != null)
				throw new IOException("object " + key + ": " + first);
		}
	}
}
