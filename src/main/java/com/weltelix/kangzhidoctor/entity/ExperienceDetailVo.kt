/*
 * Holds an experience detail entry; every field has a default (type is 0, the others null), so
 * each argument is optional.
 */
package com.weltelix.kangzhidoctor.entity

data class ExperienceDetailVo
    (
            val doctorName: String? = null, var orderstr: String? = null,
            var price: String?=null, val date: String? = null,
            val isTui: String? = null, var type:Int=0
)
