package ice.net;

import ice.debug.Debug;
import ice.util.Defs;
import ice.util.ICEException;
import ice.util.ParseDate;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStreamWriter;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;

/** FileCache implements the Cache interface.  It is designed to store large files while requiring
 * a small amount of heap space.  Cached objects are stored as files in the given directory.
 * <p>For more technical information, see the Cache class documentation.
 */
public class FileCache implements Cache 
{
	/** The string id for the cache */
	private String name;

	/** The maximum size for the file cache in bytes */
	private long maxSize;

	/** The current size of the file cache in bytes */
	private long currentSize;

	/** The file names where objects are saved, by url */
	private Hashtable fileNames;

	/** The tree of information about cached objects */
	private Hashtable infos;	

	/** The current incremental file name number counter */
	private int fileCounter;

	/** The default directory for files */
	private String directory = "";

    /** The manager for this FileCache */
	private CacheManager manager;
	
    /** Debugging tools */
	private boolean debug = false;

    /** The number of operations since the last dictionary write. */
	private int operations = 0;    
	
	/** Number of operations before a dictionary write is done. */
	private int writeInterval = 20; 

	/** Constructor for a new FileCache which uses the given directory
	 * 
	 * @param directory the directory to use
	 * @exception ICEException thrown if the directory set fails
	 */
	public FileCache(String directory) throws ICEException
	{
		debug = Defs.sysPropertyBoolean("ice.net.debug.filecache",false);
		if(debug)
			Debug.trace("Initializing file Cache");	
		// The directory must be set before initialize, because rebuild reads it.
		setDirectory(directory);
		initialize();
	}	

	/** Initialize method. Set initial values for the parameters */
	private void initialize()
	{		
		name = "default file cache";
		// 10,000,000 bytes.
		maxSize = 10000000; // 10 Mb default file cache size
		fileNames = new Hashtable();
		infos = new Hashtable();
		// Replaces the empty tables with entries recovered from files already in the directory.
		rebuild();
	}		

	/** Check that a file can be written in the directory */
	private void testWrite() throws IOException
	{
		String name = "testfile";
		File file = new File(directory + File.separatorChar + name);
		if(debug) Debug.trace("Trying to write testfile: " + directory + File.separatorChar + name);
		
		OutputStreamWriter writer = new FileWriter(file);
		String string = "testtesttest";
		writer.write(string,0,string.length());
		writer.close();
		file.delete();
		if(debug) Debug.trace("Test file written and deleted successfully.");
	}
	
	/** Set the manager for this FileCache 
	 * @param manager the CacheManager for this FileCache
	 */
	public void setManager(CacheManager manager)
	{
		this.manager = manager;
	}
	
	/** Submit a CachedObject to the cache
	 * @param co the CachedObject to cache
	 */
	public void submit(CachedObject co)
	{		
		if(has(co.url)==true) // If this object is already in the cache...
		{
			// An existing entry is replaced only if it has expired or the incoming Last-Modified
			// is newer. Otherwise the submitted object is dropped.
			if(isExpired(infoFor(co.url)))
			{
				if(debug) Debug.trace(co.url + " was expired and has been replaced.");
				removeEntry(co.url);
				store(co);
			}
			else
			{				
				if(isOutdated(co))
				{
					if(debug) Debug.trace(co.url + " is being refreshed.");
					removeEntry(co.url);
					store(co);
				}
			}			
		}
		else
		{						
			if(debug) Debug.trace(co.url + " added to the file cache for the first time.");
			store(co);			
		}
	}

	/** Does this url have an entry?
	 */
	public boolean has(String url)
	{
		// Presence is decided by infos alone, not by fileNames.
		if(infos.containsKey(url) == true) return true;
		return false;
	}
	
	/** Delete an object from the cache, and notify the manager that you did so
	 * @param url the url to delete
	 * @param notifyManager whether the manager should be notified and receive the deleted object
	 */
	public void delete(String url,boolean notifyManager)
	{
		if(has(url)==false) return;
		CachedObject co = null;
		// The object is read before removal, because get needs the file. get can itself remove an
		// expired entry and return null, in which case the manager receives null.
		if(notifyManager==true)
			co = get(url);

		removeEntry(url);
		if(manager!=null && notifyManager==true)
			manager.wasDeleted(co,this);		
	}

	/** Return the next file name to use to save a url
	 * @return a file name string 
	 */
	private String nextFileName()
	{
		// Names already taken by files in the directory, such as recovered ones, are skipped.
		String filename;
		do
		{
			filename = new String("CacheFile" + fileCounter + ".ice");
			fileCounter++;
		}
		while(new File(directory + File.separatorChar + filename).exists());
		return filename;
	}

	/** Is this CachedObject out of date according to the modification date?
	 * @return true if the CachedObject is out of date
	 */
	private boolean isOutdated(CachedObject co)
	{
		FileInfo info = (FileInfo) infos.get(co.url);
		Date thisLM = new Date(info.lastModified);
		Date thatLM = ParseDate.parseDate(co.findHeader("Last-Modified"));

		// thisLM is never null. If the header date parses to null, the entry is treated as
		// current.
		if(thisLM!=null && thatLM!=null)
			if(thisLM.before(thatLM)==true)		
				return true;
		return false;
	}

	/** Write an object to disk. 
	 * 
	 * @param co the object to save
	 */
	private void store(CachedObject co)
	{				
		operations++;
		// The counter is shared with get, so the dictionary is written every 21st operation. The
		// write happens before this entry is recorded, so it is not in that dictionary.
		if(operations> writeInterval)
		{
			writeDictionary();
			operations = 0;
		}

		FileInfo info = new FileInfo();
		info.url = new String(co.url);
		info.lastModified = co.lastModified;
		info.lastAccessed = co.lastAccessed;
		info.recieved = co.recieved;
		info.expires = co.expires;
		info.maxAge = co.maxAge;

		try
		{
			String filename = nextFileName();
			FileOutputStream fos = new FileOutputStream(directory + File.separatorChar + filename);
			ObjectOutputStream oos = new ObjectOutputStream(fos);
			oos.writeObject(co);
			oos.flush();
			oos.close();
			fos.close();

			// The url is mapped only after the file is fully written. currentSize uses the size on
			// disk.
			fileNames.put(co.url,filename);

			File file = new File(directory + File.separatorChar + filename);
			currentSize += file.length();
			infos.put(co.url,info);
			// Trimming removes by oldest lastAccessed and can remove the entry just stored.
			if(currentSize>maxSize)
				trimToSize();
		}

		catch(IOException ioe){}

	}

	/** Set the directory where the file cache stores its files.
	 *
	 * @param directory the directory to use
	 * @exception ICEException set if the directory failed to set
	 */
	public void setDirectory(String directory) throws ICEException
	{
		if(debug) Debug.trace("File Cache directory set to be " + directory);
		String previous = this.directory;
		try
		{
			// A null or empty directory fails the same way as a failed test write.
			if(directory==null) throw new IOException("dummy");
			if(directory.equals("")) throw new IOException("dummy");
			// This is assigned before the test, which writes in it; after a failure the previous
			// directory is restored.
			this.directory = directory;
			testWrite();
		}
		catch(IOException ioe)
		{
			this.directory = previous;
			throw new ICEException(2,1,18); // Couldn't save this directory
		}
	}
	/** Return the currently set cache directory 
	 * @return a directory path string
	 */
	public String getDirectory()
	{
		return directory;
	}
	/** Remove an entry from the file and internal structures. Used
	 * internally, but shouldn't be called by outside application code
	 */
	private void removeEntry(String url)
	{
		String filename = (String)fileNames.get(url);
		// Without a file name, infos is left untouched as well.
		if(filename==null) return;

		fileNames.remove(url);
		infos.remove(url);

		File file = new File(directory + File.separatorChar + filename);
		// The length must be read before deleting, since a deleted file reports length 0.
		currentSize -= file.length();
		file.delete();
	}
	
	/** Return the size of the directory cache in bytes
	 * @return a long indicating the size
	 */
	public long getCurrentSize()
	{
		return currentSize;
	}

	/** Close and clear all internal data structures */
	protected void finalize()
	{
		// Collection of this object runs clear. Any exception from super.finalize is swallowed.
		clear();
		try
		{
			super.finalize();
		}
		catch(Throwable e)
		{			
		}		
	}
	/** Clear all cache entries */
	public void clear()
	{
		infos.clear();
		Enumeration e = fileNames.elements();
		File file = null;
		while(e.hasMoreElements())
		{
			file = new File(directory + File.separatorChar + (String)e.nextElement());
			file.delete();
		}
		fileNames.clear();
		currentSize = 0;		
	}

	/** Trim the cache to size by removing the oldest objects,
	 * leaving the memory cache in a consistent state
	 */
	private void trimToSize()
	{
		while(currentSize > maxSize)
		{
			String url = getOldest();
			// The manager is notified before removal, because get reads the file that removeEntry
			// deletes.
			if(manager!=null)
			{
				CachedObject object = get(url);
				manager.wasDeleted(object,this);
			}
			removeEntry(url);
		}
		// Every trim ends with a dictionary write.
		writeDictionary();
	}

	/** Set the maximum size or this cache in bytes, which, if exceeded, 
	 * will cause the cache to be trimmed.
	 *
	 * @param size the size to set the current maximum to
	 */
	public void setMaxSize(long size)
	{
		maxSize = size;
		// Lowering the limit trims at once.
		if(currentSize>maxSize)
			trimToSize();			
	}

	/** Get the maximum size for this cache in bytes
	 * @return the max size
	 */
	public long getMaxSize()
	{
		return maxSize;
	}

	/** This method sets the time an arbitrary url previously placed
	 * in the cache will expire.
	 * @param url the url
	 * @param date the time and date the object will expire
	 */
	public void setExpires(String url,Date date)
	{
		FileInfo info = (FileInfo)infos.get(url);
		if(info==null || date==null) return;
		// Only the in-memory info changes. The stored object keeps its own expires, which rebuild
		// reads back.
		info.expires = date.getTime();		
	}

	/** Clear all expired objects from this cache */
	public void clearExpired()
	{
		Enumeration e = infos.elements();
		FileInfo info = null;
		while(e.hasMoreElements())
		{
			info = (FileInfo) e.nextElement();
			if(isExpired(info)==true)
				removeEntry(info.url);
		}		
	}	
	
	/** Get the FileInfo for a url from the internal structures */
	private FileInfo infoFor(String url)
	{
		return (FileInfo)infos.get(url);
	}

	/** Retrieve a CachedObject from the cache 
	 * @param url the url to retrieve from the cache
	 * @return the cached object, or null if it is missing or expired
	 */
	public CachedObject get(String url)
	{
		if(has(url)==true)
		{			
			operations++;
			if(operations> writeInterval)
			{
				writeDictionary();
				operations = 0;
			}
			
			// Expired entries are removed on read. A read failure returns null but keeps the
			// entry.
			if(isExpired(infoFor(url)))
			{			
				removeEntry(url);
				return null;
			}
		}
		else return null;

		CachedObject co = null;
		try
		{
			String filename = (String)fileNames.get(url);
			FileInputStream fis = new FileInputStream(directory + File.separatorChar + filename);
			ObjectInputStream ois = new ObjectInputStream(fis);
			co = (CachedObject) ois.readObject();
			ois.close();
			co.cacheManager = manager;
			if(debug) Debug.trace("Read " + co.url + " from disk.");
		}
		catch(IOException ioe)
		{
		}
		catch(ClassNotFoundException cnfe)
		{			
		}

		return co;
	}

	/** Get the human-readable name of this cache.
	 * 
	 * @return a human-readable string
	 */
	public String getName()
	{
		return name;
	}

	/** Ask the manager whether an object has expired */
	boolean isExpired(FileInfo info)
	{
		// manager must be set before any expiry check, as it is dereferenced here.
		return manager.isExpired(info.expires,info.recieved,info.lastModified,info.maxAge);
	}

	/** Write the hashtable of FileInfos to disk so that (potentially) it can 
	 * be read back at startup time.
	 */
	void writeDictionary()
	{		
		try
		{
			// Writing to dictionary.tmp first means a failed write leaves dictionary.ice as it
			// was. The delete and the rename below are separate steps.
			FileOutputStream fos = new FileOutputStream(directory + File.separatorChar + "dictionary.tmp");
			DataOutputStream dos = new DataOutputStream(fos);
			Enumeration e = infos.elements();

			FileInfo info;
			// Record layout: an int count, then for each entry an int char count, the url as
			// 2-byte chars, and five longs. readDictionary reads in this exact order.
			dos.writeInt(infos.size()); // First, write the number of infos
			// Now write out all of the infos
			while(e.hasMoreElements())
			{
				info = (FileInfo)e.nextElement();
				
				dos.writeInt(info.url.length());
				dos.writeChars(info.url);
				dos.writeLong(info.lastModified);
				dos.writeLong(info.lastAccessed);
				dos.writeLong(info.recieved);
				dos.writeLong(info.expires);
				dos.writeLong(info.maxAge);
			}
			dos.close();
			fos.close();

			// Replace the old dictionary with the new one
			File oldFile = new File(directory + File.separatorChar + "dictionary.tmp");
			File newFile = new File(directory + File.separatorChar + "dictionary.ice");
			if(newFile.exists()) newFile.delete();
			oldFile.renameTo(newFile);
		}
		catch(IOException ioe)
		{			
		}
	}

	/** Read the dictionary from a stored file on disk.  If we succeed, replace the current infos hashtable
	 * with the loaded one; otherwise the dictionary file is deleted.
	 */
	boolean readDictionary()
	{
		// Entries are loaded into a separate table, so infos changes only after the whole file
		// reads cleanly. fileNames is not touched.
		Hashtable loadedInfos = new Hashtable();
		FileInfo info;
		StringBuffer buffer;
		boolean returnValue = false;		
		String filename = directory + File.separatorChar + "dictionary.ice";

		try
		{
			FileInputStream fis = new FileInputStream(filename);
			DataInputStream dis = new DataInputStream(fis);

			int length = dis.readInt();
			for(int i=0;i<length;i++) // for the number of dictionary infos
			{
				info = new FileInfo();
				buffer = new StringBuffer();
				int urlLength = dis.readInt();
				for(int c=0;c<urlLength;c++)
					buffer.append(dis.readChar());

				info.url = new String(buffer);
				info.lastModified = dis.readLong();
				info.lastAccessed = dis.readLong();
				info.recieved = dis.readLong();
				info.expires = dis.readLong();
				info.maxAge = dis.readLong();

				if(debug) Debug.trace("Read info for url " + info.url + " from dictionary.");
				loadedInfos.put(info.url,info);
			}

			if(infos!=null)
				infos.clear();
			infos = loadedInfos;
			if(debug) Debug.trace("Read dictionary from file " + filename);
			returnValue = true;
		}
		catch(IOException ioe)
		{			
			// A dictionary that cannot be read is deleted.
			File file = new File(directory + File.separatorChar + "dictionary.ice");
			if(file.exists()) file.delete();
		}
		return returnValue;
	}

	/** Rebuild will attempt at startup to reconnect the URLs with the files that
	 * contain their saved data, by reading every file in the cache directory.
	 */
	void rebuild()
	{
		// These locals shadow the fields and are assigned only after every file has been tried.
		Hashtable infos = new Hashtable();
		Hashtable names = new Hashtable();
		File dir = new File(directory);		
		if(dir.isDirectory()==true)
		{
			if(debug) Debug.trace("Rebuilding file cache, using directory " + dir + " for file cache");
			// Every file is tried, including the dictionary. Anything that is not a serialized
			// CachedObject fails and is skipped.
			String files[] = dir.list();
			CachedObject co;
			
			/* Read every file that holds a cached object */
			for(int i=0;i<files.length;i++)
			{
				try
				{
					FileInputStream fis = new FileInputStream(directory + File.separatorChar + files[i]);
					ObjectInputStream ois = new ObjectInputStream(fis);
					co = (CachedObject) ois.readObject();
					ois.close();
					fis.close();

					FileInfo info = new FileInfo();
					info.url = co.url;
					info.lastModified = co.lastModified;
					info.lastAccessed = co.lastAccessed;
					info.recieved = co.recieved;
					// maxAge is copied here as in store, and currentSize adds each file's size.
					info.expires = co.expires;
					info.maxAge = co.maxAge;
					currentSize += new File(directory + File.separatorChar + files[i]).length();
					
					infos.put(info.url,info);
					names.put(info.url,files[i]); 
					if(debug) Debug.trace(info.url + " was read from disk. The data for that object is in " + files[i]);
				}
				catch(IOException ioe)
				{
				}		
				catch(ClassNotFoundException cnfe)
				{
				}
			}
			this.infos = infos;
			fileNames = names;
		}
		else
		{
			// If the path is not a directory, the tables stay empty.
			if(debug) Debug.trace("Rebuild of file cache failed: " + dir + " should be a directory but is not.");
		}
		
	}

	/** Get the oldest url based on last access date in the cache */
	String getOldest()
	{			
		Enumeration e = infos.elements();
		FileInfo info = null;
		// Returns the entry with the smallest lastAccessed, or null when the cache is empty. Ties
		// go to whichever comes first in Hashtable order.
		long time = Long.MAX_VALUE;
		String url = null;
		while(e.hasMoreElements())
		{
			info = (FileInfo)e.nextElement();
			if(info.lastAccessed<time) 
			{
				time = info.lastAccessed;
				url = info.url;
			}
		}
		return url;
	}	

	/** Return the header of a cached object that equals the given field name, ignoring case
	 * @param co the cached object to look for headers in
	 * @param fieldname an html header field name
	 * @return the matching header or null if none was found
	 */
	String findHeader(CachedObject co,String fieldname)
	{
		for(int i=0;i<co.headers.length;i++)			
			if(co.headers[i].equalsIgnoreCase(fieldname)==true)
				return co.headers[i];
		return null;
	}	 
}
