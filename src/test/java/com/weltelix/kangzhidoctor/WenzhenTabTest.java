/*
 * Tests the 问诊 tab of FunctionActivity and holds the helpers other test classes import. mainScreen
 * builds the activity, zeroes every refresh header's close durations, runs the looper 300 ms and
 * waits until a certification status is stored. page finds a fragment by type, rows counts data
 * rows, tapRow and tapCell fire item clicks on freshly built views, and started checks the next
 * started screen. Each test answers the backend paths it needs, clicks, and waits with
 * Screens.until for asynchronous answers, after a @Before signs in a certified doctor with empty
 * lists.
 */
package com.weltelix.kangzhidoctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import backend.Backend;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chatuidemo.ChatActivity;
import com.weltelix.kangzhidoctor.activity.BannerWapActivity;
import com.weltelix.kangzhidoctor.activity.ChatHistoryActivity;
import com.weltelix.kangzhidoctor.activity.EmptyResultActivity;
import com.weltelix.kangzhidoctor.activity.FunctionActivity;
import com.weltelix.kangzhidoctor.fragment.WenzhenMainFragment;
import com.weltelix.kangzhidoctor.wenzhen.activity.DianhuaDetailsActivity;
import com.weltelix.kangzhidoctor.find.activity.PrescribeKaiyaoHistoryActivity;
import com.weltelix.kangzhidoctor.wenzhen.activity.MenzhenApplyActivity;
import com.weltelix.kangzhidoctor.wenzhen.activity.MoreHistoryActivity;
import com.weltelix.kangzhidoctor.wenzhen.activity.QiangdaHistoryActivity;
import com.weltelix.kangzhidoctor.wenzhen.activity.YuyueDetailsActivity;
import com.weltelix.kangzhidoctor.wenzhen.activity.fragment.HistoryOrderFragment;
import com.weltelix.kangzhidoctor.wenzhen.activity.fragment.NewOrderFrament;
import com.weltelix.kangzhidoctor.wenzhen.activity.fragment.QiangdaNewFrament;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The 问诊 tab (tab 0 of the main screen): latest orders, grabbing a question, the history menu and the order details. */
@RunWith(RobolectricTestRunner.class)
public class WenzhenTabTest {
    /**
     * Paths shared by the answers and the last-request lookups; AUDIT's status decides whether the
     * doctor counts as certified.
     */
    static final String LATEST = "/app/kzindex/latestOrder";
    static final String QIANGDA = "/app/kzyisheng/qiangda";
    static final String QIANGDA_DO = "/app/kzyisheng/qiangdaDo";
    static final String HISTORY_TYPE = "/app/kzindex/historyType";
    static final String AUDIT = "/app/kzyisheng/auditstatus";
    /**
     * One grab question. Its userid, id and userhid are what the grab request and the chat intent
     * are checked against, and one test swaps in pictures by string replace on its empty images
     * array.
     */
    static final String QUESTION = "{\"status\":10000,\"data\":[{\"id\":\"q31\",\"userid\":\"u8\",\"title\":\"脸上起红疹三天\","
            + "\"username\":\"王女士\",\"userhid\":\"hx_u8\",\"hid\":\"h0\",\"userheadimg\":\"u8.png\",\"addtime\":\"2026-12-14 09:00:00\","
            + "\"addtimeL\":\"1781398800\",\"images\":[],\"bigImages\":[]}]}";

    /**
     * JUnit makes a new instance for every test, so reset runs before each test adds its answers.
     */
    private final Backend backend = Backend.get().reset();
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void certifiedDoctor() {
        Screens.signedIn();
        // Certified by default with status 10000. Tests that need an uncertified doctor answer
        // AUDIT again with 50000, and their expected results show the later answer wins.
        backend.answer("GET", AUDIT, "{\"status\":\"10000\",\"data\":{\"kaiyao\":\"2\"}}")
                .answer("GET", QIANGDA, "{\"status\":10000,\"data\":[]}")
                .answer("GET", LATEST, "{\"status\":10000,\"data\":[]}");
    }

    /** Runs the main looper on for the given time, so that posted, delayed work (list auto-refresh) runs. */
    static void later(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Pull-to-refresh headers scroll on the animation clock, which the paused test looper does not move on while it
     * runs the queue, so a header that scrolls would repost itself forever: here they open and close at once.
     */
    static void quickRefreshHeaders(View view) {
        if (view instanceof PtrFrameLayout) {
            ((PtrFrameLayout) view).setDurationToClose(0);
            ((PtrFrameLayout) view).setDurationToCloseHeader(0);
        }
        // Recurses into every child, so nested headers are reached, but only views already in the
        // tree. That is why callers run it again on each newly opened screen.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                quickRefreshHeaders(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** The main screen after a login, once the patients list has stored the certification state that gates the grab. */
    static FunctionActivity mainScreen() {
        // setup runs create, start, resume and visible, so the tabs and their first requests begin
        // here.
        FunctionActivity main = Robolectric.buildActivity(FunctionActivity.class).setup().get();
        quickRefreshHeaders(main.getWindow().getDecorView());
        later(300);
        // The read defaults to an empty string, so the wait ends only once the audit answer's
        // status has been written.
        Screens.until(() -> !RuntimeEnvironment.getApplication().getSharedPreferences("renzhengStatus", 0)
                .getString("status", "").isEmpty());
        return main;
    }

    @SuppressWarnings("unchecked")
    static <T extends Fragment> T page(FunctionActivity main, Class<T> type) {
        // Checks the activity's fragments first and then one level into each added tab's child
        // manager, returning the first match. Deeper nesting is not searched, and null means no
        // such fragment was found.
        for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(tab)) {
                return (T) tab;
            }
            if (tab.isAdded()) {
                for (Fragment child : tab.getChildFragmentManager().getFragments()) {
                    if (type.isInstance(child)) {
                        return (T) child;
                    }
                }
            }
        }
        return null;
    }

    static ListView listOf(Fragment page, int id) {
        // Reads the fragment's view, so the fragment must already have created it.
        return (ListView) page.getView().findViewById(id);
    }

    /** Rows the list's own adapter holds (a load-more footer is not a row). */
    static int rows(ListView list) {
        android.widget.ListAdapter adapter = list.getAdapter();
        // A list with a footer wraps its adapter, and the wrapper's count includes the footer, so
        // the count is taken from the wrapped adapter. A list with no adapter yet counts 0.
        if (adapter instanceof android.widget.HeaderViewListAdapter) {
            adapter = ((android.widget.HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        return adapter == null ? 0 : adapter.getCount();
    }

    static void tapRow(ListView list, int position) {
        // Builds a fresh row from the adapter instead of using an on-screen child, so it works
        // before layout, and the position doubles as the item id.
        View row = list.getAdapter().getView(position, null, list);
        list.performItemClick(row, position, position);
    }

    static Intent started(Activity from, Class<?> screen) {
        // Fails if the activity opened a different screen, and returns the intent so tests can
        // read its extras.
        Intent next = Screens.nextStarted(from);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void theTabSwitchesItsThreePagesAndOpensTheClinicNotes() {
        // Empty open and close menus let the history page load without cells.
        backend.answer("GET", HISTORY_TYPE, "{\"status\":10000,\"data\":{\"open\":[],\"close\":[]}}");
        FunctionActivity main = mainScreen();
        WenzhenMainFragment tab = page(main, WenzhenMainFragment.class);
        View root = tab.getView();

        // NewOrderFrament shows first, and switching hides the previous page, so it is checked as
        // hidden rather than removed.
        assertTrue(page(main, NewOrderFrament.class).isVisible());
        root.findViewById(R.id.layout_2).performClick();
        // Gives the fragment transaction and any posted work 100 ms to run before visibility is
        // read.
        later(100);
        assertTrue(page(main, QiangdaNewFrament.class).isVisible());
        assertTrue(page(main, NewOrderFrament.class).isHidden());
        root.findViewById(R.id.layout_3).performClick();
        later(100);
        assertTrue(page(main, HistoryOrderFragment.class).isVisible());
        assertEquals(View.VISIBLE, root.findViewById(R.id.bottomline_3).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.bottomline_1).getVisibility());

        root.findViewById(R.id.title_right_tx).performClick();
        Intent notes = started(main, BannerWapActivity.class);
        assertEquals("问诊须知", notes.getStringExtra("name"));
        // Only the end of the path is checked, so the host part of the address does not matter.
        assertTrue(notes.getStringExtra("url").endsWith("/clinic/clinic_note"));
    }

    @Test
    public void theLatestOrdersListOpensAPhoneOrderAndMarksTheTab() throws Exception {
        // order_type 2 opens DianhuaDetailsActivity, judgePhone flag 4 leads to the success notice
        // checked below, and is_new 1 marks the tab.
        backend.answer("GET", LATEST, "{\"status\":10000,\"data\":[{\"order_type\":\"2\",\"is_new\":\"1\",\"orderid\":\"o71\","
                + "\"username\":\"李先生\",\"statusStr\":\"预约中\",\"price\":\"30\"}]}")
                .answer("GET", "/app/kzask/judgePhone", "{\"status\":10000,\"data\":{\"flag\":4}}")
                .answer("GET", "/app/kzindex/changeReadStatus", "{\"status\":10000}");
        FunctionActivity main = mainScreen();
        ListView orders = listOf(page(main, NewOrderFrament.class), R.id.wenzhen_new_order_lv);
        Screens.until(() -> rows(orders) == 1);
        assertEquals("77", backend.last("GET", LATEST).param("doctor_id"));
        TextView tab = main.findViewById(R.id.function_tab_wenzhen);
        // Index 2 of getCompoundDrawables is the right drawable, which appears once a new order is
        // loaded.
        Screens.until(() -> tab.getCompoundDrawables()[2] != null);

        tapRow(orders, 0);
        Intent detail = started(main, DianhuaDetailsActivity.class);
        assertEquals("o71", detail.getStringExtra("orderid"));
        Activity phone = Screens.open(detail);
        // Opening the detail screen marks the order as read through changeReadStatus with its
        // orderid.
        Screens.until(() -> backend.last("GET", "/app/kzindex/changeReadStatus") != null);
        assertEquals("o71", backend.last("GET", "/app/kzindex/changeReadStatus").param("orderid"));
        Screens.until(() -> "系统提示：电话咨询成功".contentEquals(((TextView) phone.findViewById(R.id.state_text)).getText()));
    }

    @Test
    public void anAppointmentOrderShowsItsBooking() throws Exception {
        // order_type 4 opens YuyueDetailsActivity, whose views are filled from the register
        // answer.
        backend.answer("GET", LATEST, "{\"status\":10000,\"data\":[{\"order_type\":\"4\",\"is_new\":\"0\",\"orderid\":\"o72\","
                + "\"username\":\"赵女士\",\"statusStr\":\"已预约\",\"price\":\"50\"}]}")
                .answer("GET", "/app/kzask/register", "{\"status\":10000,\"data\":{\"username\":\"赵女士\",\"mobile\":\"13900000001\","
                        + "\"time\":\"x\",\"hospital\":\"一院\",\"keshi\":\"皮肤科\",\"address\":\"中山路1号\"}}")
                .answer("GET", "/app/kzindex/changeReadStatus", "{\"status\":10000}");
        FunctionActivity main = mainScreen();
        ListView orders = listOf(page(main, NewOrderFrament.class), R.id.wenzhen_new_order_lv);
        Screens.until(() -> rows(orders) == 1);

        tapRow(orders, 0);
        Activity booking = Screens.open(started(main, YuyueDetailsActivity.class));
        Screens.until(() -> "中山路1号".contentEquals(((TextView) booking.findViewById(R.id.adrss_make)).getText()));
        // The price is shown with a ¥ prefix and a space, so 50 becomes ¥ 50.
        assertEquals("¥ 50", ((TextView) booking.findViewById(R.id.price_tx)).getText().toString());
        assertEquals("o72", backend.last("GET", "/app/kzindex/changeReadStatus").param("orderid"));
    }

    /**
     * Shared set-up for the grab tests: answers QIANGDA with one question, switches to the grab
     * page and waits for its row. It then clicks the grab button, leaving the outcome to each
     * test's QIANGDA_DO answer or audit status.
     */
    private FunctionActivity grabPage() {
        backend.answer("GET", QIANGDA, QUESTION);
        FunctionActivity main = mainScreen();
        page(main, WenzhenMainFragment.class).getView().findViewById(R.id.layout_2).performClick();
        ListView questions = listOf(page(main, QiangdaNewFrament.class), R.id.wenzhen_new_order_lv);
        Screens.until(() -> rows(questions) == 1);
        // The button is clicked on a row built by the adapter, so its listener must be set in
        // getView.
        questions.getAdapter().getView(0, null, questions).findViewById(R.id.qiangda_btn).performClick();
        return main;
    }

    @Test
    public void aCertifiedDoctorGrabsAQuestionAndChatsWithThePatient() {
        // Status 10000 with data h55 is a successful grab, and the data becomes the chat's hid
        // extra.
        backend.answer("GET", QIANGDA_DO, "{\"status\":\"10000\",\"data\":\"h55\"}");
        FunctionActivity main = grabPage();

        Intent chat = started(main, ChatActivity.class);
        assertEquals("hx_u8", chat.getStringExtra("userId"));
        assertEquals("h55", chat.getStringExtra("hid"));
        // Checked against the default 0, so a missing chatType extra would fail.
        assertEquals(1, chat.getIntExtra("chatType", 0));
        Backend.Request grab = backend.last("GET", QIANGDA_DO);
        assertEquals("u8", grab.param("uid"));
        assertEquals("77", grab.param("yid"));
        assertEquals("q31", grab.param("askid"));
        // The grab also puts the question title as the last message of the conversation with the
        // patient's chat id.
        EMConversation talk = EMClient.getInstance().chatManager().getConversation("hx_u8");
        assertEquals("脸上起红疹三天", ((EMTextMessageBody) talk.getLastMessage().getBody()).getMessage());
    }

    @Test
    public void aQuestionAlreadyTakenOpensTheEmptyResultPage() throws Exception {
        // Status 20000 means someone else took the question, so no chat opens.
        backend.answer("GET", QIANGDA_DO, "{\"status\":\"20000\"}");
        FunctionActivity main = grabPage();

        Activity empty = Screens.open(started(main, EmptyResultActivity.class));
        assertEquals("问题已经被抢走了~\n返回刷新页面继续抢答吧~", ((TextView) empty.findViewById(R.id.txt_empty)).getText().toString());
        // The empty page's settings menu item opens a web page.
        shadowOf(empty).clickMenuItem(R.id.action_settings);
        assertEquals(BannerWapActivity.class.getName(), Screens.nextStarted(empty).getComponent().getClassName());
    }

    @Test
    public void theGrabListShowsAQuestionsPictures() {
        // Two picture names replace the empty array, so the nested picture grid should hold two
        // cells.
        backend.answer("GET", QIANGDA, QUESTION.replace("\"images\":[]", "\"images\":[\"p1.jpg\",\"p2.jpg\"]"));
        FunctionActivity main = mainScreen();
        page(main, WenzhenMainFragment.class).getView().findViewById(R.id.layout_2).performClick();
        ListView questions = listOf(page(main, QiangdaNewFrament.class), R.id.wenzhen_new_order_lv);
        // Uses laid-out children instead of adapter rows, because the picture grid exists only
        // inside a real row view.
        Screens.until(() -> questions.getChildCount() > 0);
        AdapterView<?> pictures = questions.getChildAt(0).findViewById(R.id.qiangda_gv);
        Screens.until(() -> pictures.getChildCount() == 2);
        // Match-parent and wrap-content heights are negative constants, so a value above 0 means
        // the cell was given an explicit pixel height.
        assertTrue(pictures.getChildAt(1).findViewById(R.id.iv_image).getLayoutParams().height > 0);
    }

    @Test
    public void anUncertifiedDoctorMayNotGrab() {
        // Answering AUDIT again with 50000 replaces the certified default, so the grab button only
        // shows a toast.
        backend.answer("GET", AUDIT, "{\"status\":\"50000\",\"data\":{\"kaiyao\":\"1\"}}");
        FunctionActivity main = grabPage();

        assertEquals("请完成认证后再抢答!", ShadowToast.getTextOfLatestToast());
        // No QIANGDA_DO request and no started screen show that the check runs before any grab
        // call.
        assertNull(backend.last("GET", QIANGDA_DO));
        assertNull(shadowOf(main).peekNextStartedActivity());
    }

    @Test
    public void theHistoryMenuListsPastChatsAndOpensATranscript() throws Exception {
        // One open item with id 1 and one closed item; the open id becomes the type extra of
        // MoreHistoryActivity.
        backend.answer("GET", HISTORY_TYPE, "{\"status\":10000,\"data\":{\"open\":[{\"id\":\"1\",\"name\":\"图文咨询\",\"num\":\"2\"}],"
                + "\"close\":[{\"id\":\"5\",\"name\":\"门诊\"}]}}")
                .answer("GET", "/center_java/da/dawz/v1/ghl", "{\"code\":200,\"data\":[{\"askid\":\"a9\",\"username\":\"钱先生\","
                        + "\"content\":\"复诊\",\"time\":\"12-01\",\"statusStr\":\"已完成\"}]}");
        FunctionActivity main = mainScreen();
        page(main, WenzhenMainFragment.class).getView().findViewById(R.id.layout_3).performClick();
        later(100);
        View menu = page(main, HistoryOrderFragment.class).getView();
        AdapterView<?> open = menu.findViewById(R.id.open_gv);
        Screens.until(() -> open.getAdapter().getCount() == 1);
        assertEquals(View.VISIBLE, menu.findViewById(R.id.close_tx).getVisibility());

        open.performItemClick(open.getAdapter().getView(0, null, open), 0, 0);
        Intent more = started(main, MoreHistoryActivity.class);
        assertEquals("1", more.getStringExtra("type"));
        MoreHistoryActivity list = Screens.open(more);
        // The new screen has its own refresh headers, so they are zeroed and the looper run before
        // waiting for rows.
        quickRefreshHeaders(list.getWindow().getDecorView());
        later(200);
        ListView rows = list.findViewById(R.id.wenzhen_new_order_lv);
        Screens.until(() -> rows(rows) == 1);
        assertEquals("77", backend.last("GET", "/center_java/da/dawz/v1/ghl").param("yid"));

        tapRow(rows, 0);
        Intent transcript = started(list, ChatHistoryActivity.class);
        assertEquals("a9", transcript.getStringExtra("askid"));
    }

    @Test
    public void aClosedServiceAsksAnUncertifiedDoctorToCertifyFirst() {
        // Uncertified and with a closed 门诊 service, so tapping that cell should show a dialog and
        // start nothing.
        backend.answer("GET", AUDIT, "{\"status\":\"50000\",\"data\":{\"kaiyao\":\"1\"}}")
                .answer("GET", HISTORY_TYPE, "{\"status\":10000,\"data\":{\"open\":[],\"close\":[{\"id\":\"5\",\"name\":\"门诊\"}]}}");
        FunctionActivity main = mainScreen();

        tapCell(historyMenu(main, R.id.close_gv, 1), 0);
        assertNotNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(main).peekNextStartedActivity());
    }

    /**
     * Switches to the history page and waits until the grid with this id holds exactly items
     * cells, then returns it for taps.
     */
    private AdapterView<?> historyMenu(FunctionActivity main, int id, int items) {
        page(main, WenzhenMainFragment.class).getView().findViewById(R.id.layout_3).performClick();
        later(100);
        AdapterView<?> grid = page(main, HistoryOrderFragment.class).getView().findViewById(id);
        Screens.until(() -> grid.getAdapter().getCount() == items);
        return grid;
    }

    private static void tapCell(AdapterView<?> grid, int position) {
        // Works like tapRow for any AdapterView, here the history grids, with the position
        // doubling as the id.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
    }

    @Test
    public void theGrabHistoryListsGrabbedQuestionsAndOpensATranscript() throws Exception {
        // Type 6 opens QiangdaHistoryActivity and is sent as the ghl request's type parameter.
        backend.answer("GET", HISTORY_TYPE, "{\"status\":10000,\"data\":{\"open\":[{\"id\":\"6\",\"name\":\"抢答\",\"num\":\"1\"}],"
                + "\"close\":[]}}")
                .answer("GET", "/center_java/da/dawz/v1/ghl", "{\"code\":200,\"data\":[{\"id\":\"q12\",\"username\":\"吴女士\","
                        + "\"title\":\"头皮痒\",\"statusStr\":\"已完成\",\"images\":[]}]}");
        FunctionActivity main = mainScreen();
        tapCell(historyMenu(main, R.id.open_gv, 1), 0);
        Activity grabbed = Screens.open(started(main, QiangdaHistoryActivity.class));
        quickRefreshHeaders(grabbed.getWindow().getDecorView());
        later(200);
        ListView rows = grabbed.findViewById(R.id.wenzhen_new_order_lv);
        Screens.until(() -> rows(rows) == 1);
        assertEquals("6", backend.last("GET", "/center_java/da/dawz/v1/ghl").param("type"));

        // These rows open the transcript through a click listener on the row view, so the built
        // row is clicked instead of using tapRow.
        rows.getAdapter().getView(0, null, rows).performClick();
        assertEquals("q12", started(grabbed, ChatHistoryActivity.class).getStringExtra("askid"));
    }

    @Test
    public void theHistoryMenuOpensPrescriptionOrdersAndACertifiedDoctorsClinicApplication() {
        // Type 7 opens prescription orders with the doctor id, and for a certified doctor the
        // closed 门诊 cell opens the clinic application instead of a dialog.
        backend.answer("GET", HISTORY_TYPE, "{\"status\":10000,\"data\":{\"open\":[{\"id\":\"7\",\"name\":\"开药\",\"num\":\"4\"}],"
                + "\"close\":[{\"id\":\"5\",\"name\":\"门诊\"}]}}");
        FunctionActivity main = mainScreen();
        AdapterView<?> open = historyMenu(main, R.id.open_gv, 1);

        tapCell(open, 0);
        assertEquals("77", started(main, PrescribeKaiyaoHistoryActivity.class).getStringExtra("doctorId"));
        // The close grid is read without waiting, because the wait on the open grid already shows
        // the menu answer was applied.
        AdapterView<?> closed = page(main, HistoryOrderFragment.class).getView().findViewById(R.id.close_gv);
        tapCell(closed, 0);
        started(main, MenzhenApplyActivity.class);
    }
}
