/*
 * Shows a list of strings in a full-width popup with a cancel button and reports the tapped row to
 * the caller. Every constructor path ends in the three-argument constructor, which wraps each
 * string in a one-entry map under itemKey, inflates the layout, binds the rows through
 * MySimpleAdapter and wires the cancel button to dismiss. The listener constructors then add an
 * item click handler that dismisses the popup before calling back with itemViewId. The Map variant
 * shows only the map's values and, on a tap, scans the same map to recover the key of the tapped
 * value. The adapter gives the first and last rows their own end backgrounds.
 */
package com.weltelix.kangzhidoctor.views;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.telvevio.skin.doctor.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * function: 弹窗
 */
public class PopUpSelectView extends PopupWindow {
    /**
     * Assigned only in the three-argument constructor, so both listener constructors must delegate
     * to it before setting their click handlers.
     */
    private ListView mMenuListView;
    // 列表中item 的回调接口，第一个参数为当前item的position，第二个参数是弹框的标识id
    public interface OnPopUpItemClickListener{
        void onPopUpItemClick(int i, int popId);
    }

    public interface OnPopUpItemSelectListener{
        void onPopUpItemClick(int popId, String key, String value);
    }

    /**
     * Returned as popId in both callback types, so a single listener can serve several popups and
     * tell which one fired; setItemViewId can change it after construction.
     */
    private int itemViewId;            // 主布局的Id，可标识当前的view

    private final String itemKey="itemName";     // 待显示的key
    private List<HashMap<String, String>> mapArrayList;       // 列表的数据源

    /**
     * 初始化数据源
     * @param list
     */
    private ArrayList<HashMap<String, String>> getDataSource(List<String> list){

        // 创建一个视图清单，管理每一个项目
        ArrayList<HashMap<String, String>> data =new ArrayList<HashMap<String, String>>();

        // A null or empty list gives an empty source; otherwise each string becomes its own map,
        // e.g. ["Yes","No"] becomes [{itemName=Yes}, {itemName=No}], keeping list order.
        if(list!=null && list.size()>0){
           String str=null;
            for(int i=0; i<list.size(); i++){
                HashMap<String, String> map =new HashMap<String, String>();
                str = list.get(i);
                map.put(itemKey, str);
                data.add(map);
            }
        }
        return data;
    }

    public void setItemViewId(int viewId){
        itemViewId = viewId;
    }
    /**
     * 带有回调函数的 构造方法
     * @param context      上下文
     * @param list          数据集合
     * @param l             监听事件
     */
    public PopUpSelectView(Context context, List<String> list, final OnPopUpItemClickListener l, final int viewId){
        this(context,list,viewId);
        // 设置list监听
        mMenuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                dismiss();
                l.onPopUpItemClick(position,itemViewId);
            }
        });
    }

    /**
     * 带有回调函数的 构造方法
     * @param context      上下文
     * @param results          数据集合
     * @param l             监听事件
     */
    public PopUpSelectView(Context context, Map<String, String> results, final OnPopUpItemSelectListener l, int viewId){
        // mapValueToList has to be static since arguments to this(...) are evaluated before the
        // instance can be used; rows follow the map's iteration order.
        this(context,mapValueToList(results),viewId);

        // 设置list监听
        final Map<String, String> itemList =results;
        mMenuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                dismiss();
                // The row maps hold only the shown value, so the value is taken by position and
                // used to look up its key.
                String value = mapArrayList.get(position).get(itemKey);
                // With duplicate values, for example {a=Same, b=Same}, both rows report the key
                // that comes first in itemList's iteration order.
                String key = findMapKey(itemList,value);
                l.onPopUpItemClick(itemViewId, key, value);
            }
        });
    }

    /**
     * Raw-typed helper that copies the values of any map in entry-set order and drops the keys; an
     * empty map yields an empty list.
     */
    public static List mapValueToList(Map map){
        List list= new ArrayList();
        Iterator iter = map.entrySet().iterator();
        Map.Entry entry;
        while (iter.hasNext())
        {
            entry = (Map.Entry) iter.next();
            list.add(entry.getValue());
        }
        return list;
    }
    // 根据value查询key
    private String findMapKey(Map<String, String> maps,String val){
        // Walks the entries in order and returns the first key whose value equals val, or null
        // when none does; val must not be null because equals is called on it.
        Iterator<Map.Entry<String, String>> iterator = maps.entrySet().iterator();
        while (iterator.hasNext()){
            Map.Entry<String, String> next = iterator.next();
            if(val.equals(next.getValue()))
                return next.getKey();
        }
        return null;
    }
    /**
     * 不带有回调函数的 构造方法
     * @param context   上下文
     * @param list      数据集合
     * @param viewId    弹框的标识id
     */
    public PopUpSelectView(Context context, List<String> list, final int viewId){
        super(context);
        // 设置itemViewId
        setItemViewId(viewId);
        // 根据list创建数据源
        mapArrayList = getDataSource(list);
        //加载弹窗视图
        LayoutInflater inflater =(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View mMenuView =inflater.inflate(R.layout.window_pop_up, null);

        mMenuListView = (ListView) mMenuView.findViewById(R.id.popup_list_view);
        // Unlike the list rows, the cancel button closes the popup without calling either
        // listener.
        TextView cancelBtn = (TextView) mMenuView.findViewById(R.id.popup_cancel_btn);
        // 设置list_item的背景
        MySimpleAdapter simpleAdapter = new MySimpleAdapter(
                context,
                mapArrayList,
                R.layout.window_pop_up_item,
                new String[]{itemKey},
                new int[]{R.id.window_popup_item}
        );
        mMenuListView.setAdapter(simpleAdapter);
        // 取消按钮
        cancelBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 销毁弹出框
                dismiss();
            }
        });
        // 设置控件引用
        this.setContentView(mMenuView);
        // Full width and content height; focusable lets the popup receive touches and key events,
        // so Back dismisses it.
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        // 给弹窗设置背景色
        this.setBackgroundDrawable(new ColorDrawable(0x7F333333));
    }

    // 实现SimpleAdapter 拓展其中的一个方法，为首项和末项设置背景
    public class MySimpleAdapter extends SimpleAdapter {
        Context context;
        List<HashMap<String, String>> data;
        public MySimpleAdapter(Context context,
                               List<HashMap<String, String>> data, int resource, String[] from,
                               int[] to) {
            super(context, data, resource, from, to);
            this.context = context;
            this.data = data;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // super.getView binds the itemName text; only the first and last rows then get a
            // background, and other rows keep the layout's own one.
            View view = super.getView(position, convertView, parent);
            final View mitemView = view.findViewById(R.id.window_popup_item);
            // With a single row, position 0 is also the last one, but this branch wins, so the
            // lone row gets the top background.
            if(position ==0){
                mitemView.setBackgroundResource(R.drawable.btn_item_top);
            }else if(position == data.size()-1){
                mitemView.setBackgroundResource(R.drawable.btn_item_buttom);
            }
            return view;
        }
    }
}
