/*
 * Binds a list of NewArticleBean articles to list rows, inflating item_lunwen_fragment and filling
 * it with the article image, title, abstract, author and hit count. Each inflated row keeps its
 * child views in a ViewHodler stored as the view's tag, so findViewById runs only when a row is
 * first created and recycled rows reuse the holder. The backing list can be swapped with setData,
 * which does not refresh the view, or grown with addAll, which creates the list if it is missing
 * and then notifies the view.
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

public class LunWenAdapter extends BaseAdapter {
    private ArrayList<NewArticleBean> getlist;
    private final Context mContext;
    /**
     * Defaults to an empty string, and only the three-argument constructor changes it.
     */
    private String mType="";
    public LunWenAdapter(Context mContext, ArrayList<NewArticleBean> getlist) {
        this.mContext = mContext;
        this.getlist = getlist;
    }
    public LunWenAdapter(Context mContext, ArrayList<NewArticleBean> getlist,String type) {
        this.mContext = mContext;
        this.getlist = getlist;
        this.mType=type;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the adapter can be attached before any data arrives.
        return getlist == null ? 0 : getlist.size();
    }

    @Override
    public Object getItem(int position) {
        return getlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHodler hodler = null;
        // A null convertView means there is no recycled row, so a new one is inflated and its
        // children are cached. Otherwise the holder saved in the tag is reused.
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.item_lunwen_fragment, null);
            hodler = new ViewHodler();
            hodler.fmgLunwenIcon = (ImageView) convertView.findViewById(R.id.fmg_lunwen_icon);
            hodler.fmgLunwenTitle = (TextView) convertView.findViewById(R.id.fmg_lunwen_title);
            hodler.fmgLunwenContent = (TextView) convertView.findViewById(R.id.fmg_lunwen_content);
            hodler.fmgLunwenName = (TextView) convertView.findViewById(R.id.fmg_lunwen_name);
            hodler.fmgLunwenDianzanNum = (TextView) convertView.findViewById(R.id.fmg_lunwen_dianzan_num);
            convertView.setTag(hodler);
        } else {
            hodler = (ViewHodler) convertView.getTag();
        }
        NewArticleBean articleInfo = getlist.get(position);
        // The stored image value goes through Utils.getRealImagePath before ImageLoader loads it
        // into the icon with the shared DisplayOptions settings.
        ImageLoader.getInstance().displayImage(Utils.getRealImagePath(articleInfo.getImage()), hodler.fmgLunwenIcon,
                DisplayOptions.getOption());
            hodler.fmgLunwenTitle.setText(articleInfo.getTitle());
        hodler.fmgLunwenContent.setText(articleInfo.getAbstracts());
        hodler.fmgLunwenName.setText(articleInfo.getAuthor());
            hodler.fmgLunwenDianzanNum.setText(articleInfo.getHits());
        return convertView;
    }

    /**
     * Only the reference is replaced and notifyDataSetChanged is not called, so the caller must
     * refresh the view after this.
     */
    public void setData(ArrayList<NewArticleBean> list) {
        getlist = list;
    }
    /**
     * New items are appended in place to the current list object. If that object was passed in by
     * the caller, the caller's list grows as well.
     */
    public void addAll(ArrayList<NewArticleBean> list){
        if(getlist==null)
            getlist=new ArrayList<>();
        getlist.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Caches the five child views of one inflated row so rebinding skips the view lookups.
     */
    public class ViewHodler{
        ImageView fmgLunwenIcon;
        TextView fmgLunwenTitle;
        TextView fmgLunwenContent;
        TextView fmgLunwenName;
        TextView fmgLunwenDianzanNum;
    }
}
