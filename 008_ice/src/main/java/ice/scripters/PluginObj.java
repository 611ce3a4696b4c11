/*
 * Presents one pilot to scripts as a plugin. name and description both read the pilot's name, and
 * filename reads its class name. Indexes give one MimeTypeObj for each type the pilot lists, with
 * length as their count.
 */
package ice.scripters;

import ice.storm.DynEnv;
import ice.storm.DynamicObject;
import ice.storm.PilotInfo;

/**
 * A "navigator.plugins" entry: one pilot and its types.
 */
class PluginObj extends DynamicObject {

    final PilotInfo info;
    final MimeTypeObj[] types;

    PluginObj(PilotInfo info) {
        this.info = info;
        String[] t = info.getMimeTypes();
        types = new MimeTypeObj[t.length];
        // Each type is built with this as its plugin, so enabledPlugin on any entry leads back
        // here; the array keeps the order of getMimeTypes.
        for (int i = 0; i < t.length; i++) {
            types[i] = new MimeTypeObj(t[i], this);
        }
    }

    public Object getDynamicValue(String name, DynEnv env) {
        if ("name".equals(name) || "description".equals(name)) return env.wrapStr(info.getName());
        if ("filename".equals(name)) return env.wrapStr(info.getClassName());
        if ("length".equals(name)) return env.wrapInt(types.length);
        return super.getDynamicValue(name, env);
    }

    public Object getSlot(int slot, DynEnv env) {
        return slot >= 0 && slot < types.length ? types[slot] : null;
    }
}
