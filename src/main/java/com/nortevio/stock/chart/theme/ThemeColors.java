/*
 * Holds the chart colours for a white and a dark mode in static fields that views read. setTheme
 * passes the mode to ColorPalette.apply, which rebuilds the scheme objects and rewrites the fields
 * of the shared group objects in place. A freshly loaded ColorPalette starts in white mode. Views
 * pick up a change only when they read the fields again.
 */
package com.nortevio.stock.chart.theme;

import android.graphics.Color;

/**
 * The chart module's colours. ColorPalette holds the colours of the current mode (WHITE or DARK);
 * setTheme switches every group at once, and views read the groups when they (re)apply their style.
 */
public class ThemeColors {

    public enum Mode {
        WHITE, DARK
    }

    /** Switches the palette to the given mode. */
    public static void setTheme(Mode mode) {
        // A null mode falls back to white.
        ColorPalette.apply(mode == null ? Mode.WHITE : mode);
    }

    /** Colours of one chart or marker: background, grid, axes, candles and price directions. */
    public static class ColorScheme {
        public int background;
        public int backgroundColor;
        public int borderColor;
        public int gridColor;
        public int gridDashColor;
        public int axisLineColor;
        public int xAxisTextColor;
        public int yAxisTextColor;
        public int increasingColor;
        public int decreasingColor;
        public int neutralColor;
        public int riseColor;
        public int fallColor;
        public int flatColor;
        public int upColor;
        public int downColor;
        public int labelColor;
        public int labelTextColor;
        public int timeTextColor;
        public int textColor;

        /**
         * Each colour is chosen by the dark flag, and the direction colours come from RISE and
         * FALL in both modes. Several fields copy an earlier one, so these assignments must keep
         * their order.
         */
        ColorScheme(boolean dark) {
            background = dark ? Color.parseColor("#1b1e2b") : Color.WHITE;
            backgroundColor = dark ? Color.parseColor("#2a2e40") : Color.parseColor("#f7f7f7");
            borderColor = dark ? Color.parseColor("#475280") : Color.parseColor("#cccccc");
            gridColor = dark ? Color.parseColor("#2c3147") : Color.parseColor("#eeeeee");
            gridDashColor = dark ? Color.parseColor("#343a54") : Color.parseColor("#e0e0e0");
            axisLineColor = dark ? Color.parseColor("#343a54") : Color.parseColor("#dddddd");
            xAxisTextColor = dark ? Color.parseColor("#8a91b0") : Color.parseColor("#999999");
            yAxisTextColor = xAxisTextColor;
            increasingColor = RISE;
            decreasingColor = FALL;
            neutralColor = dark ? Color.parseColor("#8a91b0") : Color.parseColor("#999999");
            riseColor = RISE;
            fallColor = FALL;
            flatColor = neutralColor;
            upColor = RISE;
            downColor = FALL;
            labelColor = dark ? Color.parseColor("#8a91b0") : Color.parseColor("#666666");
            labelTextColor = labelColor;
            timeTextColor = labelColor;
            textColor = dark ? Color.parseColor("#d0d4e6") : Color.parseColor("#333333");
        }
    }

    /**
     * Rise and fall colours shared by both modes; ColorScheme and apply copy them into every
     * palette.
     */
    static final int RISE = Color.parseColor("#f23030");
    static final int FALL = Color.parseColor("#1fa35a");

    public static class HeaderColors {
        public int text, neutral, hint, divider;
    }

    public static class ChartAreaColors {
        public int axisLabelBackground, buy, sell, neutral, lineColor;
    }

    public static class TabColors {
        public int background, fill, stroke, textNormal, textSelected;
    }

    public static class PopupColors {
        public int background, divider, stroke, text;
        /** stroke width in dp */
        public float strokeWidth;
    }

    public static class LineTypeTabColors {
        public int backgroundColor, dividerColor, indicatorColor, selectedBackgroundColor, selectedTextColor, textColor;
        /** heights in dp */
        public float dividerHeight, indicatorHeight;
    }

    public static class DetailColors {
        public int backgroundColor, textColor, time;
    }

    public static class BigOrderColors {
        public int backgroundColor, textColor;
    }

    public static class BorderColors {
        public int color;
    }

    public static class AvgChartColors {
        public int flatColor, latestPriceLineColor;
    }

    public static class QuoteColors {
        public int riseColor, fallColor;
    }

    public static class XAxisColors {
        public int backgroundColor;
    }

    /** Groups read by the price axis, reference lines and time axis. */
    public static class CurrentColors {
        public final AvgChartColors avgChart = new AvgChartColors();
        public final QuoteColors quote = new QuoteColors();
        public final XAxisColors xAxis = new XAxisColors();
    }

    public static class ColorPalette {
        /**
         * The mode most recently applied; it starts as white and is overwritten by apply.
         */
        public static Mode mode = Mode.WHITE;
        /**
         * apply sets DEFAULT, defaultColors, kline and candleColors to one ChartColors object, and
         * avg to the same object as klineMarker, so a change to one is seen through its aliases.
         * apply replaces these objects on each call, so a reference kept from before a switch
         * keeps the old colours.
         */
        public static ChartColors DEFAULT;
        public static ChartColors defaultColors;
        public static ColorScheme kline;
        public static ColorScheme candleColors;
        public static ColorScheme klineMarker;
        public static ColorScheme avg;
        /**
         * The group objects are final and apply only rewrites their fields, so a reference kept by
         * a view sees a mode switch.
         */
        public static final HeaderColors header = new HeaderColors();
        public static final ChartAreaColors chart = new ChartAreaColors();
        public static final TabColors tab = new TabColors();
        public static final PopupColors popup = new PopupColors();
        public static final LineTypeTabColors lineTypeTab = new LineTypeTabColors();
        /**
         * The same object as lineTypeTab, not a copy.
         */
        public static final LineTypeTabColors lineTypeTabBar = lineTypeTab;
        public static final DetailColors detail = new DetailColors();
        public static final BigOrderColors bigOrder = new BigOrderColors();
        public static final BorderColors border = new BorderColors();
        public static final CurrentColors current = new CurrentColors();

        /** Chart colours; the static fields are the direction colours shared by every mode. */
        public static class ChartColors extends ColorScheme {
            /**
             * These statics hide the inherited instance fields of the same names and are not
             * touched by apply. They keep these values in both modes, even where the instance
             * field differs in dark mode, as neutralColor does.
             */
            public static int riseColor = RISE;
            public static int fallColor = FALL;
            public static int neutralColor = Color.parseColor("#999999");
            public static int accentColor = Color.parseColor("#4c97ff");
            /**
             * Shared by every ChartColors instance and distinct from ColorPalette.kline.
             */
            public static final KlineColors kline = new KlineColors();

            ChartColors(boolean dark) {
                super(dark);
            }
        }

        public static class KlineColors {
            public int bollColor = Color.parseColor("#d957b6");
        }

        static {
            // Runs after the field initialisers above it, so the final group objects already exist
            // when apply writes into them; this fills the palette before the first setTheme.
            apply(Mode.WHITE);
        }

        static void apply(Mode newMode) {
            mode = newMode;
            boolean dark = newMode == Mode.DARK;
            DEFAULT = new ChartColors(dark);
            defaultColors = DEFAULT;
            kline = DEFAULT;
            candleColors = DEFAULT;
            // Holds the same instance values as DEFAULT but is its own object; avg shares it.
            klineMarker = new ColorScheme(dark);
            avg = klineMarker;

            // Base colours for the groups below: text, weak text, lines and page background for
            // the current mode, plus one accent used by both modes.
            int text = dark ? Color.parseColor("#d0d4e6") : Color.parseColor("#333333");
            int weak = dark ? Color.parseColor("#8a91b0") : Color.parseColor("#999999");
            int line = dark ? Color.parseColor("#2c3147") : Color.parseColor("#e5e5e5");
            int page = dark ? Color.parseColor("#1b1e2b") : Color.WHITE;
            int accent = Color.parseColor("#4c97ff");

            header.text = text;
            header.neutral = weak;
            header.hint = weak;
            header.divider = line;

            chart.axisLabelBackground = dark ? Color.parseColor("#2a2e40") : Color.parseColor("#f2f2f2");
            chart.buy = RISE;
            chart.sell = FALL;
            chart.neutral = weak;
            chart.lineColor = accent;

            tab.background = page;
            tab.fill = accent;
            tab.stroke = accent;
            tab.textNormal = accent;
            tab.textSelected = Color.WHITE;

            popup.background = page;
            popup.divider = line;
            popup.stroke = line;
            popup.text = text;
            // The stroke width and the tab heights below are in dp and do not depend on the mode.
            popup.strokeWidth = 1f;

            lineTypeTab.backgroundColor = page;
            lineTypeTab.dividerColor = line;
            lineTypeTab.indicatorColor = accent;
            lineTypeTab.selectedBackgroundColor = page;
            lineTypeTab.selectedTextColor = accent;
            lineTypeTab.textColor = text;
            lineTypeTab.dividerHeight = 1f;
            lineTypeTab.indicatorHeight = 2f;

            detail.backgroundColor = page;
            detail.textColor = weak;
            detail.time = text;

            bigOrder.backgroundColor = page;
            bigOrder.textColor = text;

            border.color = line;

            current.avgChart.flatColor = weak;
            current.avgChart.latestPriceLineColor = accent;
            current.quote.riseColor = RISE;
            current.quote.fallColor = FALL;
            // Copied from chart.axisLabelBackground, so this line must stay after that assignment.
            current.xAxis.backgroundColor = chart.axisLabelBackground;
        }
    }
}
