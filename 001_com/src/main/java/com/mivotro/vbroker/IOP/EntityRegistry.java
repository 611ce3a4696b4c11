package com.mivotro.vbroker.IOP;

/**
 * The component factories by tag.
 */
public interface EntityRegistry {

    /**
     * Registering a tag again replaces the earlier factory.
     */
    void registerComponentFactory(int tag, ComponentValueFactory factory);

    ComponentValueFactory getComponentFactory(int tag);
}
