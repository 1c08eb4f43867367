/*
 * Keeps one name's returned values, split into string and numeric maps.
 */
package com.miui.maml.widget.edit

data class IntentSaveConfig(
    val name: String,
    val returnValueString: Map<String, String>,
    val returnValueNumber: Map<String, Double>
)
