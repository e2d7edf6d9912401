package com.example.server;

import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the Sign in with Apple web pages that the share library's web login opens.
 * GET /auth/authorize answers the sign-in page for the client and redirect URI asked for; its form
 * posts back to /auth/authorize, which, for a page it handed out and an account, issues a new code and
 * redirects to the redirect URI with the code in the fragment (response_mode=fragment). The page's
 * cancel link goes to the redirect URI with error=user_cancelled_authorize.
 */
public class ShareBackend implements StandInServer.Backend {
    private final SecureRandom random = new SecureRandom();
    /** Pages handed out (their state), each with the client id it was for; a post uses its state up. */
    private final Map<String, String> states = new ConcurrentHashMap<>();

    @Override
    public void register(StandInServer server) {
        server.route("/auth/authorize", call -> {
            String clientId = call.param("client_id");
            String redirect = call.param("redirect_uri");
            // Any https redirect passes here; Apple accepts only one registered for the client.
            if (clientId == null || clientId.isEmpty() || redirect == null || !redirect.startsWith("https://")) {
                return StandInServer.Reply.status(400, "invalid_request");
            }
            if ("GET".equals(call.method)) {
                if (!"code".equals(call.param("response_type")) || !"fragment".equals(call.param("response_mode"))) {
                    return StandInServer.Reply.status(400, "unsupported_response_type");
                }
                String state = token();
                states.put(state, clientId);
                return StandInServer.Reply.html("<html><head><title>Sign in with Apple</title></head><body>"
                        + "<form method=\"post\" action=\"/auth/authorize\">"
                        + hidden("client_id", clientId) + hidden("redirect_uri", redirect) + hidden("state", state)
                        + "<input name=\"account\" value=\"\"><button type=\"submit\">Continue</button></form>"
                        + "<a href=\"" + escape(redirect) + "#error=user_cancelled_authorize\">Cancel</a></body></html>");
            }
            String account = call.param("account");
            if (!clientId.equals(states.remove(String.valueOf(call.param("state")))) || account == null || account.isEmpty()) {
                return StandInServer.Reply.status(400, "invalid_grant");
            }
            // Apple also sends back the caller's state with the code; here only a fresh code goes
            // back.
            return new StandInServer.Reply(302, "text/plain", new byte[0]).header("Location", redirect + "#code=" + token());
        });
    }

    private String token() {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    private static String hidden(String name, String value) {
        return "<input type=\"hidden\" name=\"" + name + "\" value=\"" + escape(value) + "\">";
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;");
    }
}
