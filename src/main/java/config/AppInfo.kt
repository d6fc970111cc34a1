/*
 * Answers build and device questions from one mutable flavor value and a few private fields. The
 * many aliases reduce to the seven flavour checks, and the device getters read the application
 * context or Build. The update and API addresses are plain fields that other code sets and these
 * getters read back unchanged. getHighMemory compares memoryClass, the per-app heap limit in
 * megabytes, with 256, so 192 gives false.
 */
package config

import android.app.ActivityManager
import android.content.Context
import android.os.Build
import app.util2.DeviceInfo
import com.android.live.MyApp

/**
 * What this build is and what the device is. Each build of the app is one product flavour; the
 * flavour checks below are the names the code asks them by. This tree builds Tiger Sport, an
 * account build (its users sign in with a device account).
 */
object AppInfo {
    const val TIGER_TV = "TIGER_TV"
    const val TIGER_SPORT = "TIGER_SPORT"
    const val MIO_PLUS = "MIO_PLUS"
    const val MIO_SPORT = "MIO_SPORT"
    const val VO_VIVO = "VO_VIVO"
    const val VO_FIXTURE = "VO_FIXTURE"
    const val GENERAL = "GENERAL"

    /** The product flavour of this build. */
    @JvmField
    var flavor = TIGER_SPORT

    /** Account builds get their account from the server instead of registering the device. */
    @JvmField
    var accountBuild = true

    private var amlogicDevice = false
    /**
     * Both addresses start empty and stay so until their setters run.
     */
    private var updateUrl = ""
    private var baseUrl = ""

    /**
     * Every device getter uses the application instance as its context.
     */
    private fun context(): Context = MyApp.getInstance()

    /**
     * Returns accountBuild and nothing else; no session or token is consulted.
     */
    @JvmStatic fun isLoggedIn() = accountBuild

    /**
     * Each check reads flavor at call time, so assigning flavor changes every answer at once;
     * getAppName2 returns the same string, TIGER_SPORT for this build.
     */
    @JvmStatic fun isTigerTv() = flavor == TIGER_TV
    @JvmStatic fun isTigerSport() = flavor == TIGER_SPORT
    @JvmStatic fun isMioPlus() = flavor == MIO_PLUS
    @JvmStatic fun isMioSport() = flavor == MIO_SPORT
    @JvmStatic fun isVoVivo() = flavor == VO_VIVO
    @JvmStatic fun isVoFixture() = flavor == VO_FIXTURE
    @JvmStatic fun isGeneral() = flavor == GENERAL

    // Tiger builds name their checks "Flavor" and "Build", Mio builds "Variant", Vo builds "Edition".
    @JvmStatic fun isTvFlavor() = isTigerTv()
    @JvmStatic fun isSportFlavor() = isTigerSport()
    @JvmStatic fun isTvBuild() = isTigerTv()
    @JvmStatic fun isSportBuild() = isTigerSport()
    @JvmStatic fun isPlusVariant() = isMioPlus()
    @JvmStatic fun isSportVariant() = isMioSport()
    @JvmStatic fun isMatchFlavor() = isMioSport()
    @JvmStatic fun isTvEdition() = isVoVivo()
    @JvmStatic fun isSportEdition() = isVoFixture()
    @JvmStatic fun isPartnerTvEdition() = isVoVivo()
    @JvmStatic fun isPartnerSportEdition() = isVoFixture()
    @JvmStatic fun isFixtureEdition() = isVoFixture()
    @JvmStatic fun isFixtureFlavor() = isVoFixture()
    @JvmStatic fun isBrandedBuild() = isTigerTv() || isTigerSport()
    @JvmStatic fun isResellerBuild() = isMioPlus() || isMioSport()
    @JvmStatic fun isPartnerBuild() = isVoVivo() || isVoFixture()
    /**
     * Both always return false, whatever the flavour.
     */
    @JvmStatic fun isSuperBuild() = false
    @JvmStatic fun isSuperChannel() = false

    /** The app's name as the servers know it. */
    @JvmStatic fun getAppName2() = flavor

    @JvmStatic fun getDeviceUid(): String = DeviceInfo.getAndroidId(context())
    @JvmStatic fun getDeviceSn(): String = DeviceInfo.getSerialNumber(context())
    @JvmStatic fun getMac(): String = DeviceInfo.getMacAddress()
    @JvmStatic fun getDeviceName(): String = Build.MODEL
    /**
     * The SDK level as text, such as "30" on API 30.
     */
    @JvmStatic fun getPlatformId(): String = Build.VERSION.SDK_INT.toString()

    /** Devices with a large heap may share the screen with a second player. */
    @JvmStatic fun getHighMemory(): Boolean =
        (context().getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).memoryClass >= 256

    @JvmStatic fun setAmlogicDevice(value: Boolean) {
        amlogicDevice = value
    }

    /** The download address of the newest app version, shown as a QR code. */
    @JvmStatic fun getUpdateUrl() = updateUrl
    @JvmStatic fun setUpdateUrl(value: String?) {
        // Null is stored as an empty string, so getUpdateUrl never returns null.
        updateUrl = value ?: ""
    }

    /** The address of the API server that last answered. */
    @JvmStatic fun getBaseUrl() = baseUrl
    @JvmStatic fun setBaseUrl(value: String) {
        baseUrl = value
    }
}
