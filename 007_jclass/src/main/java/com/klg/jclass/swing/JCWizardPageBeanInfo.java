/*
 * Supplies JavaBeans introspection data for JCWizardPage by passing a locale resource name and
 * icon paths up to ComponentBeanInfo, with no bean or property descriptors of its own.
 */
package com.klg.jclass.swing;

import com.klg.jclass.beans.ComponentBeanInfo;
import com.klg.jclass.beans.JCPropertyDescriptor;

/**
 * The BeanInfo for JCWizardPage.
 *
 * @see     JCWizardPage
*/

public class JCWizardPageBeanInfo extends ComponentBeanInfo {
    protected static final JCPropertyDescriptor properties[] = {
    };

    protected static final String icons[] = {
        "icons/JCWizardPageIcon16.gif",
        "icons/JCWizardPageIcon16.gif",
        "icons/JCWizardPageIcon32.gif",
        "icons/JCWizardPageIcon32.gif"
    };

    public JCWizardPageBeanInfo() {
      super(null, null, "resources.LocaleInfo", icons);
    }
}
