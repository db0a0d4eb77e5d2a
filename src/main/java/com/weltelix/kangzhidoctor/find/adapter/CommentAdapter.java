/*
 * Renders a two-level comment list: each CommentData row shows author, time, text and avatar, and
 * embeds a CommentLevelAdapter in a MyListView that shows up to three of its replies. Tapping a
 * comment or its more-replies label opens CommentItemActivity with the comment id. The outer and
 * inner adapters cast the supplied context to CallBack and CallB, so it must implement both or
 * construction throws ClassCastException. Reply rows are built as HTML, parsed into spans, and
 * their link spans are swapped for a span that only restyles the text.
 */
package com.weltelix.kangzhidoctor.find.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvevio.skin.doctor.R;
import com.weltelix.kangzhidoctor.find.activity.CommentItemActivity;
import com.weltelix.kangzhidoctor.find.bean.CommentData;
import com.weltelix.kangzhidoctor.find.bean.CommentDataInfo;
import com.weltelix.kangzhidoctor.find.util.MyListView;
import com.weltelix.kangzhidoctor.find.util.Utils;

import java.util.List;

public class CommentAdapter extends BaseAdapter {
	private List<CommentData> result;
	private Context context;
	/**
	 * Static, so it is shared by every CommentAdapter instance; getView overwrites it with the
	 * current row's replies before handing it to that row's inner adapter, which keeps its own
	 * reference.
	 */
	static List<CommentDataInfo> data;
	private String type;

	public CommentAdapter(Context context, List<CommentData> result,String type) {
		this.context = context;
		this.result = result;
		CallBack mcallBack = (CallBack) context;
		this.type = type;
	}

	@Override
	public int getCount() {
		return result.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	class ViewHodler {
		TextView name, time, content, huifu, more_comment,com_count;
		ImageView image;
		MyListView lv2;
		View item_line;
		LinearLayout layout_parent;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHodler hodler = null;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_comment, null);
			hodler = new ViewHodler();
			hodler.name = (TextView) convertView.findViewById(R.id.comm_name);
			hodler.time = (TextView) convertView.findViewById(R.id.com_time);
			hodler.content = (TextView) convertView
					.findViewById(R.id.com_content);
			hodler.image = (ImageView) convertView
					.findViewById(R.id.com_image);
			hodler.lv2 = (MyListView) convertView
					.findViewById(R.id.lv_com2);
			hodler.huifu = (TextView) convertView
					.findViewById(R.id.com_huifu);
			hodler.more_comment = (TextView) convertView
					.findViewById(R.id.more_text);
			hodler.layout_parent = (LinearLayout) convertView
					.findViewById(R.id.layout_parent);
			hodler.item_line = convertView
					.findViewById(R.id.item_line);
			convertView.setTag(hodler);
		} else {
			hodler = (ViewHodler) convertView.getTag();

		}
		// 设置名字和内容
		final CommentData commentData = result.get(position);
		hodler.name.setText(commentData.getName());
		hodler.time.setText(commentData.getDate());
		hodler.content.setText(commentData.getContent());
		// The row click passes both the comment id and this adapter's type string, while the
		// more-replies click below passes only the id.
		hodler.layout_parent.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,CommentItemActivity.class);
				intent.putExtra("data", commentData.getId());
				intent.putExtra("type", type);
				context.startActivity(intent);
			}
		});

		String image = commentData.getHeadimg();
		Utils.loadImage(hodler.image,
				commentData.getHeadimg(),R.drawable.mormal_photo0);
		// getParent must not return null, since its size is read straight away.
		data = commentData.getParent();
		// 内层
		Log.i("log", "评论" + data.size());
		// The divider under the comment shows only when there are replies.
		if (data.size() == 0) {
			hodler.item_line.setVisibility(View.GONE);
		}else{
			hodler.item_line.setVisibility(View.VISIBLE);
		}
		// 显示评论条数
		if (data.size() > 3) {
			hodler.more_comment.setVisibility(View.VISIBLE);
			// Counts the replies beyond the three the inner list shows: with 5 replies the label
			// reports 2 more.
			hodler.more_comment.setText("更多" + (data.size() - 3) + "条回复");
		} else {
			hodler.more_comment.setVisibility(View.GONE);
		}
		hodler.more_comment.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,CommentItemActivity.class);
				intent.putExtra("data", commentData.getId());
				context.startActivity(intent);
			}
		});
		// A new inner adapter is made on every bind, so a recycled row always shows the replies of
		// its current comment.
		hodler.lv2.setAdapter(new CommentLevelAdapter(context, data, position));
		return convertView;
	}

	class CommentLevelAdapter extends BaseAdapter {
		private List<CommentDataInfo> result;
		private Context context;
		private int pPosition;
		private CallB mCallB;

		public CommentLevelAdapter(Context context,
				List<CommentDataInfo> result, int position) {
			this.context = context;
			this.result = result;
			this.pPosition = position;
			mCallB = (CallB) context;
		}

		@Override
		public int getCount() {
			// Shows at most three replies; the rest are counted by the outer row's more label.
			if (result.size() > 3) {
				return 3;
			}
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

		class ViewHodler {
			TextView textView1;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHodler hodler = null;
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.item_two_comment,
						null);
				hodler = new ViewHodler();
				hodler.textView1 = (TextView) convertView
						.findViewById(R.id.textView1);
				convertView.setTag(hodler);
			} else {
				hodler = (ViewHodler) convertView.getTag();

			}
			final CommentDataInfo info = result.get(position);
			hodler.textView1.setText(info.getName());
			// The two anchors wrap the replier's name and the reply target, and the font tags
			// colour the fixed word between them and the reply text; Html.fromHtml turns these
			// into URLSpan and ForegroundColorSpan ranges.
			String textView = "<a style=\"text-decoration:none;\" href='username'>"+info.getName()+" </a><font color=\"#999999\">回复</font><a style=\"color:blue;text-decoration:none;\" href='singstar'> "+info.getToname()+":</a><font color=\"#777777\">"+info.getContent()+"</font>";
			hodler.textView1.setText(Html.fromHtml(textView));
			// A movement method makes the TextView keep its text as a Spannable, which the cast
			// below relies on, and lets spans receive taps.
			hodler.textView1.setMovementMethod(LinkMovementMethod.getInstance());
			CharSequence text = hodler.textView1.getText();
			int ends = text.length();
			Spannable spannable = (Spannable) hodler.textView1.getText();
			ForegroundColorSpan[] spans = spannable.getSpans(0, ends, ForegroundColorSpan.class);
			URLSpan[] urlSpans = spannable.getSpans(0, ends, URLSpan.class);
			// Copies the characters into a new builder and clears its spans, then re-adds only the
			// link and colour spans at their original ranges, each URLSpan replaced by a
			// TextViewURLSpan.
			SpannableStringBuilder mStart = new SpannableStringBuilder(text);
			mStart.clearSpans();// should clear old spans
			for(URLSpan url : urlSpans){  
			    TextViewURLSpan mURLSpan = new TextViewURLSpan(url.getURL());    
			    mStart.setSpan(mURLSpan, spannable.getSpanStart(url),spannable.getSpanEnd(url),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);    
			}
			for (ForegroundColorSpan span:spans) {
				mStart.setSpan(span, spannable.getSpanStart(span),spannable.getSpanEnd(span), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			// 设置成功以后，下面只不过是吧改变后的内容显示到TextView上
			hodler.textView1.setText(mStart);

			return convertView;
		}
		/**
		 * Replaces the parsed URLSpan, so a tap opens nothing: onClick is empty and
		 * updateDrawState draws the text in the comment_name colour without underline.
		 */
		private class TextViewURLSpan extends ClickableSpan {
			private String clickString;
			public TextViewURLSpan(String url) {
				this.clickString = url;
			}
			@Override
			public void updateDrawState(TextPaint ds) {
				ds.setColor(context.getResources().getColor(R.color.comment_name));
				ds.setUnderlineText(false); // 去掉下划线
			}
			@Override
			public void onClick(View widget) {
				
			}
		}
	}

	/**
	 * The outer constructor casts the context to this type.
	 */
	public interface CallBack {
		void callBack(int position);
	}

	/**
	 * CommentLevelAdapter's constructor casts the context to this type.
	 */
	public interface CallB {
		void call(int pposition, int cposition, int count);
	}
}
