/*
 * Calls showGeetestView twice. The first time the web container's page is closed, which must fail
 * with 2001. The second time the page runs to its end, and the result bundle is checked against
 * what CaptchaBackend issued for the returned challenge.
 */
package com.ixtano.tsdk.bili;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import com.calvalio.pub.GSCPubCommon;
import com.calvalio.webcontainer.WebContainerActivity;
import com.calvalio.webcontainer.WebContainerFragment;
import com.calvalio.webcontainer.WebContainerJobTest;
import com.example.server.CaptchaBackend;

import org.junit.Test;

/** The captcha from the game: the service's challenge shown in the web container, and the answer its page ends with. */
public class CaptchaTest extends GameSession {
    /**
     * Waits for the SDK to start WebContainerActivity, then idles the main looper so the fragment
     * transaction commits before the fragment is looked up by tag. Without the idle the lookup can
     * find nothing.
     */
    WebContainerFragment page() {
        WebContainerActivity host = opened(WebContainerActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        return (WebContainerFragment) host.getFragmentManager().findFragmentByTag(WebContainerFragment.TAG);
    }

    @Test
    public void theCaptchaPageAnswersThePassedChallengeAndClosingItFails() throws Exception {
        Answer closed = new Answer();
        GSCPubCommon.getInstance().showGeetestView(closed);
        page().webView.closeBtn.performClick();
        assertEquals(2001, closed.await().error.getErrorCode());

        Answer passed = new Answer();
        GSCPubCommon.getInstance().showGeetestView(passed);
        WebContainerJobTest.runPage(page());
        Bundle answer = passed.await().bundle;
        // The backend records the user id it gave each challenge, so gt_user_id and validate are
        // compared with its own values for that challenge.
        CaptchaBackend captcha = server.backend(CaptchaBackend.class);
        String challenge = answer.getString("challenge");
        assertEquals(1, answer.getInt("result"));
        assertEquals(captcha.challenges.get(challenge), answer.getString("gt_user_id"));
        assertEquals(captcha.validate(challenge), answer.getString("validate"));
        assertEquals("geetest", answer.getString("captcha_type"));
    }
}
