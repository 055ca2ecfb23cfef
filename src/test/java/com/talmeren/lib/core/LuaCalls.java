/*
 * Rebuilds the Lua call sequence from Robolectric's log under the bridge's tag; each call reads
 * the whole log afresh, so entries stay until ShadowLog.clear() or Robolectric's reset between
 * tests.
 */
package com.talmeren.lib.core;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowLog;

/**
 * What reached the Lua bridge stand-in, in order, as it logs it: "call ID: VALUE" or "release ID".
 */
public class LuaCalls {
    public static List<String> get() {
        List<String> calls = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Cocos2dxLuaJavaBridge")) {
            calls.add(item.msg);
        }
        return calls;
    }
}
