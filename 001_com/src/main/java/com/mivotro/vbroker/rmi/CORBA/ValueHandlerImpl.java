/*
 * Marshals Java serializable values to and from CORBA CDR streams for RMI-IIOP, and skips values
 * the receiver cannot use. writeValue takes a cached TypeDescriptor for the object's class,
 * borrows a FieldWriter from a static pool, and writes base-class state before the class's own
 * state, through writeExternal, writeObject or plain field writes. readValue resolves the class
 * from the given Class or the repository id and checks its structural hash against the id. On a
 * mismatch it fetches a FullValueDescription from the sender's CodeBase, and readThisValue then
 * walks the base chain so that state is read in the order it was written. When the alternative
 * mapping is on, throwables skip all of this and travel as length-prefixed Java-serialized bytes,
 * read back through a class filter. The reader and writer pools, _indent and throwableClass are
 * static, so every instance shares them.
 */
package com.mivotro.vbroker.rmi.CORBA;

import com.mivotro.vbroker.orb.CDRInputStream;
import com.mivotro.vbroker.orb.CDROutputStream;
import com.mivotro.vbroker.orb.ImmutableStreamConfigImpl;
import com.mivotro.vbroker.util.RepIdFunctions;
import com.mivotro.vbroker.util.TypeDescriptor;
import com.mivotro.vbroker.util.UnGuardedByteArrayOutputStream;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.NotActiveException;
import java.io.NotSerializableException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.Serializable;
import java.io.StreamCorruptedException;

import javax.rmi.CORBA.Util;
import javax.rmi.CORBA.ValueHandlerCodeBaseDelegate;

import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.NO_IMPLEMENT;
import org.omg.CORBA.ValueDefPackage.FullValueDescription;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.SendingContext.CodeBase;
import org.omg.SendingContext.CodeBaseHelper;
import org.omg.SendingContext.CodeBaseOperations;
import org.omg.SendingContext.RunTime;

public final class ValueHandlerImpl implements ValueHandler, ValueHandlerCodeBaseDelegate {

    /**
     * Readers are borrowed per value and per base class, and every borrow in the entry methods is
     * handed back in a finally block so one failed read does not keep a reader.
     */
    private static FieldReaderPool readerPool = new FieldReaderPool(15);

    private static FieldWriterPool writerPool = new FieldWriterPool(15);

    /**
     * Created on the first call to getRunTimeCodeBaseDelegate and kept for this instance
     * afterwards.
     */
    private CodeBaseOperations codeBaseDlgt = null;

    /**
     * Raised on entry to writeValue, readValue and skipValueUseFVD and lowered in their finally
     * blocks, so trace output is indented by how deeply values are nested.
     */
    private static int _indent = 0;

    /**
     * A message prints only when UtilImpl._warnLevel is at least level; with a warn level of 2,
     * level 1 and 2 messages print and level 5 messages do not.
     */
    private static final void trace( String s,
                                     int level ) {
        if (UtilImpl._warnLevel >= level) {
            for (int i = 0; i < _indent; i++) {
                System.out.print(' ');
            }
            System.out.println(s);
        }
    }

    private static final void traceException( Throwable ex,
                                              int level ) {
        if (UtilImpl._warnLevel >= level) {
            ex.printStackTrace();
        }
    }

    ValueHandlerImpl() {
    }

    /**
     * Serializes one object graph with standard Java serialization into an in-memory buffer;
     * writeValue sends the result as the whole body of a throwable under the alternative mapping.
     */
    private static byte[] toBytes( Object object ) throws Exception {
        UnGuardedByteArrayOutputStream baos = new UnGuardedByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(baos);
        out.writeObject(object);
        byte[] b = baos.toByteArray();
        out.close();
        return b;
    }

    /**
     * Throwables may take the byte-array path only when the global flag and the stream's own
     * alternative-mapping flag are both set; every other value goes through the TypeDescriptor
     * path below.
     */
    public void writeValue( OutputStream _s,
                            Serializable object ) {
        // With the alternative mapping, throwables are sent as Java-serialized bytes
        if (UtilImpl._alternativeMarshall && ((CDROutputStream) _s).isAlternativeMappingOn()) {
            try {
                // Resolved once and then cached in the static field for all later calls.
                if (throwableClass == null)
                    throwableClass = classForName("java.lang.Throwable");
                if (throwableClass.isInstance(object)) {
                    byte[] b = toBytes(object);
                    // The length goes first so readValue can check it against the remaining octets
                    // before allocating; a 300-byte serialization is written as the long 300
                    // followed by 300 octets.
                    _s.write_long(b.length);
                    _s.write_octet_array(b, 0, b.length);
                    return;
                }
            } catch (Exception e) {
                if (UtilImpl._debug)
                    e.printStackTrace();
                throw new MARSHAL(e.getMessage());
            }
        }

        FieldWriter writer = null;
        try {
            _indent++;
            TypeDescriptor desc = null;
            desc = TypeDescriptor.get(object.getClass(), true);
            if (UtilImpl._warnLevel > 3) {
                if (desc != null) {
                    desc.debugPrint();
                } else {
                    trace("Description for " + object.getClass().getName() + " is null", 1);
                }
            }

            writer = writerPool.getFieldWriter();
            writer.init(desc, object, (org.omg.CORBA_2_3.portable.OutputStream) _s);

            // For arrays and strings nothing beyond writer.init is done here, so any writing for
            // those types has to happen inside init.
            if (desc._array || desc._string) {
                return;
            }

            // Only a class that is both custom and externalizable goes to writeExternal; custom
            // classes with writeObject are handled per level in writeThisValue.
            if ((desc._custom) && (desc._external)) {
                writer.callWriteExternal();
            } else {
                writeThisValue(writer);
            }
        } catch (IOException ex) {
            traceException(ex, 1);
            throw new MARSHAL(ex.getMessage());
        } catch (MARSHAL ex1) {
            traceException(ex1, 1);
            throw ex1;
        } catch (Exception ex) {
            traceException(ex, 1);
            ex.printStackTrace();
            throw new MARSHAL(ex.getMessage());
        } finally {
            // The writer returns to the pool and _indent drops whether or not the write succeeded.
            if (writer != null) {
                writerPool.returnFieldWriter(writer);
            }
            _indent--;
        }
    }

    /**
     * Recurses up the base chain before writing this level, so superclass state precedes subclass
     * state on the wire; readThisValue depends on that order. A class that is not serializable at
     * any level fails with MARSHAL.
     */
    private final void writeThisValue( FieldWriter writer ) throws IOException {

        try {
            if (!writer._desc._serial) {
                throw new MARSHAL("Not Serializable");
            }

            if (writer._desc._basevalue != null) {
                FieldWriter xwriter = writerPool.getFieldWriter();
                xwriter.init(writer._desc._basevalue, writer._instance, writer._stream);
                writeThisValue(xwriter);
                writerPool.returnFieldWriter(xwriter);
            }

            if (writer._desc._custom) {
                writer.callWriteObject();
            } else {
                writer.writeFields();
            }
        } catch (NotActiveException ex) {
            traceException(ex, 1);
            throw new MARSHAL(ex.getMessage());
        }
    }

    /**
     * Resolves each class named in the byte stream through Util.loadClass with the sender's
     * codebase and the stream's class loader, not the default lookup of ObjectInputStream.
     */
    private static class LocalObjectInputStream extends ObjectInputStream {

        String codebase;

        ClassLoader loader;

        public LocalObjectInputStream( java.io.InputStream in, String codebase, ClassLoader loader ) throws IOException, StreamCorruptedException {
            super(in);
            this.codebase = codebase;
            this.loader = loader;
        }

        protected Class resolveClass( ObjectStreamClass v ) throws IOException, ClassNotFoundException {
            return Util.loadClass(v.getName(), codebase, loader);
        }
    }

    /**
     * The classes the alternative mapping reads back: the throwables writeValue sends, their java.*
     * members and the CompletionStatus of CORBA system exceptions; any other class is refused.
     */
    private static final ObjectInputFilter exceptionFilter = new ObjectInputFilter() {
        // Array classes are checked by their innermost component, so String[][] is judged as
        // String and allowed by the java. prefix; a check with no class yields UNDECIDED and
        // leaves the choice to other limits.
        public Status checkInput( FilterInfo info ) {
            Class c = info.serialClass();
            while (c != null && c.isArray())
                c = c.getComponentType();
            if (c == null)
                return Status.UNDECIDED;
            if (c.isPrimitive() || Throwable.class.isAssignableFrom(c) || c.getName().startsWith("java.") || c == CompletionStatus.class)
                return Status.ALLOWED;
            return Status.REJECTED;
        }
    };

    /**
     * The filter must be set before readObject, since ObjectInputStream refuses a new filter once
     * reading has begun; every class in the graph is then checked by exceptionFilter.
     */
    static private Object toObject( byte[] b, String codebase, ClassLoader loader ) throws Exception {
        if (UtilImpl._debug) {
            System.out.println("ValueHandlerImpl.toObject: codebase = " + codebase);
        }
        Object object = null;

        ByteArrayInputStream bais = new ByteArrayInputStream(b);
        ObjectInputStream in = new LocalObjectInputStream(bais, codebase, loader);
        in.setObjectInputFilter(exceptionFilter);
        object = in.readObject();
        in.close();

        return object;
    }

    /**
     * Reads a value the receiver will not keep, using the sender's description of its layout, so
     * the stream ends up positioned after it.
     */
    public void skipValueUseFVD( InputStream _s, int offset, Class clz, String repId, RunTime sender ) {
        if (UtilImpl._debug) {
            System.out.println("ValueHandlerImpl.skipValueUseFVD: repId = " + repId);
        }

        FieldReader reader = null;
        try {
            _indent++;
            CodeBase code_base = CodeBaseHelper.narrow(sender);

            org.omg.CORBA_2_3.portable.InputStream s = (org.omg.CORBA_2_3.portable.InputStream) _s;

            // A one-dimensional object array id loses its "[L" prefix and the ';' that ends the
            // element name: "RMI:[Lcom.x.Foo;:1234" gives arrayRepid "RMI:com.x.Foo;:1234" and
            // then arrayClassName "RMI:com.x.Foo:1234", whose description is fetched once for
            // every element.
            if (repId.startsWith("RMI:[L")) {
                String arrayRepid = "RMI:" + repId.substring(6);
                String arrayClassName = arrayRepid.substring(0, arrayRepid.indexOf(';')) + arrayRepid.substring(arrayRepid.indexOf(';') + 1);
                FullValueDescription fvd = ((CodeBaseOperations) code_base).meta(arrayClassName);
                int array_len = s.read_ulong();
                for (int i = 0; i < array_len; i++) {
                    reader = readerPool.getFieldReader();
                    reader.init(null, offset, s, code_base, true, fvd);
                    s.read_value(); // skip the element
                    // Taking the offset from the stream after each element lets the next element's
                    // reader start where the last one ended.
                    offset = ((CDRInputStream) s).offset();
                    readerPool.returnFieldReader(reader);
                    reader = null;
                }
                return;
            } else if (repId.startsWith("RMI:[[")) {
                String arrayRepid = "RMI:" + repId.substring(5);
                int array_len = s.read_ulong();
                for (int i = 0; i < array_len; i++) {
                    s.read_value(); // skip the element
                }
                return;
            }

            FullValueDescription fvd = ((CodeBaseOperations) code_base).meta(repId);

            reader = readerPool.getFieldReader();

            reader.init(null, offset, s, code_base, true, fvd);

            skipThisValueUseFVD(reader, code_base, fvd);
        } catch (MARSHAL ex1) {
            traceException(ex1, 1);
            throw ex1;
        } catch (Exception ex) {
            traceException(ex, 1);
            throw new MARSHAL(ex.getMessage());
        } finally {
            // Only the single-value path holds a reader at this point; the array loops have
            // already returned theirs.
            if (reader != null) {
                reader.cleanIndirectionTable(offset);
                readerPool.returnFieldReader(reader);
            }
            _indent--;
        }
    }

    /**
     * Reads one value of class clz, or of the class named by repId when clz is null, from offset
     * in the stream; the result always goes through readResolve before it is returned.
     */
    public Serializable readValue( InputStream _s, int offset, Class clz, String repId, RunTime sender ) {
        if (UtilImpl._debug) {
            if (null != clz) {
                System.out.println("ValueHandlerImpl.readValue: clz = " + clz.getName());
            } else {
                System.out.println("ValueHandlerImpl.readValue: clz = null, repId = " + repId);
            }
        }

        // With the alternative mapping, throwables arrive as Java-serialized bytes
        if (UtilImpl._alternativeMarshall && ((CDRInputStream) _s).isAlternativeMappingOn()) {
            try {
                if (throwableClass == null)
                    throwableClass = classForName("java.lang.Throwable");
                Class c = clz;
                // With no class given, it is loaded from the repository id so the throwable test
                // can still be made; a non-throwable class falls through to the ordinary path
                // below.
                if (c == null)
                    c = Util.loadClass(RepIdFunctions.fromRepId(repId), null, ((com.mivotro.vbroker.CORBA.portable.InputStream) _s).getClassLoader());
                if (throwableClass.isAssignableFrom(c)) {
                    String cls = null;
                    CodeBaseOperations op = CodeBaseHelper.narrow(sender);
                    // With no sender, or a null narrowed CodeBase, the codebase stays null and
                    // LocalObjectInputStream resolves classes by loader alone.
                    if (op != null)
                        cls = op.implementation(repId);
                    int l = _s.read_long();
                    // A negative length, or one larger than the remaining octets, fails before any
                    // array is allocated; a length of 1000 with 200 octets left is refused.
                    if (l < 0 || l > ((CDRInputStream) _s).available())
                        throw new MARSHAL("Invalid length " + l + " for remaining " + ((CDRInputStream) _s).available() + " octets");
                    byte[] b = new byte[l];
                    _s.read_octet_array(b, 0, l);
                    Object object = toObject(b, cls, ((com.mivotro.vbroker.CORBA.portable.InputStream) _s).getClassLoader());
                    return (Serializable) object;
                }
            } catch (Exception e) {
                if (UtilImpl._debug)
                    e.printStackTrace();
                throw new MARSHAL(e.getMessage());
            }
        }

        FieldReader reader = null;
        try {
            _indent++;
            // Stays true, meaning the local class layout can be used, unless RTSC is enabled, the
            // class is serializable, and the structural hash in repId differs from the local
            // class's hash.
            boolean objectLoaded = true;
            TypeDescriptor desc = null;
            TypeDescriptor actualDesc = null;

            if (clz != null) {
                desc = TypeDescriptor.get(clz, true);
                if (desc._serial && ImmutableStreamConfigImpl.isRTSCEnabled()) {
                    objectLoaded = RepIdFunctions.verifyStructHash(repId, desc._hashHexStr);
                }
            }
            // A layout mismatch cannot be read without the sender's description, so a null sender
            // fails here with the MISSING_RUN_TIME_CODE_BASE minor code.
            if (!objectLoaded && sender == null) {
                throw new MARSHAL("ValueHandler.readValue: null CodeBase" + "for " + repId, MinorCodes.MISSING_RUN_TIME_CODE_BASE, CompletionStatus.COMPLETED_NO);
            }

            CodeBase code_base = null;
            FullValueDescription fvd = null;
            if (null != sender && ImmutableStreamConfigImpl.isRTSCEnabled()) {
                code_base = CodeBaseHelper.narrow(sender);
                // The remote description is fetched only on a mismatch; when the layouts match,
                // code_base is still kept for the base-class reads in readThisValue.
                if (!objectLoaded) {
                    fvd = ((CodeBaseOperations) code_base).meta(repId);
                }
            }

            // When the class comes from the repository id, no hash check is made and objectLoaded
            // stays true, so the local layout is used.
            if (clz == null) {
                try {
                    clz = Util.loadClass(RepIdFunctions.fromRepId(repId), null, ((com.mivotro.vbroker.CORBA.portable.InputStream) _s).getClassLoader());
                    actualDesc = TypeDescriptor.get(clz, true);
                } catch (Exception ex) {
                    if (UtilImpl._debug)
                        ex.printStackTrace();
                    throw new MARSHAL("Could not locate class for repository Id [" + repId + "]");
                }
                desc = actualDesc;
            }

            if (UtilImpl._warnLevel > 3) {
                if (desc != null)
                    desc.debugPrint();
                else
                    trace("Description for " + clz + " is null", 1);
            }

            org.omg.CORBA_2_3.portable.InputStream s = (org.omg.CORBA_2_3.portable.InputStream) _s;

            reader = readerPool.getFieldReader();

            // The fifth argument is true exactly when the value must be read by the sender's
            // description; every init call in this class passes the flag that way.
            reader.init(desc, offset, s, code_base, !objectLoaded, fvd);

            // Externalizable classes read their own state; arrays and strings get nothing past
            // init, and every other class is read level by level.
            if (desc._external) {
                reader.callReadExternal();
            } else if (!desc._array && !desc._string) {
                readThisValue(reader, code_base, fvd);
            }

            if (UtilImpl._warnLevel > 0) {
                if (reader._instance == null)
                    trace("readValue returning " + reader._instance, 2);
                else
                    trace("readValue returning instance of " + reader._instance.getClass(), 2);
            }

            return readResolve(reader._instance);
        } catch (MARSHAL ex1) {
            traceException(ex1, 1);
            throw ex1;
        } catch (Exception ex) {
            traceException(ex, 1);
            throw new MARSHAL(ex.getMessage());
        } finally {
            if (reader != null) {
                reader.cleanIndirectionTable(offset);
                readerPool.returnFieldReader(reader);
            }
            _indent--;
        }
    }

    /**
     * Reads base-class state first when the sender's description names a base, then this level's
     * fields by the description alone, since the value's own class is not used locally.
     */
    private final void skipThisValueUseFVD( FieldReader reader, CodeBase sender, FullValueDescription fvd ) throws StreamCorruptedException, IOException, ClassNotFoundException {
        trace("skipThisValueUseFVD " + fvd.id, 1);

        if (!fvd.base_value.equals("")) {
            FullValueDescription base_fvd = null;
            boolean objectLoaded = true;
            TypeDescriptor desc = null;

            Class clazz = RepIdFunctions.classFromRepId(fvd.base_value);
            if (null != clazz) {
                desc = TypeDescriptor.get(clazz, true);
            }

            // A local base class with a matching hash is read by the local layout and no
            // description; otherwise, including when no local class is found, the base is read by
            // the sender's description.
            if (desc != null && RepIdFunctions.verifyStructHash(fvd.base_value, desc._hashHexStr)) {
                objectLoaded = false;
            } else {
                base_fvd = ((CodeBaseOperations) sender).meta(fvd.base_value);
            }

            FieldReader nextReader = readerPool.getFieldReader();

            nextReader.init(desc, reader._instance, reader._stream, sender, objectLoaded, base_fvd);

            readThisValue(nextReader, sender, base_fvd);
            readerPool.returnFieldReader(nextReader);
        }

        trace("skipThisValueUseFVD: default read", 1);
        reader.privateReadFields();
    }

    /**
     * Reads the base chain from the top down before this level, matching writeThisValue. A class
     * that is not serializable fails with NotSerializableException, which readValue turns into
     * MARSHAL.
     */
    private final void readThisValue( FieldReader reader, CodeBase sender, FullValueDescription fvd ) throws StreamCorruptedException, IOException, ClassNotFoundException {
        if (!reader._desc._serial) {
            throw new NotSerializableException(reader._desc._fullName + " is not serializable");
        }

        // Without a remote description the local base chain is followed as it is. With one, the
        // sender's base_value decides; an empty base_value means no base is read even if the local
        // class has one.
        if (fvd == null && reader._desc._basevalue != null) {
            FieldReader xreader = readerPool.getFieldReader();
            xreader.init(reader._desc._basevalue, reader._instance, reader._stream, sender, false, null);
            readThisValue(xreader, sender, null);
            readerPool.returnFieldReader(xreader);
        } else if (fvd != null && !fvd.base_value.equals("")) {
            boolean objectLoaded = false;
            FullValueDescription base_fvd = null;

            // The sender's base description is fetched when there is no local base or its hash
            // differs from the sender's id; a matching local base is read with no description.
            if (reader._desc._basevalue == null) {
                objectLoaded = true;
                base_fvd = ((CodeBaseOperations) sender).meta(fvd.base_value);
            } else if (!RepIdFunctions.verifyStructHash(fvd.base_value, reader._desc._basevalue._hashHexStr)) {
                objectLoaded = true;
                base_fvd = ((CodeBaseOperations) sender).meta(fvd.base_value);
            }

            FieldReader nextReader = readerPool.getFieldReader();
            TypeDescriptor desc = null;
            // The local base descriptor is preferred; otherwise the class is looked up from the
            // sender's base id, and desc stays null if none is found.
            if (reader._desc._basevalue != null) {
                desc = reader._desc._basevalue;
            } else {
                Class clazz = RepIdFunctions.classFromRepId(fvd.base_value);
                if (null != clazz) {
                    desc = TypeDescriptor.get(clazz, true);
                }
            }

            nextReader.init(desc, reader._instance, reader._stream, sender, objectLoaded, base_fvd);

            readThisValue(nextReader, sender, base_fvd);
            readerPool.returnFieldReader(nextReader);
        }

        // A class-defined readObject wins; otherwise the descriptor chooses between
        // defaultReadObject and a direct field read.
        if (reader._desc._readObject != null) {
            reader.callReadObject();
        } else if (reader._desc._defaultReader) {
            reader.defaultReadObject();
        } else {
            reader.privateReadFields();
        }
    } // end readThisValue

    /**
     * Both queries read the TypeDescriptor that TypeDescriptor.get returns for the class.
     */
    public String getRMIRepositoryID( Class a_class ) {
        return TypeDescriptor.get(a_class, true)._repId;
    }

    public boolean isCustomMarshaled( Class a_class ) {
        return TypeDescriptor.get(a_class, true)._custom;
    }

    /**
     * Callers get the code base through getRunTimeCodeBaseDelegate; this method always throws.
     */
    public RunTime getRunTimeCodeBase() {
        throw new NO_IMPLEMENT();
    }

    public CodeBaseOperations getRunTimeCodeBaseDelegate() {
        if (codeBaseDlgt == null) {
            codeBaseDlgt = new CodeBaseImpl();
        }

        return codeBaseDlgt;
    }

    /**
     * A replacement that is not Serializable fails the cast and becomes MARSHAL with the message
     * followed by "is not serializable", as do I/O failures from the replacement call.
     */
    public Serializable writeReplace( Serializable value ) {
        try {
            Serializable object = (Serializable) FieldWriter.replaceObject(value);
            if (UtilImpl._warnLevel > 3)
                if (object == null)
                    trace("writeReplace returning " + object, 5);
                else
                    trace("writeReplace returning instance of " + object.getClass(), 5);

            return object;
        } catch (ClassCastException e) {
            throw new org.omg.CORBA.MARSHAL(e.getMessage() + " is not serializable");
        } catch (IOException e) {
            throw new org.omg.CORBA.MARSHAL(e.getMessage());
        }
    }

    /**
     * Called by readValue on every value it returns, so a resolved replacement, not the raw
     * instance, reaches the caller.
     */
    public Serializable readResolve( Serializable value ) {
        try {
            Serializable object = (Serializable) FieldReader.resolveObject(value);
            if (UtilImpl._warnLevel > 3)
                if (object == null)
                    trace("readResolve returning " + object, 5);
                else
                    trace("readResolve returning instance of " + object.getClass(), 5);

            return object;
        } catch (ClassCastException e) {
            throw new org.omg.CORBA.MARSHAL(e.getMessage() + " is not serializable");
        } catch (IOException e) {
            throw new org.omg.CORBA.MARSHAL(e.getMessage());
        }
    }

    /**
     * Filled by classForName the first time a value goes through the alternative-mapping path.
     */
    static private Class throwableClass;

    /**
     * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError, so callers
     * need no throws clause.
     */
    static Class classForName( String name ) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
