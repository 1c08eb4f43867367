/*
 * Holds one widget resource's identity, version, type tag, title, localized maps, edit and theme
 * flags, and optional app binding as an immutable value with data-class equality.
 */
package com.miui.maml.widget.edit

/**
 * Only editable, isCustomEdit and autoTheme have defaults; every other argument must be passed.
 */
data class MamlResource constructor(val id:String, val versionCode : Int, val typeTag : String, val title: String, val desc: String?,val titleMap: Map<String,String>?,val descMap: Map<String,String>?,
                                    val authorMap: Map<String,String>?,val designerMap: Map<String,String>?, val editable: Boolean = true, val isCustomEdit:Boolean = false,val widgetCategory: String?,
                                    val autoTheme: Boolean = false,val bindApp: String?, val bindAction: String?,val bindAppPermission: String?)
