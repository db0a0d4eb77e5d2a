/*
 * Holds one page of results, defaulting to page 1, size 10, count 0 and a null list.
 */
package com.weltelix.kangzhidoctor.entity

data class OutPage<T> @JvmOverloads constructor(
    val pageNo: Int = 1,
    val pageSize: Int = 10,
    val count: Long = 0,
    val list: List<T>? = null
)
