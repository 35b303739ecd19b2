package com.sina.ggt.eventbus;

/**
 * Description:引导界面完成事件
 */
public class GuideFinishEvent {
}
