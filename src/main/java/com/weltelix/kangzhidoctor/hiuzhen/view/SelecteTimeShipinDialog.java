/*
 * Shows a full-screen dialog with two horizontal grids for picking a consultation slot: a grid of
 * dates and a grid of time strings for the selected date. The caller builds it with the
 * three-argument constructor, then passes the date list to setView. Drawing the highlighted date
 * cell calls setView2, which rebuilds the time grid from that date's time array. A button tap
 * joins the selected date and time with a space and passes the result to whichever of the three
 * listeners belongs to that button.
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
import com.weltelix.kangzhidoctor.model.DoctorDetail;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * The single-argument constructor sets neither the layout nor context, so the view setup and the
 * other methods depend on the three-argument constructor.
 */
public class SelecteTimeShipinDialog extends Dialog{

    private Window window = null;

    private Button button1,button2,button3;

    private ImageView close_image;


    GridViewAdapter adapter;

    GridViewTimeAdapter adapter2;

    GridView gridView,gridView2;

    private Context context;


    /**
     * Callback for a confirmed choice; the string has the form "<date value> <time value>", taken
     * as stored in the two lists.
     */
    public interface OnDailogDateClickListener {
        void onDailogTime(String string);
    }
    /**
     * Each of the three buttons reports to its own listener, so the caller can tell which action
     * confirmed the slot.
     */
    OnDailogDateClickListener onDailogDateClickListener1,onDailogDateClickListener2,onDailogDateClickListener3;


    public SelecteTimeShipinDialog(Context context) {
        super(context);

    }

    /**
     * type_img picks the button set: true shows only button3, false shows button1 and button2.
     */
    public SelecteTimeShipinDialog(Context context, int theme, boolean type_img) {
        super(context, theme);
        this.context = context;
        setContentView(R.layout.dialog_selecte_shipin_time);

        close_image=findViewById(R.id.close_image);

        close_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });


        gridView=findViewById(R.id.grid);
        gridView2=findViewById(R.id.grid2);
        button1=findViewById(R.id.button1);
        button1.setOnClickListener(onClickListener);
        button2=findViewById(R.id.button2);
        button2.setOnClickListener(onClickListener);
        button3=findViewById(R.id.button3);
        button3.setOnClickListener(onClickListener);
        if(type_img){
            button1.setVisibility(View.GONE);
            button2.setVisibility(View.GONE);
            button3.setVisibility(View.VISIBLE);
        }else{
            button1.setVisibility(View.VISIBLE);
            button2.setVisibility(View.VISIBLE);
            button3.setVisibility(View.GONE);
        }

        // 获取Window
        window = this.getWindow();
        // 设置布局,铺满整个窗口
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        // 设置动画
        window.setWindowAnimations(R.style.myDialogAnim);

        // 点击取消
        findViewById(R.id.qcode_layout).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
            }
        });
        // 点击布局消费掉事件，避免事件穿透
        findViewById(R.id.bottom_layout).setOnClickListener(null);

        // Together with the qcode_layout listener, touches outside the panel and the back key both
        // close the dialog without firing any listener.
        setCanceledOnTouchOutside(true);
        setCancelable(true);

    }

    /**
     * Hides button1 whatever type_img was, leaving button2 visible in the non-image layout.
     */
    public void setHidehuanzhe(){
        button1.setVisibility(View.GONE);
    }

    /**
     * Shared by the three buttons and switched on view id; each case reports only when its
     * listener is set and both grids have items.
     */
    View.OnClickListener onClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.button1:
                    // adapter must already exist, so setView has to run before a tap; selectP
                    // values are read straight from both adapters, because the enclosing class can
                    // reach the nested classes' private fields.
                    if(onDailogDateClickListener1!=null&&adapter.getList().size()>0&&adapter2!=null&&adapter2.getList().size()>0){
                        onDailogDateClickListener1.onDailogTime(adapter.getList().get(adapter.selectP).getThsdaste()+" "+adapter2.getList().get(adapter2.selectP));
                    }
                    break;
                case R.id.button2:
                    if(onDailogDateClickListener2!=null&&adapter.getList().size()>0&&adapter2!=null&&adapter2.getList().size()>0){
                        onDailogDateClickListener2.onDailogTime(adapter.getList().get(adapter.selectP).getThsdaste()+" "+adapter2.getList().get(adapter2.selectP));
                    }
                    break;
                case R.id.button3:
                    if(onDailogDateClickListener3!=null&&adapter.getList().size()>0&&adapter2!=null&&adapter2.getList().size()>0){
                        onDailogDateClickListener3.onDailogTime(adapter.getList().get(adapter.selectP).getThsdaste()+" "+adapter2.getList().get(adapter2.selectP));
                    }
                default:
                    break;
            }
        }
    };

    /**
     * Feeds the time grid: each cell shows one time string, and selectP marks the highlighted one.
     */
    public class GridViewTimeAdapter extends BaseAdapter {

        List<String> list=new ArrayList<>();
        Context context;
        /**
         * Starts at 0, so the first time is selected by default and again whenever setView2 builds
         * a new adapter.
         */
        private int selectP = 0;

        public GridViewTimeAdapter(Context c, List<String> list2) {
            context = c;
            list = list2;
        }
        public List<String> getList() {
            return list;
        }

        public void setList(List<String> list) {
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
            // A new item view is inflated on every call rather than reusing convertView, so each
            // cell is drawn from the current selectP.
            convertView = LayoutInflater.from(context).inflate(R.layout.dialog_phone_time_details_week_item2,
                    null);

            TextView date_tx = (TextView) convertView.findViewById(R.id.date_tx);
            LinearLayout week_ly = (LinearLayout) convertView.findViewById(R.id.week_ly);
            date_tx.setText(list.get(position));
            if (selectP == position) {
                date_tx.setTextColor(context.getResources().getColor(com.zf.myzxing.R.color.white));
                week_ly.setBackgroundResource(R.drawable.button_yuanjiao2);
            } else {
                date_tx.setTextColor(context.getResources().getColor(R.color.font_black1));
                week_ly.setBackgroundResource(R.drawable.button_yuanjiao_kuang_gray);
            }
            return convertView;
        }
    }

    /**
     * Feeds the date grid from DoctorDetail.ServT.Time entries; when the selected cell is drawn,
     * it also refreshes the time grid.
     */
    public class GridViewAdapter extends BaseAdapter {

        /**
         * Three formats work as a pipeline: the stored value is parsed as year-month-day, then
         * shown as a weekday name, in the default locale, above a month/day label.
         */
        private SimpleDateFormat simpleDateFormat=new SimpleDateFormat("MM/dd");
        private SimpleDateFormat simpleDateFormattt=new SimpleDateFormat("EEEE");
        private SimpleDateFormat simpleDateFormaddd=new SimpleDateFormat("yyyy-MM-dd");
        List<DoctorDetail.ServT.Time> list=new ArrayList<>();
        Context context;
        private int selectP = 0;

        public GridViewAdapter(Context c, List<DoctorDetail.ServT.Time> list2) {
            context = c;
            list = list2;
        }
        public List<DoctorDetail.ServT.Time> getList() {
            return list;
        }

        public void setList(List<DoctorDetail.ServT.Time> list) {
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
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.dialog_phone_time_details_week_item, null);

            TextView week_tx = (TextView) convertView.findViewById(R.id.week_tx);
            TextView date_tx = (TextView) convertView.findViewById(R.id.date_tx);
            LinearLayout week_ly = (LinearLayout) convertView.findViewById(R.id.week_ly);
            // getThsdaste supplies the date text; it is expected in yyyy-MM-dd form for the parse
            // to succeed.
            DoctorDetail.ServT.Time time=list.get(position);
            try {
                Date date=simpleDateFormaddd.parse(time.getThsdaste() );
                week_tx.setText(simpleDateFormattt.format(date));
                date_tx.setText(simpleDateFormat.format(date));
            } catch (ParseException e) {
                e.printStackTrace();
                week_tx.setText(time.getThsdaste());
                date_tx.setText(time.getThsdaste());
            }

            // Only the cell at selectP is highlighted, and only its drawing rebuilds the time
            // grid.
            if (selectP == position) {
                date_tx.setTextColor(context.getResources().getColor(com.zf.myzxing.R.color.white));
                week_tx.setTextColor(context.getResources().getColor(com.zf.myzxing.R.color.white));
                week_ly.setBackgroundResource(R.drawable.button_yuanjiao2);
                // 选中日期时刷新对应的时间段列表
                List<String> list2=new ArrayList<>();
                // getThstimes is copied from the array into a fresh ArrayList; setView2 then
                // replaces adapter2, which resets the selected time to the first entry whenever
                // this cell is redrawn.
                list2.addAll(Arrays.asList(list.get(position).getThstimes()));
                setView2(list2);
            } else {
                date_tx.setTextColor(context.getResources().getColor(R.color.font_black1));
                week_tx.setTextColor(context.getResources().getColor(R.color.font_black1));
                week_ly.setBackgroundResource(R.drawable.button_yuanjiao_kuang_gray);
            }
            return convertView;
        }
    }

    /**
     * Must run after the three-argument constructor; it sizes the date grid as one row with one
     * fixed column per date, so the row can scroll sideways inside its container.
     */
    public void setView(List<DoctorDetail.ServT.Time> list) {
        int lenght=list.size();
        // The cast requires the dialog's context to be an Activity, because the display metrics
        // come from its window manager.
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        float density = dm.density;
        // The width is 70 dp per item plus 10 dp, converted with density. For example, 7 dates at
        // density 2.0 give 7*70*2 = 980 plus 20 = 1000 px.
        LinearLayout.LayoutParams params=new LinearLayout.LayoutParams((int)(lenght*70*density)+(int)(10*density), ViewGroup.LayoutParams.MATCH_PARENT);

        gridView.setLayoutParams(params);
        gridView.setColumnWidth((int)(70*density));
        gridView.setHorizontalSpacing(0);
        gridView.setStretchMode(GridView.NO_STRETCH);
        // Setting the column count to the item count, together with NO_STRETCH, keeps every item
        // in a single row of 70 dp columns.
        gridView.setNumColumns(lenght);
        adapter=new GridViewAdapter(context,list);

        gridView.setAdapter(adapter);

        // A tap only moves selectP and redraws. Redrawing calls getView for the new selected cell,
        // which in turn rebuilds the time grid for that date.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapter.selectP = position;
                adapter.notifyDataSetChanged();
            }

        });
    }

    /**
     * Sizes the time grid exactly like setView, but for time strings; it runs from the date
     * adapter's getView, not only by direct call.
     */
    public void setView2(List<String> list) {
        int lenght=list.size();
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        float density = dm.density;
        LinearLayout.LayoutParams params=new LinearLayout.LayoutParams((int)(lenght*70*density)+(int)(10*density), ViewGroup.LayoutParams.MATCH_PARENT);

        gridView2.setLayoutParams(params);
        gridView2.setColumnWidth((int)(70*density));
        gridView2.setHorizontalSpacing(0);
        gridView2.setStretchMode(GridView.NO_STRETCH);
        gridView2.setNumColumns(lenght);
        // A new adapter is created on each call, so any time selection made earlier is discarded.
        adapter2=new GridViewTimeAdapter(context,list);

        gridView2.setAdapter(adapter2);

        // Only adapter2 is notified, so picking a time does not redraw the date grid and does not
        // reset itself.
        gridView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapter2.selectP = position;
                adapter2.notifyDataSetChanged();
            }

        });
    }

    public OnDailogDateClickListener getOnDailogDateClickListener1() {
        return onDailogDateClickListener1;
    }

    /**
     * Called for button1. Setters 2 and 3 match button2 and button3, and a null listener turns off
     * that button's callback.
     */
    public void setOnDailogDateClickListener1(OnDailogDateClickListener onDailogDateClickListener1) {
        this.onDailogDateClickListener1 = onDailogDateClickListener1;
    }

    public OnDailogDateClickListener getOnDailogDateClickListener2() {
        return onDailogDateClickListener2;
    }

    public void setOnDailogDateClickListener2(OnDailogDateClickListener onDailogDateClickListener2) {
        this.onDailogDateClickListener2 = onDailogDateClickListener2;
    }

    public OnDailogDateClickListener getOnDailogDateClickListener3() {
        return onDailogDateClickListener3;
    }

    public void setOnDailogDateClickListener3(OnDailogDateClickListener onDailogDateClickListener3) {
        this.onDailogDateClickListener3 = onDailogDateClickListener3;
    }
}
