/*
 * Builds a centered dialog around an inflated single-button layout. The Builder inflates the view
 * when it is constructed and defaults the width to 80% of the display width. Callers can then set
 * text, click listeners, width and outside-touch cancelling before build(). build() hands those
 * values to the dialog, and onCreate applies them to the window when the dialog is first created.
 */
package com.evlanex.YinTongJinRong.mvp.view.widget.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import com.evlanex.YinTongJinRong.R
import org.jetbrains.anko.dip

/**
 * The private constructor means instances come only from Builder.build().
 */
class SingleBtnDialog private constructor(builder: Builder, resStyle: Int) : Dialog(builder.context, resStyle) {
    private val width:Int
    private val cancelTouchout:Boolean
    private val view:View

    init {
        width = builder.width
        cancelTouchout = builder.cancelTouchout
        view = builder.view
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This is the same view object the Builder holds, so text or listeners set on the Builder
        // after build() still appear.
        setContentView(view)
        setCanceledOnTouchOutside(cancelTouchout)
        val window = getWindow()
        val lp = window!!.attributes
        lp.gravity = Gravity.CENTER
        lp.width = width
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        // Writing the attributes back is what makes the window pick up the gravity and size
        // changes.
        window!!.attributes = lp
        window!!.setBackgroundDrawableResource(R.color.transparent)
    }

    class Builder(context: Context) {
        val context: Context
        var cancelTouchout: Boolean = false
        var width: Int = 0
        var view: View
        /**
         * This is set only by build(), so calling dismiss() first throws
         * UninitializedPropertyAccessException.
         */
        private lateinit var dialog: SingleBtnDialog

        init {
            this.context = context
            view = LayoutInflater.from(this.context).inflate(R.layout.single_btn_dialog, null)
            val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            // Default to 80% of the screen width
            width = (wm.defaultDisplay.width * .8).toInt()
        }

        fun widthpx(w: Int): Builder {
            this@Builder.width = w
            return this
        }

        fun widthdp(widthdp: Int): Builder {
            // Converts dp to pixels using display density; for example, 300 at density 2 gives
            // 600.
            this@Builder.width = context.dip(widthdp)
            return this
        }

        fun widthDimenRes(dimenRes: Int): Builder {
            this@Builder.width = context.resources.getDimensionPixelOffset(dimenRes)
            return this
        }

        fun cancelTouchout(`val`: Boolean): Builder {
            this@Builder.cancelTouchout = `val`
            return this
        }

        fun dismiss() {
            dialog.dismiss()
        }

        fun addViewOnclick(viewRes: Int, listener: View.OnClickListener): Builder {
            view.findViewById<View>(viewRes).setOnClickListener(listener)
            return this
        }

        /**
         * Because title has a default, callers must name content and yes to omit it.
         */
        fun setContent(title:String = "提示", content:String, yes:String):Builder{
            view.findViewById<TextView>(R.id.title).setText(title)
            view.findViewById<TextView>(R.id.tv_content).setText(content)
            view.findViewById<TextView>(R.id.yes).setText(yes)
            return this
        }

        fun build(): SingleBtnDialog {
            // Each call creates a new dialog and replaces the stored one, so dismiss() targets the
            // latest.
            dialog = SingleBtnDialog(this, R.style.Dialog)
            return dialog
        }


    }

    interface OnClick{
        fun listener()
    }

}
