/*
 * Pairs resource metadata with a position pair, resource path and light and dark preview paths.
 */
package com.miui.maml.widget.edit

import android.util.Pair

data class MamlWidget constructor(val info : MamlResource, val xy: Pair<Int, Int>, val resPath: String, val previewPath: String, val darkPreviewPath:String?,val editable:Boolean = true, val customEditLink: String?=null){
}
