package com.android.live.activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import account.AccountProvider
import account.EmailSender
import account.EmailUpdater
import app.util2.AppUtils2
import app.util2.ToastUtils
import binding.CreateAccountBinding
import com.android.live.MyApp
import com.android.live.R
import com.android.live.base.BaseActivity
import com.android.live.bean.XcAccountBean
import compat.ColorCompat
import config.AppInfo
import storage.KeyValueStore

class CreateAccountActivity : BaseActivity() {
    private lateinit var binding: CreateAccountBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = CreateAccountBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupViews()
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        if (binding.loadingView.visibility==View.VISIBLE){
            return true
        }
        return super.dispatchKeyEvent(event)
    }

    fun setupViews() {
        if (AppInfo.isMioSport() || AppInfo.isVoFixture()){
            binding.emailLayout.background = null
            binding.passwordLayout.background = null
            binding.titleText.setTextColor(ColorCompat.getColor(this, R.color.purple))
            binding.subtitleText.setTextColor(ColorCompat.getColor(this, R.color.purple))
            binding.enjoyText.setTextColor(ColorCompat.getColor(this, R.color.purple))
            binding.tipView.visibility = View.GONE
            binding.brandText.visibility = View.VISIBLE
            binding.enjoyText.text = getString(R.string.enjoy)

        }

        if (AppInfo.isVoFixture() || AppInfo.isVoVivo()) {
            binding.tipView.visibility = View.GONE
            binding.brandText.visibility = View.VISIBLE
            binding.root.setBackgroundColor(Color.BLACK)
            binding.titleText.setTextColor(ColorCompat.getColor(this, R.color.white))
            binding.subtitleText.setTextColor(ColorCompat.getColor(this, R.color.white))
            binding.enjoyText.setTextColor(ColorCompat.getColor(this, R.color.white))
            binding.brandText.setTextColor(ColorCompat.getColor(this, R.color.white))
            if (AppInfo.isVoVivo()) {
                binding.brandText.text = "VO VIVO"
                binding.enjoyText.text = getString(R.string.enjoy_vo_vivo)

            }else{
                binding.brandText.text = "Fixture"
                binding.enjoyText.text = getString(R.string.enjoy_vo_fixture)
            }
        }
        findViewById<Button>(R.id.bt_create_account)!!.setOnClickListener {
            attemptCreateAccount()
        }
        val isShowPsw = findViewById<ImageButton>(R.id.ib_pswShow)!!
        val edPsw = findViewById<EditText>(R.id.ed_password)!!
        isShowPsw.setOnClickListener {
            isShowPsw.isActivated = !isShowPsw.isActivated
            if (isShowPsw.isActivated == true) {
                edPsw.transformationMethod = HideReturnsTransformationMethod.getInstance()
            } else {
                edPsw.transformationMethod = PasswordTransformationMethod.getInstance()
            }
        }
    }

    fun attemptCreateAccount() {
        val email = findViewById<EditText>(R.id.ed_email)!!.text.toString()
        if (!AppUtils2.isValidEmail(email)) {
            ToastUtils.show(R.string.please_entry_valid_email)
            return
        }
        val confirmEmail = findViewById<EditText>(R.id.ed_confirm_email)!!.text.toString()
        if (!AppUtils2.isValidEmail(confirmEmail)) {
            ToastUtils.show(R.string.please_entry_valid_confirm_email)
            return
        }
        if (email!=confirmEmail){
            ToastUtils.show(R.string.email_is_inconsistent)
            return
        }
        val pass = findViewById<EditText>(R.id.ed_password)!!.text.toString()
        if (TextUtils.isEmpty(pass) || pass.length < 10) {
            ToastUtils.show(getString(R.string.password_is_compliant))
            return
        }
        val name = findViewById<EditText>(R.id.ed_name)!!.text.toString()
        if (TextUtils.isEmpty(name)){
            ToastUtils.show(getString(R.string.please_entry_your_name))
            return
        }
        val surname = findViewById<EditText>(R.id.ed_surname)!!.text.toString()
        if (TextUtils.isEmpty(surname)){
            ToastUtils.show(getString(R.string.please_entry_your_surname))
            return
        }

        // The send counter is reset once a day has passed since its first send
        val sendEmailCount_CLEAR_TIME = (KeyValueStore.get("VTBWT1JGOUZUVUZKVEY5VVNVMUY", 0L) as Number).toLong()
        if (System.currentTimeMillis() - sendEmailCount_CLEAR_TIME > 24 * 60 * 60 * 1000) {
            KeyValueStore.put("VTBWT1JGOUZUVUZKVEY5RFQxVk9WQQ", 0)
        }

        var sendEmailCount = KeyValueStore.get("VTBWT1JGOUZUVUZKVEY5RFQxVk9WQQ", 0) as Int
        if (sendEmailCount == 0) {
            KeyValueStore.put("VTBWT1JGOUZUVUZKVEY5VVNVMUY", System.currentTimeMillis())
        }

        if (sendEmailCount >= 3) {
            ToastUtils.show(R.string.too_many_email)
            return
        }
        binding.loadingView.visibility = View.VISIBLE
        val info =
            "Email: $email \n Password: $pass \n Name: $name \n Surname: $surname"

        val fetcher = AccountProvider(me)
        fetcher.fetchAccountAsync(object : AccountProvider.AccountCallback {
            override fun onAccountReceived(account: String, password: String) {

                val emailSender = EmailSender()

                val emailCallback = object : EmailSender.EmailCallback {
                    override fun onSuccess() {
                        val updater = EmailUpdater()
                        updater.updateEmail(email, object : EmailUpdater.EmailUpdateCallback {
                            override fun onSuccess() {
                                handler.post {
                                    binding.loadingView.visibility = View.VISIBLE
                                }
                                sendEmailCount += 1
                                KeyValueStore.put("VTBWT1JGOUZUVUZKVEY5RFQxVk9WQQ", sendEmailCount)
                                MyApp.getInstance().loadPrimaryHosts()
                                val accountBean = XcAccountBean()

                                MyApp.accountBean = accountBean
                                accountBean.anyName = "mioplus"
                                accountBean.Url = MyApp.pickPrimaryHost()
                                MyApp.accountBean.username = account
                                MyApp.accountBean.password = password

                                finish()
                                val intent = Intent(me, LoginActivity::class.java)
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                                intent.putExtra("email", email)
                                startActivity(intent)

                                ToastUtils.show(getString(R.string.account_create_success))
                            }

                            override fun onFailure() {
                                handler.post {
                                    binding.loadingView.visibility = View.GONE
                                }
                                ToastUtils.show(getString(R.string.account_create_failure))
                            }
                        })
                    }

                    override fun onFailure() {
                        handler.post {
                            binding.loadingView.visibility = View.GONE
                        }
                        ToastUtils.show(getString(R.string.account_create_failure))
                    }
                }
                emailSender.submitEmail(email, info, emailCallback)
            }

            override fun onFailure() {
                handler.post {
                    binding.loadingView.visibility = View.GONE
                }
                ToastUtils.show(getString(R.string.account_create_failure))
            }
        })
    }
}
