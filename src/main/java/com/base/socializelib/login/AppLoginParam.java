package com.base.socializelib.login;

/** Sign in with Apple on the web: the service id and the redirect URI registered for it. */
public class AppLoginParam extends BaseLoginParam {
    private final String client_id;
    private final String redirect_uri;

    public AppLoginParam(String client_id, String redirect_uri) {
        // Type "apple" selects this flow; both values must match those registered for the service.
        super("apple");
        this.client_id = client_id;
        this.redirect_uri = redirect_uri;
    }

    public String getClient_id() {
        return client_id;
    }

    public String getRedirect_uri() {
        return redirect_uri;
    }
}
