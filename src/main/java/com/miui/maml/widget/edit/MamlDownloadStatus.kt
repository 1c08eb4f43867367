/*
 * Reports a download's id, version, state and percent progress, with an optional error message.
 */
package com.miui.maml.widget.edit

data class MamlDownloadStatus(
    val id: String,
    val mamlVersion: Int,
    val state: Int,
    val progressPercent: Int,
    val errorMsg: String?
)
