/* Stand-in for the LocalAlbum module's album screen (an outside album module, not served): lists the images on the
   device's storage, lets the user tick them and hands the ticked ones back through LocalImageHelper. */
package com.example.localalbum.ui;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.localalbum.R;
import com.example.localalbum.common.LocalImageHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class LocalAlbum extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener {
    private final List<File> images = new ArrayList<>();
    private final List<File> checked = new ArrayList<>();
    private BaseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.local_album);
        ((TextView) findViewById(R.id.title_name)).setText("相册");
        TextView done = (TextView) findViewById(R.id.title_next);
        done.setText("完成");
        done.setOnClickListener(this);
        findViewById(R.id.title_return).setOnClickListener(this);
        findViewById(R.id.title_imageView1).setOnClickListener(this);

        collect(Environment.getExternalStorageDirectory(), images);
        Collections.sort(images, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        findViewById(R.id.local_album_empty).setVisibility(images.isEmpty() ? View.VISIBLE : View.GONE);

        GridView grid = (GridView) findViewById(R.id.local_album_grid);
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public Object getItem(int position) {
                return images.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = LayoutInflater.from(LocalAlbum.this).inflate(R.layout.local_album_item, parent, false);
                }
                File file = images.get(position);
                ImageLoader.getInstance().displayImage(Uri.fromFile(file).toString(),
                        (ImageView) convertView.findViewById(R.id.local_album_image));
                ((CheckBox) convertView.findViewById(R.id.local_album_check)).setChecked(checked.contains(file));
                return convertView;
            }
        };
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(this);
    }

    /** Image files under dir and its visible sub-folders. */
    private static void collect(File dir, List<File> into) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            String name = file.getName().toLowerCase(Locale.ROOT);
            if (name.startsWith(".")) {
                continue;
            }
            if (file.isDirectory()) {
                collect(file, into);
            } else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")
                    || name.endsWith(".gif") || name.endsWith(".webp") || name.endsWith(".bmp")) {
                into.add(file);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        File file = images.get(position);
        if (checked.contains(file)) {
            checked.remove(file);
        } else {
            int room = LocalImageHelper.MAX_IMAGES - LocalImageHelper.getInstance().getCurrentSize();
            if (checked.size() >= room) {
                Toast.makeText(this, "最多只能选择" + LocalImageHelper.MAX_IMAGES + "张图片", Toast.LENGTH_SHORT).show();
                return;
            }
            checked.add(file);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_next) {
            List<LocalImageHelper.LocalFile> items = LocalImageHelper.getInstance().getCheckedItems();
            items.clear();
            for (File file : checked) {
                LocalImageHelper.LocalFile localFile = new LocalImageHelper.LocalFile();
                String uri = Uri.fromFile(file).toString();
                localFile.setOriginalUri(uri);
                localFile.setThumbnailUri(uri);
                items.add(localFile);
            }
            LocalImageHelper.getInstance().setResultOk(!checked.isEmpty());
            setResult(RESULT_OK);
        }
        finish();
    }
}
