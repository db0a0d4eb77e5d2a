/*
 * Exercises the add-friend screen against the stubbed Backend. Each test starts signed in, with
 * the add-friends endpoint answering hid "h9", so a successful add always starts
 * FirstInpuiryActivity with that hid. The scan test writes a real QR picture to a temp file and
 * hands its path to MipcaActivityCapture through a system property. The @After step clears that
 * property so no later test sees the picture. Request parameters are read back with
 * `backend.last`, and toasts are read through Screens.toast with ViewToast installed as a shadow.
 */
package com.weltelix.kangzhidoctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import backend.Backend;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.telvevio.skin.doctor.R;
import com.weltelix.kangzhidoctor.wenzhen.activity.AddBuddyActivity;
import com.weltelix.kangzhidoctor.wenzhen.activity.FirstInpuiryActivity;
import com.weltelix.kangzhidoctor.wenzhen.zxing.decoding.MipcaActivityCapture;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Adding a friend (AddBuddyActivity, which nothing in the app starts): by account, by a scanned QR, my own QR. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ViewToast.class)
public class AddFriendTest {
    static final String ADD = "/app/kzwenzheng/addfriends";

    /**
     * JUnit builds a new instance for each test, so this reset runs before every test's own
     * answers are added.
     */
    private final Backend backend = Backend.get().reset();
    private final Context app = RuntimeEnvironment.getApplication();
    private AddBuddyActivity addBuddy;

    @Before
    public void openAddFriend() {
        // Sign-in and the stubbed answer both come before the screen is built, so the screen never
        // starts signed out or with an unanswered add request.
        Screens.signedIn();
        backend.answer("GET", ADD, "{\"status\":10000,\"data\":{\"hid\":\"h9\"}}");
        addBuddy = Robolectric.buildActivity(AddBuddyActivity.class).setup().get();
    }

    @After
    public void noScanPicture() {
        // Clearing the property keeps one test's scan picture from feeding the scanner in a later
        // test.
        System.clearProperty(MipcaActivityCapture.IMAGE_PROPERTY);
    }

    /**
     * Shared check after a successful add: the next started screen must be the friend page with
     * the hid from the stubbed answer.
     */
    private void friendPageOpens() {
        Intent page = Screens.nextStarted(addBuddy);
        assertEquals(FirstInpuiryActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("h9", page.getStringExtra("hid"));
    }

    @Test
    public void aFriendAddedByAccountOpensTheirPage() {
        assertEquals("我的ID：zhang", ((TextView) addBuddy.findViewById(R.id.wenzhen_my_id)).getText().toString());
        ((EditText) addBuddy.findViewById(R.id.edt_yisheng_id)).setText("lisi");
        // The add request goes out only once the typed account is confirmed with this button.
        addBuddy.findViewById(R.id.yes_button).performClick();
        friendPageOpens();
        Backend.Request add = backend.last("GET", ADD);
        // The request carries the signed-in user as userid, the typed account as touid, and form
        // "2" for an add by account.
        assertEquals("77", add.param("userid"));
        assertEquals("lisi", add.param("touid"));
        assertEquals("2", add.param("form"));
    }

    @Test
    public void theAccountInAScannedQrIsAddedAsAFriend() throws Exception {
        // Encodes the account as a 200 by 200 module matrix. Each set module becomes a black pixel
        // and each clear one white, so the decoder sees an ordinary dark-on-light code.
        BitMatrix matrix = new QRCodeWriter().encode("wangwu", BarcodeFormat.QR_CODE, 200, 200);
        BufferedImage picture = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 200; y++) {
            for (int x = 0; x < 200; x++) {
                picture.setRGB(x, y, matrix.get(x, y) ? 0 : 0xffffff);
            }
        }
        File file = File.createTempFile("scan", ".png");
        ImageIO.write(picture, "png", file);
        // The scanner gets the picture's path through the property it reads, instead of a camera
        // frame.
        System.setProperty(MipcaActivityCapture.IMAGE_PROPERTY, file.getPath());

        addBuddy.findViewById(R.id.rl_add_buddy_ficking).performClick();
        Intent scan = Screens.nextStarted(addBuddy);
        // The scanner runs and finishes with RESULT_OK. Robolectric delivers no activity results
        // by itself, so its result intent is fed back to the add screen by hand.
        Activity scanner = Screens.open(scan);
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
        shadowOf(addBuddy).receiveResult(scan, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());

        friendPageOpens();
        // The account decoded from the picture is what the add request sends as touid.
        assertEquals("wangwu", backend.last("GET", ADD).param("touid"));
    }

    @Test
    public void myQrComesFromTheServerForMyId() {
        backend.answer("GET", "/app/kzwenzheng/qrcode",
                "{\"status\":10000,\"data\":{\"userid\":\"77\",\"qrcode\":\"/qr/mine77.png\"}}");
        addBuddy.findViewById(R.id.two_dimension_xiao).performClick();
        // Fetching the image path named in the qrcode answer shows that the answer was used. Only
        // then is the yid of the first request checked.
        Screens.until(() -> backend.last("GET", "/qr/mine77.png") != null);
        assertEquals("77", backend.last("GET", "/app/kzwenzheng/qrcode").param("yid"));
    }

    @Test
    public void anAccountTheServerDoesNotKnowIsToldSo() {
        // A 404 from the add endpoint must end in the unknown-friend toast rather than in the
        // friend page.
        backend.answer("GET", ADD, 404, "{}");
        ((EditText) addBuddy.findViewById(R.id.edt_yisheng_id)).setText("nobody");
        addBuddy.findViewById(R.id.yes_button).performClick();
        assertEquals("好友不存在", Screens.toast());
    }

    @Test
    public void noAccountTypedSendsNothing() {
        // With the account field left empty, the click only shows a prompt toast, and no add
        // request reaches the Backend.
        addBuddy.findViewById(R.id.yes_button).performClick();
        assertEquals("请输入好友账号", Screens.toast());
        assertEquals(null, backend.last("GET", ADD));
    }
}
