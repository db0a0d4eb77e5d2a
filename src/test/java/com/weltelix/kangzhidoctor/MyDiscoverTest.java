/*
 * Opens each discover screen directly against a fresh fake backend answer, waits for its list to
 * fill, then checks the rows, the request parameters and the intent a tap starts. The favourites
 * tests switch the pager tab, find the live fragment with tab, and send the app's package
 * broadcast to change one item's favourite flag. Each test runs as the doctor Screens.signedIn
 * sets up, whose id 77 appears in requests and reader URLs.
 */
package com.weltelix.kangzhidoctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import backend.Backend;

import com.weltelix.kangzhidoctor.activity.MyFifthEnshrineMainActivity;
import com.weltelix.kangzhidoctor.activity.MyWendaActivity;
import com.weltelix.kangzhidoctor.activity.MybingliListActivity;
import com.weltelix.kangzhidoctor.entity.BingLiVo;
import com.weltelix.kangzhidoctor.entity.DoctorAskVo;
import com.weltelix.kangzhidoctor.find.activity.MyInformationActivity;
import com.weltelix.kangzhidoctor.find.activity.PaperWapActivity;
import com.weltelix.kangzhidoctor.find.activity.SystemNotificationActivity;
import com.weltelix.kangzhidoctor.find.fragment.FavoriteAnswerFragment;
import com.weltelix.kangzhidoctor.find.fragment.FavoriteBingliFragment;
import com.weltelix.kangzhidoctor.hiuzhen.activity.HuiZhenCreatBingliActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The discover screens that 我的 opens (favourites, notifications, my Q&A, my cases) and the assistant's push list,
 * started the way their rows start them, as a signed-in doctor.
 */
@RunWith(RobolectricTestRunner.class)
public class MyDiscoverTest {
    /**
     * A new test instance per method, so the backend is reset before each test.
     */
    private final Backend backend = Backend.get().reset();

    @Before
    public void signedIn() {
        Screens.signedIn();
    }

    /**
     * Builds the screen and runs it through create, start and resume, so it is showing before the
     * test acts on it.
     */
    static <T extends android.app.Activity> T start(Class<T> screen) {
        T activity = Robolectric.buildActivity(screen).setup().get();
        return activity;
    }

    /**
     * One item carrying the fields that both the case tab and the question tab read, so one answer
     * serves both tabs.
     */
    static final String FAVOURITES = "{\"status\":10000,\"data\":[{\"bid\":\"b8\",\"title\":\"银屑病随访\","
                + "\"docname\":\"孙医生\",\"collection\":\"1\",\"isbrowse\":0,\"sex\":\"1\",\"age\":\"40\","
                + "\"wapurl\":\"http://www.clinic-portal.example/kzbingli/8/\",\"askid\":\"q1\",\"content\":\"内容\","
                + "\"url\":\"http://www.clinic-portal.example/news/show?id=f1\",\"favoriteNum\":\"1\",\"isFavorite\":\"1\","
                + "\"id\":\"f1\",\"author\":\"编辑部\",\"hits\":\"3\",\"commentNum\":\"0\",\"doctorName\":\"孙医生\","
                + "\"doctorId\":\"9\",\"timeStr\":\"今天\",\"headImg\":\"h.png\"}]}";

    /**
     * The pager keeps several fragments; only one of the given type whose view exists is returned,
     * and null until it is created.
     */
    static <F extends Fragment> F tab(MyFifthEnshrineMainActivity favourites, Class<F> type) {
        for (Fragment f : favourites.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null) {
                return type.cast(f);
            }
        }
        return null;
    }

    @Test
    public void favouritesListTheSavedCaseFollowItsFavouriteStateAndOpenIt() throws Exception {
        backend.answer("GET", "/app/kzindex/favorite", FAVOURITES);
        MyFifthEnshrineMainActivity favourites = start(MyFifthEnshrineMainActivity.class);
        ((ViewPager) favourites.findViewById(R.id.pager)).setCurrentItem(2);
        // Pager item 2 is the case tab; its fragment may not have a view until the pager settles,
        // hence the wait.
        HuizhenTabTest.frames(() -> tab(favourites, FavoriteBingliFragment.class) != null);
        ListView list = tab(favourites, FavoriteBingliFragment.class).getView().findViewById(R.id.lunwen_list);
        HuizhenTabTest.frames(() -> DiscoverTest.items(list) == 1);
        // The case tab asks for favourites with type 3.
        assertTrue(backend.requests().stream().anyMatch(r -> r.path.equals("/app/kzindex/favorite") && "3".equals(r.param("type"))));
        BingLiVo saved = (BingLiVo) list.getAdapter().getItem(0);
        // Before any broadcast, the case's shoucang reads 0.
        assertEquals("0", saved.getShoucang());

        // The app-wide broadcast action is the package name plus .broadcast; code 804 with id b8
        // and isShow true marks that case as a favourite.
        Intent changed = new Intent(RuntimeEnvironment.getApplication().getPackageName() + ".broadcast");
        changed.putExtra("intent", 804).putExtra("id", "b8").putExtra("isShow", true);
        favourites.sendBroadcast(changed);
        HuizhenTabTest.frames(() -> "1".equals(((BingLiVo) list.getAdapter().getItem(0)).getShoucang()));

        // Clicking the row opens the reader with a case detail URL built with id 8 and doctor 77,
        // and type bingli.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent reader = DiscoverTest.nextStarted(favourites);
        assertEquals(PaperWapActivity.class.getName(), reader.getComponent().getClassName());
        assertEquals("http://www.clinic-portal.example/center_java/appDoctorAndroid/bingliDetail.jsp?id=8&yisheng=77",
                reader.getStringExtra("url"));
        assertEquals("bingli", reader.getStringExtra("type"));
    }

    @Test
    public void theQuestionTabFollowsAFavouriteUndoneInTheReader() {
        backend.answer("GET", "/app/kzindex/favorite", FAVOURITES);
        MyFifthEnshrineMainActivity favourites = start(MyFifthEnshrineMainActivity.class);
        ((ViewPager) favourites.findViewById(R.id.pager)).setCurrentItem(3);
        HuizhenTabTest.frames(() -> tab(favourites, FavoriteAnswerFragment.class) != null);
        ListView list = tab(favourites, FavoriteAnswerFragment.class).getView().findViewById(R.id.lunwen_list);
        HuizhenTabTest.frames(() -> DiscoverTest.items(list) == 1);
        assertEquals("1", ((DoctorAskVo) list.getAdapter().getItem(0)).isFavorite());

        Intent changed = new Intent(RuntimeEnvironment.getApplication().getPackageName() + ".broadcast");
        // Code 805 with id q1 and isShow false clears the question's favourite flag to 0.
        changed.putExtra("intent", 805).putExtra("id", "q1").putExtra("isShow", false);
        favourites.sendBroadcast(changed);
        HuizhenTabTest.frames(() -> "0".equals(((DoctorAskVo) list.getAdapter().getItem(0)).isFavorite()));
    }

    @Test
    public void theQuestionTabWithoutFavouritesShowsItsEmptyView() {
        // A reply with no data must leave the question tab showing no_vw.
        backend.answer("GET", "/app/kzindex/favorite", "{\"status\":10000}");
        MyFifthEnshrineMainActivity favourites = start(MyFifthEnshrineMainActivity.class);
        ((ViewPager) favourites.findViewById(R.id.pager)).setCurrentItem(3);
        HuizhenTabTest.frames(() -> tab(favourites, FavoriteAnswerFragment.class) != null);
        View empty = tab(favourites, FavoriteAnswerFragment.class).getView().findViewById(R.id.no_vw);
        // The empty view may appear only after the reply arrives, hence the wait.
        HuizhenTabTest.frames(() -> empty.getVisibility() == View.VISIBLE);
    }

    @Test
    public void notificationsListAndOpenOne() throws Exception {
        // The path keeps its double slash, matching how the screen requests it.
        backend.answer("GET", "/app//kzapi/ad", "{\"status\":\"10000\",\"data\":[{\"name\":\"系统升级\","
                + "\"add_time\":\"06-01\",\"describe\":\"今晚维护\",\"url\":\"http://www.clinic-portal.example/ad/1\"}]}");
        MyInformationActivity messages = start(MyInformationActivity.class);
        ListView list = messages.findViewById(R.id.lv_tongzhi);
        HuizhenTabTest.frames(() -> list.getAdapter() != null && DiscoverTest.items(list) == 1);
        // getView builds the row directly, so its text can be read without laying out the list.
        View row = list.getAdapter().getView(0, null, list);

        assertEquals("系统升级", ((TextView) row.findViewById(R.id.my_msg_name)).getText().toString());
        assertEquals("1", backend.last("GET", "/app//kzapi/ad").param("from"));
        // Clicking a notification opens its url unchanged in the reader.
        list.performItemClick(row, 0, 0);
        Intent reader = DiscoverTest.nextStarted(messages);
        assertEquals(PaperWapActivity.class.getName(), reader.getComponent().getClassName());
        assertEquals("http://www.clinic-portal.example/ad/1", reader.getStringExtra("url"));
    }

    @Test
    public void theAssistantsPushListShowsTheMessages() {
        // Each message gives a time and send_content; send_content is shown as the row text.
        backend.answer("GET", "/app/kzuser/pushList", "{\"status\":\"10000\",\"data\":[{\"time\":\"09:30\","
                + "\"send_content\":\"您有新的会诊\"}]}");
        SystemNotificationActivity pushes = start(SystemNotificationActivity.class);
        ListView list = pushes.findViewById(R.id.notification_info);
        HuizhenTabTest.frames(() -> list.getAdapter() != null && DiscoverTest.items(list) == 1);

        View row = list.getAdapter().getView(0, null, list);
        assertEquals("您有新的会诊", ((TextView) row.findViewById(R.id.chat_content)).getText().toString());
        assertEquals("77", backend.last("GET", "/app/kzuser/pushList").param("uid"));
    }

    @Test
    public void myQuestionsListAndOpenOne() throws Exception {
        backend.answer("GET", "/app/kzindex/personalask", "{\"status\":10000,\"data\":[{\"askid\":\"q4\",\"title\":\"光疗疗程\","
                + "\"content\":\"几次合适\",\"timeStr\":\"昨天\",\"images\":[],\"url\":\"http://www.clinic-portal.example//news/show_ask?id=q4\"}]}");
        MyWendaActivity questions = start(MyWendaActivity.class);
        ListView list = questions.findViewById(R.id.wenzhen_new_order_lv);
        HuizhenTabTest.frames(() -> DiscoverTest.items(list) == 1);
        View row = list.getAdapter().getView(0, null, list);

        assertEquals("光疗疗程", ((TextView) row.findViewById(R.id.title_tx)).getText().toString());
        assertEquals("77", backend.last("GET", "/app/kzindex/personalask").param("doctor_id"));
        // The reader gets a question detail URL built from askid q4 and doctor 77 rather than the
        // reply's url, plus type wenda and the id.
        list.performItemClick(row, 0, 0);
        Intent reader = DiscoverTest.nextStarted(questions);
        assertEquals("http://www.clinic-portal.example/center_java/appDoctorAndroid/askDetail.jsp?id=q4&doctorId=77",
                reader.getStringExtra("url"));
        assertEquals("wenda", reader.getStringExtra("type"));
        assertEquals("q4", reader.getStringExtra("id"));
    }

    @Test
    public void myCasesOpenACaseForEditingAndNewCasesNeedCertification() throws Exception {
        backend.answer("GET", "/app/kzindex/personalbingli", "{\"status\":10000,\"data\":[{\"id\":\"c2\",\"title\":\"白癜风\","
                + "\"name\":\"周某\",\"sex\":\"1\",\"age\":\"12\",\"addtime\":\"2019-05-01\"}]}");
        MybingliListActivity cases = start(MybingliListActivity.class);
        ListView list = cases.findViewById(R.id.wenzhen_new_order_lv);
        HuizhenTabTest.frames(() -> DiscoverTest.items(list) == 1);
        View row = list.getAdapter().getView(0, null, list);

        // sex 1 reads 男; it is joined with the name and the age 12岁 by two spaces.
        assertEquals("周某  男  12岁", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        list.performItemClick(row, 0, 0);
        // Cases open for a result, so the edit intent is taken from the for-result record: type 3
        // with bid c2 edits that case.
        Intent edit = shadowOf(cases).getNextStartedActivityForResult().intent;
        assertEquals(HuiZhenCreatBingliActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(3, edit.getIntExtra("type", 0));
        assertEquals("c2", edit.getStringExtra("bid"));

        // Without a stored certification status, adding a case shows the not-certified dialog
        // instead of starting a screen.
        cases.findViewById(R.id.title_next).performClick();
        AlertDialog notCertified = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("尚未完成认证!", shadowOf(notCertified).getMessage().toString());

        // Status 10000 stored under renzhengStatus lets the same tap open the case editor with
        // type 1.
        cases.getSharedPreferences("renzhengStatus", 0).edit().putString("status", "10000").commit();
        cases.findViewById(R.id.title_next).performClick();
        Intent create = shadowOf(cases).getNextStartedActivityForResult().intent;
        assertEquals(HuiZhenCreatBingliActivity.class.getName(), create.getComponent().getClassName());
        assertEquals(1, create.getIntExtra("type", 0));
        assertTrue(backend.last("GET", "/app/kzindex/personalbingli") != null);
    }
}
