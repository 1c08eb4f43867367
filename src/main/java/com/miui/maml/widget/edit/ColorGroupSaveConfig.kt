/*
 * Stores a named color selection as a string map with an index.
 */
package com.miui.maml.widget.edit

data class ColorGroupSaveConfig(
    val name: String,
    val selectColors: Map<String, String>,
    val index: Int
)
