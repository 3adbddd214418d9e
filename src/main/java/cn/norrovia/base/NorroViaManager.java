package cn.norrovia.base;

import android.app.Activity;

import cn.norrovia.base.myinterface.ULILifeCycle;
import cn.norrovia.events.ULEventDispatcher;

import com.eclipsesource.json.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The game's side of the framework: the game's activity hands itself over with init, and its
 * onResume and onDestroy, and asks for the channel info.
 */
public class NorroViaManager {

    private static Activity gameActivity;
    private static final List<ULModuleBaseSdk> modules = new ArrayList<>();

    public static Activity getGameActivity() {
        return gameActivity;
    }

    /**
     * Keeps the game's activity, creates the modules that the config lists under "sdk_modules" and
     * starts them.
     */
    public static void init(Activity activity) {
        gameActivity = activity;
        for (ULModuleBaseSdk module : ULConfig.createModules("sdk_modules", ULModuleBaseSdk.class)) {
            modules.add(module);
            module.onInitModule();
        }
    }

    public static void onResume() {
        for (ULModuleBaseSdk module : modules) {
            if (module instanceof ULILifeCycle) ((ULILifeCycle) module).onResume();
        }
    }

    /**
     * Hands the game's end to the modules, then disposes them and drops every event listener.
     */
    public static void onDestroy() {
        for (ULModuleBaseSdk module : modules) {
            if (module instanceof ULILifeCycle) ((ULILifeCycle) module).onDestroy();
        }
        for (ULModuleBaseSdk module : modules) module.onDisposeModule();
        modules.clear();
        ULEventDispatcher.getInstance().removeAllEventListeners();
    }

    /**
     * Passes the game's channel info through each module, which adds its own part to it.
     */
    public static JsonObject getChannelInfo(JsonObject info) {
        for (ULModuleBaseSdk module : modules) module.onResultChannelInfo(info);
        return info;
    }
}
