/*
 * Binds a list of comment replies to rows, where each row shows "name 回复 target: content" built as
 * HTML and turned into styled text. The adapter casts its Context to the nested CallB interface
 * when it is built. getView swaps each parsed link for a clickable span that carries the row
 * position. A tap on the author name reports type 1 through CallB, and a tap on the reply target
 * reports type 2, so the host screen decides what happens.
 */
package com.weltelix.kangzhidoctor.find.adapter;

import android.content.Context;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvevio.skin.doctor.R;
import com.weltelix.kangzhidoctor.find.bean.CommentDataInfo;

import java.util.List;

public class CommentItemAdapter extends BaseAdapter {
    private Context context;
    private List<CommentDataInfo> result;
    int mPosition;

    private CallB mCallB;

    /**
     * Implemented by the Context passed to the constructor; position is the row index and type is
     * 1 for the author link or 2 for the reply-target link.
     */
    public interface CallB {
        public void call(int position, int type);
    }

    public CommentItemAdapter(Context context, List<CommentDataInfo> result) {
        this.context = context;
        this.result = result;
        // The Context must implement CallB, or this cast throws ClassCastException when the
        // adapter is built.
        mCallB = (CallB) context;
    }

    @Override
    public int getCount() {
        return result.size();
    }

    @Override
    public Object getItem(int position) {
        return result.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        mPosition = position;
        ViewHodler hodler = null;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_comment_xiangqing, null);
            hodler = new ViewHodler();
            hodler.textView1 = (TextView) convertView.findViewById(R.id.textView1);
            convertView.setTag(hodler);
        } else {
            hodler = (ViewHodler) convertView.getTag();
        }

        CommentDataInfo commentDataInfo = result.get(position);

        hodler.textView1.setText(commentDataInfo.getName());
        // The two anchors use the fixed hrefs 'username' and 'singstar', and
        // TextViewURLSpan.onClick matches on exactly these strings to pick the callback type.
        String strs = "<a style=\"text-decoration:none;\" href='username'>" +
                commentDataInfo.getName() +
                " </a>" +
                "<font color=\"#999999\">回复</font>" +
                "<a style=\"color:blue;text-decoration:none;\" href='singstar'> " +
                commentDataInfo.getToname()
                + ":</a>" +
                "<font color=\"#777777\">" +
                commentDataInfo.getContent()
                + "</font>";

        hodler.textView1.setText(Html.fromHtml(strs));
        // Setting the movement method makes the TextView keep its text as a Spannable and lets it
        // send taps to clickable spans, so the cast to Spannable below depends on this call coming
        // first.
        hodler.textView1.setMovementMethod(LinkMovementMethod.getInstance());
        CharSequence text = hodler.textView1.getText();
        int ending = text.length();
        Spannable sp = (Spannable) hodler.textView1.getText();
        ForegroundColorSpan[] foregroundColors = sp.getSpans(0, ending, ForegroundColorSpan.class);
        URLSpan[] urls = sp.getSpans(0, ending, URLSpan.class);
        // The builder copies the parsed text so its URLSpans can be replaced. Only link and
        // foreground-colour spans are added back, and any other span the HTML produced is dropped.
        SpannableStringBuilder style = new SpannableStringBuilder(text);
        style.clearSpans();// should clear old spans
        for (URLSpan url : urls) {
            // Replacing the URLSpan keeps its text range but sends taps to the callback with this
            // row's position instead of treating the href as a URI.
            TextViewURLSpan myURLSpan = new TextViewURLSpan(url.getURL(), position);
            style.setSpan(myURLSpan, sp.getSpanStart(url), sp.getSpanEnd(url), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        for (ForegroundColorSpan foregroundColor : foregroundColors) {
            style.setSpan(foregroundColor, sp.getSpanStart(foregroundColor), sp.getSpanEnd(foregroundColor), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        hodler.textView1.setText(style);
        return convertView;
    }

    class ViewHodler {

        TextView textView1;
        TextView com_two_content;
        TextView textView3;

    }

    /**
     * A link span that draws in the comment_name colour without an underline and turns a tap into
     * a CallB call; links whose href matches neither string do nothing.
     */
    private class TextViewURLSpan extends ClickableSpan {

        private String clickString;
        private int position;

        public TextViewURLSpan(String clickString, int position) {
            this.clickString = clickString;
            this.position = position;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(context.getResources().getColor(R.color.comment_name));
            ds.setUnderlineText(false); // 去掉下划线
        }

        @Override
        public void onClick(View widget) {
            if ("username".equals(clickString)) {
                mCallB.call(position, 1);
            } else if ("singstar".equals(clickString)) {
                mCallB.call(position, 2);
            }

        }
    }


}
