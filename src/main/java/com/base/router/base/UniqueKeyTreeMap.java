/*
 * A sorted TreeMap whose put rejects a key that is already present by throwing a RuntimeException,
 * so an existing value is never overwritten through put.
 */
package com.base.router.base;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

import java.util.TreeMap;

public class UniqueKeyTreeMap<K, V> extends TreeMap<K, V> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Format string with a placeholder for the key, for example "duplicate %s" with key a gives
     * "duplicate a".
     */
    public String tipText;

    public UniqueKeyTreeMap(String tipText){
        this.tipText = tipText;
    }

    @Override
    public V put(K key, V value) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key, value}, this, changeQuickRedirect, false, 2789,
                new Class[]{Object.class, Object.class}, Object.class);
        if (result.isSupported) {
            return (V) result.result;
        }
        if (containsKey(key)) {
            throw new RuntimeException(String.format(tipText, key));
        }
        // The key is absent at this point, so super.put returns null.
        return super.put(key, value);
    }
}
