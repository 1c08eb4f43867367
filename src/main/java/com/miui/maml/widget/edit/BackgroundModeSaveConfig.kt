/*
 * Pairs the mode value and the image, video and foreground URIs each with a default name key, plus
 * an unkeyed resType.
 */
package com.miui.maml.widget.edit

data class BackgroundModeSaveConfig(
    var name: String = "bgmode",
    var value: Int,
    var uriName: String = "imageUri",
    var uri: String,
    var videoName: String = "videoUri",
    var videoUri: String,
    var foregroundName: String = "foregroundUri",
    var foregroundUri: String,
    var resType: Int
)
