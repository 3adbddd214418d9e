package cn.norrovia.base.myinterface;

import android.content.Intent;
import android.content.res.Configuration;

/**
 * A module that is handed the game activity's lifecycle.
 */
public interface ULILifeCycle {

    void onCreate();

    void onStart();

    void onRestart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void onNewIntent(Intent intent);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onConfigurationChanged(Configuration newConfig);

    void onBackPressed();

    void onAttachedToWindow();

    /**
     * Where the module stands when the lifecycle is handed round; null for no preference.
     */
    sortLoopLevel getSortLevel();

    enum sortLoopLevel {
    }
}
