/*
 * Runs a whole session on Robolectric. It reads the ad SDK flag that the app's start set, and
 * starts the manager with a created and resumed activity. Three listeners print what the game
 * would be told, and two payments are asked for as events before the manager is torn down.
 */
package cn.norrovia.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import cn.norrovia.base.NorroViaManager;
import cn.norrovia.base.ULModuleBaseSdk;
import cn.norrovia.events.ULEventDispatcher;
import cn.norrovia.module.application.ApplicationULM4399Adv;

import com.eclipsesource.json.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/**
 * The README's start command: Robolectric starts the app from the manifest, as Android would, and
 * this plays the game's part: it starts the manager, listens and opens two payments.
 */
@RunWith(RobolectricTestRunner.class)
public class PayExample {

    @Test
    public void run() {
        System.out.println("ad SDK started: " + ApplicationULM4399Adv.isInitSuccess);

        Activity activity = Robolectric.buildActivity(Activity.class).create().resume().get();
        NorroViaManager.init(activity);
        ULEventDispatcher dispatcher = ULEventDispatcher.getInstance();
        dispatcher.addEventListener("eventULAccountTask", 0,
                event -> System.out.println("game is told eventULAccountTask " + Arrays.toString((String[]) event.data)));
        dispatcher.addEventListener("eventOpenM4399PayCallBack", 0,
                event -> System.out.println("game is told eventOpenM4399PayCallBack " + event.data));
        dispatcher.addEventListener(ULModuleBaseSdk.EVENT_PAY_RESULT, 0,
                event -> System.out.println("game is told " + ULModuleBaseSdk.EVENT_PAY_RESULT + " " + event.data));
        System.out.println("channel info: " + NorroViaManager.getChannelInfo(new JsonObject()));

        for (String payId : new String[]{"gems_60", "gift_small"}) {
            System.out.println("game pays for " + payId);
            dispatcher.dispatchEventWith("eventShowChannelPay", new JsonObject().add("payId", payId));
            // Runs the tasks queued on the main looper, so everything the payment posted there is
            // done before the next payment starts.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Disposes the modules and clears every listener, including the three added above.
        NorroViaManager.onDestroy();
    }
}
