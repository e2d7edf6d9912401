/*
 * Stores StoreItem lists: save appends items, remove deletes them and read returns what is stored.
 * Any of them can throw LocalStoreException.
 */
package unnamed;

import com.base.bgcplugin.exception.LocalStoreException;

import java.util.List;

public interface CollectionStorage {
    void save(List<StoreItem> appends) throws LocalStoreException;

    void remove(List<StoreItem> removes) throws LocalStoreException;

    List<StoreItem> read() throws LocalStoreException;
}
