package com.zenderio.android.notepadfree

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout

/**
 * A RelativeLayout that shows ToolTipViews over its children.
 */
class ToolTipRelativeLayout(context: Context, attrs: AttributeSet?) : RelativeLayout(context, attrs) {

    /**
     * Adds a ToolTipView at the top left corner of the given view and returns it.
     */
    fun showToolTipForView(toolTip: ToolTip, view: View, scale: String?): ToolTipView {
        val toolTipView = ToolTipView(context, toolTip, scale)
        val layoutLocation = IntArray(2)
        val viewLocation = IntArray(2)
        getLocationOnScreen(layoutLocation)
        view.getLocationOnScreen(viewLocation)
        val params = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        params.leftMargin = viewLocation[0] - layoutLocation[0]
        params.topMargin = viewLocation[1] - layoutLocation[1]
        addView(toolTipView, params)
        return toolTipView
    }
}
