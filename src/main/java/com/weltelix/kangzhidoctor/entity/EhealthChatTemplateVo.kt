/*
 * Holds a chat template record whose fields all default to null and stay mutable after
 * construction.
 */
package com.weltelix.kangzhidoctor.entity

import java.util.Date

data class EhealthChatTemplateVo(var id: String? = null, var doctorId: String? = null,
                                 var content: String? = null, var createTime: Date? = null,
                                 var updateTime: Date? = null, var doctorName: String? = null)
{

}
