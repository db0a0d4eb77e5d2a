/*
 * Shows the doctor's history order types in two grids, one for the open group and one for the
 * close group returned by the server. onCreateView reads the stored user id, then initView wires
 * each grid to its own adapter and click listener and calls refurbish, which fetches the type list
 * for that id and the app version name and pushes each group into its adapter. Open-grid clicks
 * start a history screen chosen by type id; close-grid clicks start fee management or first check
 * the certification state saved in the renzhengStatus preferences.
 */
package com.weltelix.kangzhidoctor.wenzhen.activity.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.telvevio.skin.doctor.R;
import com.weltelix.kangzhidoctor.activity.ChargeManageActivity;
import com.weltelix.kangzhidoctor.activity.NotAuditorPassActivity;
import com.weltelix.kangzhidoctor.activity.PerfectMessageActivity1;
import com.weltelix.kangzhidoctor.activity.ZhenzaiShengheActivity;
import com.weltelix.kangzhidoctor.find.activity.PrescribeKaiyaoHistoryActivity;
import com.weltelix.kangzhidoctor.find.activity.PrescriptionActivity;
import com.weltelix.kangzhidoctor.find.activity.PrescriptionWaitActivity;
import com.weltelix.kangzhidoctor.interfaces.WelteLixApi;
import com.weltelix.kangzhidoctor.model.HistoryType;
import com.weltelix.kangzhidoctor.network.RetrofitUtils;
import com.weltelix.kangzhidoctor.wenzhen.activity.MenzhenApplyActivity;
import com.weltelix.kangzhidoctor.wenzhen.activity.MoreHistoryActivity;
import com.weltelix.kangzhidoctor.wenzhen.activity.QiangdaHistoryActivity;
import com.weltelix.kangzhidoctor.wenzhen.adapter.HistoryOrderAdapter;

import java.util.Objects;

import retrofit.client.Response;

/**
 * 历史订单类型：开通与未开通两组
 */
public class HistoryOrderFragment extends Fragment {

    /**
     * Both adapters start empty and receive their lists only from refurbish.
     */
    private HistoryOrderAdapter openHistoryOrderAdapter;
    private HistoryOrderAdapter closeHistoryOrderAdapter;
    private TextView openTx;
    private TextView closeTx;
    /**
     * User id from the login preferences, sent with the history request and passed on to launched
     * screens as doctorId or yid.
     */
    private String uid;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frament_wenzhen_history_order, null);
        // Must run before initView, because initView ends by calling refurbish, which sends uid.
        // requireNonNull throws if the fragment has no activity at this point.
        uid = Objects.requireNonNull(getActivity()).getSharedPreferences("log_Id_Name", Context.MODE_PRIVATE).getString("use_Id", "");
        initView(view);
        return view;
    }

    private void initView(View view) {
        openTx = view.findViewById(R.id.open_tx);
        closeTx = view.findViewById(R.id.close_tx);

        GridView gvOpen = view.findViewById(R.id.open_gv);
        GridView gvClose = view.findViewById(R.id.close_gv);

        // Both adapters are built with no data; the boolean differs only between the open grid
        // (true) and the close grid (false).
        openHistoryOrderAdapter = new HistoryOrderAdapter(getActivity(), null, true);
        closeHistoryOrderAdapter = new HistoryOrderAdapter(getActivity(), null, false);
        gvOpen.setAdapter(openHistoryOrderAdapter);
        gvClose.setAdapter(closeHistoryOrderAdapter);

        gvOpen.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                HistoryType.Type type = (HistoryType.Type) parent.getItemAtPosition(position);
                // Items with a null or empty id are ignored.
                if (!TextUtils.isEmpty(type.id)) {
                    Intent intent = new Intent();
                    intent.putExtra("type", type.id);
                    intent.putExtra("title", type.name);
                    intent.putExtra("doctorId", uid);
                    Class aClass = null;
                    // Ids 1, 2, 3 and 8 share MoreHistoryActivity, 6 and 7 each have their own
                    // screen, and any other id, such as 4, leaves aClass null so nothing is
                    // started.
                    switch (type.id) {
                        case "1":
                        case "2":
                        case "3":
                        case "8":
                            aClass = MoreHistoryActivity.class;
                            break;
                        case "6":
                            aClass = QiangdaHistoryActivity.class;
                            break;
                        case "7":
                            aClass = PrescribeKaiyaoHistoryActivity.class;
                            break;
                    }

                    // Also returns when the fragment is detached, since getContext is then null.
                    if (aClass == null || getContext() == null) return;

                    intent.setClass(getContext(), aClass);
                    getContext().startActivity(intent);
                }
            }
        });

        gvClose.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                HistoryType.Type type = (HistoryType.Type) parent.getItemAtPosition(position);

                // Calling equals on the constant keeps a null id from throwing; such an item
                // matches no branch and does nothing. Ids 1 to 4 and 8 all open
                // ChargeManageActivity with no extras.
                if ("1".equals(type.id)) {
                    Intent intent = new Intent(getActivity(), ChargeManageActivity.class);
                    startActivity(intent);
                } else if ("2".equals(type.id)) {
                    Intent intent = new Intent(getActivity(), ChargeManageActivity.class);
                    startActivity(intent);
                } else if ("3".equals(type.id)) {
                    Intent intent = new Intent(getActivity(), ChargeManageActivity.class);
                    startActivity(intent);
                } else if ("4".equals(type.id)) {
                    Intent intent = new Intent(getActivity(), ChargeManageActivity.class);
                    startActivity(intent);
                } else if ("5".equals(type.id)) {

                    // The certification status is read at click time, so the latest saved value is
                    // used; it is final so the dialog listener can read it.
                    SharedPreferences sp = Objects.requireNonNull(getActivity()).getSharedPreferences("renzhengStatus", Context.MODE_PRIVATE);
                    final String getstatus = sp.getString("status", "");
                    if (!getstatus.equals("10000")) {// 未认证
                        // The dialog's positive button opens one of three screens for status
                        // 50000, 70000 or 60000; any other status, including the empty default,
                        // closes the dialog without navigating. The negative button just dismisses
                        // it.
                        AlertDialog.Builder ab = new AlertDialog.Builder(getActivity());
                        ab.setMessage("尚未完成认证!");
                        ab.setPositiveButton("去认证",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {

                                        if (getstatus.equals("50000")) {
                                            Intent intent = new Intent(getActivity(),
                                                    PerfectMessageActivity1.class);
                                            startActivity(intent);
                                        } else if (getstatus.equals("70000")) {
                                            Intent intent = new Intent(getActivity(),
                                                    ZhenzaiShengheActivity.class);
                                            startActivity(intent);
                                        } else if (getstatus.equals("60000")) {
                                            Intent intent = new Intent(getActivity(),
                                                    NotAuditorPassActivity.class);
                                            startActivity(intent);
                                        }
                                    }
                                });
                        ab.setNegativeButton("取消", null).create().show();
                    } else {
                        // Status 10000 opens MenzhenApplyActivity directly without a dialog.
                        Intent intent = new Intent(getActivity(), MenzhenApplyActivity.class);
                        startActivity(intent);
                    }
                } else if ("6".equals(type.id)) {

                    // Same certification check and dialog as type 5, but a user with status 10000
                    // gets no navigation here, since this branch has no else.
                    SharedPreferences sp = Objects.requireNonNull(getActivity()).getSharedPreferences("renzhengStatus", Context.MODE_PRIVATE);
                    final String getstatus = sp.getString("status", "");
                    if (!getstatus.equals("10000")) {// 未认证
                        AlertDialog.Builder ab = new AlertDialog.Builder(getActivity());
                        ab.setMessage("尚未完成认证!");
                        ab.setPositiveButton("去认证",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {

                                        if (getstatus.equals("50000")) {
                                            Intent intent = new Intent(getActivity(),
                                                    PerfectMessageActivity1.class);
                                            startActivity(intent);
                                        } else if (getstatus.equals("70000")) {
                                            Intent intent = new Intent(getActivity(),
                                                    ZhenzaiShengheActivity.class);
                                            startActivity(intent);
                                        } else if (getstatus.equals("60000")) {
                                            Intent intent = new Intent(getActivity(),
                                                    NotAuditorPassActivity.class);
                                            startActivity(intent);
                                        }
                                    }
                                });
                        ab.setNegativeButton("取消", null).create().show();
                    }
                } else if ("7".equals(type.id)) {

                    SharedPreferences sp = Objects.requireNonNull(getActivity()).getSharedPreferences("renzhengStatus", Context.MODE_PRIVATE);
                    final String getstatus = sp.getString("status", "");
                    // kaiyao is a second stored value from the same preferences file that picks
                    // the prescription screen once status is 10000.
                    String kaiyao = sp.getString("kaiyao", "");

                    if (getstatus.equals("10000")) {// 已认证
                        // kaiyao "1" opens nothing, "2" opens PrescriptionActivity, "3" or "4"
                        // opens PrescriptionWaitActivity, each with yid and kaiyao extras; any
                        // other value, including the empty default, also opens nothing.
                        if ("1".equals(kaiyao)) {// 不跳转
                        } else if ("2".equals(kaiyao)) {
                            Intent intent = new Intent(getActivity(),
                                    PrescriptionActivity.class);
                            intent.putExtra("yid", uid);
                            intent.putExtra("kaiyao", kaiyao);
                            startActivity(intent);
                        } else if ("3".equals(kaiyao) || "4".equals(kaiyao)) {
                            Intent intent = new Intent(getActivity(),
                                    PrescriptionWaitActivity.class);
                            intent.putExtra("yid", uid);
                            intent.putExtra("kaiyao", kaiyao);
                            startActivity(intent);
                        }
                    } else {
                        // Users whose status is not 10000 get the same three-way dialog as types 5
                        // and 6.
                        AlertDialog.Builder ab = new AlertDialog.Builder(getActivity());
                        ab.setMessage("尚未完成认证!");
                        ab.setPositiveButton("去认证",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {

                                        if (getstatus.equals("50000")) {
                                            Intent intent = new Intent(getActivity(),
                                                    PerfectMessageActivity1.class);
                                            startActivity(intent);
                                        } else if (getstatus.equals("70000")) {
                                            Intent intent = new Intent(getActivity(),
                                                    ZhenzaiShengheActivity.class);
                                            startActivity(intent);
                                        } else if (getstatus.equals("60000")) {
                                            Intent intent = new Intent(getActivity(),
                                                    NotAuditorPassActivity.class);
                                            startActivity(intent);
                                        }
                                    }
                                });
                        ab.setNegativeButton("取消", null).create().show();
                    }
                } else if ("8".equals(type.id)) {
                    Intent intent = new Intent(getActivity(), ChargeManageActivity.class);
                    startActivity(intent);
                }
            }
        });

        // Runs only after both adapters exist, so the success callback always has adapters to
        // fill.
        refurbish();
    }

    /**
     * Public so the list can be reloaded later. Only a reply with status 10000 changes anything:
     * both groups replace their adapter data, and each label shows when its list has at least one
     * item and hides when it is null or empty. Any other status leaves the previous lists and
     * labels in place.
     */
    public void refurbish() {
        RetrofitUtils.createApi(WelteLixApi.class).getHistoryType(uid, getV(),
                new RetrofitUtils.ActivityCallback<HistoryType>(getActivity()) {
                    @Override
                    public void success(HistoryType historyType, Response response) {
                        if (historyType.status == 10000) {
                            openHistoryOrderAdapter.setDatas(historyType.data.open);
                            closeHistoryOrderAdapter.setDatas(historyType.data.close);

                            // notifyDataSetChanged makes each grid redraw with its new list.
                            openHistoryOrderAdapter.notifyDataSetChanged();
                            closeHistoryOrderAdapter.notifyDataSetChanged();

                            if (historyType.data.open == null
                                    || historyType.data.open.size() == 0)
                                openTx.setVisibility(View.GONE);
                            else
                                openTx.setVisibility(View.VISIBLE);

                            if (historyType.data.close == null
                                    || historyType.data.close.size() == 0)
                                closeTx.setVisibility(View.GONE);
                            else
                                closeTx.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    /**
     * Returns the installed app's version name for the history request, or null when the fragment
     * is detached or the package lookup throws NameNotFoundException, in which case the stack
     * trace is printed.
     */
    private String getV() {
        if (getActivity() == null) return null;
        PackageManager manager = getActivity().getPackageManager();
        PackageInfo info = null;
        String versionName = null;
        try {
            info = manager.getPackageInfo(getActivity().getPackageName(), 0);
            versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }
}
