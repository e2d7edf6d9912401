/*
 * Tests RedirectModel navigation, both called directly and through the common_redirect bridge
 * handler, with each result recorded through one NavigationCallback. An app link whose app is
 * missing falls back to its web-container backup. An app link whose scheme resolves opens in that
 * app's package with the added params in its URI. Route links are either reached or fail with
 * 1003, and a model of type 7 fails with 1001 and is reported to BaseSDKConnectManager.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import com.base.baseconnnect.BaseSDKConnectManager;
import com.base.redirect.RedirectModel;
import com.calvalio.webcontainer.BridgeHandlerController;
import com.calvalio.webcontainer.WebContainerFragment;
import com.calvalio.webcontainer.WebContainerJobTest;
import com.ixtano.tsdk.bili.GameSession;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Redirects (RedirectModel.navigation, as a page's "common_redirect" call makes them) and their fallback to a backup. */
public class RedirectJobTest extends GameSession {
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * Holds only the latest result, since each navigation overwrites it, so each assertion must
     * directly follow its own call.
     */
    final String[] outcome = new String[1];
    final NavigationCallback callback = new NavigationCallback() {
        @Override
        public void onSuccess(boolean isBackUp, RedirectModel model) {
            // isBackUp decides whether the result reads "backup" or "reached", followed by the
            // model's redirectUrl.
            outcome[0] = (isBackUp ? "backup " : "reached ") + model.redirectUrl;
        }

        @Override
        public void redirectFailure(String code, String msg) {
            outcome[0] = "failed " + code;
        }
    };

    @Test
    public void appLinkWithoutTheAppFallsBackToItsWebContainerBackup() throws Exception {
        String page = server.baseUrl() + "/h5/bridge";
        JSONObject redirect = new JSONObject().put("type", 1).put("url", "bilibili://video/1")
                .put("backup", new JSONObject().put("type", 3).put("url", page).put("params", new JSONObject().put("isFullScreen", true)));
        String[] answer = new String[1];
        // The answer is read right after dispatch, so the handler gives it synchronously. Its data
        // says whether the backup was used and which URL was reached.
        BridgeHandlerController.dispatch("common_redirect", redirect.toString(), a -> answer[0] = a);
        JSONObject data = new JSONObject(answer[0]).getJSONObject("data");
        assertTrue(data.getBoolean("is_backup"));
        assertEquals(page, data.getString("url"));

        Intent started = shadowOf(app).getNextStartedActivity();
        // The backup opens the web container, and isFullScreen true arrives as web_size "1".
        assertEquals("1", started.getStringExtra("web_size"));
        WebContainerFragment container = WebContainerJobTest.show(started);
        // The backup's params are appended to its URL as a query: page + "?isFullScreen=true".
        assertEquals(page + "?isFullScreen=true", shadowOf(container.webView.webView).getLastLoadedUrl());
    }

    @Test
    public void installedAppIsOpenedByItsSchemesPackage() {
        ComponentName bili = new ComponentName("tv.danmaku.bili", "tv.danmaku.bili.Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(bili);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("bilibili");
        // Registers an activity of that package with a VIEW filter for the bilibili scheme, so the
        // link resolves as if the app were installed.
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(bili, filter);
        new RedirectModel(1, "bilibili://video/1").withString("from", "sdk").demotion(3, "https://h5.example/x", null, null).navigation(app, callback);
        // The link resolves, so the result is "reached" and the type 3 demotion isn't used.
        assertEquals("reached bilibili://video/1", outcome[0]);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("tv.danmaku.bili", started.getPackage());
        // The intent targets the package that handles the scheme, and withString's pair is
        // appended to the link as from=sdk.
        assertEquals("bilibili://video/1?from=sdk", started.getDataString());
    }

    @Test
    public void routesAreReachedOrFailAndInvalidModelsFailAndAreReported() {
        // A known type 4 route starts its page and passes withString values as intent extras, here
        // url.
        new RedirectModel(4, "/gsc_web/ContainerActivity").withString("url", "https://h5.example/x").navigation(app, callback);
        assertEquals("reached /gsc_web/ContainerActivity", outcome[0]);
        assertEquals("https://h5.example/x", shadowOf(app).getNextStartedActivity().getStringExtra("url"));

        new RedirectModel(4, "/gsc_web/NoSuchPage").navigation(app, callback);
        // An unknown route path fails with 1003.
        assertEquals("failed 1003", outcome[0]);

        // Clearing the singleton lets pending.get(0) below come only from this navigation's
        // report.
        BaseSDKConnectManager.instance = null;
        new RedirectModel(7, "https://h5.example/x").navigation(app, callback);
        assertEquals("failed 1001", outcome[0]);
        // Type 7 fails with 1001, and the failure is queued as a redirect_fail report.
        assertTrue(BaseSDKConnectManager.getInstance().pending.get(0).contains("redirect_fail"));
    }
}
