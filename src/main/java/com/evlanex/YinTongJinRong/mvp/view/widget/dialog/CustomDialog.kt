/*
 * Provides a centred dialog built from the custom_dialog layout that shows a title and a message.
 * Builder inflates the layout up front and sets a default width, and its setters return the
 * builder for chaining. build() wraps the current settings in a dialog styled with R.style.Dialog
 * and remembers it so the builder's dismiss() can close it. Window size, gravity and background
 * are applied only when the framework first creates the dialog, typically on its first show().
 */
package com.evlanex.YinTongJinRong.mvp.view.widget.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import com.evlanex.YinTongJinRong.R
import org.jetbrains.anko.dip

class CustomDialog private constructor(builder: Builder, resStyle: Int) : Dialog(builder.context, resStyle) {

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
        setCanceledOnTouchOutside(cancelTouchout)
        val window = window
        // The layout params are read from the window, changed, and written back, so the centred
        // gravity, builder width and wrapped height take effect.
        val lp = window!!.attributes
        lp.gravity = Gravity.CENTER
        lp.width = width
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window.attributes = lp
        window.setBackgroundDrawableResource(R.color.transparent)
    }

    class Builder(val context: Context) {
        var width: Int = 0
        var cancelTouchout: Boolean = false
        var view: View
        private lateinit var dialog: CustomDialog

        init {
            view = LayoutInflater.from(context).inflate(R.layout.custom_dialog, null)
            val manager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            // Width starts at 80% of the display width in pixels, so 1080 px gives 864 px. The
            // width setters override this value.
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
            // getDimensionPixelOffset drops any fraction of the dimension value instead of
            // rounding it.
            width = context.resources.getDimensionPixelOffset(dimenRes)
            return this
        }

        fun cancelTouchout(`val`: Boolean): Builder {
            cancelTouchout = `val`
            return this
        }

        /**
         * Throws UninitializedPropertyAccessException if build() has not run yet.
         */
        fun dismiss() {
            this.dialog.dismiss()
        }

        /**
         * If viewRes is not in the inflated layout, the lookup returns null and this call throws a
         * NullPointerException.
         */
        fun addViewOnclick(viewRes: Int, listener: View.OnClickListener?): Builder {
            view.findViewById<View>(viewRes).setOnClickListener(listener)
            return this
        }

        /**
         * Only title and tv_content are filled here, and there is no button label to set.
         */
        fun setContent(title: String = "提示", content: String): Builder {
            view.findViewById<TextView>(R.id.title).text = title
            view.findViewById<TextView>(R.id.tv_content).text = content
            return this
        }

        fun build(): CustomDialog {
            dialog = CustomDialog(this, R.style.Dialog)
            return dialog
        }

    }

    interface OnClick {
        fun listener()
    }
}
