/*
 * Declares no methods; it serves only as a type name.
 */
package com.calvalio.base.heartBeat.interfaces;

public interface ExitCallbackListener {
}
