/*
 * Initializes the Audience Network SDK unless it already reports being initialized, turning on the
 * SDK debugger first in debug mode; the same class serves as the init listener and logs the result
 * message.
 */
package com.norrovex.ads.facebook;

import android.content.Context;
import android.util.Log;

import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;

public class FacebookSdkInit implements AudienceNetworkAds.InitListener {
    public static void initialize(Context context, boolean debug){
        if(AudienceNetworkAds.isInitialized(context)){
            return;
        }
        if(debug){
            AdSettings.turnOnSDKDebugger(context);
        }
        AudienceNetworkAds.buildInitSettings(context)
                .withInitListener(new FacebookSdkInit())
                .initialize();
    }

    @Override
    public void onInitialized(AudienceNetworkAds.InitResult initResult) {
        Log.d("FBAudienceNetwork",initResult.getMessage());
    }
}
