/*
 * Runs the login screen: on creation it starts an update check, fills in the account field with
 * the last saved account, and wires the buttons to the login, register, password-reset and info
 * screens. The login button checks both fields, then doLogin shows a loading dialog and posts the
 * account, the password and a stored device token with a service-code header. saveLogin parses the
 * reply into AppUserInfoEntity. On success it stores the user's fields in shared preferences,
 * opens HomeActivity and closes this screen. The dialog field is built by showLoad and cancelled
 * by the failure and success branches.
 */
package app.syrator.school.student.activity.user

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.Toast

import app.syrator.school.common.constant.SystemUtils
import app.syrator.school.common.entity.AppUserInfoEntity
import app.syrator.school.common.util.JSONHelper
import app.syrator.school.common.util.OkHttp3Utlis
import app.syrator.school.common.util.UpdateApk
import app.syrator.school.student.R
import app.syrator.school.student.activity.home.HomeActivity
import app.syrator.school.student.base.CustomBaseActivity

import com.elvishew.xlog.XLog
import com.zyao89.view.zloading.ZLoadingDialog
import com.zyao89.view.zloading.Z_TYPE

import java.io.IOException
import java.util.HashMap

import kotlinx.android.synthetic.main.app_login_layout.*

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

class LoginActivity : CustomBaseActivity() {
    /**
     * Rebuilt by showLoad on each login attempt, and null until the first one, so the safe-call
     * cancels do nothing before then.
     */
    private var dialog: ZLoadingDialog? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.app_login_layout)
        initView()
    }

    private fun initView() {
        // The stored app version goes to UpdateApk, and its update check runs each time this
        // screen is created.
        val version = SystemUtils.getSharedPreferences(this, "appversion")
        val update = UpdateApk(this, version, 1)
        update.update()
        // This is the account that saveLogin stored after the last successful login, so a
        // returning user only has to type the password.
        val user_tel = SystemUtils.getSharedPreferences(this, "user_login_name");
        app_login_phone_edt.setText(user_tel)
        app_login_login_btn.setOnClickListener(loginClick)
        app_login_reg_layout.setOnClickListener(regClick)
        app_login_forget_layout.setOnClickListener(forgetClick)
        app_login_ps_layout.setOnClickListener(psClick)
        app_login_about_user_layout.setOnClickListener(aboutUserClick)

    }

    /**
     * The account is checked before the password, so if both are empty only the account prompt
     * appears. doLogin runs only when both fields have text.
     */
    private val loginClick = View.OnClickListener {
        if (app_login_phone_edt.text.length == 0) {
            Toast.makeText(this@LoginActivity, "请输入账号", Toast.LENGTH_SHORT).show()
        } else {
            if (app_login_pwd_edt.text.length == 0) {
                Toast.makeText(this@LoginActivity, "请输入密码", Toast.LENGTH_SHORT).show()
            } else {
                doLogin()
            }
        }
    }

    /**
     * These listeners only start the target screen and don't call finish, so the login screen
     * stays on the back stack.
     */
    private val regClick = View.OnClickListener {
        var intent = Intent(this@LoginActivity, RegisterActivity::class.java)
        startActivity(intent)
    }
    private val forgetClick = View.OnClickListener {
        var intent = Intent(this@LoginActivity, ForgetActivity::class.java)
        startActivity(intent)
    }
    private val psClick = View.OnClickListener {
        var intent = Intent(this@LoginActivity, AboutPsActivity::class.java)
        startActivity(intent)
    }
    private val aboutUserClick = View.OnClickListener {
        var intent = Intent(this@LoginActivity, AboutUserActivity::class.java)
        startActivity(intent)
    }


    private fun doLogin() {
        // showLoad has to run first because it creates the dialog that the next line shows and
        // that the callbacks later cancel.
        showLoad()
        dialog?.show()
        val params = HashMap<String, String>()
        params.put("account", app_login_phone_edt.text.toString())
        params.put("passwd", app_login_pwd_edt.text.toString())
        // The device token is read from shared preferences and sent with the credentials.
        params.put("deviceToken", SystemUtils.getSharedPreferences(this, "deviceToken"))
        val heads = HashMap<String, String>()
        heads.put("servicecode", "ST002001001000")
        OkHttp3Utlis().postOkhttpForHead("http://203.0.113.10:8089/dispatch/", params, heads, object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                dialog?.cancel()
                XLog.e(e.toString())
                SystemUtils.showToast(this@LoginActivity, "服务器正忙，请稍后再试")
            }

            override fun onResponse(call: Call, response: Response) {
                // The whole body is read as text, logged, and then handed to saveLogin.
                val result = response.body()!!.string()
                XLog.e(result)
                // Any exception thrown while parsing or saving is reported as a wrong account or
                // password, and the dialog is closed.
                try {
                    saveLogin(result)
                } catch (e: Exception) {
                    SystemUtils.showToast(this@LoginActivity, "账号或密码错误")
                    e.printStackTrace()
                    dialog?.cancel()
                }
            }

        })
    }

    private fun saveLogin(result: String) {
        var appUserInfoEntity: AppUserInfoEntity? = JSONHelper.getObject(result, AppUserInfoEntity::class.java)
        // A null result means the reply could not be mapped to the entity.
        if (appUserInfoEntity == null) {
            SystemUtils.showToast(this@LoginActivity, "账号或密码错误")
            dialog?.cancel()
        } else {
            // success is compared as text, so any value other than "true" shows the message sent
            // by the server and keeps the user here.
            if (!appUserInfoEntity.success.equals("true")) {
                SystemUtils.showToast(this@LoginActivity, appUserInfoEntity.msg)
                dialog?.cancel()
            } else {
                // The typed account is stored rather than a value from the reply, so initView can
                // fill it in next time. The other keys come from the reply's data.
                SystemUtils.setSharedPreferences(this, "user_login_name", app_login_phone_edt.text.toString())
                SystemUtils.setSharedPreferences(this, "userid", appUserInfoEntity.data.userid)
                SystemUtils.setSharedPreferences(this, "user_name", appUserInfoEntity.data.username)
                SystemUtils.setSharedPreferences(this, "user_phone", appUserInfoEntity.data.phone)
                SystemUtils.setSharedPreferences(this, "user_pic", appUserInfoEntity.data.header)
                SystemUtils.setSharedPreferences(this, "classid", appUserInfoEntity.data.classid)
                SystemUtils.setSharedPreferences(this, "usertype", appUserInfoEntity.data.usertype)
                SystemUtils.setSharedPreferences(this, "job", appUserInfoEntity.data.job)
                dialog?.cancel()
                val intent = Intent(this@LoginActivity, HomeActivity::class.java)
                startActivity(intent)
                // finish removes the login screen, so pressing back on the home screen does not
                // return here.
                finish()
            }
        }
    }


    private fun showLoad() {
        // A new dialog is built on each call and replaces the previous one. This method only
        // configures it; doLogin shows it.
        dialog = ZLoadingDialog(this)
        dialog!!.setLoadingBuilder(Z_TYPE.DOUBLE_CIRCLE)//设置类型
                .setLoadingColor(Color.RED)//颜色
                .setHintText("登录中，请稍后")
                .setHintTextSize(16f) // 设置字体大小
                .setHintTextColor(Color.GRAY)  // 设置字体颜色
                .setDurationTime(0.5) // 设置动画时间百分比 - 0.5倍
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
