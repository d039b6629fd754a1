/*
 * Registers an account in three steps: the user enters a phone number, requests a verification
 * code, then submits the phone number, code and password. Both requests are POSTs through
 * OkHttp3Utlis to the same dispatch endpoint, told apart only by the servicecode header. Their
 * Callback replies are parsed by codeVerify and onRegisterResult. IS_WAIT and codeTimer are shared
 * by the code request and the countdown, so a new code cannot be requested for 180 seconds after a
 * successful one.
 */
package app.syrator.school.student.activity.user

import android.graphics.Color
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.widget.Toast

import app.syrator.school.common.constant.SystemUtils
import app.syrator.school.common.entity.AppBaseEntity
import app.syrator.school.common.entity.AppUserRegEntity
import app.syrator.school.common.util.JSONHelper
import app.syrator.school.common.util.OkHttp3Utlis
import app.syrator.school.student.R
import app.syrator.school.student.base.CustomBaseActivity

import com.elvishew.xlog.XLog
import com.zyao89.view.zloading.ZLoadingDialog
import com.zyao89.view.zloading.Z_TYPE

import java.io.IOException

import kotlinx.android.synthetic.main.app_register_layout.*

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

class RegisterActivity : CustomBaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.app_register_layout)
        initView()
    }

    private fun initView() {
        // The register button and the code text view are the only two entry points; every network
        // call starts from one of these listeners.
        app_login_login_btn.setOnClickListener(regClick)
        app_register_code_tv.setOnClickListener(verifyClick)
    }

    /**
     * Fields are checked in order: phone, then code, then password. Only the first empty one is
     * reported, and no request is sent until all three are filled.
     */
    private val regClick = View.OnClickListener {
        if (app_login_phone_edt.text.isEmpty()) {
            Toast.makeText(this@RegisterActivity, "请输入手机号", Toast.LENGTH_SHORT).show()
            return@OnClickListener
        }

        if (app_login_code_edt.text.isEmpty()) {
            Toast.makeText(this@RegisterActivity, "请输入验证码", Toast.LENGTH_SHORT).show()
            return@OnClickListener
        }

        if (app_login_pwd_edt.text.isEmpty()) {
            Toast.makeText(this@RegisterActivity, "请输入密码", Toast.LENGTH_SHORT).show()
            return@OnClickListener
        }
        doRegister()
    }

    /**
     * Stays null until the first registration attempt, so the ?. calls on it do nothing before
     * then.
     */
    private var dialog: ZLoadingDialog? = null

    private fun doRegister() {
        // showLoad builds a new dialog for each attempt, so it must run before dialog?.show() or
        // nothing would be shown.
        showLoad()
        dialog?.show()
        val par = HashMap<String, String>()
        par.put("account", app_login_phone_edt.text.toString())
        par.put("code", app_login_code_edt.text.toString())
        par.put("password", app_login_pwd_edt.text.toString())

        val headerPar = HashMap<String, String>()
        headerPar["servicecode"] = "ST002001001001"
        OkHttp3Utlis().postOkhttpForHead("http://203.0.113.10:8089/dispatch/",par,headerPar,object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                dialog?.cancel()
                XLog.e(e.toString())
                SystemUtils.showToast(this@RegisterActivity,"服务器正忙，请稍后再试")
            }

            override fun onResponse(call: Call, response: Response) {
                // The body is read once as a string. Any exception thrown while parsing it in
                // onRegisterResult is caught below, which also closes the dialog.
                val result = response.body()!!.string()
                XLog.e(result)
                try {
                    onRegisterResult(result)
                }catch (e:Exception) {
                    SystemUtils.showToast(this@RegisterActivity,"数据请求异常，请稍后再试")
                    e.printStackTrace()
                    dialog?.cancel()
                }
            }

        })
    }

    /**
     * Only the exact string "false" counts as a refusal. Any other success value starts the
     * countdown and sets IS_WAIT, which blocks verifyClick until the timer finishes.
     */
    private fun codeVerify(json: String) {
        val baseEntity = JSONHelper.getObject(json, AppBaseEntity::class.java)
        try {
            XLog.e(json)
            if (baseEntity.success == "false") {
                SystemUtils.showToast(this@RegisterActivity, baseEntity.msg)
                IS_WAIT = false
            }else {
                IS_WAIT = true
                codeTimer.start()
                SystemUtils.showToast(this@RegisterActivity, "获取验证码成功")
            }
        }catch (e:Exception) {
            // Text changes made inside request callbacks are posted with runOnUiThread.
            runOnUiThread { app_register_code_tv.text = "重新获取.." }
            SystemUtils.showToast(this@RegisterActivity,"获取验证码失败，请稍后再试")
            IS_WAIT = false
        }
    }

    /**
     * Sends only the phone number. IS_WAIT stays false until codeVerify sees a non-"false" reply.
     */
    private fun doVerify() {
        app_register_code_tv.text = "获取中.."
        val par = HashMap<String, String>()
        par.put("account", app_login_phone_edt.text.toString())
        val headerPar = HashMap<String, String>()
        headerPar["servicecode"] = "ST002001001002"

        OkHttp3Utlis().postOkhttpForHead("http://203.0.113.10:8089/dispatch/",par,headerPar,object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                IS_WAIT = false
                e.printStackTrace()
                XLog.e(Unit)
                runOnUiThread { app_register_code_tv.text = "获取验证码" }
                SystemUtils.showToast(this@RegisterActivity,"获取失败，请稍后再试.")
            }

            override fun onResponse(call: Call, response: Response) {
                val result = response.body()!!.string()
                XLog.e(result)

                codeVerify(result)
            }
        })
    }

    private val verifyClick = View.OnClickListener {
        // While a countdown is running, taps are ignored before the phone number is even checked.
        if (IS_WAIT) {
            return@OnClickListener
        }
        if (app_login_phone_edt.text.isEmpty()) {
            Toast.makeText(this@RegisterActivity, "请输入手机号", Toast.LENGTH_SHORT).show()
            return@OnClickListener
        }
        doVerify()
    }

    /**
     * Seconds shown by the countdown label. onTick reads this value and then decrements it, and
     * onFinish resets it to 180.
     */
    private var SECOND_INT = 180
    private var IS_WAIT = false

    /**
     * 180 seconds in milliseconds (1000 * 180 = 180000), used as the countdown length with a 1000
     * ms tick.
     */
    private val WAIT_TIME = 1000 * 180

    //定时器
    private val codeTimer = object : CountDownTimer((WAIT_TIME).toLong(), 1000) {
        override fun onTick(millisUntilFinished: Long) {
            // The first tick shows 180, the next 179, and so on, because the decrement comes after
            // the text is set.
            app_register_code_tv.text = SECOND_INT.toString() + "秒后再次获取"
            SECOND_INT--
        }

        // Clears IS_WAIT so the code can be requested again, and restores SECOND_INT so the next
        // countdown also starts at 180.
        override fun onFinish() {
            IS_WAIT = false
            cancel()
            SECOND_INT = 180
            app_register_code_tv.text = "获取验证码"
        }
    }

    private fun onRegisterResult(json: String) {
        val regResult = JSONHelper.getObject(json, AppUserRegEntity::class.java)
        // On "true" the activity finishes. Otherwise the server's msg is shown and the dialog is
        // closed so the user can retry.
        if (regResult.success.equals("true")) {
            SystemUtils.showToast(this@RegisterActivity, "注册成功")
            finish()
        }else {
            SystemUtils.showToast(this@RegisterActivity, regResult.msg)
            dialog?.cancel()
        }
    }

    /**
     * Only configures the dialog. Showing it is left to the caller.
     */
    private fun showLoad() {
        dialog = ZLoadingDialog(this)
        dialog?.setLoadingBuilder(Z_TYPE.DOUBLE_CIRCLE)//设置类型
                ?.setLoadingColor(Color.RED)
                ?.setHintText("加载中，请稍后")
                ?.setHintTextSize(16f)
                ?.setHintTextColor(Color.GRAY)
                ?.setDurationTime(0.5)

    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }
}
