/*
 * Checks that the saved account list survives being cleared in memory and reloaded from the app's
 * files. It also checks that the stored file holds the password only in encoded form, behind a
 * prefix.
 */
package com.ixtano.hc.u;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.example.server.Flow;
import com.ixtano.hc.m.UserModel;
import com.ixtano.util.file.SOFileUtil;

import java.io.File;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HCUtilsTest {

    @Test
    public void savedAccountsComeBackAfterARestartAndAreStoredEncrypted() throws Exception {
        Flow.backend();
        Activity host = Flow.host();
        HCUtils.setUserModelList(host, new ArrayList<UserModel>());
        String name = Flow.login(host);
        // Clearing only the in-memory list and then calling loadUserList acts as a restart, so the
        // name and password must come from qq_acc.info.
        HCUtils.getUserModelList().clear();
        HCUtils.loadUserList(host);
        assertEquals(name, HCUtils.getUserModelList().get(0).getUsername());
        assertEquals("secret1", HCUtils.getUserModelList().get(0).getPassword());
        String stored = SOFileUtil.readFileSdcardFile(host.getFilesDir() + File.separator + "qq_acc.info");
        // The stored text must start with the log_msg:[v1] prefix and must never contain the plain
        // password secret1.
        assertTrue(stored.startsWith("log_msg:[v1]"));
        assertFalse(stored.contains("secret1"));
    }
}
