/*
 * Robolectric test that signs in, scripts the backend's yhinfo reply and builds the
 * AuthenticateSuccess screen. It then checks that the name, title and hospital views show the
 * reply's fields, and that the request named doctor 77.
 */
package com.weltelix.kangzhidoctor;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import backend.Backend;

import com.telvevio.skin.doctor.R;
import com.weltelix.kangzhidoctor.activity.AuthenticateSuccess;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The certification success card (AuthenticateSuccess): the doctor's name, title and hospital from yhinfo. */
@RunWith(RobolectricTestRunner.class)
public class MyCertificationCardTest {

    @Test
    public void showsTheCertifiedDoctor() {
        Screens.signedIn();
        Backend backend = Backend.get().reset();
        backend.answer("GET", "/app/kzyisheng/yhinfo", "{\"status\":\"10000\",\"data\":{\"name\":\"张医生\","
                + "\"yiyuanname\":\"第一医院\",\"zhichengname\":\"主任医师\",\"touxiang\":\"\"}}");
        AuthenticateSuccess card = Robolectric.buildActivity(AuthenticateSuccess.class).setup().get();

        TextView hospital = card.findViewById(R.id.doc_hospital);
        // The reply is applied after setup returns, so this waits on the hospital text before the
        // other fields are read.
        Screens.until(() -> "第一医院".contentEquals(hospital.getText()));
        assertEquals("张医生", ((TextView) card.findViewById(R.id.doc_name)).getText().toString());
        assertEquals("主任医师", ((TextView) card.findViewById(R.id.doc_zhicheng)).getText().toString());
        assertEquals("77", backend.last("GET", "/app/kzyisheng/yhinfo").param("id"));
    }
}
