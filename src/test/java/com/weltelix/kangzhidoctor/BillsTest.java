/*
 * Walks the doctor's money screens against stubbed Backend answers: the monthly service bill and
 * its details, month paging, the product bill, binding and editing a settlement card, and the
 * points screens. The list helpers next, rows, rowText and text come from ChargeManageTest. The
 * screens drop taps that follow each other too closely. So the clock moves on five seconds before
 * each test, and tap moves it one more second before every click. Screens started for a result are
 * opened with Screens.open, and their result is fed back through receiveResult.
 */
package com.weltelix.kangzhidoctor;

import static com.weltelix.kangzhidoctor.ChargeManageTest.next;
import static com.weltelix.kangzhidoctor.ChargeManageTest.rowText;
import static com.weltelix.kangzhidoctor.ChargeManageTest.rows;
import static com.weltelix.kangzhidoctor.ChargeManageTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import backend.Backend;

import com.weltelix.kangzhidoctor.activity.CalculationActivity;
import com.weltelix.kangzhidoctor.activity.ChargeManageActivity;
import com.weltelix.kangzhidoctor.activity.ChooseABankActivity;
import com.weltelix.kangzhidoctor.activity.DuiHuanJiLuActivity;
import com.weltelix.kangzhidoctor.activity.EdtUnboundActivity;
import com.weltelix.kangzhidoctor.activity.MyJiFenMallActivity;
import com.weltelix.kangzhidoctor.activity.MyProductBillActivity;
import com.weltelix.kangzhidoctor.activity.MyThirdlyCheckTwoActivity;
import com.weltelix.kangzhidoctor.activity.TheBillingDetailsActivity;
import com.weltelix.kangzhidoctor.activity.UnboundActivity;
import com.weltelix.kangzhidoctor.duiba.CreditActivity;
import com.weltelix.kangzhidoctor.find.activity.PaperWapActivity;
import com.weltelix.kangzhidoctor.views.CollectWebView;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

/** Bills, the settlement bank card and points. */
@RunWith(RobolectricTestRunner.class)
public class BillsTest {
    /**
     * The stats request carries the month as yyyyMM in `year` and the user id in `uid`.
     */
    static final String STATS = "/center_java/da/dam/v1/gb";
    static final String BIND = "/app/kzyisheng/Bdyinghengka";
    /**
     * A card number the form accepts. The same digits with the last one changed are refused in the
     * bind test, and the hub shows it masked as "62****46", keeping only the first two and last
     * two digits.
     */
    static final String CARD = "6222020200112233446";

    private final Backend backend = Backend.get().reset();

    @Before
    public void signedIn() {
        Screens.signedIn();
        // taps that follow each other within the double-tap guard are dropped: each test's taps come later
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
    }

    /**
     * The current month moved by `add` months, formatted as yyyyMM. Calendar carries the year, so
     * `add` of -1 in a January gives the previous year's December.
     */
    private static String month(int add) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MONTH, add);
        return new SimpleDateFormat("yyyyMM").format(c.getTime());
    }

    private static void tap(Activity screen, int id) {
        // Moving the clock a second first keeps this click from being taken as a repeat of the one
        // before.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        screen.findViewById(id).performClick();
    }

    @Test
    public void theMonthlyBillShowsEachServiceAndOpensItsDetails() throws Exception {
        // The stats answer gives totals for two services only. The details answer holds one month
        // with two entries, the second marked refunded with isTui "1".
        backend.answer("GET", STATS, "{\"code\":200,\"data\":{\"priceAll\":\"320.00\","
                + "\"tuwen\":{\"price\":\"120.00\",\"countNum\":\"6\"},\"siren\":{\"price\":\"200.00\",\"countNum\":\"2\"}}}")
                .answer("GET", "/center_java/da/dam/v1/gbd", "{\"code\":200,\"data\":{\"a\":{\"month\":\"2026-11\",\"price\":\"320.00\","
                        + "\"list\":[{\"doctorName\":\"李患者\",\"orderstr\":\"图文咨询\",\"price\":\"120.00\",\"date\":\"2026-11-03\",\"isTui\":\"0\"},"
                        + "{\"doctorName\":\"王患者\",\"orderstr\":\"私人医生\",\"price\":\"200.00\",\"date\":\"2026-11-09\",\"isTui\":\"1\"}]}}}");
        MyThirdlyCheckTwoActivity bill = Robolectric.buildActivity(MyThirdlyCheckTwoActivity.class).setup().get();
        // The total appears only once the stats answer has been handled, so it is polled before
        // anything else is read.
        Screens.until(() -> "320.00".equals(text(bill, R.id.my_aggregate_textview)));
        assertEquals(month(0), backend.last("GET", STATS).param("year"));
        assertEquals("77", backend.last("GET", STATS).param("uid"));
        assertEquals("120.00", text(bill, R.id.textView_msg_zixun_mony));
        assertEquals("6次", text(bill, R.id.zixin_cishu));
        assertEquals("2次", text(bill, R.id.private_number));
        // Services missing from the answer show as " 0.00", with a leading space, and as "0".
        assertEquals(" 0.00", text(bill, R.id.matter_huifu_textview1));
        assertEquals("0", text(bill, R.id.tv_right_wei_ti_hun_da));

        tap(bill, R.id.biling_details);
        TheBillingDetailsActivity details = next(bill, TheBillingDetailsActivity.class);
        // Three rows: a month header carrying the total, then the two entries in answer order.
        ListView list = rows(details, R.id.bill_listview, 3);
        assertEquals("总计：320.00", rowText(list, 0, R.id.bill_motn_mony));
        assertEquals("李患者", rowText(list, 1, R.id.doctor_name));
        // isTui "0" shows as earned and "1" as returned.
        assertEquals("获得", rowText(list, 1, R.id.refund));
        assertEquals("已退回", rowText(list, 2, R.id.refund));

        // The reward button opens CollectWebView on the rules page of the doc server.
        tap(bill, R.id.button1_jiangli);
        CollectWebView rules = next(bill, CollectWebView.class);
        assertEquals("奖励说明", text(rules, R.id.title_name));
        assertEquals("http://www.app-backend.example/kzwap/docserver?type=3",
                shadowOf((android.webkit.WebView) rules.findViewById(R.id.collect_web_view)).getLastLoadedUrl());
    }

    @Test
    public void theMonthGoesBackButNotPastTheCurrentOne() throws Exception {
        // With priceAll "0" the total reads " 0.00", which marks the first load as finished.
        backend.answer("GET", STATS, "{\"code\":200,\"data\":{\"priceAll\":\"0\"}}");
        MyThirdlyCheckTwoActivity bill = Robolectric.buildActivity(MyThirdlyCheckTwoActivity.class).setup().get();
        Screens.until(() -> " 0.00".equals(text(bill, R.id.my_aggregate_textview)));
        // Moving forward from the current month is refused with a toast and sends nothing, so only
        // the first request exists.
        tap(bill, R.id.my_thirdly_bill_radio1);
        assertEquals("已经是当前最大月份", Screens.toast());
        assertEquals(1, backend.requests().size());
        // Moving back sends a second request for the previous month.
        tap(bill, R.id.my_thirdly_bill_radio0);
        Screens.until(() -> backend.requests().size() == 2);
        assertEquals(month(-1), backend.last("GET", STATS).param("year"));
        // a second tap at once is taken as the same tap: the next one goes back one month only
        bill.findViewById(R.id.my_thirdly_bill_radio0).performClick();
        // The untimed click above falls inside the guard and is dropped, so this timed tap makes
        // the third request, two months back.
        tap(bill, R.id.my_thirdly_bill_radio0);
        Screens.until(() -> backend.requests().size() == 3);
        assertEquals(month(-2), backend.last("GET", STATS).param("year"));
    }

    @Test
    public void theProductBillShowsTheDaysAndTheMonthTotal() {
        // godd lists the month's orders and godm gives the month total. The order with type "-3"
        // shows a label instead of its order number, a negated price ("5.00" becomes "-5.00") and
        // a visible type badge.
        backend.answer("GET", "/center_java/da/dac/v1/godd", "{\"code\":200,\"data\":[{\"type\":\"1\",\"ordersn\":\"SN100\",\"price\":\"12.00\",\"payTime\":\"12-01\"},"
                + "{\"type\":\"-3\",\"ordersn\":\"SN101\",\"price\":\"5.00\",\"payTime\":\"12-02\"}]}")
                .answer("GET", "/center_java/da/dac/v1/godm", "{\"code\":200,\"data\":{\"price\":\"7.00\"}}");
        MyProductBillActivity bill = Robolectric.buildActivity(MyProductBillActivity.class).setup().get();
        Screens.until(() -> "7.00".equals(text(bill, R.id.my_aggregate_textview)));
        // The product bill asks for the current month in `date`.
        assertEquals(month(0), backend.last("GET", "/center_java/da/dac/v1/godd").param("date"));
        ListView list = rows(bill, R.id.list, 2);
        assertEquals("SN100", rowText(list, 0, R.id.order_sn));
        assertEquals("首单", rowText(list, 1, R.id.order_sn));
        assertEquals("-5.00", rowText(list, 1, R.id.price));
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.order_type).getVisibility());
    }

    @Test
    public void aCardIsBoundFromTheHubOnceItsNumbersCheckOut() throws Exception {
        // The hub loads its money info from the ChargeManageTest answer, the bank picker gets two
        // banks, and the bind call answers success.
        backend.answer("GET", ChargeManageTest.MONEY, ChargeManageTest.HUB)
                .answer("GET", "/app/kzyisheng/Suoshuyinheng", "{\"status\":10000,\"data\":[{\"name\":\"工商银行\",\"headimg\":\"icbc.png\"},{\"name\":\"建设银行\",\"headimg\":\"ccb.png\"}]}")
                .answer("GET", BIND, "{\"status\":10000,\"data\":{\"msg\":\"ok\"}}");
        ActivityController<ChargeManageActivity> controller = Robolectric.buildActivity(ChargeManageActivity.class).setup();
        ChargeManageActivity hub = controller.get();
        // Both conditions are polled because the hub is usable only after its money request has
        // been answered and shown.
        Screens.until(() -> backend.last("GET", ChargeManageTest.MONEY) != null && "5元/20条".equals(text(hub, R.id.text_tuwen_mony)));
        hub.findViewById(R.id.rl_bank_card).performClick();
        // The hub starts the card form for a result; the form and then the bank list are opened by
        // hand.
        Intent toForm = shadowOf(hub).getNextStartedActivityForResult().intent;
        UnboundActivity form = Screens.open(toForm);
        form.findViewById(R.id.rl_belong_to_bank).performClick();
        Intent toBanks = shadowOf(form).getNextStartedActivityForResult().intent;
        ChooseABankActivity banks = Screens.open(toBanks);
        ListView list = rows(banks, R.id.bank_listview, 2);
        assertEquals("建设银行", rowText(list, 1, R.id.industrial_and_commercial_bank_text));
        // Choosing the second bank finishes the list. Its result intent carries the bank name back
        // into the form through receiveResult.
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertTrue(banks.isFinishing());
        shadowOf(form).receiveResult(toBanks, Activity.RESULT_OK, shadowOf(banks).getResultIntent());
        assertEquals("建设银行", text(form, R.id.word_charge_text_bank));

        ((EditText) form.findViewById(R.id.the_card_holder_name)).setText("张医生");
        ((EditText) form.findViewById(R.id.bank_card_holder_name)).setText("6222020200112233445");
        ((EditText) form.findViewById(R.id.enter_the_bank)).setText("北京分行");
        ((EditText) form.findViewById(R.id.id_card_number)).setText("110105194912310021");
        // The card number differs from CARD only in its last digit and is refused with a toast
        // before anything is sent.
        form.findViewById(R.id.btn_bound).performClick();
        assertEquals("银行卡号不正确", Screens.toast());
        ((EditText) form.findViewById(R.id.bank_card_holder_name)).setText(CARD);
        form.findViewById(R.id.btn_bound).performClick();
        // With the card number fixed, the id number differing only in its last character is
        // refused next.
        assertEquals("身份证号不正确", Screens.toast());
        // No bind request is sent while either number is refused.
        assertNull(backend.last("GET", BIND));
        ((EditText) form.findViewById(R.id.id_card_number)).setText("11010519491231002X");
        // Earlier toasts are cleared, so the toast read next can only come from this click.
        ShadowToast.reset();
        form.findViewById(R.id.btn_bound).performClick();
        assertEquals("绑定成功", Screens.toast());
        Backend.Request bound = backend.last("GET", BIND);
        // The bind request carries the card number, the chosen bank's name, and that bank's
        // headimg as img.
        assertEquals(CARD, bound.param("kahao"));
        assertEquals("建设银行", bound.param("yinheng"));
        assertEquals("ccb.png", bound.param("img"));
        assertTrue(form.isFinishing());
        // The form's result goes back to the hub, which shows the new card masked.
        shadowOf(hub).receiveResult(toForm, Activity.RESULT_OK, shadowOf(form).getResultIntent());
        assertEquals("62****46", text(hub, R.id.bank_card_number));
    }

    @Test
    public void theBoundCardIsEditedFromTheSettlementAccount() throws Exception {
        // Bjyinghengka returns the one bound card, and Thyinghengka answers the edit with success.
        backend.answer("GET", "/app/kzyisheng/Bjyinghengka", "{\"status\":10000,\"data\":[{\"img\":\"icbc.png\",\"yinheng\":\"工商银行\","
                + "\"name\":\"张医生\",\"kaihuheng\":\"北京分行\",\"shenfenzheng\":\"11010519491231002X\",\"kahao\":\"" + CARD + "\"}]}")
                .answer("GET", "/app/kzyisheng/Thyinghengka", "{\"status\":10000,\"data\":{\"msg\":\"ok\"}}");
        CalculationActivity account = Robolectric.buildActivity(CalculationActivity.class).setup().get();
        ListView list = rows(account, R.id.calculation_list, 1);
        assertEquals("62****46", rowText(list, 0, R.id.text_bank_card));
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent toEdit = shadowOf(account).getNextStartedActivityForResult().intent;
        EdtUnboundActivity edit = Screens.open(toEdit);
        EditText number = edit.findViewById(R.id.bank_card_holder_name);
        assertEquals(CARD, number.getText().toString());
        // The edit screen hides the bind button and saves through btn_queding instead.
        assertEquals(View.GONE, edit.findViewById(R.id.btn_bound).getVisibility());
        number.setText("6222020200112233453");
        edit.findViewById(R.id.btn_queding).performClick();
        assertEquals("编辑成功", Screens.toast());
        // The edit sends the new number but keeps the img of the stored card.
        assertEquals("6222020200112233453", backend.last("GET", "/app/kzyisheng/Thyinghengka").param("kahao"));
        assertEquals("icbc.png", backend.last("GET", "/app/kzyisheng/Thyinghengka").param("img"));
        // Once the edit result arrives, the account screen finishes and passes the new number back
        // as kahao.
        shadowOf(account).receiveResult(toEdit, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        assertTrue(account.isFinishing());
        assertEquals("6222020200112233453", shadowOf(account).getResultIntent().getStringExtra("kahao"));
    }

    @Test
    public void pointsShowTheTotalAndLeadToTheRulesTheRecordAndTheMall() throws Exception {
        // myintegral gives the rules url, a total of 260 and two records, and duiba gives one
        // exchange. The mall-link POST answers with the mall's login URL as plain text.
        backend.answer("GET", "/app/integral/myintegral", "{\"status\":10000,\"data\":{\"url\":\"http://www.clinic-app.example/integral/rule\","
                + "\"integral\":\"260\",\"doc_integral\":[{\"type\":\"回答问题\",\"credits\":\"10\",\"addtime\":\"2026-12-01\"},"
                + "{\"type\":\"兑换商品\",\"credits\":\"-50\",\"addtime\":\"2026-12-02\"}]}}")
                .answer("GET", "/app/integral/duiba", "{\"status\":10000,\"data\":[{\"order_sn\":\"D1001\",\"description\":\"体温计\","
                        + "\"credits\":\"50\",\"num\":\"1\",\"status\":\"已发货\",\"status_str\":\"兑换成功\"}]}")
                .answer("POST", "/center_java/pf/dbc/gurl", "https://mall.example/autoLogin?uid=77");
        MyJiFenMallActivity points = Robolectric.buildActivity(MyJiFenMallActivity.class).setup().get();
        Screens.until(() -> "积分总计: 260".equals(text(points, R.id.jifen_total)));
        assertEquals("77", backend.last("GET", "/app/integral/myintegral").param("uid"));
        ListView list = rows(points, R.id.jifen_listview, 3); // and the load-more footer
        // A positive credit gets a "+" prefix, while a negative one keeps its own sign.
        assertEquals("+10 积分", rowText(list, 0, R.id.order_number));
        assertEquals("-50 积分", rowText(list, 1, R.id.order_number));

        points.findViewById(R.id.title_next).performClick();
        Intent rules = Screens.nextStarted(points);
        assertEquals(PaperWapActivity.class.getName(), rules.getComponent().getClassName());
        // The rules page opens with the url taken from the points answer.
        assertEquals("http://www.clinic-app.example/integral/rule", rules.getStringExtra("url"));

        points.findViewById(R.id.duihuan_jilu).performClick();
        DuiHuanJiLuActivity record = next(points, DuiHuanJiLuActivity.class);
        ListView exchanged = rows(record, R.id.list_duihuan_jilu, 1);
        assertEquals("订单号: D1001", rowText(exchanged, 0, R.id.order_number));
        assertEquals("50积分", rowText(exchanged, 0, R.id.mall_jifen_num));

        points.findViewById(R.id.jifen_mall).performClick();
        CreditActivity mall = next(points, CreditActivity.class);
        // The mall-link request is a POST whose body carries the user id 77, and the mall screen
        // loads exactly the URL it returns.
        assertTrue(backend.last("POST", "/center_java/pf/dbc/gurl").body.contains("77"));
        assertEquals("https://mall.example/autoLogin?uid=77",
                shadowOf((android.webkit.WebView) mall.findViewById(R.id.credit_web_view)).getLastLoadedUrl());
    }
}
