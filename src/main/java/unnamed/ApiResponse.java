package unnamed;

/** A reply of the cloud archive service: code "0" on success, else the refusal's code and message; data as the call gives it. */
public class ApiResponse<T> {
    /**
     * Success is tested as SUCCESS.equals(code), so a null code counts as a refusal.
     */
    public static final String SUCCESS = "0";

    public String code;
    public String message;
    public T data;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
