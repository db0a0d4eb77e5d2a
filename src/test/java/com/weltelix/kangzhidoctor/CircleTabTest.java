package com.weltelix.kangzhidoctor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.Backend;

import com.weltelix.kangzhidoctor.activity.FunctionActivity;
import com.weltelix.kangzhidoctor.find.activity.CircleDetailActivity;
import com.weltelix.kangzhidoctor.find.activity.PaperWapActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The 圈子 tab of the main screen: banner, circle list and the screens its rows open. */
@RunWith(RobolectricTestRunner.class)
public class CircleTabTest {
    static final String BANNER = "/center_java/da/dafc/v1/zxr";
    static final String CIRCLE = "/center_java/da/dafc/v1/getquanzi";
    static final String CIRCLE_JSON = "{\"code\":200,\"data\":["
            + "{\"id\":\"31\",\"title\":\"皮炎新指南\",\"abstracts\":\"摘要一\",\"author\":\"李医生\",\"hits\":\"12\","
            + "\"showtime\":\"今天\",\"type\":\"4\",\"url\":\"http://www.ehealth-server.example/news.jsp?id=\"},"
            + "{\"id\":\"32\",\"title\":\"手术演示\",\"type\":\"3\",\"hits\":\"5\"}]}";

    private final Backend backend = Backend.get().reset();

    @Before
    public void signedIn() {
        Screens.signedIn();
    }

    /** Opens the main screen and taps 圈子; returns the main screen once the circle list shows its rows. */
    static FunctionActivity openCircleTab() {
        FunctionActivity main = Robolectric.buildActivity(FunctionActivity.class).setup().get();
        main.findViewById(R.id.function_tab_circle).performClick();
        RecyclerView list = main.findViewById(R.id.huizhen_list);
        Screens.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return main;
    }

    @Test
    public void theCircleTabShowsTheBannerAndListAndOpensThem() throws Exception {
        backend.answer("GET", BANNER, "{\"code\":200,\"data\":[{\"id\":7,\"imgUrl\":\"b.png\",\"name\":\"横幅\","
                + "\"url\":\"http://www.ehealth-server.example/newsDetail.jsp?id=7\"}]}")
                .answer("GET", CIRCLE, CIRCLE_JSON);
        FunctionActivity main = openCircleTab();

        assertEquals("圈子", ((TextView) main.findViewById(R.id.title_name)).getText().toString());
        RecyclerView list = main.findViewById(R.id.huizhen_list);
        View article = list.getChildAt(0);
        assertEquals("皮炎新指南", ((TextView) article.findViewById(R.id.circle_title)).getText().toString());
        assertEquals("资讯", ((TextView) article.findViewById(R.id.circle_type)).getText().toString());
        View video = list.getChildAt(1);
        assertEquals("视频", ((TextView) video.findViewById(R.id.circle_type)).getText().toString());
        assertEquals(View.VISIBLE, video.findViewById(R.id.circle_iv_play).getVisibility());
        ViewPager banner = (ViewPager) ((ViewGroup) main.findViewById(R.id.banner)).getChildAt(0);
        Screens.until(() -> banner.getAdapter() != null);
        banner.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(432, View.MeasureSpec.EXACTLY));
        banner.layout(0, 0, 1080, 432);
        banner.getChildAt(0).performClick();
        Intent news = Screens.nextStarted(main);
        assertEquals(PaperWapActivity.class.getName(), news.getComponent().getClassName());
        assertEquals("http://www.ehealth-server.example/newsDetail.jsp?id=7&doctorId=77", news.getStringExtra("url"));
        assertEquals("横幅", news.getStringExtra("title"));

        article.performClick();
        Intent reader = Screens.nextStarted(main);
        assertEquals(PaperWapActivity.class.getName(), reader.getComponent().getClassName());
        assertEquals("http://www.ehealth-server.example/news.jsp?id=31&doctorId=77", reader.getStringExtra("url"));
        assertEquals("4", reader.getStringExtra("from"));

        video.performClick();
        Intent detail = Screens.nextStarted(main);
        assertEquals(CircleDetailActivity.class.getName(), detail.getComponent().getClassName());
        CircleDetailActivity page = Screens.open(detail);
        assertEquals("手术演示", ((TextView) page.findViewById(R.id.title_name)).getText().toString());
        assertEquals("http://www.ehealth-server.example/center_java/apps/video/videoDetail.jsp?id=32",
                shadowOf((android.webkit.WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
    }
}
