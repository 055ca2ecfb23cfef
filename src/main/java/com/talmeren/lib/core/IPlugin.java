/*
 * PluginManager calls setId, then initialize, once on each plugin it creates.
 */
package com.talmeren.lib.core;

/**
 * A part that Cocos2dxActivityWrapper creates at start from the plugin list, then gives its id and
 * initialises.
 */
public interface IPlugin {
    void initialize();

    void setId(String id);
}
