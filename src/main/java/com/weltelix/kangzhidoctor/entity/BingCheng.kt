/*
 * Value record with generated equality; imageList stays mutable though declared val.
 */
package com.weltelix.kangzhidoctor.entity

import java.util.Date

data class BingCheng(
    val bid: String,
    val btype: String,
    val shijian: Date,
    val image: String,
    val miaoshu: String,
    val imageList:MutableList<String>
)
