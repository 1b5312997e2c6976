package com.cynotro.jiji.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One message passed between the UI process and the backstage service.
 * type: 0 send through the api, 1 login user changed, 4 flush the queue,
 * 100 pushed message, 101/102 send failed/succeeded, 103 logged in elsewhere.
 * key: the request key or user id, topic: the MQTT topic, content: the JSON payload.
 */
public class CommunicateMsgInfo implements Parcelable {

    @SuppressWarnings("unchecked")
    public static final Parcelable.Creator<CommunicateMsgInfo> CREATOR = new CommunicateMsgInfoCreator();

    public int type;
    public String key;
    public String topic;
    public String content;

    public CommunicateMsgInfo() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    CommunicateMsgInfo(Parcel source) {
        type = source.readInt();
        key = source.readString();
        topic = source.readString();
        content = source.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(key);
        dest.writeString(topic);
        dest.writeString(content);
    }

    @Override
    public String toString() {
        return "CommunicateMsgInfo{type=" + type + ", key=" + key + ", topic=" + topic
                + ", content=" + content + "}";
    }
}
