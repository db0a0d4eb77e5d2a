/*
 * Full-screen dialog that lists dates in one horizontal row for the user to pick from. It reports
 * the chosen date string through one of three OnDailogDateClickListener slots, one per button. The
 * constructor inflates the layout and decides which buttons show; setView must follow to build the
 * grid and its adapter, because the button handler reads the adapter's list and selectP. Tapping a
 * date only moves the highlight. The date is reported when a visible button is pressed, to the
 * listener set for that button.
 */
package com.weltelix.kangzhidoctor.hiuzhen.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvevio.skin.doctor.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SelecteTimeDialog extends Dialog {


    /**
     * 选中日期的回调
     */
    public interface OnDailogDateClickListener {
        public void onDailogTime(String time);
    }

    private ImageView close_image;
    private Button button1;
    private Button button2;
    private Button button3;
    private Context context;
    private Window window = null;
    GridViewAdapter adapter;
    GridView gridView;
    /**
     * Slots 1, 2 and 3 answer button1, button2 and button3 in that order; while a slot is unset,
     * its button does nothing.
     */
    SelecteTimeDialog.OnDailogDateClickListener onDailogDateClickListener1;
    SelecteTimeDialog.OnDailogDateClickListener onDailogDateClickListener2;
    SelecteTimeDialog.OnDailogDateClickListener onDailogDateClickListener3;

    /**
     * Does not inflate the layout or find the buttons, so setHidehuanzhe and setView need the
     * three-argument constructor.
     */
    public SelecteTimeDialog(Context context) {
        super(context);
    }

    public SelecteTimeDialog(Context context, int theme, boolean isSingle) {
        super(context, theme);

        this.context = context;
        setContentView(R.layout.dialog_selecte_time); //  加载dialog布局
        close_image = (ImageView) findViewById(R.id.close_image);
        close_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        gridView = (GridView) findViewById(R.id.grid);
        button1 = (Button) findViewById(R.id.button1);
        button1.setOnClickListener(onClickListener);
        button2 = (Button) findViewById(R.id.button2);
        button2.setOnClickListener(onClickListener);
        button3 = (Button) findViewById(R.id.button3);
        button3.setOnClickListener(onClickListener);

        // isSingle shows only button3; otherwise button1 and button2 show and button3 is hidden.
        if (isSingle) {
            button1.setVisibility(View.GONE);
            button2.setVisibility(View.GONE);
            button3.setVisibility(View.VISIBLE);
        } else {
            button1.setVisibility(View.VISIBLE);
            button2.setVisibility(View.VISIBLE);
            button3.setVisibility(View.GONE);
        }

        // 获取对话框窗口
        window = getWindow();
        // 设置对话框窗口大小
        window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        window.setWindowAnimations(R.style.myDialogAnim);// 设置窗口关闭的动画效果

        // Tapping the background layout dismisses the dialog. The bottom panel gets a null
        // listener, which still makes it clickable, so its taps stop there.
        findViewById(R.id.qcode_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        findViewById(R.id.bottom_layout).setOnClickListener(null);

        this.setCanceledOnTouchOutside(true);//设置点击Dialog外部任意区域关闭Dialog
        this.setCancelable(true);

    }

    /**
     * Hides only button1; button2 keeps its visibility. On a dialog built with isSingle this
     * changes nothing visible, because button1 is already gone.
     */
    public void setHidehuanzhe() {
        button1.setVisibility(View.GONE);
    }

    /**
     * Sizes the grid to hold every date in one row of 70dp columns plus 10dp: 5 dates at density 2
     * give 700 + 20 = 720 pixels of width and 140-pixel columns. The context must be an Activity
     * to read the display metrics. Each call makes a new adapter, so the selection goes back to
     * the first date.
     */
    public void setView(List<String> dateList) {
        int size = dateList.size();
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        float density = dm.density;
        LinearLayout.LayoutParams gridviewparam = new LinearLayout.LayoutParams((int) (70 * size * density) + (int) (10 * density)
                , LinearLayout.LayoutParams.MATCH_PARENT);
        gridView.setLayoutParams(gridviewparam);
        gridView.setColumnWidth((int) (70 * density));
        gridView.setHorizontalSpacing(0);
        gridView.setStretchMode(GridView.NO_STRETCH);
        // One column per date keeps all the dates on a single row.
        gridView.setNumColumns(size);
        adapter = new GridViewAdapter(context, dateList);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only records the choice and redraws the highlight; nothing is reported until a
                // button is tapped.
                adapter.selectP = position;
                adapter.notifyDataSetChanged();
            }
        });
    }


    /**
     * Shows each date string as a weekday above a month/day and paints the cell at selectP as
     * selected.
     */
    public class GridViewAdapter extends BaseAdapter {
        Context context;
        List<String> list = new ArrayList<String>();

        public List<String> getList() {
            return list;
        }

        public void setList(List<String> list) {
            this.list = list;
        }

        /**
         * The formatters use the default locale, so weekday names follow the device language.
         * Input is expected in dash-separated year-month-day form.
         */
        private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM/dd");
        private SimpleDateFormat simpleDateFormattt = new SimpleDateFormat("EEEE");//星期
        private SimpleDateFormat simpleDateFormaddd = new SimpleDateFormat("yyyy-MM-dd");
        /**
         * Index of the highlighted date. It starts at the first entry and changes when the grid's
         * item click listener writes it.
         */
        private int selectP = 0;

        public GridViewAdapter(Context context, List<String> list) {
            super();
            this.context = context;
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a new item view on every call; convertView is not reused.
            convertView = LayoutInflater.from(context).inflate(R.layout.dialog_phone_time_details_week_item, null);
            TextView weektext = (TextView) convertView.findViewById(R.id.week_tx);
            TextView datetext = (TextView) convertView.findViewById(R.id.date_tx);
            LinearLayout week_ly = (LinearLayout) convertView.findViewById(R.id.week_ly);
            String string = list.get(position);
            try {
                Date parse = simpleDateFormaddd.parse(string);
                weektext.setText(simpleDateFormattt.format(parse));
                datetext.setText(simpleDateFormat.format(parse));
            } catch (ParseException e) {
                e.printStackTrace();
                weektext.setText(string);
                datetext.setText(string);
            }
            // The selected cell gets white text on button_yuanjiao2; every other cell gets
            // font_black1 text on the grey-framed background.
            if (selectP == position) {
                datetext.setTextColor(context.getResources().getColor(com.zf.myzxing.R.color.white));
                weektext.setTextColor(context.getResources().getColor(com.zf.myzxing.R.color.white));
                week_ly.setBackgroundResource(R.drawable.button_yuanjiao2);
            } else {
                datetext.setTextColor(context.getResources().getColor(R.color.font_black1));
                weektext.setTextColor(context.getResources().getColor(R.color.font_black1));
                week_ly.setBackgroundResource(R.drawable.button_yuanjiao_kuang_gray);
            }

            return convertView;
        }
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        public void onClick(View v) {

            // Each button reports the date at selectP only when its listener is set and the list
            // is non-empty. adapter must already exist, so setView must have run before any button
            // is tapped.
            switch (v.getId()) {
                case R.id.button1:
                    if (onDailogDateClickListener1 != null && adapter.getList().size() > 0) {
                        onDailogDateClickListener1.onDailogTime(adapter.getList().get(adapter.selectP));
                    }
                    break;
                case R.id.button2:
                    if (onDailogDateClickListener2 != null && adapter.getList().size() > 0) {
                        onDailogDateClickListener2.onDailogTime(adapter.getList().get(adapter.selectP));
                    }
                    break;
                case R.id.button3:
                    if (onDailogDateClickListener3 != null && adapter.getList().size() > 0) {
                        onDailogDateClickListener3.onDailogTime(adapter.getList().get(adapter.selectP));
                    }
                    break;
            }

        }
    };

    /**
     * Getter and setter pairs for the three slots; a slot can be replaced, or cleared with null,
     * at any time before a tap.
     */
    public SelecteTimeDialog.OnDailogDateClickListener getOnDailogDateClickListener1() {
        return onDailogDateClickListener1;
    }

    public void setOnDailogDateClickListener1(SelecteTimeDialog.OnDailogDateClickListener onDailogDateClickListener) {
        this.onDailogDateClickListener1 = onDailogDateClickListener;
    }

    public SelecteTimeDialog.OnDailogDateClickListener getOnDailogDateClickListener2() {
        return onDailogDateClickListener2;
    }

    public void setOnDailogDateClickListener2(SelecteTimeDialog.OnDailogDateClickListener onDailogDateClickListener) {
        this.onDailogDateClickListener2 = onDailogDateClickListener;
    }

    public SelecteTimeDialog.OnDailogDateClickListener getOnDailogDateClickListener3() {
        return onDailogDateClickListener3;
    }

    public void setOnDailogDateClickListener3(SelecteTimeDialog.OnDailogDateClickListener onDailogDateClickListener) {
        this.onDailogDateClickListener3 = onDailogDateClickListener;
    }
}
