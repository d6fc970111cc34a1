/*
 * Builds a two-button message dialog. The chainable setters only store text and listeners, and
 * nothing reaches the views until onCreate inflates the binding and bindViews copies the stored
 * values across. Android runs onCreate on the first show, so every setter must be called before
 * show; later calls change the fields but not the views already displayed.
 */
package app.dialog

import app.base.BaseDialog
import android.content.Context
import android.os.Bundle
import android.text.Html
import android.text.method.LinkMovementMethod
import android.view.View
import binding.MessageBinding
import com.android.live.R
import me.jessyan.autosize.utils.AutoSizeUtils

class MessageDialog(context: Context) : BaseDialog(context, R.style.CustomDialog) {
    private var positiveListener: ClickListener? = null
    private var negativeListener: ClickListener? = null

    private var title: String = ""
    private var message: String = ""
    private var positiveText: String = ""
    private var negativeText: String = ""

    private lateinit var binding: MessageBinding

    fun setTitleText(title: String): MessageDialog {
        this.title = title
        return this
    }

    fun setMessage(message: String): MessageDialog {
        this.message = message
        return this
    }

    fun setPositiveButton(text: String, listener: ClickListener): MessageDialog {
        positiveText = text
        positiveListener = listener
        return this
    }

    fun setNegativeButton(text: String, listener: ClickListener): MessageDialog {
        negativeText = text
        negativeListener = listener
        return this
    }

    public override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        binding = MessageBinding.inflate(this.layoutInflater)
        setContentView(binding.root)
        val dialogWindow = window
        if (dialogWindow != null) {
            // The window gets a transparent background and a fixed size of 400 by 180 pt,
            // converted to pixels by AutoSizeUtils.
            dialogWindow.setBackgroundDrawableResource(R.color.transparent)
            val layoutParams = dialogWindow.attributes
            layoutParams.width = AutoSizeUtils.pt2px(context, 400f)
            layoutParams.height = AutoSizeUtils.pt2px(context, 180f)
            dialogWindow.attributes = layoutParams
        }
        bindViews()
    }

    private fun bindViews() {
        binding.titleView.text = title
        // The message is parsed as HTML, and LinkMovementMethod makes any links in it clickable.
        binding.messageView.text = Html.fromHtml(this.message)
        binding.messageView.movementMethod = LinkMovementMethod.getInstance()
        // Buttons are only shown when a listener was set; the listener is captured at bind time
        val positive = this.positiveListener
        if (null != positive) {
            binding.positiveButton.visibility = View.VISIBLE
            binding.positiveButton.text = positiveText
            binding.positiveButton.setOnClickListener {
                positive.onClick(this)
            }
        }
        val negative = this.negativeListener
        if (null != negative) {
            binding.negativeButton.visibility = View.VISIBLE
            binding.negativeButton.text = negativeText
            binding.negativeButton.setOnClickListener {
                negative.onClick(this)
            }
        }
    }

    /**
     * Receives the dialog itself, so a handler can dismiss it without holding its own reference.
     */
    fun interface ClickListener {
        fun onClick(dialog: MessageDialog)
    }

    override fun show() {
        // On the first call, super.show triggers onCreate, which initializes binding. Requesting
        // focus before it would touch the uninitialized lateinit property.
        super.show()
        binding.positiveButton.requestFocus()
    }
}
