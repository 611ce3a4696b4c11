/*
 * Script view of navigator.plugins: length, lookup by pilot name, and access by index, where
 * out-of-range indexes give null.
 */
package ice.scripters;

import ice.storm.DynEnv;
import ice.storm.DynamicObject;

/**
 * "navigator.plugins".
 */
class PluginList extends DynamicObject {

    final NavigatorObj navigator;
    final PluginObj[] plugins;

    PluginList(NavigatorObj navigator, PluginObj[] plugins) {
        this.navigator = navigator;
        this.plugins = plugins;
    }

    public Object getDynamicValue(String name, DynEnv env) {
        if ("length".equals(name)) return env.wrapInt(plugins.length);
        // A linear scan by name: with duplicate names the first plugin wins, and a plugin named
        // length is never reached by name.
        for (int i = 0; i < plugins.length; i++) {
            if (plugins[i].info.getName().equals(name)) return plugins[i];
        }
        return super.getDynamicValue(name, env);
    }

    public Object getSlot(int slot, DynEnv env) {
        return slot >= 0 && slot < plugins.length ? plugins[slot] : null;
    }
}
