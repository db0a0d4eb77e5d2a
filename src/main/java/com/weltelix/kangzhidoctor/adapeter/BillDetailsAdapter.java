/*
 * Flattens a collection of monthly bill groups into one list for a pinned-section ListView. Each
 * KzZhangDanVo becomes a type-1 header row built from its month and total, followed by its own
 * detail rows. getView inflates a different layout for each type and fills it, and
 * isItemViewTypePinned keeps headers stuck at the top. getPositionBy finds the header row for a
 * calendar month so the list can jump there. Row order follows the input collection's iteration
 * order.
 */
package com.weltelix.kangzhidoctor.adapeter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvevio.skin.doctor.R;
import com.weltelix.kangzhidoctor.entity.ExperienceDetailVo;
import com.weltelix.kangzhidoctor.entity.KzZhangDanVo;
import com.weltelix.kangzhidoctor.views.PinnedSectionListView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Objects;

/**
 * 账单详情适配器
 */
public class BillDetailsAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {

    /**
     * Header and detail rows share this list, and each row's type field tells them apart.
     */
    private List<ExperienceDetailVo> list = new ArrayList<ExperienceDetailVo>();
    private Context context;

    private final SimpleDateFormat mDateFormat;
    public BillDetailsAdapter(Context context, Collection<KzZhangDanVo> list) {
        this.context = context;
        // Header orderstr values must use this year-month pattern, or getPositionBy cannot parse
        // them.
        mDateFormat = new SimpleDateFormat("yyyy-MM");
        if (null != list) {
            // Two months with 3 and 0 detail rows give 1 + 3 + 1 = 5 rows, with headers at
            // positions 0 and 4.
            for (KzZhangDanVo zhangDanVo:list){
                ExperienceDetailVo vo = new ExperienceDetailVo();

                vo.setOrderstr(zhangDanVo.getMonth());
                vo.setPrice(zhangDanVo.getPrice());
                vo.setType(1);
                this.list.add(vo);
                if (null != zhangDanVo.getList()) {
                    // Detail rows are added as they are, so their type must already be 0 for them
                    // to render as details.
                    this.list.addAll(zhangDanVo.getList());
                }
            }

        }
    }

    @Override
    public int getCount() {
        if (list == null)
            return 0;
        else
            return list.size();
    }

    @Override
    public ExperienceDetailVo getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ExperienceDetailVo entity = list.get(position);
        ViewHodler hodler;
        // getItemViewType reports each row's type, so a recycled convertView always has this row's
        // layout and its holder fields match.
        if (null == convertView) {
            hodler = new ViewHodler();
            if (entity.getType() == 0) {
                convertView = View.inflate(context, R.layout.item_bill_deatils, null);
                hodler.doctor_name = (TextView) convertView.findViewById(R.id.doctor_name);
                hodler.zixun_mothy = (TextView) convertView.findViewById(R.id.zixun_mothy);
                hodler.mony = (TextView) convertView.findViewById(R.id.mony);
                hodler.refund = (TextView) convertView.findViewById(R.id.refund);
                hodler.day_time = (TextView) convertView.findViewById(R.id.day_time);
            } else {
                convertView = View.inflate(context, R.layout.item_bill_deatils_header, null);
                // The header layout reuses the mony field for the total and leaves the detail
                // fields null; the type check below touches only the fields of the inflated
                // layout.
                hodler.mony = (TextView) convertView.findViewById(R.id.bill_motn_mony);
                hodler.bill_date = (TextView) convertView.findViewById(R.id.bill_date);
            }
            convertView.setTag(hodler);
        } else {
            hodler = (ViewHodler) convertView.getTag();
        }

        if (entity.getType() == 0) {
            hodler.doctor_name.setText(entity.getDoctorName());
            hodler.zixun_mothy.setText(entity.getOrderstr());
            hodler.mony.setText(entity.getPrice());
            hodler.day_time.setText(entity.getDate());
            // Objects.equals tolerates null. Any value other than "0", null included, shows the
            // returned text and color.
            if (Objects.equals(entity.isTui(), "0")) {
                hodler.refund.setText("获得");
                hodler.refund.setTextColor(context.getResources().getColor(R.color.yuyue_count));
            } else {
                hodler.refund.setText("已退回");
                hodler.refund.setTextColor(context.getResources().getColor(R.color.tuikuan));
            }
        } else {
            hodler.bill_date.setText(entity.getOrderstr());
            hodler.mony.setText("总计：" + entity.getPrice());
        }

        return convertView;
    }

    @Override
    public int getItemViewType(int position) {
        return list.get(position).getType();
    }

    @Override
    public int getViewTypeCount() {
        // Covers the two type values, 0 and 1; each row's type must stay in that range for view
        // recycling to work.
        return 2;
    }

    @Override
    public boolean isItemViewTypePinned(int viewType) {
        return viewType == 1;
    }


    class ViewHodler {
        TextView doctor_name;
        TextView zixun_mothy;
        TextView mony;
        TextView day_time;
        TextView refund;
        TextView bill_date;
    }


    /**
     * month is zero-based like Calendar.MONTH, and the year is ignored. A header whose month part
     * is 03 parses to Calendar.MONTH 2, so passing 2 returns the index of the first such header,
     * or -1 if none matches.
     */
    public int getPositionBy(int month) {
        if (null == list){
            return  -1;
        }
        for (int i =0; i < list.size();i++) {
            ExperienceDetailVo vo = list.get(i);
            String orderstr = vo.getOrderstr();
            if (vo.getType()== 1 && !TextUtils.isEmpty(orderstr)) {
                try {
                    Date parse = mDateFormat.parse(orderstr);
                    Calendar instance = Calendar.getInstance();
                    instance .setTime(parse);
                    if (month == instance .get(Calendar.MONTH)) {
                        return i;
                    }
                } catch (ParseException e) {
                    // A header that can't be parsed is logged and skipped, and the search goes on.
                    e.printStackTrace();
                }
            }
        }
        return  -1;
    }
}
