/*
 * Defines a one-method callback that hands back an untyped result.
 */
package com.weltelix.kangzhidoctor.service

interface ICallbackResult {
    /**
     * Implementers must cast result and handle null.
     */
    fun onBackResult(result: Any?)
}
