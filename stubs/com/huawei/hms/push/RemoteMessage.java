// Stand-in for HMS Push: not that SDK's code; written from this project's calls so that they run
// here. A message holding what it was built with: the Bundle's "from", "to", "message_id",
// "message_type", "token" (strings), "sent_time" (long), "ttl" (int) and "data" (a JSON object).
package com.huawei.hms.push;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class RemoteMessage {
    private final Bundle bundle;

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle;
    }

    public String getData() {
        return bundle.getString("data");
    }

    public Map<String, String> getDataOfMap() {
        Map<String, String> map = new HashMap<>();
        if (getData() == null) return map;
        try {
            JSONObject data = new JSONObject(getData());
            for (Iterator<String> keys = data.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, data.getString(key));
            }
        } catch (JSONException e) {
            map.clear();
        }
        return map;
    }

    public String getFrom() {
        return bundle.getString("from");
    }

    public String getTo() {
        return bundle.getString("to");
    }

    public String getMessageId() {
        return bundle.getString("message_id");
    }

    public long getSentTime() {
        return bundle.getLong("sent_time");
    }

    public String getMessageType() {
        return bundle.getString("message_type");
    }

    public int getTtl() {
        return bundle.getInt("ttl");
    }

    public String getToken() {
        return bundle.getString("token");
    }
}
