package com.nortevio.stock.chart.model;

import org.joda.time.DateTime;

import java.util.List;

/**
 * A trading day's time axis: open and close time and the breaks in between.
 */
public class TimerAxis {
    private DateTime openTime;
    private DateTime endTime;
    private List<RestTime> restTimeList;

    public TimerAxis(DateTime openTime, DateTime endTime, List<RestTime> restTimeList) {
        this.openTime = openTime;
        this.endTime = endTime;
        this.restTimeList = restTimeList;
    }

    public DateTime getOpenTime() {
        return openTime;
    }

    public DateTime getEndTime() {
        return endTime;
    }

    public List<RestTime> getRestTimeList() {
        return restTimeList;
    }

    /** A break without trading, from its start to its end time. */
    public static class RestTime {
        private DateTime startTime;
        private DateTime endTime;

        public RestTime(DateTime startTime, DateTime endTime) {
            this.startTime = startTime;
            this.endTime = endTime;
        }

        public DateTime getStartTime() {
            return startTime;
        }

        public DateTime getEndTime() {
            return endTime;
        }
    }
}
