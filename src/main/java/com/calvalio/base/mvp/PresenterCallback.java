/*
 * Declares no members of its own; it is RequestCallback under another name.
 */
package com.calvalio.base.mvp;

public interface PresenterCallback<T> extends RequestCallback<T> {
}
