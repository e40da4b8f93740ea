package com.zenderio.android.notepadfree

import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

/**
 * Shows a ToolTip's text on its colour. A tap tells the listener and removes the tooltip.
 */
class ToolTipView(context: Context, toolTip: ToolTip, scale: String?) : FrameLayout(context) {
    private var listener: OnToolTipViewClickedListener? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.tooltip, this, true)
        val textView = findViewById<TextView>(R.id.tooltip_contenttv)
        textView.text = toolTip.text
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, if (scale == "big") 24f else 16f)
        setBackgroundColor(toolTip.color)
        if (toolTip.shadow) {
            elevation = 8f
        }
        setOnClickListener {
            listener?.onToolTipViewClicked(this)
            remove()
        }
    }

    fun setOnToolTipViewClickedListener(listener: OnToolTipViewClickedListener) {
        this.listener = listener
    }

    // Removing a tooltip that is already gone does nothing.
    fun remove() {
        (parent as ViewGroup?)?.removeView(this)
    }

    interface OnToolTipViewClickedListener {
        fun onToolTipViewClicked(toolTipView: ToolTipView)
    }
}
