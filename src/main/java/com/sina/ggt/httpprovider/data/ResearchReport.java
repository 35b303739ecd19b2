/*
 * Plain report record. Its only logic turns the ISO 8601 createdAt string into a Joda DateTime,
 * using the current time when createdAt is empty.
 */
package com.sina.ggt.httpprovider.data;

import android.text.TextUtils;

import org.joda.time.DateTime;
import org.joda.time.format.ISODateTimeFormat;

public class ResearchReport {
    public int id;
    public String title;

    public String description;
    public String author;

    public String content;

    public String cover;
    /**
     * ISO 8601 时间
     */
    public String createdAt;

    public DateTime getDateTime() {
        // Null or empty createdAt yields DateTime.now(), so a missing time shows as the moment of
        // the call. Otherwise ISODateTimeFormat.dateTime() expects a full date, a T, a time with
        // milliseconds and an offset. A string lacking milliseconds or offset makes parseDateTime
        // throw IllegalArgumentException.
        return TextUtils.isEmpty(createdAt) ? DateTime.now() : ISODateTimeFormat.dateTime().parseDateTime(createdAt);
    }
}
