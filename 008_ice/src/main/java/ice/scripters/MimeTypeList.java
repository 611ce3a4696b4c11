/*
 * Script view of navigator.mimeTypes: length, lookup by type string through byType, and access by
 * index over types. Names that are neither length nor a known type fall to the base DynamicObject.
 */
package ice.scripters;

import ice.storm.DynEnv;
import ice.storm.DynamicObject;
import ice.util.alg.HashArray;

/**
 * "navigator.mimeTypes", by index or by type.
 */
class MimeTypeList extends DynamicObject {

    final NavigatorObj navigator;
    final MimeTypeObj[] types;
    final HashArray byType;

    MimeTypeList(NavigatorObj navigator, MimeTypeObj[] types, HashArray byType) {
        this.navigator = navigator;
        this.types = types;
        this.byType = byType;
    }

    public Object getDynamicValue(String name, DynEnv env) {
        if ("length".equals(name)) return env.wrapInt(types.length);
        Object t = byType.get(name);
        return t != null ? t : super.getDynamicValue(name, env);
    }

    public Object getSlot(int slot, DynEnv env) {
        // Out-of-range indexes give null, which the scripter's Dyn turns into undefined.
        return slot >= 0 && slot < types.length ? types[slot] : null;
    }
}
