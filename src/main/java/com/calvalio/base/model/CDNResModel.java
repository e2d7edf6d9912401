package com.calvalio.base.model;

import java.util.List;

/** The hot config on the CDN (sdkHotConfig_v2.json): fallback lines for the common and config hosts. */
public class CDNResModel {
    /**
     * With no default, a list stays null unless the file fills it.
     */
    public List<String> comm_net_list;
    public List<String> config_net_list;
}
