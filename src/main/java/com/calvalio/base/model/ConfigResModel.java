package com.calvalio.base.model;

import java.util.List;

/**
 * The SDK config (/api/external/config/v3): the host lines of each kind, the client timeouts in
 * milliseconds, the line switch, the RN and APM switches, and the response-signing rules.
 */
public class ConfigResModel extends BaseResModel {
    public List<String> comm_net_list;
    public List<String> login_net_list;
    public List<String> config_net_list;
    public List<String> free_net_list;
    public List<String> pay_net_list;
    public List<String> reg_tour_net_list;
    public List<String> agreement_net_list;
    /**
     * Timeouts in milliseconds; each is 0 when the reply leaves it out.
     */
    public long connect_timeout;
    public long read_write_timeout;
    public long call_timeout;
    public int net_switch;
    public long poll_interval;
    public RnConfig rn_config;
    public ApmConfig apm_config;
    public String sign_key;
    public List<String> sign_paths;
}
