/*
 * Builds two keyboard view trees entirely in code: a full keyboard with a title bar, one text
 * field and five key rows, and a numeric keyboard with six one-character boxes and two rows of
 * digit keys. Each method reads the default display once, derives a keyboard width and height from
 * it, and sizes every child as a fraction of those two values, so the tree is fixed once built.
 * Buttons, fields and some containers get fixed hex IDs through setId. Character-key labels are
 * looked up in KeyBoardConsts.characterMap under the same ID the key receives, and divider lines,
 * key rows and buttons come from KeyBoardUtils.
 */
package cn.org.bjca.signet.keyboard;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Stateless holder of static builders with no fields; each call creates a fresh view tree from the
 * given Context, so two calls never share views.
 */
public class KeyBoardLayoutUtils {

    /**
     * Builds the full keyboard top to bottom: title bar, divider, input area, divider, then five
     * key rows, each followed by a divider except the last. Every height is a fraction of
     * resultHeight and every width a fraction of resultWidth.
     */
    public static LinearLayout getFullLayout(Context context) {
        LinearLayout keyBoardLayout = new LinearLayout(context);
        int keyBoardHeight, keyBoardWidth;
        int resultHeight, resultWidth;
        WindowManager mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Either way the keyboard width is the display's shorter side and the height is 70% of the
        // longer side. A 1080x1920 portrait display gives width 1080 and height
        // (int)(1920*0.7)=1344, and the same display in landscape (1920x1080) gives the same
        // 1080x1344.
        if (mWindowManager.getDefaultDisplay().getHeight() > mWindowManager.getDefaultDisplay().getWidth()) {//竖屏
            keyBoardWidth = (int) (mWindowManager.getDefaultDisplay().getWidth());
            keyBoardHeight = (int) (mWindowManager.getDefaultDisplay().getHeight() * 0.7);
        } else {//横屏
            keyBoardWidth = (int) (mWindowManager.getDefaultDisplay().getHeight());
            keyBoardHeight = (int) (mWindowManager.getDefaultDisplay().getWidth() * 0.7);
        }
        // resultHeight and resultWidth copy the computed size and are the bases for all child
        // fractions below.
        resultHeight = keyBoardHeight;
        resultWidth = keyBoardWidth;

        // The root also gets explicit layout params of the computed size, so it keeps that size
        // even before it is placed in a parent.
        keyBoardLayout.setLayoutParams(new LinearLayout.LayoutParams(keyBoardWidth, keyBoardHeight));
        keyBoardLayout.setBackgroundColor(0xFFFFFFFF);
        // Child heights add up to 0.12+0.2+5*0.11 = 0.87 of the height plus six 1-px dividers, so
        // centering gravity spreads the spare 13% above and below the content.
        keyBoardLayout.setGravity(Gravity.CENTER);
        keyBoardLayout.setOrientation(LinearLayout.VERTICAL);
        keyBoardLayout.setVisibility(View.VISIBLE);

        /**标题*/
        int tvWidth = 0, tvHeight = 0, inputWidth = 0, inputHeight = 0;
        LinearLayout blueColorLayout = new LinearLayout(context);
        blueColorLayout.setGravity(Gravity.CENTER);
        blueColorLayout.setOrientation(LinearLayout.HORIZONTAL);
        blueColorLayout.setBackgroundColor(0xFFF2F2F2);

        Button EmkButton = new Button(context);
        // Fixed ID for the image button at the left of the title bar; the title text and input
        // field take the next two IDs.
        EmkButton.setId(0x30000000);
        EmkButton.setBackgroundColor(0xFFF2F2F2);
        EmkButton.setGravity(Gravity.CENTER);
        AssetManager assetManager = context.getAssets();
        InputStream backblue = null;
        try {
            backblue = assetManager.open("v1_7_back_blue_nor.png");
        } catch (IOException e) {
        }
        Drawable backgroundblue = Drawable.createFromStream(backblue, null);
        EmkButton.setBackground(backgroundblue);
        // The button is 0.05W by 0.07H and the title beside it 0.9W, so together they fill 95% of
        // the bar, centered by the bar's gravity; at W=1080 that is 54 px plus 972 px.
        blueColorLayout.addView(EmkButton, new LinearLayout.LayoutParams((int) (resultWidth * 0.05), (int) (resultHeight * 0.07)));

        TextView title = new TextView(context);
        title.setId(0x30000001);
        title.setBackgroundColor(0xFFF2F2F2);
        title.setGravity(Gravity.CENTER);
        title.setTextColor(0xFF717171);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        title.setText("Acme安全输入组件");
        title.setVisibility(View.VISIBLE);
        // With the 1080x1344 example the title is 972 px wide and 134 px tall.
        tvWidth = (int) (resultWidth * 0.9);
        tvHeight = (int) (resultHeight * 0.1);
        blueColorLayout.addView(title, new LinearLayout.LayoutParams(tvWidth, tvHeight));


        // The bar is 0.12H, slightly taller than the 0.1H title, and the bar's centered gravity
        // leaves the difference evenly above and below the title.
        keyBoardLayout.addView(blueColorLayout, new LinearLayout.LayoutParams(keyBoardWidth, (int) (resultHeight * 0.12)));
        TextView lineColor0 = KeyBoardUtils.getLine(context);
        // Horizontal 1-px divider spanning the full width; the same pattern separates every later
        // section.
        keyBoardLayout.addView(lineColor0, new LinearLayout.LayoutParams(keyBoardWidth, 1));

        LinearLayout inputLinearLayout = new LinearLayout(context);
        inputLinearLayout.setBackgroundColor(0xFFFFFFFF);
        inputLinearLayout.setGravity(Gravity.CENTER);
        inputLinearLayout.setOrientation(LinearLayout.VERTICAL);

        /**输入框*/
        EditText inputEditText = new EditText(context);
        inputEditText.setId(0x30000002);
        inputEditText.setBackgroundColor(0xFFF2F2F2);
        inputEditText.setGravity(Gravity.CENTER);
        inputEditText.setScrollX(5);
        inputEditText.setScrollY(5);
        inputEditText.setSingleLine();
        inputEditText.setMaxEms(10);
        // The length filter caps the field at 20 characters; text that would exceed it is cut at
        // the filter rather than appended.
        InputFilter[] filters1 = {new InputFilter.LengthFilter(20)};
        inputEditText.setFilters(filters1);
        inputEditText.setInputType(InputType.TYPE_TEXT_VARIATION_URI);
        // Not focusable, so tapping the field does not give it focus.
        inputEditText.setFocusable(false);
        inputEditText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);

        inputWidth = (int) (resultWidth * 0.8);
        // The field reuses the title's height (0.1H) and is 0.8W wide, centered in an input area
        // twice that tall.
        inputHeight = tvHeight;
        inputLinearLayout.addView(inputEditText, new LinearLayout.LayoutParams(inputWidth, inputHeight));

        // The input area takes 0.2H, the tallest band of the layout; 268 px in the 1344-px
        // example.
        keyBoardLayout.addView(inputLinearLayout, new LinearLayout.LayoutParams(keyBoardWidth, (int) (resultHeight * 0.2)));

        TextView lineColor1 = KeyBoardUtils.getLine(context);
        keyBoardLayout.addView(lineColor1, new LinearLayout.LayoutParams(keyBoardWidth, 1));

        LinearLayout keyLinearLayout1 = KeyBoardUtils.getKeyArea(context);

        /**
         * 第一行
         * */
        for (int i = 0; i < 10; i++) {
            // Row 1 keys get IDs 0x30010001 to 0x3001000A, and each key's label is the
            // characterMap entry for that same ID, so an ID change needs a matching map entry.
            Button btnT = KeyBoardUtils.getButton(context, 0x30010001 + i);
            btnT.setText(String.valueOf(KeyBoardConsts.characterMap.get(0x30010001 + i)));
            keyLinearLayout1.addView(btnT, new LinearLayout.LayoutParams((int) (resultWidth * 0.1), (int) (resultHeight * 0.11)));
            // A 1-px vertical divider goes only between keys, giving nine dividers for ten keys.
            if (i < 9) {
                TextView lineT = KeyBoardUtils.getLine(context);
                keyLinearLayout1.addView(lineT, new LinearLayout.LayoutParams(1, (int) (resultHeight * 0.11)));
            }
        }

        // Each key row is 0.11H tall with keys of the same height; 147 px in the 1344-px example.
        keyBoardLayout.addView(keyLinearLayout1, new LinearLayout.LayoutParams(keyBoardWidth, (int) (resultHeight * 0.11)));
        TextView lineColor2 = KeyBoardUtils.getLine(context);
        keyBoardLayout.addView(lineColor2, new LinearLayout.LayoutParams(keyBoardWidth, 1));

        LinearLayout keyLinearLayout2 = KeyBoardUtils.getKeyArea(context);

        /**
         * 第二行
         * */
        for (int i = 0; i < 10; i++) {
            // Row 2 starts a second ID block at 0x30020000, covering 0x30020000 to 0x30020009.
            Button btnT = KeyBoardUtils.getButton(context, 0x30020000 + i);
            btnT.setText(String.valueOf(KeyBoardConsts.characterMap.get(0x30020000 + i)));
            keyLinearLayout2.addView(btnT, new LinearLayout.LayoutParams((int) (resultWidth * 0.1), (int) (resultHeight * 0.11)));
            if (i < 9) {
                TextView lineT = KeyBoardUtils.getLine(context);
                keyLinearLayout2.addView(lineT, new LinearLayout.LayoutParams(1, (int) (resultHeight * 0.11)));
            }
        }

        keyBoardLayout.addView(keyLinearLayout2, new LinearLayout.LayoutParams(keyBoardWidth, (int) (resultHeight * 0.11)));
        TextView lineColor3 = KeyBoardUtils.getLine(context);
        keyBoardLayout.addView(lineColor3, new LinearLayout.LayoutParams(keyBoardWidth, 1));

        LinearLayout keyLinearLayout3 = KeyBoardUtils.getKeyArea(context);
        TextView lineT = KeyBoardUtils.getLine(context);
        // A 0.055W spacer before the nine keys, matched by one after them, indents this row by
        // about half a key on each side; 59 px at W=1080.
        keyLinearLayout3.addView(lineT, new LinearLayout.LayoutParams((int) (resultWidth * 0.055), (int) (resultHeight * 0.11)));
        /**
         * 第三行
         * */
        for (int i = 0; i < 9; i++) {
            // Row 3 continues the row 2 block: 0x30020000+10 is 0x3002000A, so its nine keys run
            // 0x3002000A to 0x30020012.
            Button btnT = KeyBoardUtils.getButton(context, 0x3002000A + i);
            btnT.setText(String.valueOf(KeyBoardConsts.characterMap.get(0x3002000A + i)));
            keyLinearLayout3.addView(btnT, new LinearLayout.LayoutParams((int) (resultWidth * 0.1), (int) (resultHeight * 0.11)));
            if (i < 8) {
                TextView lineT2 = KeyBoardUtils.getLine(context);
                keyLinearLayout3.addView(lineT2, new LinearLayout.LayoutParams(1, (int) (resultHeight * 0.11)));
            }
        }
        // Trailing spacer, same width as the leading one, so the row stays centered.
        TextView lineT3 = KeyBoardUtils.getLine(context);
        keyLinearLayout3.addView(lineT3, new LinearLayout.LayoutParams((int) (resultWidth * 0.055), (int) (resultHeight * 0.11)));
        keyBoardLayout.addView(keyLinearLayout3, new LinearLayout.LayoutParams(keyBoardWidth, (int) (resultHeight * 0.11)));
        TextView lineColor4 = KeyBoardUtils.getLine(context);
        keyBoardLayout.addView(lineColor4, new LinearLayout.LayoutParams(keyBoardWidth, 1));

        /**
         * 第四行
         * */
        LinearLayout keyLinearLayout4 = KeyBoardUtils.getKeyArea(context);
        // The shift key gets its own ID from the 0x30000000 block rather than the character
        // blocks, and no characterMap lookup, so its label is set directly.
        Button btndx = KeyBoardUtils.getButton(context, 0x30000003);
        btndx.setText("shift");
        btndx.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        // Shift and Del are each 0.15W, and the seven 0.1W keys between them make 0.15+0.7+0.15 =
        // 1.0W before dividers.
        keyLinearLayout4.addView(btndx, new LinearLayout.LayoutParams((int) (resultWidth * 0.15), (int) (resultHeight * 0.11)));
        TextView lineT6 = KeyBoardUtils.getLine(context);
        keyLinearLayout4.addView(lineT6, new LinearLayout.LayoutParams(1, (int) (resultHeight * 0.11)));

        for (int i = 0; i < 7; i++) {
            // Row 4 continues the same block: 0x3002000A+9 is 0x30020013, so its seven keys run
            // 0x30020013 to 0x30020019, closing a run of 26 consecutive IDs over rows 2 to 4.
            Button btnT = KeyBoardUtils.getButton(context, 0x30020013 + i);
            btnT.setText(String.valueOf(KeyBoardConsts.characterMap.get(0x30020013 + i)));
            keyLinearLayout4.addView(btnT, new LinearLayout.LayoutParams((int) (resultWidth * 0.1), (int) (resultHeight * 0.11)));
            // A divider follows each of the seven keys, including the last, which then separates
            // it from Del.
            if (i < 7) {
                TextView lineT7 = KeyBoardUtils.getLine(context);
                keyLinearLayout4.addView(lineT7, new LinearLayout.LayoutParams(1, (int) (resultHeight * 0.11)));
            }
        }
        // Del takes the next ID in the 0x30000000 block, after shift.
        Button btnDEL = KeyBoardUtils.getButton(context, 0x30000004);
        btnDEL.setText("Del");
        btnDEL.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        keyLinearLayout4.addView(btnDEL, new LinearLayout.LayoutParams((int) (resultWidth * 0.15), (int) (resultHeight * 0.11)));
        keyBoardLayout.addView(keyLinearLayout4, new LinearLayout.LayoutParams(keyBoardWidth, (int) (resultHeight * 0.11)));
        TextView lineColor5 = KeyBoardUtils.getLine(context);
        keyBoardLayout.addView(lineColor5, new LinearLayout.LayoutParams(keyBoardWidth, 1));


        /**
         * 第五行
         * */
        LinearLayout keyLinearLayout5 = KeyBoardUtils.getKeyArea(context);
        // The last row splits the width into two 0.5W halves with a 1-px divider between them.
        Button btnConfirm = KeyBoardUtils.getButton(context, 0x30000005);
        btnConfirm.setText("确认签署");
        keyLinearLayout5.addView(btnConfirm, new LinearLayout.LayoutParams((int) (resultWidth * 0.5), (int) (resultHeight * 0.11)));
        TextView lineT12 = KeyBoardUtils.getLine(context);
        keyLinearLayout5.addView(lineT12, new LinearLayout.LayoutParams(1, (int) (resultHeight * 0.11)));
        Button btnForgetPwd = KeyBoardUtils.getButton(context, 0x30000006);
        btnForgetPwd.setText("忘记口令");
        keyLinearLayout5.addView(btnForgetPwd, new LinearLayout.LayoutParams((int) (resultWidth * 0.5), (int) (resultHeight * 0.11)));
        keyBoardLayout.addView(keyLinearLayout5, new LinearLayout.LayoutParams(keyBoardWidth, (int) (resultHeight * 0.11)));
        // The caller receives the root layout, whose children can be found through the IDs set
        // above.
        return keyBoardLayout;
    }

    /**
     * Builds the numeric keyboard: a thin spacer, a top bar with an icon, label and image button,
     * a framed strip of six one-character boxes, then a two-row keypad. Unlike the full layout,
     * the height here is the whole longer display side.
     */
    public static LinearLayout getNumLayout(Context context) {
        LinearLayout keyBoardLayout = new LinearLayout(context);
        int keyBoardHeight, keyBoardWidth;
        WindowManager mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Same shorter-side and longer-side choice as the full layout but without the 0.7 factor;
        // a 1080x1920 display in either orientation gives 1080x1920.
        if (mWindowManager.getDefaultDisplay().getHeight() > mWindowManager.getDefaultDisplay().getWidth()) {//竖屏
            keyBoardWidth = (int) (mWindowManager.getDefaultDisplay().getWidth());
            keyBoardHeight = (int) (mWindowManager.getDefaultDisplay().getHeight());
        } else {//横屏
            keyBoardWidth = (int) (mWindowManager.getDefaultDisplay().getHeight());
            keyBoardHeight = (int) (mWindowManager.getDefaultDisplay().getWidth());
        }
        keyBoardLayout.setLayoutParams(new LinearLayout.LayoutParams(keyBoardWidth, keyBoardHeight));
        keyBoardLayout.setBackgroundColor(0xFFFFFFFF);
        keyBoardLayout.setGravity(Gravity.CENTER);
        keyBoardLayout.setOrientation(LinearLayout.VERTICAL);
        keyBoardLayout.setVisibility(View.VISIBLE);

        LinearLayout topLayout = new LinearLayout(context);
        topLayout.setBackgroundColor(0xffffffff);

        // White spacer at the top, 0.01H tall; 19 px at H=1920.
        keyBoardLayout.addView(topLayout, new LinearLayout.LayoutParams(keyBoardWidth, (int) (keyBoardHeight * 0.01)));

        AssetManager assetManager = context.getAssets();

        /**顶部小标题*/
        LinearLayout topLinearLayout = new LinearLayout(context);
        topLinearLayout.setGravity(Gravity.CENTER);
        topLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
        topLinearLayout.setBackgroundColor(0xFFFFFFFF);

        // Empty key area used as a 0.06H square slot at the left of the top bar, balancing the
        // 0.06H image-button slot at the right.
        LinearLayout btn_close = KeyBoardUtils.getKeyArea(context);

        topLinearLayout.addView(btn_close, new LinearLayout.LayoutParams((int) (keyBoardHeight * 0.06), (int) (keyBoardHeight * 0.06)));

        /**证书图标*/
        LinearLayout cert_bg = KeyBoardUtils.getKeyArea(context);
        // END gravity pushes the icon to the right edge of its 0.25W slot, so it sits next to the
        // label.
        cert_bg.setGravity(Gravity.END);
        cert_bg.setBackgroundColor(0xFFFFFFFF);

        TextView imageViewView = new TextView(context);
        InputStream is1 = null;
        try {
            // The icon drawable is read from the app's assets through the AssetManager fetched
            // above, which the image-button and confirm loads also use.
            is1 = assetManager.open("5-1.png");
        } catch (Exception e) {
            e.printStackTrace();
        }
        Drawable imageDrawable = Drawable.createFromStream(is1, null);
        imageViewView.setGravity(Gravity.END);
        imageViewView.setBackground(imageDrawable);
        imageViewView.setVisibility(View.VISIBLE);
        // The icon is a square of 0.035H; 67 px at H=1920.
        cert_bg.addView(imageViewView, new LinearLayout.LayoutParams((int) (keyBoardHeight * 0.035), (int) (keyBoardHeight * 0.035)));
        topLinearLayout.addView(cert_bg, new LinearLayout.LayoutParams((int) (keyBoardWidth * 0.25), (int) (keyBoardHeight * 0.06)));

        TextView label = new TextView(context);
        label.setId(0x20000000);
        label.setBackgroundColor(0xFFFFFFFF);
        label.setGravity(Gravity.START);
        label.setTextColor(0xFF999999);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        label.setText("  数字证书认证");
        label.setVisibility(View.VISIBLE);
        // The top bar holds two 0.06H squares plus 0.25W and 0.5W slots; at 1080x1920 that is
        // 115+270+540+115 = 1040 px across a 1080-px-wide bar, centered.
        topLinearLayout.addView(label, new LinearLayout.LayoutParams((int) (keyBoardWidth * 0.5), (int) (keyBoardHeight * 0.06)));

        /**右侧证书按钮*/
        LinearLayout certImage = KeyBoardUtils.getKeyArea(context);
        // This container carries its own ID in addition to the button inside it.
        certImage.setId(0x20030007);
        certImage.setGravity(Gravity.END);

        Button imbtn = new Button(context);
        imbtn.setId(0x20002000);
        imbtn.setBackgroundColor(0xFFF2F2F2);
        imbtn.setGravity(Gravity.END);
        InputStream btnis = null;
        try {
            btnis = assetManager.open("1-25.png");
        } catch (IOException e) {
            e.printStackTrace();
        }
        Drawable btnimageDrawable = Drawable.createFromStream(btnis, null);
        imbtn.setBackground(btnimageDrawable);
        // The image button is a 0.03H square, half its 0.06H slot, pushed to the slot's end by END
        // gravity.
        certImage.addView(imbtn, new LinearLayout.LayoutParams((int) (keyBoardHeight * 0.03), (int) (keyBoardHeight * 0.03)));

        topLinearLayout.addView(certImage, new LinearLayout.LayoutParams((int) (keyBoardHeight * 0.06), (int) (keyBoardHeight * 0.06)));

        // The top bar is 0.06H tall, the same as its square end slots.
        keyBoardLayout.addView(topLinearLayout, new LinearLayout.LayoutParams(keyBoardWidth, (int) (keyBoardHeight * 0.06)));

        LinearLayout inputNumLinearLayout = new LinearLayout(context);
        inputNumLinearLayout.setBackgroundColor(0xFFFFFFFF);
        inputNumLinearLayout.setGravity(Gravity.CENTER);
        inputNumLinearLayout.setOrientation(LinearLayout.VERTICAL);

        TextView distanceA = KeyBoardUtils.getBlueLine(context);

        // Top border of the input strip, 2 px tall, matching the strip's width below.
        inputNumLinearLayout.addView(distanceA, new LinearLayout.LayoutParams((int) (keyBoardWidth * 0.72) + 12, 2));

        LinearLayout inputLinearLayout = new LinearLayout(context);
        inputLinearLayout.setBackgroundColor(0xFFFFFFFF);
        inputLinearLayout.setGravity(Gravity.CENTER);
        inputLinearLayout.setOrientation(LinearLayout.HORIZONTAL);


        TextView LA = KeyBoardUtils.getBlueLine(context);
        // Left 2-px border; each box is followed by another one, giving seven vertical borders
        // framing six boxes.
        inputLinearLayout.addView(LA, new LinearLayout.LayoutParams(2, (int) (keyBoardWidth * 0.12)));
        /**输入框***/
        {
            EditText inputEditText = new EditText(context);
            // Each box is built in its own braces so the variable name can be reused; the six IDs
            // run 0x21000000 to 0x21000005 from left to right.
            inputEditText.setId(0x21000000);
            inputEditText.setBackgroundColor(0xFFFFFFFF);
            inputEditText.setGravity(Gravity.CENTER);
            inputEditText.setScrollX(5);
            inputEditText.setScrollY(5);
            inputEditText.setSingleLine();
            inputEditText.setMaxEms(1);
            // A length filter of 1 with setMaxEms(1) makes the box hold a single character.
            InputFilter[] filters1 = {new InputFilter.LengthFilter(1)};
            inputEditText.setFilters(filters1);
            inputEditText.setInputType(InputType.TYPE_TEXT_VARIATION_URI);
            // Not focusable, like the full layout's field, so taps do not give it focus.
            inputEditText.setFocusable(false);
            inputEditText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            inputEditText.setTextColor(0xFF333333);
            // Boxes are squares of 0.12W, based on width for both sides so they stay square; 129
            // px at W=1080.
            int inputWidth = (int) (keyBoardWidth * 0.12);
            int inputHeight = (int) (keyBoardWidth * 0.12);
            inputLinearLayout.addView(inputEditText, new LinearLayout.LayoutParams(inputWidth, inputHeight));
        }
        TextView LB = KeyBoardUtils.getBlueLine(context);
        inputLinearLayout.addView(LB, new LinearLayout.LayoutParams(2, (int) (keyBoardWidth * 0.12)));

        /**输入框***/
        {
            EditText inputEditText = new EditText(context);
            inputEditText.setId(0x21000001);
            inputEditText.setBackgroundColor(0xFFFFFFFF);
            inputEditText.setGravity(Gravity.CENTER);
            inputEditText.setScrollX(5);
            inputEditText.setScrollY(5);
            inputEditText.setSingleLine();
            inputEditText.setMaxEms(1);
            InputFilter[] filters1 = {new InputFilter.LengthFilter(1)};
            inputEditText.setFilters(filters1);
            inputEditText.setInputType(InputType.TYPE_TEXT_VARIATION_URI);
            inputEditText.setFocusable(false);
            inputEditText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            inputEditText.setTextColor(0xFF333333);
            int inputWidth = (int) (keyBoardWidth * 0.12);
            int inputHeight = (int) (keyBoardWidth * 0.12);
            inputLinearLayout.addView(inputEditText, new LinearLayout.LayoutParams(inputWidth, inputHeight));
        }
        TextView LC = KeyBoardUtils.getBlueLine(context);
        inputLinearLayout.addView(LC, new LinearLayout.LayoutParams(2, (int) (keyBoardWidth * 0.12)));

        /**输入框***/
        {
            EditText inputEditText = new EditText(context);
            inputEditText.setId(0x21000002);
            inputEditText.setBackgroundColor(0xFFFFFFFF);
            inputEditText.setGravity(Gravity.CENTER);
            inputEditText.setScrollX(5);
            inputEditText.setScrollY(5);
            inputEditText.setSingleLine();
            inputEditText.setMaxEms(1);
            InputFilter[] filters1 = {new InputFilter.LengthFilter(1)};
            inputEditText.setFilters(filters1);
            inputEditText.setInputType(InputType.TYPE_TEXT_VARIATION_URI);
            inputEditText.setFocusable(false);
            inputEditText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            inputEditText.setTextColor(0xFF333333);
            int inputWidth = (int) (keyBoardWidth * 0.12);
            int inputHeight = (int) (keyBoardWidth * 0.12);
            inputLinearLayout.addView(inputEditText, new LinearLayout.LayoutParams(inputWidth, inputHeight));
        }
        TextView LD = KeyBoardUtils.getBlueLine(context);
        inputLinearLayout.addView(LD, new LinearLayout.LayoutParams(2, (int) (keyBoardWidth * 0.12)));

        /**输入框***/
        {
            EditText inputEditText = new EditText(context);
            inputEditText.setId(0x21000003);
            inputEditText.setBackgroundColor(0xFFFFFFFF);
            inputEditText.setGravity(Gravity.CENTER);
            inputEditText.setScrollX(5);
            inputEditText.setScrollY(5);
            inputEditText.setSingleLine();
            inputEditText.setMaxEms(1);
            InputFilter[] filters1 = {new InputFilter.LengthFilter(1)};
            inputEditText.setFilters(filters1);
            inputEditText.setInputType(InputType.TYPE_TEXT_VARIATION_URI);
            inputEditText.setFocusable(false);
            inputEditText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            inputEditText.setTextColor(0xFF333333);
            int inputWidth = (int) (keyBoardWidth * 0.12);
            int inputHeight = (int) (keyBoardWidth * 0.12);
            inputLinearLayout.addView(inputEditText, new LinearLayout.LayoutParams(inputWidth, inputHeight));
        }
        TextView LE = KeyBoardUtils.getBlueLine(context);
        inputLinearLayout.addView(LE, new LinearLayout.LayoutParams(2, (int) (keyBoardWidth * 0.12)));

        /**输入框***/
        {
            EditText inputEditText = new EditText(context);
            inputEditText.setId(0x21000004);
            inputEditText.setBackgroundColor(0xFFFFFFFF);
            inputEditText.setGravity(Gravity.CENTER);
            inputEditText.setScrollX(5);
            inputEditText.setScrollY(5);
            inputEditText.setSingleLine();
            inputEditText.setMaxEms(1);
            InputFilter[] filters1 = {new InputFilter.LengthFilter(1)};
            inputEditText.setFilters(filters1);
            inputEditText.setInputType(InputType.TYPE_TEXT_VARIATION_URI);
            inputEditText.setFocusable(false);
            inputEditText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            inputEditText.setTextColor(0xFF333333);
            int inputWidth = (int) (keyBoardWidth * 0.12);
            int inputHeight = (int) (keyBoardWidth * 0.12);
            inputLinearLayout.addView(inputEditText, new LinearLayout.LayoutParams(inputWidth, inputHeight));
        }
        TextView LF = KeyBoardUtils.getBlueLine(context);
        inputLinearLayout.addView(LF, new LinearLayout.LayoutParams(2, (int) (keyBoardWidth * 0.12)));

        /**输入框***/
        {
            EditText inputEditText = new EditText(context);
            inputEditText.setId(0x21000005);
            inputEditText.setBackgroundColor(0xFFFFFFFF);
            inputEditText.setGravity(Gravity.CENTER);
            inputEditText.setScrollX(5);
            inputEditText.setScrollY(5);
            inputEditText.setSingleLine();
            inputEditText.setMaxEms(1);
            InputFilter[] filters1 = {new InputFilter.LengthFilter(1)};
            inputEditText.setFilters(filters1);
            inputEditText.setInputType(InputType.TYPE_TEXT_VARIATION_URI);
            inputEditText.setFocusable(false);
            inputEditText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            inputEditText.setTextColor(0xFF333333);
            int inputWidth = (int) (keyBoardWidth * 0.12);
            int inputHeight = (int) (keyBoardWidth * 0.12);
            inputLinearLayout.addView(inputEditText, new LinearLayout.LayoutParams(inputWidth, inputHeight));
        }
        TextView LG = KeyBoardUtils.getBlueLine(context);
        inputLinearLayout.addView(LG, new LinearLayout.LayoutParams(2, (int) (keyBoardWidth * 0.12)));


        // The strip is 0.72W+12 px wide and 0.12W tall; W=1080 gives 777+12 = 789 px, against six
        // 129-px boxes plus seven 2-px borders = 788 px.
        inputNumLinearLayout.addView(inputLinearLayout, new LinearLayout.LayoutParams((int) (keyBoardWidth * 0.72) + 12, (int) (keyBoardWidth * 0.12)));

        // Bottom 2-px border, same width as the top one, closing the frame around the boxes.
        inputNumLinearLayout.addView(KeyBoardUtils.getBlueLine(context), new LinearLayout.LayoutParams((int) (keyBoardWidth * 0.72) + 12, 2));

        // The input band is 0.19H, taller than the 0.12W strip plus two borders, and its centered
        // gravity places the framed strip in the middle.
        keyBoardLayout.addView(inputNumLinearLayout, new LinearLayout.LayoutParams(keyBoardWidth, (int) (keyBoardHeight * 0.19)));


        /****键盘区****/
        LinearLayout NumNormal = new LinearLayout(context);
        // Outer horizontal container for the keypad; its only child is the two-row key block
        // below.
        NumNormal.setBackgroundColor(0xFFFFFFFF);
        NumNormal.setGravity(Gravity.CENTER);
        NumNormal.setOrientation(LinearLayout.HORIZONTAL);

        LinearLayout NumLeft = KeyBoardUtils.getKeyArea(context);
        // The two-row key block has its own ID and stacks its rows vertically.
        NumLeft.setId(0x20030005);
        NumLeft.setOrientation(LinearLayout.VERTICAL);
        LinearLayout first = KeyBoardUtils.getKeyArea(context);
        first.setOrientation(LinearLayout.HORIZONTAL);
        {

            // Digit keys take IDs 0x20001000 plus the digit, so 1 is 0x20001001 here and 0 is
            // 0x20001000 in the next row.
            Button btn_1 = KeyBoardUtils.getFirstRowButton(context, 0x20001001);
            btn_1.setText("1");
            // Each key is W/6 using integer division; at W=1080 that is 180 px, and six keys fill
            // the row exactly.
            first.addView(btn_1, new LinearLayout.LayoutParams(keyBoardWidth / 6, (int) (keyBoardHeight * 0.09)));

            Button btn_2 = KeyBoardUtils.getFirstRowButton(context, 0x20001002);
            btn_2.setText("2");
            first.addView(btn_2, new LinearLayout.LayoutParams(keyBoardWidth / 6, (int) (keyBoardHeight * 0.09)));
            Button btn_3 = KeyBoardUtils.getFirstRowButton(context, 0x20001003);
            btn_3.setText("3");
            first.addView(btn_3, new LinearLayout.LayoutParams(keyBoardWidth / 6, (int) (keyBoardHeight * 0.09)));
            Button btn_4 = KeyBoardUtils.getFirstRowButton(context, 0x20001004);
            btn_4.setText("4");
            first.addView(btn_4, new LinearLayout.LayoutParams(keyBoardWidth / 6, (int) (keyBoardHeight * 0.09)));
            Button btn_5 = KeyBoardUtils.getFirstRowButton(context, 0x20001005);
            btn_5.setText("5");
            // Key 5 uses width/6 like the others, so the six keys fit within the full width.
            first.addView(btn_5, new LinearLayout.LayoutParams(keyBoardWidth / 6, (int) (keyBoardHeight * 0.09)));
            Button btn_6 = KeyBoardUtils.getFirstRowButton(context, 0x20001006);
            btn_6.setText("6");
            first.addView(btn_6, new LinearLayout.LayoutParams(keyBoardWidth / 6, (int) (keyBoardHeight * 0.09)));
        }


        // Each keypad row is 0.09H tall; 172 px at H=1920.
        NumLeft.addView(first, new LinearLayout.LayoutParams(keyBoardWidth, (int) (keyBoardHeight * 0.09)));
        LinearLayout second = KeyBoardUtils.getKeyArea(context);
        {
            {
                // A key with an empty label and an ID from the 0x20002000 block fills the first
                // cell of row 2, keeping the row at six cells.
                Button btn_next = KeyBoardUtils.getSecondRowButton(context, 0x20002001);
                btn_next.setText("");
                second.addView(btn_next, new LinearLayout.LayoutParams(keyBoardWidth / 6, (int) (keyBoardHeight * 0.09)));
            }
            {
                Button btn_7 = KeyBoardUtils.getSecondRowButton(context, 0x20001007);
                btn_7.setText("7");
                second.addView(btn_7, new LinearLayout.LayoutParams(keyBoardWidth / 6, (int) (keyBoardHeight * 0.09)));
            }
            {
                Button btn_8 = KeyBoardUtils.getSecondRowButton(context, 0x20001008);
                btn_8.setText("8");
                second.addView(btn_8, new LinearLayout.LayoutParams(keyBoardWidth / 6, (int) (keyBoardHeight * 0.09)));
            }
            {
                Button btn_9 = KeyBoardUtils.getSecondRowButton(context, 0x20001009);
                btn_9.setText("9");
                second.addView(btn_9, new LinearLayout.LayoutParams(keyBoardWidth / 6, (int) (keyBoardHeight * 0.09)));
            }
            {
                // 0 sits after 9, and its ID 0x20001000 keeps the digit-plus-base pattern.
                Button btn_0 = KeyBoardUtils.getSecondRowButton(context, 0x20001000);
                btn_0.setText("0");
                second.addView(btn_0, new LinearLayout.LayoutParams(keyBoardWidth / 6, (int) (keyBoardHeight * 0.09)));
            }
            LinearLayout btn_confirm = KeyBoardUtils.getKeyArea(context);
            // The confirm cell is a container with its own ID and a gray background that fills the
            // whole cell around the smaller image button.
            btn_confirm.setId(0x20030006);
            btn_confirm.setBackgroundColor(0xFFEAEAEA);
            {

                Button btn_ok = KeyBoardUtils.getSecondRowButton(context, 0x20002002);
                btn_ok.setGravity(Gravity.NO_GRAVITY);
                InputStream btn_confirmis = null;
                try {
                    btn_confirmis = assetManager.open("1-21.png");
                } catch (IOException e) {
                }
                Drawable btn_confirmimageDrawable = Drawable.createFromStream(btn_confirmis, null);
                btn_ok.setBackground(btn_confirmimageDrawable);
                // The image button is W/12 by 0.045H, half the cell in each direction; 90x86 px at
                // 1080x1920.
                btn_confirm.addView(btn_ok, new LinearLayout.LayoutParams(keyBoardWidth / 12, (int) (keyBoardHeight * 0.045)));
            }
            // The confirm container takes the sixth W/6 cell, matching the other keys.
            second.addView(btn_confirm, new LinearLayout.LayoutParams(keyBoardWidth / 6, (int) (keyBoardHeight * 0.09)));

        }

        NumLeft.addView(second, new LinearLayout.LayoutParams(keyBoardWidth, (int) (keyBoardHeight * 0.09)));

        // The key block is 0.18H, exactly two 0.09H rows.
        NumNormal.addView(NumLeft, new LinearLayout.LayoutParams(keyBoardWidth, (int) (keyBoardHeight * 0.18)));
        // Bands add up to 0.01+0.06+0.19+0.18 = 0.44H, so the root's centering gravity leaves the
        // rest of the height split above and below.
        keyBoardLayout.addView(NumNormal, new LinearLayout.LayoutParams(keyBoardWidth, (int) (keyBoardHeight * 0.18)));
        // As with the full layout, the returned root is the only handle, and inner views are
        // reached through their IDs.
        return keyBoardLayout;
    }

}
