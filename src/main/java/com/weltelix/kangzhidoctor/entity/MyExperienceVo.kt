/*
 * Combines three optional KzZhangDanVo records with a total and a date string.
 */
package com.weltelix.kangzhidoctor.entity

data class MyExperienceVo(
    val qiangda: KzZhangDanVo? = null,
    val tuwen: KzZhangDanVo? = null,
    val siren: KzZhangDanVo? = null,
    val priceAll: String? = null,
    val addDate: String? = null
)
