/*
 * One MIME type as a script object: type gives its string, description and suffixes always read
 * empty, and enabledPlugin leads back to the PluginObj that built it.
 */
package ice.scripters;

import ice.storm.DynEnv;
import ice.storm.DynamicObject;

/**
 * A "navigator.mimeTypes" entry.
 */
class MimeTypeObj extends DynamicObject {

    final String type;
    final PluginObj plugin;

    MimeTypeObj(String type, PluginObj plugin) {
        this.type = type;
        this.plugin = plugin;
    }

    public Object getDynamicValue(String name, DynEnv env) {
        if ("type".equals(name)) return env.wrapStr(type);
        if ("description".equals(name) || "suffixes".equals(name)) return env.wrapStr("");
        if ("enabledPlugin".equals(name)) return plugin;
        return super.getDynamicValue(name, env);
    }
}
