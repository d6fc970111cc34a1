package app.dialog

import app.base.BaseDialog
import android.content.Context
import android.os.Bundle
import android.view.WindowManager
import binding.LoadingBinding
import com.android.live.R

class LoadingDialog(context: Context) : BaseDialog(context, R.style.CustomDialog) {
    private lateinit var binding:LoadingBinding
    /**
     * Fills the screen and covers the window background with the loading_cover color. This needs
     * a window, so it is called from onCreate.
     */
    fun setFullScreen() {
        window?.apply {
            setBackgroundDrawableResource(R.color.loading_cover)
            val lp = WindowManager.LayoutParams()
            lp.width = WindowManager.LayoutParams.MATCH_PARENT
            lp.height = WindowManager.LayoutParams.MATCH_PARENT
            setLayout(lp.width, lp.height)
        }

    }

    public override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        binding= LoadingBinding.inflate(this.layoutInflater)
        setContentView(binding.root)
        setFullScreen()
    }
}
