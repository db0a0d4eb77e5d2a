package com.weltelix.kangzhidoctor.entity

/**
 * @des  我的受理的订单实体
 */
data class HistoryOrder(val askid: String? = null, val content: String? = null,
                        val day: String? = null, val orderType: String? = null,
                        val orderId: String? = null, val ordersn: String? = null,
                        val price: String? = null, val statusStr: String? = null,
                        val time: String? = null, val typeStr: String? = null,
                        val userheadimg: String? = null, val username: String? = null,
                        val status: String? = null, val addtime: String? = null,
                        val addtimeL: String? = null, val images: MutableList<String>? = null,
                        val bigImages: MutableList<String>? = null, val title: String? = null,
                        val userid: String? = null
                        ,val hid: String? = null
                        ,val userhid: String? = null
                        ,val id: String? = null

                        )
