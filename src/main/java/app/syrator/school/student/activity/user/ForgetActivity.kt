/*
 * Runs a password-reset screen in two network steps: it requests a verification code for the
 * entered phone number, then posts the account, code and new password. Both requests go through
 * OkHttp3Utlis with a different servicecode header, and their callbacks parse the JSON reply into
 * an entity and report the result with a toast. The IS_WAIT flag and codeTimer together hold off
 * further code requests for three minutes after a successful one. The ZLoadingDialog built by
 * showLoad stays up only while the reset request is pending, and a successful reset closes the
 * activity.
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
import java.util.HashMap

import kotlinx.android.synthetic.main.app_forget_layout.*

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

class ForgetActivity : CustomBaseActivity() {

    private var dialog: ZLoadingDialog? = null

    /**
     * True from a successful code request until codeTimer finishes, and while it is set
     * verifyClick ignores taps. Every failure path of the code request sets it back to false.
     */
    private var IS_WAIT = false
    /**
     * Checks the three fields in order and stops at the first empty one with a toast, so doReset
     * only runs when all of them are filled.
     */
    private val resetClick = View.OnClickListener {
        // check account
        val account = app_login_phone_edt.text
        if (account.isEmpty()) {
            Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show()
            return@OnClickListener
        }

        //  check code
        val code = app_login_code_edt.text
        if (code.isEmpty()) {
            Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show()
            return@OnClickListener
        }

        //  checkPwd
        val pwd = app_login_pwd_edt.text
        if (pwd.isEmpty()) {
            Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show()
            return@OnClickListener
        }

        doReset()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.app_forget_layout)

        initView()
    }

    private fun initView() {
        app_login_login_btn.setOnClickListener(resetClick)
        app_register_code_tv.setOnClickListener(verifyClick)
    }

    /**
     * Reads the fields again rather than taking them from resetClick, so it sends whatever text
     * they hold when it runs.
     */
    private fun doReset() {
        // showLoad builds a fresh dialog on each call, so the null check below only satisfies the
        // nullable field type.
        showLoad()

        if (dialog != null) {
            dialog!!.show()
        }
        // 参数
        val param = HashMap<String, String>()
        param["account"] = app_login_phone_edt.text.toString()
        param["code"] = app_login_code_edt.text.toString()
        param["password"] = app_login_pwd_edt.text.toString()

        val head = HashMap<String, String>()
        head["servicecode"] = "ST002001001003"

        OkHttp3Utlis().postOkhttpForHead("http://203.0.113.10:8089/dispatch/", param, head, object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                if (dialog != null) {
                    dialog!!.cancel()
                }
                XLog.e(e.toString())

                SystemUtils.showToast(this@ForgetActivity, "服务器正忙，请稍后再试")
            }

            override fun onResponse(call: Call, response: Response) {

                val rstData = response.body()!!.string()
                XLog.e(rstData)

                // Any exception from onResetResult, such as a parse error, lands in the catch
                // below, which shows a toast and cancels the dialog so the loading state does not
                // stay on screen.
                try {
                    onResetResult(rstData)
                } catch (e: Exception) {
                    SystemUtils.showToast(this@ForgetActivity, "数据请求异常，请稍后再试")
                    e.printStackTrace()
                    if (dialog != null) {
                        dialog!!.cancel()
                    }
                }
            }
        })


    }

    /**
     * Only a success value of exactly "false" counts as failure. Any other value sets IS_WAIT and
     * starts the countdown.
     */
    private fun codeVerify(json: String) {
        val appBaseJson = JSONHelper.getObject(json, AppBaseEntity::class.java)
        try {

            XLog.e(json)
            if (appBaseJson.success == "false") {
                SystemUtils.showToast(this@ForgetActivity, "获取验证码失败，请稍后再试")
                IS_WAIT = false
                return
            }

            IS_WAIT = true
            codeTimer.start()
            SystemUtils.showToast(this@ForgetActivity, "获取验证码成功")

        } catch (e: Exception) {

            runOnUiThread { app_register_code_tv.text = "重新获取.." }
            SystemUtils.showToast(this@ForgetActivity, "获取验证码失败，请稍后再试")
            IS_WAIT = false

        }
    }

    /**
     * Returns at once while a countdown is running, so a second code request cannot start before
     * codeTimer finishes.
     */
    private val verifyClick = View.OnClickListener {
        if (IS_WAIT) {
            return@OnClickListener
        }
        // check phone
        val phone = app_login_phone_edt.text
        if (phone.isEmpty()) {
            Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show()
            return@OnClickListener
        }
        doVerify()
    }

    /**
     * Holds the seconds shown by codeTimer: onTick displays it and then decrements it, and
     * onFinish resets it.
     */
    private var SECOND_INT = 180

    private fun doVerify() {
        // Changes the label before the request is sent so the user sees progress. onFailure or the
        // countdown replaces it later.
        app_register_code_tv.text = "获取中.."

        val param = HashMap<String, String>()
        param["account"] = app_login_phone_edt.text.toString()

        val head = HashMap<String, String>()
        head["servicecode"] = "ST002001001002"

        OkHttp3Utlis().postOkhttpForHead("http://203.0.113.10:8089/dispatch/", param, head, object : Callback {
            override fun onResponse(call: Call, response: Response) {
                val rstData = response.body()!!.string()
                XLog.e(rstData)
                codeVerify(rstData)
            }

            override fun onFailure(call: Call, e: IOException) {
                IS_WAIT = false
                e.printStackTrace()
                XLog.e(Unit)
                runOnUiThread { app_register_code_tv.text = "获取验证码" }

                SystemUtils.showToast(this@ForgetActivity, "获取失败，请稍后再试.")

            }
        })

    }

    private fun onResetResult(json: String) {
        val regJson = JSONHelper.getObject(json, AppUserRegEntity::class.java)

        // Any success value other than "true" shows the server's msg and leaves the screen open
        // for another try.
        if (!regJson.success.equals("true")) {
            SystemUtils.showToast(this, regJson.msg)
            if (dialog != null) {
                dialog!!.cancel()
            }
            return
        }

        if (dialog != null) {
            dialog!!.cancel()
        }


        SystemUtils.showToast(this@ForgetActivity, "修改成功")

        // The screen is closed only after a successful reset.
        this.finish()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Three minutes in milliseconds, 180000. Divided by 1000 it gives 180, which matches the
     * starting SECOND_INT.
     */
    private val WAIT_TIME = 3 * 60 * 1000

    private val codeTimer = object : CountDownTimer(WAIT_TIME.toLong(), 1000) {
        override fun onTick(millisUntilFinished: Long) {
            // The post-decrement shows the current value before lowering it, so the first tick
            // shows 180, the next 179, and so on until onFinish.
            app_register_code_tv.text = (SECOND_INT--).toString() + "秒后再次获取"
        }

        override fun onFinish() {
            IS_WAIT = false
            cancel()

            // Resets the counter to 180000 / 1000 = 180 so the next countdown starts from the same
            // value.
            SECOND_INT = WAIT_TIME / 1000
            app_register_code_tv.text = "获取验证码"

        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Only builds and configures the dialog. Callers must call show() themselves, as doReset does.
     */
    private fun showLoad() {
        // loading
        dialog = ZLoadingDialog(this)
        dialog!!
                .setLoadingBuilder(Z_TYPE.DOUBLE_CIRCLE)
                .setLoadingColor(Color.RED)
                .setHintText("加载中，请稍后")
                .setHintTextSize(16f)
                .setHintTextColor(Color.GRAY)
                .setDurationTime(0.5)
    }
}
