/*
 * Initialises the AdUnion SDK from the application's creation hook. It reads the app ID and the
 * debug flag from the shared JSON config and records the outcome of that asynchronous init in a
 * static flag; the other lifecycle hooks do nothing.
 */
package cn.norrovia.module.application;

import android.content.Context;
import android.content.res.Configuration;

import cn.norrovia.base.ULApplication;
import cn.norrovia.base.ULConfig;
import cn.norrovia.base.ULLog;
import cn.norrovia.base.myinterface.ULIApplication;
import cn.norrovia.utils.ULTool;

import com.mob4399.adunion.AdUnionParams;
import com.mob4399.adunion.AdUnionSDK;
import com.mob4399.adunion.listener.OnAuInitListener;

public class ApplicationULM4399Adv implements ULIApplication {

    private static final String TAG = "ApplicationULM4399Adv";

    /**
     * Static and public so other code can check it. It stays false until the SDK reports success
     * and is set back to false when init fails.
     */
    public static boolean isInitSuccess = false;

    @Override
    public void onFakeCreate() {
        // A missing key yields an empty app ID, and that empty ID is still passed to the builder.
        String appId = ULTool.GetJsonVal(ULConfig.getConfigJsonObject(),"s_sdk_adv_4399_appid","");
        boolean isDebug = ULTool.GetJsonValBoolean(ULConfig.getConfigJsonObject(),"debug",false);
        AdUnionParams params = new AdUnionParams.Builder(appId)
                .setDebug(isDebug)
                .build();
        AdUnionSDK.init(ULApplication.getMApplication(), params,
                new OnAuInitListener() {
                    @Override
                    public void onSucceed() {
                        ULLog.i(TAG, "onSucceed:SDK_INIT_SUCCESS");
                        isInitSuccess = true;
                    }

                    @Override
                    public void onFailed(String msg) {
                        ULLog.e(TAG, "onFailed:SDK_INIT_FAILED: "+msg);
                        isInitSuccess = false;

                    }
                });

    }

    @Override
    public void onFakeAttachBaseContext(Context base) {

    }

    @Override
    public void onFakeLowMemory() {

    }

    @Override
    public void onFakeConfigurationChanged(Configuration newConfig) {
    }
}
