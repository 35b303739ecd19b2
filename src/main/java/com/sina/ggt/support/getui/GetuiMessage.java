package com.sina.ggt.support.getui;

import android.text.TextUtils;

import java.util.List;

/**
 * A push message as the push payload carries it: title, body and the custom fields that
 * PushMsgProcessor turns into an in-app jump (customFields.url).
 */
public class GetuiMessage {
    public String title;
    public String body;
    public CustomFieldsBean customFields;

    /**
     * A message is usable once it holds a jump to open.
     */
    public boolean isValid() {
        return customFields != null && !TextUtils.isEmpty(customFields.url);
    }

    public static class CustomFieldsBean {
        public int dataType;
        public String url;
        public String id;

        // master room (dataType 21)
        public String companyID;
        public String teacherID;
        public List<String> roomID;
        public String subscibe;
        public String teacherName;

        // trade plan live room (dataType 41)
        public String roomId;
        public String roomName;
        public String companyId;
    }
}
