package com.mivotro.vbroker.orb;

import java.lang.reflect.Method;
import com.mivotro.vbroker.util.RepIdFunctions;

/**
 * The helper class of an IDL type and its cached read/write methods.
 */
final class ClassMethods {

    final Class _helperClass;
    /**
     * Both stay null until looked up; only the helper class is fixed at construction.
     */
    Method _readMethod;
    Method _writeMethod;

    ClassMethods(ORB orb, Class cls) throws ClassNotFoundException {
        // If resolving the helper throws ClassNotFoundException, construction fails and no
        // half-built object is left.
        _helperClass = RepIdFunctions.getHelperClass(cls);
    }
}
