/*
 * Record read by Gson, where the JSON key docname fills docName.
 */
package com.weltelix.kangzhidoctor.entity

import com.google.gson.annotations.SerializedName

/**
 * Only favoriteNum and isFavorite are var, so they can change in place; images, imageList, yiyuan,
 * yiyuanOut, zhicheng and zhichengOut are nullable.
 */
data class DoctorAskVo(
    val id: String,
    val commentNum: String,
    val content: String,
    val createAt: String,
    val createIp: String,
    @SerializedName("docname")
    val docName: String,
    val doctorId: String,
    var favoriteNum: String,
    val hits: String,
    val imageList: List<String>?,
    val images: String?,
    var isFavorite: String,
    val shoucang: String,
    val showtime: String,
    val title: String,
    val touxiang: String,
    val updateAt: String,
    val url: String,
    val yiyuan: String?,
    val yiyuanOut: String?,
    val zhicheng: String?,//当前职称
    val zhichengOut: String?
)
