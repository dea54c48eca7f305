/*
 * Holds the signed-in user's auth token and profile for the whole process as one lazily built
 * instance. It also copies the token into the static bearer header on HttpUtils_2, which every
 * caller shares. setYytToken stores a token and rewrites that header. getYytToken and isLogin
 * start a YytOAuthHelper login check when the held token is not marked as logged in. The profile
 * is read from memory first, then from FileController, and writes go to both. logOut clears the
 * file copy, the database copy, the token and the header.
 */
package com.quaviro.yinyuestage.controller;

import com.quaviro.utils.LogUtil;
import com.quaviro.utils.Utils;
import com.quaviro.yinyuestage.StageAppMain;
import com.quaviro.yinyuestage.acthelper.YytOAuthHelper;
import com.quaviro.yinyuestage.database.DatabaseManager;
import com.quaviro.yinyuestage.entity.UserData;
import com.quaviro.yinyuestage.entity.UserInfoEntity;
import com.quaviro.yinyuestage.entity.YytAuthInfo;
import com.quaviro.yinyuestage.httputils.DeviceInfoUtils;
import com.quaviro.yinyuestage.httputils.HttpUtils_2;

import java.util.Date;
import java.util.concurrent.ConcurrentHashMap;

public class UserDataController {

    private static volatile UserDataController mInstance;

    private YytAuthInfo mYytToken = new YytAuthInfo();

    private ConcurrentHashMap<Long, UserData> mUserMap = new ConcurrentHashMap<>();

    private UserDataController(){

    }

    /**
     * Double-checked locking: the volatile field makes a thread that skips the lock see a fully
     * built instance.
     */
    public static UserDataController getInstance() {
        if (mInstance == null) {
            synchronized ( UserDataController.class) {
                if (mInstance == null) {
                    mInstance = new  UserDataController();
                }
            }
        }
        return mInstance;
    }
    
    public void setYytToken(YytAuthInfo token){
        LogUtil.i(String.valueOf(token.yytUid));
        // The header field is static, so every later request made through HttpUtils_2 carries this
        // token until it is replaced or cleared.
        HttpUtils_2.OAUTH_BEARER_HEADER = "Bearer " + token.yytToken;
        mYytToken = token;
    }

    public void getAccessToken(){
        // A null token or an empty token string starts a login check instead of setting the
        // header, so the header keeps whatever value it had before.
        if( mYytToken == null || Utils.isEmpty(mYytToken.yytToken))
            new YytOAuthHelper(StageAppMain.mContext).checkLogin();
        else
            HttpUtils_2.OAUTH_BEARER_HEADER = "Bearer " + mYytToken.yytToken;

    }

    public YytAuthInfo getYytToken(){
        if(mYytToken != null && !mYytToken.isLogin){
            new YytOAuthHelper(StageAppMain.mContext).checkLogin();
        }
        return mYytToken;
    }

    public boolean isLogin(){
        if(mYytToken != null){
            if(!mYytToken.isLogin){
                new YytOAuthHelper(StageAppMain.mContext).checkLogin();
            }
            return mYytToken.isLogin;
        }
        return false;
    }

    private UserInfoEntity userInfoEntity;
    public void setUserInfoEntity(UserInfoEntity response){
        this.userInfoEntity = response;
        FileController.getInstance().saveUserInfo(response);
    }

    public UserInfoEntity getUserInfo() {
        if(this.userInfoEntity != null){
            return this.userInfoEntity;
        }
        // On a cache miss the value comes from the file. If the file also yields null, every later
        // call reads the file again.
        this.userInfoEntity = FileController.getInstance().getUserInfo();
        return userInfoEntity;
    }

    public boolean isSelf(long uid){

        // A uid of 0 never counts as self, so a zero uid in the held token can't match.
        if( 0l == uid || uid != mYytToken.yytUid)
            return false;
        else
            return true;
    }

    /**
     * Returns true only when both times format to the same Utils.Format_BIRTH string. The current
     * time comes from DeviceInfoUtils, not from System directly.
     */
    public boolean isSign(long lastSignTime){
        String lastSignDate  = Utils.Format_BIRTH.format(new Date(lastSignTime));
        String curDate = Utils.Format_BIRTH.format(new Date(DeviceInfoUtils.getCurrentTime()));
        LogUtil.i("lastSignDate:" + lastSignDate);
        LogUtil.i("curDate:" + curDate);
        return lastSignDate.equals(curDate);
    }

    public void logOut(){
        FileController.getInstance().logOut();
        DatabaseManager.getInstance().delUserInfo();
        // A fresh empty token replaces the old one rather than null, so later calls that read
        // mYytToken.yytUid still find an object.
        mYytToken = new YytAuthInfo();
        HttpUtils_2.OAUTH_BEARER_HEADER = "";
    }
}
