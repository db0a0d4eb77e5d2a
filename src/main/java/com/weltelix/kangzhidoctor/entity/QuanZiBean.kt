/*
 * Holds one record as a plain data holder with no logic of its own: most fields are nullable
 * strings, two timestamps are Dates, and three counts are Ints.
 */
package com.weltelix.kangzhidoctor.entity

import java.util.Date

/**
 * Every property is a var with a default, so an instance can be built with no arguments and filled
 * in later; the three Int counts start at 0 rather than null, and equals, hashCode and copy cover
 * all 22 properties.
 */
data class QuanZiBean(

    var id:String? = null,

    var title: String? = null,

    var cateId: String? = null,

    var author: String? = null,

    var isTop: String? = null,

    var content:String? = null,

    var image: String? = null,

    var isRecommend: String? = null,

    var addTime:Date? = null,

    var type: String? = null,

    var from: String? = null,

    var kid: String? = null,

    var abstracts:String? = null,

    var hits: String? = null,

    var url: String? = null,

    var pushTime:Date? = null,

    var showtime: String? = null,

    var doctorId: String? = null,

    var shoucang: String? = null,

    var zixunNum: Int = 0,

    var lunwenNum: Int = 0,

    var shipinNum: Int = 0

)
