package com.calvalio.base.model;

/** APM switches (1 or more is on) and sampling. */
public class ApmConfig {
    /**
     * Unset fields stay 0, which reads as off.
     */
    public int enable, crash_enable, trace_enable, anr_enable, evil_msg_enable, net_enable, net_success_enable,
            net_fail_enable, net_success_aggregation, env_enable, env_percent, cpu_enable, disk_enable, mem_enable,
            net_state_enable, env_interval;
}
