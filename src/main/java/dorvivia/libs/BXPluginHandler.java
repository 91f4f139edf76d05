/*
 * Loads native libraries through ReLinker; Init stores the context that LoadPlugin and LoadLibrary
 * use, so it must run first.
 */
package dorvivia.libs;

import android.content.Context;

import com.getkeepsafe.relinker.ReLinker;

public class BXPluginHandler
{
    static Context appCtx;

    public static void Init(Context ctx)
    {
        appCtx = ctx;
        ReLinker.loadLibrary(ctx, "safeJNI");
    }

    public static void LoadPlugin(IBXPlugin plugin)
    {
        ReLinker.loadLibrary(appCtx, plugin.getClass().getSimpleName());
    }

    public static void LoadLibrary(String libName) { ReLinker.loadLibrary(appCtx, libName); }

}
