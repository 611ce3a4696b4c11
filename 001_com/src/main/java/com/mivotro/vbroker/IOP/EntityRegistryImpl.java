/*
 * Keeps component factories by tag under the registry's lock, and decodes a tagged component with
 * the factory registered in the ORB's registry. decode falls back to a Raw wrapper that keeps the
 * tag and bytes when the ORB is not the vendor ORB, no factory is registered for the tag, or the
 * factory returns null.
 */
package com.mivotro.vbroker.IOP;

import java.util.HashMap;

public class EntityRegistryImpl implements EntityRegistry {

    private final HashMap _factories = new HashMap();

    public synchronized void registerComponentFactory(int tag, ComponentValueFactory factory) {
        // A second registration for the same tag replaces the first.
        _factories.put(Integer.valueOf(tag), factory);
    }

    public synchronized ComponentValueFactory getComponentFactory(int tag) {
        return (ComponentValueFactory) _factories.get(Integer.valueOf(tag));
    }

    /** The component decoded by the factory of the ORB's registry, or kept raw. */
    public static ComponentValue decode(org.omg.CORBA.ORB orb, TaggedComponent tc) {
        ComponentValueFactory f = null;
        if (orb instanceof com.mivotro.vbroker.orb.ORB) {
            f = ((com.mivotro.vbroker.orb.ORB) orb).getEntityRegistry().getComponentFactory(tc.tag);
        }
        ComponentValue value = f == null ? null : f.create(tc);
        return value != null ? value : new Raw(tc);
    }

    /** A component of a tag nobody decodes. */
    static final class Raw implements ComponentValue {
        private final TaggedComponent _tc;

        Raw(TaggedComponent tc) {
            _tc = tc;
        }

        public int tag() {
            return _tc.tag;
        }

        public ComponentValue copy() {
            // Clones the byte array, so the copy does not share bytes with the original.
            return new Raw(new TaggedComponent(_tc.tag, _tc.component_data.clone()));
        }

        public TaggedComponent toTaggedComponent() {
            return _tc;
        }

        public boolean matchesTemplate(ComponentValue template) {
            return template.tag() == _tc.tag;
        }

        public String prettyPrint() {
            return "Component {tag=" + _tc.tag + ", " + _tc.component_data.length + " bytes}";
        }
    }
}
