/*
 * Open-addressing hash table mapping object keys or int indexes to values in one slot array whose
 * length is a power of two. A lookup scrambles the hash with a fixed multiplier, takes its top
 * bits as the home slot and probes onward with an odd step from probeStep; a removal leaves a
 * shared tombstone so that later probe chains still reach their entries. insertEntry grows or
 * compacts the table through rehash and findFreeSlot once used slots reach three quarters.
 * Inserts, removals and bulk copies lock on syncLock when it is set, sealObject makes mutators
 * call Debug.bug, and a one-entry cache speeds up repeated object-key lookups.
 */
package ice.util.alg;

import ice.debug.Debug;
import ice.util.Defs;

public class HashArray {
	/**
	 * Shared tombstone recognized by identity; it also serves as the default prototype, whose
	 * newEntry makes plain entries, and as the empty cache value.
	 */
	private static final Entry DELETED_ENTRY = new Entry();
	private Entry[] table;
	/**
	 * Number of live entries.
	 */
	private int size;
	/**
	 * Slots filled since the last rehash, live entries plus tombstones; it drives the load check,
	 * and a negative value marks the table sealed.
	 */
	private int usedSlots;
	/**
	 * Constructors given no lock object use the map itself; a null lock skips locking.
	 */
	private Object syncLock;
	/**
	 * Factory for new entries: an Entry subclass overriding newEntry makes every insert create
	 * that subclass.
	 */
	private Entry entryPrototype = DELETED_ENTRY;
	/**
	 * One-entry cache for object-key lookups, matched by identity, invalidated by wasDeleted and
	 * reset by clear.
	 */
	private Entry lastEntry = DELETED_ENTRY;

	/**
	 * Optional hash and equality policy; null means hashCode and equals.
	 */
	private Comparator comparator;

	/**
	 * Copies the layout slot by slot, so positions and probe chains stay valid with no rehash.
	 * Keys and values are shared, the copies are plain Entry objects, and the clone keeps the
	 * comparator but locks on itself, with an empty cache and the default prototype.
	 */
	public Object clone() {
		if (syncLock != null) {
			synchronized (syncLock) {
				HashArray result = new HashArray();

				result.comparator = comparator;
				result.table = (table == null) ? null : new Entry[table.length];
				result.size = size;
				result.usedSlots = usedSlots;

				for (int j = 0; table != null && j < table.length; ++j) {
					if (table[j] == DELETED_ENTRY)
						result.table[j] = DELETED_ENTRY;
					else {
						Entry from = table[j];

						if (from != null) {
							Entry to = new Entry();

							to.initKey(from.key(), from.keyHash());
							to.value = from.value;
							result.table[j] = to;
						}
					}
				} // for(..)

				return result;

			} // synchronized (syncLock)
		} else {
			HashArray result = new HashArray();

			result.comparator = comparator;
			result.table = (table == null) ? null : new Entry[table.length];
			result.size = size;
			result.usedSlots = usedSlots;

			for (int j = 0; table != null && j < table.length; ++j) {
				if (table[j] == DELETED_ENTRY)
					result.table[j] = DELETED_ENTRY;
				else {
					Entry from = table[j];

					if (from != null) {
						Entry to = new Entry();

						to.initKey(from.key(), from.keyHash());
						to.value = from.value;
						result.table[j] = to;
					}
				}
			} // for(..)

			return result;
		}
	} // clone( .. )

	public HashArray() {
		this(0);
	} // ..HashArray(..)

	public HashArray(Object synchObject) {
		this(synchObject, 0);
	} // ..HashArray(..)

	public HashArray(int estimatedSize) {
		this.syncLock = this;
		initTable(estimatedSize);
	} // ..HashArray(..)

	public HashArray(Object synchObject, int estimatedSize) {
		this.syncLock = synchObject;
		initTable(estimatedSize);
	} // ..HashArray(..)

	/**
	 * Returns the live slot array itself, which Iterator reads directly.
	 */
	final Entry[] access_entries_array() {
		return table;
	} // access_entries_array(..)

	/**
	 * Allocates the next power of two strictly above n: 5 gives floorLog2 2 and length 8, and 8
	 * gives 16. Zero leaves the table null until the first insert.
	 */
	private void initTable(int n) {
		if (n != 0) {
			table = new Entry[1 << (floorLog2(n) + 1)];
		} // if( n != 0 ) {}
	} // ..initTable(..)

	/**
	 * Meant only while empty, since existing entries were created under the old prototype.
	 */
	public void setEntryPrototype(Entry p) {
		if (size != 0)
			Debug.bug();

		entryPrototype = p;
	} // ..setEntryPrototype(..)

	public void setComparator(Comparator c) {
		if (size != 0)
			Debug.bug();

		comparator = c;
	} // ..setComparator(..)

	public final Object synchronizationLock() {
		return syncLock;
	} // ..synchronizationLock(..)

	// use with care...
	public Object setSynchronizationLock(Object lock) {
		if (size != 0)
			Debug.bug();

		syncLock = lock;
		return lock;
	} // ..setSynchronizationLock(..)

	public boolean isEmpty() {
		return size == 0;
	} // ..isEmpty(..)

	public int size() {
		return size;
	} // ..size(..)

	public final boolean isSealed() {
		return usedSlots < 0;
	} // isSealed(..)

	/**
	 * Sealing stores -1 in usedSlots, which isSealed tests; later inserts, removals, setValue and
	 * clear call Debug.bug.
	 */
	public void sealObject() {
		if (syncLock != null)
			synchronized (syncLock) {
				usedSlots = -1;
			}
		else
			usedSlots = -1;
	} // sealObject(..)

	/**
	 * Returns the cached entry when the same key object is asked again and was not removed since;
	 * otherwise it searches and caches any hit, while a miss returns null and keeps the old cache.
	 */
	public Entry getEntry(Object key) {
		Entry result = lastEntry;

		if ((result.key != key) || result.wasDeleted) {
			int hc = hashOf(key);

			result = findEntry(hc, key, false);
			if (result != null) {
				result.key = key;
				lastEntry = result;
			}
		}

		return result;
	} // ..getEntry(..)

	/**
	 * Index entries store the index as hash with a null key, so only the hash is compared; they
	 * bypass the cache.
	 */
	public Entry getEntry(int index) {
		return findEntry(index, null, false);
	} // ..getEntry(..)

	public final boolean has(Object key) {
		return null != getEntry(key);
	} // ..has(..)

	public final boolean has(int index) {
		return null != getEntry(index);
	} // ..has(..)

	/**
	 * Null means either an absent key or a stored null value; has tells them apart.
	 */
	public final Object get(Object key) {
		Entry e = getEntry(key);

		return e != null ? e.value : null;
	} // ..get(..)

	public final Object get(int index) {
		Entry e = getEntry(index);

		return e != null ? e.value : null;
	} // ..get(..)

	/**
	 * Returns the existing entry or a new one whose value is null, so put reports null as the
	 * previous value of a new key.
	 */
	public Entry ensureEntry(Object key) {
		// update the lastEntry every time an entry is looked up or created
		Entry lastEntry = findOrInsert(hashOf(key), key);

		this.lastEntry = lastEntry;
		return lastEntry;
	} // ..ensureEntry(..)

	public Entry ensureEntry(int index) {
		return findOrInsert(index, null);
	} // ..ensureEntry(..)

	public final Object put(Object key, Object value) {
		Entry entry = ensureEntry(key);
		Object replace = entry.value;

		entry.value = value;
		return replace;
	} // ..put(..)

	public final Object put(int index, Object value) {
		Entry entry = ensureEntry(index);
		Object replace = entry.value;

		entry.value = value;
		return replace;
	} // ..put(..)

	/**
	 * Searches only on a cache miss and inserts if absent; the found or created entry becomes the
	 * cache.
	 */
	public final void setValue(Object key, Object value) {
		if (isSealed())
			Debug.bug();

		Entry entry = lastEntry;

		if ((entry.key != key) || entry.wasDeleted) {
			int hc = hashOf(key);

			entry = findEntry(hc, key, false);
			if (entry == null)
				entry = findOrInsert(hc, key);

			entry.key = key;
			lastEntry = entry;
		}

		entry.value = value;
	} // ..setValue(..)

	public final void setValue(int index, Object value) {
		if (isSealed())
			Debug.bug();

		Entry entry = getEntry(index);

		if (entry == null) {
			entry = ensureEntry(index);
		}

		entry.value = value;
	} // ..setValue(..)

	public Object remove(Object key) {
		return removeEntry(hashOf(key), key);
	} // ..remove(..)

	public Object remove(int index) {
		return removeEntry(index, null);
	} // ..remove(..)

	public void clear() {
		if (isSealed())
			Debug.bug();

		if (syncLock != null)
			synchronized (syncLock) {
				reset();
			}
		else
			reset();
	} // ..clear(..)

	/**
	 * Drops the whole array instead of nulling slots, so the next insert reallocates eight slots.
	 */
	private void reset() {
		table = null;
		size = usedSlots = 0;
		lastEntry = DELETED_ENTRY;
	} // ..reset(..)

	public Iterator newIterator() {
		return new Iterator(this);
	} // ..newIterator(..)

	public Entry[] getEntries() {
		if (syncLock != null) {
			synchronized (syncLock) {
				return copyEntries();
			}
		} else
			return copyEntries();
	} // ..getEntries(..)

	/**
	 * Scans slots from the start and stops once size live entries are found, filling the result
	 * from its end backwards.
	 */
	private Entry[] copyEntries() {
		int len = size;
		Entry[] result = new Entry[len];
		Entry[] esource = table;
		int z = 0;

		while (len != 0) {
			Entry e = esource[z];

			if (e != null && e != DELETED_ENTRY) {
				result[--len] = e;
			} // if( ..
			++z;
		} // while( len > 0 )

		return result;
	} // ..copyEntries(..)

	public void getObjectKeys(Object[] result, int offset) {
		if (syncLock != null) {
			synchronized (syncLock) {
				copyTo(true, result, offset);
			}
		} else
			copyTo(true, result, offset);
	} // ..getObjectKeys(..)

	/**
	 * An empty map returns the shared empty array instead of allocating.
	 */
	public Object[] getValues() {
		if (syncLock != null) {
			synchronized (syncLock) {
				if (size == 0)
					return Defs.EMPTY_OBJECT_ARRAY;

				Object[] result = new Object[size];

				copyTo(false, result, 0);
				return result;
			}
		} else {
			if (size == 0)
				return Defs.EMPTY_OBJECT_ARRAY;

			Object[] result = new Object[size];

			copyTo(false, result, 0);
			return result;
		}
	} // ..getValues(..)

	public void getValues(Object[] result, int offset) {
		if (syncLock != null) {
			synchronized (syncLock) {
				copyTo(false, result, offset);
			}
		} else
			copyTo(false, result, offset);
	} // ..getValues(..)

	/**
	 * Copies from offset in slot order. In key mode, index entries (null key) still count toward
	 * size but write nothing, so fewer than size keys may be written; the caller's array must have
	 * room.
	 */
	private void copyTo(boolean keysNotValues, Object[] result, int offset) {
		int len = size;
		Entry[] esource = table;
		int z = 0;

		while (len != 0) {
			Entry e = esource[z];

			if (e != null && e != DELETED_ENTRY) {
				if (keysNotValues) {
					if (e.key != null) {
						result[offset] = e.key;
						++offset;
					} // if( e.key != null ) {}
				} else {
					result[offset] = e.value;
					++offset;
				} // if(..) {}
				--len;
			} // if( ..
			++z;
		} // while( len > 0 )
	} // ..copyTo(..)

	private Object removeEntry(int hc, Object key) {
		if (isSealed())
			Debug.bug();

		Object result;

		if (syncLock != null) {
			synchronized (syncLock) {
				result = takeValue(hc, key);
			}
		} // if(syncLock != null)
		else {
			result = takeValue(hc, key);
		}

		return result;
	} // ..removeEntry(..)

	/**
	 * The removed value, or null when absent; the entry's value is cleared, so anyone holding the
	 * old Entry sees null.
	 */
	private Object takeValue(int hc, Object key) {
		Object result = null;
		Entry entry = findEntry(hc, key, true);

		if (null != entry) {
			result = entry.value;
			entry.value = null;
		} // if( != null) {}

		return result;
	} // ..takeValue(..)

	private static int exactLog2(int powerOfTwo) { // returns n == 2^x -> x;
													// otherwise Debug.bug()
		int result;

		switch (powerOfTwo) {
		case 1:
			result = 0;
			break;
		case 2:
			result = 1;
			break;
		case 4:
			result = 2;
			break;
		case 8:
			result = 3;
			break;
		case 16:
			result = 4;
			break;
		case 32:
			result = 5;
			break;
		case 64:
			result = 6;
			break;
		case 128:
			result = 7;
			break;
		case 256:
			result = 8;
			break;
		case 512:
			result = 9;
			break;
		case 1024:
			result = 10;
			break;
		case 2048:
			result = 11;
			break;
		case 4096:
			result = 12;
			break;
		case 8192:
			result = 13;
			break;
		case 16384:
			result = 14;
			break;
		case 32768:
			result = 15;
			break;
		case 65536:
			result = 16;
			break;
		case 131072:
			result = 17;
			break;
		case 262144:
			result = 18;
			break;
		case 524288:
			result = 19;
			break;
		case 1048576:
			result = 20;
			break;
		case 2097152:
			result = 21;
			break;
		case 4194304:
			result = 22;
			break;
		case 8388608:
			result = 23;
			break;
		case 16777216:
			result = 24;
			break;
		case 33554432:
			result = 25;
			break;
		case 67108864:
			result = 26;
			break;
		case 134217728:
			result = 27;
			break;
		case 268435456:
			result = 28;
			break;
		case 536870912:
			result = 29;
			break;
		case 1073741824:
			result = 30;
			break;
		// This literal is Integer.MIN_VALUE, the one negative value accepted.
		case 0x80000000:
			result = 31;
			break;
		default:
			result = 0;
			Debug.bug(); // not a power of two
		} // switch
		return result;
	} // ..exactLog2(..)

	/**
	 * Binary search on bit position: each shift by 16, 8, 4 or 2 that leaves a nonzero value adds
	 * that amount and keeps the shifted value, and a final bit-1 test adds one. For 300, >>8 gives
	 * 1 and result 8, and nothing more is added, so 8 (256 <= 300 < 512). Zero gives 0.
	 */
	private static int floorLog2(int natural) {
		int result = 0;

		if ((natural >> 4) != 0) {
			int temp;

			if ((temp = natural >> 16) != 0) {
				result |= 16;
				natural = temp;
			} // if( (temp = natural >> 16) != 0)
			if ((temp = natural >> 8) != 0) {
				result |= 8;
				natural = temp;
			} // if( (temp = natural >> 8) != 0)
			if ((temp = natural >> 4) != 0) {
				result |= 4;
				natural = temp;
			} // if( (temp = natural >> 4) != 0)
		} // if( (natural >> 4) != 0)

		int temp;

		if ((temp = natural >> 2) != 0) {
			result |= 2;
			natural = temp;
		} // if( (temp = natural >> 2) != 0)

		if ((natural & 2) != 0) {
			result |= 1;
		} // if( (natural & 2) != 0)

		return result;
	} // ..floorLog2(..)

	/**
	 * Takes the step from the hash bits just below those that chose the home slot and forces it
	 * odd; with a power-of-two length an odd step visits every slot before repeating, so a probe
	 * always reaches an empty slot if one exists. For logLen 3 the shift is 26, so the step is
	 * bits 26-28 of h, OR 1. Above logLen 16 the shift turns negative and a narrower mask of low
	 * bits is used.
	 */
	private static int probeStep(int h, int lengthMask, int base2Length) {
		int shift = 32 - (base2Length * 2);
		int result;

		if (shift >= 0)
			result = (h >>> shift) & lengthMask | 1;
		else
			result = h & (lengthMask >>> -shift) | 1;

		return result;
	} // ..probeStep(..)

	/**
	 * Checks the home slot, then follows the probe sequence until a match or an empty slot;
	 * tombstones are skipped but do not end the search. With removing set, the slot becomes the
	 * tombstone, size drops while usedSlots stays, and wasDeleted invalidates the cache.
	 */
	private Entry findEntry(int hc, Object key, boolean removing) {
		Entry result = null;
		Entry[] esource = table;

		if (esource != null) {
			int tableLen = esource.length;
			int logLen = exactLog2(tableLen);

			// scrambled hash selects the slot; entries keep the plain hash
			int h = hc * 0x9E3779B9;

			// The top logLen bits of the scrambled hash give the home slot, e.g. bits 29-31 when
			// logLen is 3.
			int index = h >>> (32 - logLen);
			Entry entry = esource[index];

			if (entry != null) {
				boolean found = ((entry != DELETED_ENTRY) && (entry.hash == hc))
						&& ((key == null) || (key == entry.key) || keysEqual(
								key, entry.key));

				if (!found) {
					int len = tableLen - 1;
					int step = probeStep(h, len, logLen);

					for (;;) {
						index = (index + step) & len;
						entry = esource[index];

						if (entry == null)
							break;

						if ((entry != DELETED_ENTRY) && (entry.hash == hc)
								&& ((key == null) || (key == entry.key) || keysEqual(
										key, entry.key))) {
							found = true;
							break;
						} // if( (entry.hash == ..
					} // for(;;)
				} // if(!found)

				if (found) {
					if (removing) {
						esource[index] = DELETED_ENTRY;
						--size;
						entry.wasDeleted = true;
					} // if( removing)

					result = entry;
				} // if( found )
			} // if( entry != null )
		} // if( esource != null )

		return result;
	} // ..findEntry(..)

	/**
	 * Scrambles hc the same way as findEntry so entries land where lookups will probe. It is
	 * called only on tables fresh from rehash, which hold no tombstones, so it probes to the first
	 * empty slot; a tombstone or a length other than 2^base2Length calls Debug.bug.
	 */
	private static int findFreeSlot(Entry[] esource, int base2Length, int hc,
			Object key) {
		int tableLen = esource.length;

		if (tableLen != (1 << base2Length))
			Debug.bug();

		hc *= 0x9E3779B9;

		int index = hc >>> (32 - base2Length);
		Entry entry = esource[index];

		if (entry != null) {
			int len = tableLen - 1;
			int step = probeStep(hc, len, base2Length);

			for (;;) {
				if (entry == DELETED_ENTRY)
					Debug.bug();

				index = (index + step) & len;
				entry = esource[index];

				if (entry == null)
					break;
			} // for(;;)
		} // if( entry != null )

		return index;
	} // ..findFreeSlot(..)

	/**
	 * Reinserts live entries in slot order into a fresh array, dropping tombstones; the scan ends
	 * when elemCount reaches zero, so elemCount must equal the live count.
	 */
	private static Entry[] rehash(int newLen, int base2Length, Entry[] esource,
			int elemCount) {
		Entry[] result = new Entry[newLen];

		if (esource != null) {
			int z = 0;

			while (elemCount != 0) {
				Entry e = esource[z];

				if (e != null && e != DELETED_ENTRY) {
					result[findFreeSlot(result, base2Length, e.hash, e.key)] = e;
					--elemCount;
				} // if( ..
				++z;
			} // while( elemCount != 0 )
		} // if( esource != null) {}

		return result;
	} // ..rehash(..)

	/**
	 * Locks around insertEntry so that growth and the slot write cannot interleave with another
	 * insert or removal under the same lock.
	 */
	private Entry findOrInsert(int hc, Object key) {
		if (isSealed())
			Debug.bug();

		Entry result;

		if (syncLock != null) {
			synchronized (syncLock) {
				result = insertEntry(hc, key);
			}
		} // if(syncLock != null)
		else {
			result = insertEntry(hc, key);
		}

		return result;
	} // ..findOrInsert(..)

	/**
	 * Probes like findEntry and returns any existing match; otherwise the new entry goes into the
	 * first tombstone met, or else into the empty slot that ended the probe.
	 */
	private Entry insertEntry(int hc, Object key) {
		Entry result;
		Entry[] esource = table;
		int tableLen = (esource != null) ? esource.length : 0;
		boolean ignoreLoad = false;
		int freeSlot = -1;
		Entry entry;
		int logLen;
		int index;

		if (tableLen != 0) {
			logLen = exactLog2(tableLen);
			int h = hc * 0x9E3779B9;

			index = h >>> (32 - logLen);
			entry = esource[index];

			if (entry != null) {
				boolean keyMatch = (entry != DELETED_ENTRY)
						&& ((entry.hash == hc) && ((key == null)
								|| (key == entry.key) || keysEqual(key, entry.key)));

				if (keyMatch) // match of an occuppied slot ?
					return entry;

				if (entry == DELETED_ENTRY) {
					freeSlot = index;
					ignoreLoad = true; // reusing a deleted slot adds no load
				} // if( entry == DELETED_ENTRY)

				int len = tableLen - 1;
				int step = probeStep(h, len, logLen);

				for (;;) {
					index = (index + step) & len;
					entry = esource[index];

					if (entry == null) {
						if (freeSlot < 0)
							freeSlot = index;

						break;
					} // if( entry == null )

					if (entry != DELETED_ENTRY) {
						keyMatch = ((entry.hash == hc) && ((key == null)
								|| (key == entry.key) || keysEqual(key,
								entry.key)));

						if (keyMatch) // match of an occuppied slot ?
							return entry;
					} // if( entry != DELETED_ENTRY )
					else if (freeSlot < 0) { // remember the first deleted slot
												// for reuse
						freeSlot = index;
						ignoreLoad = true;
					}

				} // for(;;)
			} // if( entry != null )

			// No tombstone was met: index is the empty slot that ended the probe, or the home slot
			// when that was empty.
			if (freeSlot < 0) // empty home slot
				freeSlot = index;
		} // if( tableLen != 0 )

		if (!ignoreLoad) {
			// Grows at three quarters used, e.g. 6 of 8 (24 >= 24). If live entries are under half
			// the used slots, say size 2 with usedSlots 6, it rehashes at the same length to purge
			// tombstones; otherwise it doubles, or starts at 8 with no table, since 0 >= 0 always
			// triggers. The earlier slot is stale after a rehash, so findFreeSlot picks a new one.
			if ((usedSlots * 4) >= (tableLen * 3)) { // expansion recommended ?
				int newLen;
				if ((size * 2) < usedSlots) { // too many removed entries?
					newLen = tableLen;
				} // if( (size * 2) < usedSlots )
				else {
					newLen = tableLen == 0 ? 8 : tableLen * 2;
				} // else {}

				logLen = exactLog2(newLen);
				esource = rehash(newLen, logLen, esource, size);
				table = esource;
				usedSlots = size;
				freeSlot = findFreeSlot(esource, logLen, hc, key);
			} // if( (usedSlots * 4) >= (tableLen * 3) )
			// Filling an empty slot adds to usedSlots; a reused tombstone was already counted.
			++usedSlots;
		} // if( !ignoreLoad )

		result = entryPrototype.newEntry();

		result.initKey(key, hc);
		esource[freeSlot] = result;
		++size;

		return result;
	} // ..insertEntry(..)

	/**
	 * With SysComparator.instance keys match by identity only; any other comparator decides
	 * through its equals.
	 */
	private boolean keysEqual(Object a, Object b) {
		boolean result;
		Comparator c = comparator;

		if (c == null)
			result = a.equals(b);
		else if (c == SysComparator.instance) {
			result = a == b;
		} else
			result = c.equals(a, b);

		return result;
	} // ..keysEqual(..)

	/**
	 * Without a comparator a null key throws NullPointerException from hashCode.
	 */
	private int hashOf(Object o) {
		int result;
		Comparator c = comparator;

		if (c == null)
			result = o.hashCode();
		else
			result = c.hashCode(o);

		return result;
	} // ..hashOf(..)

	/**
	 * Holds one slot's content: an object key keeps its hash in hash, while an index entry has a
	 * null key and keeps the index in hash, which is why keyHash and index read the same field.
	 * wasDeleted is set on removal, so the lookup cache stops trusting a removed entry.
	 */
	public static class Entry {
		boolean wasDeleted;
		int hash;
		Object key;
		public volatile Object value; // < Nutzer kann setzten und Aendern

		final void initKey(Object aKey, int hashCode) {
			hash = hashCode;
			key = aKey;
		} // ..initKey(..)

		public final boolean isIndex() {
			return key == null;
		}

		public final boolean isKey() {
			return key != null;
		} // ..isKey(..)

		public final Object key() {
			return key;
		} // ..key(..)

		public final int keyHash() {
			return hash;
		} // ..keyHash(..)

		public final int index() {
			return hash;
		} // ..index(..)

		protected Entry newEntry() {
			return new Entry();
		} // ..newEntry(..)

	} // class Entry

	/**
	 * Walks the slot array from its last slot down to zero, stopping at each live entry; start
	 * must come before done, entry or value. It keeps the array taken at start, so after a rehash
	 * or clear it stays on the old array, while removals in that array are skipped if the walk has
	 * not yet reached them.
	 */
	public static class Iterator {
		HashArray _master;
		private int index;
		private Entry[] snapshot;

		Iterator(HashArray master) {
			_master = master;
			index = -1;
		} // ..Iterator(..)

		void init(Object[] param) {
		} // init(..)

		public void start() {
			snapshot = _master.access_entries_array();
			// Starting one past the end lets next land on the last live slot; a null table starts
			// at 0, so next moves to -1 and done is true.
			index = snapshot == null ? 0 : snapshot.length;
			next();
		} // ..start(..)

		public boolean done() {
			return index < 0;
		} // ..done(..)

		/**
		 * Calling next after done calls Debug.bug.
		 */
		public void next() {
			if (index < 0)
				Debug.bug();

			--index;
			while (index >= 0) {
				Entry s = snapshot[index];

				if (s != null && s != DELETED_ENTRY)
					break;
				--index;
			} // while(index >=..)
		} // ..next(..)

		public Entry entry() {
			return snapshot[index];
		} // ..entry(..)

		public Object value() {
			return snapshot[index].value;
		} // ..value(..)

	} // static class Iterator

} // class HashArray
