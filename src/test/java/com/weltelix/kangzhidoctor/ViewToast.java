/*
 * Replaces Toast.makeText in tests so that each toast carries a LinearLayout holding one TextView
 * with the message. The parent shadow still makes and records the toast, so ShadowToast's text and
 * latest-toast lookups keep working.
 */
package com.weltelix.kangzhidoctor;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/**
 * Robolectric's Toast.makeText gives a toast without a view; the app (targetSdk 28) adds pictures to the toast's
 * LinearLayout, as on a device. This shadow gives the toast such a view, and keeps its text for Screens.toast().
 */
@Implements(Toast.class)
public class ViewToast extends ShadowToast {
    @Implementation
    protected static Toast makeText(Context context, CharSequence text, int duration) {
        // The toast is made by the parent shadow first, because that call is what ShadowToast
        // records.
        Toast toast = ShadowToast.makeText(context, text, duration);
        LinearLayout view = new LinearLayout(context);
        TextView message = new TextView(context);
        message.setText(text);
        view.addView(message);
        toast.setView(view);
        return toast;
    }
}
