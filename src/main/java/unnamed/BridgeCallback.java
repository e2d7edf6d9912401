package unnamed;

/** Answers to bridge calls from JS. */
public interface BridgeCallback {
    /** Takes a BridgeResult's JSON text. */
    interface ResultCallback {
        /**
         * Gets the text as BridgeResult.toString writes it.
         */
        void onResult(String result);
    }
}
