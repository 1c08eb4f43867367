/*
 * Records one named color as a string value with a mutable index.
 */
package com.miui.maml.widget.edit

data class CustomColorSaveConfig(val name: String, var value: String, var index: Int)
