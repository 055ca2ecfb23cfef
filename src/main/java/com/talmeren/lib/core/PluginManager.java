/*
 * Reads the plugin list from resources, creates each plugin through its public no-argument
 * constructor, and keeps them by id in list order for lookup by id or by type. All creation
 * happens inside the constructor, so every plugin exists once the activity's onCreate has built
 * this manager.
 */
package com.talmeren.lib.core;

import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Creates every plugin named in R.array.plugins ("id=class name"), in order, and calls setId then
 * initialize on each.
 */
public class PluginManager {
    private final Map<String, IPlugin> pluginsById = new LinkedHashMap<>();

    PluginManager(Context context) {
        for (String entry : context.getResources().getStringArray(R.array.plugins)) {
            String[] idAndClass = entry.split("=");
            IPlugin plugin;
            try {
                plugin = (IPlugin) Class.forName(idAndClass[1]).getConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Plugin " + entry + " can't be created", e);
            }
            // A repeated id replaces the earlier plugin in the map, though both have been created
            // and initialised.
            pluginsById.put(idAndClass[0], plugin);
            plugin.setId(idAndClass[0]);
            plugin.initialize();
        }
    }

    public IPlugin getPlugin(String id) {
        return pluginsById.get(id);
    }

    public List<IPlugin> findPluginByClass(Class<?> pluginClass) {
        List<IPlugin> found = new ArrayList<>();
        for (IPlugin plugin : pluginsById.values()) {
            if (pluginClass.isInstance(plugin)) {
                found.add(plugin);
            }
        }
        return found;
    }
}
