package com.mivotro.vbroker.orb;

import com.mivotro.vbroker.CORBA.portable.InputStream;
import com.mivotro.vbroker.IOP.IOR;
import com.mivotro.vbroker.IOP.IORHelper;
import com.mivotro.vbroker.IOP.IORValue;
import com.mivotro.vbroker.IOP.IORValueImpl;
import com.mivotro.vbroker.typecode.RecursiveTypeCode;
import com.mivotro.vbroker.typecode.TypeCode;
import com.mivotro.vbroker.util.RepIdFunctions;
import com.mivotro.vbroker.util.UnGuardedIntMap;
import com.mivotro.vbroker.util.UnGuardedStack;

import java.io.IOException;
import java.io.Serializable;

import javax.rmi.CORBA.Util;
import javax.rmi.CORBA.ValueHandler;

import org.omg.CORBA.Any;
import org.omg.CORBA.AnySeqHolder;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.BooleanSeqHolder;
import org.omg.CORBA.CharSeqHolder;
import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.Context;
import org.omg.CORBA.DATA_CONVERSION;
import org.omg.CORBA.DataInputStream;
import org.omg.CORBA.DoubleSeqHolder;
import org.omg.CORBA.FloatSeqHolder;
import org.omg.CORBA.INTERNAL;
import org.omg.CORBA.LongLongSeqHolder;
import org.omg.CORBA.LongSeqHolder;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.OctetSeqHolder;
import org.omg.CORBA.OctetSequenceHolder;
import org.omg.CORBA.Principal;
import org.omg.CORBA.ShortSeqHolder;
import org.omg.CORBA.SystemException;
import org.omg.CORBA.TypeCodePackage.BadKind;
import org.omg.CORBA.ULongLongSeqHolder;
import org.omg.CORBA.ULongSeqHolder;
import org.omg.CORBA.UShortSeqHolder;
import org.omg.CORBA.WCharSeqHolder;
import org.omg.CORBA.portable.BoxedValueHelper;
import org.omg.CORBA.portable.ValueFactory;
import org.omg.SendingContext.RunTime;

public class CDRInputStream extends InputStream implements DataInputStream, Constants {

    protected com.mivotro.vbroker.CORBA.ORB _orb;

    // offset of the data field, exposed through dataOffset()
    private int _dataOffset;

    private boolean _anyOptCapability;

    private boolean _anyOptimize = false;

    private int _nesting = 0; // nesting depth of typecode reads

    private static final int TYPECODETABLESIZE = 17;
    private UnGuardedIntMap _typeCodes;

    private UnGuardedStack anyOptTypeCodes;

    private UnGuardedStack _encapsulations;

    private UnGuardedStack _typeCodeReaderPool;

    // Alignments
    // 1 - char
    // 2 - short
    // 4 - int, float
    // 8 - long, longlong, double
    // The GIOP packets are aligned to 8 byte boundaries

    public static final short VERSION_1_0 = 0x100;
    public static final short VERSION_1_1 = 0x101;
    public static final short VERSION_1_2 = 0x102;
    public static final short VERSION_1_3 = 0x103;

    // _offsetInChunk is offset in _current
    protected int _offsetInChunk;

    // total length of stream, if open for writing, then length of complete chunks
    protected int _length;

    // sum of padding and lengths of all previous chunks
    protected int _lengthToCurrent;

    // last overall aligment, used for the message body
    private int _align;

    // alignment of the last primitive read
    private int _currentAlign;

    // _lengthToCurrent - current alignment - _current.dataOffset
    private int _alignOffset;

    protected GiopBufferList _list;

    private boolean markSet;
    private int mark_offset;

    // the current chunk in use
    protected CDRBufferChunk _current;
    // the byte order of the data in the stream
    protected boolean _byteOrder;

    // where to get chunks from
    protected BufferManagerInterface _bufferManager;

    // used for catching invalid method calls after destruction
    private boolean _destroyed;

    private Throwable _constructionStackTrace;

    protected StreamConfig _config;

    private short _version;
    public boolean _alternativeMappingBitChecked = false;
    public boolean _alternativeMappingBitOn;
    private boolean _noBackCompatPadding = true;


    // A stack to keep track of the currently processed value type chunks length
    private UnGuardedStack _chunkStack;

    private ValueHandler _valueHandler;
    private UnGuardedIntMap _valueObjectTable;
    private UnGuardedIntMap _javaValueTable;
    private UnGuardedIntMap _typeInfoTable;

    private UnGuardedStack _valueTypeReaderPool;

    private static final int CODEBASETABLESIZE = 17;
    private UnGuardedIntMap _codebaseURLTable;

    // A value reader (used to read custom valuetype) created per CDRInputStream
    ValueTypeReader _callbackReader;
    private long _depthCount = 0;
    private long _endTag = 0;

    private ClassLoader _loader;
    private ClassLoader _contextLoader;

    private final Class[] _readParamTypes = new Class[]{portableInputStreamClass == null ? (portableInputStreamClass = classForName("org.omg.CORBA.portable.InputStream")) : portableInputStreamClass};
    private final Object[] _readParams = new Object[]{this};

    private static final String[] _truncatable_ids = new String[] {
        "IDL:omg.org/CORBA/DataInputStream:1.0"
    };

    boolean isFragmented = false;
    private boolean _tc3xAlignment = false;

    protected BufferManagerInterface getBufferManager(com.mivotro.vbroker.CORBA.ORB orb) {
        BufferManagerInterface manager = null;
        try {
            manager = ((ORB)_orb).cdrBufferManager();
        } catch (ClassCastException cce) {
        } finally {
            if (manager == null) {
                manager = SingletonBufferManager.instance();
            }
        }
        return manager;
    }

    private final void setup(com.mivotro.vbroker.CORBA.ORB orb) {
         _orb = orb;
        _tc3xAlignment = ImmutableStreamConfigImpl.gettc3xAlignment();
        _bufferManager = getBufferManager(_orb);
        _byteOrder = false;
        _version = VERSION_1_2;
        _noBackCompatPadding = !ImmutableStreamConfigImpl.getBackCompatPadding();
    }

    /**
     * Free any resources, and make the stream unusable by further methods.  The chunks of the
     * buffer list are destroyed once no other stream refers to the list.
     */

    public final void destroy() {
        _destroyed = true;

        if (anyOptTypeCodes != null) {
            anyOptTypeCodes.clear();
        }

        reset_value_tables();

        if (_list != null) {
            --_list.refCount;
            if (_list.refCount <= 0) {
                for (CDRBufferChunk chunk = _list.head; chunk != null;) {
                    CDRBufferChunk next = chunk.next;
                    chunk.destroy();
                    chunk = next;
                }
                _list.tail = _list.head = _current = null;
            }
            _list = null;
            _current = null;
        }
    }

    final int align() {
        return _align;
    }

    final void align(int alignment) {
        if (alignment > _currentAlign) {
            if (_noBackCompatPadding) {
                int offset = _offsetInChunk & (alignment - 1);
                if (offset > 0) {
                    _offsetInChunk += alignment-offset;
                }
            } else {
                int offset = (_alignOffset+_offsetInChunk) % alignment;
                if (offset > 0) {
                    _offsetInChunk += alignment-offset;
                }
            }
        }

        _currentAlign = alignment;

        if ((_offsetInChunk + alignment) > _current.dataEndOffset) {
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

            // just to cache
            _alignOffset = _lengthToCurrent - _align;
        }
    }

    protected final void orb(ORB orb) {
        _orb = orb;
    }

    public final org.omg.CORBA.ORB orb() {
        return _orb;
    }

    final void set_align(int alignment) {
        _align = alignment;
        _currentAlign = 1; // discount previous aligns
        _alignOffset = _lengthToCurrent - _align - _current.dataStartOffset;
    }

    public final boolean byteOrder() {
        return _byteOrder;
    }

    public final void byteOrder(boolean set) {
        _byteOrder = set;
    }

    public byte[] bytes() {
        int length = length();
        byte result[] = new byte[length];
        int len = 0;
        int oldOffset = offset();
        offset(0);
        if(BYTE_ALIGN > _currentAlign) {
            if (_noBackCompatPadding) {
                int offset = _offsetInChunk & (BYTE_ALIGN - 1);
                if (offset > 0) {
                    _offsetInChunk += BYTE_ALIGN-offset;
                }
            } else {
                int offset = (_alignOffset+_offsetInChunk) % BYTE_ALIGN;
                if (offset > 0) {
                    _offsetInChunk += BYTE_ALIGN-offset;
                }
            }
        }
        int i;
        _currentAlign = BYTE_ALIGN;
        i = (length * BYTE_ALIGN);
        int s1 = 0, s2 = 0, off = 0;
        while (i > 0) {
            if (_offsetInChunk >= _current.dataEndOffset) {
                _offsetInChunk -= _current.dataEndOffset;
                if (_current.next != null) {
                    _lengthToCurrent += _current.dataEndOffset - _current.dataStartOffset;
                    _current = _current.next;
                    // just to cache
                    _alignOffset = _lengthToCurrent - _align - _current.dataStartOffset;
                    _offsetInChunk += _current.dataStartOffset;
                } else
                    throw new MARSHAL("underflow during read from stream");
            }
            off = _offsetInChunk;
            s1 = _current.dataEndOffset - off;
            int round = (s1 % BYTE_ALIGN);
            if (round > 0) {
                s1 = s1 + BYTE_ALIGN-round;
            }
            if (i < s1) {
                s1 = i;
            }

            s2 = s1;
            System.arraycopy(_current.data, off, result, len, s2);

            _offsetInChunk += s2;
            i -= s2;
            len += (s2 / BYTE_ALIGN);
        }

        offset(oldOffset);

        return result;
    }

    public final byte[] toByteArray() {
        int length = offset();
        byte result[] = new byte[length];
        int len = 0;
        int oldOffset = length;
        offset(0);
        if(BYTE_ALIGN > _currentAlign) {
            if (_noBackCompatPadding) {
                int offset = _offsetInChunk & (BYTE_ALIGN - 1);
                if (offset > 0) {
                    _offsetInChunk += BYTE_ALIGN-offset;
                }
            } else {
                int offset = (_alignOffset + _offsetInChunk) % BYTE_ALIGN;
                if (offset > 0) {
                    _offsetInChunk += BYTE_ALIGN-offset;
                }
            }
        }
        int i;
        _currentAlign = BYTE_ALIGN;
        i = (length * BYTE_ALIGN);
        int s1 = 0, s2 = 0, off = 0;
        while (i > 0) {
            if (_offsetInChunk >= _current.dataEndOffset) {
                _offsetInChunk -= _current.dataEndOffset;
                if (_current.next != null) {
                    _lengthToCurrent += _current.dataEndOffset - _current.dataStartOffset;
                    _current = _current.next;
                    // just to cache
                    _alignOffset = _lengthToCurrent - _align - _current.dataStartOffset;
                    _offsetInChunk += _current.dataStartOffset;
                } else
                    throw new MARSHAL("underflow during read from stream");
            }
            off = _offsetInChunk;
            s1 = _current.dataEndOffset - off;
            int round = (s1 % BYTE_ALIGN);
            if (round > 0) {
                s1 = s1 + BYTE_ALIGN-round;
            }
            if (i < s1) {
                s1 = i;
            }

            s2 = s1;
            System.arraycopy(_current.data, off, result, len, s2);

            _offsetInChunk += s2;
            i -= s2;
            len += (s2 / BYTE_ALIGN);
        }

        offset(oldOffset);

        return result;
    }

    public final long skip(long i) throws IOException {
        int av = available();

        if (i <= av) {
            offset(offset() + (int) i);
            return i;
        } else {
            offset(length());
            return av;
        }
    }

    public void mark(int i) {
        markSet = true;
        mark_offset = offset();
    }

    public void reset() throws IOException {
        if (markSet) {
            offset(mark_offset);
        } else
            throw new IOException("no mark set!");
    }

    public boolean markSupported() {
        return true;
    }

    public final int available() {
        int length = length() - offset();
        if (length < 0) length = 0;
        return length;
    }

    private void checkLength(int length) {
        if (length < 0 || length > available()) {
            throw new MARSHAL("Invalid length " + length + " for remaining " + available() + " octets");
        }
    }

    public void crash() {
        int i = 0;
        StringBuffer buf = new StringBuffer();
        buf.append(getClass().getName() + "{length()=" + length() + ", _align=" + _align + " offset = " + offset() + " _offsetInChunk = " + _offsetInChunk + " _alignOffset=" + _alignOffset + " _current_Align=" + _currentAlign + " _lengthToCurrent=" + _lengthToCurrent + " dataoffset=" + _dataOffset + " _current=" + _current.toString());

        buf.append("_chunkStack=");
        if (_chunkStack != null) {
            buf.append('{');
            for (i = 0; i < _chunkStack.size(); ++i) {
                buf.append(_chunkStack.elementAt(i) + ",");
            }
            buf.append('}');
        } else {
            buf.append("null");
        }

        System.out.println(buf);
        (new Throwable()).printStackTrace();
        System.out.println("}\n_list={");
        CDRBufferChunk chunk = _list.head;
        while (chunk != null) {
            System.out.println(chunk.toString());
            chunk = chunk.next;
            ++i;
        }
        System.out.println("}");
    }

    public String toString() {
        crash();
        return "";
    }

    public int calculatePadding(int padPoint, int size) {
        int align = (padPoint - align()) % size;
        if (align > 0)
            align = size - align;
        return align;
    }

    public final GiopBufferList list() {
        return _list;
    }

    public short version() {
        return _version;
    }

    public void setVersion(short version) {
        _version = version;
    }

    public StreamConfig streamConfig() {
        if (_config == null) {
            _config = ImmutableStreamConfigImpl.defaultConfiguration();
            ((StreamConfigImpl)_config).setCapabilities(Capabilities.createStreamLevelCapabilities());
        }
        // any optimization capability
        _anyOptCapability = _config.getCapabilities().isEnabled(64);

        return _config;
    }


    public void setStreamConfig(StreamConfig newConfig) {
        _anyOptCapability = newConfig.getCapabilities().isEnabled(64);
        _config = newConfig;
    }

    public boolean isAlternativeMappingOn() {
        if (!_alternativeMappingBitChecked) {
            // alternative mapping capability
            _alternativeMappingBitOn = streamConfig().getCapabilities().isEnabled(32);
            _alternativeMappingBitChecked = true;
        }
        return _alternativeMappingBitOn;
    }

    public boolean isAtLeastVersion(short version) {
        int mask = 0xff00; // major part
        if ((_version & mask) < (version & mask))
            return false;

        mask = 0xff; // minor part
        if ((_version & mask) < (version & mask))
            return false;

        return true;
    }

    private final TypeCode readTypeCode(UnGuardedStack stack) {
        if (_typeCodeReaderPool == null) {
            _typeCodeReaderPool = new UnGuardedStack();
        }

        TypeCodeReader reader;
        if (_typeCodeReaderPool.empty()) {
            reader = new TypeCodeReader();
        } else {
            reader = (TypeCodeReader) _typeCodeReaderPool.pop();
        }

        reader.init(stack);
        TypeCode typeCode = reader.read();
        _typeCodeReaderPool.push(reader);
        return typeCode;
    }

    private final class TypeCodeReader {
        private TypeCode typeCode;
        private int kind = -1;
        private UnGuardedStack typeCodesStack;
        private boolean isChunked;
        private int indirectionIndex = -1;

        TypeCodeReader() {}

        void init(UnGuardedStack stack) {
            typeCodesStack = stack;
        }

        void readKind() {
            kind = read_long();
        }

        TypeCode read() {
            readKind();
            return readtc();
        }

        TypeCode readtc() {
            if (streamConfig().typecodeIndirection()) {
                readWithIndirection();
            } else {
                readTypeCode(TypeCode.create_tc(kind));
                fixRecursion();
            }

            return typeCode;
        }

        private void readTypeCode(TypeCode typeCode) {
            this.typeCode = typeCode;
            isChunked = needsEncapsulation();

            if (isChunked) {
                if (_encapsulations == null) {
                    _encapsulations = new UnGuardedStack();
                }
                startEncapsulation();
            }

            if (mayBeRecursive()) {
                if (typeCodesStack == null) {
                    typeCodesStack = new UnGuardedStack();
                }
                typeCodesStack.push(this.typeCode);
                this.typeCode.read(CDRInputStream.this, typeCodesStack);
                typeCodesStack.pop();
            } else {
                this.typeCode.read(CDRInputStream.this, typeCodesStack);
            }

            if (isChunked) {
                endEncapsulation();
            }
        }

        private void fixRecursion() {
            if (typeCodesStack != null) {
                int position = typeCodesStack.search(typeCode);
                if (position >= 0) {
                    try {
                        typeCode = new RecursiveTypeCode(typeCode.id(), (TypeCode) typeCodesStack.elementAt(position));
                    } catch (BadKind ex) {
                        // cannot be
                    }
                }
            }
        }

        private void readWithIndirection() {
            try {
                if (_nesting++ == 0 && _typeCodes == null) {
                    _typeCodes = new UnGuardedIntMap(TYPECODETABLESIZE);
                }

                if (kind == -1) { // indirection
                    int offset    = offset();
                    int relOffset = read_long(); // signed because of indirection
                    int shouldBe  = offset + relOffset;
                    
                    // if 3.x alignment option is set then the start of the typecode should be long aligned
                    if (_config.tc3xAlignment() && shouldBe%4 != 0) {
                        // misalignment found apply compensation
                        int _align = shouldBe & 3;
                        shouldBe += (_align > 0) ? 4 - _align : 0;    
                    }
                    
                    typeCode   = (TypeCode) _typeCodes.get(shouldBe);
                    if (typeCode == null) {
                        throw new MARSHAL("Invalid TypeCode offset: " + shouldBe + "/" + relOffset);
                    }

                    if (typeCodesStack != null) {
                        int position = typeCodesStack.search(typeCode);
                        if (position >= 0) {
                            try {
                                typeCode = new RecursiveTypeCode(typeCode.id(), typeCode);
                            } catch (BadKind ignore) {
                            }
                        }
                    }
                } else {
                    TypeCode createdTc = TypeCode.create_tc(kind);
                    _typeCodes.put(offset()-4, createdTc);
                    if (_anyOptimize) {
                        anyOptTypeCodes.push(new Integer(offset()-4));
                    }
                    readTypeCode(createdTc);
                }
            } finally {
                if (--_nesting == 0 && !_anyOptimize) {
                    _typeCodes.clear();
                }
            }
        }

        private boolean mayBeRecursive() {
            boolean result;
            switch (typeCode.type()) {
                case 6:
                case 9:
                case 10:
                    result = true;
                    break;

                default:
                    result = false;
            }
            return result;
        }

        private boolean needsEncapsulation() {
            boolean result;
            switch (typeCode.type()) {
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                case 9:
                case 10:
                    result = true;
                    break;

                default:
                    result = false;
            }
            return result;
        }

        /**
         * Reads the encapsulation length from the stream and bookkeeps the current alignment and byte order in a stack
         */
        private void startEncapsulation() {
            read_long();

            _encapsulations.push(new Chunk(align(), byteOrder()));
            set_align(offset());
            byteOrder(read_boolean());
        }

        private void endEncapsulation() {
            Chunk chunk = (Chunk) _encapsulations.pop();
            set_align(chunk._align);
            byteOrder(chunk._byteOrder);
        }
    }

    private static final class Chunk {
        int _length;
        int _align;
        boolean _byteOrder;
        int _endOffset;

        Chunk(int length, int offset, int align) {
            _length = length;
            _endOffset = offset;
            _align = align;
        }

        Chunk(int align, boolean byteOrder) {
            _align = align;
            _byteOrder = byteOrder;
        }
    }

    /**
     * Creates an empty stream backed by a single chunk taken from the buffer manager.
     */

    protected CDRInputStream(com.mivotro.vbroker.CORBA.ORB orb) { // create
        setup(orb);
        _list = new GiopBufferList();
        _list.tail = _list.head = _current = _bufferManager.getChunk();
        _current.dataEndOffset = 0;
        _offsetInChunk = _current.dataStartOffset;

        _currentAlign = 1;
        _alignOffset = _lengthToCurrent - _align - _current.dataStartOffset;
    }

    /**
     * Constructs a stream using <code>bytes</code>.  Ownership of, not a copy of, this array is taken
     * on the premise it will not be changed.
     */

    protected CDRInputStream(com.mivotro.vbroker.CORBA.ORB orb, byte[] bytes) {
        setup(orb);
        if (bytes == null || bytes.length == 0) {
            throw new Error();
        } else {
            _list = new GiopBufferList();
            _list.tail = _list.head = _current = new PreallocatedBufferChunk(bytes);

            _offsetInChunk = _current.dataStartOffset;
            _length = _current.dataEndOffset; // i.e. length()

            _currentAlign = 1;
            _alignOffset = _lengthToCurrent - _align - _current.dataStartOffset;
        }
    }

    /**
     * Creates a stream on the data in the given <code>list</code>, with the given length, byte order,
     * GIOP version and configuration.  The list's reference count is incremented.
     */

    protected CDRInputStream(com.mivotro.vbroker.CORBA.ORB orb, GiopBufferList list, int length, boolean byteOrder, short version, StreamConfig config) {
        setup(orb);
        _list = list;
        ++list.refCount; // for destroy - not shareable
        _current = list.head;
        _length = length;
        _byteOrder = byteOrder;
        _version = version;
        _config = config;

        _currentAlign = 1;
        _alignOffset = _lengthToCurrent - _align - _current.dataStartOffset;
    }

    public CDRInputStream resetPreallocated(byte[] bytes) {
        ((PreallocatedBufferChunk)_current).reset(bytes);
        _length = bytes.length;
        _offsetInChunk = 0;
        _alignOffset = 0;
        _align = 0;
        _lengthToCurrent = 0;

        _currentAlign = 1;
        return this;
    }


    //
    // create a new CDROutputStream on this stream's buffer list
    //

    public CDROutputStream create_output_stream() {
        return new CDROutputStream(_orb, _list, length(), _byteOrder, _version, _config);
    }

    public int dataOffset() {
        return _dataOffset;
    }

    public void dataOffset(int i) {
        _dataOffset = i;
    }

    /* java.io.DataInputStream part --------------------------------------------*/

    public final short read_short() {
        if (_callbackReader != null)
            throw new MARSHAL("corrupted callback state");

        if(SHORT_ALIGN > _currentAlign) {
            if (_noBackCompatPadding) {
                int offset = _offsetInChunk & (SHORT_ALIGN - 1);
                if (offset > 0) {
                    _offsetInChunk += SHORT_ALIGN-offset;
                }
            } else {
                int offset = (_alignOffset+_offsetInChunk) % SHORT_ALIGN;
                if (offset > 0) {
                    _offsetInChunk += SHORT_ALIGN-offset;
                }
            }
        }
        _currentAlign = SHORT_ALIGN;

        if (_offsetInChunk >= _current.dataEndOffset) {
            _offsetInChunk -= _current.dataEndOffset;
            if (_current.next != null) {
                _lengthToCurrent += _current.dataEndOffset - _current.dataStartOffset;
                _current = _current.next;

                // just to cache
                _alignOffset = _lengthToCurrent - _align - _current.dataStartOffset;

                _offsetInChunk += _current.dataStartOffset;
            } else
                throw new MARSHAL("underflow during read from stream");
        }

        short i1;
        short i2;
        i1 = (short) (_current.data[_offsetInChunk++] & 0x00ff);
        i2 = (short) (_current.data[_offsetInChunk++] & 0x00ff);
        if (!_byteOrder)
            return (short) ((i1 << 8) + i2);
        else
            return (short) (i1 + (i2 << 8));
    }

    public final byte read_octet() {
        if (_callbackReader != null)
            throw new MARSHAL("corrupted callback state");

        if(BYTE_ALIGN > _currentAlign) {
            if (_noBackCompatPadding) {
                int offset = _offsetInChunk & (BYTE_ALIGN - 1);
                if (offset > 0) {
                    _offsetInChunk += BYTE_ALIGN-offset;
                }
            } else {
                int offset = (_alignOffset+_offsetInChunk) % BYTE_ALIGN;
                if (offset > 0) {
                    _offsetInChunk += BYTE_ALIGN-offset;
                }
            }
        }
        _currentAlign = BYTE_ALIGN;

        if (_offsetInChunk >= _current.dataEndOffset) {
            _offsetInChunk -= _current.dataEndOffset;
            if (_current.next != null) {
                _lengthToCurrent += _current.dataEndOffset - _current.dataStartOffset;
                _current = _current.next;

                // just to cache
                _alignOffset = _lengthToCurrent - _align - _current.dataStartOffset;

                _offsetInChunk += _current.dataStartOffset;
            } else
                throw new MARSHAL("underflow during read from stream");
        }
        byte result = _current.data[_offsetInChunk++];
        return result;
    }

    public final int read_long() {
        if (_callbackReader != null)
            throw new MARSHAL("corrupted callback state");

        if(INT_ALIGN > _currentAlign) {
            if (_noBackCompatPadding) {
                int offset = _offsetInChunk & (INT_ALIGN - 1);
                if (offset > 0) {
                    _offsetInChunk += INT_ALIGN-offset;
                }
            } else {
                int offset = (_alignOffset+_offsetInChunk) % INT_ALIGN;
                if (offset > 0) {
                    _offsetInChunk += INT_ALIGN-offset;
                }
            }
        }
        _currentAlign = INT_ALIGN;
        if (_offsetInChunk >= _current.dataEndOffset) {
            _offsetInChunk -= _current.dataEndOffset;
            if (_current.next != null) {
                _lengthToCurrent += _current.dataEndOffset - _current.dataStartOffset;
                _current = _current.next;

                // just to cache
                _alignOffset = _lengthToCurrent - _align - _current.dataStartOffset;

                _offsetInChunk += _current.dataStartOffset;
            } else
                throw new MARSHAL("underflow during read from stream");
        }
        int i1, i2, i3, i4;
        i1 = _current.data[_offsetInChunk++] & 0x00ff;
        i2 = _current.data[_offsetInChunk++] & 0x00ff;
        i3 = _current.data[_offsetInChunk++] & 0x00ff;
        i4 = _current.data[_offsetInChunk++] & 0x00ff;
        if (!_byteOrder)
            return (i1 << 24) | (i2 << 16) | (i3 << 8) | i4;
        else
            return i1 | (i2 << 8) | (i3 << 16) | (i4 << 24);
    }

    public final long read_longlong() {
        if (_callbackReader != null)
            throw new MARSHAL("corrupted callback state");

        if(LONG_ALIGN > _currentAlign) {
            if (_noBackCompatPadding) {
                int offset = _offsetInChunk & (LONG_ALIGN - 1);
                if (offset > 0) {
                    _offsetInChunk += LONG_ALIGN-offset;
                }
            } else {
                int offset = (_alignOffset+_offsetInChunk) % LONG_ALIGN;
                if (offset > 0) {
                    _offsetInChunk += LONG_ALIGN-offset;
                }
            }
        }

        _currentAlign = LONG_ALIGN;
        if (_offsetInChunk >= _current.dataEndOffset) {
            _offsetInChunk -= _current.dataEndOffset;
            if (_current.next != null) {
                _lengthToCurrent += _current.dataEndOffset - _current.dataStartOffset;
                _current = _current.next;

                // just to cache
                _alignOffset = _lengthToCurrent - _align - _current.dataStartOffset;

                _offsetInChunk += _current.dataStartOffset;
            } else
                throw new MARSHAL("underflow during read from stream");
        }

        // read the eight octets, the second half may be in the next chunk
        long i1, i2, i3, i4, i5, i6, i7, i8;
        i1 = _current.data[_offsetInChunk++] & 0x00ff;
        i2 = _current.data[_offsetInChunk++] & 0x00ff;
        i3 = _current.data[_offsetInChunk++] & 0x00ff;
        i4 = _current.data[_offsetInChunk++] & 0x00ff;
        if (_offsetInChunk == _current.dataEndOffset) {
            if (_current.next != null) {
                _lengthToCurrent += _current.dataEndOffset - _current.dataStartOffset;
                _current = _current.next;
                // just to cache
                _alignOffset = _lengthToCurrent - _align - _current.dataStartOffset;
                _offsetInChunk = _current.dataStartOffset;
            } else
                throw new MARSHAL("underflow during read from stream");
        }
        i5 = _current.data[_offsetInChunk++] & 0x00ff;
        i6 = _current.data[_offsetInChunk++] & 0x00ff;
        i7 = _current.data[_offsetInChunk++] & 0x00ff;
        i8 = _current.data[_offsetInChunk++] & 0x00ff;

        long l;
        if (!_byteOrder)
            l = (i1 <<56) + (i2 <<48) + (i3 <<40) + (i4 <<32) + (i5 <<24) + (i6<<16) + (i7 <<8) + i8;
        else
            l = i1 + (i2<<8)+ (i3<<16) + (i4<<24) + (i5<<32) + (i6<<40) + (i7<<48) + (i8<<56);

        return l;
    }

    public org.omg.CORBA.Object read_objref() {
        return read_Object();
    }

    public org.omg.CORBA.Object read_Object(Class clazz) {
        org.omg.CORBA.Object obj = null;
        String typeId = null;
        Exception ex = null;

          if (clazz != null) {
              _loader = clazz.getClassLoader();
          }

        try {
            IOR ior   = IORHelper.read(this);
            boolean isRMI = ior.type_id.startsWith("RMI:");
            String className = clazz != null ? clazz.getName() : "";
            String stubClassName = null;
            Class stubClass = null;
            String codebase = null;
            IORValue iorvalue = null;
            if (streamConfig().autolocateStubs()) {
                try {
                    typeId = isRMI ? RepIdFunctions.fromRmiRepId(ior.type_id) : RepIdFunctions.fromStdRepId(ior.type_id);
                    stubClassName  = RepIdFunctions.stubFromClassName(typeId, isRMI);
                    if (!stubClassName.equals(className)) {
                        iorvalue = new IORValueImpl((ORB) _orb, ior);
                        codebase = ((ORB) _orb).getCodebase(iorvalue);
                        if (codebase == null) {
                            codebase = defaultCodebase(iorvalue.type_id);
                        }

                        stubClass = Util.loadClass(stubClassName, codebase, _loader);
                    } else {
                        stubClass = clazz;
                    }
                } catch (Throwable t) {
                    stubClass = null;
                }
            }

            if (stubClass == null) {
                String objImplName = null;
                Class objImplClass = null;
                if (clazz == null) {
                    if (isRMI) {
                        objImplName = "com.mivotro.vbroker.rmi.CORBA.ObjectImpl";
                        objImplClass = rmiObjectImplClass == null ? (rmiObjectImplClass = classForName(objImplName)) : rmiObjectImplClass;
                    } else {
                        objImplName = "com.mivotro.vbroker.orb.ObjectImpl";
                        objImplClass = orbObjectImplClass == null ? (orbObjectImplClass = classForName(objImplName)) : orbObjectImplClass;
                    }
                    stubClass = objImplClass;
                } else {
                    // check if the expected class is a generated stub (IDL)
                    Class orbStubClass = portableObjectImplClass == null ? (portableObjectImplClass = classForName("org.omg.CORBA.portable.ObjectImpl")) : portableObjectImplClass;
                    if (orbStubClass.isAssignableFrom(clazz)) {
                            stubClass = clazz;
                    } else if (typeId != null && typeId.equals(className)) {
                    } else {
                        Class remClass = remoteClass == null ? (remoteClass = classForName("java.rmi.Remote")) : remoteClass;
                        try {
                            objImplName = RepIdFunctions.stubFromClassName(className, remClass.isAssignableFrom(clazz));
                            stubClass = Util.loadClass(objImplName, codebase, _loader);
                        } catch (Throwable t) {
                            if (isRMI) {
                                objImplName = "com.mivotro.vbroker.rmi.CORBA.ObjectImpl";
                                objImplClass = rmiObjectImplClass == null ? (rmiObjectImplClass = classForName(objImplName)) : rmiObjectImplClass;
                            } else {
                                objImplName = "com.mivotro.vbroker.orb.ObjectImpl";
                                objImplClass = orbObjectImplClass == null ? (orbObjectImplClass = classForName(objImplName)) : orbObjectImplClass;
                            }
                            stubClass = objImplClass;
                        }
                    }
                }
            }

            if (iorvalue != null) {
                obj = ((ORB) _orb).iorToObject(stubClass, iorvalue);
                if (obj != null) {
                    ((ORB) _orb).getDelegate(obj).set_codebase(codebase);
                }
            } else {
                if (ior.profiles.length > 0) {
                    obj = ((ORB) _orb).iorToObject(stubClass, ior);
                }
            }
        } catch (Exception e) {
            ex = e;
        } finally {
            _loader = _contextLoader;
        }

        if (ex != null)
            throw new MARSHAL("Error unmarshaling object reference [" + ex.getMessage() + "]");

        return obj;
    }

    public org.omg.CORBA.Object read_Object() {
        return read_Object((Class)null);
    }

    public void reset_value_tables() {
        _valueObjectTable  = null;
        _javaValueTable    = null;
        _typeInfoTable     = null;
        _codebaseURLTable  = null;
        _valueTypeReaderPool = null;
        _chunkStack = null;
        _endTag = 0;
        _depthCount = 0;
    }

    /**
     * Reads a value type from the stream.
     */

    public Serializable read_Value() {
        return read_value();
    }

    public Serializable read_value() {
        return readValueType("", null, 0, null);
    }

    public Serializable read_value(Class clazz) {
        return readValueType(null, null, 0, clazz);
    }

    public Serializable read_value(String s) {
        return readValueType(s, null, 0, null);
    }

    public Serializable read_value(Serializable s) {
        return readValueType(s);
    }

    public Serializable read_value(BoxedValueHelper helper) {
        return readValueType(helper.get_id(), helper, 0, null);
    }

    private final Serializable readValueType(String id, BoxedValueHelper helper, int offset, Class clazz) {
        if (_callbackReader != null) {
            throw new MARSHAL("corrupted callback state");
        }

        if (_valueTypeReaderPool == null) {
            _valueTypeReaderPool = new UnGuardedStack();
        }

        ValueTypeReader valueReader;
        if (_valueTypeReaderPool.empty()) {
            valueReader = new ValueTypeReader(this);
        } else {
            valueReader = (ValueTypeReader) _valueTypeReaderPool.pop();
        }

        valueReader.init(id, helper, offset, clazz);
        Serializable result = valueReader.value();
        _valueTypeReaderPool.push(valueReader);
        return result;
    }

    private final Serializable readValueType(Serializable value) {
        if (_callbackReader == null) {
            throw new MARSHAL("illegal state for callback read_ method");
        }

        if (value == null) {
            throw new MARSHAL("'null' object is passed to callback read_ method");
        }

        return _callbackReader.state(value);
    }

    /*
      Looks up a registered factory for the first matching repository id,
      otherwise loads and registers its default factory class.
    */
    private final ValueFactory getFactory(String[] repIds, String codebase, ClassLoader loader) {
        ValueFactory factory = null;
        String factName = null;

        for (int i=0; i < repIds.length; i++) {
            try {
               factory = _orb.lookup_value_factory(repIds[i]);
               break;
            } catch(org.omg.CORBA.BAD_PARAM sex) {
               try {
                   String codebaseURL, factClassName;
                   codebaseURL = codebase;
                   if (codebaseURL == null) {
                      codebaseURL = defaultCodebase(repIds[i]);
                   }
                   factName = RepIdFunctions.fromRepId(repIds[i]);
                   factClassName = factName + "DefaultFactory";

                   Class stubClass = Util.loadClass(factClassName, codebaseURL, loader);
                   factory = (ValueFactory)stubClass.newInstance();
                   _orb.register_value_factory(repIds[i], factory);
                   break;
               } catch (Exception e) {
                   // try next Id
                   factory = null;
               }
           }
       }

       return factory;
    }

    /**
     * Reads an abstract interface from the stream.  Unmarshals a boolean
     * from the stream, to determine whether an abstract interface value follows, or a valuetype.
     */

    public Object read_abstract_interface() {
        return read_boolean() ? (Object) read_Object()
                              : (Object) read_value();
    }

    public Object read_abstract_interface(Class clz) {
        if (_callbackReader != null) {
            throw new MARSHAL("corrupted callback state");
        }

        return read_boolean() ? (Object) read_Object(clz)
                              : (Object) read_value(clz);
    }

    public final void setClassLoader(ClassLoader loader) {
        _loader = loader;
        _contextLoader = loader;
    }

    public final ClassLoader getClassLoader() {
        return _loader;
    }
    public org.omg.CORBA.TypeCode read_TypeCode() {
        return ReadTypeCodeInternal(null);
    }

    public TypeCode ReadTypeCodeInternal(UnGuardedStack stack) {
        return readTypeCode(stack);
    }

    public Principal read_Principal() {
        int length = read_long();
        checkLength(length);
        byte data[] = new byte[length];
        read_octet_array(data, 0, length);
        return new PrincipalImpl(data);
    }

    public Any read_any() {
        org.omg.CORBA.TypeCode tc = read_TypeCode();
        Any any = _orb.create_any();
        any.read_value(this, tc);

        return any;
    }

    public final boolean read_boolean() {
        if(BOOLEAN_ALIGN > _currentAlign) {
            if (_noBackCompatPadding) {
                int offset = _offsetInChunk & (BOOLEAN_ALIGN - 1);
                if (offset > 0) {
                    _offsetInChunk += BOOLEAN_ALIGN-offset;
                }
            } else {
                int offset = (_alignOffset+_offsetInChunk) % BOOLEAN_ALIGN;
                if (offset > 0) {
                    _offsetInChunk += BOOLEAN_ALIGN-offset;
                }
            }
        }
        _currentAlign = BOOLEAN_ALIGN;

        if (_offsetInChunk >= _current.dataEndOffset) {
            _offsetInChunk -= _current.dataEndOffset;
            if (_current.next != null) {
                _lengthToCurrent += _current.dataEndOffset - _current.dataStartOffset;
                _current = _current.next;

                // just to cache
                _alignOffset = _lengthToCurrent - _align - _current.dataStartOffset;

                _offsetInChunk += _current.dataStartOffset;
            } else
                throw new MARSHAL("underflow during read from stream");
        }
        boolean result = true;
        switch (_current.data[_offsetInChunk++]) {
            case 0:
                result = false;
                break;
            case 1:
                result = true;
                break;
            default:
                // e.g., 0xf0 is "true", too.
                result = true;
                break;
        }
        return result;
    }

    public final char read_char() {
        if(CHAR_ALIGN > _currentAlign) {
            if (_noBackCompatPadding) {
                int offset = _offsetInChunk & (CHAR_ALIGN - 1);
                if (offset > 0) {
                    _offsetInChunk += CHAR_ALIGN-offset;
                }
            } else {
                int offset = (_alignOffset+_offsetInChunk) % CHAR_ALIGN;
                if (offset > 0) {
                    _offsetInChunk += CHAR_ALIGN-offset;
                }
            }
        }

        _currentAlign = CHAR_ALIGN;

        if (_offsetInChunk >= _current.dataEndOffset) {
            _offsetInChunk -= _current.dataEndOffset;
            if (_current.next != null) {
                _lengthToCurrent += _current.dataEndOffset - _current.dataStartOffset;
                _current = _current.next;

                // just to cache
                _alignOffset = _lengthToCurrent - _align - _current.dataStartOffset;

                _offsetInChunk += _current.dataStartOffset;
            } else
                throw new MARSHAL("underflow during read from stream");
        }
        int i1;
        i1 = _current.data[_offsetInChunk++] & 0x00ff;
        return (char) i1;
    }

    public final char read_wchar() {
        char result;

        if (_version == VERSION_1_2) {
            switch (streamConfig().getTCSW()) {
                case 0: // no wstring code set
                    throw new BAD_PARAM("wstring charset not configured.", 1330446359, CompletionStatus.COMPLETED_NO);

                case 65801: // UTF-16
                    break;

                default:
                    throw new BAD_PARAM("Unsupported wstring charset " + streamConfig().getTCSW(), 1330446359, CompletionStatus.COMPLETED_NO);
            }
        }

        // capability 2: UTF-16 wchar encoding with length octet
        if (_version == VERSION_1_2
            && streamConfig().getCapabilities().isEnabled(2)) {
            byte octet = read_octet();

            if (octet == 2 || octet == 4) {
                char char1 = (char) (((read_octet() & 0x00ff) << 8)
                    | (read_octet() & 0x00ff));

                switch (char1) {
                    case '\uFEFF':
                        result = octet == 4
                            ? (char)(((read_octet() & 0x00ff) << 8)
                                     | (read_octet() & 0x00ff))
                            : '\u0000';
                        break;

                    case '\uFFFE':
                        result = octet == 4
                            ? (char)((read_octet() & 0x00ff)
                                     | ((read_octet() & 0x00ff) << 8))
                            : '\u0000';
                        break;

                    default:
                        result = char1;
                }
            } else {
                throw new DATA_CONVERSION("Incorrect UTF-16 wchar length [ " + octet + " ]!");
            }
        } else {
            result = (char) (read_short() & 0xffff);
        }
        return result;
    }

    public final short read_ushort() {
        return read_short();
    }

    public int read_ulong() {
        return read_long();
    }

    public long read_ulonglong() {
        return read_longlong();
    }

    public float read_float() {
        float flt = Float.intBitsToFloat(read_long());

        return flt;
    }

    public double read_double() {
        double dbl = Double.longBitsToDouble(read_longlong());

        return dbl;
    }

    public Context read_Context() {
        return new ContextImpl(_orb, this);
    }

    public final String read_string() {
        return read_string(read_long());
    }

    String read_string(int length) {
        String str;
        checkLength(length);
        if (length == 0) {
            if (streamConfig().enableNullString()) {
                str = null;
                return null;
            } else
                throw new MARSHAL("Zero length string detected");
        }

        length--;
        char[] _chars = new char[length];
        read_char_array(_chars, 0, length, true);

        char zero = (char) read_octet();
        if (zero != '\0') {
            throw new MARSHAL("String not terminated by NUL char");
        }

        str = new String(_chars);
        _chars = null;

        return str;
    }

    public String read_wstring() {
        int _length = read_long();
        checkLength(_length);
        if (_version == VERSION_1_0) {
        }

        if (_version == VERSION_1_2) {
            switch (streamConfig().getTCSW()) {
                case 0: // no wstring code set
                    throw new BAD_PARAM("wstring charset not configured.", 1330446359, CompletionStatus.COMPLETED_NO);

                case 65801: // UTF-16
                    break;

                default:
                    throw new BAD_PARAM("Unsupported wstring charset " + streamConfig().getTCSW(), 1330446359, CompletionStatus.COMPLETED_NO);
            }
        }

        // capability 2: UTF-16 encoding with optional byte order mark
        boolean read_bom = _version == VERSION_1_2
                           && streamConfig().getCapabilities().isEnabled(2);

        char[] _chars;

        if (read_bom) {
            int utf16_chars = _length / 2;
            boolean initial_byteOrder = _byteOrder;
            _byteOrder = false;//OMG version
            char float_char = ' ';
            boolean filled = false;
            int begin = 0;
            if (utf16_chars > 0) {
                float_char = (char) (read_ushort() & 0xffff);
                switch (float_char) {
                    case '\uFEFF':
                        --utf16_chars;
                        break;

                    case '\uFFFE':
                        _byteOrder = true;
                        --utf16_chars;
                        break;

                    default:
                        filled = true;
                        begin = 1;
                }
            }

            _chars = new char[utf16_chars];
            if (filled) {
                _chars[0] = float_char;
            }

            for (int j = begin; j < utf16_chars; ++j) {
                _chars[j] = (char) (read_ushort() & 0xffff);
            }
            _byteOrder = initial_byteOrder;
        } else {
            if (_length == 0) {
                if (streamConfig().enableNullString()) {
                    return null;
                } else {
                    throw new MARSHAL("Zero length wstring detected");
                }
            }

            --_length;
            _chars = new char[_length];
            read_wchar_array(_chars, 0, _length);

            char zero = read_wchar();
            if (zero != '\u0000') {
                throw new MARSHAL("Wstring not terminated by NUL char");
            }
        }
        String str = new String(_chars);

        _chars = null;

        return str;
    }

    public void read_octet_array(OctetSeqHolder holder, int start, int count) {
        read_octet_array(holder.value, start, count);
    }

    public void read_octet_array(OctetSequenceHolder seqHolder, int i, int length) {
        read_octet_array(seqHolder.value, i, length);
    }

    public void read_octet_array(byte ba[], int i, int j) {
        if (_callbackReader != null)
            throw new MARSHAL("corrupted callback state");

        if (ba == null || (ba.length - i) < j)
            throw new BAD_PARAM();

        if (j == 0) {
                return;
        }

        if(BYTE_ALIGN > _currentAlign) {
            if (_noBackCompatPadding) {
                int offset = _offsetInChunk & (BYTE_ALIGN - 1);
                if (offset > 0) {
                    _offsetInChunk += BYTE_ALIGN-offset;
                }
            } else {
                int offset = (_alignOffset+_offsetInChunk) % BYTE_ALIGN;
                if (offset > 0) {
                    _offsetInChunk += BYTE_ALIGN-offset;
                }
            }
        }

        _currentAlign = BYTE_ALIGN;
        int n, s1, s2, off;
        n = j * BYTE_ALIGN;
        s1 = s2 = off = 0;
        while (n > 0) {
            if (_offsetInChunk >= _current.dataEndOffset) {
                _offsetInChunk -= _current.dataEndOffset;
                if (_current.next != null) {
                    _lengthToCurrent += _current.dataEndOffset - _current.dataStartOffset;
                    _current = _current.next;

                    // just to cache
                    _alignOffset = _lengthToCurrent - _align - _current.dataStartOffset;

                    _offsetInChunk += _current.dataStartOffset;
                } else
                    throw new MARSHAL("underflow during read from stream");
            }
            off = _offsetInChunk;
            s1 = _current.dataEndOffset - off;
            int i1 = s1 % BYTE_ALIGN;
            if (i1 > 0) {
                s1 = s1 + BYTE_ALIGN-i1;
            }
            if (n < s1) {
                s1 = n;
            }

            s2 = s1;
            System.arraycopy(_current.data, off, ba, i, s2);

            _offsetInChunk += s2;
            n -= s2;
            i += (s2 / BYTE_ALIGN);
        }
    }

    public void read_boolean_array(BooleanSeqHolder seqHolder, int i, int j) {
        read_boolean_array(seqHolder.value, i, j);
    }

    public void read_boolean_array(boolean ba[], int i, int j) {
        if (_callbackReader != null) {
            throw new MARSHAL("corrupted callback state");
        }

        if (ba == null || (ba.length - i) < j)
            throw new BAD_PARAM();

        if (j == 0) {
                return;
        }

        if(BOOLEAN_ALIGN > _currentAlign) {
            if (_noBackCompatPadding) {
                int offset = _offsetInChunk & (BOOLEAN_ALIGN - 1);
                if (offset > 0) {
                    _offsetInChunk += BOOLEAN_ALIGN-offset;
                }
            } else {
                int offset = (_alignOffset+_offsetInChunk) % BOOLEAN_ALIGN;
                if (offset > 0) {
                    _offsetInChunk += BOOLEAN_ALIGN-offset;
                }
            }
        }

        _currentAlign = BOOLEAN_ALIGN;
        int n, s1, s2;
        n = j * BOOLEAN_ALIGN;
        s1 = s2 = 0;
        while (n > 0) {
            if (_offsetInChunk >= _current.dataEndOffset) {
                _offsetInChunk -= _current.dataEndOffset;
                if (_current.next != null) {
                    _lengthToCurrent += _current.dataEndOffset - _current.dataStartOffset;
                    _current = _current.next;

                    // just to cache
                    _alignOffset = _lengthToCurrent - _align - _current.dataStartOffset;

                    _offsetInChunk += _current.dataStartOffset;
                } else
                    throw new MARSHAL("underflow during read from stream");
            }
            s1 = _current.dataEndOffset - _offsetInChunk;
                
            int i1 = s1 % BOOLEAN_ALIGN;
            if (i1 > 0) {
                s1 = s1 + BOOLEAN_ALIGN-i1;
            }
            if (n < s1) {
                s1 = n;
            }
            s2 = s1;
            int index = i;
            while (s2 > 0) {
                ba[index] = _current.data[_offsetInChunk++] != 0; // 0 -> false, else -> true
                ++index;
                --s2;
            }

            n -= s1;
            i += (s1 / BOOLEAN_ALIGN);
        }
    }

    public void read_char_array(CharSeqHolder seqHolder, int i, int j) {
        read_char_array(seqHolder.value, i, j);
    }

    private void read_char_array(char ca[], int i, int j, boolean from_read_string) {
        if (!from_read_string) {
            read_char_array(ca, i, j);
        }
        if (_callbackReader != null) {
            throw new MARSHAL("corrupted callback state");
        }

        if (ca == null || (ca.length - i) < j)
            throw new BAD_PARAM();

        if (j == 0) {
                return;
        }

        if(CHAR_ALIGN > _currentAlign) {
            if (_noBackCompatPadding) {
                int offset = _offsetInChunk & (CHAR_ALIGN - 1);
                if (offset > 0) {
                    _offsetInChunk += CHAR_ALIGN-offset;
                }
            } else {
                int offset = (_alignOffset+_offsetInChunk) % CHAR_ALIGN;
                if (offset > 0) {
                    _offsetInChunk += CHAR_ALIGN-offset;
                }
            }
        }

        _currentAlign = CHAR_ALIGN;
        int n, s1, s2, off;
        n = j * CHAR_ALIGN;
        s1 = s2 = off = 0;
        while (n > 0) {
            if (_offsetInChunk >= _current.dataEndOffset) {
                _offsetInChunk -= _current.dataEndOffset;
                if (_current.next != null) {
                    _lengthToCurrent += _current.dataEndOffset - _current.dataStartOffset;
                    _current = _current.next;

                    // just to cache
                    _alignOffset = _lengthToCurrent - _align - _current.dataStartOffset;

                    _offsetInChunk += _current.dataStartOffset;
                } else
                    throw new MARSHAL("underflow during read from stream");
            }

            s1 = _current.dataEndOffset - _offsetInChunk;

            int i1 = s1 % CHAR_ALIGN;
            if (i1 > 0) {
                s1 = s1 + CHAR_ALIGN-i1;
            }
            if (n < s1) {
                s1 = n;
            }
            s2 = s1;

            int index = i;
            while (s2 > 0) {
                ca[index] = (char) (_current.data[_offsetInChunk++] & 0x00ff);
                if (ca[index] == 0)
                    throw new BAD_PARAM("Null values are not allowed in String !");
                ++index;
                --s2;
            }

            n -= s1;
            i += (s1 / CHAR_ALIGN);
        }
    }

    public void read_char_array(char ca[], int i, int j) {
        if (_callbackReader != null) {
            throw new MARSHAL("corrupted callback state");
        }

        if (ca == null || (ca.length - i) < j)
            throw new BAD_PARAM();

        if (j == 0) {
                return;
        }

        if(CHAR_ALIGN > _currentAlign) {
            if (_noBackCompatPadding) {
                int offset = _offsetInChunk & (CHAR_ALIGN - 1);
                if (offset > 0) {
                    _offsetInChunk += CHAR_ALIGN-offset;
                }
            } else {
                int offset = (_alignOffset+_offsetInChunk) % CHAR_ALIGN;
                if (offset > 0) {
                    _offsetInChunk += CHAR_ALIGN-offset;
                }
            }
        }

        _currentAlign = CHAR_ALIGN;
        int n, s1, s2, off;
        n = j * CHAR_ALIGN;
        s1 = s2 = off = 0;
        while (n > 0) {
            if (_offsetInChunk >= _current.dataEndOffset) {
                _offsetInChunk -= _current.dataEndOffset;
                if (_current.next != null) {
                    _lengthToCurrent += _current.dataEndOffset - _current.dataStartOffset;
                    _current = _current.next;

                    // just to cache
                    _alignOffset = _lengthToCurrent - _align - _current.dataStartOffset;

                    _offsetInChunk += _current.dataStartOffset;
                } else
                    throw new MARSHAL("underflow during read from stream");
            }

            s1 = _current.dataEndOffset - _offsetInChunk;

            int i1 = s1 % CHAR_ALIGN;
            if (i1 > 0) {
                s1 = s1 + CHAR_ALIGN-i1;
            }
            if (n < s1) {
                s1 = n;
            }
            s2 = s1;

            int index = i;
            while (s2 > 0) {
                ca[index] = (char) (_current.data[_offsetInChunk++] & 0x00ff);
                ++index;
                --s2;
            }

            n -= s1;
            i += (s1 / CHAR_ALIGN);
        }
    }

    public void read_wchar_array(WCharSeqHolder seqHolder, int i, int j) {
        read_wchar_array(seqHolder.value, i, j);
    }

    public void read_wchar_array(char ca[], int i, int j) {
        int index = i;
        for (int length = j + i; index < length; ++index)
            ca[index] = read_wchar();
    }

    public void read_short_array(ShortSeqHolder seqHolder, int i, int j) {
        read_short_array(seqHolder.value, i, j);
    }

    public void read_short_array(short sa[], int i, int j) {
        if (_callbackReader != null)
            throw new MARSHAL("corrupted callback state");

        if (sa == null || (sa.length - i) < j)
            throw new BAD_PARAM();

        if (j == 0) {
                return;
        }

        if(SHORT_ALIGN > _currentAlign) {
            if (_noBackCompatPadding) {
                int offset = _offsetInChunk & (SHORT_ALIGN - 1);
                if (offset > 0) {
                    _offsetInChunk += SHORT_ALIGN-offset;
                }
            } else {
                int offset = (_alignOffset+_offsetInChunk) % SHORT_ALIGN;
                if (offset > 0) {
                    _offsetInChunk += SHORT_ALIGN-offset;
                }
            }
        }

        _currentAlign = SHORT_ALIGN;
        int n, s1, s2, off;
        n = j * SHORT_ALIGN;
        s1 = s2 = off = 0;
        while (n > 0) {
            if (_offsetInChunk >= _current.dataEndOffset) {
                _offsetInChunk -= _current.dataEndOffset;
                if (_current.next != null) {
                    _lengthToCurrent += _current.dataEndOffset - _current.dataStartOffset;
                    _current = _current.next;

                    // just to cache
                    _alignOffset = _lengthToCurrent - _align - _current.dataStartOffset;

                    _offsetInChunk += _current.dataStartOffset;
                } else
                    throw new MARSHAL("underflow during read from stream");
            }

            s1 = _current.dataEndOffset - _offsetInChunk;

            int i1 = s1 % SHORT_ALIGN;
            if (i1 > 0) {
                s1 = s1 + SHORT_ALIGN-i1;
            }
            if (n < s1) {
                s1 = n;
            }
            s2 = s1;
            int index = i;
            int o1, o2;
            while (s2 > 0) {
                o1 = _current.data[_offsetInChunk++] & 0xff;
                o2 = _current.data[_offsetInChunk++] & 0xff;
                if (!_byteOrder)
                    sa[index] = (short) ((o1 << 8) | o2);
                else
                    sa[index] = (short) (o1 | (o2 << 8));
                ++index;
                s2 -= 2;
            }

            n -= s1;
            i += (s1 / SHORT_ALIGN);
        }
    }

    public void read_ushort_array(UShortSeqHolder seqHolder, int i, int j) {
        read_ushort_array(seqHolder.value, i, j);
    }

    public void read_ushort_array(short sa[], int i, int j) {
        read_short_array(sa, i, j);
    }

    public void read_long_array(LongSeqHolder seqHolder, int i, int j) {
        read_long_array(seqHolder.value, i, j);
    }

    public void read_long_array(int la[], int i, int j) {
        if (_callbackReader != null)
            throw new MARSHAL("corrupted callback state");

        if (la == null || (la.length - i) < j)
            throw new BAD_PARAM();

        if (j == 0)  {
                return;
        }

        if(INT_ALIGN > _currentAlign) {
            if (_noBackCompatPadding) {
                int offset = _offsetInChunk & (INT_ALIGN - 1);
                if (offset > 0) {
                    _offsetInChunk += INT_ALIGN-offset;
                }
            } else {
                int offset = (_alignOffset+_offsetInChunk) % INT_ALIGN;
                if (offset > 0) {
                    _offsetInChunk += INT_ALIGN-offset;
                }
            }
        }

        _currentAlign = INT_ALIGN;
        int n, s1, s2, off;
        n = j * INT_ALIGN;
        s1 = s2 = off = 0;
        while (n > 0) {
            if (_offsetInChunk >= _current.dataEndOffset) {
                _offsetInChunk -= _current.dataEndOffset;
                if (_current.next != null) {
                    _lengthToCurrent += _current.dataEndOffset - _current.dataStartOffset;
                    _current = _current.next;

                    // just to cache
                    _alignOffset = _lengthToCurrent - _align - _current.dataStartOffset;

                    _offsetInChunk += _current.dataStartOffset;
                } else
                    throw new MARSHAL("underflow during read from stream");
            }

            s1 = _current.dataEndOffset - _offsetInChunk;

            int i1 = s1 % INT_ALIGN;
            if (i1 > 0) {
                s1 = s1 + INT_ALIGN-i1;
            }
            if (n < s1) s1 = n;
            s2 = s1;
            int index = i;
            int o1, o2, o3, o4;
            while (s2 > 0) {
                o1 = _current.data[_offsetInChunk++] & 0xff;
                o2 = _current.data[_offsetInChunk++] & 0xff;
                o3 = _current.data[_offsetInChunk++] & 0xff;
                o4 = _current.data[_offsetInChunk++] & 0xff;
                if (!_byteOrder)
                     la[index] = (o1 << 24) | (o2 << 16) | (o3 << 8) | o4;
                else
                     la[index] = o1 | (o2 << 8) | (o3 << 16) | (o4 << 24);
                ++index;
                s2 -= 4;
            }

            n -= s1;
            i += (s1 / INT_ALIGN);
        }
    }

    public void read_ulong_array(ULongSeqHolder seqHolder, int i, int j) {
        read_ulong_array(seqHolder.value, i, j);
    }

    public void read_ulong_array(int la[], int i, int j) {
        read_long_array(la, i, j);
    }

    public void read_longlong_array(LongLongSeqHolder seqHolder, int i, int j) {
        read_longlong_array(seqHolder.value, i, j);
    }

    public void read_longlong_array(long la[], int i, int j) {
        if (_callbackReader != null) {
            throw new MARSHAL("corrupted callback state");
        }

        if (la == null || (la.length - i) < j)
            throw new BAD_PARAM();

        if (j == 0)  {
                return;
        }

        if(LONG_ALIGN > _currentAlign) {
            if (_noBackCompatPadding) {
                int offset = _offsetInChunk & (LONG_ALIGN - 1);
                if (offset > 0) {
                    _offsetInChunk += LONG_ALIGN-offset;
                }
            } else {
                int offset = (_alignOffset+_offsetInChunk) % LONG_ALIGN;
                if (offset > 0) {
                    _offsetInChunk += LONG_ALIGN-offset;
                }
            }
        }

        _currentAlign = LONG_ALIGN;
        int n, s1, s2, off;
        n = j * LONG_ALIGN;
        s1 = s2 = off = 0;
        while (n > 0) {
            if (_offsetInChunk >= _current.dataEndOffset) {
                _offsetInChunk -= _current.dataEndOffset;
                if (_current.next != null) {
                    _lengthToCurrent += _current.dataEndOffset - _current.dataStartOffset;
                    _current = _current.next;

                    // just to cache
                    _alignOffset = _lengthToCurrent - _align - _current.dataStartOffset;

                    _offsetInChunk += _current.dataStartOffset;
                } else
                    throw new MARSHAL("underflow during read from stream");
            }

            s1 = _current.dataEndOffset - _offsetInChunk;

            int round = s1 % LONG_ALIGN;
            if (round > 0) {
                s1 = s1 + LONG_ALIGN-round;
            }
            if (n < s1) s1 = n;
            s2 = s1;
            int index = i;
            long l;
            long i1, i2, i3, i4, i5, i6, i7, i8;
            while (s2 > 0) {
                i1 = _current.data[_offsetInChunk++] & 0xff;
                i2 = _current.data[_offsetInChunk++] & 0xff;
                i3 = _current.data[_offsetInChunk++] & 0xff;
                i4 = _current.data[_offsetInChunk++] & 0xff;
                if (_offsetInChunk == _current.dataEndOffset) {
                    if (_current.next != null) {
                        _lengthToCurrent += _current.dataEndOffset - _current.dataStartOffset;
                        _current = _current.next;
                        // just to cache
                        _alignOffset = _lengthToCurrent - _align - _current.dataStartOffset;
                        _offsetInChunk = _current.dataStartOffset;
                    } else
                        throw new MARSHAL("underflow during read from stream");
                }
                i5 = _current.data[_offsetInChunk++] & 0xff;
                i6 = _current.data[_offsetInChunk++] & 0xff;
                i7 = _current.data[_offsetInChunk++] & 0xff;
                i8 = _current.data[_offsetInChunk++] & 0xff;

                if (!_byteOrder)
                    l = (i1 <<56) + (i2 <<48) + (i3 <<40) + (i4 <<32) + (i5 <<24) + (i6<<16) + (i7 <<8) + i8;
                else
                    l = i1 + (i2<<8)+ (i3<<16) + (i4<<24) + (i5<<32) + (i6<<40) + (i7<<48) + (i8<<56);
                la[index] = l;
                ++index;

                s2 -= 8;
            }

            n -= s1;
            i += (s1 / LONG_ALIGN);
        }
    }

    public void read_ulonglong_array(ULongLongSeqHolder seqHolder, int i,
                                     int j) {
        read_ulonglong_array(seqHolder.value, i, j);
    }

    public void read_ulonglong_array(long la[], int i, int j) {
        read_longlong_array(la, i, j);
    }

    public void read_float_array(FloatSeqHolder seqHolder, int i, int j) {
        read_float_array(seqHolder.value, i, j);
    }

    public void read_float_array(float fa[], int i, int j) {
        if (_callbackReader != null) {
            throw new MARSHAL("corrupted callback state");
        }

        if (fa == null || (fa.length - i) < j)
            throw new BAD_PARAM();

        if (j == 0) {
                return;
        }

        if(INT_ALIGN > _currentAlign) {
            if (_noBackCompatPadding) {
                int offset = _offsetInChunk & (INT_ALIGN - 1);
                if (offset > 0) {
                    _offsetInChunk += INT_ALIGN-offset;
                }
            } else {
                int offset = (_alignOffset+_offsetInChunk) % INT_ALIGN;
                if (offset > 0) {
                    _offsetInChunk += INT_ALIGN-offset;
                }
            }
        }

        _currentAlign = INT_ALIGN;
        int n, s1, s2, off;
        n = j * INT_ALIGN;
        s1 = s2 = off = 0;
        while (n > 0) {
            if (_offsetInChunk >= _current.dataEndOffset) {
                _offsetInChunk -= _current.dataEndOffset;
                if (_current.next != null) {
                    _lengthToCurrent += _current.dataEndOffset - _current.dataStartOffset;
                    _current = _current.next;

                    // just to cache
                    _alignOffset = _lengthToCurrent - _align - _current.dataStartOffset;

                    _offsetInChunk += _current.dataStartOffset;
                } else
                    throw new MARSHAL("underflow during read from stream");
            }
            s1 = _current.dataEndOffset - _offsetInChunk;
            int i1 = s1 % INT_ALIGN;
            if (i1 > 0) {
                s1 = s1 + INT_ALIGN-i1;
            }
            if (n < s1) s1 = n;
            s2 = s1;
            int index = i;
            int o1, o2, o3, o4;
            while (s2 > 0) {
                o1 = _current.data[_offsetInChunk++] & 0xff;
                o2 = _current.data[_offsetInChunk++] & 0xff;
                o3 = _current.data[_offsetInChunk++] & 0xff;
                o4 = _current.data[_offsetInChunk++] & 0xff;
                if (!_byteOrder)
                    fa[index] = Float.intBitsToFloat((o1 << 24) | (o2 << 16) | (o3 << 8) | o4);
                else
                    fa[index] = Float.intBitsToFloat(o1 | (o2 << 8) | (o3 << 16) | (o4 << 24));
                ++index;
                s2 -= 4;
            }

            n -= s1;
            i += (s1 / INT_ALIGN);
        }
    }

    public void read_double_array(DoubleSeqHolder seqHolder, int i, int j) {
        read_double_array(seqHolder.value, i, j);
    }

    public void read_double_array(double da[], int i, int j) {
        if (_callbackReader != null)
            throw new MARSHAL("corrupted callback state");

        if (da == null || (da.length - i) < j)
            throw new BAD_PARAM();

        if (j == 0) {
                return;
        }

        if(LONG_ALIGN > _currentAlign) {
            if (_noBackCompatPadding) {
                int offset = _offsetInChunk & (LONG_ALIGN - 1);
                if (offset > 0) {
                    _offsetInChunk += LONG_ALIGN-offset;
                }
            } else {
                int offset = (_alignOffset+_offsetInChunk) % LONG_ALIGN;
                if (offset > 0) {
                    _offsetInChunk += LONG_ALIGN-offset;
                }
            }
        }

        _currentAlign = LONG_ALIGN;
        int n, s1, s2, off;
        n = j * LONG_ALIGN;
        s1 = s2 = off = 0;
        while (n > 0) {
            if (_offsetInChunk >= _current.dataEndOffset) {
                _offsetInChunk -= _current.dataEndOffset;
                if (_current.next != null) {
                    _lengthToCurrent += _current.dataEndOffset - _current.dataStartOffset;
                    _current = _current.next;

                    // just to cache
                    _alignOffset = _lengthToCurrent - _align - _current.dataStartOffset;

                    _offsetInChunk += _current.dataStartOffset;
                } else
                    throw new MARSHAL("underflow during read from stream");
            }
            s1 = _current.dataEndOffset - _offsetInChunk;

            int round = s1 % LONG_ALIGN;
            if (round > 0) {
                s1 = s1 + LONG_ALIGN-round;
            }
            if (n < s1) s1 = n;
            s2 = s1;
            int index = i;
            long l;
            long i1, i2, i3, i4, i5, i6, i7, i8;
            while (s2 > 0) {
                i1 = _current.data[_offsetInChunk++] & 0xff;
                i2 = _current.data[_offsetInChunk++] & 0xff;
                i3 = _current.data[_offsetInChunk++] & 0xff;
                i4 = _current.data[_offsetInChunk++] & 0xff;
                if (_offsetInChunk == _current.dataEndOffset) {
                    if (_current.next != null) {
                        _lengthToCurrent += _current.dataEndOffset - _current.dataStartOffset;
                        _current = _current.next;
                        // just to cache
                        _alignOffset = _lengthToCurrent - _align - _current.dataStartOffset;
                        _offsetInChunk = _current.dataStartOffset;
                    } else
                        throw new MARSHAL("underflow during read from stream");
                }
                i5 = _current.data[_offsetInChunk++] & 0xff;
                i6 = _current.data[_offsetInChunk++] & 0xff;
                i7 = _current.data[_offsetInChunk++] & 0xff;
                i8 = _current.data[_offsetInChunk++] & 0xff;

                if (!_byteOrder)
                    l = (i1 <<56) + (i2 <<48) + (i3 <<40) + (i4 <<32) + (i5 <<24) + (i6<<16) + (i7 <<8) + i8;
                else
                    l = i1 + (i2<<8)+ (i3<<16) + (i4<<24) + (i5<<32) + (i6<<40) + (i7<<48) + (i8<<56);
                da[index] = Double.longBitsToDouble(l);
                ++index;

                s2 -= 8;
            }

            n -= s1;
            i += (s1 / LONG_ALIGN);
        }
    }

    public void read_any_array(AnySeqHolder seqHolder, int i, int j) {
        if (seqHolder == null || seqHolder.value == null || (seqHolder.value.length - i) < j)
            throw new BAD_PARAM();

        int mark = -1;
        int index = i;
        // any optimization capability
        if (streamConfig().getCapabilities().isEnabled(64)) {
            mark = setupAnySeq();
            while (index < i + j) {
                seqHolder.value[index++] = read_any();
            }
            cleanupAnySeq(mark, false);
        } else {
            while (index < i + j) {
                seqHolder.value[index++] = read_any();
            }
        }
    }

    int setupAnySeq() {
        if (anyOptTypeCodes == null) {
            anyOptTypeCodes = new UnGuardedStack(TYPECODETABLESIZE);
        }
        _anyOptimize = true;
        return anyOptTypeCodes.size();
    }

    void cleanupAnySeq(int markedTC, boolean isOld) {
        int oldSize = anyOptTypeCodes.size();
        for (; oldSize > markedTC; --oldSize) {
            _typeCodes.remove((Integer)anyOptTypeCodes.pop());
        }
        _anyOptimize = isOld;
    }

    boolean getAnySeqOptimization() {
        return _anyOptimize;
    }


    /* java.io.InputStream part  ------------------------------------------------*/


    public int read() throws IOException {
        int i = -1;
        if (available() > 0) {
            try {
                i = read_octet() & 0xff;
            } catch (MARSHAL ex) {
                i = -1;
            }
        }
        return i;
    }

    public int read(byte[] ub, int i, int j) throws IOException {
        int len = -1;
        if (ub == null)
            len = (int) skip(j);
        else {
            int avail = available();
            if (avail > 0) {
                if (avail > j) avail = j;
                try {
                    read_octet_array(ub, i, avail);
                    len = avail;
                } catch (SystemException ex) {
                    throw new IOException();
                }
            }
        }
        return len;
    }

    public int read(byte ub[]) throws IOException {
        return read(ub, 0, ub.length);
    }

    public int length() {
        return _length;
    }

    public void close() throws java.io.IOException {
    }


    // utility ---------------------------------------------------------------------


    public final int offset() {
        return _lengthToCurrent + _offsetInChunk - _current.dataStartOffset;
    }


    // the offset can reside in an earlier chunk, in which case the walk restarts from the head of the list

    public final void offset(int offset) {

        if (offset < _lengthToCurrent) {
            _current = _list.head;
            _lengthToCurrent = 0;
            _offsetInChunk = _current.dataStartOffset;
        }

        while (offset >= _lengthToCurrent + _current.dataEndOffset - _current.dataStartOffset && _lengthToCurrent + _current.dataEndOffset - _current.dataStartOffset != _length) {
            if (_current.next != null) {
                _lengthToCurrent += _current.dataEndOffset - _current.dataStartOffset;
                _current = _current.next;

                // just to cache
                _alignOffset = _lengthToCurrent - _align - _current.dataStartOffset;
            } else
                throw new MARSHAL("underflow during read from stream");
        }
        _offsetInChunk = offset - _lengthToCurrent + _current.dataStartOffset;

        _currentAlign = 1;
        _alignOffset = _lengthToCurrent - _align - _current.dataStartOffset;
    }

    /**
     * Appends all of source after start position to this stream, taking over its chunks.
     */

    public final void copyAndDestroy(CDRInputStream source, int start) {
        source.offset(start);
        _length += source.length() - source.offset();
        source._current.dataStartOffset = source._offsetInChunk;
        isFragmented |= (source._offsetInChunk > 0);
        _list.tail.next = source._current;
        _list.tail = source._list.tail;
        source._current = source._list.head = source._list.tail = null;
    }

    public Object read_Abstract() {
        return read_abstract_interface();
    }

    public String[] _truncatable_ids() {
        return _truncatable_ids;
    }

    public void setCodeBase(RunTime codeBase) {
        throw new INTERNAL();
    }

    public RunTime getCodeBase() {
    	return streamConfig().getCodeBase();
    }

    private final String defaultCodebase(String repId) {
    	return streamConfig().getPeerCodeBaseURL(repId);
    }

    static Class classForName(String clsName) {
        try {
            return Class.forName(clsName);
        } catch (ClassNotFoundException _ex) {
            throw new NoClassDefFoundError(_ex.getMessage());
        }
    }

    static Class portableInputStreamClass;
    static Class rmiObjectImplClass;
    static Class orbObjectImplClass;
    static Class portableObjectImplClass;
    static Class remoteClass;
}
