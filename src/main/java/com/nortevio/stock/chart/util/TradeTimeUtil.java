/*
 * Computes a day's trading window and its length in minutes. buildTimerAxis picks the close time
 * and breaks from the category's day size, and getTradeMinutes subtracts every break from the
 * open-to-close span; an axis from the first can go straight to the second.
 */
package com.nortevio.stock.chart.util;

import com.nortevio.stock.chart.model.CategoryInfo;
import com.nortevio.stock.chart.model.TimerAxis;

import org.joda.time.DateTime;
import org.joda.time.Minutes;

import java.util.ArrayList;
import java.util.List;

/**
 * Trading-time arithmetic on a TimerAxis.
 */
public class TradeTimeUtil {
    /** Minutes from open to close less the breaks; 0 without an axis. */
    public static int getTradeMinutes(TimerAxis timerAxis) {
        if (timerAxis == null || timerAxis.getOpenTime() == null || timerAxis.getEndTime() == null) {
            return 0;
        }
        // Joda counts whole minutes, so from 9:30 to 15:00 this gives 330.
        int minutes = Minutes.minutesBetween(timerAxis.getOpenTime(), timerAxis.getEndTime()).getMinutes();
        if (timerAxis.getRestTimeList() != null) {
            for (TimerAxis.RestTime restTime : timerAxis.getRestTimeList()) {
                // Each break is subtracted in full, with no check that it lies inside the session;
                // the 11:30-13:00 break turns 330 into 240.
                minutes -= Minutes.minutesBetween(restTime.getStartTime(), restTime.getEndTime()).getMinutes();
            }
        }
        // Clamped so an end before the open, or breaks longer than the session, give 0 and never a
        // negative count.
        return Math.max(minutes, 0);
    }

    /**
     * The trading hours of the symbol's market on the given day: Shanghai/Shenzhen 9:30-15:00 with a
     * break 11:30-13:00, Hong Kong 9:30-16:00 with 12:00-13:00, US 9:30-16:00.
     */
    public static TimerAxis buildTimerAxis(CategoryInfo categoryInfo, DateTime day) {
        List<TimerAxis.RestTime> rests = new ArrayList<>();
        int daySize = categoryInfo.getDaySize();
        DateTime open = day.withTime(9, 30, 0, 0);
        DateTime end;
        // Only the exact values 331 and 391 are matched; any other day size, zero included, takes
        // the last branch.
        if (daySize == 331) {
            end = day.withTime(16, 0, 0, 0);
            rests.add(new TimerAxis.RestTime(day.withTime(12, 0, 0, 0), day.withTime(13, 0, 0, 0)));
        } else if (daySize == 391) {
            end = day.withTime(16, 0, 0, 0);
        } else {
            end = day.withTime(15, 0, 0, 0);
            rests.add(new TimerAxis.RestTime(day.withTime(11, 30, 0, 0), day.withTime(13, 0, 0, 0)));
        }
        return new TimerAxis(open, end, rests);
    }
}
