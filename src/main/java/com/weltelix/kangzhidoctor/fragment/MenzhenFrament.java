/*
 * Shows a doctor's clinic patients in two pull-to-refresh lists: one fetched with state "0" under
 * the jinxing tab, the other with state "1" under the wancheng tab. It also shows a sign-up panel
 * whose layout depends on the server's is_auth value. initView wires the views and schedules an
 * automatic refresh of each list, which runs refurbishJinxing or refurbishWancehng. Each of those
 * also calls getSignStatus until one sign-status reply has succeeded, which isFangwen tracks.
 * Tapping a row opens TreatmentHistoryActivity with that clinic's fields, and the sign button
 * calls getApplyStatus when the stored verification status allows it; every request carries the
 * doctor id held in yid.
 */
package com.weltelix.kangzhidoctor.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.telvevio.skin.doctor.R;
import com.weltelix.kangzhidoctor.find.activity.TreatmentHistoryActivity;
import com.weltelix.kangzhidoctor.find.adapter.MenzhenAdapter;
import com.weltelix.kangzhidoctor.info.CustomInfo;
import com.weltelix.kangzhidoctor.interfaces.WelteLixApi;
import com.weltelix.kangzhidoctor.model.ClinicList;
import com.weltelix.kangzhidoctor.model.SignStatus;
import com.weltelix.kangzhidoctor.network.RetrofitUtils;
import com.weltelix.kangzhidoctor.wenzhen.util.ProgressDialogUtils;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.loadmore.LoadMoreListViewContainer;

import java.util.Objects;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 门诊
 */

public class MenzhenFrament extends Fragment implements View.OnClickListener {
    /**
     * Tab containers; onClick keeps exactly one of this pair visible.
     */
    private View                            jinxingVw   , wanchengVw;
    private ListView                        jinxingLv   , wanchengLv;
    /**
     * jinxingNoTx and wanchengNoTx are the empty-list messages, shown only after a reply with
     * status 10000 and no rows.
     */
    private TextView jinxingTx, wanchengTx, jinxingNoTx, wanchengNoTx;
    private PtrClassicFrameLayout           jinxingPtr  , wanchengPtr;
    private LoadMoreListViewContainer       jinxingLoad , wanchengLoad;
    /**
     * Both adapters start with a null list and are filled by setResult in the refresh callbacks;
     * the row click handlers read items back through getResult.
     */
    private MenzhenAdapter jinxingAdapter, wanchengAdapter;
    private Button signBtn;
    /**
     * Doctor id from the log_Id_Name preferences, sent with every request made in this class.
     */
    private String yid;
    /**
     * statu0Ly and statu1Ly are the two sign panels; after a reply with status 10000 at most one
     * of them is visible, chosen by is_auth.
     */
    private LinearLayout statu0Ly,statu1Ly;
    private TextView tvMy1;
    /**
     * Becomes true after the first getSignStatus reply with status 10000 and is never reset here,
     * so list refreshes stop re-querying sign status from then on.
     */
    private boolean isFangwen = false;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without a parent, so the layout root's own layout params are not applied.
        View view = inflater.inflate(R.layout.frament_menzhen, null);
        // Read once per view creation; a missing key yields the default, which is passed on to
        // requests unchecked.
        yid = Objects.requireNonNull(getActivity()).getSharedPreferences("log_Id_Name", Context.MODE_PRIVATE)
                .getString("use_Id",  "");
        initView(view);
        return view;
    }
    @Override
    public void onResume() {
        super.onResume();
        // Adapters exist only after initView has run. Redrawing here lets in-place item changes,
        // such as unread_num cleared by a row click, reach the rows on return from
        // TreatmentHistoryActivity without a network reload.
        if (jinxingAdapter != null && wanchengAdapter != null) {
            jinxingAdapter.notifyDataSetChanged();
            wanchengAdapter.notifyDataSetChanged();
        }
        // Runs on every resume regardless of isFangwen, so the sign panels are re-read from the
        // server each time the fragment comes back.
        getSignStatus();
    }
    private void initView(View view) {
        ((TextView) view.findViewById(R.id.custom_phone)).setText("客服电话 ："+ CustomInfo.getInstance(getContext()).customPhone);
        jinxingNoTx = (TextView) view.findViewById(R.id.menzhen_jinxing_no_tx);
        wanchengNoTx = (TextView) view.findViewById(R.id.menzhen_wancheng_no_tx);
        signBtn = (Button) view.findViewById(R.id.menzhen_sign_btn);
        signBtn.setOnClickListener(this);
        statu0Ly = (LinearLayout)view.findViewById(R.id.menzheng_statu0_ly);
        statu1Ly = (LinearLayout)view.findViewById(R.id.menzheng_statu1_ly);
        tvMy1 = (TextView)view.findViewById(R.id.title_name);
        tvMy1.setText("门诊");
        jinxingVw = view.findViewById(R.id.menzhen_jinxing_vw);
        jinxingTx = (TextView) view.findViewById(R.id.menzhen_jinxing_tx);
        jinxingTx.setOnClickListener(this);
        wanchengVw = view.findViewById(R.id.menzhen_wancheng_vw);
        wanchengTx = (TextView) view.findViewById(R.id.menzhen_wancheng_tx);
        wanchengTx.setOnClickListener(this);
        jinxingLv = (ListView) view.findViewById(R.id.menzhen_jinxing_lv);
        jinxingAdapter = new MenzhenAdapter(getActivity(), null);
        jinxingLv.setAdapter(jinxingAdapter);
        wanchengLv = (ListView) view.findViewById(R.id.menzhen_wancheng_lv);
        wanchengAdapter = new MenzhenAdapter(getActivity(), null);
        wanchengLv.setAdapter(wanchengAdapter);
        jinxingPtr = (PtrClassicFrameLayout) view.findViewById(R.id.menzhen_jinxing_ptr);
        wanchengPtr = (PtrClassicFrameLayout) view.findViewById(R.id.menzhen_wancheng_ptr);
        jinxingLoad = (LoadMoreListViewContainer) view.findViewById(R.id.menzhen_jinxing_loadmore);
        wanchengLoad = (LoadMoreListViewContainer)view.findViewById(R.id.menzhen_wancheng_loadmore);

        jinxingLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked position indexes the adapter's current result list. unread_num is
                // cleared only on this in-memory item; nothing here tells the server.
                ClinicList.Clinic clinic = (ClinicList.Clinic) jinxingAdapter.getResult().get(position);
                clinic.unread_num = 0;
                Intent intent = new Intent(getActivity(), TreatmentHistoryActivity.class);
                intent.putExtra("clinic_order_sn", clinic.clinic_order_sn);
                intent.putExtra("uid", clinic.uid);
                intent.putExtra("huanzhename", clinic.username);
                intent.putExtra("clinic_name", clinic.clinic_name);
                intent.putExtra("mobile", clinic.mobile);
                Objects.requireNonNull(getActivity()).startActivity(intent);
            }
        });

        wanchengLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ClinicList.Clinic clinic = (ClinicList.Clinic) wanchengAdapter.getResult().get(position);
                clinic.unread_num = 0;
                Intent intent = new Intent(getActivity(), TreatmentHistoryActivity.class);
                intent.putExtra("clinic_order_sn", clinic.clinic_order_sn);
                intent.putExtra("uid", clinic.uid);
                intent.putExtra("huanzhename", clinic.username);
                intent.putExtra("clinic_name", clinic.clinic_name);
                intent.putExtra("mobile", clinic.mobile);
                // Only the completed-list click adds isfinish=true; the in-progress click leaves
                // the extra absent.
                intent.putExtra("isfinish", true);
                Objects.requireNonNull(getActivity()).startActivity(intent);
            }
        });

        // Both lists use this fragment as the object their headers' last-update time is tied to.
        jinxingPtr.setLastUpdateTimeRelateObject(this);
        jinxingPtr.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                refurbishJinxing();
            }
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts a refresh only when the list is already scrolled to its top, so
                // ordinary upward scrolling is not captured.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, jinxingLv, header);
            }
        });
        // After 100 ms, autoRefresh triggers onRefreshBegin, so both lists load on every view
        // creation whichever tab is shown.
        jinxingPtr.postDelayed(new Runnable() {
            @Override
            public void run() {
                jinxingPtr.autoRefresh();
            }
        }, 100);

        wanchengPtr.setLastUpdateTimeRelateObject(this);
        wanchengPtr.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                refurbishWancehng();
            }
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, wanchengLv, header);
            }
        });
        wanchengPtr.postDelayed(new Runnable() {
            @Override
            public void run() {
                wanchengPtr.autoRefresh();
            }
        },100);
    }
    /**
     * Fetches state "0" clinics. The empty message is hidden first so an old one does not stay up
     * while loading. refreshComplete runs on both success and failure so the pull header always
     * collapses, but the adapter is replaced only when status is 10000; otherwise the previous
     * rows remain.
     */
    private void refurbishJinxing(){
        jinxingNoTx.setVisibility(View.GONE);
        RetrofitUtils.createApi(WelteLixApi.class).clinicUsers(yid, "0",
                new RetrofitUtils.ActivityCallback<ClinicList>(getActivity()) {
                    @Override
                    public void  success(ClinicList clinicList, Response response) {
                        jinxingPtr.refreshComplete();
                        if (clinicList.status == 10000) {
                            // Null or empty data shows the empty message, yet that same value,
                            // even null, is still handed to the adapter.
                            if (clinicList.data != null && clinicList.data.size() > 0) {
                                jinxingNoTx.setVisibility(View.GONE);
                            } else {
                                jinxingNoTx.setVisibility(View.VISIBLE);
                            }
                            jinxingAdapter.setResult(clinicList.data);
                            jinxingAdapter.notifyDataSetChanged();
                        }
                    }
                    @Override
                    public void failure(RetrofitError error) {
                        super.failure(error);
                        jinxingPtr.refreshComplete();
                    }
                });
        // Checked at call time, before any reply has arrived. At startup both lists refresh while
        // isFangwen is still false, so together with onResume up to three sign-status requests can
        // be in flight.
        if (!isFangwen) {
            getSignStatus();
        }
    }
    /**
     * Same flow as refurbishJinxing, but for state "1" and the wancheng views.
     */
    private void refurbishWancehng(){
        wanchengNoTx.setVisibility(View.GONE);
        RetrofitUtils.createApi(WelteLixApi.class).clinicUsers(yid, "1",
                new RetrofitUtils.ActivityCallback<ClinicList>(getActivity()) {
                    @Override
                    public void success(ClinicList clinicList, Response response) {
                        wanchengPtr.refreshComplete();
                        if (clinicList.status == 10000) {
                            if (clinicList.data != null && clinicList.data.size() > 0) {
                                wanchengNoTx.setVisibility(View.GONE);
                            } else {
                                wanchengNoTx.setVisibility(View.VISIBLE);
                            }
                            wanchengAdapter.setResult(clinicList.data);
                            wanchengAdapter.notifyDataSetChanged();
                        }
                    }
                    @Override
                    public void  failure(RetrofitError error) {
                        super.failure(error);
                        wanchengPtr.refreshComplete();
                    }
                });
        if (!isFangwen) {
            getSignStatus();
        }
    }
    @Override
    public void onClick(View view) {
        // Tab taps swap the gray rounded background and container visibility only; neither list is
        // reloaded.
        switch (view.getId()) {
            case R.id.menzhen_jinxing_tx:
                jinxingTx.setBackgroundResource(R.drawable.button_yuanjiao_gray);
                wanchengTx.setBackgroundColor(getResources().getColor(R.color.white));
                jinxingVw.setVisibility(View.VISIBLE);
                wanchengVw.setVisibility(View.GONE);
                break;
            case R.id.menzhen_wancheng_tx:
                jinxingTx.setBackgroundColor(getResources().getColor(R.color.white));
                wanchengTx.setBackgroundResource(R.drawable.button_yuanjiao_gray);
                jinxingVw.setVisibility(View.GONE);
                wanchengVw.setVisibility(View.VISIBLE);
                break;
            case R.id.menzhen_sign_btn:
                // Gate on the renzhengStatus preference: only the exact string "10000" proceeds to
                // getApplyStatus, while a missing or any other value shows the not-verified toast.
                SharedPreferences record = Objects.requireNonNull(getActivity()).getSharedPreferences("renzhengStatus",Context.MODE_PRIVATE);
                String status = record.getString("status","");
                String kaiyao = record.getString("kaiyao","");
                if("10000".equals(status)){
                    getApplyStatus();
                }else{
                    Toast.makeText(getActivity(),"尚未完成认证!",Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
    /**
     * Fetches sign status and maps is_auth to panels. Both are hidden first; then "0" or "2" shows
     * statu0Ly, "3" shows statu1Ly, and "1" or any other value leaves both hidden. Example:
     * is_auth "3" leaves only statu1Ly visible.
     */
    private void getSignStatus(){
        RetrofitUtils.createApi(WelteLixApi.class).getSignStatus(yid, new RetrofitUtils.ActivityCallback<SignStatus>(getActivity()) {
            @Override
            public void success(SignStatus signStatus, Response response) {
                if(signStatus.getStatus() == 10000) {
                    isFangwen = true;
                    statu0Ly.setVisibility(View.GONE);
                    statu1Ly.setVisibility(View.GONE);
                    SignStatus signLogin = signStatus.getData();
                    if("0".equals(signLogin.getIs_auth())){
                        statu0Ly.setVisibility(View.VISIBLE);
                    }else if("1".equals(signLogin.getIs_auth())){

                    }else if("2".equals(signLogin.getIs_auth())){
                        statu0Ly.setVisibility(View.VISIBLE);
                    }else if("3".equals(signLogin.getIs_auth())){
                        statu1Ly.setVisibility(View.VISIBLE);
                    }
                }
            }

            // Failures are ignored: the panels keep their last state and isFangwen stays false, so
            // the next list refresh queries again.
            @Override
            public void failure(RetrofitError error) {

            }
        });
    }
    /**
     * Public re-check that queries only while statu1Ly is visible, that is after an is_auth of
     * "3". The null check makes it return quietly before initView has run.
     */
    public void getIsSign(){
        if(statu1Ly != null && statu1Ly.getVisibility() == View.VISIBLE) {
            getSignStatus();
        }
    }
    /**
     * Sends the sign application and applies the reply with the same is_auth mapping as
     * getSignStatus, but it never sets isFangwen.
     */
    private void getApplyStatus() {
        final ProgressDialog dialog = ProgressDialogUtils.showDialog(getActivity(),"正在加载信息,请稍等...");
        // Kept disabled until a reply arrives so repeat taps cannot send duplicate applications;
        // both success and failure close the dialog and re-enable the button.
        signBtn.setEnabled(false);
        RetrofitUtils.createApi(WelteLixApi.class).getApplySign(yid,new RetrofitUtils.ActivityCallback<SignStatus>(getActivity()) {
            @Override
            public void success(SignStatus signStatus, Response response) {
                ProgressDialogUtils.Close(dialog);
                signBtn.setEnabled(true);
                if(signStatus.getStatus() == 10000) {
                    statu0Ly.setVisibility(View.GONE);
                    statu1Ly.setVisibility(View.GONE);
                    SignStatus signLogin = signStatus.getData();
                    if("0".equals(signLogin.getIs_auth())){
                        statu0Ly.setVisibility(View.VISIBLE);
                    }else if("1".equals(signLogin.getIs_auth())){

                    }else if("2".equals(signLogin.getIs_auth())){
                        statu0Ly.setVisibility(View.VISIBLE);
                    }else if("3".equals(signLogin.getIs_auth())){
                        statu1Ly.setVisibility(View.VISIBLE);
                    }
                }else if(signStatus.getData() != null && !TextUtils.isEmpty(signStatus.getData().getMsg())){
                    Toast.makeText(getActivity(),signStatus.getData().getMsg(),Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                super.failure(error);
                ProgressDialogUtils.Close(dialog);
                signBtn.setEnabled(true);
            }
        });
    }
}
