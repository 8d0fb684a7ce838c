/*
 * Lazily created singleton that turns debug logging on and builds one ToolConfig from the given
 * context and the app name; getCore returns that shared config. Only the first caller's context is
 * used.
 */
package unnamed;

import android.content.Context;

import iflytek.testTech.androidpropertytool.business.TestToolApp;

public class ToolContext extends BaseContext {
    private static ToolContext instance;
    private ToolConfig core;

    private ToolContext(Context context) {
        DebugFlags.setDebug(true);
        core = new ToolConfig(context, TestToolApp.getAppName(context));
    }

    public static ToolContext getInstance(Context context) {
        if (instance == null) {
            instance = new ToolContext(context);
        }
        return instance;
    }

    public ToolConfig getCore() {
        return core;
    }
}
