package com.selmero.yuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.quaviro.yinyuestage.acthelper.TaskHelper;
import com.quaviro.yinyuestage.entity.ErrorInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A request from TaskHelper to the server and back: an error object in the reply is a failure
 * (the other ways a reply reaches its listener are on the jobs' paths).
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkRulesTest extends AppTestBase {

    @Test
    public void errorObjectIsAFailure() throws Exception {
        Object[] answer = call((c, l) -> TaskHelper.getWeixinInfo(c, l, ""));
        assertEquals(1, answer[0]);
        assertTrue(answer[2] instanceof ErrorInfo);
    }
}
