/*
 * Checks three core rules directly, with no screen involved. The request signature depends on
 * every value and on their order, and the password hash depends on its input. A saved token alone
 * makes the user logged in once the singletons are rebuilt, and logging out clears that token. The
 * banner cache holds a single row, so each insert replaces the one before. Each test starts from
 * the fresh singletons the base class sets up.
 */
package com.selmero.yuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.quaviro.utils.YuanSecret;
import com.quaviro.yinyuestage.controller.FileController;
import com.quaviro.yinyuestage.controller.UserDataController;
import com.quaviro.yinyuestage.database.DatabaseManager;
import com.quaviro.yinyuestage.database.RecommendBannerModel;
import com.quaviro.yinyuestage.entity.YytAuthInfo;
import com.quaviro.yinyuestage.httputils.HttpUtils_2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The rules under every job: the signature, the login state and the one-row caches.
 */
@RunWith(RobolectricTestRunner.class)
public class CoreRulesTest extends AppTestBase {

    @Test
    public void signDependsOnTheValuesAndTheirOrder() {
        // The same four values give the same sign. Swapping the last two values or changing one
        // digit of the phone must give a different one.
        String sign = YuanSecret.getSign(new ArrayList<>(Arrays.asList("13800000000", "token", "1", "2")));
        assertEquals(sign, YuanSecret.getSign(new ArrayList<>(Arrays.asList("13800000000", "token", "1", "2"))));
        assertNotEquals(sign, YuanSecret.getSign(new ArrayList<>(Arrays.asList("13800000000", "token", "2", "1"))));
        assertNotEquals(sign, YuanSecret.getSign(new ArrayList<>(Arrays.asList("13800000001", "token", "1", "2"))));
        // Password hashing follows the same rule: equal inputs give equal output, and different
        // inputs give different output.
        assertEquals(YuanSecret.getNativePassword("secret1"), YuanSecret.getNativePassword("secret1"));
        assertNotEquals(YuanSecret.getNativePassword("secret1"), YuanSecret.getNativePassword("secret2"));
    }

    @Test
    public void savedTokenLogsInAndLogOutForgetsIt() throws Exception {
        // The base class dropped every singleton before this test, so no login state is left from
        // earlier tests.
        assertFalse(UserDataController.getInstance().isLogin());
        YytAuthInfo token = new YytAuthInfo();
        token.yytToken = "abc";
        token.isLogin = true;
        FileController.getInstance().saveYytToken(token);
        // Dropping the singletons leaves only what FileController wrote to storage. The rebuilt
        // UserDataController must therefore take its login state from the saved token.
        resetSingletons(); // as after a restart: only the saved token is left
        assertTrue(UserDataController.getInstance().isLogin());
        // A request built after the restart takes its auth value from the restored token, prefixed
        // with "Bearer ", even though the static header was reset to empty.
        assertEquals("Bearer abc", new HttpUtils_2(2, HttpUtils_2.REQUEST_GET_USER_INFO, null).mAuthValue);

        // logOut must clear both the state in memory and the saved token. If it left the token,
        // the next rebuild would log the user in again.
        UserDataController.getInstance().logOut();
        assertFalse(UserDataController.getInstance().isLogin());
        assertNull(FileController.getInstance().readYytToken());
    }

    @Test
    public void cacheKeepsOnlyTheLatestRow() {
        DatabaseManager db = DatabaseManager.getInstance();
        // The second insert uses another id but still replaces the first row. Id 20 then reads as
        // null, and only id 21 can be read.
        db.insertRecommendBannerInfo(new RecommendBannerModel(20L, "first"));
        db.insertRecommendBannerInfo(new RecommendBannerModel(21L, "second"));
        assertNull(db.getRecommendBannerInfo(20));
        assertEquals("second", db.getRecommendBannerInfo(21).getBannerInfo());
    }
}
