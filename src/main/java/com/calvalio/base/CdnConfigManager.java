/*
 * Each call reads the line lists GSCBaseConfig holds and appends to those same lists, so every
 * request that later reads them sees the extra lines. The callback gets onSuccess with an empty
 * string every time, even when the model is null and nothing changes.
 */
package com.calvalio.base;

import com.calvalio.base.interfaces.InCallback;
import com.calvalio.base.model.CDNResModel;

/** Applies the CDN hot config: its fallback lines go to the back of the common and config lists. */
public class CdnConfigManager {
    private static final CdnConfigManager INSTANCE = new CdnConfigManager();

    public static CdnConfigManager getInstance() {
        return INSTANCE;
    }

    public void applyCdnConfig(CDNResModel model, InCallback callback) {
        if (model != null) {
            GSCBaseConfig config = GSCBaseConfig.getInstance();
            addLines(config.getCommonUrls(), model.comm_net_list);
            addLines(config.configUrls, model.config_net_list);
        }
        if (callback != null) {
            callback.onSuccess("");
        }
    }

    private static void addLines(java.util.List<String> lines, java.util.List<String> fallback) {
        if (fallback == null) {
            return;
        }
        // Locks on the list itself, the monitor GSCBaseConfig's replace and reorder also use, so a
        // config apply cannot interleave with this loop.
        synchronized (lines) {
            for (String line : fallback) {
                // Lines already present keep their place: [A, B] with fallback [B, C] becomes [A,
                // B, C].
                if (!lines.contains(line)) {
                    lines.add(line);
                }
            }
        }
    }
}
