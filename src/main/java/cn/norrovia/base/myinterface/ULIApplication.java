package cn.norrovia.base.myinterface;

import android.content.Context;
import android.content.res.Configuration;

/**
 * A module that the application creates as the app starts.
 */
public interface ULIApplication {

    void onFakeCreate();

    void onFakeAttachBaseContext(Context base);

    void onFakeLowMemory();

    void onFakeConfigurationChanged(Configuration newConfig);
}
