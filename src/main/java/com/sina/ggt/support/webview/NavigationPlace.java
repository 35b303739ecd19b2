/*
 * Each constant keeps an int code equal to its Gson @SerializedName string, so JSON holding "0" to
 * "14" maps to constants by name, while fromValue maps plain ints.
 */
package com.sina.ggt.support.webview;

import com.google.gson.annotations.SerializedName;

enum NavigationPlace {
    @SerializedName("0")
    None(0),
    @SerializedName("1")
    Url(1),
    @SerializedName("2")
    NewUrl(2),
    @SerializedName("3")
    Login(3),
    @SerializedName("4")
    Register(4),
    @SerializedName("5")
    BindPhone(5),
    @SerializedName("6")
    ImagePre(6),
    @SerializedName("7")
    Back(7),
    @SerializedName("8")
    IndividualStock(8),
    @SerializedName("9")
    ConceptStock(9),
    @SerializedName("10")
    ExamineStock(10),
    @SerializedName("11")
    ClickBuyVip(11),
    @SerializedName("12")
    RecogniseSuccess(12),
    @SerializedName("13")
    RiseAssessSuccess(13),
    @SerializedName("14")
    AbortRiskAssess(14);


    private int value;

    NavigationPlace(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Linear scan over values() comparing codes; any int with no matching constant, such as 15 or
     * -1, yields None rather than null, so callers never get null back.
     */
    public static NavigationPlace fromValue(int i) {
        for (NavigationPlace navigationPlace : NavigationPlace.values()) {
            if (i == navigationPlace.getValue()) {
                return navigationPlace;
            }
        }

        return None;
    }

}
