/*
 * Checks that ApplicationULM4399Adv reports failure when its app id in the shared config is empty.
 * It also checks that it reports success after the application's normal start with the shipped
 * config.
 */
package cn.norrovia.module.application;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.norrovia.base.ULConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ApplicationULM4399AdvTest {

    @Test
    public void appStartInitsTheAdSdkAndAnEmptyAppIdFails() {
        String appId = ULConfig.getConfigJsonObject().get("s_sdk_adv_4399_appid").asString();
        // The cached config object is changed in place, so the finally block must put the id back,
        // or the start below and later tests would see it empty.
        ULConfig.getConfigJsonObject().set("s_sdk_adv_4399_appid", "");
        try {
            new ApplicationULM4399Adv().onFakeCreate();
            assertFalse(ApplicationULM4399Adv.isInitSuccess);
        } finally {
            ULConfig.getConfigJsonObject().set("s_sdk_adv_4399_appid", appId);
        }

        // The app's start, as Android calls it, with the shipped config.
        RuntimeEnvironment.getApplication().onCreate();
        assertTrue(ApplicationULM4399Adv.isInitSuccess);
    }
}
