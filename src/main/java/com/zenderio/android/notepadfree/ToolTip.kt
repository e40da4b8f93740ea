package com.zenderio.android.notepadfree

/**
 * What a ToolTipView shows: its text, its background colour and whether it casts a shadow.
 */
class ToolTip {
    var text: String? = null
        private set
    var color = 0
        private set
    var shadow = true
        private set
    // Kept for callers; ToolTipView shows the tooltip without an animation.
    var animationType = 0
        private set

    fun withText(text: String): ToolTip {
        this.text = text
        return this
    }

    fun withColor(color: Int): ToolTip {
        this.color = color
        return this
    }

    fun withShadow(shadow: Boolean): ToolTip {
        this.shadow = shadow
        return this
    }

    fun withAnimationType(animationType: Int): ToolTip {
        this.animationType = animationType
        return this
    }
}
