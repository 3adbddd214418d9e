package cn.norrovia.base;

import android.app.Application;

import cn.norrovia.base.myinterface.ULIApplication;

/**
 * The app's Application: creates the application modules that the config lists under
 * "application_modules" and hands them the app's start.
 */
public class ULApplication extends Application {

    private static Application mApplication;

    public static Application getMApplication() {
        return mApplication;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mApplication = this;
        for (ULIApplication module : ULConfig.createModules("application_modules", ULIApplication.class)) {
            module.onFakeCreate();
        }
    }
}
