/*
 * Mutable holder for widget manifest metadata: version, platform, type tag, edit flags, category,
 * theme, app-binding fields and keyed author, designer, title and description maps.
 */
package com.miui.maml.widget.edit.local

/**
 * Each map defaults to a LinkedHashMap, so iteration follows insertion order; copy() is shallow,
 * so a copy shares these same map instances.
 */
data class Manifest(
    var version: String? = null,
    var platform: Int = 0,
    var typeTag: String? = null,
    var editable: Boolean = false,
    var customEdit: Boolean = false,
    val authors: MutableMap<String, String> = LinkedHashMap(),
    val designers: MutableMap<String, String> = LinkedHashMap(),
    val titles: MutableMap<String, String> = LinkedHashMap(),
    val descriptions: MutableMap<String, String> = LinkedHashMap(),
    var widgetCategory: String? = null,
    var autoTheme: Boolean = false,
    var bindApp: String? = null,
    var bindAction: String? = null,
    var bindAppPermission: String? = null
)
