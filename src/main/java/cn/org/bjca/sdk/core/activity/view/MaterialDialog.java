/*
 * Builds and shows a PIN-entry dialog whose whole layout is made in code rather than inflated from
 * a resource. The setters only store title, hint, button texts, listeners and the cancel flag in
 * fields. The first show() creates a Builder, which creates and shows an AlertDialog, installs the
 * view from signPINLayout, finds its widgets by the fixed ids and applies the stored values once.
 * Later show() calls re-show that same dialog, and getPIN reads whatever the user typed in its
 * input box.
 */
package cn.org.bjca.sdk.core.activity.view;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class MaterialDialog {

    // 代码布局中使用的固定控件id
    private static final int ID_TITLE_LAYOUT = 131093;
    /**
     * These ids must stay distinct from each other, because Builder finds every widget in the
     * window by them after the layout is installed.
     */
    private static final int ID_DIALOG_TITLE = 131094;
    private static final int ID_INPUT_LAYOUT = 131095;
    private static final int ID_DIALOG_HINT = 131344;
    private static final int ID_ET_PSW = 131345;
    private static final int ID_BUTTON_LAYOUT = 131096;
    private static final int ID_POSITIVE_BUTTON = 131097;
    private static final int ID_NEGATIVE_BUTTON = 131104;

    /**
     * Button labels; a null or empty label makes Builder hide that button with GONE.
     */
    private String nText;
    private String pText;

    /**
     * Drives both setCanceledOnTouchOutside and setCancelable, so one flag controls touch-outside
     * and back-key cancelling; it defaults to false.
     */
    private boolean mCancel;
    private boolean mHasShow = false;

    /**
     * Stays null until the first show(); the setters check it to decide whether the live views
     * also need updating.
     */
    private Builder mBuilder;
    private AlertDialog mAlertDialog;

    private CharSequence mTitle;
    private CharSequence mHint;

    private Button mPositiveButton;
    private Button mNegativeButton;

    private Context mContext;

    /**
     * Read only once, when Builder is constructed, so changing a listener after the first show()
     * has no effect on the buttons.
     */
    View.OnClickListener pListener;
    View.OnClickListener nListener;

    public MaterialDialog(Context context) {
        mContext = context;
    }

    /**
     * Returns the trimmed input text, or an empty string if the dialog was never shown.
     */
    public String getPIN() {
        return mBuilder != null ? mBuilder.getPIN() : "";
    }

    /**
     * The first call builds the dialog, and the Builder constructor itself calls show(); each
     * later call only re-shows the AlertDialog that already exists.
     */
    public void show(){
        if (!mHasShow) {
            mBuilder = new Builder();
        }else {
            mAlertDialog.show();
        }
        mHasShow = true;
    }

    /**
     * Must follow at least one show(), since mAlertDialog is only assigned inside the Builder
     * constructor.
     */
    public void dismiss(){
        mAlertDialog.dismiss();
    }

    private static boolean isLollipop() {
        return (Build.VERSION.SDK_INT >= 21);
    }

    /**
     * After the dialog is built, only the title text changes; its visibility was decided once in
     * Builder from whether a title existed at that time.
     */
    public MaterialDialog setTitle(CharSequence title){
        mTitle = title;
        if (mBuilder != null) {
            mBuilder.setTitle(title);
        }
        return this;
    }

    public MaterialDialog setHint(CharSequence hint){
        mHint = hint;
        if (mBuilder != null) {
            mBuilder.setHint(hint);
        }
        return this;
    }

    /**
     * Takes effect only if called before the first show(), because the label and listener are
     * copied into the button once, during construction.
     */
    public MaterialDialog setPositiveButton(String text, View.OnClickListener listener){
        pText = text;
        pListener = listener;
        return this;
    }

    public MaterialDialog setNegativeButton(String text, View.OnClickListener listener){
        nText = text;
        nListener = listener;
        return this;
    }

    public MaterialDialog setCanceledOnTouchOutside(boolean cancel){
        mCancel = cancel;
        if (mBuilder != null) {
            mBuilder.setCanceledOnTouchOutside(mCancel);
        }
        return this;
    }

    private boolean isNullOrEmpty(String string) { return (string == null || string.isEmpty()); }

    /**
     * Returns a RelativeLayout with a red title bar on top, the hint and PIN input below it, and a
     * row of two buttons anchored to the bottom. Every height comes from setWidth, so it scales
     * with the shorter screen side.
     */
    public View signPINLayout(Context context) {
        RelativeLayout relativeLayout = new RelativeLayout(context);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        relativeLayout.setLayoutParams(layoutParams);

        //设置主布局背景
        Drawable buttonDrawable = getButtonDrawable(Color.WHITE);
        relativeLayout.setBackgroundDrawable(buttonDrawable);

        //标题布局
        LinearLayout titleLayout = new LinearLayout(context);
        RelativeLayout.LayoutParams params_1 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, setWidth(mContext, 0.1));
        titleLayout.setLayoutParams(params_1);
        titleLayout.setGravity(Gravity.CENTER);
        titleLayout.setId(ID_TITLE_LAYOUT);
        titleLayout.setBackgroundColor(Color.parseColor("#e51c23"));

        //标题标签
        TextView dialog_title = new TextView(context);
        LinearLayout.LayoutParams params_2 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, setWidth(mContext, 0.1));
        params_2.gravity = Gravity.CENTER_HORIZONTAL;
        dialog_title.setLayoutParams(params_2);
        dialog_title.setTextColor(Color.WHITE);
        dialog_title.setGravity(Gravity.CENTER);
        dialog_title.setId(ID_DIALOG_TITLE);
        dialog_title.setTextSize(20);
        titleLayout.addView(dialog_title);
        relativeLayout.addView(titleLayout);

        //输入布局
        LinearLayout inputLayout = new LinearLayout(context);
        RelativeLayout.LayoutParams params_3 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, setWidth(mContext, 0.2));
        // The rule refers to titleLayout by its id, which is why the id was set before this point.
        params_3.addRule(RelativeLayout.BELOW, titleLayout.getId());
        inputLayout.setLayoutParams(params_3);
        inputLayout.setOrientation(LinearLayout.VERTICAL);
        inputLayout.setId(ID_INPUT_LAYOUT);

        //口令提示标签
        TextView dialog_hint = new TextView(context);
        LinearLayout.LayoutParams params_4 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params_4.setMargins(12, 12, 12, 12);
        dialog_hint.setLayoutParams(params_4);
        dialog_hint.setTextSize(12);
        dialog_hint.setId(ID_DIALOG_HINT);
        dialog_hint.setText("请输入口令：");
        inputLayout.addView(dialog_hint);

        //输入标签
        EditText et_psw = new EditText(context);
        LinearLayout.LayoutParams params_5 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, (int) setWidth(mContext, 0.1));
        params_5.setMargins(12, 12, 12, 12);
        et_psw.setLayoutParams(params_5);
        et_psw.setBackground(getButtonDrawable(Color.WHITE));
        et_psw.setGravity(Gravity.CENTER);
        et_psw.setId(ID_ET_PSW);
        et_psw.setTextSize(16);
        inputLayout.addView(et_psw);
        relativeLayout.addView(inputLayout);

        //按钮布局
        LinearLayout buttonLayout = new LinearLayout(context);
        RelativeLayout.LayoutParams params_6 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, (int) setWidth(mContext, 0.15));
        params_6.addRule(RelativeLayout.BELOW, et_psw.getId());
        // The value -1 equals RelativeLayout.TRUE, so this pins the button row to the bottom of
        // the parent.
        params_6.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
        buttonLayout.setLayoutParams(params_6);
        buttonLayout.setId(ID_BUTTON_LAYOUT);
        buttonLayout.setOrientation(LinearLayout.HORIZONTAL);

        //确认/取消按钮
        Button positiveButton = new Button(context);
        LinearLayout.LayoutParams params_7 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, (int) setWidth(mContext, 0.12));
        params_7.setMargins(12, 12, 12, 12);
        // Both buttons get weight 1, so they split the row width equally whatever their text.
        params_7.weight = 1.0f;
        positiveButton.setLayoutParams(params_7);
        positiveButton.setTextColor(Color.argb(0xff, 0x23, 0x9f, 0xf2));
        positiveButton.setBackground(getButtonStroke(Color.parseColor("#e51c23")));
        positiveButton.setGravity(Gravity.CENTER);
        positiveButton.setId(ID_POSITIVE_BUTTON);
        positiveButton.setTextSize(14);
        buttonLayout.addView(positiveButton);

        Button negativeButton = new Button(context);
        LinearLayout.LayoutParams params_8 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, (int) setWidth(mContext, 0.12));
        params_8.setMargins(12, 12, 12, 12);
        params_8.weight = 1.0f;
        negativeButton.setLayoutParams(params_8);
        negativeButton.setTextColor(Color.argb(0xff, 0x23, 0x9f, 0xf2));
        negativeButton.setBackground(getButtonStroke(Color.LTGRAY));
        negativeButton.setGravity(Gravity.CENTER);
        negativeButton.setId(ID_NEGATIVE_BUTTON);
        negativeButton.setTextSize(14);
        buttonLayout.addView(negativeButton);
        relativeLayout.addView(buttonLayout);
        return relativeLayout;
    }

    /**
     * Returns the given fraction of the shorter display side, whatever the orientation. For
     * example, a 1080x1920 screen with percent 0.1 gives 108 pixels, and the same holds in
     * landscape.
     */
    public static int setWidth(Context context, double percent) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int mHeight = windowManager.getDefaultDisplay().getHeight();
        int mWidth = windowManager.getDefaultDisplay().getWidth();
        if (mHeight > mWidth) {
            return (int) (percent * mWidth);
        } else {
            return (int) (percent * mHeight);
        }
    }

    /**
     * Gives a rounded shape with an 8-pixel radius, a 2-pixel light gray border and a fill of the
     * given color.
     */
    public Drawable getButtonDrawable(int color){
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(color);
        gradientDrawable.setCornerRadius(8);
        gradientDrawable.setStroke(2, Color.LTGRAY);
        return gradientDrawable;
    }

    /**
     * No fill color is set here, so only the rounded 2-pixel outline in the given color is drawn.
     */
    public Drawable getButtonStroke(int color){
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(8);
        gradientDrawable.setStroke(2, color);
        return gradientDrawable;
    }

    /**
     * Inner class, so its constructor writes the outer mAlertDialog and button fields and reads
     * the stored settings directly.
     */
    private class Builder {

        private Window mAlertDialogWindow;

        private LinearLayout mButtonLayout;

        private TextView mTitleView;
        private TextView mHintView;

        private EditText etPIN;

        private Builder() {
            mAlertDialog = new AlertDialog.Builder(mContext).create();
            // The dialog is shown before its window is configured and its content is set. Clearing
            // the focus flags lets the custom EditText take focus and bring up the soft keyboard.
            mAlertDialog.show();
            mAlertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            mAlertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_MASK_STATE);
            mAlertDialogWindow = mAlertDialog.getWindow();

            // For example, on a 1080-pixel shorter side the window becomes 540 wide and 486 tall.
            mAlertDialogWindow.setLayout((int) setWidth(mContext, 0.5), (int) (setWidth(mContext, 0.45)));

            // A fully transparent window background lets the rounded white shape of the content
            // show at its corners.
            ColorDrawable dw = new ColorDrawable(0x00000000);
            mAlertDialogWindow.setBackgroundDrawable(dw);
            View view = signPINLayout(mContext);
            view.setFocusable(true);
            view.setFocusableInTouchMode(true);
            mAlertDialogWindow.setContentView(view);

            mTitleView = mAlertDialogWindow.findViewById(ID_DIALOG_TITLE);
            mHintView = mAlertDialogWindow.findViewById(ID_DIALOG_HINT);
            etPIN = mAlertDialogWindow.findViewById(ID_ET_PSW);
            mButtonLayout = mAlertDialogWindow.findViewById(ID_BUTTON_LAYOUT);
            mPositiveButton = mButtonLayout.findViewById(ID_POSITIVE_BUTTON);
            mNegativeButton = mButtonLayout.findViewById(ID_NEGATIVE_BUTTON);

            // With no hint set, the hint label is hidden completely, so its built-in default text
            // is not shown.
            if (mHint != null){
                setHint(mHint);
            } else {
                mHintView.setVisibility(View.GONE);
            }

            if (mTitle != null){
                setTitle(mTitle);
            } else {
                mTitleView.setVisibility(View.GONE);
            }

            if (!isNullOrEmpty(pText) ) {
                mPositiveButton.setVisibility(View.VISIBLE);
                mPositiveButton.setText(pText);
                mPositiveButton.setOnClickListener(pListener);
                // setElevation exists only from API 21, so the button shadow is removed just on
                // those versions.
                if (isLollipop()) {
                    mPositiveButton.setElevation(0);
                }
            }

            if (!isNullOrEmpty(nText)) {
                mNegativeButton.setVisibility(View.VISIBLE);
                mNegativeButton.setText(nText);
                mNegativeButton.setOnClickListener(nListener);
                if (isLollipop()) {
                    mNegativeButton.setElevation(0);
                }
            }

            if (isNullOrEmpty(pText)) {
                mPositiveButton.setVisibility(View.GONE);
            }

            if (isNullOrEmpty(nText)) {
                mNegativeButton.setVisibility(View.GONE);
            }

            // Applied at the end, so the value stored before the first show() takes effect on the
            // newly created dialog.
            mAlertDialog.setCanceledOnTouchOutside(mCancel);
            mAlertDialog.setCancelable(mCancel);
        }

        public String getPIN() {
            return etPIN.getText().toString().trim();
        }

        public void setTitle(CharSequence title) {
            mTitleView.setText(title);
        }

        public void setHint(CharSequence hint) {
            mHintView.setText(hint);
        }

        public void setCanceledOnTouchOutside(boolean cancel) {
            mAlertDialog.setCanceledOnTouchOutside(cancel);
            mAlertDialog.setCancelable(cancel);
        }
    }

}
