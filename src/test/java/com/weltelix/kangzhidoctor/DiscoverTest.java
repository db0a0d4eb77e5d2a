/*
 * Each test opens the main screen's 圈子 tab through CircleTabTest.openCircleTab, taps one entry,
 * and follows the screen it starts. The entries cover 名医带教 videos, 交流 questions and asking, cases
 * with favouriting, papers, medical news and industry news. The @Before queues the banner and
 * circle replies that openCircleTab waits on, so each test only adds the replies of its own
 * screen. Screens reached from the tab are awaited through HuizhenTabTest.frames and this class's
 * nextStarted. Each test then checks a rendered row, the query parameters or body sent, and the
 * extras of the next screen.
 */
package com.weltelix.kangzhidoctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import backend.Backend;

import com.weltelix.kangzhidoctor.activity.FunctionActivity;
import com.weltelix.kangzhidoctor.find.activity.AnswereHelpActivity;
import com.weltelix.kangzhidoctor.find.activity.AnswersActivity;
import com.weltelix.kangzhidoctor.find.activity.BingliActivity;
import com.weltelix.kangzhidoctor.find.activity.CircleActivity;
import com.weltelix.kangzhidoctor.find.activity.CircleDetailActivity;
import com.weltelix.kangzhidoctor.find.activity.IndustryDynamicsActivity;
import com.weltelix.kangzhidoctor.find.activity.InformationMedicalActivity;
import com.weltelix.kangzhidoctor.find.activity.LunwenActivity;
import com.weltelix.kangzhidoctor.find.activity.PaperWapActivity;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The entries of the 圈子 tab: 名医带教, 交流 and asking, cases, papers and news, each opened from the main screen. */
@RunWith(RobolectricTestRunner.class)
public class DiscoverTest {
    /**
     * Common prefix of the gdav, al, ais, bll, uf and gal endpoints used below.
     */
    static final String V1 = "/center_java/da/dafc/v1/";
    private final Backend backend = Backend.get().reset();

    @Before
    public void signedIn() {
        Screens.signedIn();
        // openCircleTab waits for two circle rows, so these replies must be in place before any
        // entry is tapped.
        backend.answer("GET", CircleTabTest.BANNER, "{\"code\":200,\"data\":[]}")
                .answer("GET", CircleTabTest.CIRCLE, CircleTabTest.CIRCLE_JSON);
    }

    /** Taps an entry of the 圈子 tab and opens the screen it starts; its list loads after the pull-down starts. */
    static <T extends Activity> T entry(int id, Class<T> expected) throws Exception {
        FunctionActivity main = CircleTabTest.openCircleTab();
        main.findViewById(id).performClick();
        Intent started = DiscoverTest.nextStarted(main);
        // Fails early if the entry starts a different screen than expected.
        assertEquals(expected.getName(), started.getComponent().getClassName());
        T screen = Screens.open(started);
        return screen;
    }

    /** Waits for a list to fill and returns the view of one row. */
    static View row(ListView list, int position, int count) {
        // Waits until the list holds exactly count data rows, then builds the row after the
        // headers, so position 0 is the first data item.
        HuizhenTabTest.frames(() -> list.getAdapter() != null && items(list) == count);
        return list.getAdapter().getView(list.getHeaderViewsCount() + position, null, list);
    }

    /** Rows of a list, without the load-more footer */
    static int items(ListView list) {
        // For example, one data row, no header and a footer give getCount 2 and items 1.
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** Screens.nextStarted for screens with a pull-to-refresh frame (see HuizhenTabTest.frames) */
    static Intent nextStarted(Activity from) {
        // The peek leaves the intent queued so the wait can poll it; the get then removes it, so a
        // later call sees the next started screen.
        HuizhenTabTest.frames(() -> shadowOf(from).peekNextStartedActivity() != null);
        return shadowOf(from).getNextStartedActivity();
    }

    /**
     * Reads the text of the TextView with the given id anywhere under parent.
     */
    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void famousDoctorsShowTheTeacherAndOpenAVideo() throws Exception {
        // The teacher's hospital and title are expected to be joined with one space, and the list
        // shows one video.
        backend.answer("GET", V1 + "gdav", "{\"code\":200,\"data\":{\"teachName\":\"王教授\",\"yiyuanname\":\"一院\","
                + "\"zhichengname\":\"主任医师\",\"docteachvideo\":[{\"id\":\"v9\",\"title\":\"缝合技巧\",\"hits\":\"30\"}]}}");
        CircleActivity circle = entry(R.id.famous_doctor_ll, CircleActivity.class);
        ListView videos = circle.findViewById(R.id.circle_video_list);
        View video = row(videos, 0, 1);

        assertEquals("王教授", text(circle.getWindow().getDecorView(), R.id.circle_teacher_name));
        assertEquals("一院 主任医师", text(circle.getWindow().getDecorView(), R.id.circle_teacher_title));
        assertEquals("缝合技巧", text(video, R.id.fmg_lunwen_title));
        // The doctorId parameter is the signed-in doctor's id.
        assertEquals("77", backend.last("GET", V1 + "gdav").param("doctorId"));
        videos.performItemClick(video, 0, 0);
        Intent detail = DiscoverTest.nextStarted(circle);
        assertEquals(CircleDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The video id v9 is placed into the video detail address passed as the url extra.
        assertEquals("http://www.ehealth-server.example/center_java/apps/video/videoDetail.jsp?id=v9",
                detail.getStringExtra("url"));
    }

    @Test
    public void communicationListsQuestionsAndOpensOne() throws Exception {
        backend.answer("GET", V1 + "al", "{\"code\":200,\"data\":{\"list\":[{\"id\":\"a5\",\"title\":\"湿疹怎么治\","
                + "\"content\":\"反复发作\",\"docname\":\"赵医生\",\"favoriteNum\":\"2\",\"isFavorite\":\"0\","
                + "\"url\":\"http://www.ehealth-server.example/askDetail.jsp?id=a5\"}]}}");
        AnswersActivity answers = entry(R.id.communication_ll, AnswersActivity.class);
        ListView list = answers.findViewById(R.id.lunwen_list);
        View ask = row(list, 0, 1);

        assertEquals("湿疹怎么治", text(ask, R.id.answers_telte));
        assertEquals("赵医生", text(ask, R.id.fmg_bingli_name));
        // The first load asks for page 1.
        assertEquals("1", backend.last("GET", V1 + "al").param("pageNo"));
        list.performItemClick(ask, 0, 0);
        Intent reader = DiscoverTest.nextStarted(answers);
        assertEquals(PaperWapActivity.class.getName(), reader.getComponent().getClassName());
        // A question opens PaperWapActivity marked wenda, with its own id and url passed through.
        assertEquals("wenda", reader.getStringExtra("type"));
        assertEquals("a5", reader.getStringExtra("id"));
        assertEquals("http://www.ehealth-server.example/askDetail.jsp?id=a5", reader.getStringExtra("url"));
    }

    @Test
    public void aDoctorAsksAQuestionFromCommunication() throws Exception {
        // An empty list is enough here; the ais reply accepts the new question.
        backend.answer("GET", V1 + "al", "{\"code\":200,\"data\":{\"list\":[]}}")
                .answer("POST", V1 + "ais", "{\"code\":200,\"data\":\"ok\"}");
        AnswersActivity answers = entry(R.id.communication_ll, AnswersActivity.class);
        // The ask screen is started for a result, so its intent is taken from the for-result
        // queue, not from getNextStartedActivity.
        answers.findViewById(R.id.title_right_img).performClick();
        Intent started = shadowOf(answers).getNextStartedActivityForResult().intent;
        assertEquals(AnswereHelpActivity.class.getName(), started.getComponent().getClassName());
        AnswereHelpActivity ask = Screens.open(started);

        // Sending with an empty title is refused with a toast.
        ask.findViewById(R.id.title_next).performClick();
        assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
        ((EditText) ask.findViewById(R.id.answer_title)).setText("痤疮用药");
        ((EditText) ask.findViewById(R.id.answer_content)).setText("外用药的选择？");
        ask.findViewById(R.id.title_next).performClick();

        // The ask screen finishes only after the question is accepted, and it sets RESULT_OK.
        HuizhenTabTest.frames(ask::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(ask).getResultCode());
        String sent = backend.last("POST", V1 + "ais").body;
        // The POST body must contain the title, the content and the doctor id 77.
        assertTrue(sent, sent.contains("痤疮用药") && sent.contains("外用药的选择？") && sent.contains("77"));
    }

    @Test
    public void aQuestionsPicturesAreUploadedBeforeItIsSaved() throws Exception {
        // The upload reply's data is the stored picture address, which must later appear in the
        // saved question.
        backend.answer("POST", "/center_java/file/uploadFile", "{\"code\":200,\"data\":\"http://img.clinic-app.example/q/1.png\"}")
                .answer("POST", V1 + "ais", "{\"code\":200,\"data\":\"ok\"}");
        // A small temp file with three bytes gives the screen a readable file to upload.
        java.io.File picture = java.io.File.createTempFile("rash", ".png");
        java.nio.file.Files.write(picture.toPath(), new byte[]{1, 2, 3});
        // Opened directly, without the main screen, so the plain Screens waits are used below.
        AnswereHelpActivity ask = Screens.open(new Intent(org.robolectric.RuntimeEnvironment.getApplication(),
                AnswereHelpActivity.class));
        android.widget.GridView pictures = ask.findViewById(R.id.answer_images);
        // The image in the first grid cell starts the picker, which must be an ACTION_PICK intent.
        pictures.getAdapter().getView(0, null, pictures).findViewById(R.id.iv).performClick();
        Intent pick = shadowOf(ask).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The picker result carries the file's uri, and the grid grows to 2 cells.
        shadowOf(ask).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(picture)));
        assertEquals(2, pictures.getAdapter().getCount());

        ((EditText) ask.findViewById(R.id.answer_title)).setText("皮疹");
        ((EditText) ask.findViewById(R.id.answer_content)).setText("见图");
        ask.findViewById(R.id.title_next).performClick();

        Screens.until(ask::isFinishing);
        // The upload body names the file under doctorask/ with its temp name. The saved question
        // carries the address the upload returned, so the upload has to finish before the question
        // is saved.
        assertTrue(backend.last("POST", "/center_java/file/uploadFile").body.contains("doctorask/" + picture.getName()));
        assertTrue(backend.last("POST", V1 + "ais").body.contains("http://img.clinic-app.example/q/1.png"));
    }

    @Test
    public void theCasesFeedOpensACaseAndFavouritesIt() throws Exception {
        // The case is sex 2, aged 30, with 4 favourites and not yet favourited. It is expected to
        // show as 患者 女  30岁, and as 5 favourites after one tap.
        backend.answer("GET", V1 + "bll", "{\"code\":200,\"data\":{\"list\":[{\"id\":\"b3\",\"title\":\"顽固性荨麻疹\","
                + "\"docname\":\"钱医生\",\"collection\":\"4\",\"shoucang\":\"0\",\"sex\":\"2\",\"age\":\"30\","
                + "\"wapurl\":\"http://www.ehealth-server.example/bingliDetail.jsp?id=b3\"}]}}")
                .answer("GET", V1 + "uf", "{\"code\":200,\"data\":\"ok\"}");
        BingliActivity cases = entry(R.id.communication_ll2, BingliActivity.class);
        ListView list = cases.findViewById(R.id.lunwen_list);
        View item = row(list, 0, 1);

        assertEquals("顽固性荨麻疹", text(item, R.id.bingli_zhusu));
        assertEquals("患者 女  30岁", text(item, R.id.fmg_bingli_sex));
        // Tapping the favourite count sends uf with articleId b3, type 1 and category 3.
        item.findViewById(R.id.shoucang_number).performClick();
        HuizhenTabTest.frames(() -> backend.last("GET", V1 + "uf") != null);
        Backend.Request favourite = backend.last("GET", V1 + "uf");
        assertEquals("b3", favourite.param("articleId"));
        assertEquals("1", favourite.param("type"));
        assertEquals("3", favourite.param("category"));
        // A freshly built row shows 5, so the count is raised in the adapter's data, not only in
        // the tapped view.
        assertEquals("5", text(list.getAdapter().getView(0, null, list), R.id.shoucang_number));

        list.performItemClick(item, 0, 0);
        Intent reader = DiscoverTest.nextStarted(cases);
        assertEquals(PaperWapActivity.class.getName(), reader.getComponent().getClassName());
        // A case opens as type bingli with its wapurl.
        assertEquals("bingli", reader.getStringExtra("type"));
        assertEquals("http://www.ehealth-server.example/bingliDetail.jsp?id=b3", reader.getStringExtra("url"));
    }

    /**
     * Shared gal reply for papers, medical news and industry news; those tests differ only in the
     * parameters sent and the views read.
     */
    static final String ARTICLES = "{\"code\":200,\"data\":{\"list\":[{\"id\":\"n1\",\"title\":\"新药上市\","
            + "\"abstracts\":\"摘要\",\"author\":\"编辑部\",\"hits\":\"8\",\"url\":\"http://www.ehealth-server.example/n1\"}]}}";

    @Test
    public void papersListAndOpenAPaper() throws Exception {
        backend.answer("GET", V1 + "gal", ARTICLES);
        LunwenActivity papers = entry(R.id.discipline_ll, LunwenActivity.class);
        ListView list = papers.findViewById(R.id.lunwen_list);
        View item = row(list, 0, 1);

        assertEquals("新药上市", text(item, R.id.fmg_lunwen_title));
        // Papers request gal with type 2.
        assertEquals("2", backend.last("GET", V1 + "gal").param("type"));
        list.performItemClick(item, 0, 0);
        Intent reader = DiscoverTest.nextStarted(papers);
        assertEquals(PaperWapActivity.class.getName(), reader.getComponent().getClassName());
        // The reader receives from 2 and the item id.
        assertEquals("2", reader.getStringExtra("from"));
        assertEquals("n1", reader.getStringExtra("id"));
    }

    @Test
    public void medicalNewsListAndOpenAnArticle() throws Exception {
        backend.answer("GET", V1 + "gal", ARTICLES);
        InformationMedicalActivity news = entry(R.id.information_ll, InformationMedicalActivity.class);
        ListView list = news.findViewById(R.id.lunwen_list);
        View item = row(list, 0, 1);

        assertEquals("新药上市", text(item, R.id.zixun_item_titel));
        Backend.Request sent = backend.last("GET", V1 + "gal");
        // Medical news requests cateId 2 and type 4, then opens the reader with the item's url and
        // from 4.
        assertEquals("2", sent.param("cateId"));
        assertEquals("4", sent.param("type"));
        list.performItemClick(item, 0, 0);
        Intent reader = DiscoverTest.nextStarted(news);
        assertEquals("http://www.ehealth-server.example/n1", reader.getStringExtra("url"));
        assertEquals("4", reader.getStringExtra("from"));
    }

    @Test
    public void industryNewsListsItsCategory() throws Exception {
        backend.answer("GET", V1 + "gal", ARTICLES);
        IndustryDynamicsActivity news = entry(R.id.information_ll2, IndustryDynamicsActivity.class);
        View item = row(news.findViewById(R.id.lunwen_list), 0, 1);

        assertEquals("行业动态", text(news.getWindow().getDecorView(), R.id.title_name));
        assertEquals("新药上市", text(item, R.id.zixun_item_titel));
        // Industry news uses the same endpoint and row layout but requests cateId 1 and titles
        // itself 行业动态.
        assertEquals("1", backend.last("GET", V1 + "gal").param("cateId"));
    }
}
