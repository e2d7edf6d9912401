/*
 * Adds nothing to ModelCallback's onSuccess, onFailure and onComplete; it only renames them.
 */
package com.calvalio.base.mvp;

public interface RequestCallback<T> extends ModelCallback<T> {
}
