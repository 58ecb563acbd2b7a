/*
 * Contract GameSDK fulfils: a game initializes, logs in with a ticket, then reports delivered
 * orders and awards, queries pending ones, checks the network and moves save data. Every method
 * returns void, so results, including failures, arrive only through the GameSDKCallback argument.
 */
package com.galmera.offline.singlegame;

import android.app.Activity;
import android.content.Context;

import com.galmera.offline.gameplus.callback.GameSDKCallback;

import java.util.List;

public interface GameSDKInterface {

        public void initialize(Activity activity, String appId, GameSDKCallback callback);

        /**
         * The ticket is exchanged for the session token; appId must be non-empty.
         */
        public void login(Context context, String appId, String areaId, String groupId,String ticket, GameSDKCallback callback);

        public void logout(GameSDKCallback callback);

        public void reportOrderResult(Context context, List<String> orderIds, GameSDKCallback callback);

        public void requestUndeliveredOrderInfo(Context context, GameSDKCallback callback);

        public void reportAwardResult(Context context,List<String> orderIds, GameSDKCallback callback);

        public void requestAwardInfo(Context context,GameSDKCallback callback);

        public void isNetworkAvailable(Context context,GameSDKCallback callback);

        public void uploadSavedata(Context context,String filePath, GameSDKCallback callback);

        public void downloadSavedata(Context context,GameSDKCallback callback);
}
