/*
 * Lets the user edit a specialty text passed in the "param" extra while a counter shows its length
 * against 80. On save the trimmed text is written to the "sc" preferences under "hong",
 * BaseApplication.SHANG_CHANG is set and the screen closes; the back text and title image close
 * without saving.
 */
package com.weltelix.kangzhidoctor.views;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvevio.skin.doctor.R;
import com.weltelix.kangzhidoctor.activity.BaseActivity;
import com.weltelix.kangzhidoctor.application.BaseApplication;
import com.weltelix.kangzhidoctor.application.listener.UploadDataListener;

public class SpecializeViews extends BaseActivity implements UploadDataListener {

    private EditText et;
    /**
     * Shows the current length as "n/80"; the 80 here is only displayed and is not checked in this
     * class.
     */
    private TextView numTx;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_specialize_adapeter_layout);
        initViews();
    }

    private void initViews() {

        numTx = (TextView) findViewById(R.id.num_tx);
        TextView tv = (TextView) findViewById(R.id.title_return);
        tv.setText("返回");
        tv.setOnClickListener(this);
        ((ImageView)findViewById(R.id.title_imageView1)).setOnClickListener(this);

        TextView textView = (TextView) findViewById(R.id.title_name);
        textView.setText("我的擅长");

        TextView right_tv = (TextView) findViewById(R.id.title_next);
        right_tv.setText("保存");
        right_tv.setOnClickListener(this);	
        String mCategory = getIntent().getStringExtra("param");
        et = (EditText) findViewById(R.id.doctor_shangchang_textText);
        // The watcher is added before setText below, so the counter reflects the pre-filled text
        // at once; for example a 12-character "param" shows "12/80".
        et.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counts the raw length, spaces included, while the saved text is trimmed, so the
                // counter can read higher than the stored length.
                int num = et.getText().toString().length();
                numTx.setText(num + "/80");
            }
        });
        // A missing "param" extra gives null, which leaves the field empty and the counter at
        // "0/80".
        et.setText(mCategory);
        Editable text = et.getText();
        Spannable spanText = text;
        // Places the cursor after the pre-filled text so new input is appended.
        Selection.setSelection(spanText, text.length());
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.title_return:
                finish();
                break;
            case R.id.title_next:
                SharedPreferences.Editor editorS = getSharedPreferences("sc", MODE_PRIVATE)
                        .edit();
                String str = et.getText().toString().trim();
                editorS.putString("hong", et.getText().toString().trim());
                // commit writes synchronously, so the value is stored before finish runs.
                editorS.commit();
                // Set only on save; leaving by the back text or the title image does not touch it.
                BaseApplication.SHANG_CHANG = "shanchang";
                finish();
                break;
            case R.id.title_imageView1:
                finish();
                break;

        }

    }

    @Override
    public void uploadPictureProcess(String name, String process) {

    }

    @Override
    public void requestCompleted(String result, String tag) {

    }

}
