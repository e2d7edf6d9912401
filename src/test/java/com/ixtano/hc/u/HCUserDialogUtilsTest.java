/*
 * Drives the account dialogs end to end against the backend set up by Flow. The steps are a
 * quick-account registration, logins with wrong and right passwords, phone registration, a
 * password reset, and after login the identity and phone binding and the notice screens. Flow
 * helpers click views and type into them by resource name, read field text, and poll with until
 * while network replies arrive. Each step relies on the dialog opened by the one before it, read
 * back through dialog(). HCUtils keeps the current user, access token and saved account list
 * between steps, and the assertions read them there.
 */
package com.ixtano.hc.u;

import static com.example.server.Flow.click;
import static com.example.server.Flow.dialog;
import static com.example.server.Flow.sentCode;
import static com.example.server.Flow.text;
import static com.example.server.Flow.type;
import static com.example.server.Flow.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;

import android.content.Intent;
import android.webkit.WebView;

import com.example.server.Flow;
import com.example.server.GameBackend;
import com.example.server.StandInServer;
import com.ixtano.hc.a.ImageNotifyActivity;
import com.ixtano.hc.a.WebNotifyActivity;
import com.ixtano.hc.c.HCConfigInfo;
import com.ixtano.hc.m.AnnouncementModel;
import com.ixtano.hc.d.HCDialog;
import com.ixtano.hc.m.UserModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HCUserDialogUtilsTest {

    @Test
    public void ownAccountDialogRegistersLogsInAndResetsPasswords() {
        // Called for the backend setup it performs; the returned backend is not needed in this
        // test.
        Flow.backend();
        // each call that carries a password sends it in a POST body, not in the URL
        StandInServer server = StandInServer.start();
        List<String> sent = new CopyOnWriteArrayList<>();
        // Each of the four password-carrying paths is rerouted to a wrapper that records "METHOD
        // path" and delegates to the handler that route returned. The lambda reads the map only
        // when a call arrives, because that handler is known only once route has returned.
        Map<String, StandInServer.Handler> handlers = new ConcurrentHashMap<>();
        for (String path : new String[]{"/v1/user/login", "/v1/user/register", "/v1/user/phone_register", "/v1/user/forgot_modifypwd"}) {
            handlers.put(path, server.route(path, call -> {
                sent.add(call.method + " " + path);
                return handlers.get(path).handle(call);
            }));
        }
        Activity activity = Flow.host();
        List<Integer> messages = new ArrayList<>();
        // An empty saved list means the login dialog opens with no remembered account, so the new
        // account is the first entry.
        HCUtils.setUserModelList(activity, new ArrayList<UserModel>());
        // Flow.recorder collects into messages the codes that the dialog's callback reports.
        Dialog login = HCUserDialogUtils.getInstance().createLoginDialog(activity, Flow.recorder(messages), null);
        login.show();

        // a quick account: the server proposes a free name and a password
        click(login, "hc_tv_login_onekey_register");
        Dialog register = dialog();
        // The server-proposed name arrives asynchronously, so the test waits until the field is
        // filled before reading the name and password.
        until(() -> !text(register, "hc_et_register_account").isEmpty());
        String name = text(register, "hc_et_register_account");
        String password = text(register, "hc_et_register_account_password");
        click(register, "hc_tv_register_account_register");
        click(dialog(HCDialog.class), "hc_btn_dialog_cancel");
        // Once 15507 has been reported, the current user and the first saved account must both
        // carry the proposed name.
        until(() -> messages.contains(15507));
        assertEquals(name, HCUtils.getUserModel().getUsername());
        assertEquals(name, HCUtils.getUserModelList().get(0).getUsername());

        // the saved account fills the login dialog; a wrong password gets the server's answer
        HCUserDialogUtils.getInstance().createLoginDialog(activity, null, null).show();
        assertEquals(name, text(login, "hc_et_login_username"));
        assertEquals(password, text(login, "hc_et_login_password"));
        type(login, "hc_et_login_password", "wrong");
        click(login, "hc_tv_login_now_login");
        // A wrong password must show the server's message as a toast without a new login. The
        // token is captured only afterwards, so the next change proves the correct password
        // worked.
        until(() -> "wrong account name or password".equals(ShadowToast.getTextOfLatestToast()));
        String token = HCUtils.getAccesstoken();
        type(login, "hc_et_login_password", password);
        click(login, "hc_tv_login_now_login");
        until(() -> !token.equals(HCUtils.getAccesstoken()));

        // by phone, with the code the server sends
        click(login, "hc_tv_login_phone_register");
        type(register, "hc_et_register_phone", "13800000001");
        // sentCode presses the send-code view and returns the code the backend issued, which is
        // then typed into the code field.
        type(register, "hc_et_register_code", sentCode(register, "hc_tv_register_sendcode"));
        type(register, "hc_et_register_phone_password", "secret1");
        click(register, "hc_tv_register_phone_register");
        click(dialog(HCDialog.class), "hc_btn_dialog_cancel");
        // After phone registration, the current user's name is the phone number itself.
        assertEquals("13800000001", HCUtils.getUserModel().getUsername());

        // forgotten password: a new one is set with a code, then the login dialog comes back with the phone
        click(login, "hc_tv_login_find_password");
        Dialog forget = dialog();
        type(forget, "hc_et_forget_phone", "13800000001");
        type(forget, "hc_et_forget_code", sentCode(forget, "hc_tv_forget_send_code"));
        type(forget, "hc_et_forget_password", "secret2");
        click(forget, "hc_tv_forget_confirm");
        click(dialog(HCDialog.class), "hc_btn_dialog_cancel");
        // After the reset is confirmed, the login dialog comes back with the phone filled in as
        // the username.
        assertEquals("13800000001", text(login, "hc_et_login_username"));
        type(login, "hc_et_login_password", "secret2");
        String phoneToken = HCUtils.getAccesstoken();
        click(login, "hc_tv_login_now_login");
        until(() -> !phoneToken.equals(HCUtils.getAccesstoken()));
        // Two accounts are saved, the quick one and the phone one; logging in again with the reset
        // password does not add a third.
        assertEquals(2, HCUtils.getUserModelList().size());
        assertNotEquals(0, messages.size());
        // Routes each path back to its original handler before asserting, so the recording
        // wrappers do not stay on the server if the assertion fails.
        handlers.forEach(server::route);
        // At least six password calls are expected: quick register, wrong login, right login,
        // phone register, reset, and final login. Every one must have used POST.
        assertTrue(sent.toString(), sent.size() >= 6 && sent.stream().allMatch(line -> line.startsWith("POST ")));
    }

    @Test
    public void afterLoginIdentityAndPhoneAreBoundAndTheNoticeShown() {
        GameBackend backend = Flow.backend();
        Activity host = Flow.host();
        // The image notice is set only for this login and cleared afterwards, so it comes with the
        // login reply alone.
        backend.notice = "img";
        Flow.login(host);
        backend.notice = null;
        // Both flags read "1" after login, meaning the server asks for identity and for phone
        // binding.
        assertEquals("1", HCUtils.getNeedIdentity());
        assertEquals("1", HCUtils.getNeedBind());
        List<Integer> messages = new ArrayList<>();

        Dialog identity = HCUserDialogUtils.getInstance().createBindIdentityDialog(host, Flow.recorder(messages));
        identity.show();
        type(identity, "hc_et_bind_identity_name", "Li Lei");
        type(identity, "hc_et_bind_identity_card", "11010120000101123X");
        click(identity, "hc_tv_bind_identity_confirm");
        // Waits for code 15550 and for the identity dialog to close by itself after the server
        // accepts it.
        until(() -> messages.contains(15550) && !identity.isShowing());

        Dialog phone = HCUserDialogUtils.getInstance().createBindPhoneDialog(host, Flow.recorder(messages));
        phone.show();
        type(phone, "hc_et_bind_phone", "13800000002");
        type(phone, "hc_et_bind_code", sentCode(phone, "hc_tv_bind_sendcode"));
        click(phone, "hc_tv_bind_phone_confirm");
        // The phone dialog's callback adds a second message, so the count of two shows that the
        // binding finished.
        until(() -> messages.size() == 2 && !phone.isShowing());
        assertEquals("13800000002", HCUtils.getUserModel().phone);

        AnnouncementModel notice = HCUtils.getAnnouncementModel();
        assertEquals("img", notice.getType());
        // The same model is passed under "announcement_model" to both notice activities.
        Intent intent = new Intent(host, ImageNotifyActivity.class).putExtra("announcement_model", notice);
        Activity image = Robolectric.buildActivity(ImageNotifyActivity.class, intent).setup().get();
        click(Flow.view(image, "hc_notify_ib_close"));
        // Closing the image notice must set RESULTCODE_IMAGENOTIFY as the result and finish the
        // activity.
        assertEquals(HCConfigInfo.RESULTCODE_IMAGENOTIFY, shadowOf(image).getResultCode());
        assertTrue(image.isFinishing());

        Activity web = Robolectric.buildActivity(WebNotifyActivity.class, intent.setClass(host, WebNotifyActivity.class)).setup().get();
        String page = shadowOf((WebView) Flow.view(web, "hc_notify_wv_content")).getLastLoadedUrl();
        // The web notice appends its own query after '&', so the notice URL already has a query.
        // That appended query must carry the current access token.
        assertTrue(page, page.startsWith(notice.getUrl() + "&") && page.contains("accesstoken=" + HCUtils.getAccesstoken()));
    }
}
