package com.calvalio.base.heartBeat;

import static com.calvalio.base.NetworkTestSupport.await;
import static com.calvalio.base.NetworkTestSupport.backend;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.calvalio.base.NetworkTestSupport;
import com.calvalio.base.heartBeat.api.ApiFacade;
import com.calvalio.base.heartBeat.data.HeartBeatManager;
import com.calvalio.base.heartBeat.database.HeartBeanDao;
import com.calvalio.base.heartBeat.database.HeartBean;
import com.calvalio.base.heartBeat.database.HeartBeatRecorder;
import com.calvalio.base.heartBeat.model.DataParamsModel;
import com.calvalio.base.interfaces.Provider;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Heartbeats: each beat is a SQLite record; records go up in batches and leave the table once the server has them. */
@RunWith(RobolectricTestRunner.class)
public class HeartbeatJobTest {
    Application app;

    @Before
    public void setUp() {
        NetworkTestSupport.start();
        app = RuntimeEnvironment.getApplication();
        HeartBeanDao.sInstance = null;
        Provider.init(app, Arrays.asList(new Object[]{new HeartBeatApplication()}));
    }

    @Test
    public void beatsAreStoredUploadedAndThenDeleted() {
        HeartBean earlier = new HeartBean("{}");
        HeartBeatRecorder.getInstance().record(app, earlier);
        HeartBeatRecorder.getInstance().record(app, new HeartBean("{}"));
        backend.heartbeatIntervalMs = 50;
        DataParamsModel player = new DataParamsModel();
        player.app_id = "app-1";
        player.uid = "u-1";
        HeartBeatManager.getInstance().init(app, player, "", null);
        await(() -> backend.heartbeats.size() >= 3);
        HeartBeatManager.getInstance().stop(null);
        await(() -> !ApiFacade.getInstance().client.uploading);

        for (HeartBean kept : HeartBeanDao.getInstance(app).queryOldest(HeartBeatClient.BATCH)) {
            assertFalse("uploaded records are deleted", backend.heartbeats.containsKey(kept.distinctId));
        }
        assertTrue("records not sent yet go up together with the next beat", Collections.max(backend.heartbeatBatches) >= 3);
        assertTrue(backend.heartbeats.containsKey(earlier.distinctId));
    }

    @Test
    public void pastOneHundredTwentyRecordsTheOldestGoFirst() {
        for (int i = 0; i < 125; i++) {
            HeartBean bean = new HeartBean("{}");
            bean.logTime = String.valueOf(1000 + i);
            HeartBeatRecorder.getInstance().record(app, bean);
        }
        HeartBeanDao.sInstance = null;
        HeartBeanDao dao = HeartBeanDao.getInstance(app);
        assertEquals(120, dao.count());
        assertEquals("1005", dao.queryOldest(1).get(0).logTime);
    }
}
