/*
 * Lists articles, one row per NewArticleBean, with title, abstract, author, view count, time and a
 * cover image loaded by the universal ImageLoader. Rows are recycled through a ViewHodler kept in
 * the view's tag. The data can be replaced with setArticleList, which redraws, or setData, which
 * leaves the redraw to the caller. addArticles appends a page, creating the list if it is null,
 * and redraws.
 */
package com.weltelix.kangzhidoctor.find.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvevio.skin.doctor.R;
import com.weltelix.kangzhidoctor.entity.NewArticleBean;
import com.weltelix.kangzhidoctor.utils.Utils;
import com.weltelix.kangzhidoctor.wenzhen.util.DisplayOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class FindZiXunAdapter extends BaseAdapter {
    private final Context mContext;
    private ArrayList<NewArticleBean> articleList;
    private String mType;

    public FindZiXunAdapter(Context context, ArrayList<NewArticleBean> newsVoList, String type) {
        mContext = context;
        articleList = newsVoList;
        mType = type;
    }

    /**
     * Same as the three-argument constructor, with an empty type string.
     */
    public FindZiXunAdapter(Context mContext, ArrayList<NewArticleBean> articleList) {
        this.mContext = mContext;
        this.articleList = articleList;
        mType = "";
    }

    public void setArticleList(ArrayList<NewArticleBean> articleList) {
        this.articleList = articleList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so rows appear only after data is set.
        if (articleList == null) return 0;
        return articleList.size();
    }

    @Override
    public NewArticleBean getItem(int i) {
        return articleList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        final NewArticleBean data = articleList.get(i);
        final ViewHodler hodler;
        if (view == null) {
            view = View.inflate(viewGroup.getContext(), R.layout.item_zixun_fragment, null);
            hodler = new ViewHodler();
            hodler.line = view.findViewById(R.id.line);
            hodler.zixun_item_titel = (TextView) view.findViewById(R.id.zixun_item_titel);
            hodler.zixun_item_deatls = (TextView) view.findViewById(R.id.zixun_item_deatls);
            hodler.fmg_zixun_name = (TextView) view.findViewById(R.id.fmg_zixun_name);
            hodler.fmg_zixun_liulan_num = (TextView) view.findViewById(R.id.fmg_zixun_liulan_num);
            hodler.fmg_zixun_time = (TextView) view.findViewById(R.id.fmg_zixun_time);
            hodler.fmg_zixun_icon = (ImageView) view.findViewById(R.id.fmg_zixun_icon);

            view.setTag(hodler);
        } else {
            hodler = (ViewHodler) view.getTag();
        }

        hodler.zixun_item_titel.setText(data.getTitle());
        hodler.zixun_item_deatls.setText(data.getAbstracts());

        hodler.fmg_zixun_name.setText(data.getAuthor());
        hodler.fmg_zixun_liulan_num.setText(data.getHits());
        hodler.fmg_zixun_time.setText(data.getShowtime());
        // Utils.getRealImagePath turns the stored image value into the path passed to the loader,
        // and DisplayOptions.getOption supplies the loader settings.
        ImageLoader.getInstance().displayImage(Utils.getRealImagePath(data.getImage()),
                hodler.fmg_zixun_icon, DisplayOptions.getOption());

        return view;
    }

    /**
     * Unlike setArticleList, this does not call notifyDataSetChanged; the caller must do so to see
     * the new data.
     */
    public void setData(ArrayList<NewArticleBean> data) {
        articleList = data;
    }

    public void addArticles(ArrayList<NewArticleBean> newArticleBeanArrayList) {
        if (articleList == null) articleList = new ArrayList<>();
        articleList.addAll(newArticleBeanArrayList);
        notifyDataSetChanged();
    }


    public class ViewHodler {

        TextView zixun_item_titel;
        TextView zixun_item_deatls;
        TextView fmg_zixun_name;
        TextView fmg_zixun_liulan_num;
        TextView fmg_zixun_time;
        ImageView fmg_zixun_icon;
        View line;
    }
}
