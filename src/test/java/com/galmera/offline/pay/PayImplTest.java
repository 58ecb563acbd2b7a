/*
 * Robolectric tests for the pay flow. setUp starts a plain Activity as the game, points Config at
 * a local stub server and calls PayImpl.goPayActivity, whose callback stores the result code and
 * map. Each test builds the PayActivity from the intent the game started, then drives it by
 * closing the window, pressing back or feeding its WebView client events. The stub answers only
 * the order-status query for cp1, with the JSON in orderStatus, so a test that changes orderStatus
 * decides whether the order reads as paid.
 */
package com.galmera.offline.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static support.TestSupport.await;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.galmera.offline.config.Config;
import com.galmera.offline.gameplus.utils.EncoderUtil;
import com.galmera.offline.gameplus.utils.SignUtil;
import com.galmera.offline.gameplus.utils.security.DESUtil;
import com.galmera.offline.impl.RequestConstant;
import com.sun.net.httpserver.HttpServer;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import support.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class PayImplTest {
    private Activity game;
    private OrderModel order;
    private HttpServer server;
    /**
     * These fields are volatile because the stub server answers on its own thread and the pay
     * callback may fire off the test thread while await polls them.
     */
    private volatile String orderStatus = "{\"code\":\"0\",\"message\":\"paid\"}";
    private volatile Integer code;
    private volatile Map<String, String> result;

    @Before
    public void setUp() throws Exception {
        game = Robolectric.buildActivity(Activity.class).setup().get();
        order = new OrderModel();
        order.setAppid("app1");
        order.setOrderid("o1");
        order.setMoney("6");
        server = TestSupport.server((method, uri, body) -> uri.startsWith("/v1/gchannel/pay/orderstatus?orderid=cp1") ? orderStatus : "!no");
        Config.DOMAIN = TestSupport.url(server);
        // 24 characters, so des3encrypt accepts the key.
        Config.RANDOM_KEY = "0123456789abcdefghijklmn";
        Config.TOKEN = "tok";
        PayImpl.goPayActivity(game, "u1", "o1", "a1", "p1", "x", (resultCode, message, retmap) -> {
            result = retmap;
            code = resultCode;
        }, order);
    }

    @After
    public void tearDown() {
        server.stop(0);
        // Config.DOMAIN is static, and restoring the release domain keeps later tests away from
        // the stopped server.
        Config.DOMAIN = Config.DOMAIN_RELEASE;
    }

    private PayActivity openPayPage() {
        // Takes the intent that goPayActivity fired from the game and checks that it targets
        // PayActivity before building that activity with it.
        Intent started = shadowOf(game).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(PayActivity.class, started).setup().get();
    }

    /**
     * Depth-first search of the view tree that returns the first WebView found, or null.
     */
    private static WebView webView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = webView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void thePayPageLoadsTheSignedAndEncryptedOrder() throws Exception {
        PayActivity pay = openPayPage();
        String cipher = DESUtil.des3encrypt(order.getEncodeString(), Config.RANDOM_KEY);
        // The page URL is the pay entry point followed by the URL-encoded cipher of the encoded
        // order, the token, and the sign of the order string.
        assertEquals(RequestConstant.getPayWeb() + "?cipher=" + EncoderUtil.encode(cipher) + "&token=tok&sign="
                + SignUtil.sign(order.getString()), shadowOf(webView(pay.getWindow().getDecorView())).getLastLoadedUrl());

        // With an empty key, encryption cannot produce a cipher, and the page still loads with an
        // empty cipher parameter.
        Config.RANDOM_KEY = "";
        PayImpl.goPayActivity(game, "u1", "o1", "a1", "p1", "x", null, order);
        assertTrue(shadowOf(webView(openPayPage().getWindow().getDecorView())).getLastLoadedUrl().contains("?cipher=&token=tok"));
    }

    @Test
    public void closingWithMinusOneCancels() {
        PayActivity pay = openPayPage();
        // -1 means the user cancelled: the callback gets -10869609 together with the order and
        // user ids, and the page finishes.
        pay.closeWindow(-1, null);
        assertEquals(-10869609, (int) code);
        assertEquals("o1", result.get("orderid"));
        assertEquals("u1", result.get("userid"));
        assertTrue(pay.isFinishing());
    }

    @Test
    public void closingWithoutAnOrderIdFails() {
        // An empty order id ends the payment with -10869604.
        openPayPage().closeWindow(0, "");
        assertEquals(-10869604, (int) code);
    }

    @Test
    public void aPaidOrderSucceedsOnceTheServerSaysSo() {
        openPayPage().closeWindow(0, "cp1");
        // The status query answers off the test thread, so the test polls until the callback has
        // fired.
        await(() -> code != null);
        assertEquals(0, (int) code);
        assertEquals("p1", result.get("productid"));
        // A paid order completes without showing the waiting dialog.
        assertFalse(ShadowDialog.getLatestDialog() instanceof CheckPayOrderStatusDialog);
    }

    @Test
    public void anUnpaidOrderShowsTheWaitingDialogWhoseButtonGivesUp() {
        // A non-zero code makes the order read as unpaid, which brings up
        // CheckPayOrderStatusDialog.
        orderStatus = "{\"code\":\"-1\",\"message\":\"not paid\"}";
        openPayPage().closeWindow(0, "cp1");
        await(() -> ShadowDialog.getLatestDialog() instanceof CheckPayOrderStatusDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog's return-to-game button gives up with -10869604 and dismisses the dialog.
        dialog.findViewById(game.getResources().getIdentifier("gl_pay_check_order_status_return_game_btn_id", "id", game.getPackageName())).performClick();
        await(() -> code != null);
        assertEquals(-10869604, (int) code);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void theBackKeyAsksBeforeLeaving() {
        PayActivity pay = openPayPage();
        // The back key is consumed and a confirmation dialog asks first. Only its positive button
        // ends the payment with -10869604 and finishes the page.
        assertTrue(pay.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否结束支付返回游戏？", shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs any work the click posted before the asserts check the code.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(-10869604, (int) code);
        assertTrue(pay.isFinishing());
    }

    @Test
    public void networkErrorsShowANoticeAndOtherLinksStayInThePage() {
        PayActivity pay = openPayPage();
        WebView web = webView(pay.getWindow().getDecorView());
        // A load error replaces the page with inline data that contains the timeout notice.
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "offline", "http://x");
        assertTrue(shadowOf(web).getLastLoadData().data.contains("网络连接超时"));
        // An ordinary link keeps loading inside the same WebView.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://pay.example/next");
        assertEquals("https://pay.example/next", shadowOf(web).getLastLoadedUrl());
        // goBack does not finish the activity here.
        pay.goBack();
        assertFalse(pay.isFinishing());
        // checkActivities(true) makes Robolectric require that started intents resolve, and the
        // apk download link must still leave the page open.
        shadowOf(pay.getApplication()).checkActivities(true);
        shadowOf(web).getDownloadListener().onDownloadStart("http://dl.example/game.apk", "", "", "", 1);
        assertFalse(pay.isFinishing());
        // Clears any toasts shown during the test so they do not carry over into later tests.
        ShadowToast.reset();
    }
}
