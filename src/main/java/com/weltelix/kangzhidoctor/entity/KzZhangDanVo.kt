/*
 * Holds one record's amount, time, type, order and count fields as optional values, with every
 * field defaulting to null.
 */
package com.weltelix.kangzhidoctor.entity

import java.util.Date

data class KzZhangDanVo(
    val id: String? = null,
    val uid: String? = null,
    val price: String? = null,//经验值
    val addtime: Date? = null,
    val years: String? = null,
    val type: String? = null,//类型
    val description: String? = null,
    val income: String? = null,
    val orderid: String? = null,
    val countNum: String? = null,
    val month: String? = null,
    val list: MutableList<ExperienceDetailVo>? = null,
)
