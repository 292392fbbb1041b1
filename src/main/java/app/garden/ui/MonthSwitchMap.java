/*
 * Builds, once at class load, a table indexed by Month ordinal whose entries are switch case
 * numbers, plus a second table over MonthEnum ordinals.
 */
package app.garden.ui;

import java.time.Month;

// Lookup tables for switches over Month and Season values.
public abstract class MonthSwitchMap {
    public static final int[] $SwitchMap$java$time$Month;

    static {
        int[] months = new int[Month.values().length];
        try {
            // Numbering starts at March, so MARCH gets 1 and FEBRUARY gets 12; since JANUARY's
            // ordinal is 0, entry 0 holds 11. Each store sits in its own try, so a constant absent
            // at runtime only leaves its entry at 0.
            months[Month.MARCH.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            months[Month.APRIL.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            months[Month.MAY.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            months[Month.JUNE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            months[Month.JULY.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            months[Month.AUGUST.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            months[Month.SEPTEMBER.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            months[Month.OCTOBER.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            months[Month.NOVEMBER.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            months[Month.DECEMBER.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            months[Month.JANUARY.ordinal()] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            months[Month.FEBRUARY.ordinal()] = 12;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$java$time$Month = months;
        // Indices 0 to 3 receive 1 to 4 by position rather than by constant name; any later
        // indices keep 0.
        int[] seasons = new int[MonthEnum.values().length];
        try {
            seasons[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            seasons[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            seasons[2] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            seasons[3] = 4;
        } catch (NoSuchFieldError e) {}
    }
}
