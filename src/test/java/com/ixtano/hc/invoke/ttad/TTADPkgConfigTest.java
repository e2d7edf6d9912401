/*
 * Runs TTADPkgConfig's rewarded-ad path under Robolectric. One test fetches the config so that
 * TTAdUtils holds its ad model, then plays two rewarded ads one after the other and checks the
 * callback log in order. The other installs an empty TTAdModel and checks that loading reports
 * through the error callback. Each test writes every callback as a string into one list, so the
 * assertions compare exact order.
 */
package com.ixtano.hc.invoke.ttad;

import static com.example.server.Flow.until;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.example.server.Flow;
import com.ixtano.hc.u.HCUtils;
import com.ixtano.xipu.ttad.callback.TTAdRewardedAdCallback;
import com.ixtano.xipu.ttad.model.TTAdModel;
import com.ixtano.xipu.ttad.utils.TTAdUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TTADPkgConfigTest {

    /**
     * Builds a callback that appends show, reward and close events to the given list. A reward is
     * written as amount then name, so a reward of 1 named coin becomes "1 coin".
     */
    private static TTAdRewardedAdCallback recorder(List<String> events) {
        return new TTAdRewardedAdCallback() {
            @Override
            public void onAdShow() {
                events.add("show");
            }

            @Override
            public void onAdClose() {
                events.add("close");
            }

            @Override
            public void onUserEarnedReward(String rewardName, int rewardAmount) {
                events.add(rewardAmount + " " + rewardName);
            }
        };
    }

    @Test
    public void rewardedAdFromTheConfigPlaysAndRewardsTwice() {
        Flow.backend();
        Activity host = Flow.host();
        // The cached config is cleared first, so the wait below depends on this fetch and not on a
        // config left behind by an earlier test.
        HCUtils.setConfigModel(null);
        HCUtils.obtainConfig(host, null);
        until(() -> HCUtils.getConfigModel() != null);
        List<String> events = new ArrayList<>();
        TTADPkgConfig.getInstance().loadRewardAd(host, true, recorder(events), (code, msg) -> events.add("error " + msg));
        // The second load starts only after the first ad has closed, so the events of the two
        // plays cannot interleave in the list.
        until(() -> events.contains("close"));
        TTADPkgConfig.getInstance().loadRewardAd(host, true, recorder(events), (code, msg) -> events.add("error " + msg));
        // Six entries means both plays have finished their show, reward and close.
        until(() -> events.size() == 6);
        assertEquals(Arrays.asList("show", "1 coin", "close", "show", "1 coin", "close"), events);
    }

    @Test
    public void withoutConfiguredAdsTheErrorCallbackIsTold() {
        Activity host = Flow.host();
        // Replacing the ad model with a fresh one leaves the loader with no ads configured.
        TTAdUtils.getInstance().setTTAdModel(new TTAdModel());
        List<String> events = new ArrayList<>();
        TTADPkgConfig.getInstance().loadRewardAd(host, true, recorder(events), (code, msg) -> events.add("error " + code));
        // No wait comes before this check, so the error callback must run inside loadRewardAd
        // itself, with code 0.
        assertEquals(Arrays.asList("error 0"), events);
    }
}
