/*
 * Wraps a lazily obtained FillrAPI in a process-wide singleton. Each AnalyticsEvent is stamped
 * with the developer key, the package name and, when it differs from the API's distinct id, a
 * client id, then serialized with Gson and tracked under the event's action. A single optional
 * listener sees each event before serialization. A tracking flag stops sending.
 */
package com.quatalor.analytics;

import android.content.Context;

import com.quatalor.FillrAnalyticsLogger;
import com.quatalor.analytics.metrics.FillrAPI;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class FillrAnalyticsService {
    private String mDevKey;
    private String mPackageName;
    private static FillrAnalyticsService _instance = null;
    private FillrAPI mFillrApi;
    private static String mClientID;

    private Context mAppContext;
    private FillrAnalyticsServiceSendEventListener fillrAnalyticsServiceSendEventListener;
    private boolean isTrackingDisabled=false;

    /**
     * Only the first call's arguments are used, and later calls return the existing instance and
     * ignore both. A null key becomes the empty string.
     */
    public static FillrAnalyticsService getInstance(String devKey, String packageName){
        if(null == _instance){
            _instance = new FillrAnalyticsService(devKey != null ? devKey : "", packageName);
        }
        return _instance;
    }
    protected FillrAnalyticsService(String devKey, String packageName){
        this.mDevKey = devKey;
        this.mPackageName = packageName;
    }

    public void setFillrApi(FillrAPI api){
        this.mFillrApi = api;
    }
    /**
     * The value sits in a static field, so it outlives the instance reference, and sendEvent reads
     * it on every call.
     */
    public void setClientID(String ID){
        mClientID = ID;
    }
    public void setDevKey(String devKey){
        this.mDevKey = devKey;
    }
    public void setPackageName(String packageName){
        this.mPackageName = packageName;
    }
    public interface FillrAnalyticsServiceSendEventListener{
	    public void sendEventCalled(AnalyticsEvent event);
    }
    //Send the event to Analytics;
    public void sendEvent(Context context,final AnalyticsEvent event){

        if(null == context ){
            FillrAnalyticsLogger.d("FillrAnalyticsService.sendEvent requries a non null context");
            return;
        }
        if(null == event ){
            FillrAnalyticsLogger.d("FillrAnalyticsService.sendEvent requries a non null event");
            return;
        }else if( isTrackingDisabled() ) {
            FillrAnalyticsLogger.d("Tracking has been disabled");
            return;
        }

        // An API given through setFillrApi takes priority; otherwise one is fetched on the first
        // send and kept. If none is available, the event is dropped without a log.
        if(null == mFillrApi){
            mFillrApi = FillrAPI.getInstance(context, mDevKey);
        }

        if(null == mFillrApi){
            return;
        }



        event.setDevKey(mDevKey);
        event.setPackageName(mPackageName);
        // The comparison ignores case: with client id abc and distinct id ABC nothing happens,
        // while with distinct id xyz the ids are aliased and the client id is copied onto the
        // event.
        if(null != mClientID && !mClientID.equalsIgnoreCase(mFillrApi.getDistinctId())){
            mFillrApi.alias(mClientID, mFillrApi.getDistinctId());
            event.setClientId(mClientID);
        }
        // The listener runs after stamping but before serialization, so any change it makes to the
        // event reaches the tracked JSON.
        if(null != fillrAnalyticsServiceSendEventListener){
           fillrAnalyticsServiceSendEventListener.sendEventCalled(event);
        }
        Gson gson = new Gson();

        String json = gson.toJson(event);
        try {
            // Reads the field again, so a setTrackingDisabled call made since the check at the top
            // still takes effect here.
            if (!isTrackingDisabled)
            {
                // The Gson output is parsed again into a JSONObject because track takes org.json
                // properties, and a parse failure logs the raw JSON instead of sending.
                JSONObject props = new JSONObject(json);
                mFillrApi.track(event.getAction(), props);
            }
            else
            {
                FillrAnalyticsLogger.d("Tracking Disabled");
            }

        }
        catch(JSONException ex) {
            FillrAnalyticsLogger.e("The props json: " + json);
        }
        catch(Exception e) {
            FillrAnalyticsLogger.e(e.getMessage());
        }

    }
    public void timeEvent(Context app, String event){
        // Unlike sendEvent, this method and flushEvents fetch the API from FillrAPI.getInstance on
        // each call instead of using mFillrApi, and they do nothing if it returns null.
        FillrAPI fa = FillrAPI.getInstance(app, mDevKey);
        if(null != fa ){
            fa.timeEvent(event);
        }
    }
    public void flushEvents(Context appContext){
        FillrAPI fa = FillrAPI.getInstance(appContext, mDevKey);
        if(null != fa ){
            fa.flush();
        }
    }

    /**
     * Holds one listener only: a new registration replaces the previous one, and null stops
     * notifications.
     */
    public void registerSubscriber(FillrAnalyticsServiceSendEventListener listener){
        this.fillrAnalyticsServiceSendEventListener = listener;
    }

    public boolean isTrackingDisabled() {
        return isTrackingDisabled;
    }

    public void  setTrackingDisabled(boolean status){
        isTrackingDisabled=status;
    }
}
