/*
 * Binds a list of DoctorAskVo entries to rows showing the doctor's avatar, name, hospital and
 * title, time, question title and text, comment, favorite and hit counts, and a strip of images.
 * Tapping a row's favorite count toggles the favorite in the list itself, adjusts the count, sends
 * an update through DiscoverApi and redraws. The adapter keeps the caller's list by reference.
 * setData swaps it without redrawing, while addAll appends and redraws.
 */
package com.weltelix.kangzhidoctor.find.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvevio.skin.doctor.R;
import com.weltelix.kangzhidoctor.entity.DoctorAskVo;
import com.weltelix.kangzhidoctor.interfaces.DiscoverApi;
import com.weltelix.kangzhidoctor.network.RetrofitUtils;
import com.weltelix.kangzhidoctor.utils.Utils;
import com.weltelix.kangzhidoctor.wenzhen.util.DisplayOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class AnswersAdapter extends BaseAdapter {
    private ArrayList<DoctorAskVo> datalist;
    private final Context mContext;
    private String doctorId;
    private String from = "";

    public AnswersAdapter(Context context, ArrayList<DoctorAskVo> date, String doctorId) {
        mContext = context;
        datalist = date;
        this.doctorId = doctorId;
    }

    public AnswersAdapter(Context context, ArrayList<DoctorAskVo> date, String doctorId, String from) {
        mContext = context;
        datalist = date;
        this.doctorId = doctorId;
        this.from = from;
    }

    @Override
    public int getCount() {
        // A null list shows as zero rows rather than failing.
        return datalist == null ? 0 : datalist.size();
    }

    @Override
    public DoctorAskVo getItem(int i) {
        return datalist.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {

        ViewHodler hodler = null;
        // Views are looked up only when a row is first inflated and are cached in the tag;
        // recycled rows reuse the holder.
        if (view == null) {
            view = View.inflate(parent.getContext(), R.layout.item_answers_fragment, null);
            hodler = new ViewHodler();
            hodler.fmg_bingli_image = (ImageView) view.findViewById(R.id.fmg_bingli_image);
            hodler.fmg_bingli_name = (TextView) view.findViewById(R.id.fmg_bingli_name);
            hodler.fmg_bingli_host = (TextView) view.findViewById(R.id.fmg_bingli_host);
            hodler.fmg_bingli_tiem = (TextView) view.findViewById(R.id.fmg_bingli_tiem);
            hodler.answers_telte = (TextView) view.findViewById(R.id.answers_telte);
            hodler.answers_deatls = (TextView) view.findViewById(R.id.answers_deatls);
            hodler.pinglun_number = (TextView) view.findViewById(R.id.pinglun_number);
            hodler.shoucang_number = (TextView) view.findViewById(R.id.shoucang_number);
            hodler.liulang_number = (TextView) view.findViewById(R.id.liulang_number);
            hodler.answers_img_layout = (LinearLayout) view.findViewById(R.id.answers_img_layout);
            view.setTag(hodler);
        } else {
            hodler = (ViewHodler) view.getTag();
        }

        final DoctorAskVo data = datalist.get(position);
        ImageLoader.getInstance().displayImage(Utils.getRealImagePath(data.getTouxiang()), hodler.fmg_bingli_image, DisplayOptions.getOptionHeadDoctor());
        hodler.fmg_bingli_name.setText(data.getDocName());
        // When the hospital is null a single space is shown; otherwise the hospital and title are
        // joined with a space.
        hodler.fmg_bingli_host.setText(data.getYiyuanOut() != null ? data.getYiyuanOut() + " " + data.getZhichengOut() : " ");
        hodler.fmg_bingli_tiem.setText(data.getShowtime());
        hodler.answers_telte.setText(data.getTitle());
        hodler.answers_deatls.setText(data.getContent());
        hodler.pinglun_number.setText(data.getCommentNum());
        hodler.shoucang_number.setText(data.getFavoriteNum());
        hodler.liulang_number.setText(data.getHits());
        // A recycled row still holds the previous item's images, so they are cleared before this
        // item's are added.
        hodler.answers_img_layout.removeAllViews();
        hodler.answers_img_layout.setVisibility(View.VISIBLE);
        if (data.getImageList() != null) {
            for (String img : data.getImageList()) {
                // Each image URL gets its own inflated image_view child, loaded asynchronously
                // after it is attached.
                View inflate = LayoutInflater.from(mContext).inflate(R.layout.image_view, null);
                ImageView iv_image = (ImageView) inflate.findViewById(R.id.iv_image);
                hodler.answers_img_layout.addView(inflate);
                ImageLoader.getInstance().displayImage(Utils.getRealImagePath(img), iv_image, DisplayOptions.getOption());

            }
        }

        // A favorite value of "1" selects bottom_shoucang2 and anything else selects
        // bottom_shoucang1. setBounds is required because setCompoundDrawables draws nothing
        // without bounds.
        Drawable shoucang = ContextCompat.getDrawable(mContext, "1".equals(data.isFavorite()) ? R.drawable.bottom_shoucang2 : R.drawable.bottom_shoucang1);
        shoucang.setBounds(0, 0, shoucang.getMinimumWidth(), shoucang.getMinimumHeight());
        hodler.shoucang_number.setCompoundDrawables(shoucang, null, null, null);
        // The listener captures this binding's data and position, and is replaced each time the
        // row is rebound.
        hodler.shoucang_number.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Example: favorited with count "3" sends status "2" and leaves favorite "0",
                // count "2". Not favorited with count "0" sends status "1" and leaves favorite
                // "1", count "1". The count is clamped so it never goes below zero.
                int temp = Integer.valueOf(data.getFavoriteNum());
                if ("1".equals(data.isFavorite())) {
                    getArticleStore(data.getId(), "2");
                    temp--;
                    if (temp < 0) {
                        temp = 0;
                    }
                    datalist.get(position).setFavorite("0");
                    datalist.get(position).setFavoriteNum("" + temp);
                } else {
                    getArticleStore(data.getId(), "1");
                    temp++;
                    datalist.get(position).setFavorite("1");
                    datalist.get(position).setFavoriteNum("" + temp);
                }
                // Redrawing rebinds the row, which picks the new icon and count from the updated
                // entry.
                notifyDataSetChanged();
            }
        });


        return view;
    }

    private void getArticleStore(String id, String status) {
        DiscoverApi discoverApi = RetrofitUtils.newCreateApi(DiscoverApi.class);
        // Sends the item id, this adapter's doctorId, the toggle status and a fixed "1". Both
        // callbacks are empty, so the local toggle stands whatever the reply.
        discoverApi.updateFavorite(id, doctorId, status, "1", new RetrofitUtils.AbstractContextCallback<String>(mContext) {
            @Override
            public void onFail(int code, String msg) {

            }

            @Override
            public void onSuccess(String s) {

            }
        });
    }

    /**
     * Does not call notifyDataSetChanged; the caller must do so for the new list to appear.
     */
    public void setData(ArrayList<DoctorAskVo> data) {
        datalist = data;
    }


    public ArrayList<DoctorAskVo> getDate() {
        return datalist;
    }

    public void addAll(ArrayList<DoctorAskVo> date) {
        // Creates a list when none was set, then appends and redraws; the argument itself must be
        // non-null.
        if(datalist == null){
            datalist = new ArrayList<>();
        }
        datalist.addAll(date);
        notifyDataSetChanged();
    }

    /**
     * Holds one row's child views, stored as the row's tag.
     */
    public class ViewHodler {
        ImageView fmg_bingli_image;
        TextView fmg_bingli_name;
        TextView fmg_bingli_host;
        TextView fmg_bingli_tiem;
        TextView answers_telte;
        TextView answers_deatls;
        TextView pinglun_number;
        TextView shoucang_number;
        TextView liulang_number;
        LinearLayout answers_img_layout;
    }
}
