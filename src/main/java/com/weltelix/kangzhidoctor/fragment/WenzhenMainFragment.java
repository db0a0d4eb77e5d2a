/*
 * Manages the consultation screen's three tabs (newest, grab, history) as child fragments inside
 * one container. Switching tabs hides all children and shows the chosen one, so each child keeps
 * its state. The grab child is created as soon as the view is built; the other two are created on
 * first selection. onAttachFragment restores the references and listeners when children are
 * re-attached. Resuming or reselecting a tab refreshes the visible child, and the grab child
 * always refreshes so its callback can toggle the "new" badge.
 */
package com.weltelix.kangzhidoctor.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IntDef;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvevio.skin.doctor.R;
import com.weltelix.kangzhidoctor.activity.BannerWapActivity;
import com.weltelix.kangzhidoctor.wenzhen.activity.fragment.HistoryOrderFragment;
import com.weltelix.kangzhidoctor.wenzhen.activity.fragment.NewOrderFrament;
import com.weltelix.kangzhidoctor.wenzhen.activity.fragment.QiangdaNewFrament;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Objects;

/**
 * 医生的问诊
 */

public class WenzhenMainFragment extends Fragment implements View.OnClickListener {
    //当前选中的
    private int currItem = 0;

    //最新的Fragment
    private NewOrderFrament newOrderFrament;
    //抢答
    private QiangdaNewFrament qiangdaNewFrament;
    //历史
    private HistoryOrderFragment historyOrderFragment;
    /**
     * Each tab switch overwrites this field with a fresh transaction, which is committed before
     * the method returns.
     */
    private FragmentTransaction transaction;
    //预计将要被选中的
    private int inputIndex = 0;
    /**
     * onSaveInstanceState writes the current tab under this key, but onCreate reads only the
     * arguments bundle.
     */
    private static final String ARG_SELECT = "selectItem";
    //当前正在使用的
    private Fragment currentFragment = null;
    //最新的图片
    private ImageView newImg;
    private TextView zuixinTx;
    private TextView qiangdaTx;
    private TextView lishiTx;
    private ImageView buttomLine1;
    private ImageView buttomLine2;
    private ImageView buttomLine3;


    /**
     * Source-retention IntDef, so lint rejects setSelect arguments other than the three constants.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({NEWEST_INDEX, ANSWER_INDEX, HISTORY_INDEX})
    @interface TAB_INDEX {
    }
    /**
     * These values match the literals 1 and 3 tested in refurbish. currItem starts at 0, which
     * matches none of them, so the first real selection always switches.
     */
    public static final int NEWEST_INDEX = 1;
    public static final int ANSWER_INDEX = 2;
    public static final int HISTORY_INDEX = 3;

    public WenzhenMainFragment() {
    }

    /**
     * 每次调用需要都要传第一个展示的Fragment
     */
    public static WenzhenMainFragment newInstance(int index) {
        WenzhenMainFragment fragment = new WenzhenMainFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SELECT, index);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // A missing key yields 0, and setSelect(0) then only refreshes, leaving the grab child
            // as the visible one.
            inputIndex = getArguments().getInt(ARG_SELECT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.frament_wenzhen_main, null);
        initView(rootView);
        //保留之前状态，采用hide/show管理Fragment
        if (qiangdaNewFrament == null) {
            transaction = getChildFragmentManager().beginTransaction();
            //默认开启抢答
            qiangdaNewFrament = new QiangdaNewFrament();
            qiangdaNewFrament.setOnisNewClickListener(new QiangdaNewFrament.OnisNewClickListener() {
                @Override
                public void is(Boolean bean) {
                    // The grab child reports whether it has something new, and this toggles the
                    // badge image.
                    newImg.setVisibility(bean ? View.VISIBLE : View.GONE);
                }
            });
            transaction.add(R.id.frameLayout, qiangdaNewFrament);
            transaction.commit();
        }
        // For example, with inputIndex 1, currItem 0 differs, so the newest child is created and
        // shown while the grab child is hidden.
        setSelect(inputIndex);
        return rootView;
    }

    /**
     * 初始化标题和选项卡
     */
    private void initView(View rootView) {
        rootView.findViewById(R.id.top_line).setVisibility(View.GONE);
        TextView tv = (TextView) rootView.findViewById(R.id.title_right_tx);
        tv.setText("问诊须知");
        TextView tvName = (TextView) rootView.findViewById(R.id.title_name);
        tvName.setText("问诊");

        newImg = (ImageView) rootView.findViewById(R.id.new_img);

        zuixinTx = (TextView) rootView.findViewById(R.id.menzhen_zuixin_tx);
        qiangdaTx = (TextView) rootView.findViewById(R.id.menzhen_qiangda_tx);
        lishiTx = (TextView) rootView.findViewById(R.id.menzhen_lishi_tx);

        buttomLine1 = (ImageView) rootView.findViewById(R.id.bottomline_1);
        buttomLine2 = (ImageView) rootView.findViewById(R.id.bottomline_2);
        buttomLine3 = (ImageView) rootView.findViewById(R.id.bottomline_3);

        tv.setOnClickListener(this);
        rootView.findViewById(R.id.layout_1).setOnClickListener(this);
        rootView.findViewById(R.id.layout_2).setOnClickListener(this);
        rootView.findViewById(R.id.layout_3).setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume refreshes the selected tab and the grab tab.
        refurbish();
    }

    /**
     * 恢复已附加的子Fragment引用
     */
    @Override
    public void onAttachFragment(Fragment childFragment) {
        super.onAttachFragment(childFragment);
        // Listeners are not restored with re-attached children, so they are set again here; the
        // null checks keep only the first instance of each type.
        if (newOrderFrament == null && childFragment instanceof NewOrderFrament) {
            newOrderFrament = (NewOrderFrament) childFragment;
            newOrderFrament.setQiangdaClickListener(new NewOrderFrament.OnQiangdaClickListener() {
                @Override
                public void qiangda() {
                    WenzhenMainFragment.this.setSelect(ANSWER_INDEX);
                }
            });
        }
        if (qiangdaNewFrament == null && childFragment instanceof QiangdaNewFrament) {
            qiangdaNewFrament = (QiangdaNewFrament) childFragment;
            qiangdaNewFrament.setOnisNewClickListener(new QiangdaNewFrament.OnisNewClickListener() {
                @Override
                public void is(Boolean bean) {
                    newImg.setVisibility(bean ? View.VISIBLE : View.GONE);
                }
            });
        }
        if (historyOrderFragment == null && childFragment instanceof HistoryOrderFragment) {
            historyOrderFragment = (HistoryOrderFragment) childFragment;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The current tab is saved under the same key the arguments use.
        outState.putInt(ARG_SELECT, currItem);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_1:
                setSelect(NEWEST_INDEX);
                break;
            case R.id.layout_2:
                setSelect(ANSWER_INDEX);
                break;
            case R.id.layout_3:
                setSelect(HISTORY_INDEX);
                break;
            case R.id.title_right_tx:
                Intent intent2 = new Intent(getActivity(), BannerWapActivity.class);
                intent2.putExtra("url","http://www.clinic-app.example/clinic/clinic_note");
                intent2.putExtra("name","问诊须知");
                // requireNonNull throws if the fragment is detached when the title button is
                // tapped.
                Objects.requireNonNull(getActivity()).startActivity(intent2);
                break;
            default:
                break;
        }
    }

    /**
     * 实现指定下标的Fragment选中
     *
     * @param input like {NEWEST_INDEX,ANSWER_INDEX,HISTORY_INDEX}
     */
    public synchronized void setSelect(@TAB_INDEX int input) {
        // Selecting the tab already shown only refreshes; it does not touch the transaction or the
        // styles.
        if (currItem == input) {
            refurbish();
            return;
        }
        // currItem is updated even when the fragment is not added, so a later call with the same
        // index only refreshes instead of showing that tab.
        currItem = input;
        if (!isAdded()) {
            return;
        }
        transaction = getChildFragmentManager().beginTransaction();
        // Every existing child is hidden first; exactly one is shown at the end of this method.
        hideFragment(transaction);
        //恢复textview字体颜色
        zuixinTx.setTextColor(getResources().getColor(com.zf.myzxing.R.color.gray));
        qiangdaTx.setTextColor(getResources().getColor(com.zf.myzxing.R.color.gray));
        lishiTx.setTextColor(getResources().getColor(com.zf.myzxing.R.color.gray));
        //恢复字体加粗
        zuixinTx.getPaint().setFakeBoldText(false);
        qiangdaTx.getPaint().setFakeBoldText(false);
        lishiTx.getPaint().setFakeBoldText(false);
        //隐藏底部指示线
        buttomLine1.setVisibility(View.GONE);
        buttomLine2.setVisibility(View.GONE);
        buttomLine3.setVisibility(View.GONE);
        switch (currItem) {
            case NEWEST_INDEX:
                zuixinTx.setTextColor(getResources().getColor(R.color.font_black1));
                zuixinTx.getPaint().setFakeBoldText(true);
                buttomLine1.setVisibility(View.VISIBLE);
                if (newOrderFrament == null) {
                    newOrderFrament = new NewOrderFrament();
                    // The newest child's grab action switches this screen to the grab tab.
                    newOrderFrament.setQiangdaClickListener(new NewOrderFrament.OnQiangdaClickListener() {
                        @Override
                        public void qiangda() {
                            WenzhenMainFragment.this.setSelect(ANSWER_INDEX);
                        }
                    });
                    transaction.add(R.id.frameLayout, newOrderFrament);
                } else {
                    // An existing child is refreshed instead of being recreated.
                    newOrderFrament.refurbish();
                }
                currentFragment = newOrderFrament;
                break;
            case ANSWER_INDEX:
                if (qiangdaNewFrament == null) {
                    qiangdaNewFrament = new QiangdaNewFrament();
                    qiangdaNewFrament.setOnisNewClickListener(new QiangdaNewFrament.OnisNewClickListener() {
                        @Override
                        public void is(Boolean bean) {
                            newImg.setVisibility(bean ? View.VISIBLE : View.GONE);
                        }
                    });
                    transaction.add(R.id.frameLayout, qiangdaNewFrament);
                } else {
                    // The grab child refreshes through refurbishJinxing, the same call
                    // refurbishQianda uses.
                    qiangdaNewFrament.refurbishJinxing();
                }
                currentFragment = qiangdaNewFrament;
                qiangdaTx.setTextColor(getResources().getColor(R.color.font_black1));
                qiangdaTx.getPaint().setFakeBoldText(true);
                buttomLine2.setVisibility(View.VISIBLE);
                break;
            case HISTORY_INDEX:
                if (historyOrderFragment == null) {
                    historyOrderFragment = new HistoryOrderFragment();
                    transaction.add(R.id.frameLayout, historyOrderFragment);
                } else {
                    historyOrderFragment.refurbish();
                }
                currentFragment = historyOrderFragment;
                lishiTx.getPaint().setFakeBoldText(true);
                lishiTx.setTextColor(getResources().getColor(R.color.font_black1));
                buttomLine3.setVisibility(View.VISIBLE);
                break;
        }
        // currentFragment was set by the matching case; the show and the hides commit together in
        // one transaction.
        transaction.show(currentFragment);
        transaction.commit();
    }

    /**
     * 隐藏全部Fragment
     */
    private void hideFragment(FragmentTransaction transaction) {
        // Children not yet created are skipped, so only added fragments are hidden.
        if (newOrderFrament != null) {
            transaction.hide(newOrderFrament);
        }
        if (qiangdaNewFrament != null) {
            transaction.hide(qiangdaNewFrament);
        }
        if (historyOrderFragment != null) {
            transaction.hide(historyOrderFragment);
        }
    }

    /**
     * 刷新
     */
    public void refurbish() {
        // The newest and history children refresh only while selected, but the grab child
        // refreshes every time, so its badge callback stays current.
        if (currItem == 1 && newOrderFrament != null) {
            newOrderFrament.refurbish();
        }
        refurbishQianda();
        if (currItem == 3 && historyOrderFragment != null) {
            historyOrderFragment.refurbish();
        }
    }

    //刷新抢答
    public void refurbishQianda() {
        if (qiangdaNewFrament != null) {
            qiangdaNewFrament.refurbishJinxing();
        }
    }
}
