/*
 * Drives the consultation home screen: a banner header, shortcut buttons, unread badges and a list
 * of at most five recommended experts. In onCreateView it reads the doctor type and id from
 * "log_Id_Name" and starts MyGe, which downloads the doctor's profile and caches it in
 * "use_myPersona" for other screens. onViewCreated builds the header, wires the pull-to-refresh
 * frame and schedules an automatic refresh. That refresh is what first loads both the banner and
 * the expert list. The host can later update the badges through news and the receive shortcut
 * through chageType, but only after the view exists.
 */
package com.weltelix.kangzhidoctor.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.telvevio.skin.doctor.R;
import com.weltelix.kangzhidoctor.activity.NotAuditorPassActivity;
import com.weltelix.kangzhidoctor.activity.PerfectMessageActivity1;
import com.weltelix.kangzhidoctor.activity.ZhenzaiShengheActivity;
import com.weltelix.kangzhidoctor.application.BaseApplication;
import com.weltelix.kangzhidoctor.hiuzhen.activity.HuiZhenCreatBingliActivity;
import com.weltelix.kangzhidoctor.hiuzhen.activity.HuiZhenDocDeatlsActivity;
import com.weltelix.kangzhidoctor.hiuzhen.activity.HuiZhenSendBingliActivity;
import com.weltelix.kangzhidoctor.hiuzhen.activity.ReceiverBingliActivity;
import com.weltelix.kangzhidoctor.hiuzhen.activity.TuiJianExpertsActivity;
import com.weltelix.kangzhidoctor.hiuzhen.adapter.HuizhenMainAdapter;
import com.weltelix.kangzhidoctor.hiuzhen.view.HuizhenBannerView;
import com.weltelix.kangzhidoctor.interfaces.WelteLixApi;
import com.weltelix.kangzhidoctor.model.AdHuizhen;
import com.weltelix.kangzhidoctor.model.GetExpetsModel;
import com.weltelix.kangzhidoctor.network.RetrofitUtils;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONObject;

import retrofit.client.Response;

public class HuizhenMainFrament extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    private ListView huizhenList;
    private HuizhenMainAdapter mAdapter;
    private View receiveBingli;
    private String hzDoctorType;
    /**
     * The same list instance is handed to the adapter and refilled in place, so it is final and
     * cleared rather than replaced.
     */
    private final ArrayList<GetExpetsModel.ExpetsData> models = new ArrayList<>();
    private String yid;
    private HuizhenBannerView mBannerView;
    private ImageView receiveBingNew;
    private ImageView sendBingliNew;
    private PtrClassicFrameLayout mPtrFrame;
    /**
     * Reset to 1 on every refresh, and the one value the expert request sends as its page.
     */
    private int mCurrentPage = 1;

    /**
     * ru and chu are unread counts for received and sent cases; onViewCreated passes them on to
     * news.
     */
    public static HuizhenMainFrament getInstance(int ru, int chu) {
        HuizhenMainFrament fragment = new HuizhenMainFrament();
        Bundle bundle = new Bundle();
        bundle.putInt("ru", ru);
        bundle.putInt("chu", chu);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frament_huizhen_main, null);

        SharedPreferences sp = Objects.requireNonNull(getActivity()).getSharedPreferences("log_Id_Name",
                Context.MODE_PRIVATE);
        // Read here because onViewCreated runs after onCreateView and uses hzDoctorType to decide
        // whether the receive shortcut is shown.
        hzDoctorType = sp.getString("hz_doctor_type", "");
        yid = sp.getString("use_Id", "");

        String url = BaseApplication.url + "yhinfo?id=" + yid;
        MyGe myGe = new MyGe();
        // Runs off the main thread and only writes preferences; its result does not affect this
        // screen.
        myGe.execute(url);
        return view;
    }

    /**
     * 动态设置ambanner的高度
     */
    private void setBannerViewH() {
        if (getActivity() == null) return;
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int w = dm.widthPixels;
        // Keeps a 30:75 height-to-width ratio in integer math. For example, a width of 1080 gives
        // 1080 * 30 / 75 = 432 pixels.
        mBannerView.getLayoutParams().height = w * 30 / 75;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        TextView title_name = (TextView) view.findViewById(R.id.title_name);
        title_name.setText("会诊");
        huizhenList = (ListView) view.findViewById(R.id.huizhen_list);
        LayoutInflater mlayoutInflater = (LayoutInflater) Objects.requireNonNull(Objects.requireNonNull(getActivity())).getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View headView = Objects.requireNonNull(mlayoutInflater).inflate(R.layout.main_huizhen_header, null);
        mBannerView = (HuizhenBannerView) headView.findViewById(R.id.banner);
        // Must run after mBannerView is found, since it changes that view's layout params before
        // the header is attached.
        setBannerViewH();
        receiveBingli = headView.findViewById(R.id.receive_bingli);
        TextView myBingli = (TextView) headView.findViewById(R.id.my_bingli);
        View send_bingli = headView.findViewById(R.id.send_bingli);
        View rl_view = headView.findViewById(R.id.rl_view);
        receiveBingNew = (ImageView) headView.findViewById(R.id.receive_bingli_news);
        sendBingliNew = (ImageView) headView.findViewById(R.id.send_bingli_news);
        TextView title = (TextView) headView.findViewById(R.id.title_name);
        TextPaint paint = title.getPaint();
        paint.setFakeBoldText(true);

        if (getArguments() != null) {
            // Badge views were just found above, so news can safely change their visibility here.
            news(getArguments().getInt("ru", 0), getArguments().getInt("chu", 0));
        }

        // Only doctor type "2" may receive cases; any other value, including an empty one, hides
        // the shortcut.
        if ("2".equals(hzDoctorType)) {
            receiveBingli.setVisibility(View.VISIBLE);
        } else {
            receiveBingli.setVisibility(View.GONE);
        }
        // The header is added before setAdapter, which older ListView versions require. Because of
        // the header, list positions are shifted by one, and onItemClick handles that.
        huizhenList.addHeaderView(headView);
        mPtrFrame = (PtrClassicFrameLayout) view.findViewById(R.id.ptr_scroll_content);
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Lets the pull start only when the list is scrolled to its top, so normal upward
                // scrolling is not taken for a refresh.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, huizhenList, header);
            }

            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                // The indicator is closed at once because both loads below are asynchronous and
                // report back on their own callbacks.
                mPtrFrame.refreshComplete();
                mCurrentPage = 1;
                initData();
                getExpetsList(mCurrentPage,true);
            }
        });
        mPtrFrame.disableWhenHorizontalMove(true);

        mPtrFrame.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The 200 ms delay lets the frame finish layout before autoRefresh, which fires
                // onRefreshBegin for the first load of banner and experts.
                mPtrFrame.autoRefresh();
            }
        }, 200);

        receiveBingli.setOnClickListener(this);
        myBingli.setOnClickListener(this);
        send_bingli.setOnClickListener(this);
        rl_view.setOnClickListener(this);
        huizhenList.setOnItemClickListener(this);
        // The adapter starts on the empty models list and is filled later by getExpetsList.
        mAdapter = new HuizhenMainAdapter(getActivity(), models);
        huizhenList.setAdapter(mAdapter);
    }

    private void initData() {
        RetrofitUtils.createApi(WelteLixApi.class)
                .huizhen_recommend(new RetrofitUtils.ActivityCallback<AdHuizhen>(getActivity()) {
                    @Override
                    public void success(AdHuizhen adHuizhen, Response response) {
                        // The reply may arrive after the fragment is detached, and then the banner
                        // is left alone.
                        if (getActivity() == null) return;
                        if (adHuizhen.status == 10000) {
                            // An empty or missing banner list keeps whatever banner was shown
                            // before.
                            if (adHuizhen.data == null || adHuizhen.data.size() == 0)
                                return;

                            mBannerView.setData(adHuizhen.data);
                        }
                    }
                });
    }

    /**
     * 获取推荐列表
     */
    private void getExpetsList(int page, Boolean refresh) {
        // The request always asks for ten items, starting from the page in mCurrentPage.
        RetrofitUtils.createApi(WelteLixApi.class)
                .getexpetslist(mCurrentPage, 10, yid,
                        new RetrofitUtils.ActivityCallback<GetExpetsModel>(getActivity()) {
                    @Override
                    public void success(GetExpetsModel model, Response response) {
                        if (model.status == 10000) {
                            // Clearing only on status 10000 means a failed reply leaves the last
                            // list visible.
                            models.clear();
                            if (model.data != null){
                                for (int i = 0; i < model.data.size(); i++) {
                                    // Breaking once i passes 4 keeps indices 0 to 4. A reply of 10
                                    // experts shows 5, and a reply of 3 shows all 3.
                                    if (i>4) break;
                                    models.add(model.data.get(i));
                                }
                            }
                            mAdapter.setData(models);
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.receive_bingli:
                startActivity(new Intent(getActivity(), ReceiverBingliActivity.class));
                break;
            case R.id.my_bingli:
                SharedPreferences sp = Objects.requireNonNull(getActivity()).
                        getSharedPreferences("renzhengStatus", Context.MODE_PRIVATE);
                final String getstatus = sp.getString("status", "");
                // "10000" in "renzhengStatus" means the doctor may create a case; any other stored
                // value, including none, opens the prompt instead.
                if ("10000".equals(getstatus)) {
                    Intent intent = new Intent(getActivity(), HuiZhenCreatBingliActivity.class);
                    intent.putExtra("type", 1);
                    startActivity(intent);
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setMessage("尚未完成认证!");
                    builder.setPositiveButton("去认证", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Each known status opens its own screen. Any other value, such as an
                            // empty one, closes the dialog without going anywhere.
                            if ("50000".equals(getstatus)) {
                                Intent intent = new Intent(getActivity(), PerfectMessageActivity1.class);
                                startActivity(intent);
                            } else if ("70000".equals(getstatus)) {
                                Intent intent = new Intent(getActivity(), ZhenzaiShengheActivity.class);
                                startActivity(intent);
                            } else if ("60000".equals(getstatus)) {
                                Intent intent = new Intent(getActivity(), NotAuditorPassActivity.class);
                                startActivity(intent);
                            }
                        }
                    });
                    builder.setNegativeButton("取消", null)
                            .create().show();
                }
                break;
            case R.id.send_bingli:
                startActivity(new Intent(getActivity(), HuiZhenSendBingliActivity.class));
                break;
            case R.id.rl_view:
                startActivity(new Intent(getActivity(), TuiJianExpertsActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Because of the header, getItemAtPosition maps the position past the header. A tap on the
        // header itself returns the null data given to addHeaderView, so the next line ignores it.
        GetExpetsModel.ExpetsData item = (GetExpetsModel.ExpetsData) parent.getItemAtPosition(position);
        if (item == null) return;
        Intent intent = new Intent(getActivity(), HuiZhenDocDeatlsActivity.class);
        intent.putExtra("yid", item.id);
        startActivity(intent);
    }

    /**
     * Shows each badge only when its count is positive; zero or negative counts hide it. It uses
     * views found in onViewCreated, so calling it before then throws a NullPointerException.
     */
    public void news(int ru, int chu) {
        if (ru > 0) {
            receiveBingNew.setVisibility(View.VISIBLE);
        } else {
            receiveBingNew.setVisibility(View.GONE);
        }

        if (chu > 0) {
            sendBingliNew.setVisibility(View.VISIBLE);
        } else {
            sendBingliNew.setVisibility(View.GONE);
        }
    }

    /**
     * Uses the same type "2" rule as onViewCreated, so the host can switch the shortcut after the
     * type changes. It also needs the view to exist.
     */
    public void chageType(String hz_doctor_type) {
        if ("2".equals(hz_doctor_type)) {
            receiveBingli.setVisibility(View.VISIBLE);
        } else {
            receiveBingli.setVisibility(View.GONE);
        }
    }

    /**
     * Loads the doctor profile with a blocking OkHttp call on the AsyncTask worker thread and
     * copies its fields into "use_myPersona".
     */
    class MyGe extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... params) {
            String thumb = "";
            try {
                OkHttpClient client = new OkHttpClient();
                Request.Builder builder = new Request.Builder();
                // params[0] is the yhinfo URL built in onCreateView; only the first argument is
                // used.
                Request request = builder.get().url(params[0]).build();
                com.squareup.okhttp.Response response = client.newCall(request).execute();
                String doInfoString = response.body().string();
                JSONObject jsonObject = new JSONObject(doInfoString);
                // getString throws if a key is missing. The catch below then drops the whole save,
                // so a reply without any one field stores nothing.
                String status = jsonObject.getString("status");
                if ("10000".equals(status)) {
                    JSONObject data = jsonObject.getJSONObject("data");
                    String id = data.getString("id");
                    String tel = data.getString("tel");
                    String name = data.getString("name");
                    String username = data.getString("username");
                    thumb = data.getString("thumb");
                    String diqu = data.getString("diqu");
                    String provinceid = data.getString("provinceid");
                    String cityid = data.getString("cityid");
                    String yiyuan = data.getString("yiyuan");
                    String yiyuanname = data.getString("yiyuanname");
                    String keshi = data.getString("keshi");
                    // "zhuchekeshi" is stored under "keshiname" and "touxiang" under
                    // "yuantouxiang". Readers such as HistoryQiangdaFragment must use these stored
                    // key names.
                    String zhuchekeshi = data.getString("zhuchekeshi");
                    String zhicheng = data.getString("zhicheng");
                    String zhichengname = data.getString("zhichengname");
                    String jieshao = data.getString("jieshao");
                    String shanchang = data.getString("shanchang");
                    String sex = data.getString("sex");
                    String touxiang = data.getString("touxiang");
                    // If the fragment has left its activity by now, requireNonNull throws and the
                    // catch skips the save.
                    SharedPreferences sp = Objects.requireNonNull(getActivity())
                            .getSharedPreferences("use_myPersona", Context.MODE_PRIVATE);
                    SharedPreferences.Editor edit = sp.edit();
                    edit.putString("id", id);
                    edit.putString("tel", tel);
                    edit.putString("name", name);
                    edit.putString("username", username);
                    edit.putString("thumb", thumb);
                    edit.putString("diqu", diqu);
                    edit.putString("provinceid", provinceid);
                    edit.putString("cityid", cityid);
                    edit.putString("yiyuan", yiyuan);
                    edit.putString("yiyuanname", yiyuanname);
                    edit.putString("keshi", keshi);
                    edit.putString("keshiname", zhuchekeshi);
                    edit.putString("zhicheng", zhicheng);
                    edit.putString("zhichengname", zhichengname);
                    edit.putString("jieshao", jieshao);
                    edit.putString("shanchang", shanchang);
                    edit.putString("yuantouxiang", touxiang);
                    edit.putString("sex", sex);
                    // commit writes synchronously, which is acceptable here because this runs on
                    // the worker thread.
                    edit.commit();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // Returns the thumb value only when the save path reached it, otherwise "".
            return thumb;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
        }
    }
}
