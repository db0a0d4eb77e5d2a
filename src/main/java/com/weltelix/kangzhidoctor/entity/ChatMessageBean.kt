/*
 * Immutable six-field record; data-class equality and copy cover every field, including addtime.
 */
package com.weltelix.kangzhidoctor.entity

import java.util.Date

data class ChatMessageBean(
    val addtime: Date,
    val message: String,
    val source: String,
    val touid: String,
    val type: String,
    val uid: String
)
