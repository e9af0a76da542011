/*
 * Part of the server stand-in (see LocalServer): the one price engine behind quotes, bars, K-line files
 * and trades. Each product's price is a seeded random walk with one step a minute, starting HISTORY_DAYS
 * before the server started from the product's price in data.json, so the same minute always has the
 * same price; within the current minute it moves a little each second.
 */
package localserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

class PriceWalk {

    static final int HISTORY_DAYS = 400;
    static final double STEP = 0.0005;

    private final long startMinute;
    private final long seed;
    private final Map<Integer, Double> startPrices = new HashMap<>();
    private final Map<Integer, float[]> closes = new HashMap<>();
    private final Map<Integer, Random> randoms = new HashMap<>();
    private final Map<Integer, Integer> filled = new HashMap<>();

    /** A bar: prices of a span of minutes and the volume dealt in it. */
    static class Bar {
        long time;
        float open, close, high, low, volume;
    }

    PriceWalk(JsonObject data, long seed) {
        this.seed = seed;
        long now = System.currentTimeMillis() / 60000;
        startMinute = (now / 1440 - HISTORY_DAYS) * 1440;
        for (JsonElement e : data.getAsJsonArray("products")) {
            JsonObject p = e.getAsJsonObject();
            startPrices.put(p.get("index").getAsInt(), p.get("price").getAsDouble());
        }
    }

    boolean has(int index) {
        return startPrices.containsKey(index);
    }

    /** The price at the end of an epoch minute (minutes before the walk's start give its first price). */
    synchronized float close(int index, long minute) {
        int at = (int) Math.max(0, minute - startMinute);
        float[] walk = closes.get(index);
        int done = filled.getOrDefault(index, 0);
        if (walk == null || at >= walk.length) {
            float[] longer = new float[Math.max(at + 1, (HISTORY_DAYS + 30) * 1440)];
            if (walk != null) {
                System.arraycopy(walk, 0, longer, 0, done);
            }
            walk = longer;
            closes.put(index, walk);
        }
        Random random = randoms.computeIfAbsent(index, i -> new Random(seed * 31 + i));
        for (; done <= at; done++) {
            double previous = done == 0 ? startPrices.get(index) : walk[done - 1];
            walk[done] = (float) (previous * Math.exp(random.nextGaussian() * STEP));
        }
        filled.put(index, done);
        return walk[at];
    }

    /** The latest price now: the last minute's close moved by this minute's seconds so far. */
    float latest(int index) {
        long millis = System.currentTimeMillis();
        long minute = millis / 60000;
        float from = close(index, minute - 1);
        float to = close(index, minute);
        double part = (millis % 60000) / 60000.0;
        return (float) (from + (to - from) * part);
    }

    /** The bar of minutes [first, first + minutes), as far as they have passed. */
    Bar bar(int index, long first, int minutes) {
        Bar bar = new Bar();
        bar.time = first * 60;
        bar.open = close(index, first - 1);
        bar.high = bar.open;
        bar.low = bar.open;
        long now = System.currentTimeMillis() / 60000;
        for (long m = first; m < first + minutes && m <= now; m++) {
            float c = m == now ? latest(index) : close(index, m);
            bar.high = Math.max(bar.high, c);
            bar.low = Math.min(bar.low, c);
            bar.close = c;
            bar.volume += volume(index, m);
        }
        if (bar.close == 0) {
            bar.close = bar.open;
        }
        return bar;
    }

    /** Lots dealt in a minute: more when the price moved more. */
    float volume(int index, long minute) {
        float move = Math.abs(close(index, minute) - close(index, minute - 1)) / close(index, minute - 1);
        return 10 + Math.round(move / STEP * 20);
    }
}
