/*
 * Runs the settings screen for the signed-in user. It shows the stored account name and the app
 * version, sends each row's click to another screen, and handles the update check, the download,
 * the prescriber check and sign-out. An update check runs UpdateBiz off the main thread, and
 * UpdateBiz leaves the server status in statusUpdate for onPostExecute to choose a branch. A
 * confirmed update starts and binds DownloadService through conn. The service reports progress to
 * callback, which packs it into a Message for mHandler, so the shared dialog field is updated from
 * the activity's handler.
 */
package com.weltelix.kangzhidoctor.activity

import android.app.ProgressDialog
import android.content.ComponentName
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.ServiceConnection
import android.content.SharedPreferences
import android.os.AsyncTask
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import cn.org.bjca.sdk.core.kit.BJCASDK
import com.hyphenate.chat.EMClient
import com.weltelix.kangzhidoctor.R
import com.weltelix.kangzhidoctor.application.BaseApplication
import com.weltelix.kangzhidoctor.application.util.MyApplication
import com.weltelix.kangzhidoctor.find.util.Utils
import com.weltelix.kangzhidoctor.service.DownloadService
import com.weltelix.kangzhidoctor.service.ICallbackResult
import com.weltelix.kangzhidoctor.utils.DemoValues
import com.weltelix.kangzhidoctor.utils.ToastUtil
import com.weltelix.kangzhidoctor.views.ExitDialog
import com.weltelix.kangzhidoctor.views.WebViewcollect
import com.squareup.okhttp.OkHttpClient
import com.squareup.okhttp.Request
import com.tencent.qcloud.suixinbo.presenters.LoginHelper
import com.tencent.qcloud.suixinbo.presenters.viewinface.LogoutView
import com.umeng.analytics.MobclickAgent
import org.json.JSONObject

/**
 * @function:设置界面
 */
class SettingActivity : BaseKtActivity(), View.OnClickListener, LogoutView {

    //更新进度条
    var dialog: ProgressDialog? = null
    /**
     * Written by doInBackground on the worker thread and read afterwards in onPostExecute; it is
     * null after a failed request, which sends onPostExecute to its failure branch.
     */
    private var statusUpdate: String? = null
    /**
     * Holds the last check's result: the server's "data" value, or an empty string after a
     * failure.
     */
    private var apk: String? = null
    /**
     * Set only when conn reports a connection; it stays null until then.
     */
    var binder: DownloadService.DownloadBinder? = null


    override fun start() {

    }

    override fun initData() {

        // The stored name is shown only when non-empty, so an absent or blank value keeps whatever
        // text the layout gives my_account.
        val preferences: SharedPreferences = getSharedPreferences("use_myPersona", Context.MODE_PRIVATE)
        val temp = preferences.getString("username", "")
        if (!TextUtils.isEmpty(temp)) {
            val tv = findViewById<View>(R.id.my_account) as TextView
            tv.text = temp
        }
        val title = findViewById<TextView>(R.id.title_name)
        title.setText(R.string.setting)
        val txt_app_version = findViewById<View>(R.id.txt_app_version) as TextView
        // The same versionName is also sent with the update check.
        txt_app_version.text = version()

    }

    /**
     * Every clickable row, including both title-bar back controls, reports to this activity's
     * onClick, which tells them apart by view id.
     */
    override fun initView() {
        val txt_change_pwd = findViewById<View>(R.id.txt_change_pwd) as TextView
        txt_change_pwd.setOnClickListener(this)
        val txt_about = findViewById<TextView>(R.id.txt_about)
        txt_about.setOnClickListener(this)
        val txt_check_update = findViewById<View>(R.id.txt_check_update) as FrameLayout
        txt_check_update.setOnClickListener(this)
        val txt_feedback = findViewById<View>(R.id.txt_feedback) as TextView
        txt_feedback.setOnClickListener(this)
        val txt_qr_code = findViewById<TextView>(R.id.txt_qr_code)
        txt_qr_code.setOnClickListener(this)
        val btn_exit = findViewById<View>(R.id.btn_exit) as TextView
        btn_exit.setOnClickListener(this)
        val titleImageView1 = findViewById<View>(R.id.title_imageView1) as ImageView
        val title_return = findViewById<View>(R.id.title_return) as TextView
        titleImageView1.setOnClickListener(this)
        title_return.setOnClickListener(this)

        val txt_protocol = findViewById<View>(R.id.txt_protocol) as TextView
        txt_protocol.setOnClickListener(this)
        val txt_yiwangqian = findViewById<TextView>(R.id.txt_yiwangqian)
        txt_yiwangqian.setOnClickListener(this)

    }

    /**
     * Each branch compares the clicked view's id, so a null view matches none and nothing happens.
     */
    override fun onClick(v: View?) {
        val intent = Intent()
        when {
            com.telvevio.skin.doctor.R.id.title_imageView1 == v?.id -> {
                finish()
            }
            com.telvevio.skin.doctor.R.id.title_return == v?.id -> {
                finish()
            }
            // PersonalInternalSetActivity is opened here with flag 33 and for feedback with flag
            // 35; the two entries differ only in that extra.
            com.telvevio.skin.doctor.R.id.txt_change_pwd == v?.id -> {
                intent.setClass(this, PersonalInternalSetActivity::class.java)
                intent.putExtra("flag", 33)
                startActivity(intent)
            }
            com.telvevio.skin.doctor.R.id.txt_about == v?.id -> {
                intent.setClass(this, WebViewcollect::class.java)
                intent.putExtra("BWlizhang", 3)
                startActivity(intent)
            }


            com.telvevio.skin.doctor.R.id.txt_check_update == v?.id -> {
                // The check starts only with a network connection; otherwise a toast asks the user
                // to check it.
                if (Utils.isNetworkConnected(this)) {
                    // This modal dialog stays up until onPostExecute cancels it in whichever
                    // branch it takes.
                    dialog = ProgressDialog.show(this, null, "正在检查版本，请稍后...")
                    val biz: UpdateBiz = UpdateBiz()
                    // The installed versionName goes into the query string of the request that
                    // UpdateBiz sends as its first parameter.
                    biz.execute("https://www.clinic-portal.example/app/kzyisheng/versionnumber?version=" + version())
                } else {
                    Toast.makeText(applicationContext, "请确认网络连接", Toast.LENGTH_SHORT).show()
                }
            }
            com.telvevio.skin.doctor.R.id.txt_feedback == v?.id -> {
                this.intent.setClass(this, PersonalInternalSetActivity::class.java)
                this.intent.putExtra("flag", 35)
                startActivity(this.intent)
            }
            com.telvevio.skin.doctor.R.id.txt_qr_code == v?.id -> {
                this.intent.setClass(this, DownLoadQrCodeActivity::class.java)
                this.intent.putExtra("flag", 36)
                startActivity(this.intent)
            }
            com.telvevio.skin.doctor.R.id.txt_protocol == v?.id -> {
                this.intent.setClass(this, DeclaredProtocolActivity::class.java)
                startActivity(this.intent)
            }
            com.telvevio.skin.doctor.R.id.txt_yiwangqian == v?.id -> {
                getChuFangquan()
            }
            com.telvevio.skin.doctor.R.id.btn_exit == v?.id -> {
                //退出登录的时候
                ExitDialog.Builder(this@SettingActivity).setMessage("您确定退出登录吗?")
                    .setNegativeButton("确定", DialogInterface.OnClickListener { dialog, which ->

                        val dialogInterface = dialog
                        // Confirming dismisses the dialog, records an analytics event and
                        // sign-off, logs out of both messaging services and clears the stored
                        // username before the login screen opens.
                        dialogInterface.dismiss()

                        //友盟统计事件
                        MobclickAgent.onEvent(this@SettingActivity, "TuiChu", "退出")
                        //清空账号登录状态
                        MobclickAgent.onProfileSignOff()
                        LoginHelper(this@SettingActivity, this@SettingActivity).imLogout()

                        //消息中退出登录操作
                        EMClient.getInstance().logout(true, null)

                        val am = MyApplication.getInstance(applicationContext)
                        am.setUsername("")
                        val intent = Intent(Intent.ACTION_MAIN)
                        intent.addCategory(Intent.CATEGORY_HOME)
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        // setClass makes the intent explicit, so LoginActivity starts regardless
                        // of the MAIN/HOME action and category; FLAG_ACTIVITY_NEW_TASK puts it in
                        // a new task.
                        intent.setClass(this@SettingActivity, LoginActivity::class.java)

                        startActivity(intent)
                        // exitApp is called only after the login screen has been started.
                        BaseApplication.exitApp()


                    }).setPositiveButton(R.string.workspace_item_person_setting_exit_dialog_cancel, DialogInterface.OnClickListener { dialog, which -> dialog.dismiss() }).create().show()


            }
        }
    }

    override fun logoutSucc() {

    }

    override fun logoutFail() {

    }

    override fun layoutId(): Int {
        return R.layout.activity_setting
    }

    /**
     * @function:获取当前app的版本号
     * @return:{String}
     */

    private fun version(): String {
        //获取packagemanager的实例
        val packageManager = packageManager
        //获取当前应用的包信息
        val packInfo = packageManager.getPackageInfo(packageName, 0)
        // Flags 0 asks only for basic package info, and versionName is the only field used from
        // it.
        val version = packInfo.versionName
        return version
    }

    /**
     * Takes the check address as its first parameter and returns the server's "data" string,
     * leaving "status" in statusUpdate for onPostExecute.
     */
    inner class UpdateBiz : AsyncTask<String, String, String>() {

        override fun doInBackground(vararg params: String?): String {
            var version:String
            try {
                val client = OkHttpClient()
                val request = Request.Builder().get().url(params[0] ).build()
                val response = client.newCall(request).execute()
                val responseData = response.body().string()

                // The body must be a JSON object with string fields "status" and "data"; any
                // network, body or parse error lands in the catch.
                val contents = JSONObject(responseData)
                statusUpdate = contents.getString("status")

                version = contents.getString("data")
            } catch (e: Exception) {
                e.printStackTrace()
                // For example, a non-JSON body leaves statusUpdate null and returns "", so
                // onPostExecute skips both status branches and shows the failure toast.
                statusUpdate = null
                version = ""
            }
            return version
        }

        override fun onPostExecute(result: String?) {
            apk = result
            super.onPostExecute(result)
            if (result == null) {
                Toast.makeText(applicationContext, "更新失败", Toast.LENGTH_LONG).show()
                return
            }

            // Status "10001" only closes the check dialog and reports the app as current, and
            // "10000" offers the download. Any other status, null included, is handled as a
            // failure.
            if ("10001" == statusUpdate) {
                dialog?.cancel()
                Toast.makeText(applicationContext, "当前已是最新版本", Toast.LENGTH_SHORT).show()

            } else if ("10000" == statusUpdate) {
                dialog?.cancel()

                ExitDialog.Builder(this@SettingActivity).setMessage("检测到最新版本,请及时更新!").setNegativeButton("更新", DialogInterface.OnClickListener { dialog, which ->
                    dialog.dismiss()
                    // 弹出下载进度条
                    this@SettingActivity.dialog?.dismiss()
                    // The check dialog is replaced by a horizontal progress dialog in the same
                    // field, which mHandler later fills in KB to match the number format set
                    // below.
                    this@SettingActivity.dialog = ProgressDialog(this@SettingActivity)
                    this@SettingActivity.dialog?.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL)
                    this@SettingActivity.dialog?.setTitle("提示")
                    this@SettingActivity.dialog?.setMessage("正在下载更新,请稍候……")
                    this@SettingActivity.dialog?.isIndeterminate = false
                    this@SettingActivity.dialog?.setCanceledOnTouchOutside(true)
                    this@SettingActivity.dialog?.setCancelable(true)
                    this@SettingActivity.dialog?.progress = 100
                    this@SettingActivity.dialog?.setProgressNumberFormat("%1d KB/%2d KB")
                    this@SettingActivity.dialog?.show()
                    val app = BaseApplication.getApplication()
                    // The application-wide isDownload flag is set just before it is tested, and
                    // the service starts only if the activity has not been destroyed in the
                    // meantime.
                    app.isDownload=true
                    //开启服务
                    if (!this@SettingActivity.isDestroyed && BaseApplication.getApplication().isDownload){
                        val intent = Intent(this@SettingActivity, DownloadService::class.java)
                        intent.putExtra("data", result)
                        this@SettingActivity.startService(intent)
                        // startService lets the service run on its own, while bindService delivers
                        // the binder through conn; the server's "data" value travels in the "data"
                        // extra.
                        this@SettingActivity.bindService(intent, conn, Context.BIND_AUTO_CREATE)
                    }
                }).setPositiveButton(R.string.workspace_item_person_setting_exit_dialog_cancel, DialogInterface.OnClickListener { dialog, which -> dialog.dismiss() }).create().show()

            } else {
                dialog?.cancel()
                Toast.makeText(applicationContext, "更新失败", Toast.LENGTH_LONG).show()
            }
        }
    }

    /**
     * On connection, it keeps the binder, registers callback and only then calls start, so the
     * service has a listener before it begins.
     */
    private val conn = object:ServiceConnection{
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            binder = service as DownloadService.DownloadBinder
            binder!!.addCallback(callback)
            binder!!.start()
        }

        override fun onServiceDisconnected(name: ComponentName) {

        }

    }

    /**
     * The string "finish" closes the activity. Any other value is cast to a map with optional Int
     * "count" and "length" entries, which are copied into a Bundle and posted to mHandler.
     */
    private val callback: ICallbackResult =  object : ICallbackResult {
        override fun onBackResult(any: Any?) {
            if ("finish" == any) {
                this@SettingActivity.finish()
                return
            }
            val map = any as Map<String,Any?>
            val msg = Message()
            val data = Bundle()
            val count = map["count"]
            if (count != null) data.putInt("count", (count as Int));
            val length = map["length"]
            if (length != null) { data.putInt("length",(length as Int)) }
            msg.data = data
            mHandler.sendMessage(msg)
        }

    }

    /**
     * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
     * constructs the activity, where the dialog is touched.
     */
    private val mHandler = object : Handler(){
        override fun handleMessage(msg: Message) {
            val data = msg.data
            // Bundle.getInt yields 0 for an absent key, so a message without "length" sets max to
            // 0.
            val count = data.getInt("count")
            val length = data.getInt("length")
            // Byte counts become KB by integer division; for example, count 524288 and length
            // 2097152 show as 512 KB/2048 KB.
            dialog?.progress=count/1024
            dialog?.max=length/1024
        }

    }

    /**
     * Requires the stored "status" to be "10000" and "kaiyao" to be "1" before starting the
     * certificate SDK's doctor flow; otherwise a toast reports which of the two checks failed.
     */
    private fun getChuFangquan() {
        val preferences = getSharedPreferences("renzhengStatus", Context.MODE_PRIVATE)
        val temp: String = preferences.getString("status", "")
        val kaiyao: String = preferences.getString("kaiyao", "")
        if ("10000" == temp) {
            if ("1" == kaiyao) {
                //开药权申请
                BJCASDK.getInstance().startDoctor(this, DemoValues.getClientId(this))
                // When a certificate already exists on the device, its user details are written to
                // the log.
                if (BJCASDK.getInstance().existsCert(this)) {
                    val userBean = BJCASDK.getInstance().getCertUser(this);
                    Log.i(javaClass.simpleName, "userBean: \n" + "userName:" + userBean.userName + "\n" + "openId:" + userBean.openId + "\n" + "startTime:" + userBean.startTime + "\n" + "validDate:" + userBean.validDate + "\n" + "endDate:" + userBean.endTime + "\n" + "extend:" + userBean.extend)
                }
            } else {
                ToastUtil.getShortToastByString(this, "处方医生申请未通过")
            }

        } else {
            ToastUtil.getShortToastByString(this, "请先进行处方医生申请")
        }

    }
}
