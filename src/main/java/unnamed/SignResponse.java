package unnamed;

/** The part of a signed reply that Request checks: the nonce echoed from the X-Nonce header. */
public class SignResponse {
    public String nonce;
}
