/*
 * Shows a feed of case posts, one row per BingLiVo, with the doctor's avatar, a banner, patient
 * summary and counts of comments, favourites and views. Each row's favourite counter works as a
 * toggle. A tap updates the item's favourite flag and count in the list at once, sends a favourite
 * or unfavourite request through DiscoverApi, and redraws the list. The list can be replaced with
 * setData, which does not redraw, or extended with addAll, which creates the list if needed and
 * redraws.
 */
package com.weltelix.kangzhidoctor.find.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvevio.skin.doctor.R;
import com.weltelix.kangzhidoctor.entity.BingLiVo;
import com.weltelix.kangzhidoctor.interfaces.DiscoverApi;
import com.weltelix.kangzhidoctor.network.RetrofitUtils;
import com.weltelix.kangzhidoctor.utils.Utils;
import com.weltelix.kangzhidoctor.wenzhen.util.DisplayOptions;
import com.weltelix.kangzhidoctor.wenzhen.view.CircularImage;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class FindBingLiAdapter extends BaseAdapter {
    private final Context mContext;
    private ArrayList<BingLiVo> blList;
    private final String doctorId;

    public FindBingLiAdapter(Context context, ArrayList<BingLiVo> bingLiVos, String doctorId) {
        this.doctorId = doctorId;
        mContext = context;
        blList = bingLiVos;
    }

    //动态设置listview imageview的高度
    private void setImageViewH(Context context, ImageView imageView) {
        if (context == null) {
            return;
        }
        WindowManager wm = (WindowManager) ((Activity) context).getWindowManager();
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        int mScreenWidth = outMetrics.widthPixels;
        ViewGroup.LayoutParams lps = imageView.getLayoutParams();
        // The existing LayoutParams object is changed in place; this runs once per newly inflated
        // row, before the view is returned.
        lps.height = mScreenWidth * 330 / 686;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be built before any data arrives.
        if (blList == null) return 0;
        return blList.size();
    }

    @Override
    public BingLiVo getItem(int i) {
        return blList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        final BingLiVo data = blList.get(i);
        final ViewHolder viewHolder;
        if (view == null) {
            view = View.inflate(viewGroup.getContext(), R.layout.item_bingli_fragment, null);
            viewHolder = new ViewHolder();
            viewHolder.fmgBingliImage = (CircularImage) view.findViewById(R.id.fmg_bingli_image);
            viewHolder.fmgBingliBanner = (ImageView) view.findViewById(R.id.fmg_bingli_banner);
            viewHolder.fmgBingliName = (TextView) view.findViewById(R.id.fmg_bingli_name);
            viewHolder.fmgBingliHost = (TextView) view.findViewById(R.id.fmg_bingli_host);
            viewHolder.fmgBingliTiem = (TextView) view.findViewById(R.id.fmg_bingli_tiem);
            viewHolder.fmgBingliBingzhneg = (TextView) view.findViewById(R.id.fmg_bingli_bingzhneg);
            viewHolder.fmgBingliSex = (TextView) view.findViewById(R.id.fmg_bingli_sex);
            viewHolder.bingliZhusu = (TextView) view.findViewById(R.id.bingli_zhusu);
            viewHolder.bingliDeatls = (TextView) view.findViewById(R.id.bingli_deatls);
            viewHolder.pinglunNumber = (TextView) view.findViewById(R.id.pinglun_number);
            viewHolder.shoucangNumber = (TextView) view.findViewById(R.id.shoucang_number);
            viewHolder.liulangNumber = (TextView) view.findViewById(R.id.liulang_number);

            //动态设置listview imageview的高度
            setImageViewH(mContext, viewHolder.fmgBingliBanner);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }


        ImageLoader.getInstance().displayImage(Utils.getRealImagePath(data.getTouxiang()), viewHolder.fmgBingliImage, DisplayOptions.getOptionHeadDoctor());
        ImageLoader.getInstance().displayImage(Utils.getRealImagePath(data.getBanner()), viewHolder.fmgBingliBanner, DisplayOptions.getOption());
        viewHolder.fmgBingliName.setText(data.getDocname());
        viewHolder.fmgBingliHost.setText(data.getYiyuanOut() + " " + data.getZhichengOut());
        viewHolder.fmgBingliTiem.setText(data.getShowtime());
        viewHolder.fmgBingliBingzhneg.setText(data.getZhengduan());
        // A sex value of "2" shows as female; any other value, including null, shows as male.
        viewHolder.fmgBingliSex.setText(String.format("患者%s  %s岁", "2".equals(data.getSex()) ? " 女" : " 男", data.getAge()));
        viewHolder.bingliZhusu.setText(data.getTitle());
        viewHolder.bingliDeatls.setText(data.getContent());
        viewHolder.pinglunNumber.setText(data.getComment());
        viewHolder.shoucangNumber.setText(data.getCollection());
        viewHolder.liulangNumber.setText(data.getHits());
        Drawable startDrawable = ContextCompat.getDrawable(mContext, "1".equals(data.getShoucang()) ? R.drawable.bottom_shoucang2 : R.drawable.bottom_shoucang1);
        // setCompoundDrawables draws the drawable within its own bounds, so they are set to its
        // minimum size first or the icon would not appear at the right size.
        startDrawable.setBounds(0, 0, startDrawable.getMinimumWidth(), startDrawable.getMinimumHeight());
        viewHolder.shoucangNumber.setCompoundDrawables(startDrawable, null, null, null);
        // A new listener is attached on every bind, so a recycled row always acts on the item at
        // its current index i.
        viewHolder.shoucangNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int integer;
                // The collection count must be a decimal integer string, or Integer.valueOf throws
                // when the counter is tapped.
                int collection = Integer.valueOf(data.getCollection());
                // Example: with shoucang "1" and collection "5", opt "2" is sent and the item
                // becomes "0" and "4". From "0" and "0", opt "1" is sent and it becomes "1" and
                // "1". A decrease never goes below zero.
                if ("1".equals(data.getShoucang())) {
                    getArticleStore(data.getId(), "2");
                    integer = collection -= 1;
                    if (integer < 0) integer = 0;
                    blList.get(i).setShoucang("0");
                    blList.get(i).setCollection("" + integer);
                } else {
                    getArticleStore(data.getId(), "1");
                    integer = collection += 1;
                    blList.get(i).setShoucang("1");
                    blList.get(i).setCollection("" + integer);
                }
                // The redraw rebinds the row, which picks the icon and count from the updated
                // item.
                notifyDataSetChanged();
            }
        });
        return view;
    }

    /**
     * opt is "1" to add the favourite and "2" to remove it. Both callbacks are empty, so the row
     * keeps the local change whatever the request returns.
     */
    private void getArticleStore(String id, String opt) {
        DiscoverApi discoverApi = RetrofitUtils.newCreateApi(DiscoverApi.class);
        discoverApi.updateFavorite(id, doctorId,
                opt, "3",
                new RetrofitUtils.AbstractContextCallback<String>(mContext) {

                    @Override
                    public void onFail(int i, String msg) {
                    }

                    @Override
                    public void onSuccess(String body) {
                    }
                });
    }

    public void setData(ArrayList<BingLiVo> bingLiVos) {
        blList = bingLiVos;
    }

    /**
     * Returns the adapter's own list, not a copy, so changes made through it show up in the
     * adapter.
     */
    public ArrayList<BingLiVo> getDate() {
        return blList;
    }

    public void addAll(ArrayList<BingLiVo> ldn) {
        if (blList == null) blList = new ArrayList<>();
        blList.addAll(ldn);
        notifyDataSetChanged();
    }

    class ViewHolder {
        CircularImage fmgBingliImage;
        ImageView fmgBingliBanner;
        TextView fmgBingliName;
        TextView fmgBingliHost;
        TextView fmgBingliTiem;
        TextView fmgBingliBingzhneg;
        TextView fmgBingliSex;
        TextView bingliZhusu;
        TextView bingliDeatls;
        TextView pinglunNumber;
        TextView shoucangNumber;
        TextView liulangNumber;
    }
}
