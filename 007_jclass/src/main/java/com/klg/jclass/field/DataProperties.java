/*
 * Bundles a field's validator, value model and invalid-state display settings, so they can be
 * passed and serialized together. The constructor stores them as given, null included.
 */
package com.klg.jclass.field;

import com.klg.jclass.field.validate.JCValidator;
import com.klg.jclass.util.value.JCValueModel;

import java.io.Serializable;

/**
 * The data objects of a field: its validator, value model and invalid-state settings.
 */
public class DataProperties implements Serializable {
    protected JCValidator validator;
    protected JCValueModel valueModel;
    protected JCInvalidInfo invalidInfo;

    public DataProperties(JCValidator validator, JCValueModel valueModel, JCInvalidInfo invalidInfo) {
        this.validator = validator;
        this.valueModel = valueModel;
        this.invalidInfo = invalidInfo;
    }

    public JCValidator getValidator() { return validator; }

    public JCValueModel getValueModel() { return valueModel; }

    public JCInvalidInfo getInvalidInfo() { return invalidInfo; }
}
