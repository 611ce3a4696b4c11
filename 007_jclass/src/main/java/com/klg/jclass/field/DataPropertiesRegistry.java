/*
 * Maps each supported data class to the validator and value model a field uses for it. Lookups
 * match the exact class. createValidator builds a new validator by reflection from the static
 * table. createValueModel picks a dedicated model for the date, time and IP address classes and a
 * generic one otherwise.
 */
package com.klg.jclass.field;

import com.klg.jclass.field.validate.*;
import com.klg.jclass.util.JCIPAddress;
import com.klg.jclass.util.value.*;

import java.util.HashMap;
import java.util.Map;

/**
 * The validator and value model a field uses for each data class it supports.
 */
public class DataPropertiesRegistry {
    protected static final Map validators = new HashMap();

    static {
        validators.put(Byte.class, JCByteValidator.class);
        validators.put(Short.class, JCShortValidator.class);
        validators.put(Integer.class, JCIntegerValidator.class);
        validators.put(Long.class, JCLongValidator.class);
        validators.put(Float.class, JCFloatValidator.class);
        validators.put(Double.class, JCDoubleValidator.class);
        validators.put(java.math.BigDecimal.class, JCBigDecimalValidator.class);
        validators.put(String.class, JCStringValidator.class);
        validators.put(JCIPAddress.class, JCIPAddressValidator.class);
        validators.put(java.util.Date.class, JCDateValidator.class);
        // Calendar and Timestamp share the date validator; only java.sql.Time maps to the time
        // validator.
        validators.put(java.util.Calendar.class, JCDateValidator.class);
        validators.put(java.sql.Date.class, JCDateValidator.class);
        validators.put(java.sql.Time.class, JCTimeValidator.class);
        validators.put(java.sql.Timestamp.class, JCDateValidator.class);
    }

    public static boolean isRegistered(Class c) {
        return validators.containsKey(c);
    }

    public static JCValidator createValidator(Class c) {
        try {
            // Builds a new instance on every call through the no-argument constructor. Reflective
            // failures for a registered class, such as a missing constructor or one that throws,
            // become an IllegalArgumentException naming the class.
            return (JCValidator)((Class)validators.get(c)).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(String.valueOf(c));
        }
    }

    public static JCValueModel createValueModel(final Class c) {
        if (c == java.util.Date.class) return new DateValueModel();
        if (c == java.sql.Date.class) return new SqlDateValueModel();
        if (c == java.sql.Time.class) return new SqlTimeValueModel();
        if (c == java.sql.Timestamp.class) return new SqlTimestampValueModel();
        if (c == JCIPAddress.class) return new IPAddressValueModel();
        // Any other class, Calendar included, gets an anonymous model whose value class is c
        // itself.
        return new AbstractValueModel() {
            public Class getValueClass() { return c; }
        };
    }
}
