/*
 * Fetches advertisement records from the banner API and caches them as JSON strings in one
 * SharedPreferences file under three keys: launch ad, home ad and popup. For the launch and home
 * ads, it also downloads the image asynchronously to a directory on external storage and rewrites
 * link to that local path before saving. The record is saved before the download finishes, so
 * checkLaunchAdvertise and isNeedStorePicture check that the file exists before relying on it.
 * getHomeAd decides whether to show the popup by comparing the new banner with the previously
 * stored popup record and its popupFrequency.
 */
package com.sina.ggt.utils;

import android.Manifest;
import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.nortevio.logutil.Logger;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.common.base.Strings;
import com.sina.ggt.NBApplication;
import com.sina.ggt.NBException;
import com.sina.ggt.NBSubscriber;
import com.sina.ggt.common.GsonFactory;
import com.sina.ggt.httpprovider.HttpApiFactory;
import com.sina.ggt.httpprovider.data.Advertisement;
import com.sina.ggt.httpprovider.data.BannerResult;
import com.sina.ggt.httpprovider.data.Result;
import com.sina.ggt.me.UserHelper;
import com.sina.ggt.support.permission.RxPermissions;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.UUID;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@SuppressWarnings("all")
public class AdvertiseUtil {
    private static final String FILE_NAME = "advertise_file";
    private static final String KEY_LAUNCH_AD = "launch_ad";
    private static final String LAUNCH_AD_IMG_FILE_NAME = "launch_ad_img";
    private static final String HOME_AD_FILE_NAME = "home_ad_image";
    private static final String HOME_AD = "home_ad";
    public static final String POPF_ONCE_SAME_DAY = "2";

    public static final String POPF_ONCE_DURING_ACTIVITY = "1";
    public static final String POPF_EVERY_LAUNCHER = "3";
    private static final String TAG = "AdvertiseUtil";
    private static final String AD_IMG_DIR = Environment.getExternalStorageDirectory() + File.separator + "sina_stock";

    public static Advertisement checkLaunchAdvertise(Context context) {

        Advertisement advertisement = null;
        // clearAdSp stores an empty string under this key, and that value is treated here as no
        // cached ad.
        String info = SharedPreferenceUtil.getString(context, FILE_NAME, KEY_LAUNCH_AD);

        if (!TextUtils.isEmpty(info)) {
            advertisement = GsonFactory.get().fromJson(info, Advertisement.class);
            //check img is exist
            File file = new File(advertisement.link);
            // link holds the local path written by saveLaunchAdvertise; if the asynchronous
            // download has not finished or has failed, the file is absent and null is returned.
            if (file.exists()) {
                return advertisement;
            }
        }
        return null;
    }

    /**
     * 获取启动页广告信息
     *
     * @param context
     */
    public static void getLaunchAdvertise(final Context context, int width) {
        HttpApiFactory.getBannerApi().getBannerList("NOW", "MARKETING", "SHOWN", "",
                "com.sina.ggt", null, UserHelper.getInstance().getUserType(), "ASC", "sort").observeOn(AndroidSchedulers.mainThread()).
                subscribe(new NBSubscriber<Result<BannerResult>>() {
                    @Override
                    public void onNext(Result<BannerResult> baseResult) {
                        // Only the first banner in the list is used; an empty or missing list
                        // clears the cached launch ad, so checkLaunchAdvertise then returns null.
                        if (baseResult != null && baseResult.data != null
                                && baseResult.data.list != null && baseResult.data.list.size() != 0) {
                            BannerResult.BannerData tag = baseResult.data.list.get(0);
                            Advertisement response = new Advertisement();
                            response.title = tag.title;
                            response.id = tag.id;
                            response.jump = tag.link;
                            // link receives the image URL here and is replaced by the local file
                            // path in saveLaunchAdvertise before storing, while jump keeps the
                            // banner's target link.
                            response.link = tag.image;
                            saveLaunchAdvertise(response, context);
                        } else {
                            clearAdSp(KEY_LAUNCH_AD);
                        }
                    }
                });
    }

    private static void saveLaunchAdvertise(Advertisement response, Context context) {
        // If there is no image or the write permission is missing, nothing is stored and any
        // previously cached launch ad stays in place.
        if (!TextUtils.isEmpty(response.link) && RxPermissions.getInstance(context).isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // A random UUID prefix gives each download a distinct name, for example
            // "<uuid>launch_ad_img.jpg" for a JPEG URL.
            String fileName = UUID.randomUUID() + LAUNCH_AD_IMG_FILE_NAME + getSuffix(response.link);
            downLoadImgAndSave(response.link, context, fileName);
            // The path is recorded right after the download is started, not after it completes, so
            // the stored record can point at a file that does not exist yet.
            response.link = AD_IMG_DIR + File.separator + fileName;
            storeAdToSp(response, KEY_LAUNCH_AD);
        }
    }

    /**
     * Matches anywhere in the URL, including the query string, and checks ".gif" first; ".jpeg"
     * maps to ".jpg" and anything else, such as ".webp", falls back to ".png".
     */
    private static String getSuffix(String link) {
        if (link.contains(".gif")) {
            return ".gif";
        }

        if (link.contains(".jpg") || link.contains(".jpeg")) {
            return ".jpg";
        }

        return ".png";
    }

    private static void downLoadImgAndSave(String link, Context context, final String fileName) {
        // When external storage is not mounted, no file is written, but callers still store the
        // path, so later existence checks report it missing.
        if (!Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            return;
        }
        // Glide downloads the image into its own cache file, and the callback copies that file
        // into the ad directory in 1024-byte chunks.
        Glide.with(context).asFile().load(link).into(new SimpleTarget<File>() {
            @Override
            public void onResourceReady(File resource, Transition<? super File> transition) {
                InputStream inputStream = null;
                OutputStream outputStream = null;
                File tempFile = new File(AD_IMG_DIR);
                if (!tempFile.exists()) {
                    // mkdir creates only the last path segment, so this relies on the external
                    // storage root already existing.
                    tempFile.mkdir();
                }
                File file = new File(tempFile + File.separator + fileName);
                try {
                    inputStream = new FileInputStream(resource);
                    outputStream = new FileOutputStream(file);
                    int buf = 1;
                    byte[] temp = new byte[1024];
                    while ((buf = inputStream.read(temp)) != -1) {
                        outputStream.write(temp, 0, buf);
                    }
                    Logger.debug(TAG, "-------->onResourceReady<---------");
                } catch (Exception e) {
                    e.printStackTrace();
                    // A partial copy is deleted so that existence checks later treat the image as
                    // missing instead of using a truncated file.
                    file.delete();
                } finally {
                    try {
                        if (inputStream != null) {
                            inputStream.close();
                        }

                        if (outputStream != null) {
                            outputStream.close();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 首页弹窗广告图
     *
     * @return
     */
    public static Observable<Advertisement> getHomeAd() {

        return HttpApiFactory.getBannerApi().getBannerList("NOW", "POPUP", "SHOWN",
                "", "com.sina.ggt", null, UserHelper.getInstance().getUserType(), "ASC", "sort")
                .map(baseResult -> {
                    Advertisement advertisement;

                    // An empty or missing banner list maps to null, which is emitted to the
                    // subscriber without touching the stored popup record.
                    if (baseResult.data == null || baseResult.data.list == null
                            || baseResult.data.list.size() == 0) {
                        advertisement = null;
                    } else {
                        advertisement = new Advertisement();
                        BannerResult.BannerData bannerData = baseResult.data.list.get(0);
                        advertisement.id = bannerData.id;
                        advertisement.title = TextUtils.isEmpty(bannerData.title) ? "" : bannerData.title;
                        advertisement.jump = TextUtils.isEmpty(bannerData.link) ? "" : bannerData.link;
                        advertisement.link = TextUtils.isEmpty(bannerData.image) ? "" : bannerData.image;
                        // This timestamp in epoch milliseconds is what isSameDay later compares
                        // against, once this record has been stored under "POPUP".
                        advertisement.createdAt = String.valueOf(System.currentTimeMillis());

                        boolean whetherShow = true;//默认显示，不缓存到本地
                        Advertisement homeAdShowTag = getAdFromSp();
                        // A new banner id, or no stored popup record, always shows the popup.
                        if (null == homeAdShowTag || homeAdShowTag.id != bannerData.id) {
                            whetherShow = true;//本地没有广告数据或者本地广告id和和服务器返回的不一样的时候显示
                        } else {
                            //本地有广告数据且广告的id和服务器的id一样
                            String popupFrequency = bannerData.popupFrequency == null ? "" : bannerData.popupFrequency;
                            // A null popupFrequency falls through to the default case.
                            switch (popupFrequency) {
                                // "1" shows an ad only until it has been stored once, "3" shows it
                                // on every call, and "2" shows it only when the stored record's
                                // timestamp falls on a different calendar day.
                                case POPF_ONCE_DURING_ACTIVITY:
                                    whetherShow = false;
                                    break;
                                case POPF_EVERY_LAUNCHER:
                                    whetherShow = true;
                                    break;
                                case POPF_ONCE_SAME_DAY:
                                    // Every non-empty fetch rewrites the record with a new
                                    // createdAt, so this compares against the previous fetch,
                                    // whether or not the popup was shown then; a fetch at 23:50
                                    // followed by one at 00:10 the next day counts as a different
                                    // day.
                                    whetherShow = !isSameDay(homeAdShowTag.createdAt, advertisement.createdAt);
                                    break;
                                default:
                                    whetherShow = true;
                                    break;
                            }
                        }
                        advertisement.whetherShow = whetherShow;
                    }

                    // An ad with no image is returned as null and is not stored, so the previous
                    // popup record remains for the next comparison.
                    if (advertisement == null || Strings.isNullOrEmpty(advertisement.link)) {
                        advertisement = null;
                    } else {
                        storeAdToSp(advertisement, "POPUP");
                    }
                    return advertisement;
                }).observeOn(AndroidSchedulers.mainThread());
    }

    public static boolean isSameDay(String oldTimeStamp, String nowTimeStamp) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // the time stamps are stored as milliseconds since the epoch
        Date oldDateTime = new Date(Long.parseLong(oldTimeStamp));
        Date nowDateTime = new Date(Long.parseLong(nowTimeStamp));

        // Calendar.getInstance uses the device's default time zone, so the day boundary is local
        // midnight.
        Calendar calendarOld = Calendar.getInstance();
        calendarOld.setTime(oldDateTime);

        Calendar calendarNow = Calendar.getInstance();
        calendarNow.setTime(nowDateTime);

        // All three fields must match, because the same day-of-month in different months or years
        // is a different day.
        return calendarOld.get(Calendar.YEAR) == calendarNow.get(Calendar.YEAR) &&
                calendarOld.get(Calendar.MONTH) == calendarNow.get(Calendar.MONTH) &&
                calendarOld.get(Calendar.DAY_OF_MONTH) == calendarNow.get(Calendar.DAY_OF_MONTH);
    }

    public static void getHomeAdConfig() {
        HttpApiFactory.getGgtApi().fetchHomeAd()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NBSubscriber<Result<Advertisement>>() {
                    @Override
                    public void onError(NBException e) {
                        super.onError(e);
                    }

                    @Override
                    public void onNext(Result<Advertisement> advertisementResult) {
                        Advertisement advertisement = advertisementResult.data;
                        // A non-success result leaves the cached home ad untouched; only a success
                        // with no ad or an empty image link clears it.
                        if (advertisementResult.isSuccess()) {
                            if (advertisement == null || Strings.isNullOrEmpty(advertisement.link)) {
                                clearAdSp(HOME_AD);
                            } else {
                                storeHomeAdInfo(advertisementResult.data);
                            }
                        }

                    }
                });
    }


    private static void clearAdSp(String key) {
        // Writes an empty string instead of removing the key; the readers treat an empty value as
        // no record.
        storeAdToSp(null, key);
    }

    private static void storeHomeAdInfo(Advertisement advertisement) {
        // When the stored image is still valid, nothing is written, so title or jump changes from
        // the server are not saved in that case.
        if (isNeedStorePicture(advertisement)) {
            //对比没有存储到文件夹的数据和服务器推送的数据，如果该id对应的图片没有保存，重新保存
            String fileName = UUID.randomUUID() + HOME_AD_FILE_NAME + getSuffix(advertisement.link);
            downLoadImgAndSave(advertisement.link, NBApplication.from(), fileName);
            advertisement.link = AD_IMG_DIR + File.separator + fileName;
            storeAdToSp(advertisement, HOME_AD);
        }
    }

    private static boolean isNeedStorePicture(Advertisement advertisement) {
        Advertisement homeAdFromSp = getHomeAdFromSp();
        // Any one condition triggers a new download; the checks short-circuit, so the
        // null-or-empty test on link runs before new File(link) is constructed.
        return null == homeAdFromSp //如果本地什么都没有
                //如果本地有数据，但是数据（id）和本次推送的不一样，则需要重新保存
                || homeAdFromSp.id != advertisement.id
                //本地得id一样，但是给出的地址不存在
                || Strings.isNullOrEmpty(homeAdFromSp.link)
                //本地并没有保存图片文件
                || !isHomeAdFileExist(homeAdFromSp.link);
    }

    public static Advertisement getHomeAdFromSp() {
        String lastHomeAd = SharedPreferenceUtil.getString(NBApplication.from(), FILE_NAME, HOME_AD, "");
        // Reads the HOME_AD key; getAdFromSp below reads the separate "POPUP" key that getHomeAd
        // maintains.
        return Strings.isNullOrEmpty(lastHomeAd) ? null : GsonFactory.get().fromJson(lastHomeAd, Advertisement.class);
    }

    public static Advertisement getAdFromSp() {
        String lastHomeAd = SharedPreferenceUtil.getString(NBApplication.from(), FILE_NAME, "POPUP", "");
        return Strings.isNullOrEmpty(lastHomeAd) ? null : GsonFactory.get().fromJson(lastHomeAd, Advertisement.class);
    }

    public static void storeAdToSp(Advertisement advertisement, String key) {
        // A null record is saved as an empty string, which getHomeAdFromSp and getAdFromSp read
        // back as null.
        if (null == advertisement) {
            SharedPreferenceUtil.saveString(NBApplication.from(), FILE_NAME, key, "");
        } else {
            String adStr = GsonFactory.get().toJson(advertisement);
            SharedPreferenceUtil.saveString(NBApplication.from(), FILE_NAME, key, adStr);
        }
    }

    public static void changeHomeAdShowTag() {
        // Re-reads the stored home ad and serializes it back under the same key; it does nothing
        // when no record is stored.
        Advertisement homeAdFromSp = getHomeAdFromSp();
        if (null == homeAdFromSp) return;
        storeAdToSp(homeAdFromSp, HOME_AD);
    }


    public static boolean isHomeAdFileExist(String path) {
        File file = new File(path);
        return file.exists();
    }
}
