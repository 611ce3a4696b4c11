/*
 * Marshals CORBA values into CDR (Common Data Representation) byte form, across a linked list of
 * buffer chunks taken from a buffer manager. Every write first pads to the value's alignment, then
 * moves to a new chunk if the value would not fit. A position is kept as _lengthToCurrent plus
 * _offsetInChunk, and offset(int) can move it backwards to patch or re-read data. Typecodes go
 * through a pooled TypeCodeWriter, which can wrap them in length-prefixed encapsulations and
 * replace repeats with indirections. Value types go through a pooled ValueTypeWriter.
 * create_input_stream and copyAndDestroy share or splice the chunk list with other streams.
 */
package com.mivotro.vbroker.orb;

import com.mivotro.vbroker.CORBA.portable.OutputStream;
import com.mivotro.vbroker.IOP.IOR;
import com.mivotro.vbroker.IOP.IORHelper;
import com.mivotro.vbroker.typecode.RecursiveTypeCode;
import com.mivotro.vbroker.util.IdentityHashtable;
import com.mivotro.vbroker.util.UnGuardedHashtable;
import com.mivotro.vbroker.util.UnGuardedHashtableOfInts;
import com.mivotro.vbroker.util.UnGuardedStack;

import java.io.Serializable;

import javax.rmi.CORBA.ValueHandler;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.Context;
import org.omg.CORBA.ContextList;
import org.omg.CORBA.DATA_CONVERSION;
import org.omg.CORBA.DataOutputStream;
import org.omg.CORBA.INTERNAL;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.Principal;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.BoxedValueHelper;
import org.omg.CORBA.portable.IDLEntity;
import org.omg.CORBA.portable.InputStream;
import org.omg.PortableServer.Servant;

public class CDROutputStream
	extends OutputStream
	implements DataOutputStream, Constants
{
	/**
	 * Also cast to ORB by getBufferManager and write_Object, so both need the ORB subclass.
	 */
	protected com.mivotro.vbroker.CORBA.ORB _orb;
	/**
	 * Stays -1 until dataOffset(int) sets it; this code reads it back only through dataOffset()
	 * and crash().
	 */
	private int _dataOffset = -1;
	/**
	 * Depth of the writeWithIndirection calls now running, since writing one typecode can write
	 * nested typecodes. The indirection table is created at depth 1 and cleared when the depth
	 * returns to 0, unless an any sequence is being optimized.
	 */
	private int _nesting = 0;

	private static final int TYPECODETABLESIZE = 17;
	/**
	 * Maps each indirectable typecode already written to the stream offset where its kind long
	 * begins. A get result of Integer.MIN_VALUE is treated as not found.
	 */
	private UnGuardedHashtableOfInts _typeCodes = null;
	/**
	 * Typecodes put into _typeCodes while _anySeqOptimize is set, pushed in order, so
	 * cleanupAnySeq can pop and remove exactly those added after a saved size.
	 */
	private UnGuardedStack anyOptTypeCodes = null;
	/**
	 * One saved State per open encapsulation, so encapsulations written inside encapsulations
	 * unwind in the right order.
	 */
	private UnGuardedStack _encapsulations = null;
	/**
	 * Idle TypeCodeWriters for reuse; a writer that is in use is out of the pool, so nested
	 * typecode writes each get their own.
	 */
	private UnGuardedStack _typeCodeWriterPool = null;
	private boolean _tc3xAlignment = false;

	public static final short VERSION_1_0 = 0x0100;
	public static final short VERSION_1_1 = 0x0101;
	public static final short VERSION_1_2 = 0x0102;
	public static final short VERSION_1_3 = 0x0103;
	/**
	 * Index in _current.data of the next byte. Padding can push it past dataEndOffset for a
	 * moment; the chunk switch then carries the excess into the next chunk.
	 */
	protected int _offsetInChunk;
	/**
	 * High-water mark of the stream, raised when offset(int) moves backwards, so length() still
	 * covers bytes written beyond the current position.
	 */
	protected int _length;
	/**
	 * Sum of dataEndOffset over all chunks before _current; the logical stream offset is this plus
	 * _offsetInChunk.
	 */
	protected int _lengthToCurrent;
	/**
	 * Logical offset that back-compat padding measures alignment from; startEncapsulation sets it
	 * to the start of an encapsulation body, and endEncapsulation restores the outer value.
	 */
	private int _align;
	/**
	 * The chunk list can be shared with streams built on it; its refCount counts holders, and
	 * destroy frees the chunks only when the count reaches zero.
	 */
	protected GiopBufferList _list;
	/**
	 * The chunk holding the current position; it is always a member of _list.
	 */
	protected CDRBufferChunk _current;
	protected boolean _byteOrder; //false=big-endian true=little-endian


	protected BufferManagerInterface _bufferManager;
	private boolean _destroyed;
	private Throwable _constructionStackTrace;

// 	Current runtime alignment of the stream; _alignOffset is used
// 	for the backward compatible padding
	private int _currentAlign;
	/**
	 * Kept equal to _lengthToCurrent - _align after each chunk switch or seek, so _alignOffset +
	 * _offsetInChunk is the position relative to _align. Example: _align 4, _lengthToCurrent 0
	 * gives -4, so chunk index 12 is 8 bytes past the base.
	 */
	private int _alignOffset;

	//Used for mark and reset functions
	private boolean markSet;
	/**
	 * Position saved by mark and restored by reset; it is only meaningful once markSet is true.
	 */
	private int mark_offset;


	protected StreamConfig _config;
	/**
	 * GIOP version with the major number in the high byte and the minor in the low byte, e.g.
	 * 0x0102 for 1.2.
	 */
	private short _version;

// 	Caches the alternative mapping bit of streamConfig()
	public boolean _alternativeMappingBitChecked = false;
	public boolean _alternativeMappingBitOn;
	
// 	A parameter to keep backward compatible padding
	private boolean _noBackCompatPadding = true;

// 	Value Object Marshalling fields
	private ValueHandler _valueHandler = null;
	private IdentityHashtable _valueObjectTable = null;
	private UnGuardedHashtable _typeInfoTable = null;
	private UnGuardedStack _chunkStack = null;
	private UnGuardedStack _valueTypeWriterPool = null;
	private static final int CODEBASETABLESIZE = 17;
	private UnGuardedHashtable _codebaseURLTable = null;
	private long _depthCount = 0L;
	private int _beginEndTag = 0;
	private int _endEndTag = 0;
	private final Object [] _writeParams = { this, null };

	/**
	 * One static array returned by _truncatable_ids() to every caller.
	 */
	private static final String [] _truncatable_ids = {
		"IDL:omg.org/CORBA/DataOutputStream:1.0" };
	private boolean _have_inputstream = false;

// Set by setupAnySeq to keep a transient typecode cache while
// an any sequence is written; restored in cleanupAnySeq.

	private boolean _anySeqOptimize;
	/**
	 * Copy of capability bit 64, refreshed by each streamConfig() and setStreamConfig call;
	 * cleanupAnySeq does nothing while it is false.
	 */
	private boolean _anyOptCapability;

	/**
	 * Scratch State reused by endEncapsulation to remember the end position while it jumps back to
	 * patch a length.
	 */
	protected State _mark = new State();

/**
 * Get the buffer manager for this stream: the ORB's CDR buffer
 * manager if available, otherwise the singleton buffer manager.
 */
protected BufferManagerInterface getBufferManager( com.mivotro.vbroker.CORBA.ORB orb ) {
	// Reads the _orb field, not the parameter, so setup must assign _orb before calling this. A
	// ClassCastException from an ORB of another class is swallowed, and the finally block falls
	// back to the singleton whenever no manager was obtained.
	BufferManagerInterface bufferManager = null;
	try {
		try {
			bufferManager = ((ORB)_orb).cdrBufferManager();
		}
		catch( ClassCastException cce ) {
		}
	}
	finally {
		if (bufferManager == null)
			bufferManager = SingletonBufferManager.instance();
	}
	return bufferManager;
}

/**
 * Shared first step of both working constructors; everything after it needs _bufferManager to
 * fetch chunks.
 */
private final void setup(com.mivotro.vbroker.CORBA.ORB orb) {
 	_orb = orb;
    _tc3xAlignment =  ImmutableStreamConfigImpl.gettc3xAlignment();
	// Must follow the _orb assignment above, because getBufferManager reads the field.
	_bufferManager = getBufferManager(_orb);
	_byteOrder = false;
	_version = VERSION_1_2;
	// The stored flag is the inverse of the configured back-compat padding setting, so true
	// selects chunk-relative padding.
	_noBackCompatPadding = ! ImmutableStreamConfigImpl.getBackCompatPadding();
}

/**
 * Releases this stream's hold on the chunk list. Chunks are destroyed only when no other stream
 * still holds the list, and this stream keeps no chunk references afterwards.
 */
public final void destroy() {
	_destroyed = true;
	if (anyOptTypeCodes != null) {
		anyOptTypeCodes.clear();
	}
	reset_value_tables();
	if ( _list != null ) {
		// Each stream that attached to the list raised refCount, so only the last holder reaches
		// the loop below.
		_list.refCount--;
		if ( _list.refCount <= 0 ) {
			for ( CDRBufferChunk tmp, chunk = _list.head;
				chunk != null;
				chunk = tmp ) {
				// The next pointer is read before destroy, so walking the list does not depend on
				// the chunk's state after it is destroyed.
				tmp = chunk.next;
				chunk.destroy();
			}
			_list.head = _list.tail = _current = null;
		}
		_list = null;
		_current = null;
	}
}

final int align() {
    return _align;
}


// keeps the current alignment ( normally last manipulation )
// so checks the value and adds the padding if necessary
// and sets the runtime alignment
//
final void align(int alignment) {

	// Padding is skipped when the last write already left the position aligned to at least this
	// size. Example: after a 4-byte long, a 2-byte short needs no check, because the offset is
	// still a multiple of 4 and so of 2.
	if ( alignment > _currentAlign ) {
		if ( _noBackCompatPadding  )  {
			// Chunk-relative mode: alignment must be a power of two for the mask. Example: index
			// 5, alignment 4, 5 & 3 = 1, so add 3 to reach 8.
			int modulo = _offsetInChunk & ( alignment - 1 );
			if ( modulo > 0)  {
				_offsetInChunk += ( alignment - modulo );
			}
		}
		else {
			// Back-compat mode measures from _align instead of the chunk start. A negative sum
			// gives a negative remainder in Java, so no padding is added in that case.
			int rest = ( _alignOffset + _offsetInChunk ) % alignment;
			if ( rest > 0) {
				_offsetInChunk += ( alignment - rest );
			}
		}
	}
	  
	// Records the alignment just reached, so a following write of the same or smaller size skips
	// the padding check.
	_currentAlign = alignment;
	// A value never straddles chunks. If the aligned value would cross dataEndOffset, the current
	// chunk is cut short at the present index and writing resumes at index 0 of the next chunk.
	if ( _offsetInChunk + alignment  > _current.dataEndOffset) {
			if (_offsetInChunk < _current.dataEndOffset) {
				_current.dataEndOffset = _offsetInChunk;
				_offsetInChunk=0;
			}
			else {
				// Padding ran past the chunk end; the overflow becomes the starting index in the
				// next chunk. Example: end 100, index 102 becomes index 2.
				_offsetInChunk -= _current.dataEndOffset;
			}
			if ( _current.next == null ) {
				_list.tail = _current.next = _bufferManager.getChunk();
			}
			// The shortened dataEndOffset is what gets added, so skipped tail bytes never count
			// toward logical offsets.
			_lengthToCurrent += _current.dataEndOffset;
			_current = _current.next;
			_alignOffset = ( _lengthToCurrent - _align ); 
		}
}

protected final void orb(ORB orb) {
    _orb = orb;
}

public final org.omg.CORBA.ORB orb() {
    return _orb;
}

/**
 * Sets the alignment base and resets _currentAlign to 1, so the next write pads relative to the
 * new base even if the last write was aligned.
 */
final void set_align(int align) {
    _align = align;
	_currentAlign = 1;
	_alignOffset = ( _lengthToCurrent - _align ); 
}

public final boolean byteOrder() {
    return _byteOrder;
}

public final void byteOrder(boolean order) {
    _byteOrder = order;
}

/**
 * Copies the whole stream, length() bytes from offset 0, into a new array by walking the chunks.
 * The chunk walk honours dataStartOffset, and the current position is restored afterwards. It
 * throws MARSHAL if the list ends before length() bytes are found.
 */
public byte[] bytes() {
	int size = length();
	byte[] barry = new byte[ size ];
	int outOffset = 0;
	int savedOffset = offset();
	offset( 0 );
	  if ( BYTE_ALIGN > _currentAlign)  {
		if (_noBackCompatPadding) {
					int modulo = _offsetInChunk & (BYTE_ALIGN - 1);
					if (modulo > 0)  {
						_offsetInChunk += BYTE_ALIGN -  modulo;
					}
				}
			    else {
					int rest = (_alignOffset + _offsetInChunk) % BYTE_ALIGN;
					if (rest > 0) 	{
						_offsetInChunk += BYTE_ALIGN - rest;
					}
			    }
			}
			_currentAlign = BYTE_ALIGN;
	// Each pass copies the rest of one chunk, or less if fewer bytes are still wanted; chunk gaps
	// left by cut-short chunks are skipped because dataEndOffset was shortened.
	for(int arrayRemains = size * 1; arrayRemains > 0; ) {
		int chunkRemains;
    	if (_offsetInChunk >= _current.dataEndOffset) {
			_offsetInChunk -= _current.dataEndOffset;
			if (_current.next == null) {
				throw new org.omg.CORBA.MARSHAL("underflow during read from stream");
			}
			// Counts only the bytes between dataStartOffset and dataEndOffset, matching how the
			// position is measured from the head.
			_lengthToCurrent += _current.dataEndOffset - _current.dataStartOffset;
			_current = _current.next;
			_alignOffset = ( _lengthToCurrent - _align ) - _current.dataStartOffset; 
			_offsetInChunk += _current.dataStartOffset;
		}
	chunkRemains = _current.dataEndOffset - _offsetInChunk;
	
	int remains = chunkRemains % 1;
	if ( remains > 0) 	{
	   chunkRemains +=  1 -  remains;
	    }

	if (arrayRemains < chunkRemains) {
				chunkRemains = arrayRemains;
			}
		System.arraycopy( _current.data, _offsetInChunk, barry,
						  outOffset, chunkRemains );
	_offsetInChunk += chunkRemains;
	arrayRemains -= chunkRemains;
	outOffset += chunkRemains / 1;
	}	  
	// Puts the cursor back where the caller left it; offset(int) also resets the runtime alignment
	// to 1.
	offset( savedOffset );
	return barry;
}

/**
 * Same chunk walk as bytes(), but copies only the bytes before the current position, so data
 * beyond it after a backward seek is left out.
 */
public final byte[] toByteArray() {
	int size = offset();
	byte[] barry = new byte[ size ];
	int outOffset = 0;
	int savedOffset = size;
	offset( 0 );
	  if ( BYTE_ALIGN > _currentAlign)  {
		if (_noBackCompatPadding) {
					int modulo = _offsetInChunk & (BYTE_ALIGN - 1);
					if (modulo > 0)  {
						_offsetInChunk += BYTE_ALIGN -  modulo;
					}
				}
			    else {
					int rest = (_alignOffset + _offsetInChunk) % BYTE_ALIGN;
					if (rest > 0) 	{
						_offsetInChunk += BYTE_ALIGN - rest;
					}
			    }
			}
			_currentAlign = BYTE_ALIGN;
	  int remains = 0;
	  for(int arrayRemains = size * 1; arrayRemains > 0; ) {
		  int chunkRemains;
			  if (_offsetInChunk >= _current.dataEndOffset) {
				  _offsetInChunk -= _current.dataEndOffset;
				  if (_current.next == null) {
					  throw new org.omg.CORBA.MARSHAL("underflow during read from stream");
				  }
				  _lengthToCurrent += _current.dataEndOffset - _current.dataStartOffset;
				  _current = _current.next;
				  _alignOffset = ( _lengthToCurrent - _align ) - _current.dataStartOffset; 
				  _offsetInChunk += _current.dataStartOffset;
			  }

		chunkRemains = _current.dataEndOffset - _offsetInChunk;
	
	remains = chunkRemains % 1;
	if (remains > 0) 	{
	   chunkRemains +=  1 -  remains;
	    }

	if (arrayRemains < chunkRemains) {
				chunkRemains = arrayRemains;
			}

		System.arraycopy( _current.data, _offsetInChunk, barry,
						  outOffset, chunkRemains );
		_offsetInChunk += chunkRemains;
		arrayRemains -= chunkRemains;
		outOffset += chunkRemains / 1;
		}

	
	offset( savedOffset );

	return barry;
}

/**
 * Moves the position forward by count, capped at the end of the written data. Example: length 50,
 * offset 20, skip(100) moves to 50 and returns 30.
 */
public final long skip( long count ) throws java.io.IOException {
	int a = available ();
	if ( count <= a ) {
		int actual_skip = ( int ) count;
		offset ( offset() + actual_skip );
		return count;
	} else {
		offset ( length() );
		return a;
	}
}

/**
 * readlimit is ignored; any later seek can go back to the mark.
 */
public void mark( int readlimit ) {
	markSet = true;
	mark_offset = offset();
}

public void reset() throws java.io.IOException {
	if ( markSet ) {
		offset( mark_offset );
	} else {
		throw new java.io.IOException( "no mark set!" );
	}
}

public boolean markSupported() {
	return true;
}

/**
 * Bytes between the position and length(), never negative.
 */
public final int available() {
	int returnedAvailable = length() - offset ();
	if ( returnedAvailable < 0 )
		returnedAvailable = 0;
	return returnedAvailable;
}

/**
 * Prints the stream's cursor fields, the chunk stack, a stack trace and every chunk of the list to
 * standard output. It reads _current and _list without null checks, so it needs a stream that has
 * not been destroyed.
 */
public void crash() {
	StringBuffer buf = new StringBuffer();
	int offs = 0;
	buf.append( getClass().getName() + "{length()=" + length()
				+ ", _align=" + _align + " offset = " + offset()
				+ " _offsetInChunk = " + _offsetInChunk
				+ " _alignOffset=" + _alignOffset
				+ " _current_Align=" + _currentAlign
				+ " _lengthToCurrent=" + _lengthToCurrent
				+" dataoffset=" + _dataOffset
				+ " _current=" + _current.toString()  );
	buf.append( "_chunkStack=" );
	if  ( _chunkStack != null ) {
		buf.append( '{');
		for ( offs = 0; offs < _chunkStack.size(); offs++ )
			buf.append( _chunkStack.elementAt( offs ) + "," );
		buf.append( '}' );
	} else {
		buf.append( "null" );
	}
	System.out.println( buf );
	(new Throwable()).printStackTrace();
	System.out.println( "}\n_list=" + "{" );
	for ( CDRBufferChunk chunk = _list.head;
		  chunk != null;
		  offs++, chunk = chunk.next     )  {
		System.out.println( chunk.toString() );
	}
	System.out.println( "}" );
}

/**
 * Prints the crash() dump as a side effect and returns an empty string.
 */
public String toString() {
	crash();
	return "";
}

/**
 * Padding needed to align offset to incr, measured from the alignment base. Example: offset 13,
 * align() 4, incr 4 gives 9 % 4 = 1, so 3.
 */
public int calculatePadding(int offset, int incr) {
	int padding = (offset - align()) % incr;
	return padding > 0 ? incr - padding : 0;
}

public final GiopBufferList list() {
	return _list;
}

public short version() {
	return _version;
}

public void setVersion(short aVersion) {
	_version = aVersion;
}

/**
 * Creates a default configuration with stream-level capabilities on first use. Each call also
 * refreshes _anyOptCapability, so calling this keeps cleanupAnySeq in step with the config.
 */
public StreamConfig streamConfig() {
	if (_config==null) {
		_config = ImmutableStreamConfigImpl.defaultConfiguration();
		( (StreamConfigImpl) _config).setCapabilities(Capabilities.createStreamLevelCapabilities() );
	}

	_anyOptCapability = _config.getCapabilities().isEnabled(64);
	return _config;
}

public void setStreamConfig(StreamConfig config) {
	_anyOptCapability = config.getCapabilities().isEnabled(64);
	_config = config;
}

	/**
	 * Capability bit 32 is read once per stream and cached; later calls return the cached value
	 * without consulting the configuration again.
	 */
	public boolean isAlternativeMappingOn()
	{
		if (_alternativeMappingBitChecked)
		{
			return _alternativeMappingBitOn;
		}

		_alternativeMappingBitOn = streamConfig().
								   getCapabilities().isEnabled(32);
		_alternativeMappingBitChecked = true;
		return _alternativeMappingBitOn;
	}

/**
 * Compares major and minor bytes separately. Example: 0x0102 against 0x0101 has major 1 >= 1 and
 * minor 2 >= 1, so true.
 */
public boolean isAtLeastVersion(short minVersion) {

	return (_version & 0xFF00) >= (minVersion & 0xFF00) &&
			   (_version & 0xFF) >= (minVersion & 0xFF);
}

   /**
    * Snapshots the cursor and alignment base into state, or into a new State when null.
    * _currentAlign is not saved; setState resets it to 1.
    */
   protected final State getState( State state )
   {
      if ( state == null )
      {
         state = new State();
      }
      state._current = _current;
      state._lengthToCurrent = _lengthToCurrent;
      state._offsetInChunk = _offsetInChunk;
      state._align = _align;
      return state;
   }

   /**
    * Restores a snapshot from getState. set_align then recomputes _alignOffset and forces the next
    * write to re-pad.
    */
   protected final void setState( State state )
   {
      _current = state._current;
      _lengthToCurrent = state._lengthToCurrent;
      _offsetInChunk = state._offsetInChunk;
      _align = state._align;
      set_align( _align );
   }

/**
 * Takes a pooled writer or creates one; the writer is pushed back only after a normal return. If
 * write throws, that writer stays out of the pool and a new one is created on a later call.
 */
private final void writeTypeCode( org.omg.CORBA.TypeCode typeCode ) {
	if ( _typeCodeWriterPool == null ) {
		_typeCodeWriterPool = new UnGuardedStack();
	}

	TypeCodeWriter writer = _typeCodeWriterPool.empty() ?
		new TypeCodeWriter() : (TypeCodeWriter)_typeCodeWriterPool.pop();
	writer.init( typeCode );
	writer.write();
	_typeCodeWriterPool.push( writer );
}

/**
 * Same pooling scheme as writeTypeCode, with ValueTypeWriter objects bound to this stream.
 */
private final void writeValueType( Serializable value, String repository_id,
			Class clazz, BoxedValueHelper helper )
{
	if ( _valueTypeWriterPool == null )
	{
		_valueTypeWriterPool = new UnGuardedStack();
	}
	ValueTypeWriter writer = _valueTypeWriterPool.empty() ? new ValueTypeWriter( this ) : ( ValueTypeWriter )_valueTypeWriterPool.pop();
	writer.init( value, repository_id, clazz, helper );
	writer.value();
	_valueTypeWriterPool.push( writer );
}

/**
 * Starts with a fresh single-chunk list; _align and _lengthToCurrent are still 0 here, so
 * _alignOffset starts at 0.
 */
public CDROutputStream( com.mivotro.vbroker.CORBA.ORB orb ) {
	setup(orb);
	_list = new GiopBufferList();
	_current = _list.head = _list.tail = _bufferManager.getChunk();
	_offsetInChunk = 0;
	_currentAlign = 1;
	_alignOffset = ( _lengthToCurrent - _align ); 
}

  /**
   * This byte-array form always throws INTERNAL.
   */
  CDROutputStream(com.mivotro.vbroker.CORBA.ORB orb, byte [] _bytes) {
	throw new INTERNAL();
  }

/**
 * Attaches to an existing chunk list, raising its refCount so destroy on either holder leaves the
 * chunks alone until the last one releases them. The cursor starts at the head chunk, and aLength
 * becomes the initial high-water mark.
 */
CDROutputStream( com.mivotro.vbroker.CORBA.ORB orb, GiopBufferList list, int aLength,
		boolean anByteOrder, short aVersion, StreamConfig aConfig ) {
	setup( orb );
	_list = list;
	_list.refCount++;
	_current = _list.head;
	_length = aLength;
	_byteOrder = anByteOrder;
	_version = aVersion;
	_config = aConfig;
	_currentAlign = 1;
	_alignOffset = ( _lengthToCurrent - _align ); 
}

	public int dataOffset()
	{
		return _dataOffset;
	}
	
	public void dataOffset( int off )
	{
		_dataOffset = off;
	}

// Creates an input stream that shares this stream's buffer list.
public InputStream create_input_stream() {
	// Records that an input stream was built on this buffer.
	_have_inputstream = true; 
	int offset = offset(); 
	// Going to length() first lets the next line cut the last chunk exactly at the end of the
	// written data, so the reader sees no unused capacity.
	offset( length() ); 
	_current.dataEndOffset = _offsetInChunk; 
	// Returns to the writer's position; this step must come after the cut above.
	offset( offset ); 
	CDRInputStream newStream = new CDRInputStream( _orb, _list, length(),
												   _byteOrder, _version, _config );
	// Carries an active any-sequence typecode cache over to the new reader.
	if ( anyOptTypeCodes != null ) {
		newStream.setupAnySeq();
	}
	return newStream;
}

/**
 * write_* methods
 */
public final void write_octet(byte value) {
	// Octet alignment is 1, so no padding is added in practice; the shared align-then-switch-chunk
	// pattern is still run, and _currentAlign becomes 1.
	if (BYTE_ALIGN > _currentAlign) {
		if (_noBackCompatPadding) {
					int modulo = _offsetInChunk & (BYTE_ALIGN - 1);
					if (modulo > 0)  {
						_offsetInChunk += BYTE_ALIGN -  modulo;
					}
				}
			    else {
					int rest = (_alignOffset + _offsetInChunk) % BYTE_ALIGN;
					if (rest > 0) 	{
						_offsetInChunk += BYTE_ALIGN - rest;
					}
			    }
			}
			_currentAlign = BYTE_ALIGN;
	// Chunk switch as in align(int): the current chunk is cut at the present index, or the padding
	// overflow is carried, and the next chunk is appended from the buffer manager if there is
	// none.
	if (_offsetInChunk + 1 > _current.dataEndOffset) {
		if (_offsetInChunk < _current.dataEndOffset) {
			_current.dataEndOffset = _offsetInChunk;
			_offsetInChunk=0;
		} else {
			_offsetInChunk -= _current.dataEndOffset;
		}
		if ( _current.next == null ) {
			_list.tail = _current.next = _bufferManager.getChunk();
		}
		_lengthToCurrent += _current.dataEndOffset;
		_current = _current.next;
		_alignOffset = ( _lengthToCurrent - _align ); 
	}
	_current.data[_offsetInChunk++] = value;
	
}

/**
 * Writes two bytes in the stream's byte order after aligning to SHORT_ALIGN and, if needed, moving
 * to a new chunk so the bytes stay together.
 */
public final void write_short(short value) {
	if (SHORT_ALIGN > _currentAlign) {
		if (_noBackCompatPadding) {
					int modulo = _offsetInChunk & (SHORT_ALIGN - 1);
					if (modulo > 0)  {
						_offsetInChunk += SHORT_ALIGN -  modulo;
					}
				}
			    else {
					int rest = (_alignOffset + _offsetInChunk) % SHORT_ALIGN;
					if (rest > 0) 	{
						_offsetInChunk += SHORT_ALIGN - rest;
					}
			    }
			}
			_currentAlign = SHORT_ALIGN;

	if (_offsetInChunk + 2 > _current.dataEndOffset) {
			if (_offsetInChunk < _current.dataEndOffset) {
				_current.dataEndOffset = _offsetInChunk;
				_offsetInChunk = 0;
			} else {
				_offsetInChunk -= _current.dataEndOffset;
			}
			if (_current.next == null) {
				_list.tail = _current.next = _bufferManager.getChunk();
			}
			_lengthToCurrent += _current.dataEndOffset;
			_current = _current.next;
			_alignOffset = ( _lengthToCurrent - _align ); 
		}
	// false means big-endian, so the high byte comes first. Example: 0x1234 is written as 12 34,
	// or 34 12 when little-endian.
	if( _byteOrder == false ) {
		_current.data[_offsetInChunk++] = (byte)(value >>> 8);
		_current.data[_offsetInChunk++] = (byte)(value);
	} else {
		_current.data[_offsetInChunk++] = (byte)(value);
		_current.data[_offsetInChunk++] = (byte)(value >>> 8);
	}
}

 /**
  * Puts value at index of the given array in the stream's byte order, with no alignment, chunk
  * handling or position change. Example: 0x01020304 is 01 02 03 04 big-endian and 04 03 02 01
  * little-endian.
  */
 protected void write_long(byte[] data, int index, int value)
 {
	if(_byteOrder==false) {
		data[index]   = (byte)(value >>> 24);
		data[index+1] = (byte)(value >>> 16);
		data[index+2] = (byte)(value >>> 8);
		data[index+3] = (byte)(value);
	} else {
		data[index]   = (byte)(value);
		data[index+1] = (byte)(value >>> 8);
		data[index+2] = (byte)(value >>> 16);
		data[index+3] = (byte)(value >>> 24);
	}
 }

/**
 * Four-byte integer: pads to INT_ALIGN, keeps the four bytes in one chunk, then writes them in
 * stream byte order.
 */
public final void write_long(int value) {
	if (INT_ALIGN > _currentAlign) {
		if (_noBackCompatPadding) {
					int modulo = _offsetInChunk & (INT_ALIGN - 1);
					if (modulo > 0)  {
						_offsetInChunk += INT_ALIGN -  modulo;
					}
				}
			    else {
					int rest = (_alignOffset + _offsetInChunk) % INT_ALIGN;
					if (rest > 0) 	{
						_offsetInChunk += INT_ALIGN - rest;
					}
			    }
			}	
			_currentAlign = INT_ALIGN;
	if (_offsetInChunk + 4 > _current.dataEndOffset) {
		if (_offsetInChunk < _current.dataEndOffset) {
			_current.dataEndOffset = _offsetInChunk;
			_offsetInChunk = 0;
		} else {
			_offsetInChunk -= _current.dataEndOffset;
		}
		if ( _current.next == null )  {
			_list.tail = _current.next = _bufferManager.getChunk();
		}
		_lengthToCurrent += _current.dataEndOffset;
		_current = _current.next;
		_alignOffset = ( _lengthToCurrent - _align ); 
	}
	if( _byteOrder == false ) {
		_current.data[_offsetInChunk++] = (byte)(value >>> 24);
		_current.data[_offsetInChunk++] = (byte)(value >>> 16);
		_current.data[_offsetInChunk++] = (byte)(value >>> 8);
		_current.data[_offsetInChunk++] = (byte)(value);
		
	} else {
		_current.data[_offsetInChunk++] = (byte)(value);
		_current.data[_offsetInChunk++] = (byte)(value >>>  8);
		_current.data[_offsetInChunk++] = (byte)(value >>> 16);
		_current.data[_offsetInChunk++] = (byte)(value >>> 24);
	}
}

/**
 * Eight-byte integer: same pattern with LONG_ALIGN, writing from byte 56 down to byte 0, or the
 * reverse when little-endian.
 */
public final void write_longlong(long value) {
	if (LONG_ALIGN > _currentAlign) {
		if (_noBackCompatPadding) {
					int modulo = _offsetInChunk & (LONG_ALIGN - 1);
					if (modulo > 0)  {
						_offsetInChunk += LONG_ALIGN -  modulo;
					}
				}
			    else {
					int rest = (_alignOffset + _offsetInChunk) % LONG_ALIGN;
					if (rest > 0) 	{
						_offsetInChunk += LONG_ALIGN - rest;
					}
			    }
			}
			_currentAlign = LONG_ALIGN;

	if (_offsetInChunk + 8 > _current.dataEndOffset) {
		if (_offsetInChunk < _current.dataEndOffset) {
			_current.dataEndOffset = _offsetInChunk;
			_offsetInChunk=0;
		} else {
			_offsetInChunk -= _current.dataEndOffset;
		}
		if ( _current.next == null ) {
			_list.tail = _current.next = _bufferManager.getChunk();
		}
		_lengthToCurrent += _current.dataEndOffset;
		_current = _current.next;
		_alignOffset = ( _lengthToCurrent - _align ); 

	}
	if( _byteOrder == false ) {
		_current.data[_offsetInChunk++] = (byte) (value >>> 56);
		_current.data[_offsetInChunk++] = (byte) (value >>> 48); 
		_current.data[_offsetInChunk++] = (byte) (value >>> 40);
		_current.data[_offsetInChunk++] = (byte) (value >>> 32);
		_current.data[_offsetInChunk++] = (byte) (value >>> 24);
		_current.data[_offsetInChunk++] = (byte) (value >>> 16);
		_current.data[_offsetInChunk++] = (byte) (value >>>  8);
		_current.data[_offsetInChunk++] = (byte) (value);

	} else {
		_current.data[_offsetInChunk++] = (byte) (value);
		_current.data[_offsetInChunk++] = (byte) (value >>>  8);
		_current.data[_offsetInChunk++] = (byte) (value >>> 16);
		_current.data[_offsetInChunk++] = (byte) (value >>> 24);
		_current.data[_offsetInChunk++] = (byte) (value >>> 32);
		_current.data[_offsetInChunk++] = (byte) (value >>> 40);
		_current.data[_offsetInChunk++] = (byte) (value >>> 48);
		_current.data[_offsetInChunk++] = (byte) (value >>> 56);
	}

}

public void write_objref(org.omg.CORBA.Object obj) {
    write_Object(obj);
}

/**
 * Marshals an object reference as its IOR.
 */
public void write_Object(org.omg.CORBA.Object obj) {

	IOR ior = null;

    // A null reference is written as the constant null IOR, so readers see an IOR instead of a
    // missing value.
    if (obj == null) {
    	ior = Constants.NULL_IOR;
    } else {
		// Non-null references get their IOR from the object's delegate, looked up through the ORB.
		ior = ((ORB)_orb).getDelegate(obj).ior(obj);
    }

	IORHelper.write(this, ior);
}

	// value types related methods
	public void reset_value_tables()
	{
		// Drops all value-marshalling state, including the writer pool, so value tables do not
		// carry over; destroy calls this too.
		_valueObjectTable = null;
		_typeInfoTable = null;
		_codebaseURLTable = null;
		_valueTypeWriterPool = null;
		_chunkStack = null;

		_depthCount = 0;
		_endEndTag = 0;
		_beginEndTag = 0;
	}

	public void write_Value( Serializable value )
	{
		write_value( value );
	}

	public void write_value( Serializable value )
	{
		// IDLEntity values pass an empty repository id and all others pass null; ValueTypeWriter
		// makes the choice from that difference.
		writeValueType( value, value instanceof IDLEntity ? "" : ( String )null, null, null );
	}

	public void write_value( Serializable value, String repository_id )
	{
		writeValueType( value, repository_id, null, null );
	}

	public void write_value( Serializable value, Class clazz )
	{
		writeValueType( value, null, clazz, null );
	}

	public void write_value( Serializable value, BoxedValueHelper factory )
	{
		// The repository id comes from the helper, so a null factory fails here with a
		// NullPointerException.
		writeValueType( value, factory.get_id(), null, factory );
	}



	/**
	 * Writes a boolean discriminator, then the payload: true and an object reference, or false and
	 * a value. A Servant or any other non-serializable object is rejected with BAD_PARAM.
	 */
	public void write_abstract_interface( java.lang.Object value )
	{
		if ( value instanceof Servant )
		{
			throw new BAD_PARAM( "Parameter cannot be of type Servant" );
		}
		else if ( value instanceof org.omg.CORBA.Object )
		{
			write_boolean( true );
			write_Object( (org.omg.CORBA.Object)value );
		}
		else if (value == null || value instanceof Serializable)
		{
			try
			{
				// Any failure while writing the value is rethrown as BAD_PARAM with the original
				// message.
				write_boolean( false );
				write_value( (Serializable)value, "" );
			}
			catch ( Throwable t )
			{
				throw new BAD_PARAM( "Cannot write instance of " + value.getClass().getName() + " to stream [Reason:" + t.getMessage() + "]" );
			}
		}
		else
		{
			throw new BAD_PARAM( "Cannot write instance of " + value.getClass().getName() + " to stream [Reason: the class is not serializable]" );
		}
	}

	
	/**
	 * end of value types related methods
	 */

public void write_TypeCode(TypeCode code) {
	// Local interface typecodes cannot go on the wire, so MARSHAL is thrown before anything is
	// written.
	if (code.kind().value() == org.omg.CORBA.TCKind._tk_local_interface) {
		throw new MARSHAL("Cannot marshal data of type local interface",1330446340,CompletionStatus.COMPLETED_MAYBE);
	}
	writeTypeCode(code);
}

public void write_any(Any any) {
	if (any==null) {
		throw new BAD_PARAM("Null parameter: any");
	}
	// Typecode first, then the value, which the Any writes back into this stream.
	write_TypeCode(any.type());
	any.write_value(this);
}

public void write_Principal(Principal principal) {
	if (principal==null) {
		throw new BAD_PARAM("Null parameter");
	}
	byte[] name = principal.name();
	// Length prefix in octets, then the raw name bytes.
	write_long(name.length);
	write_octet_array(name, 0, name.length);
}
  
public void write_boolean(boolean value) {
	if (BOOLEAN_ALIGN > _currentAlign) {
		if (_noBackCompatPadding) {
					int modulo = _offsetInChunk & (BOOLEAN_ALIGN - 1);
					if (modulo > 0)  {
						_offsetInChunk += BOOLEAN_ALIGN -  modulo;
					}
				}
			    else {
					int rest = (_alignOffset + _offsetInChunk) % BOOLEAN_ALIGN;
					if (rest > 0) 	{
						_offsetInChunk += BOOLEAN_ALIGN - rest;
					}
			    }
			}
			_currentAlign = BOOLEAN_ALIGN;

	if (_offsetInChunk + 1 > _current.dataEndOffset) {
		if (_offsetInChunk < _current.dataEndOffset) {
			_current.dataEndOffset = _offsetInChunk;
			_offsetInChunk=0;
		} else {
			_offsetInChunk -= _current.dataEndOffset;
		}
		if ( _current.next == null ) {
			_list.tail = _current.next = _bufferManager.getChunk();
		}
		_lengthToCurrent += _current.dataEndOffset;
		_current = _current.next;
		_alignOffset = ( _lengthToCurrent - _align ); 
	}
	// Booleans are one octet, 1 or 0.
	_current.data[_offsetInChunk++] = (value) ? ((byte)1) : ((byte)0);
}

public void write_char(char value) {
	// Only values up to 0xFF fit the single octet written; larger chars fail with DATA_CONVERSION
	// before any padding or write.
	if (value > 0xff) {
		throw new DATA_CONVERSION(new StringBuffer().append("char of value ").append((int)(value)).append(" is not an 8-bit entity").toString(),1330446337,CompletionStatus.COMPLETED_NO);
	}
	if (CHAR_ALIGN > _currentAlign) {
		if (_noBackCompatPadding) {
					int modulo = _offsetInChunk & (CHAR_ALIGN - 1);
					if (modulo > 0)  {
						_offsetInChunk += CHAR_ALIGN -  modulo;
					}
				}
			    else {
					int rest = (_alignOffset + _offsetInChunk) % CHAR_ALIGN;
					if (rest > 0) 	{
						_offsetInChunk += CHAR_ALIGN - rest;
					}
			    }
			}
			_currentAlign = CHAR_ALIGN;

	if (_offsetInChunk + 1 > _current.dataEndOffset) {
		if (_offsetInChunk < _current.dataEndOffset) {
			_current.dataEndOffset = _offsetInChunk;
			_offsetInChunk=0;
		} else {
			_offsetInChunk -= _current.dataEndOffset;
		}
		if ( _current.next == null ) {
			_list.tail = _current.next = _bufferManager.getChunk();
		}
		_lengthToCurrent += _current.dataEndOffset;
		_current = _current.next;
		_alignOffset = ( _lengthToCurrent - _align ); 
	}
	_current.data[_offsetInChunk++] = (byte)(value);
}

public void write_wchar(char value) {
	// For GIOP 1.2 the configured wide-character code set must be present and must match the
	// single accepted value; 0 means not configured.
	if (_version == VERSION_1_2) {
		switch (streamConfig().getTCSW()) {
			case 0 :
				throw new BAD_PARAM("wstring charset not configured.",1330446359,CompletionStatus.COMPLETED_NO);
			case 65801 :
				break;
			default :
				throw new BAD_PARAM((new StringBuffer()).append("Unsupported wstring charset ").append(streamConfig().getTCSW()).toString(),1330446359,CompletionStatus.COMPLETED_NO);
		}
	}
	//verify if value is valid UTF-16 value
	if (value >= 0xD800 && value <= 0xDFFF) {
		throw new DATA_CONVERSION((new StringBuffer()).append("Cannot encode Unicode character ").append(value).append(" as UTF-16 value.").toString(),1330446337,CompletionStatus.COMPLETED_NO);
	}
	//BOM values can not be written in the stream (reserved for byte order encoding)
	if (value != 0xFEFF && value !=  0xFFFE) {
		// In this mode a length octet of 2 comes first, then the char big-endian whatever the
		// stream's byte order. Example: 0x0041 becomes 02 00 41.
		if (_version == VERSION_1_2 && streamConfig().getCapabilities().isEnabled(2)) {
			//length octet followed by the big-endian value
			write_octet((byte)2);
			write_octet((byte)(value >>> 8));
			write_octet((byte)(value));
		} else {
			// Otherwise the char is a plain two-byte short in stream byte order.
			write_short((short)value);
		}
	} else {
		throw new DATA_CONVERSION((new StringBuffer()).append("Cannot encode Unicode character ").append(value).append(" as UTF-16 value (Reserved for BOM encoding).").toString(),1330446337,CompletionStatus.COMPLETED_NO);
	}
}

public void write_ushort(short value) {
	write_short(value);
}

public void write_ulong(int value) {
	write_long(value);
}

public void write_ulonglong(long value) {
	write_longlong(value);
}

/**
 * Sent as the raw IEEE 754 bits through the int writer, so alignment and byte order follow
 * write_long.
 */
public void write_float(float value) {
    int intValue = Float.floatToIntBits(value);
    write_long(intValue);
}

/**
 * Likewise the double's 64 bits go through write_longlong.
 */
public void write_double(double value) {
    long longValue = Double.doubleToLongBits(value);
    write_longlong(longValue);
}

/**
 * Writes a narrow string as a length long, the characters as one octet each, and a zero octet.
 */
public void write_string(String value) {
    if (value == null) {
		// A null string is written as length 0 only when the config allows it; otherwise
		// BAD_PARAM, with nothing written.
		if (streamConfig().enableNullString()) {
			 write_long(0);
	     } else {
		     throw new BAD_PARAM();
	     }
		 return;
    }

    int arrayLength = value.length();
	int arrayOffset = 0;
    // The length counts the terminating zero. Example: "abc" gives 4, then three character octets
    // and a 0 octet.
    write_long(arrayLength + 1);
	if (CHAR_ALIGN > _currentAlign) {
		if (_noBackCompatPadding) {
					int modulo = _offsetInChunk & (CHAR_ALIGN - 1);
					if (modulo > 0)  {
						_offsetInChunk += CHAR_ALIGN -  modulo;
					}
				}
			    else {
					int rest = (_alignOffset + _offsetInChunk) % CHAR_ALIGN;
					if (rest > 0) 	{
						_offsetInChunk += CHAR_ALIGN - rest;
					}
			    }
			}
			_currentAlign = CHAR_ALIGN;
	// Unlike single primitives, string bytes may span chunks: each pass fills what is left of the
	// current chunk and moves on only when it is full.
	for(int arrayRemains = arrayLength * 1; arrayRemains > 0;) {
                if (_offsetInChunk + 1 > _current.dataEndOffset) {
			if (_offsetInChunk < _current.dataEndOffset) {
				_current.dataEndOffset = _offsetInChunk;
				_offsetInChunk=0;
			} else {
				_offsetInChunk -= _current.dataEndOffset;
			}
			if ( _current.next == null ) {
				_list.tail = _current.next = _bufferManager.getChunk();
			}
			_lengthToCurrent += _current.dataEndOffset;
			_current = _current.next;
			_alignOffset = ( _lengthToCurrent - _align ); 
		}
		int chunkRemains = _current.dataEndOffset - _offsetInChunk;
		int writeItemCount;
		if(arrayRemains <= chunkRemains) {
			writeItemCount = arrayRemains;
		} else {
			writeItemCount = chunkRemains - chunkRemains % 1;
		}
		for(int i = arrayOffset, n= writeItemCount ; n > 0; i++, n-= 1) {
			char aChar =  value.charAt(i);
			// Embedded NUL and characters above 0xFF are refused mid-write, which leaves the
			// characters before them already in the stream.
			if (aChar == 0) {
				throw new BAD_PARAM("Null values are not allowed in String !");
			}
			if (aChar > 0xff) {
			   throw new DATA_CONVERSION(new StringBuffer().append("char of value ").append((int)(aChar)).append(" is not an 8-bit entity").toString(),1330446337,CompletionStatus.COMPLETED_NO);
			}
			    _current.data[_offsetInChunk++] = (byte)(value.charAt(i));
		}
		arrayRemains -= writeItemCount ;
		arrayOffset += writeItemCount / 1;
	} // end of for chunks in array
	// Terminating zero octet counted in the length above.
	write_octet( (byte)0 );
}

/**
 * Delegates to the context implementation, so context must be a ContextImpl.
 */
public void write_Context(Context context, ContextList contexts) {
  ((ContextImpl)context).write(this, contexts);
}

/**
 * Writes a wide string in one of two layouts, chosen by GIOP version and capability bit 2.
 */
public void write_wstring(String value) {
	if (value == null) {
		if (streamConfig().enableNullString()) {
			write_long(0);
		} else {
			throw new BAD_PARAM();
		}
		return;
	}

	if(_version == VERSION_1_0) {
	}
	if (_version == VERSION_1_2) {
		switch (streamConfig().getTCSW()) {
			case 0 :
				throw new BAD_PARAM("wstring charset not configured.",1330446359,CompletionStatus.COMPLETED_NO);
			case 65801 :
				break;
			default :
				throw new BAD_PARAM((new StringBuffer()).append("Unsupported wstring charset ").append(streamConfig().getTCSW()).toString(),1330446359,CompletionStatus.COMPLETED_NO);
		}
	}
	int arrayLength = value.length();
	int arrayOffset = 0;
	// Saved because the capability-2 path forces big-endian for the data and must restore the
	// caller's order afterwards.
	boolean tmpByteOrder = _byteOrder;
	// In this mode the length is in bytes and there is no terminator. Example: "hi" gives 4 and
	// four data bytes; in the other mode it gives 3, four data bytes and a two-byte zero char. The
	// length is written before the byte order is forced, so it uses the stream's order.
	boolean useBOM = _version == VERSION_1_2 && streamConfig().getCapabilities().isEnabled(2);

	if (useBOM) {
		//string length; bytes in GIOP 1.2
		write_long(arrayLength*2);
		//write data, always big endian byte order
		_byteOrder = false;
	} else {
		//string length in chars, including the terminating null
		write_long(arrayLength + 1);
	}

	if (SHORT_ALIGN > _currentAlign) {
		if (_noBackCompatPadding) {
					int modulo = _offsetInChunk & (SHORT_ALIGN - 1);
					if (modulo > 0)  {
						_offsetInChunk += SHORT_ALIGN -  modulo;
					}
				}
			    else {
					int rest = (_alignOffset + _offsetInChunk) % SHORT_ALIGN;
					if (rest > 0) 	{
						_offsetInChunk += SHORT_ALIGN - rest;
					}
			    }
			}
			_currentAlign = SHORT_ALIGN;
	// Remaining count is in bytes, two per char.
	for(int arrayRemains = arrayLength * 2; arrayRemains > 0;) {
                if (_offsetInChunk + 2 > _current.dataEndOffset) {
			if (_offsetInChunk < _current.dataEndOffset) {
				_current.dataEndOffset = _offsetInChunk;
				_offsetInChunk = 0;
			} else {
				_offsetInChunk -= _current.dataEndOffset;
			}
			if (_current.next == null) {
				_list.tail = _current.next = _bufferManager.getChunk();
			}
			_lengthToCurrent += _current.dataEndOffset;
			_current = _current.next;
			_alignOffset = ( _lengthToCurrent - _align ); 
		}
		int chunkRemains = _current.dataEndOffset - _offsetInChunk;
		int writeItemCount;
		if(arrayRemains <= chunkRemains) {
			writeItemCount = arrayRemains;
		} else {
			// The count is rounded down to whole chars, so a two-byte char is never split across
			// chunks.
			writeItemCount = chunkRemains - chunkRemains % 2;
		}
		for(int i = arrayOffset, n= writeItemCount ; n > 0; i++, n-= 2) {
			// surrogates cannot be encoded as single UTF-16 values
			if (useBOM && value.charAt(i)>=0xD800 && value.charAt(i)<=0xDFFF) {
				throw new DATA_CONVERSION((new StringBuffer()).append("Cannot encode Unicode character ").append(value.charAt(i)).append(" as UTF-16 value.").toString(),1330446337,CompletionStatus.COMPLETED_NO);
			}

			if( _byteOrder == false ) {
				_current.data[_offsetInChunk++] = (byte)((value.charAt(i)) >>> 8);
				_current.data[_offsetInChunk++] = (byte)((value.charAt(i)));
			} else {
				_current.data[_offsetInChunk++] = (byte)((value.charAt(i)));
				_current.data[_offsetInChunk++] = (byte)((value.charAt(i)) >>> 8);
			}
		}

		arrayRemains -= writeItemCount;
		// Bytes written divided by 2 advances the char index.
		arrayOffset += writeItemCount / 2;
	} // end of for chunks in array


	if(useBOM) {
		//restore byte order
		_byteOrder = tmpByteOrder;
	} else {
		// write NULL char
		write_wchar((char)0);
	}
}


/**
 * write_data( array, offset, size )
 */
public void write_octet_array(byte[] array, int arrayOffset, int arraySize) {
	// Rejects a null array or a range that runs past its end; a non-positive count then returns
	// without padding or writing.
	if((array == null) || (array.length -arrayOffset < arraySize)) {
		throw new BAD_PARAM();
	}
	if (arraySize < 1) {
		return;
	}

	if (BYTE_ALIGN > _currentAlign) {
		if (_noBackCompatPadding) {
					int modulo = _offsetInChunk & (BYTE_ALIGN - 1);
					if (modulo > 0)  {
						_offsetInChunk += BYTE_ALIGN -  modulo;
					}
				}
			    else {
					int rest = (_alignOffset + _offsetInChunk) % BYTE_ALIGN;
					if (rest > 0) 	{
						_offsetInChunk += BYTE_ALIGN - rest;
					}
			    }
			}
			_currentAlign = BYTE_ALIGN;
	// Copies as much of the range as fits in the current chunk with System.arraycopy, then
	// continues in the next chunk.
	for(int arrayRemains = arraySize * 1; arrayRemains > 0;) {
                if (_offsetInChunk + 1 > _current.dataEndOffset) {
			if (_offsetInChunk < _current.dataEndOffset) {
				_current.dataEndOffset = _offsetInChunk;
				_offsetInChunk = 0;
			} else {
				_offsetInChunk -= _current.dataEndOffset;
			}
			if ( _current.next == null ) {
				_list.tail = _current.next = _bufferManager.getChunk();
			}
			_lengthToCurrent += _current.dataEndOffset;
			_current = _current.next;
			_alignOffset = ( _lengthToCurrent - _align ); 
		}
		int chunkRemains = _current.dataEndOffset - _offsetInChunk;
		int copyCount;
		if(arrayRemains <= chunkRemains) {
			copyCount = arrayRemains;
		} else {
			// With one-byte items, this takes the whole rest of the chunk.
			copyCount = chunkRemains - chunkRemains % 1;
		}
		System.arraycopy( array, arrayOffset, _current.data,
						  _offsetInChunk, copyCount );
		_offsetInChunk += copyCount;
		arrayRemains -= copyCount;
		arrayOffset += copyCount / 1;
	} // end of for chunks in array
}


/**
 * Booleans become one octet each, 1 or 0, using the same validation and chunk-filling loop as
 * write_octet_array.
 */
public void write_boolean_array(boolean[] array, int arrayOffset, int arraySize) {
	if((array == null) || (array.length - arrayOffset< arraySize)) {
		throw new BAD_PARAM();
	}
	if (arraySize < 1) {
		return;
	}

	if (BOOLEAN_ALIGN > _currentAlign) {
		if (_noBackCompatPadding) {
					int modulo = _offsetInChunk & (BOOLEAN_ALIGN - 1);
					if (modulo > 0)  {
						_offsetInChunk += BOOLEAN_ALIGN -  modulo;
					}
				}
			    else {
					int rest = (_alignOffset + _offsetInChunk) % BOOLEAN_ALIGN;
					if (rest > 0) 	{
						_offsetInChunk += BOOLEAN_ALIGN - rest;
					}
			    }
			}
			_currentAlign = BOOLEAN_ALIGN;
	for(int arrayRemains = arraySize * 1; arrayRemains > 0;) {
                if (_offsetInChunk + 1 > _current.dataEndOffset) {
			if (_offsetInChunk < _current.dataEndOffset) {
				_current.dataEndOffset = _offsetInChunk;
				_offsetInChunk = 0;
			} else {
				_offsetInChunk -= _current.dataEndOffset;
			}
			if ( _current.next == null ) {
				_list.tail = _current.next = _bufferManager.getChunk();
			}
			_lengthToCurrent += _current.dataEndOffset;
			_current = _current.next;
			_alignOffset = ( _lengthToCurrent - _align ); 
		}
		int chunkRemains = _current.dataEndOffset - _offsetInChunk;
		int writeItemCount;
		if(arrayRemains <= chunkRemains) {
			writeItemCount = arrayRemains;
		} else {
			writeItemCount = chunkRemains - chunkRemains % 1;
		}
		for(int i = arrayOffset, n = writeItemCount ; n > 0; i++, n-= 1) {
			// Each element becomes a 1 or 0 octet.
			_current.data[_offsetInChunk++] = (array[i]) ? (byte)( 1 ) : (byte)( 0 );
		}
		arrayRemains -= writeItemCount;
		arrayOffset += writeItemCount / 1;
	} // end of for chunks in array

}


/**
 * Chars become one octet each; any element above 0xFF throws DATA_CONVERSION after the earlier
 * elements have been written.
 */
public void write_char_array(char[] array, int arrayOffset, int arraySize) {
	if((array == null) || (array.length - arrayOffset< arraySize)) {
		throw new BAD_PARAM();
	}
	if (arraySize < 1) {
		return;
	}

	if (CHAR_ALIGN > _currentAlign) {
		if (_noBackCompatPadding) {
					int modulo = _offsetInChunk & (CHAR_ALIGN - 1);
					if (modulo > 0)  {
						_offsetInChunk += CHAR_ALIGN -  modulo;
					}
				}
			    else {
					int rest = (_alignOffset + _offsetInChunk) % CHAR_ALIGN;
					if (rest > 0) 	{
						_offsetInChunk += CHAR_ALIGN - rest;
					}
			    }
			}
			_currentAlign = CHAR_ALIGN;
	for(int arrayRemains = arraySize * 1; arrayRemains > 0;) {
                if (_offsetInChunk + 1 > _current.dataEndOffset) {
			if (_offsetInChunk < _current.dataEndOffset) {
				_current.dataEndOffset = _offsetInChunk;
				_offsetInChunk = 0;
			} else {
				_offsetInChunk -= _current.dataEndOffset;
			}
			if ( _current.next == null ) {
				_list.tail = _current.next = _bufferManager.getChunk();
			}
			_lengthToCurrent += _current.dataEndOffset;
			_current = _current.next;
			_alignOffset = ( _lengthToCurrent - _align ); 
		}
		int chunkRemains = _current.dataEndOffset - _offsetInChunk;
		int writeItemCount;
		if(arrayRemains <= chunkRemains) {
			writeItemCount = arrayRemains;
		} else {
			writeItemCount = chunkRemains - chunkRemains % 1;
		}
		for(int i = arrayOffset, n = writeItemCount ; n > 0; i++, n-= 1) {
		        // only 8-bit chars can be written
			    if( array[ i ] > 0xFF ) {
			       throw new DATA_CONVERSION(new StringBuffer().append("char ").append(array[ i ]).append(" is not an 8-bit character").toString(),1330446337,CompletionStatus.COMPLETED_NO);
			    }
 
			_current.data[_offsetInChunk++] = (byte)(array[i]);
		}
		arrayRemains -= writeItemCount;
		arrayOffset += writeItemCount / 1;
	} // end of for chunks in array

}

/**
 * The third argument is the element count, and no bounds check is done.
 */
public void write_wchar_array(char[] array, int offset, int length) {
	// Each element goes through write_wchar, so code-set checks, padding and BOM rules apply per
	// char.
	for (int i = offset; i < offset + length; i++) {
		write_wchar(array[i]);
	}
}

/**
 * Aligns once, then writes shorts in stream byte order, filling each chunk with whole elements
 * only.
 */
public void write_short_array( short[] array, int arrayOffset, int arraySize ) {
	if(( array == null ) || ( array.length - arrayOffset < arraySize )) {
		throw new BAD_PARAM();
	}
	if (arraySize < 1) {
		return;
	}

	if (SHORT_ALIGN > _currentAlign) {
		if (_noBackCompatPadding) {
					int modulo = _offsetInChunk & (SHORT_ALIGN - 1);
					if (modulo > 0)  {
						_offsetInChunk += SHORT_ALIGN -  modulo;
					}
				}
			    else {
					int rest = (_alignOffset + _offsetInChunk) % SHORT_ALIGN;
					if (rest > 0) 	{
						_offsetInChunk += SHORT_ALIGN - rest;
					}
			    }
			}
			_currentAlign = SHORT_ALIGN;
	// Remaining work is tracked in bytes; it divides back into elements below.
	for(int arrayRemains = arraySize * 2; arrayRemains > 0;) {
                if (_offsetInChunk + 2 > _current.dataEndOffset) {
			if (_offsetInChunk < _current.dataEndOffset) {
				_current.dataEndOffset = _offsetInChunk;
				_offsetInChunk = 0;
			} else {
				_offsetInChunk -= _current.dataEndOffset;
			}
			if (_current.next == null) {
						_list.tail = _current.next = _bufferManager.getChunk();
			}
			_lengthToCurrent += _current.dataEndOffset;
			_current = _current.next;
			_alignOffset = ( _lengthToCurrent - _align ); 
		}
		int chunkRemains = _current.dataEndOffset - _offsetInChunk;
		int writeItemCount;
		if(arrayRemains <= chunkRemains) {
			writeItemCount = arrayRemains;
		} else {
			// Rounded down to whole shorts. Example: 7 bytes left in the chunk gives 6 bytes, 3
			// shorts; the last byte is cut off at the next chunk switch.
			writeItemCount = chunkRemains - chunkRemains % 2;
		}
		for(int i = arrayOffset, n= writeItemCount ; n > 0; i++, n-= 2) {
			if( _byteOrder == false ) {
				_current.data[_offsetInChunk++] = (byte)(array[i] >>> 8);
				_current.data[_offsetInChunk++] = (byte)(array[i]);
			} else {
				_current.data[_offsetInChunk++] = (byte)(array[i]);
				_current.data[_offsetInChunk++] = (byte)(array[i] >>> 8);
			}
		}
		arrayRemains -= writeItemCount;
		arrayOffset += writeItemCount / 2;
	} // end of for chunks in array

}

public void write_ushort_array( short[] array, int arrayOffset, int arraySize ) {
	write_short_array( array, arrayOffset, arraySize );
}

/**
 * Aligns once to INT_ALIGN, then writes ints chunk by chunk without splitting an element.
 */
public void write_long_array( int[] array, int arrayOffset, int arraySize ) {
	if(( array == null ) || ( array.length - arrayOffset < arraySize )) {
		throw new BAD_PARAM();
	}

	if (arraySize < 1) {
		return;
	}

	if (INT_ALIGN > _currentAlign) {
		if (_noBackCompatPadding) {
					int modulo = _offsetInChunk & (INT_ALIGN - 1);
					if (modulo > 0)  {
						_offsetInChunk += INT_ALIGN -  modulo;
					}
				}
			    else {
					int rest = (_alignOffset + _offsetInChunk) % INT_ALIGN;
					if (rest > 0) 	{
						_offsetInChunk += INT_ALIGN - rest;
					}
			    }
			}
			_currentAlign = INT_ALIGN;
	for(int arrayRemains = arraySize * 4; arrayRemains > 0; ) {
                if (_offsetInChunk + 4 > _current.dataEndOffset) {
			if (_offsetInChunk < _current.dataEndOffset) {
				_current.dataEndOffset = _offsetInChunk;
				_offsetInChunk = 0;
			} else {
				_offsetInChunk -= _current.dataEndOffset;
			}
			if (_current.next == null) {
				_list.tail = _current.next = _bufferManager.getChunk();
			}
			_lengthToCurrent += _current.dataEndOffset;
			_current = _current.next;
			_alignOffset = ( _lengthToCurrent - _align ); 
		}
		int chunkRemains = _current.dataEndOffset - _offsetInChunk;
		int writeItemCount;
		if(arrayRemains <= chunkRemains) {
			writeItemCount = arrayRemains;
		} else {
			// Example: 10 bytes left, 5 ints (20 bytes) pending; 8 bytes, 2 ints, go here, then 2
			// bytes < 4 forces a switch to a new chunk.
			writeItemCount = chunkRemains - chunkRemains % 4;
		}

		for(int i = arrayOffset, n= writeItemCount ; n > 0; i++, n-= 4) {
			if(_byteOrder==false) {
				_current.data[_offsetInChunk++] = (byte)(array[i] >>> 24);
				_current.data[_offsetInChunk++] = (byte)(array[i] >>> 16);
				_current.data[_offsetInChunk++] = (byte)(array[i] >>> 8);
				_current.data[_offsetInChunk++] = (byte)(array[i]);
			} else {
				_current.data[_offsetInChunk++] = (byte)(array[i]);
				_current.data[_offsetInChunk++] = (byte)(array[i] >>>  8);
				_current.data[_offsetInChunk++] = (byte)(array[i] >>> 16);
				_current.data[_offsetInChunk++] = (byte)(array[i] >>> 24);
			}
		}

		arrayRemains -= writeItemCount;
		arrayOffset += writeItemCount / 4;
	} // end of for chunks in array
}

public void write_ulong_array( int[] array, int arrayOffset, int arraySize ) {
    write_long_array( array, arrayOffset, arraySize );
}

/**
 * Eight-byte elements, aligned once to LONG_ALIGN and written whole within chunks.
 */
public void write_longlong_array(long[] array, int arrayOffset, int arraySize) {
	if((array == null) || (array.length - arrayOffset< arraySize)) {
		throw new BAD_PARAM();
	}
	if (arraySize < 1) {
		return;
	}

	if (LONG_ALIGN > _currentAlign) {
		if (_noBackCompatPadding) {
					int modulo = _offsetInChunk & (LONG_ALIGN - 1);
					if (modulo > 0)  {
						_offsetInChunk += LONG_ALIGN -  modulo;
					}
				}
			    else {
					int rest = (_alignOffset + _offsetInChunk) % LONG_ALIGN;
					if (rest > 0) 	{
						_offsetInChunk += LONG_ALIGN - rest;
					}
			    }
			}
			_currentAlign = LONG_ALIGN;
	for(int arrayRemains = arraySize * 8; arrayRemains > 0;) {
                if (_offsetInChunk + 8 > _current.dataEndOffset) {
					if (_offsetInChunk < _current.dataEndOffset) {
						_current.dataEndOffset = _offsetInChunk;
						_offsetInChunk = 0;
					} else {
						_offsetInChunk -= _current.dataEndOffset;
					}
					if (_current.next == null) {
								_list.tail = _current.next = _bufferManager.getChunk();
					}
					_lengthToCurrent += _current.dataEndOffset;
					_current = _current.next;
					_alignOffset = ( _lengthToCurrent - _align ); 
		}
		int chunkRemains = _current.dataEndOffset - _offsetInChunk;
		int writeItemCount;
		if(arrayRemains <= chunkRemains) {
			writeItemCount = arrayRemains;
		} else {
			// Rounds down to whole longlongs, so at most 7 bytes of a chunk are left unused.
			writeItemCount = chunkRemains - chunkRemains % 8;
		}

		for(int i = arrayOffset, n= writeItemCount ; n > 0; i++, n-= 8) {
			if(_byteOrder==false) {
				_current.data[_offsetInChunk++] = (byte)(array[i] >>> 56);
				_current.data[_offsetInChunk++] = (byte)(array[i] >>> 48); 
				_current.data[_offsetInChunk++]= (byte)(array[i] >>> 40);
				_current.data[_offsetInChunk++] = (byte)(array[i] >>> 32);
				_current.data[_offsetInChunk++] = (byte)(array[i] >>> 24);
				_current.data[_offsetInChunk++] = (byte)(array[i] >>> 16);
				_current.data[_offsetInChunk++] = (byte)(array[i] >>>  8);
				_current.data[_offsetInChunk++] = (byte)(array[i]);
			} else {
				_current.data[_offsetInChunk++] = (byte)(array[i]);
				_current.data[_offsetInChunk++] = (byte)(array[i] >>> 8); 
				_current.data[_offsetInChunk++] = (byte)(array[i] >>> 16);
				_current.data[_offsetInChunk++] = (byte)(array[i] >>> 24);
				_current.data[_offsetInChunk++] = (byte)(array[i] >>> 32);
				_current.data[_offsetInChunk++] = (byte)(array[i] >>> 40);
				_current.data[_offsetInChunk++] = (byte)(array[i] >>> 48);
				_current.data[_offsetInChunk++] = (byte)(array[i] >>> 56);
			}
		}
		arrayRemains -= writeItemCount;
		arrayOffset  += writeItemCount / 8;
	} // end of for chunks in array
}

public void write_ulonglong_array(long[] array, int arrayOffset, int arraySize) {
    write_longlong_array(array, arrayOffset, arraySize);
}

/**
 * Floats are written as their IEEE 754 int bits, with the same chunking as write_long_array.
 */
public void write_float_array( float[] array, int arrayOffset, int arraySize ) {
    if(( array == null ) || ( array.length - arrayOffset < arraySize )) {
		throw new BAD_PARAM();
    }
    if (arraySize < 1) {
		return;
    }

    if (INT_ALIGN > _currentAlign) {
		if (_noBackCompatPadding) {
					int modulo = _offsetInChunk & (INT_ALIGN - 1);
					if (modulo > 0)  {
						_offsetInChunk += INT_ALIGN -  modulo;
					}
				}
			    else {
					int rest = (_alignOffset + _offsetInChunk) % INT_ALIGN;
					if (rest > 0) 	{
						_offsetInChunk += INT_ALIGN - rest;
					}
			    }
			}
			_currentAlign = INT_ALIGN;
    for(int arrayRemains = arraySize * 4; arrayRemains > 0;) {
				if (_offsetInChunk + 4 > _current.dataEndOffset) {
					if (_offsetInChunk < _current.dataEndOffset) {
						_current.dataEndOffset = _offsetInChunk;
						_offsetInChunk = 0;
					} else {
						_offsetInChunk -= _current.dataEndOffset;
					}
					if (_current.next == null) {
								_list.tail = _current.next = _bufferManager.getChunk();
					}
					_lengthToCurrent += _current.dataEndOffset;
					_current = _current.next;
					_alignOffset = ( _lengthToCurrent - _align );
				}
		int chunkRemains = _current.dataEndOffset - _offsetInChunk;
		int writeItemCount;
		if(arrayRemains <= chunkRemains) {
					writeItemCount = arrayRemains;
		} else {
					writeItemCount = chunkRemains - chunkRemains % 4;
		}

		for(int i = arrayOffset, n= writeItemCount ; n > 0; i++, n-= 4) {
	    // floatToIntBits gives every NaN one canonical bit pattern.
	    int intValue = Float.floatToIntBits(array[i]);

			if(_byteOrder==false) {
				_current.data[_offsetInChunk++] = (byte)(intValue >>> 24);
				_current.data[_offsetInChunk++] = (byte)(intValue >>> 16);
				_current.data[_offsetInChunk++] = (byte)(intValue >>> 8);
				_current.data[_offsetInChunk++] = (byte)(intValue);
			} else {
				_current.data[_offsetInChunk++] = (byte)(intValue);
				_current.data[_offsetInChunk++] = (byte)(intValue >>>  8);
				_current.data[_offsetInChunk++] = (byte)(intValue >>> 16);
				_current.data[_offsetInChunk++] = (byte)(intValue >>> 24);
			}
		}
		arrayRemains -= writeItemCount;
		arrayOffset  += writeItemCount / 4 ;
	} // end of for chunks in array
}

/**
 * Doubles are written as their IEEE 754 long bits, chunked like write_longlong_array.
 */
public void write_double_array(double[] array, int arrayOffset, int arraySize) {
	if((array == null) || (array.length - arrayOffset < arraySize)) {
		throw new BAD_PARAM();
	}
	if (arraySize < 1) {
		return;
	}

	if (LONG_ALIGN > _currentAlign) {
		if (_noBackCompatPadding) {
					int modulo = _offsetInChunk & (LONG_ALIGN - 1);
					if (modulo > 0)  {
						_offsetInChunk += LONG_ALIGN -  modulo;
					}
				}
			    else {
					int rest = (_alignOffset + _offsetInChunk) % LONG_ALIGN;
					if (rest > 0) 	{
						_offsetInChunk += LONG_ALIGN - rest;
					}
			    }
			}
			_currentAlign = LONG_ALIGN;
	for(int arrayRemains = arraySize * 8; arrayRemains > 0;) {
                if (_offsetInChunk + 8 > _current.dataEndOffset) {
					if (_offsetInChunk < _current.dataEndOffset) {
						_current.dataEndOffset = _offsetInChunk;
						_offsetInChunk = 0;
					} else {
						_offsetInChunk -= _current.dataEndOffset;
					}
					if ( _current.next == null ) {
								_list.tail = _current.next = _bufferManager.getChunk();
					}
					_lengthToCurrent += _current.dataEndOffset;
					_current = _current.next;
					_alignOffset = ( _lengthToCurrent - _align ); 

		}

		int chunkRemains = _current.dataEndOffset - _offsetInChunk;
		int writeItemCount;
		if(arrayRemains <= chunkRemains) {
			writeItemCount = arrayRemains;
		} else {
			writeItemCount = chunkRemains - chunkRemains % 8;
		}
		for(int i = arrayOffset, n= writeItemCount ; n > 0; i++, n-= 8 ) {
			// doubleToLongBits likewise gives every NaN one canonical bit pattern.
			long longValue = Double.doubleToLongBits(array[i]);
			if(_byteOrder==false) {
				_current.data[_offsetInChunk++] = (byte)(longValue >>> 56);
				_current.data[_offsetInChunk++] = (byte)(longValue >>> 48);
				_current.data[_offsetInChunk++] = (byte)(longValue >>> 40);
				_current.data[_offsetInChunk++] = (byte)(longValue >>> 32);
				_current.data[_offsetInChunk++] = (byte)(longValue >>> 24);
				_current.data[_offsetInChunk++] = (byte)(longValue >>> 16);
				_current.data[_offsetInChunk++] = (byte)(longValue >>> 8);
				_current.data[_offsetInChunk++] = (byte)(longValue);
			} else {
				_current.data[_offsetInChunk++] = (byte)longValue;
				_current.data[_offsetInChunk++] = (byte)(longValue >>>  8);
				_current.data[_offsetInChunk++] = (byte)(longValue >>> 16);
				_current.data[_offsetInChunk++] = (byte)(longValue >>> 24);
				_current.data[_offsetInChunk++] = (byte)(longValue >>> 32);
				_current.data[_offsetInChunk++] = (byte)(longValue >>> 40);
				_current.data[_offsetInChunk++] = (byte)(longValue >>> 48);
				_current.data[_offsetInChunk++] = (byte)(longValue >>> 56);
			}
		}
		arrayRemains -= writeItemCount;
		arrayOffset  += writeItemCount / 8;
	}
}

/**
 * With capability bit 64 the typecode indirection table stays in use across all elements, so
 * repeated typecodes are written as indirections. arraySize is the element count.
 */
public void write_any_array(org.omg.CORBA.Any[] array, int arrayOffset, int arraySize) {
	// The capability is read through streamConfig(), which also refreshes _anyOptCapability so
	// cleanupAnySeq will act.
	if (streamConfig().getCapabilities().isEnabled(64)) {
		// The size is saved before the loop so cleanup can remove just the typecodes cached by
		// these elements.
		int savedSeq = setupAnySeq();
			for(int i = arrayOffset; i < arrayOffset + arraySize; i++) {
				write_any(array[i]);
			}
		// Passing false turns sequence optimization off again, and the shared table entries made
		// here are removed.
		cleanupAnySeq(savedSeq, false);
	} else {
			for(int i = arrayOffset ; i < arrayOffset + arraySize; i++) {
				write_any(array[i]);
			}

	}
}

	/**
	 * Turns on typecode caching across elements and returns the cache size for cleanupAnySeq to
	 * roll back to. Without capability 64 it changes nothing and only reports the size.
	 */
	int setupAnySeq() {
		if (!streamConfig().getCapabilities().isEnabled(64)) {
		    if ( anyOptTypeCodes != null ) {
			   return anyOptTypeCodes.size();
		    } else {
			   return 0;
		    }
		}
		// While set, writeWithIndirection does not clear _typeCodes at depth 0, so later elements
		// can point back at earlier typecodes.
		_anySeqOptimize = true;
		if (anyOptTypeCodes == null) {
			anyOptTypeCodes = new UnGuardedStack(TYPECODETABLESIZE);
		}
		return anyOptTypeCodes.size();
	}

	void cleanupAnySeq(int oldSize, boolean saved_anyseqoptimize) {
		if (!_anyOptCapability) {
			return; 
		} else if (anyOptTypeCodes == null) {
			return;
		} 
		// Pops entries newer than oldSize and removes each from the indirection table.
		for (int n = anyOptTypeCodes.size(); n > oldSize; n--) {
			_typeCodes.remove(anyOptTypeCodes.pop());
		}
		// Restores the caller's flag, which lets any-sequence writes nest.
		_anySeqOptimize = saved_anyseqoptimize;
	}

	boolean getAnySeqOptimization() {
		return _anySeqOptimize;
	}

public void close() throws java.io.IOException { }

public void flush() throws java.io.IOException { }

/**
 * Only the low 8 bits of the int are kept.
 */
public void write(int oneByte) throws java.io.IOException {
	write_octet((byte)oneByte);
}

public void write(byte[] buffer) throws java.io.IOException {
	write(buffer, 0, buffer.length);
}

public void write(byte[] buffer, int offset, int length) throws java.io.IOException {
	write_octet_array(buffer, offset, length);
}

/**
 * The current position or the high-water mark, whichever is larger.
 */
public int length() {
	int guess = _lengthToCurrent + _offsetInChunk;
	return guess > _length ? guess : _length;
}

/**
 * Moves the cursor to a logical offset, walking chunks from the current one or from the head.
 * Chunks are appended when the target lies past the end of the list.
 */
public final void offset( int anOffset ) {
	// Saves the high-water mark before moving back, since length() is computed from the position.
	if ( anOffset < _lengthToCurrent + _offsetInChunk ) {
		int len = length ();
		if ( len > _length )
			_length = len;
		}
	// Chunks are singly linked, so a target before the current chunk means restarting from the
	// head.
	if ( anOffset < _lengthToCurrent ) {
	    _current = _list.head;
    	_lengthToCurrent = 0;
		_offsetInChunk = 0;
	}
	// An offset equal to a chunk's dataEndOffset belongs to the next chunk, which is created if
	// absent.
	while (anOffset >= _lengthToCurrent + _current.dataEndOffset ) {
		if ( _current.next == null ) {
			_list.tail = _current.next = _bufferManager.getChunk();
		}
		_lengthToCurrent += _current.dataEndOffset;
		_current = _current.next;
		_alignOffset = ( _lengthToCurrent - _align ); 
    }
    _offsetInChunk = anOffset - _lengthToCurrent;
	// The alignment at the new position is unknown, so the next write always pads.
	_currentAlign = 1;
	_alignOffset = ( _lengthToCurrent - _align ); 
}

public final int offset() {
	return _lengthToCurrent + _offsetInChunk;
}

/**
 * Moves a chunk's live bytes to the front. Example: start 6, end 20 copies 14 bytes to 0..13 and
 * sets end 14, start 0.
 */
private static void fixChunk (CDRBufferChunk chunk) {
	int realSize = chunk.dataEndOffset - chunk.dataStartOffset;
	System.arraycopy(chunk.data, chunk.dataStartOffset, chunk.data, 0, realSize);
	chunk.dataEndOffset = realSize;
	chunk.dataStartOffset = 0;
}

/**
 * Appends the unread part of an input stream, from offs on, after this stream's position and takes
 * over its chunks. The input stream keeps no chunk pointers afterwards.
 */
public final void copyAndDestroy( CDRInputStream in,
								  int offs ) {
	in.offset( offs );
	// in.offset(offs) must come first so in.offset() here reads offs. Example: this length 40,
	// input length 100, offs 30 gives _length 110.
	_length = length() + in.length() - in.offset();
	// A chunk starting mid-way is compacted so its bytes begin at index 0, as this writer's offset
	// math assumes.
	if (in._offsetInChunk != 0) {
		in._current.dataStartOffset = in._offsetInChunk;
		fixChunk(in._current);
	}
	// Fragmented input can leave other chunks with a nonzero start, so each is compacted too.
	if (in.isFragmented) {
		for (CDRBufferChunk ch = in._current; ch != null; ch = ch.next) {
			if (ch.dataStartOffset > 0) {
				fixChunk(ch);
			}
		}
	}
	// The chain starting at the input's current chunk is linked after this stream's current chunk,
	// and the tail moves to the input's tail.
	_current.next = _list.tail.next = in._current;
	_list.tail = in._list.tail;
	in._current = in._list.head = in._list.tail = null;
	// Cuts the current chunk at the write position so the appended bytes follow it directly.
	_current.dataEndOffset = _offsetInChunk;
}

/**
 * Same splice for another output stream: its data from offs on is appended after this stream's
 * current chunk.
 */
public final void copyAndDestroy( CDROutputStream out,
								  int offs ) {
	out.offset( offs );
	_length = length() + out.length() - out.offset();
	out._current.dataStartOffset = out._offsetInChunk;
	if (out._offsetInChunk != 0)
	{
		out._current.dataStartOffset = out._offsetInChunk;
		fixChunk(out._current);
	}
	_list.tail.next = out._current;
	_list.tail = out._list.tail;
	out._current = out._list.head = out._list.tail = null;
	// Cuts the current chunk at the write position, as in the input-stream form.
	_current.dataEndOffset = _offsetInChunk;
}

/**********************************************************************
 * Implementation of org.omg.CORBA.OutputStream interface abstract methods
 *********************************************************************/

    /**
     * Returns an array of the _truncatable_ids supported by this
     * valuetype. The first element to be the type id of this
     * valuetype, and the last the common base type id.
     */
    public String[] _truncatable_ids() {
		// The shared static array itself is returned.
		return _truncatable_ids;
    }

    /**
     * Write an abstract interface type
     */
    public void write_Abstract(java.lang.Object value) {
		write_abstract_interface(value);
    }

	/**
	 * Writes one typecode, either plainly or with indirection, as the stream configuration
	 * selects. Instances are pooled by writeTypeCode, and init must be called before write.
	 */
	private final class TypeCodeWriter {

		private com.mivotro.vbroker.typecode.TypeCode typeCode;
		private int typeID = -1;
		private boolean isChunked;

		TypeCodeWriter() {
		}

		/**
		 * Rejects null with MARSHAL; other typecode classes are converted, and a failed conversion
		 * is rethrown as MARSHAL.
		 */
		void init( TypeCode typeCode ) {
			if ( typeCode == null )
			{
				throw new org.omg.CORBA.MARSHAL( "Invalid TypeCode [" + typeCode + "]" );
			}

			try {
				this.typeCode = typeCode instanceof com.mivotro.vbroker.typecode.TypeCode ?
				   (com.mivotro.vbroker.typecode.TypeCode)typeCode :
				   com.mivotro.vbroker.typecode.TypeCode.convertToMivotro( typeCode );
			}

			catch ( Throwable t  ) {
				throw new org.omg.CORBA.MARSHAL( t.getMessage() );
			}
			// type 1 is a recursive typecode, write its delegate
			if((typeID = this.typeCode.type()) == 1) {
				this.typeCode = ((RecursiveTypeCode)this.typeCode).getDelegate();
			}
			// Decided once per init, after the recursive delegate is unwrapped, so the check uses
			// the delegate's type.
			isChunked = needsEncapsulation();
		}

		void write() {
			if (streamConfig().typecodeIndirection() == true) {
			    writeWithIndirection();
			} else {
				writeTypeCode();
			}
		}

		/**
		 * Writes the kind as a long, then the typecode's own body, wrapped in an encapsulation for
		 * types that need one.
		 */
		private void writeTypeCode() {
			write_long(typeCode.kind().value());
			if (isChunked) {
				if ( _encapsulations == null ) {
				   _encapsulations = new UnGuardedStack();
				}
				startEncapsulation();
				typeCode.write( CDROutputStream.this );
				endEncapsulation();
			}
			else {
				typeCode.write( CDROutputStream.this );
			}
		}

		/**
		 * Repeats of an indirectable typecode are written as a -1 marker and a negative distance.
		 * The offset of each first copy is recorded.
		 */
		private void writeWithIndirection() {
		try {
			_nesting++;
			// Only the outermost call creates the table; nested calls made while writing member
			// typecodes share it.
			if ( _nesting == 1 && _typeCodes == null ) {
				_typeCodes = new UnGuardedHashtableOfInts(TYPECODETABLESIZE);
			}
			// mayBeIndirected accepts the same internal types as needsEncapsulation, so only
			// encapsulated typecodes enter the table.
			if (mayBeIndirected() == false) {
				writeTypeCode();
			} else {
				int offset = _typeCodes.get(typeCode);
				  if (offset != Integer.MIN_VALUE) {
					  write_long(-1);
					  // Evaluated after the -1 marker, so the distance runs from the start of this
					  // offset field. Example: first copy at 16, marker at 40..43, value 16 - 44 =
					  // -28.
					  write_long(offset - CDROutputStream.this.offset());
				  } else {
					  offset = CDROutputStream.this.offset();
					  // Stores where the kind long will land after its padding. Example: offset
					  // 13, base 0 gives padding 3, so 16.
					  _typeCodes.put(typeCode, offset + calculatePadding(offset, 4));
					  // Recorded so cleanupAnySeq can remove it when the any sequence ends.
					  if (_anySeqOptimize == true) {
						  anyOptTypeCodes.push(typeCode);
					  }
					  writeTypeCode();
				  }
				}
		  }
		finally {
			_nesting--;
			// Outside an any sequence, entries live only for one top-level typecode.
			if ((_nesting == 0) && (_anySeqOptimize == false)) {
				_typeCodes.clear();
			}
		}
	}

	// internal type ids of typecodes written inside an encapsulation
	private boolean needsEncapsulation() {
		// Internal type ids whose body goes inside an encapsulation.
		switch ( typeCode.type() ) {
			case 4 :
			case 5 :
			case 6 :
			case 7 :
			case 8 :
			case 9 :
			case 10 :
				return true;
			default :
				return false;
		}
	}

	private boolean mayBeIndirected() {
		switch ( typeCode.type()) {
			case 4 :
			case 5 :
			case 6 :
			case 7 :
			case 8 :
			case 9 :
			case 10 :
				return true;
			default :
				return false;

		}
	}

	/**
	 * Saves the position before the length field, writes a zero placeholder long, and makes the
	 * following position the alignment base of the body. The body then starts with the byte-order
	 * flag.
	 */
	private void startEncapsulation() {
		_encapsulations.push( getState( new State() ) );
// 	Placeholder for the encapsulation length, patched in endEncapsulation
		write_long( 0 );

		set_align( offset() );

		write_boolean(byteOrder());
	}

	/**
	 * Length is measured from the body start and includes the byte-order octet. The outer base is
	 * restored before _mark is captured, so the end state keeps the outer _align. Rewinding to the
	 * saved pre-placeholder state re-pads identically, overwriting the zero. Example: start at 10,
	 * placeholder 12..15, body 16..36, length 21; then the position returns to 37.
	 */
	private void endEncapsulation() {
		int encapLength = offset() - align();
		
		State s = (State)_encapsulations.pop();
		
		set_align(s._align);
		getState(_mark);
// 	Capture the end align before setState

		setState(s);
// 	retrieve the remembered state and write header for the the size of encapsulation
		write_long( encapLength );

// 	Set again toend alignment
		setState(_mark);	
	}
}

	/**
	 * Cursor snapshot used by getState/setState: chunk, bytes before it, index within it, and
	 * alignment base.
	 */
	protected static final class State {
		CDRBufferChunk _current;
		int _lengthToCurrent;
		int _offsetInChunk;
		int _align;
	}
}
