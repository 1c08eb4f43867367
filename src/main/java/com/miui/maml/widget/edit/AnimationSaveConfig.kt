/*
 * Holds one named element's saved position, scale, rotation and display scale.
 */
package com.miui.maml.widget.edit

data class AnimationSaveConfig(
    val name: String, var x: Double, var y: Double,
    var scaleX: Double, var scaleY: Double, var rotation: Double, var displayScale: Double
)
