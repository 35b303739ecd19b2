package com.nortevio.stock.chart.util;

import com.nortevio.stock.chart.model.TimerAxis;

import org.joda.time.Minutes;

/**
 * Trading-time arithmetic on a TimerAxis.
 */
public class TradeTimeUtil {
    /** Minutes from open to close less the breaks; 0 without an axis. */
    public static int getTradeMinutes(TimerAxis timerAxis) {
        if (timerAxis == null || timerAxis.getOpenTime() == null || timerAxis.getEndTime() == null) {
            return 0;
        }
        int minutes = Minutes.minutesBetween(timerAxis.getOpenTime(), timerAxis.getEndTime()).getMinutes();
        if (timerAxis.getRestTimeList() != null) {
            for (TimerAxis.RestTime restTime : timerAxis.getRestTimeList()) {
                minutes -= Minutes.minutesBetween(restTime.getStartTime(), restTime.getEndTime()).getMinutes();
            }
        }
        return Math.max(minutes, 0);
    }
}
