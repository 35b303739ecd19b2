package com.sina.ggt.live.video;

import com.nortevio.mvp.framework.model.RxModel;

/**
 * Model of the recorded-room page (CourseFragment loads its points itself).
 */
public class CourseModel extends RxModel {
}
