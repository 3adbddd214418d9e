/*
 * Tests the ULM4399 payment module through the manager and the event bus, as a game uses them.
 * Before each test the manager is started on a fresh activity and three listeners record what the
 * game is told. A payment is a dispatched event followed by idling the main looper, and then the
 * order SingleOperateCenter received and the recordings are checked. ULConfig keeps one shared
 * object, so tests that change it have it copied back afterwards.
 */
package cn.norrovia.module.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import cn.m4399.single.api.RechargeOrder;
import cn.m4399.single.api.SingleOperateCenter;
import cn.norrovia.base.NorroViaManager;
import cn.norrovia.base.ULConfig;
import cn.norrovia.base.ULModuleBaseSdk;
import cn.norrovia.events.ULEventDispatcher;

import com.eclipsesource.json.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ULM4399Test {

    /** The game's activity, which records the window focus it is given. */
    public static class GameActivity extends Activity {
        /**
         * Set only by onWindowFocusChanged, so a test can see whether focus reached the activity.
         */
        boolean hasFocus;

        @Override
        public void onWindowFocusChanged(boolean hasFocus) {
            this.hasFocus = hasFocus;
        }
    }

    /**
     * A deep copy, made by parsing the JSON text again, so later changes to the shared config
     * leave it as it was.
     */
    private final JsonObject savedConfig = JsonObject.readFrom(ULConfig.getConfigJsonObject().toString());
    private final List<String> accountTasks = new ArrayList<>();
    private final List<String> callbacks = new ArrayList<>();
    private final List<JsonObject> payResults = new ArrayList<>();
    private GameActivity activity;

    @Before
    public void startGame() {
        activity = Robolectric.buildActivity(GameActivity.class).create().get();
        NorroViaManager.init(activity);
        ULEventDispatcher dispatcher = ULEventDispatcher.getInstance();
        // Records element 4 of the account-task array, the part compared with names such as
        // requestPay and cancel.
        dispatcher.addEventListener("eventULAccountTask", 0, event -> accountTasks.add(((String[]) event.data)[4]));
        dispatcher.addEventListener("eventOpenM4399PayCallBack", 0, event -> callbacks.add((String) event.data));
        dispatcher.addEventListener(ULModuleBaseSdk.EVENT_PAY_RESULT, 0, event -> payResults.add((JsonObject) event.data));
    }

    @After
    public void endGame() {
        NorroViaManager.onDestroy();
        // Writes every saved top-level key back, which undoes the pay-list changes made by
        // restartWithOwnList.
        for (JsonObject.Member member : savedConfig) ULConfig.getConfigJsonObject().set(member.getName(), member.getValue());
    }

    private void pay(String event, String payParams) {
        ULEventDispatcher.getInstance().dispatchEventWith(event, JsonObject.readFrom(payParams));
        // Idling runs the work posted to the main looper, so all callbacks of the payment have run
        // before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void gameStartResumeAndDestroy() {
        assertEquals("demo-pay-appkey", SingleOperateCenter.getConfig().getGameKey());
        assertEquals("Demo Game", SingleOperateCenter.getConfig().getGameName());
        assertEquals(0, SingleOperateCenter.getConfig().getOrientation());

        NorroViaManager.onResume();
        assertTrue(activity.hasFocus);

        NorroViaManager.onDestroy();
        // A null config after destroy shows that onDestroy reached the module.
        assertNull(SingleOperateCenter.getConfig());
    }

    @Test
    public void unpaidOrderIsCancelledAndStopsLowerListeners() {
        List<String> lower = new ArrayList<>();
        // Registered at -2 to check that the module's handling of eventShowChannelPay stops
        // propagation before it reaches this lower listener.
        ULEventDispatcher.getInstance().addEventListener("eventShowChannelPay", -2, event -> lower.add("called"));

        pay("eventShowChannelPay", "{\"payId\":\"gems_60\"}");

        RechargeOrder order = SingleOperateCenter.getLastOrder();
        // The pay list prices gems_60 at 600 fen, which becomes an order of 6 yuan.
        assertEquals(6, order.getYuan());
        assertEquals("60 Gems", order.getCommodity());
        // With no outcome set, the recharge ends unpaid, which shows up as requestPay then cancel
        // and one payCancel result.
        assertEquals(List.of("requestPay", "cancel"), accountTasks);
        assertEquals(List.of("Pay: [not paid]"), callbacks);
        assertEquals(1, payResults.size());
        assertEquals("payCancel", payResults.get(0).get("payState").asString());
        assertEquals("gems_60", payResults.get(0).get("payParams").asObject().get("payId").asString());
        assertTrue(lower.isEmpty());
    }

    @Test
    public void deliveredAbnormalAndUndispatchedOrders() {
        SingleOperateCenter.setNextOutcome(SingleOperateCenter.Outcome.DELIVERED);
        pay("eventOpenM4399Pay", "{\"payId\":\"gems_60\"}");
        SingleOperateCenter.setNextOutcome(SingleOperateCenter.Outcome.ABNORMAL);
        pay("eventOpenM4399Pay", "{\"payId\":\"gems_60\"}");
        // The outcome went back to unpaid after the last recharge, so this order is cancelled, and
        // isStopDispatch keeps its result off the bus: three orders, two recorded results.
        pay("eventOpenM4399Pay", "{\"payId\":\"gems_60\",\"isStopDispatch\":true}");

        assertEquals(List.of("requestPay", "success", "requestPay", "failed", "requestPay", "cancel"), accountTasks);
        assertEquals(2, payResults.size());
        assertEquals("paySuccess", payResults.get(0).get("payState").asString());
        assertEquals("payFailed", payResults.get(1).get("payState").asString());
    }

    @Test
    public void underOneYuanOrUnknownItemFailsWithoutRecharge() {
        RechargeOrder before = SingleOperateCenter.getLastOrder();
        // gift_small costs 50 fen, under one yuan, so no order is placed; an unknown payId fails
        // the same way.
        pay("eventOpenM4399Pay", "{\"payId\":\"gift_small\"}");
        pay("eventOpenM4399Pay", "{\"payId\":\"no_such_item\"}");

        // assertSame shows that neither request reached recharge.
        assertSame(before, SingleOperateCenter.getLastOrder());
        assertEquals(List.of("requestPay", "failed", "requestPay", "failed"), accountTasks);
        assertEquals(List.of("4399只支持1元以上支付", "4399只支持1元以上支付"), callbacks);
        assertEquals("payFailed", payResults.get(1).get("payState").asString());
    }

    @Test
    public void payListDefersToTheFilteredSharedListOnEveryCall() {
        JsonObject filtered = JsonObject.readFrom("{\"gems_60\":{\"price\":600,\"proName\":\"60 Gems\",\"payPolicy\":\"1\"},"
                + "\"gift_small\":{\"price\":50,\"proName\":\"Small Gift\",\"payPolicy\":\"1\"}}");
        // Asked twice to show that repeated calls give the same list.
        assertEquals(filtered, NorroViaManager.getChannelInfo(new JsonObject()).get("payInfo"));
        assertEquals(filtered, NorroViaManager.getChannelInfo(new JsonObject()).get("payInfo"));
        pay("eventOpenM4399Pay", "{\"payId\":\"gems_60\"}");
        assertEquals(List.of("requestPay", "cancel"), accountTasks);

        // A module list holding only an empty item still gives the shared filtered list.
        restartWithOwnList("{\"0\":{}}");
        assertEquals(filtered, NorroViaManager.getChannelInfo(new JsonObject()).get("payInfo"));
    }

    @Test
    public void ownPayListIsMergedUnderTheGamesPayInfo() {
        restartWithOwnList("{\"gems_120\":{\"price\":1200,\"proName\":\"120 Gems\"},\"gems_60\":{\"price\":700}}");

        JsonObject info = JsonObject.readFrom("{\"payInfo\":{\"gems_60\":\"game's own\"}}");
        JsonObject payInfo = NorroViaManager.getChannelInfo(info).get("payInfo").asObject();

        // The game's own gems_60 keeps its place and value, the module's new item comes after it,
        // and gift_small from the shared list is left out.
        assertEquals(List.of("gems_60", "gems_120"), payInfo.names());
        assertEquals("game's own", payInfo.get("gems_60").asString());
        assertEquals(1200, payInfo.get("gems_120").asObject().get("price").asInt());
        assertFalse(payInfo.names().contains("gift_small"));
    }

    private void restartWithOwnList(String payInfo) {
        NorroViaManager.onDestroy();
        // endGame undoes this change by writing the saved config back.
        ULConfig.getConfigJsonObject().set("s_sdk_pay_m4399_pay_info", JsonObject.readFrom(payInfo));
        NorroViaManager.init(activity);
    }
}
