/*
 * Creates a centred dialog from the normal_custom_dialog layout whose message can carry styled and
 * clickable text. Builder inflates the view and sets a default width when it is constructed.
 * Chained calls then set the width, outside-touch cancelling, click listeners, and the title,
 * message and yes label. build() produces the dialog with R.style.Dialog and stores it for the
 * builder's dismiss(). The dialog takes width and cancelTouchout from the builder at construction
 * and applies them to its window in onCreate.
 */
package com.evlanex.YinTongJinRong.mvp.view.widget.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import com.evlanex.YinTongJinRong.R
import org.jetbrains.anko.dip

class NormalCustomDialog private constructor(builder: Builder, resStyle: Int) : Dialog(builder.context, resStyle) {

    private var width = 0
    private var cancelTouchout = false
    private var view: View

    init {
        width = builder.width
        cancelTouchout = builder.cancelTouchout
        view = builder.view
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(view)
        // With the default of false, tapping outside the dialog does not cancel it.
        setCanceledOnTouchOutside(cancelTouchout)
        val window = window
        val lp = window!!.attributes
        lp.gravity = Gravity.CENTER
        lp.width = width
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window.attributes = lp
        // Replaces the theme's window background with the transparent colour resource, so the
        // layout's own background defines how the dialog looks.
        window.setBackgroundDrawableResource(R.color.transparent)
    }

    class Builder(val context: Context) {
        var width: Int = 0
        var cancelTouchout: Boolean = false
        var view: View
        /**
         * Set only by build(), and dismiss() depends on it.
         */
        private lateinit var dialog: NormalCustomDialog

        init {
            view = LayoutInflater.from(context).inflate(R.layout.normal_custom_dialog, null)
            val manager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            // Uses the same 80% default as the other builders, computed as (displayWidth *
            // 0.8).toInt().
            width = (manager.defaultDisplay.width * 0.8).toInt()
        }

        fun widthpx(w: Int): Builder {
            width = w
            return this
        }

        fun widthdp(widthdp: Int): Builder {
            width = context.dip(widthdp)
            return this
        }

        fun widthDimenRes(dimenRes: Int): Builder {
            width = context.resources.getDimensionPixelOffset(dimenRes)
            return this
        }

        fun cancelTouchout(`val`: Boolean): Builder {
            cancelTouchout = `val`
            return this
        }

        fun dismiss() {
            this.dialog.dismiss()
        }

        fun addViewOnclick(viewRes: Int, listener: View.OnClickListener?): Builder {
            view.findViewById<View>(viewRes).setOnClickListener(listener)
            return this
        }

        fun setContent(title: String = "提示", content: SpannableStringBuilder, yes: String): Builder {
            view.findViewById<TextView>(R.id.title).text = title

            // LinkMovementMethod lets ClickableSpans in content receive taps. Without it, links
            // render but do nothing.
            view.findViewById<TextView>(R.id.tv_content).run {
                movementMethod = LinkMovementMethod.getInstance()
                // SPANNABLE keeps the spans from content attached to the text, so they stay styled
                // and clickable.
                setText(content, TextView.BufferType.SPANNABLE)
            }
            view.findViewById<TextView>(R.id.yes).text = yes
            return this
        }

        fun build(): NormalCustomDialog {
            dialog = NormalCustomDialog(this, R.style.Dialog)
            return dialog
        }

    }

    interface OnClick {
        fun listener()
    }
}
