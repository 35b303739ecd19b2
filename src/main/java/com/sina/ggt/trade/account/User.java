/*
 * Holds the profile, trading and session fields of a signed-in user as a plain bean, and lets it
 * travel between Android components as a Parcelable or through Java serialization. Every field is
 * filled through its setter or read back from a Parcel. The Parcel constructor and writeToParcel
 * must handle the same fields in the same order, because a Parcel stores values by position rather
 * than by name. Two helpers derive facts from the fields: isHKAccount tests the broker code, and
 * isOrgAccount gives a fixed answer.
 */
package com.sina.ggt.trade.account;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class User implements Parcelable, Serializable {
    private String uid;
    private String full_name;
    private String email;
    private String trade_account;
    private String nickname;
    private String mobile;
    private String trade_login;
    /**
     * Stored as an int, so the parcel carries it with writeInt and readInt, unlike the String
     * fields around it.
     */
    private int process;
    private String total_assets;
    private String level;
    private String notice;//通知类型
    private String bmp_notice;//分账户通知类型
    private String open_account_url;
    private String head_portrait;//头像
    private String push_id;//推送id
    private String token;//token
    private String phone_number_area;
    private String account_type;//账户类型
    private String broker;//开户券商
    private String im_uid;
    private String im_pwd;
    private String adviser_id;
    /**
     * Not part of the parcel form, since neither writeToParcel nor the Parcel constructor touches
     * it, so a copy rebuilt from a Parcel holds 0 here.
     */
    private int related_process;

    public int getRelated_process() {
        return related_process;
    }

    public void setRelated_process(int related_process) {
        this.related_process = related_process;
    }

    public String getUser_region() {
        return user_region;
    }

    public void setUser_region(String user_region) {
        this.user_region = user_region;
    }

    /**
     * Declared after its accessors, which has no effect on behaviour; its parcel slot comes right
     * after adviser_id.
     */
    private String user_region;

    public String getAdviser_id() {
        return adviser_id;
    }

    public void setAdviser_id(String adviser_id) {
        this.adviser_id = adviser_id;
    }

    public String getIm_uid() {
        return im_uid;
    }

    public void setIm_uid(String im_uid) {
        this.im_uid = im_uid;
    }

    public String getIm_pwd() {
        return im_pwd;
    }

    public void setIm_pwd(String im_pwd) {
        this.im_pwd = im_pwd;
    }

    /**
     * Not written to or read from a Parcel, so it is null in a copy rebuilt through CREATOR. It is
     * not marked transient.
     */
    private IpInfo ip_info;


    /**
     * Carried as the last String in the parcel.
     */
    private String upgrade_status;

    public IpInfo getIp_info() {
        return ip_info;
    }

    public void setIp_info(IpInfo ip_info) {
        this.ip_info = ip_info;
    }

    public String getUpgrade_status() {
        return upgrade_status;
    }

    public void setUpgrade_status(String upgrade_status) {
        this.upgrade_status = upgrade_status;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getFull_name() {
        return full_name;
    }

    public void setFull_name(String full_name) {
        this.full_name = full_name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getTrade_account() {
        return trade_account;
    }

    public void setTrade_account(String trade_account) {
        this.trade_account = trade_account;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getTrade_login() {
        return trade_login;
    }

    public void setTrade_login(String trade_login) {
        this.trade_login = trade_login;
    }

    public int getProcess() {
        return process;
    }

    public void setProcess(int process) {
        this.process = process;
    }

    public String getTotal_assets() {
        return total_assets;
    }

    public void setTotal_assets(String total_assets) {
        this.total_assets = total_assets;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) 
    {
        this.notice = notice;
    }

    public String getBmp_notice() {
        return bmp_notice;
    }

    public void setBmp_notice(String bmp_notice)
    {
    	this.bmp_notice = bmp_notice;
    }

    public String getOpen_account_url() {
        return open_account_url;
    }

    public void setOpen_account_url(String open_account_url) {
        this.open_account_url = open_account_url;
    }

    public String getHead_portrait() {
        return head_portrait;
    }

    public void setHead_portrait(String head_portrait) {
        this.head_portrait = head_portrait;
    }

    public String getPush_id() {
        return push_id;
    }

    public void setPush_id(String push_id) {
        this.push_id = push_id;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getPhone_number_area() {
        return phone_number_area;
    }

    public void setPhone_number_area(String phone_number_area) {
        this.phone_number_area = phone_number_area;
    }

    public String getAccount_type() {
        return account_type;
    }

    public void setAccount_type(String account_type) {
        this.account_type = account_type;
    }

    public String getBroker() {
        return broker;
    }

    public void setBroker(String broker) {
        this.broker = broker;
    }

    /**
     * Leaves every String null and every int 0 until the setters fill them.
     */
    public User() {
    }

    /**
     * Reads the values in exactly the order writeToParcel writes them. A Parcel has no field
     * names, so adding, removing or moving a field here without the same change there shifts every
     * later value into the wrong field. Being protected, it is reached from outside through
     * CREATOR.
     */
    protected User(Parcel in) {
        uid = in.readString();
        full_name = in.readString();
        email = in.readString();
        trade_account = in.readString();
        nickname = in.readString();
        mobile = in.readString();
        trade_login = in.readString();
        // The only int among the parcelled values; reading it with readString would misalign every
        // field that follows.
        process = in.readInt();
        total_assets = in.readString();
        level = in.readString();
        notice = in.readString();
        bmp_notice = in.readString();
        open_account_url = in.readString();
        head_portrait = in.readString();
        push_id = in.readString();
        token = in.readString();
        phone_number_area = in.readString();
        account_type = in.readString();
        broker = in.readString();
        im_uid = in.readString();
        im_pwd = in.readString();
        adviser_id = in.readString();
        user_region = in.readString();
        upgrade_status = in.readString();
    }

    /**
     * 判断是否为组织账户
     *
     * @return 始终为 false
     */
    public boolean isOrgAccount() {
        return false;
    }

    /**
     * 判断是否是香港账户
     *
     * @return true:香港账户；false:其他地区账户
     */
    public boolean isHKAccount() {
        // Exact, case-sensitive match against one broker code. equals is called on the literal, so
        // a null broker gives false instead of throwing.
        return "FDHongKong".equals(broker);
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must mirror User(Parcel) one for one, so a new field goes in at the same
        // position in both.
        dest.writeString(uid);
        dest.writeString(full_name);
        dest.writeString(email);
        dest.writeString(trade_account);
        dest.writeString(nickname);
        dest.writeString(mobile);
        dest.writeString(trade_login);
        dest.writeInt(process);
        dest.writeString(total_assets);
        dest.writeString(level);
        dest.writeString(notice);
        dest.writeString(bmp_notice);
        dest.writeString(open_account_url);
        dest.writeString(head_portrait);
        dest.writeString(push_id);
        dest.writeString(token);
        dest.writeString(phone_number_area);
        dest.writeString(account_type);
        dest.writeString(broker);
        dest.writeString(im_uid);
        dest.writeString(im_pwd);
        dest.writeString(adviser_id);
        dest.writeString(user_region);
        dest.writeString(upgrade_status);
    }

    /**
     * Android rebuilds a Parcelable through this public static field named CREATOR.
     * createFromParcel delegates to the Parcel constructor, and newArray only allocates an array
     * of nulls for typed array reads.
     */
    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel in) {
            return new User(in);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };

    @Override
    public String toString() {
        // Builds a debug string from a subset of the fields; adviser_id, upgrade_status, ip_info
        // and related_process are left out.
        return "User{" +
                "uid='" + uid + '\'' +
                ", full_name='" + full_name + '\'' +
                ", email='" + email + '\'' +
                ", trade_account='" + trade_account + '\'' +
                ", nickname='" + nickname + '\'' +
                ", mobile='" + mobile + '\'' +
                ", trade_login='" + trade_login + '\'' +
                ", process=" + process +
                ", total_assets='" + total_assets + '\'' +
                ", level='" + level + '\'' +
                ", notice='" + notice + '\'' +
                ", bmp_notice='" + bmp_notice + '\'' +
                ", open_account_url='" + open_account_url + '\'' +
                ", head_portrait='" + head_portrait + '\'' +
                ", push_id='" + push_id + '\'' +
                ", token='" + token + '\'' +
                ", phone_number_area='" + phone_number_area + '\'' +
                ", account_type='" + account_type + '\'' +
                ", broker='" + broker + '\'' +
                ", im_uid='" + im_uid + '\'' +
                ", im_pwd='" + im_pwd + '\'' +
                ", user_region='" + user_region + '\'' +
                '}';
    }
}
