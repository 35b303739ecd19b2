/*
 * Plain data holder that groups one Message per message category (trade, reference, notice, video,
 * activity, reminder and saxo_message) plus a single Toutiao entry. It has no logic: every field
 * starts as null and is only changed through its setter, so callers must expect any category to be
 * absent.
 */
package com.lorneza.trade.model.user;

public class MessageInfo {

    private Message trade;
    private Message reference;
    private Message notice;
    private Message video;

    private Message activity;
    private Message reminder;

    /**
     * 盛宝的消息
     */
    private Message saxo_message;



    private Toutiao toutiao;

    public Message getTrade() {
        return trade;
    }

    public void setTrade(Message trade) {
        this.trade = trade;
    }

    public Message getReference() {
        return reference;
    }

    public void setReference(Message reference) {
        this.reference = reference;
    }

    public Message getNotice() {
        return notice;
    }

    public void setNotice(Message notice) {
        this.notice = notice;
    }

    public Message getVideo() {
        return video;
    }

    public void setVideo(Message video) {
        this.video = video;
    }

    public Message getActivity() {
        return activity;
    }

    public void setActivity(Message activity) {
        this.activity = activity;
    }

    public Message getReminder() {
        return reminder;
    }

    public void setReminder(Message reminder) {
        this.reminder = reminder;
    }

    public Message getSaxo_message() {
        return saxo_message;
    }

    public void setSaxo_message(Message saxo_message) {
        this.saxo_message = saxo_message;
    }

    public Toutiao getToutiao() {
        return toutiao;
    }

    public void setToutiao(Toutiao toutiao) {
        this.toutiao = toutiao;
    }

    /**
     * One entry of a category: id, title and created_time are all kept as raw strings, with no
     * parsing or validation of the time value.
     */
    public static class Message {
        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        private String id;


        private String title;
        private String created_time;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getCreated_time() {
            return created_time;
        }

        public void setCreated_time(String created_time) {
            this.created_time = created_time;
        }
    }

    /**
     * Holds a single string, tou_tiao_red_ended_time, stored and returned exactly as set, without
     * being parsed as a time.
     */
    public static class Toutiao {
        private String tou_tiao_red_ended_time;

        public String getTou_tiao_red_ended_time() {
            return tou_tiao_red_ended_time;
        }

        public void setTou_tiao_red_ended_time(String tou_tiao_red_ended_time) {
            this.tou_tiao_red_ended_time = tou_tiao_red_ended_time;
        }
    }
}
