/*
 * A NameListAdapter limited to PostEntity items. It adds no behaviour, so each row shows the
 * entry's name.
 */
package com.weltelix.kangzhidoctor.adapeter;

import android.content.Context;

import com.weltelix.kangzhidoctor.application.entity.PostEntity;

import java.util.List;

/**
 * 职称列表
 */
public class PostBaseAdapter extends NameListAdapter {

	public PostBaseAdapter(Context context, List<PostEntity> datas) {
		super(context, datas);
	}
}
