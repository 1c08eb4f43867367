/*
 * Holds saved background mode entries under a name; size is stored separately from itemList.
 */
package com.miui.maml.widget.edit

data class MultiModeImageListSaveConfig(var name:String = "bgarr",var size:Int,var itemList:List<BackgroundModeSaveConfig>?)
