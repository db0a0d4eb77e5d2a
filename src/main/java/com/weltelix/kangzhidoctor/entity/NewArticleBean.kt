/*
 * Carries one article record (text, source, author, counters and flags) as an immutable value with
 * generated equality and copy().
 */
package com.weltelix.kangzhidoctor.entity

import java.util.Date

/**
 * Only the String? fields may be null; addTime is a non-null Date, while showtime, pushTime and
 * the recommend/top flags are kept as plain strings.
 */
data class NewArticleBean(
    val abstracts: String?,//摘要
    val addTime: Date,
    val articleNum: Int,
    val author: String,//作者
    val cateId: String,//栏目id
    val content: String?,//内容
    val doctorId: String,
    val from: String,//来源
    val hits: String,//浏览数
    val id: String,//文章id
    val image: String?,//图片地址
    val imgUrl: String?,
    val isRecommend: String,//是否推荐
    val isTop: String,//是否置顶
    val kid: String,
    val lunwenNum: Int,
    val name: String?,
    val pushTime: String?,
    val shoucang: String?,
    val showtime: String?,//发表时间
    val title: String?,//文章标题
    val type: String,//类型
    val url: String?,
    val zixunNum: Int
)
