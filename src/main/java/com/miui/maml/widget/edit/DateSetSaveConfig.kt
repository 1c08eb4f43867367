/*
 * Saves a named date as a Long, with an optional repeat name and a repeat value defaulting to 0.
 */
package com.miui.maml.widget.edit

data class DateSetSaveConfig(
    val name: String,
    var date: Long,
    val repeatName: String?,
    var repeatValue: Int = 0
)
