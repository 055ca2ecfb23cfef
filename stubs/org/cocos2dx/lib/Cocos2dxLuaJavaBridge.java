package org.cocos2dx.lib;

import android.util.Log;

/**
 * Stand-in for the Cocos2d-x engine's Lua bridge, which is not served here. There is no Lua: each
 * call is logged under the tag Cocos2dxLuaJavaBridge, as "call ID: VALUE" or "release ID".
 */
public class Cocos2dxLuaJavaBridge {
    private static final String TAG = "Cocos2dxLuaJavaBridge";

    public static void callLuaFunctionWithString(int luaFunctionId, String value) {
        // Only logs; Cocos2d-x calls the Lua function by this id.
        Log.i(TAG, "call " + luaFunctionId + ": " + value);
    }

    public static void releaseLuaFunction(int luaFunctionId) {
        Log.i(TAG, "release " + luaFunctionId);
    }
}
