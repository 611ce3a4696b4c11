package com.klg.jclass.field.validate;

/**
 * The text of a field cannot be turned into a value. Unchecked, since some validators' parse
 * methods throw it without declaring it.
 */
public class FieldParseException extends RuntimeException {
    public FieldParseException() {
        super();
    }

    /**
     * The message names what failed, such as "empty" or the rejected text.
     */
    public FieldParseException(String message) {
        super(message);
    }
}
