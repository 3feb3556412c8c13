package com.quatalor.analytics;

import com.google.gson.annotations.SerializedName;

/**
 * One analytics event: the category, action and label a caller gives it, and the dev key, package
 * name and client id that FillrAnalyticsService sets before sending. Gson turns these fields into
 * the event's properties; the action also names the event.
 */
public class AnalyticsEvent {
    @SerializedName("category")
    private String mCategory;
    @SerializedName("action")
    private String mAction;
    @SerializedName("label")
    private String mLabel;
    @SerializedName("devKey")
    private String mDevKey;
    @SerializedName("packageName")
    private String mPackageName;
    @SerializedName("clientId")
    private String mClientId;

    public AnalyticsEvent(String category, String action, String label) {
        this.mCategory = category;
        this.mAction = action;
        this.mLabel = label;
    }

    public String getAction() {
        return mAction;
    }

    public void setDevKey(String devKey) {
        this.mDevKey = devKey;
    }

    public void setPackageName(String packageName) {
        this.mPackageName = packageName;
    }

    public void setClientId(String clientId) {
        this.mClientId = clientId;
    }
}
