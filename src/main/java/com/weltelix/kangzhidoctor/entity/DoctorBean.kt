/*
 * Holds a record as a flat set of mutable, nullable properties with no behaviour of its own. Every
 * property defaults to null, so an instance can be built with no arguments and filled in one field
 * at a time later. All values are Strings except shengri and addtime, which are java.util.Date.
 * Flags such as isFree and prices such as networkPrice are kept as text, so callers must parse
 * them before using them as booleans or numbers.
 */
package com.weltelix.kangzhidoctor.entity

import java.util.Date

/**
 * As a data class, its equals, hashCode, toString, copy and componentN functions cover every
 * constructor property, so two instances are equal only when all fields match. Because every
 * property is a var, changing a field after the instance goes into a HashSet or becomes a HashMap
 * key changes its hash and breaks later lookups.
 */
data class DoctorBean(
        var id: String? = null,
        var rztype: String? = null,
        var name: String? = null,
        var shfzh: String? = null,
        var tel: String? = null,
        var qq: String? = null,
        var sex: String? = null,
        var shengri: Date? = null,
        var sheng: String? = null,
        var shi: String? = null,
        var jieshao: String? = null,
        var hangyezhicheng: String? = null,

        var xingzhengzhiceheng: String? = null,
        var yiyuan: String? = null,
        var keshi: String? = null,
        var ktel: String? = null,
        var shanchanglingyu: String? = null,
        var yishengzige: String? = null,
        var shengfengzhen1: String? = null,
        var shengfengzhen2: String? = null,
        var yishengzigeimg: String? = null,
        var qitimg: String? = null,
        var status: String? = null,
        var touxiang: String? = null,
        var kname: String? = null,
        var keshi1: String? = null,
        var addtime: Date? = null,
        var password: String? = null,
        var userid: String? = null,
        var yishengname: String? = null,
        var tuiji: String? = null,
        var qrcode: String? = null,
        var isFree: String? = null,
        var zixun: String? = null,
        var hname: String? = null,
        var hpwd: String? = null,
        var isshenghe: String? = null,
        var qrcodeStr: String? = null,
        var inviteCode: String? = null,
        var authType: String? = null,
        var ysAttribute: String? = null,
        var autographimg: String? = null,
        var isYizhu: String? = null,
        var isClinic: String? = null,
        var isAuth: String? = null,
        var shenheRemark: String? = null,
        var hzType: String? = null,
        var hzService: String? = null,
        var hzIsrecommend: String? = null,
        var hzTuwenPrice: String? = null,
        var hzShipinPrice: String? = null,
        var hzIssignExpert: String? = null,
        var level: String? = null,
        var isNetworkClinic: String? = null,

        var  networkPrice: String? = null,
        var token: String? = null,
        var shengName: String? = null,
        var shiName: String? = null,
        var hangyezhichengName: String? = null,
        var yiyuanName: String? = null,
        var keshiName: String? = null
)
