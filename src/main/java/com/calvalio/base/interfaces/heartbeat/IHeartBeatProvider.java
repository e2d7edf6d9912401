package com.calvalio.base.interfaces.heartbeat;

/** The key under which the heartbeat module registers itself in Provider. */
public interface IHeartBeatProvider {
}
