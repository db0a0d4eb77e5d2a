/*
 * Shows a list of banks, each row with a logo and a name. Rows are recycled through a ViewHolder
 * kept in the view tag. The logo comes from the shared ImageLoader singleton, which loads the path
 * resolved from the bank's headimg using the shared display options.
 */
package com.weltelix.kangzhidoctor.adapeter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvevio.skin.doctor.R;
import com.weltelix.kangzhidoctor.model.AllBankMondel;
import com.weltelix.kangzhidoctor.utils.Utils;
import com.weltelix.kangzhidoctor.wenzhen.util.DisplayOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 选择银行卡具体操作Adapter
 */
public class ChooseABankAdapter extends BaseAdapter {
    private Context context;
    private List<AllBankMondel.AllBankData> allBanks;
    protected ImageLoader imageLoader = ImageLoader.getInstance();

    public ChooseABankAdapter(Context context, List<AllBankMondel.AllBankData> allBanks) {
        this.context = context;
        this.allBanks = allBanks;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows.
        return allBanks == null ? 0 : allBanks.size();
    }

    @Override
    public Object getItem(int position) {
        // This returns the bank data object itself, so a click handler can read the chosen bank's
        // name and image fields.
        return allBanks.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AllBankMondel.AllBankData allBankData = allBanks.get(position);
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.activity_all_bank_layout, null);
            holder = new ViewHolder();
            holder.bank_image_icon = (ImageView) convertView.findViewById(R.id.industrial_and_commercial_bank_image);
            holder.bank_text_name = (TextView) convertView.findViewById(R.id.industrial_and_commercial_bank_text);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();

        }
        // Each row is bound again on every call, so a recycled row always shows the logo and name
        // of its current position.
        imageLoader.displayImage(Utils.getRealImagePath(allBankData.headimg),holder.bank_image_icon, DisplayOptions.getOption());
        holder.bank_text_name.setText(allBankData.name);
        return convertView;
    }


    /**
     * The holder is static because it needs no reference to the adapter; it only caches the two
     * views found by id.
     */
    static class ViewHolder {
        ImageView bank_image_icon;
        TextView bank_text_name;
    }
}
