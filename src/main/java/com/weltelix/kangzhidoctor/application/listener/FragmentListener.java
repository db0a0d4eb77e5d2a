/*
 * An empty interface that declares no methods, so implementing it adds no behavior.
 */
package com.weltelix.kangzhidoctor.application.listener;

public interface FragmentListener {
}
