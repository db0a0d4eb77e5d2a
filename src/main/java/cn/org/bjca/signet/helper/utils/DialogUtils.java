/*
 * Builds and shows three kinds of centred PopupWindow dialogs, plus a simple progress dialog. Each
 * popup fills a layout from LayoutUtils and finds its views by fixed numeric ids. A dismiss
 * listener sets the activity window's alpha back to 1.0 through setBackgroundAlpha. In each popup,
 * the close label finishes the whole activity. showConfirmDlg also reads a stored value from
 * DeviceStore and, when the sign button is clicked, starts one of three signing AsyncTasks chosen
 * by the request code.
 */
package cn.org.bjca.signet.helper.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.org.bjca.signet.DeviceStore;
import cn.org.bjca.signet.helper.bean.AddSignDataJobResponse;
import cn.org.bjca.signet.helper.bean.UserGetSignDataResponse;
import cn.org.bjca.signet.helper.bean.UserSignInitResponse;
import cn.org.bjca.signet.task.SignAddDataJobForM2Task;
import cn.org.bjca.signet.task.SignDataForM2Task;
import cn.org.bjca.signet.task.SignDataTask;

import java.io.IOException;

public class DialogUtils {

    /**
     * Progress style 0 is ProgressDialog.STYLE_SPINNER. The dialog is returned so the caller can
     * later hand it to closeProcessDialog, and setCancelable(true) lets the back key close it
     * early.
     */
    public static ProgressDialog showProcessDialog(Context context, String strMessage){
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(strMessage);
        progressDialog.setCancelable(true);
        progressDialog.setProgressStyle(0);
        progressDialog.show();
        return progressDialog;
    }

    /**
     * The null check lets callers close a dialog that may never have been created.
     */
    public static void closeProcessDialog(ProgressDialog processDialog){
        if(processDialog != null){
            processDialog.dismiss();
        }
    }


    /**
     * Shows a two-button popup from getSelectWindowLayout. The confirm and cancel listeners are
     * attached exactly as given, and neither button dismisses the popup by itself.
     */
    public static void showMsg(final Activity mActivity, String alertMessage
            , String title, String confirm, View.OnClickListener confirmListenner, String cancel, View.OnClickListener cancelListenner){

        final View layout = LayoutUtils.getSelectWindowLayout(mActivity);
        // 创建PopupWindow对象，指定宽度和高度
        final PopupWindow pop = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,true);
        // 点击其他地方消失
        pop.setTouchable(true);
        pop.setFocusable(true);
        pop.setTouchInterceptor(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return false;
                // 这里如果返回true的话，touch事件将被拦截
                // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
            }
        });
        // Whatever alpha the window had, dismissing the popup makes the activity window fully
        // opaque again.
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(mActivity, 1.0f);
            }
        });
        AssetManager mngr = mActivity.getAssets();
        try {
            mngr.open("button_details_gohome.png" );
        } catch (IOException e) {}
        Drawable d = Drawable.createFromStream(null, null);
        pop.setBackgroundDrawable(d);
        // 设置好参数之后再show
        pop.showAtLocation(mActivity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        pop.showAsDropDown(layout);


        // These ids must match the ones the select layout assigns. If they don't, findViewById
        // returns null and the next setText call throws a NullPointerException.
        TextView mTitle = (TextView)layout.findViewById(1342177282);
        mTitle.setText(title);

        TextView mContent = (TextView)layout.findViewById(1342177281);
        mContent.setText(alertMessage);

        TextView tv_close = (TextView) layout.findViewById(1342177285);
        tv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing finishes the activity itself, not only this popup.
                mActivity.finish();
            }
        });

        Button btn_confirm = (Button) layout.findViewById(1342177283);
        btn_confirm.setText(confirm);
        btn_confirm.setOnClickListener(confirmListenner);

        Button btn_cancel = (Button) layout.findViewById(1342177284);
        btn_cancel.setText(cancel);
        btn_cancel.setOnClickListener(cancelListenner);

    }

    /**
     * Single-button variant built from getTipWindowLayout, which uses its own set of view ids.
     */
    public static void showMsg(final Activity mActivity, String title, String content, String alertConfirm
            , View.OnClickListener confirmListenner){
        final View layout = LayoutUtils.getTipWindowLayout(mActivity);
        // 创建PopupWindow对象，指定宽度和高度
        final PopupWindow pop = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,true);
        // 点击其他地方消失
        pop.setTouchable(true);
        pop.setFocusable(true);
        // Unlike the other popups, an outside touch that reaches this interceptor dismisses the popup
        // and is consumed (returns true); touches inside go on to the popup's views.
        pop.setTouchInterceptor(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() != MotionEvent.ACTION_OUTSIDE) {
                    return false;
                }
                pop.dismiss();
                return true;
                // 这里如果返回true的话，touch事件将被拦截
                // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
            }
        });
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(mActivity, 1.0f);
            }
        });
        AssetManager mngr = mActivity.getAssets();
        try {
            mngr.open("button_details_gohome.png" );
        } catch (IOException e) {}

        Drawable d = Drawable.createFromStream(null, null);
        pop.setBackgroundDrawable(d);
        pop.showAtLocation(mActivity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        pop.showAsDropDown(layout);

        // These ids belong to the tip layout and differ from those of the select layout above.
        TextView mTitle = (TextView)layout.findViewById(536870913);
        mTitle.setText(title);

        TextView mContent = (TextView)layout.findViewById(536870914);
        mContent.setText(content);

        TextView tv_close = (TextView) layout.findViewById(536870916);
        tv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mActivity.finish();
            }
        });

        Button btn_confirm = (Button) layout.findViewById(536870915);
        btn_confirm.setText(alertConfirm);
        btn_confirm.setOnClickListener(confirmListenner);
    }

    /**
     * Asks the user to confirm before signing, anchoring the popup on mView rather than on the
     * decor view. Every signing branch casts mView to WebView, so a view of any other type fails
     * with a ClassCastException only when sign is clicked.
     */
    public static void showConfirmDlg(final String iMmspID, final View mView, final Activity mActivity, final UserGetSignDataResponse mSignDataBean
            , final String mToken, final int mIntentRequestCode, final String signDataGroupId
            , final UserSignInitResponse mSignInitBean, final AddSignDataJobResponse mSignAddDataBean){

        final View layout = LayoutUtils.getConfirmWindowLayout(mActivity);
        final PopupWindow conWindow = new PopupWindow(layout,ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,true);
        conWindow.setTouchable(true);
        conWindow.setFocusable(true);
        conWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
                // 这里如果返回true的话，touch事件将被拦截
                // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
            }
        });
        conWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(mActivity, 1.0f);
            }
        });
        AssetManager mngr = mActivity.getAssets();
        try {
            mngr.open("button_details_gohome.png" );
        } catch (IOException e) {}
        Drawable d = Drawable.createFromStream(null, null);
        conWindow.setBackgroundDrawable(d);
        conWindow.showAtLocation(mView, Gravity.CENTER, 0, 0);
        conWindow.showAsDropDown(mView);
        TextView mMemo = (TextView)layout.findViewById(1073741826);
        // mSignDataBean is used here whatever the request code, so it must be non-null even for
        // the M2 codes, whose tasks use mSignInitBean or mSignAddDataBean instead.
        mMemo.setText("请确认为本人操作\n" + mSignDataBean.getMemo());
        TextView tv_close = (TextView) layout.findViewById(1073741829);
        tv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mActivity.finish();
            }
        });
        Button signButton = (Button)layout.findViewById(1073741827);
        // The value is read once, when the dialog is built, under the key "KEY_LOGIN_RANDOM" plus
        // iMmspID, and the same value goes to whichever task runs as its pin.
        final String pin = DeviceStore.getCipherInfo(mActivity, "KEY_LOGIN_RANDOM" + iMmspID);
        signButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Dismissing first removes the popup, and restores the window alpha through the
                // dismiss listener, before the task starts.
                conWindow.dismiss();

                // 按请求码选择签名任务：1035/1038 走M2签名，1036 走M2追加签名数据，其余走普通签名
                if (1035 == mIntentRequestCode || 1038 == mIntentRequestCode){
                    new SignDataForM2Task(mActivity, pin, iMmspID, mToken, mSignInitBean, (WebView)mView
                            , mIntentRequestCode, signDataGroupId).execute(new Void[]{null});
                } else if(1036 == mIntentRequestCode){
                    new SignAddDataJobForM2Task(mActivity, pin, iMmspID, mToken, mSignAddDataBean,
                            (WebView)mView, mIntentRequestCode, signDataGroupId).execute(new Void[]{null});
                } else {
                    // Any code other than 1035, 1036 and 1038, unknown ones included, falls
                    // through to the ordinary signing task.
                    new SignDataTask(iMmspID, (WebView)mView, mActivity, mSignDataBean, mToken, mIntentRequestCode, pin)
                            .execute(new Void[]{null});
                }
            }
        });
        Button cancelButton = (Button)layout.findViewById(1073741828);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                conWindow.dismiss();
                // The click already runs on the UI thread, so runOnUiThread runs the Runnable at
                // once; cancelling ends the activity, not just the popup.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mActivity.finish();
                    }
                });
            }
        });
    }

    /**
     * Changes the opacity of the whole activity window, where 1.0f is fully opaque. The change
     * takes effect through writing the params back with setAttributes.
     */
    static void setBackgroundAlpha(Activity context,float bgAlpha)
    {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        context.getWindow().setAttributes(lp);
    }
}
