/*
 * Shows a six-digit PIN pad in a popup and passes the finished PIN to a background task. Which
 * task runs depends on the function name and the request code. showNumKeyBoard loads a background
 * image from assets and builds the number layout. It then wires the hide, confirm, digit and
 * delete views. The digit and delete listeners share one StringBuffer and six masked EditText
 * fields. When the buffer reaches six digits, a delayed Runnable dismisses the popup and starts
 * the matching task. The remaining static methods build a plain row layout, coloured line views
 * and buttons with fixed colours and a 20sp text size.
 */
package cn.org.bjca.signet.keyboard;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.org.bjca.signet.helper.bean.AddSignDataJobResponse;
import cn.org.bjca.signet.helper.bean.UserGetSignDataResponse;
import cn.org.bjca.signet.helper.bean.UserSignInitResponse;

import java.io.IOException;
import java.io.InputStream;

public class KeyBoardUtils {

    private static boolean isUpper = false;

    /**
     * The view must be a WebView when a task is started, because the Runnable casts it. The
     * activity supplies the assets and is finished when the pad is hidden or confirmed.
     */
    public static void showNumKeyBoard(final String msspID,
                                       final View view, final Activity mActivity,
                                       final UserGetSignDataResponse mSignDataBean, final String mToken,
                                       final int mIntentRequestCode, final String mFunction, final String mSignDataGroupId, final UserSignInitResponse mSignInitBean, final AddSignDataJobResponse mSignAddDataBean) {

	    InputStream mImageIns = null;
	    
	    try {
		    AssetManager am = mActivity.getAssets();
		    // If the asset cannot be opened, the exception is ignored and mImageIns stays null.
		    mImageIns = am.open("custom_img.jpg");
	    }
	    catch(IOException e){}
	    
        Drawable mDrawable = Drawable.createFromStream(mImageIns, null);
        // The digit loop below reads numBoardMap both for the button labels and at click time, so
        // the map must be filled first.
        KeyBoardConsts.initMap();
        View numLayout = KeyBoardLayoutUtils.getNumLayout(mActivity);

        // The third argument makes the popup focusable, and both sizes wrap the layout's content.
        final PopupWindow window = new PopupWindow(numLayout,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, true);
        window.setTouchable(true);
        window.setFocusable(true);
        // Returning false lets every touch go on to the popup's own views.
        window.setTouchInterceptor(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        window.setBackgroundDrawable(mDrawable);
        window.showAtLocation(view, Gravity.BOTTOM, 0, 0);

        window.showAsDropDown(view);
// 控制键盘输入
        LinearLayout hideLayout = (LinearLayout) numLayout
                .findViewById(537067527);
        // Hiding closes the popup and finishes the activity without starting any task.
        hideLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
                mActivity.finish();
            }
        });
        Button confirmBtn = (Button) numLayout
                .findViewById(536879104);
        // Confirm does the same as hide, so a PIN is only submitted by the sixth digit press.
        confirmBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
                mActivity.finish();
            }
        });
        // Holds the typed digits, and its length is also the index of the next mask field to fill.
        final StringBuffer buffer = new StringBuffer();
        final EditText[] texts = new EditText[6];
        // The six mask fields have consecutive ids starting at 553648128. They are disabled so
        // that only the pad changes them.
        for (int i = 0; i < 6; i++) {
            int index = 553648128 + i;
            texts[i] = (EditText) numLayout
                    .findViewById(index);
            texts[i].setEnabled(false);
        }

        final Button[] buttons = new Button[10];
        // 数字键
        for (int i = 0; i < 10; i++) {
            // The digit buttons take ids 536875008 to 536875017, and numBoardMap maps each id to
            // the character shown and appended.
            int index = 536875008 + i;
            buttons[i] = (Button) numLayout.findViewById(index);
            buttons[i].setText(String.valueOf(KeyBoardConsts.numBoardMap.get(index)
                    .charValue()));

            buttons[i].setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // texts has only six slots, so this guard stops an index past the end. For
                    // example, with "123" typed, texts[3] gets "*" and the buffer grows to four
                    // digits.
                    if (buffer.length() < 6) {
                        texts[buffer.length()].setText("*");
                    }

                    // Presses after the sixth still append. Only the press that makes the length
                    // exactly 6 schedules a submission.
                    buffer.append(KeyBoardConsts.numBoardMap.get(v.getId()).charValue());


                    if (buffer.length() == 6) {
                        // The Handler is created inside a click on the UI thread, so the Runnable
                        // runs there after a 30 ms delay.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                window.dismiss();
                                // The names are compared ignoring case, and the three names
                                // differ, so at most one branch runs.
                                if (mFunction
                                        .equalsIgnoreCase("userSignData")) {
                                    String pin = buffer.toString();
                                    // If the view is not a WebView, this cast throws
                                    // ClassCastException.
                                    WebView mWebView = (WebView) view;
                                    KeyBoardSignDataTask mKeyBoardSignDataTask = new KeyBoardSignDataTask(msspID, mWebView, mActivity, mSignDataBean, mToken, mIntentRequestCode, pin, mFunction);
                                    mKeyBoardSignDataTask.execute((Void) null);
                                }
                                if (mFunction
                                        .equalsIgnoreCase("userSignDocu")) {
                                    String pin = buffer.toString();
                                    WebView mWebView = (WebView) view;

                                    KeyBoardSignDocuTask mKeyBoardSignDocuTask = new KeyBoardSignDocuTask(msspID, mActivity, mToken, pin, mWebView, mFunction);
                                    mKeyBoardSignDocuTask.execute((Void) null);
                                }

                                if (mFunction.equalsIgnoreCase("userSignDataFinish")) {

                                    // Request codes 1035 and 1038 start the finish task with the
                                    // sign-init bean. Code 1036 starts the add-data task with the
                                    // add-data bean. Any other code starts nothing after the popup
                                    // is dismissed.
                                    if (1035 == mIntentRequestCode || 1038 == mIntentRequestCode) {
                                        String pin = buffer.toString();
                                        WebView mWebView = (WebView) view;

                                        String mProjectGroupId = mSignDataGroupId;
                                        int mCur_Request_Code = mIntentRequestCode;

                                        KeyBoardSignFinishTask mKeyBoardSignFinishTask = new KeyBoardSignFinishTask(mActivity, pin, msspID, mToken, mFunction, mSignInitBean, mWebView, mCur_Request_Code, mProjectGroupId);
                                        mKeyBoardSignFinishTask.execute((Void) null);
                                    } else if (1036 == mIntentRequestCode) {

                                        String pin = buffer.toString();
                                        WebView mWebView = (WebView) view;
                                        int mReqeustCode = mIntentRequestCode;
                                        String mProjectGroupId = mSignDataGroupId;
                                        KeyBoardSignAddDataTask mKeyBoardSignAddDataTask = new KeyBoardSignAddDataTask(mActivity, pin, msspID, mToken, mFunction, mSignAddDataBean, mWebView, mReqeustCode, mProjectGroupId);
                                        mKeyBoardSignAddDataTask.execute((Void) null);

                                    }


                                }
                            }
                        }, 30);
                    }
                }
            });
        }

// 删除键
        LinearLayout delLayout = (LinearLayout) numLayout
                .findViewById(537067526);
        // The delete layout and delete button run the same removal logic, so either one can be
        // tapped.
        Button delBtn = (Button) numLayout
                .findViewById(536879106);
        // Does nothing on an empty buffer. Otherwise it clears the last mask and drops the last
        // digit, so "123" clears texts[2] and leaves "12".
        delLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (buffer.length() != 0) {
                    texts[buffer.length() - 1].setText("");
                    buffer.delete(buffer.length() - 1, buffer.length());
                }
            }
        });
        delBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (buffer.length() != 0) {
                    texts[buffer.length() - 1].setText("");
                    buffer.delete(buffer.length() - 1, buffer.length());
                }
            }
        });
    }

    /**
     * Returns a white, centred, horizontal row, ready for a caller to add key views.
     */
    public static LinearLayout getKeyArea(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setBackgroundColor(0xffffffff);
        layout.setGravity(Gravity.CENTER);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        return layout;
    }

    /**
     * Returns a light grey TextView with no text or size, so the caller's layout parameters decide
     * its shape.
     */
    public static TextView getLine(Context context) {
        TextView textView = new TextView(context);
        textView.setBackgroundColor(0xffe1e1e1);
        return textView;
    }

    /**
     * Uses the same blue as the text of getButton, with no text or size set.
     */
    public static TextView getBlueLine(Context context) {
        TextView textView = new TextView(context);
        textView.setBackgroundColor(0xff0073c8);
        return textView;
    }

    /**
     * The given id is what findViewById lookups match, and the digit listener also uses it as a
     * numBoardMap key. The button has a white background and blue 20sp text.
     */
    public static Button getButton(Context context, int id) {
        Button button = new Button(context);
        button.setId(id);
        button.setBackgroundColor(0xffffffff);
        button.setGravity(Gravity.CENTER);
        button.setTextColor(0xff0073c8);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        button.setVisibility(View.VISIBLE);
        return button;
    }

    /**
     * Same as getButton except for the light grey background and grey text.
     */
    public static Button getFirstRowButton(Context context, int id) {
        Button button = new Button(context);
        button.setId(id);
        button.setBackgroundColor(0xfff5f5f5);
        button.setGravity(Gravity.CENTER);
        button.setTextColor(0xff999999);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        button.setVisibility(View.VISIBLE);
        return button;
    }

    /**
     * Same as getFirstRowButton except for the slightly darker grey background.
     */
    public static Button getSecondRowButton(Context context, int id) {
        Button button = new Button(context);
        button.setId(id);
        button.setBackgroundColor(0xffeaeaea);
        button.setGravity(Gravity.CENTER);
        button.setTextColor(0xff999999);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        button.setVisibility(View.VISIBLE);
        return button;
    }

}
