/*
 * Part of the server stand-in (see LocalServer): the bar history of a product, from the price walk, in this
 * machine's calendar days (the trading session of login.json runs all day, every day). Minute and n-minute
 * bars carry the volume dealt since the start of their day, day bars the volume of their day alone.
 */
package localserver;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;

class BarHistory {

    private final PriceWalk prices;

    BarHistory(PriceWalk prices) {
        this.prices = prices;
    }

    static long now() {
        return System.currentTimeMillis() / 60000;
    }

    /** The epoch minute at which the day holding this minute starts here. */
    static long dayStart(long minute) {
        ZoneId zone = ZoneId.systemDefault();
        LocalDate day = Instant.ofEpochSecond(minute * 60).atZone(zone).toLocalDate();
        return day.atStartOfDay(zone).toEpochSecond() / 60;
    }

    /** Bars of span minutes over [from, to) as far as it has passed; volume (and amount) summed from each day's start. */
    List<PriceWalk.Bar> spans(int index, long from, long to, int span) {
        List<PriceWalk.Bar> bars = new ArrayList<>();
        long day = -1;
        float volume = 0;
        for (long m = from; m < to && m <= now(); m += span) {
            PriceWalk.Bar bar = prices.bar(index, m, span);
            if (dayStart(m) != day) {
                day = dayStart(m);
                volume = 0;
            }
            volume += bar.volume;
            bar.volume = volume;
            bars.add(bar);
        }
        return bars;
    }

    /** Day bars of the days whose start lies in [from, to); each day's volume is its own. */
    List<PriceWalk.Bar> days(int index, long from, long to) {
        List<PriceWalk.Bar> bars = new ArrayList<>();
        for (long day = dayStart(from); day < to && day <= now(); day = dayStart(day + 1500)) {
            if (day >= from) {
                bars.add(prices.bar(index, day, (int) (dayStart(day + 1500) - day)));
            }
        }
        return bars;
    }

    /** The last count day bars up to today, today's as far as it has passed; the walk's days at most. */
    List<PriceWalk.Bar> lastDays(int index, int count) {
        long today = dayStart(now());
        long from = today;
        for (int i = 1; i < Math.min(count, PriceWalk.HISTORY_DAYS - 1); i++) {
            from = dayStart(from - 1);
        }
        return days(index, from, today + 1);
    }
}
