/* Stand-in for the emotion-keyboard library's emoji table (com.nortevio.ytxemotionkeyboard, not served): the
 * drawable of an emoji token such as "[name]", looked up by keyboard type. The library's emoji set and its art
 * are not in the project, so no token has a drawable and every token stays text. */
package com.nortevio.ytxemotionkeyboard.util;

public class EmotionUtils {

    /** The drawable id of the token, -1 when the keyboard has no such emoji. */
    public static int getImgByName(int emotionType, String imgName) {
        return -1;
    }
}
