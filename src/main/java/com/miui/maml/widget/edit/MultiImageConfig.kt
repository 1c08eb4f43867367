/*
 * Names a set of image selections stored as double values.
 */
package com.miui.maml.widget.edit

data class MultiImageConfig(val name:String,val selectImages:DoubleArray)
