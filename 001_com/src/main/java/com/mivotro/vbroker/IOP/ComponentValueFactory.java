package com.mivotro.vbroker.IOP;

/**
 * Decodes tagged components of one tag.
 */
public interface ComponentValueFactory {

    /**
     * This may return null, in which case EntityRegistryImpl.decode keeps the component raw.
     */
    ComponentValue create(TaggedComponent component);
}
