/*
 * Collects a question with images and publishes it in two stages. First an AsyncTask uploads the
 * chosen files one after another off the main thread. Only when every upload succeeds does save()
 * send the title, content and joined addresses through DiscoverApi. Images come from the gallery
 * through addImage and onActivityResult, which turn the returned Uri into a file for
 * AnswersHelpAdapter. The progress dialog opened by publish() is dismissed on every ending: a
 * failed upload, a saved question or a failed save.
 */
package com.weltelix.kangzhidoctor.find.activity;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.telvevio.skin.doctor.R;
import com.weltelix.kangzhidoctor.activity.BaseActivity;
import com.weltelix.kangzhidoctor.entity.BaseBean;
import com.weltelix.kangzhidoctor.find.adapter.AnswersHelpAdapter;
import com.weltelix.kangzhidoctor.interfaces.CommonApi;
import com.weltelix.kangzhidoctor.interfaces.DiscoverApi;
import com.weltelix.kangzhidoctor.network.RetrofitUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import retrofit.mime.TypedFile;

/**
 * 交流 → 提问：标题、内容和至多 4 张图片；发布时先逐张上传图片，再把图片地址（逗号分隔）随问题一起保存
 */
public class AnswereHelpActivity extends BaseActivity implements View.OnClickListener {
    private static final int REQUEST_IMAGE = 2;
    private EditText titleEdit;
    private EditText contentEdit;
    private AnswersHelpAdapter imageAdapter;
    private String doctorId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_answere_help);
        // Read once when the page opens. With no saved login it is an empty string, and it is sent
        // as it is.
        doctorId = getSharedPreferences("log_Id_Name", MODE_PRIVATE).getString("use_Id", "");
        ((TextView) findViewById(R.id.title_name)).setText("提问");
        TextView publish = (TextView) findViewById(R.id.title_next);
        publish.setText("发布");
        publish.setOnClickListener(this);
        findViewById(R.id.title_return).setOnClickListener(this);
        findViewById(R.id.title_imageView1).setOnClickListener(this);
        titleEdit = (EditText) findViewById(R.id.answer_title);
        contentEdit = (EditText) findViewById(R.id.answer_content);
        imageAdapter = new AnswersHelpAdapter(this);
        ((GridView) findViewById(R.id.answer_images)).setAdapter(imageAdapter);
    }

    /** 从相册选一张图片（AnswersHelpAdapter 的“添加”格调用） */
    public void addImage() {
        // ACTION_PICK on the external image store opens the gallery, and the choice arrives in
        // onActivityResult under REQUEST_IMAGE.
        Intent pick = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(pick, REQUEST_IMAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, a missing Uri or a path that can't be found adds nothing, so the grid
        // only holds files with a known path.
        if (requestCode == REQUEST_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            String path = pathOf(data.getData());
            if (path != null) {
                imageAdapter.addImage(new File(path));
            }
        }
    }

    /** 选中图片的文件路径：file:// 直接取，相册 content:// 查它的 DATA 列 */
    private String pathOf(Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        // A gallery content Uri is resolved through the DATA column of its first row. An empty
        // result or a null cursor gives null, and the finally block closes the cursor on every
        // path.
        Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_return:
            case R.id.title_imageView1:
                finish();
                break;
            case R.id.title_next:
                publish();
                break;
            default:
                break;
        }
    }

    private void publish() {
        final String title = titleEdit.getText().toString().trim();
        final String content = contentEdit.getText().toString().trim();
        // The title is checked before the content, so at most one toast shows.
        if (TextUtils.isEmpty(title)) {
            showToast("请输入标题");
            return;
        }
        if (TextUtils.isEmpty(content)) {
            showToast("请输入问题内容");
            return;
        }
        showProgressDialog("", "正在发布,请稍等...");
        // A copy is taken, so images added or removed during the upload don't change the list
        // being sent.
        final List<File> images = new ArrayList<>(imageAdapter.getImages());
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                return upload(images);
            }

            @Override
            protected void onPostExecute(String urls) {
                // With no images, upload returns an empty string rather than null, so the question
                // is still saved, with an empty image field.
                if (urls == null) {
                    dismissProgressDialog();
                    showToast("图片上传失败");
                    return;
                }
                save(title, content, urls);
            }
        }.execute();
    }

    /** 逐张上传，返回逗号分隔的地址；有一张失败时返回 null */
    private String upload(List<File> images) {
        CommonApi api = RetrofitUtils.newCreateApi(CommonApi.class);
        StringBuilder urls = new StringBuilder();
        for (File image : images) {
            try {
                // Each file is stored under doctorask/ with its own name. For example, three
                // uploads returning a, b and c give "a,b,c", and the first failure ends the loop.
                BaseBean<String> result = api.updateFile(new TypedFile("image/*", image), "doctorask/" + image.getName());
                if (result.getCode() != 200 || result.getData() == null) {
                    return null;
                }
                if (urls.length() > 0) {
                    urls.append(',');
                }
                urls.append(result.getData());
            } catch (Exception e) {
                return null;
            }
        }
        return urls.toString();
    }

    private void save(String title, String content, String images) {
        RetrofitUtils.newCreateApi(DiscoverApi.class).askInfoSave(doctorId, title, content, images,
                new RetrofitUtils.AbstractContextCallback<String>(this) {
                    @Override
                    public void onSuccess(String result) {
                        dismissProgressDialog();
                        showToast("发布成功");
                        // RESULT_OK lets the page that started this one see that the question was
                        // published.
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        dismissProgressDialog();
                        // The server's message is shown when there is one; an empty message falls
                        // back to a generic failure text.
                        showToast(TextUtils.isEmpty(msg) ? "发布失败" : msg);
                    }
                });
    }
}
