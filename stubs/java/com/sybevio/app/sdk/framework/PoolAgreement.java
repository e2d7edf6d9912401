package com.sybevio.app.sdk.framework;

/** Stand-in for the aggregator framework's privacy-consent types. */
public class PoolAgreement {
    public enum AgreementState { AGREE }

    public interface AgreementCallBack {
        void callback(AgreementState state, String msg);
    }
}
