package com.mivotro.vbroker.PortableInterceptor;

/**
 * IORInfo with the attributes of the object reference template (components_established may read
 * the POA's template and set the factory its references come from).
 */
public interface IORInfoExt extends org.omg.PortableInterceptor.IORInfo {

    /**
     * The template of the POA whose references are being made.
     */
    org.omg.PortableInterceptor.ObjectReferenceTemplate adapter_template();

    org.omg.PortableInterceptor.ObjectReferenceFactory current_factory();

    /**
     * Replaces the factory the POA's references are made from; components_established may set it.
     */
    void current_factory(org.omg.PortableInterceptor.ObjectReferenceFactory factory);
}
