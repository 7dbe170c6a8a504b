/*
 * Builds a centred dialog from the custom_delete_dialog layout with a title, a message and a
 * confirm label. Builder inflates the layout and picks a default width in its init. The chained
 * setters adjust width, outside-touch cancelling, texts and click listeners. build() creates the
 * dialog with R.style.Dialog and keeps it for dismiss(). The dialog copies width and
 * cancelTouchout when it is constructed and applies them, together with the shared view, in
 * onCreate.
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

class CustomDeleteDialog private constructor(builder: Builder, resStyle: Int) : Dialog(builder.context, resStyle) {

    private var width = 0
    private var cancelTouchout = false
    private var view: View

    /**
     * Width and cancelTouchout are read once here, so Builder setters called after build() do not
     * affect this dialog. The view is the same object, so click listeners added later still apply.
     */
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
        val lp = window!!.attributes
        lp.gravity = Gravity.CENTER
        // Width comes from the builder in pixels, and the height wraps the layout's content.
        lp.width = width
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window.attributes = lp
        window.setBackgroundDrawableResource(R.color.transparent)
    }

    class Builder(val context: Context) {
        var width: Int = 0
        var cancelTouchout: Boolean = false
        var view: View
        private lateinit var dialog: CustomDeleteDialog

        init {
            view = LayoutInflater.from(context).inflate(R.layout.custom_delete_dialog, null)
            val manager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            // The default width is 80% of the display width, truncated. For example, a 1081 px
            // display gives 864 px.
            width = (manager.defaultDisplay.width * 0.8).toInt()
        }

        fun widthpx(w: Int): Builder {
            width = w
            return this
        }

        fun widthdp(widthdp: Int): Builder {
            // Anko's dip converts dp to pixels using the screen density.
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

        /**
         * Valid only after build(). Before that the lateinit dialog is unset, and this throws
         * UninitializedPropertyAccessException.
         */
        fun dismiss() {
            this.dialog.dismiss()
        }

        fun addViewOnclick(viewRes: Int, listener: View.OnClickListener?): Builder {
            view.findViewById<View>(viewRes).setOnClickListener(listener)
            return this
        }

        /**
         * title keeps its default when omitted. content and yes fill tv_content and the yes button
         * label.
         */
        fun setContent(title: String = "提示", content: String, yes: String): Builder {
            view.findViewById<TextView>(R.id.title).text = title
            view.findViewById<TextView>(R.id.tv_content).text = content
            view.findViewById<TextView>(R.id.yes).text = yes
            return this
        }

        fun build(): CustomDeleteDialog {
            dialog = CustomDeleteDialog(this, R.style.Dialog)
            return dialog
        }

    }

    interface OnClick {
        fun listener()
    }
}
