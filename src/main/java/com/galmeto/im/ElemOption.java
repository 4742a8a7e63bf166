package com.galmeto.im;

import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMElemType;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * The fields of one message element, put one by one; for a custom element they become its JSON
 * payload. Custom is the only kind built this way.
 */
public class ElemOption {

    private final JSONObject fields = new JSONObject();

    public ElemOption(TIMElemType type) {
        if (type != TIMElemType.Custom) {
            throw new IllegalArgumentException("ElemOption builds custom elements only, not " + type);
        }
    }

    public ElemOption put(String key, Object value) {
        try {
            fields.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException("bad value for " + key + ": " + value, e);
        }
        return this;
    }

    public TIMElem build() {
        TIMCustomElem elem = new TIMCustomElem();
        elem.setData(fields.toString().getBytes(StandardCharsets.UTF_8));
        return elem;
    }
}
