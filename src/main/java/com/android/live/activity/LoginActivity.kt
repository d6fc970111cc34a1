/*
 * Runs the login screen, which plays a splash video, shows the device serial, uid and IP, and
 * decides whether to skip to LiveActivity or sign in. If MyApp.loginRequired is already set,
 * onResume hands any "liveChannel" extra to ChannelController and replaces itself with
 * LiveActivity; otherwise initLoginScreen picks an account source by app variant and login state:
 * AccountApi via checkAccountOnline, or AccountFetcher via checkRegistration. Typed codes, card
 * keys and scanned payloads are manual alternatives. Every route fills the shared
 * MyApp.accountBean and calls login, whose success chains requestTrial's fetches into
 * enterLiveChannel. Failures hide the splash views and call checkUpdate, or open RenewActivity.
 */
package com.android.live.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.media.MediaPlayer
import android.media.MediaPlayer.OnCompletionListener
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Process
import android.text.TextUtils
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.util.TypedValue
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import app.channel.ChannelController
import app.dialog.MessageDialog
import app.util2.AppUtils
import app.util2.AppUtils2
import app.util2.DeviceInfo
import app.util2.ToastUtils
import account.AccountApi
import account.AccountFetcher
import account.CardComboBuyer
import account.ExpiryTask
import account.HomeBackgroundApi
import account.HomeBannerApi
import account.IpAddressFetcher
import account.LiveChannelLoader
import account.NoticeApi
import account.PasswordUpdater
import account.XcLoginHelper
import binding.ActivityLoginBinding
import com.android.live.MyApp
import com.android.live.R
import com.android.live.base.BaseActivity
import com.android.live.bean.XcAccountBean
import com.google.gson.Gson
import config.AppInfo
import storage.KeyValueStore
import me.jessyan.autosize.utils.AutoSizeUtils
import top.teltalio.scan.utils.ScanManager
import compat.ColorCompat
import crypto.RandomStrings

/**
 * Holds only the splash video position and the view binding; the account being signed in lives in
 * MyApp.accountBean, so every callback below reads and writes that shared object.
 */
class LoginActivity : BaseActivity() {

    /**
     * Saved in onPause and passed to seekTo in onResume, so a paused splash continues where it
     * stopped instead of restarting.
     */
    private var videoPosition = 0
    private lateinit var binding: ActivityLoginBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLoginBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // setupViews calls playSplash, which makes the video visible, so the first onResume after
        // this takes the resume branch and does not run initLoginScreen a second time.
        setupViews()
        // When login is already required, onResume redirects to LiveActivity, so the account
        // checks are not started.
        if (!MyApp.loginRequired) initLoginScreen()
        bindTouchListener()
    }

    override fun onPause() {
        super.onPause()
        // The position must be read before pause; onResume starts the video and then seeks back to
        // it.
        videoPosition = binding.splashVideo.currentPosition
        if (binding.splashVideo.isPlaying) binding.splashVideo.pause()
    }

    override fun onResume() {
        super.onResume()
        val extras = intent.extras
        // Kept in MyApp so enterLiveChannel can apply the "liveChannel" extra after a full
        // sign-in, when this activity's own intent is no longer at hand.
        MyApp.savedState = extras
        var liveChannel = extras?.getString("liveChannel") ?: ""

        // Already signed in: select the requested channel without playing it, then replace this
        // screen with LiveActivity.
        if (MyApp.loginRequired) {
            if (!TextUtils.isEmpty(liveChannel)) {
                ChannelController.getInstance(context).selectChannelSkipPlay(liveChannel)
            }
            // Cleared here so enterLiveChannel cannot apply the same channel a second time.
            MyApp.savedState = null
            val intent = Intent(context, LiveActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            }
            startActivity(intent)
            finish()
        } else {
            // A visible video means this is an ordinary pause and resume. A hidden one means
            // hideLoginViews or the no-network path ran earlier, so returning to the screen
            // replays the splash and restarts the whole login check.
            if (binding.splashVideo.visibility == View.VISIBLE) {
                binding.splashVideo.start()
                binding.splashVideo.seekTo(videoPosition)
            } else {
                playSplash()
                initLoginScreen()
            }
        }
    }

    // The "email" extra of a LoginActivity started again (CreateAccountActivity) arrives here.
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
    }

    /**
     * Besides storing the intent, this copies its "email" extra into the form and, when no login
     * is required yet, retries login with the credentials currently in MyApp.accountBean.
     */
    override fun setIntent(intent: Intent?) {
        super.setIntent(intent)
        // getStringExtra gives null when the extra is absent, and toString turns that into the
        // text "null", which is why the literal "null" is rejected next.
        var email = this.intent.getStringExtra("email").toString()
        if (email.isNotBlank() && email != "null") binding.emailText.setText(email)
        if (!MyApp.loginRequired) login(enableLogin = true)
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // While the loading mask is up, every key event is consumed, so remote or back keys cannot
        // act during a login in progress.
        if (binding.loadingMask.visibility == View.VISIBLE) return true
        return super.dispatchKeyEvent(event)
    }

    private fun initLoginScreen() {
        var email = intent.getStringExtra("email").toString()
        // hasEmail is also true for the text "null", so the second test on the next line is still
        // needed.
        var hasEmail = email.isNotBlank()
        if (hasEmail && email != "null") binding.emailText.setText(email)

        // A network type above zero counts as connected; zero or below shows the network error
        // instead of contacting any server.
        if (AppUtils.getNetworkType(this) > 0) {
            // Runs alongside the account check; its result only fills the IP label.
            loadIpAddress()
            // In the four listed variants, once AppInfo reports logged in, the account comes from
            // AccountApi; every other combination fetches registration data through
            // AccountFetcher.
            if ((AppInfo.isTigerTv() && AppInfo.isLoggedIn()) || (AppInfo.isTigerSport() && AppInfo.isLoggedIn()) || (AppInfo.isMioPlus() && AppInfo.isLoggedIn())|| (AppInfo.isMioSport() && AppInfo.isLoggedIn())){
                checkAccountOnline()
            } else {
                checkRegistration()
            }
        } else {
            // Stopping and hiding the video also means a later onResume takes the restart branch
            // and calls initLoginScreen again.
            binding.splashVideo.stopPlayback()
            binding.splashVideo.visibility = View.GONE
            showNetworkError()
        }
    }

    /**
     * Applies variant colours and titles, fills the device serial and uid, starts the splash and
     * wires every button.
     */
    private fun setupViews() {
        if(AppInfo.isMioPlus() || AppInfo.isMioSport()){

            // Only these two variants get a listener on the renew button; elsewhere tapping it
            // does nothing.
            binding.renewButton.setOnClickListener { openRenewPage(it) }
        }
        if (!AppInfo.isLoggedIn() && (AppInfo.isTigerTv() || AppInfo.isTigerSport())) {

            binding.loginPanel.setBackground(null)
            binding.root.setBackgroundResource(R.drawable.tiger_login_bg)
        }

        // For isVoFixture both this block and the next one apply; the next runs later, so its
        // white colours override the purple set here on the labels both touch.
        if (AppInfo.isMioSport() || AppInfo.isVoFixture()) {

            binding.inputPanel.setBackground(null)
            binding.infoPanel.setBackground(null)
            binding.promptLabel.setTextColor(ColorCompat.getColor(this, R.color.purple))
            binding.hintLabel.setTextColor(ColorCompat.getColor(this, R.color.purple))
            binding.contactLabel.setTextColor(ColorCompat.getColor(this, R.color.purple))
            binding.tipsLabel.setTextColor(ColorCompat.getColor(this, R.color.purple))
            binding.serialLabel.setTextColor(ColorCompat.getColor(this, R.color.purple))
            binding.serialText.setTextColor(ColorCompat.getColor(this, R.color.purple))
            binding.uidLabel.setTextColor(ColorCompat.getColor(this, R.color.purple))
            binding.uidText.setTextColor(ColorCompat.getColor(this, R.color.purple))
            binding.ipLabel.setTextColor(ColorCompat.getColor(this, R.color.purple))
            binding.ipText.setTextColor(ColorCompat.getColor(this, R.color.purple))
            binding.logoImage.visibility = View.GONE
            binding.titleText.visibility = View.VISIBLE



        }
        if(AppInfo.isVoFixture() || AppInfo.isVoVivo()) {
            binding.logoImage.visibility = View.GONE
            binding.titleText.visibility = View.VISIBLE

            binding.root.setBackgroundColor(Color.BLACK)
            binding.promptLabel.setTextColor(ColorCompat.getColor(this, R.color.white))
            binding.hintLabel.setTextColor(ColorCompat.getColor(this, R.color.white))
            binding.contactLabel.setTextColor(ColorCompat.getColor(this, R.color.white))
            binding.tipsLabel.setTextColor(ColorCompat.getColor(this, R.color.white))
            binding.serialLabel.setTextColor(ColorCompat.getColor(this, R.color.white))
            binding.serialText.setTextColor(ColorCompat.getColor(this, R.color.white))
            binding.uidLabel.setTextColor(ColorCompat.getColor(this, R.color.white))
            binding.uidText.setTextColor(ColorCompat.getColor(this, R.color.white))
            binding.ipLabel.setTextColor(ColorCompat.getColor(this, R.color.white))
            binding.ipText.setTextColor(ColorCompat.getColor(this, R.color.white))
            binding.titleText.setTextColor(ColorCompat.getColor(this, R.color.white))

            if(AppInfo.isVoVivo()){
                // The title text is fixed per variant, and the tips label is emptied in both
                // cases.
                binding.titleText.setText("VO VIVO")
                binding.tipsLabel.setText("")
            }
            else {
                binding.titleText.setText("Fixture")
                binding.tipsLabel.setText("")
            }

        }
        // Makes the video visible before the first onResume, which then resumes it rather than
        // restarting the flow.
        playSplash()
        binding.serialText.text = (DeviceInfo.getSerialNumber(this))
        binding.uidText.text = (AppInfo.getDeviceUid())

        binding.loginButton.setOnClickListener { onSubmitClick(it) }
        binding.createAccountButton.setOnClickListener { openCreateAccount(it) }
        binding.createAccountButton.setOnFocusChangeListener { v, hasFocus -> onCreateAccountFocusChange(v, hasFocus) }
        binding.passwordToggle.setOnClickListener { togglePasswordVisibility(it) }

        // On devices that AppUtils2 flags, the scan button stays INVISIBLE, keeping its layout
        // space, and gets no click listener.
        if (AppUtils2.isAmlogicDevice(this)) {
            binding.scanButton.visibility = View.INVISIBLE
        } else {
            binding.scanButton.setImageResource(R.drawable.ic_scan_white)
            binding.scanButton.setOnClickListener { onScanClick(it) }
        }
    }


    private fun onSubmitClick(view: View) {
        // Same variant and login test as initLoginScreen: those cases redeem a card key, all
        // others split the input into username and password.
        if ((AppInfo.isTigerTv() && AppInfo.isLoggedIn()) || (AppInfo.isTigerSport() && AppInfo.isLoggedIn()) || (AppInfo.isMioPlus() && AppInfo.isLoggedIn())|| (AppInfo.isMioSport() && AppInfo.isLoggedIn())) {
            loginWithCardKey()
        } else {
            loginWithCardPassword()
        }
    }

    private fun loginWithCardKey() {
        val key = binding.passwordInput.text.toString()
        // The mask is shown before the branch; only onError hides it again, so the form stays
        // locked while a redeem succeeds and the account is rechecked.
        binding.loadingMask.visibility = View.VISIBLE

        if (TextUtils.isEmpty(key)) {
            // An empty key skips redeeming and simply rechecks the existing account.
            playSplash()
            checkAccountOnline()
        } else {
            val buyer = CardComboBuyer()
            buyer.buyComboAsync(key, object : CardComboBuyer.CardCallback {
                override fun onSuccess() {
                    playSplash()
                    checkAccountOnline()
                }

                override fun onError(error: String) {
                    ToastUtils.show(error)
                    binding.loadingMask.visibility = View.GONE
                }
            })
        }
    }

    private fun checkAccountOnline() {
        val api = AccountApi(this)
        api.getAccountAsync(object : AccountApi.AccountCallback {
            // Fills the existing bean in place rather than creating a new one, naming it "USER_"
            // plus the app name and pointing it at a host from pickPrimaryHost.
            override fun onAccountReady(username: String, password: String) {
                MyApp.accountBean.anyName = "USER_" + AppInfo.getAppName2()
                MyApp.accountBean.username = username
                MyApp.accountBean.password = password
                MyApp.accountBean.setUrl(MyApp.pickPrimaryHost())
                login(true)
            }

            override fun onAccountError(error: String) {

                ToastUtils.show(error)

                // Only the exact text "account expired" in the two listed variants leads to
                // renewal; any other error hides the splash views and runs checkUpdate on the
                // handler thread.
                if (((AppInfo.isMioPlus() && AppInfo.isLoggedIn()) || (AppInfo.isMioSport() && AppInfo.isLoggedIn())) && error == "account expired") {
                    openRenew()
                } else {
                    handler.post {
                        hideLoginViews()
                        checkUpdate()
                    }
                }
            }
        })
    }

    private fun loginWithCardPassword() {
        // Splits the typed code into a username part and a password part, then redeems them
        // through PasswordUpdater.
        var password = binding.passwordInput.text.toString()

        if (TextUtils.isEmpty(password)) {
            ToastUtils.show(R.string.password_cannot_be_empty)
            return
        }

        var username: String
        if (!AppInfo.isMioPlus() && !AppInfo.isMioSport()) {
            // A 16-character code splits at a fixed point: "abcdefgh12345678" gives username
            // "abcdefgh" and password "12345678".
            if (password.length == 16) {
                username = password.substring(0, 8)
                password = password.substring(8)
            } else if (password.contains("Vo_Vivo" + AppInfo.getDeviceUid())) {
                // Example with uid "AB12": in "xVo_VivoAB12zz99" the uid starts at index 8, so
                // prefixLen is 8 + 4 + 2 = 14, the username is "xVo_VivoAB12zz" and the password
                // is "99".
                var uidLen = AppInfo.getDeviceUid().length
                // The prefix ends two characters after the device uid.
                var prefixLen = password.indexOf(AppInfo.getDeviceUid()) + uidLen + 2
                // indexOf finds the first occurrence of the uid. Fewer than two characters
                // after it make the code invalid.
                if (prefixLen > password.length) {
                    ToastUtils.show(R.string.password_is_compliant)
                    return
                }
                // prefixLen equal to the length passes the check above and leaves an empty
                // password.
                username = password.substring(0, prefixLen)
                password = password.substring(prefixLen)
            } else {
                ToastUtils.show(R.string.password_is_compliant)
                return
            }
        } else {
            // Here a 16-character code splits after ten characters, so the password part has six.
            if (password.length == 16) {
                username = password.substring(0, 10)
                password = password.substring(10)
            } else if (password.contains("MIO_Plus" + AppInfo.getDeviceUid())) {
                var uidLen = AppInfo.getDeviceUid().length
                // The prefix ends two characters after the device uid.
                var prefixLen = password.indexOf(AppInfo.getDeviceUid()) + uidLen + 2
                if (prefixLen > password.length) {
                    ToastUtils.show(R.string.password_is_compliant)
                    return
                }
                username = password.substring(0, prefixLen)
                password = password.substring(prefixLen)
            } else {
                ToastUtils.show(R.string.password_is_compliant)
                return
            }
        }

        val updater = PasswordUpdater()
        // Kept so the "invalid card" branch below can sign in with the split code itself.
        val prefix = username

        updater.updatePassword(username, password, object : PasswordUpdater.PasswordCallback {
            override fun onSuccess(user: String, psw: String) {
                // A fresh bean replaces the shared one, so no field from an earlier attempt
                // survives.
                MyApp.accountBean = XcAccountBean()
                MyApp.accountBean.anyName = "mioplus"
                MyApp.accountBean.Url = MyApp.pickPrimaryHost()
                MyApp.accountBean.username = user
                MyApp.accountBean.password = psw
                login(true)
            }

            override fun onError(error: String) {
                // A code already redeemed falls back to the registration fetch for this device.
                if (error == "already used") {
                    checkRegistration()
                    ToastUtils.show(error)
                } else if (error == "invalid card") {
                    // On "invalid card" the split code is still tried directly as the account
                    // credentials.
                    MyApp.accountBean = XcAccountBean()
                    MyApp.accountBean.anyName = "mioplus"
                    MyApp.accountBean.Url = MyApp.pickPrimaryHost()
                    MyApp.accountBean.username = prefix
                    MyApp.accountBean.password = password
                    login(true)
                } else {
                    ToastUtils.show(error)
                }
            }
        })
    }

    /**
     * Reads all four login values from MyApp.accountBean at call time, so callers must fill the
     * bean first. enableLogin only changes error handling: true shows the message and either
     * renews or hides the views; false retries through the account source instead.
     */
    private fun login(enableLogin: Boolean) {
        handler.post { showLoadingMask() }

        val helper = XcLoginHelper(this)
        val serverUrl = MyApp.accountBean.Url
        val anyName = MyApp.accountBean.anyName
        val username = MyApp.accountBean.username
        val password = MyApp.accountBean.password

        helper.loginInBackground(
            serverUrl,  // The URL of the server to log in to
            anyName,
            username,    // The username of the user logging in
            password, // The password for the user logging in
            object : XcLoginHelper.LoginCallback {
                override fun onSuccess(expDate: String?) {
                    // A missing or blank expDate falls back to a fixed value; the result is read
                    // as seconds, since it is compared with currentTimeMillis divided by 1000.
                    var expTime: Long = if (expDate.isNullOrBlank()) 1887097269 else expDate.toLong()
                    MyApp.expireTime = expTime
                    // Integer division truncates: 2,678,400 seconds left gives 31 days and
                    // continues to requestTrial, while 30 days and 23 hours gives 30 and shows the
                    // expiry dialog. A past date gives zero or less and also shows the dialog.
                    val expiryDay = (expTime - System.currentTimeMillis() / 1000) / 24 / 3600

                    if (expiryDay > 30) {
                        requestTrial()
                    } else {
                        handler.post { showExpireDialog(expiryDay) }
                    }
                }

                override fun onError(message: String?) {
                    if (enableLogin) {
                        ToastUtils.show(message)
                        // Only this exact message opens the renew page; any other message hides
                        // the splash views and runs checkUpdate.
                        if (message == "Current status of account: Expired") {
                            openRenew()
                        } else {
                            handler.post {
                                hideLoginViews()
                                checkUpdate()
                            }
                        }
                    } else {
                        // Retries through the same source initLoginScreen would choose for this
                        // variant and login state.
                        if ((AppInfo.isTigerTv() && AppInfo.isLoggedIn())|| (AppInfo.isTigerSport() && AppInfo.isLoggedIn()) || (AppInfo.isMioPlus() && AppInfo.isLoggedIn())|| (AppInfo.isMioSport() && AppInfo.isLoggedIn())) checkAccountOnline()
                        else checkRegistration()
                    }
                }
            })
    }

    /**
     * Asks AccountFetcher for this device's account. Success stores the email, loads the hosts and
     * signs in with a new bean. Two exact error texts end the app. Any other error falls back to a
     * bean saved as JSON in KeyValueStore, and renews or gives up when that fails check().
     */
    private fun checkRegistration() {
        val fetcher = AccountFetcher(context)
        fetcher.fetchAccount(object : AccountFetcher.AccountCallback {
            override fun onSuccess(account: String, password: String, email: String) {
                MyApp.email = email
                // Load the primary hosts
                MyApp.getInstance().loadPrimaryHosts()
                MyApp.accountBean = XcAccountBean()
                MyApp.accountBean.anyName = "mioplus"
                // pickPrimaryHost runs only after loadPrimaryHosts on the lines above; the error
                // branch keeps the same order.
                MyApp.accountBean.Url = MyApp.pickPrimaryHost()
                MyApp.accountBean.username = account
                MyApp.accountBean.password = password
                handler.post { login(true) }
            }

            override fun onError(error: String) {
                if (error == "account already exist" || error == "Check failed, please contact support") {
                    handler.post {
                        val messageDialog = MessageDialog(context)
                            .setMessage(error + "\r\n" + AppInfo.getDeviceUid())
                            .setPositiveButton(
                                getString(R.string.quit_yes),
                                object : MessageDialog.ClickListener {
                                    override fun onClick(dialog: MessageDialog) {
                                        // The dialog cannot be cancelled, so this button is the
                                        // only way out, and it ends every activity and then the
                                        // process itself.
                                        finishAffinity()
                                        Process.killProcess(Process.myPid())
                                        System.exit(0)
                                    }
                                })
                        messageDialog.setCancelable(false)
                        messageDialog.show()
                    }
                } else {
                    MyApp.getInstance().loadPrimaryHosts()
                    // The empty default means nothing was saved, and the current bean is then left
                    // unchanged.
                    var config = KeyValueStore.getString("V0VOZlFVTkRUMVZPVkY5Q1JVRk8", "")

                    if (!TextUtils.isEmpty(config)) {
                        MyApp.accountBean = Gson().fromJson(config, XcAccountBean::class.java)
                    }

                    // check() on the saved or current bean decides whether an offline login is
                    // tried at all.
                    if (MyApp.accountBean.check()) {
                        handler.post { login(true) }
                    } else {
                        if (AppInfo.isMioPlus() || AppInfo.isMioSport()) {
                            openRenew()
                        } else {
                            ToastUtils.show(error)
                            handler.post {
                                hideLoginViews()
                                checkUpdate()
                            }
                        }
                    }
                }
            }
        })
    }

    /**
     * Runs the post-login fetches strictly in sequence, each starting in the previous onComplete:
     * home background, then notices, then for three variants the home banners, and finally
     * enterLiveChannel. None of these callbacks has an error path, so entry waits for each step to
     * complete.
     */
    private fun requestTrial() {
        val bkgApi = HomeBackgroundApi()
        bkgApi.fetchAsync(object : HomeBackgroundApi.BackgroundCallback {
            override fun onComplete() {

                val noticeApi = NoticeApi(context)
                noticeApi.fetchNoticeAsync(object : NoticeApi.NoticeCallback {
                    override fun onComplete() {
                        if (AppInfo.isMioSport() || AppInfo.isVoFixture() || AppInfo.isTigerSport()) {
                            // The banner fetch is given to ExpiryTask as a block, so
                            // enterLiveChannel for these variants runs only when that block does.
                            ExpiryTask {
                                val homeApi = HomeBannerApi(context)
                                homeApi.fetchHomeBannerAsync(object : HomeBannerApi.HomeBannerCallback {
                                    override fun onComplete() {
                                        enterLiveChannel()
                                    }
                                })
                            }
                        } else {
                            enterLiveChannel()
                        }

                    }
                })
            }
        })


    }

    /**
     * Loads the channel list, then leaves the login screen for LiveActivity; a failed load returns
     * the user to the login form instead.
     */
    private fun enterLiveChannel() {
        val liveLoader = LiveChannelLoader(applicationContext)
        liveLoader.loadAsync(object : LiveChannelLoader.LoadListener {
            override fun onComplete() {
                // The listener gives no guarantee of running on the main thread, so view changes
                // are posted to the main looper.
                Handler(Looper.getMainLooper()).post {
                    binding.loadingMask.visibility = View.GONE
                    binding.loadingIndicator.visibility = View.GONE
                }
                ChannelController.getInstance(null).loadChannelGroups()
                // Applies a channel requested through the launch extras once, then clears it so it
                // is not applied again.
                MyApp.savedState?.let {
                    val liveChannel = it.getString("liveChannel") ?: ""
                    if (!TextUtils.isEmpty(liveChannel)) {
                        ChannelController.getInstance(context).selectChannelSkipPlay(liveChannel)
                    }
                    MyApp.savedState = null
                }
                // The activity finishes before LiveActivity starts; both happen in this same
                // callback.
                finish()

                val intent = Intent(applicationContext, LiveActivity::class.java).apply {
                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                }
                startActivity(intent)
            }

            override fun onError(error: String) {
                ToastUtils.show("Login error, Please check")
                Handler(Looper.getMainLooper()).post {
                    hideLoginViews()
                    checkUpdate()
                }
            }
        })
    }

    /**
     * Button handler; unlike openRenew it keeps the login screen open under the renew page.
     */
    fun openRenewPage(view: View) {
        val newIntent = Intent(context, RenewActivity::class.java)
        val bundle = Bundle()
        // Both renew entry points pass this same flag to RenewActivity.
        bundle.putInt("formSplash", 1)
        newIntent.putExtras(bundle)
        startActivity(newIntent)

    }

    /**
     * Replaces the login screen with the renew page and finishes this activity.
     */
    private fun openRenew() {
        val newIntent = Intent(context, RenewActivity::class.java)
        var bundle = Bundle()
        bundle.putInt("formSplash", 1)
        newIntent.putExtras(bundle)
        newIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        newIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        startActivity(newIntent)
        finish()

        // A new main-looper Handler hides the splash views a second later, after the renew page
        // has been started.
        val handler = Handler(Looper.getMainLooper())
        handler.postDelayed({
            hideLoginViews()
        }, 1000)
    }

    private fun playSplash() {
        binding.splashVideo.visibility = View.VISIBLE
        binding.splashVideo.requestFocus()
        // Builds an android.resource URI for the bundled raw video, so the splash plays from the
        // app package.
        val path = "android.resource://" + getPackageName() + "/" + R.raw.splash
        binding.splashVideo.setVideoURI(Uri.parse(path))
        binding.splashVideo.start()
        // The listener is set after start; it only affects how the end of playback is handled.
        binding.splashVideo.setOnCompletionListener(object : OnCompletionListener {
            override fun onCompletion(mediaPlayer: MediaPlayer) {
                onVideoCompletion(mediaPlayer)
            }
        })
    }

    private fun onVideoCompletion(mediaPlayer: MediaPlayer) {
        // When the splash ends, the mask covers the screen and dispatchKeyEvent starts swallowing
        // keys until the login flow hides it.
        binding.loadingMask.visibility = View.VISIBLE
    }

    private fun hideLoginViews() {
        // Undoes the splash state so the login form is usable, and makes the next onResume restart
        // the login flow because the video is GONE.
        binding.loadingMask.visibility = View.GONE
        binding.splashVideo.visibility = View.GONE
        binding.loadingIndicator.visibility = View.GONE
    }

    private fun showLoadingMask() {
        // Disable login inputs until it's prepared.
        binding.loadingMask.visibility = View.VISIBLE
        // Moving focus to the indicator pulls it away from the form fields.
        binding.loadingIndicator.requestFocus()
    }

    private fun showExpireDialog(day: Long) {
        // Built as "<will_expire> <day> <please_renew>", so a day value of 12 shows the number
        // between the two strings.
        var message = "" + getString(R.string.will_expire) + " " + day + " " + getString(R.string.please_renew)

        val expireDialog = MessageDialog(this).setMessage(message)
            .setPositiveButton(getString(R.string.renew), object : MessageDialog.ClickListener {
                override fun onClick(dialog: MessageDialog) {
                    dialog.dismiss()

                    // For the two listed logged-in variants, renewal means the renew page;
                    // otherwise the form is prefilled and the update check runs.
                    if ((AppInfo.isMioPlus() && AppInfo.isLoggedIn()) || (AppInfo.isMioSport() && AppInfo.isLoggedIn())) {
                        openRenew()
                    } else {
                        // Joining username and password rebuilds a typed code: "abcdefgh" and
                        // "12345678" give "abcdefgh12345678", which the 16-character rule splits
                        // back at eight.
                        var auto = MyApp.accountBean.username + MyApp.accountBean.password
                        // When the username equals the device serial, the combined code is not put
                        // in the password field.
                        var isDeviceSN =  AppInfo.getDeviceSn() == MyApp.accountBean.username

                        if(!isDeviceSN &&  !AppInfo.isTigerTv() && !AppInfo.isTigerSport()){
                            binding.passwordInput.setText(auto)
                        }
                        binding.emailText.setText(MyApp.email)
                        checkUpdate()
                        // A zero delay still defers the hide until the current click handling has
                        // finished.
                        Handler(Looper.getMainLooper()).postDelayed({
                            hideLoginViews()
                        }, 0)
                    }
                }
            }).setNegativeButton(
                getString(R.string.not_yet),
                object : MessageDialog.ClickListener {
                    override fun onClick(dialog: MessageDialog) {
                            dialog.dismiss()
                            // Declining renewal continues the normal route to the channels.
                            requestTrial()
                    }
                })
        // Kept in a field so the dialog can be reached after this method returns.
        dialog = expireDialog

        try {
            expireDialog.setCancelable(false)
            // Shows only while the activity is alive and the dialog is not already up; an
            // exception from showing is only printed.
            if (!this.isFinishing && !this.isDestroyed && !expireDialog.isShowing) {
                expireDialog.show()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun loadIpAddress() {
        val fetcher = IpAddressFetcher()
        fetcher.fetchIp(object : IpAddressFetcher.IpCallback {
            override fun onComplete() {
                // Posted to the handler because the label must be updated on the UI thread; the
                // value is read from MyApp.ipAddress.
                handler.post {
                    // show ip address
                    binding.ipText.setText(MyApp.ipAddress)
                }
            }
        })
    }

    private fun openCreateAccount(view: View) {
        launchActivity(CreateAccountActivity::class.java)
    }

    private fun onCreateAccountFocusChange(v: View?, hasFocus: Boolean) {
        if (hasFocus) {
            // pt2px converts points to pixels for the current screen, so the focused label grows
            // from 6pt to 11pt and shrinks back on focus loss.
            binding.createAccountText.setTextSize(TypedValue.COMPLEX_UNIT_PX, AutoSizeUtils.pt2px(context, 11f).toFloat())
        } else {
            binding.createAccountText.setTextSize(TypedValue.COMPLEX_UNIT_PX, AutoSizeUtils.pt2px(context, 6f).toFloat())
        }
    }

    private fun togglePasswordVisibility(view: View) {
        // The activated state doubles as the visibility flag: activated shows the password, not
        // activated masks it.
        binding.passwordToggle.isActivated = !binding.passwordToggle.isActivated
        if (binding.passwordToggle.isActivated) {
            binding.passwordInput.transformationMethod = HideReturnsTransformationMethod.getInstance()
        } else {
            binding.passwordInput.transformationMethod = PasswordTransformationMethod.getInstance()
        }
    }

    private fun onScanClick(view: View) {
        // The scan result is used as the login payload.
        ScanManager.getInstance().startScan(this, object : ScanManager.MessageCallback() {
            override fun onScanResult(result: String) {
                handleUrlLogin(result)
            }
        })
    }

    /**
     * A plain URL is used as is; anything else is passed through decryptParam first. The server is
     * the URL's origin, and the username and password come from its query parameters of those
     * names.
     */
    private fun handleUrlLogin(param: String) {
        // if it is not a http url, it is an encrypted param: decrypt it.
        val url = if (AppUtils.isValidUrl(param)) param else AppUtils2.decryptParam(param)
        MyApp.accountBean = XcAccountBean()
        // A random three-character suffix forms the display name for a scanned account.
        MyApp.accountBean.anyName = "USER_" + RandomStrings.generate(3)
        MyApp.accountBean.Url = AppUtils2.extractOrigin(url)
        MyApp.accountBean.username = Uri.parse(url).getQueryParameter("username")
        MyApp.accountBean.password = Uri.parse(url).getQueryParameter("password")

        // If check() rejects the bean, for example because a query parameter is missing, only a
        // toast is shown and the new bean stays in MyApp.
        if (MyApp.accountBean.check()) {
            login(true)
        } else {
            ToastUtils.show(R.string.qrcode_incorrect_tips)
        }
    }

    /**
     * Holds the expiry dialog created by showExpireDialog.
     */
    private var dialog: MessageDialog? = null

    /**
     * The lint warning about a touch listener without performClick is suppressed for the root
     * view.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun bindTouchListener() {
        binding.root.setOnTouchListener { view: View, event: MotionEvent ->
            onRootTouch(
                view,
                event
            )
        }
    }

    /**
     * On a finger lift while the soft keyboard is up, toggles it away and consumes the event.
     * Every other case returns whether the keyboard is shown, so touches are consumed only while
     * it is visible.
     */
    private fun onRootTouch(view: View, motionEvent: MotionEvent): Boolean {
        if (motionEvent.action == MotionEvent.ACTION_UP) {
            if (AppUtils2.isKeyboardShown(window.decorView)) {
                val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                // toggleSoftInput with HIDE_NOT_ALWAYS hides the keyboard here because the check
                // above found it shown.
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS)
                return true
            } else {
                return AppUtils2.isKeyboardShown(window.decorView)
            }
        }
        return AppUtils2.isKeyboardShown(window.decorView)
    }






}
