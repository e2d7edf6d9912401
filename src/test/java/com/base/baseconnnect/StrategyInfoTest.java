package com.base.baseconnnect;

import static org.junit.Assert.assertEquals;

import android.os.Build;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StrategyInfoTest {
    /**
     * keys holds one rule code per field and values the value to check against, seven
     * comma-separated fields each. true means the device is included.
     */
    private static boolean needInit(String keys, String values, String serverSdkVer) {
        return new StrategyInfo(keys, values).needInit(serverSdkVer);
    }

    @Test
    public void matchesTheDeviceAgainstEachRule() {
        // Expected results are built from the device Robolectric reports, so they hold at any SDK
        // level.
        int api = Build.VERSION.SDK_INT;
        String brand = Build.BRAND;
        String model = Build.MODEL;
        // a strategy that is not seven fields long sets no rule
        assertEquals(true, needInit("1,2", "0,0", ""));
        // system version: 1 differs, 2 at most, 3 at least, 4 equals
        assertEquals(false, needInit("0,1,0,0,0,0,0", "0," + api + ",0,0,x,x,0", ""));
        // At most api-1: this device is one above it, so it is left out.
        assertEquals(false, needInit("0,2,0,0,0,0,0", "0," + (api - 1) + ",0,0,x,x,0", ""));
        // At least api: being equal counts as meeting the rule.
        assertEquals(true, needInit("0,3,0,0,0,0,0", "0," + api + ",0,0,x,x,0", ""));
        // Equals api+1: this device differs, so it is left out.
        assertEquals(false, needInit("0,4,0,0,0,0,0", "0," + (api + 1) + ",0,0,x,x,0", ""));
        // brand and model: 1 differs, 4 equals
        assertEquals(false, needInit("0,0,0,0,1,0,0", "0,0,0,0," + brand + ",x,0", ""));
        assertEquals(false, needInit("0,0,0,0,4,0,0", "0,0,0,0,other,x,0", ""));
        assertEquals(true, needInit("0,0,0,0,0,4,0", "0,0,0,0,x," + model + ",0", ""));
        assertEquals(false, needInit("0,0,0,0,0,1,0", "0,0,0,0,x," + model + ",0", ""));
        // the SDK version named by the strategy is left out, unless it is "0" or the server names none
        assertEquals(false, needInit("0,0,0,1,0,0,0", "0,0,0,2.1,x,x,0", "2.1"));
        assertEquals(true, needInit("0,0,0,1,0,0,0", "0,0,0,2.1,x,x,0", "2.2"));
        assertEquals(true, needInit("0,0,0,1,0,0,0", "0,0,0,0,x,x,0", "2.1"));
        assertEquals(true, needInit("0,0,0,1,0,0,0", "0,0,0,2.1,x,x,0", ""));
    }
}
