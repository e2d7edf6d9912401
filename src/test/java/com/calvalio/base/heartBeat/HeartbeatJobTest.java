/*
 * Checks the heartbeat pipeline against the session's config server. HeartBeatRecorder writes
 * beats through HeartBeanDao, and after login the uploader sends them. The server records each
 * received id in config.heartbeats and each batch's size in config.heartbeatBatches. One test
 * follows records from the table to the server and back out of the table; the other fills the
 * table past its cap.
 */
package com.calvalio.base.heartBeat;

import static com.example.server.Flow.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.calvalio.base.heartBeat.api.ApiFacade;
import com.calvalio.base.heartBeat.data.HeartBeatManager;
import com.calvalio.base.heartBeat.database.HeartBeanDao;
import com.calvalio.base.heartBeat.database.HeartBean;
import com.calvalio.base.heartBeat.database.HeartBeatRecorder;
import com.ixtano.tsdk.bili.GameSession;

import java.util.Collections;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Heartbeats: each beat is a SQLite record; records go up in batches and leave the table once the server has them. */
public class HeartbeatJobTest extends GameSession {
    final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void beatsAreStoredUploadedAndThenDeleted() {
        HeartBean earlier = new HeartBean("{}");
        HeartBeatRecorder.getInstance().record(app, earlier);
        HeartBeatRecorder.getInstance().record(app, new HeartBean("{}"));
        // Batches counted before this test belong to earlier activity; only those after this index
        // are checked.
        int batches = config.heartbeatBatches.size();
        login();
        // Waits until the earlier pre-login record has arrived and at least two new batches have
        // gone up.
        until(() -> config.heartbeats.containsKey(earlier.distinctId) && config.heartbeatBatches.size() > batches + 1);
        // Stops the beats, then waits for any upload in flight to finish, so the table no longer
        // changes while it is checked.
        HeartBeatManager.getInstance().stop(null);
        until(() -> !ApiFacade.getInstance().client.uploading);

        // Every record still in the table must be one the server never received.
        for (HeartBean kept : HeartBeanDao.getInstance(app).queryOldest(HeartBeatClient.BATCH)) {
            assertFalse("uploaded records are deleted", config.heartbeats.containsKey(kept.distinctId));
        }
        // Some batch of this test held three or more records: the two written before login went up
        // together with a beat.
        assertTrue("records not sent yet go up together with the next beat",
                Collections.max(config.heartbeatBatches.subList(batches, config.heartbeatBatches.size())) >= 3);
    }

    @Test
    public void pastOneHundredTwentyRecordsTheOldestGoFirst() {
        for (int i = 0; i < 125; i++) {
            HeartBean bean = new HeartBean("{}");
            bean.logTime = String.valueOf(1000 + i);
            HeartBeatRecorder.getInstance().record(app, bean);
        }
        // Clears the singleton, so the count and query below go through a freshly built DAO.
        HeartBeanDao.sInstance = null;
        HeartBeanDao dao = HeartBeanDao.getInstance(app);
        // 125 records in, 120 kept: the five oldest (logTime 1000 to 1004) are dropped, which
        // leaves 1005 as the oldest.
        assertEquals(120, dao.count());
        assertEquals("1005", dao.queryOldest(1).get(0).logTime);
    }
}
