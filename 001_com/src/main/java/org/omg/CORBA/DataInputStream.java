/*
 * Declares the reads that a custom value's unmarshalling code uses. There is one read per IDL
 * primitive, plus reads for any, strings, object references, abstract interfaces, values and type
 * codes, and bulk array reads that fill a holder. The stream carries no field names, so the reads
 * must follow the same order as the matching writes.
 */
package org.omg.CORBA;

/**
 * The CORBA 2.3 DataInputStream (custom value unmarshalling) in the shape the JDK had: the API
 * jar's version adds a read_fixed(short, short) that clashes with InputStream's.
 */
public interface DataInputStream extends org.omg.CORBA.portable.ValueBase {

    Any read_any();
    boolean read_boolean();
    char read_char();
    char read_wchar();
    byte read_octet();
    short read_short();
    /**
     * Under the IDL-to-Java mapping each unsigned type shares its signed Java type, so an unsigned
     * value past the signed maximum comes back negative: a ushort of 65535 reads as short -1, and
     * a ulong of 4294967295 reads as int -1.
     */
    short read_ushort();
    int read_long();
    int read_ulong();
    long read_longlong();
    long read_ulonglong();
    float read_float();
    double read_double();
    String read_string();
    String read_wstring();
    org.omg.CORBA.Object read_Object();
    java.lang.Object read_Abstract();
    java.io.Serializable read_Value();
    TypeCode read_TypeCode();
    void read_any_array(AnySeqHolder seq, int offset, int length);
    void read_boolean_array(BooleanSeqHolder seq, int offset, int length);
    void read_char_array(CharSeqHolder seq, int offset, int length);
    void read_wchar_array(WCharSeqHolder seq, int offset, int length);
    void read_octet_array(OctetSeqHolder seq, int offset, int length);
    void read_short_array(ShortSeqHolder seq, int offset, int length);
    void read_ushort_array(UShortSeqHolder seq, int offset, int length);
    void read_long_array(LongSeqHolder seq, int offset, int length);
    void read_ulong_array(ULongSeqHolder seq, int offset, int length);
    void read_ulonglong_array(ULongLongSeqHolder seq, int offset, int length);
    void read_longlong_array(LongLongSeqHolder seq, int offset, int length);
    void read_float_array(FloatSeqHolder seq, int offset, int length);
    void read_double_array(DoubleSeqHolder seq, int offset, int length);
}
