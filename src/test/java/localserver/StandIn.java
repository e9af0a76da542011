package localserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Test side of the server stand-in: what only a test may do to it, reaching its package-visible state.
 */
public class StandIn {

    private static int accounts;

    private static LocalServer server() {
        try {
            return LocalServer.start(System.getProperty("trader.host", "127.0.0.1"));
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Subscriptions subscriptions() {
        for (Http.Routes routes : server().routes) {
            if (routes instanceof Subscriptions) {
                return (Subscriptions) routes;
            }
        }
        throw new IllegalStateException("no subscriptions part");
    }

    /** A new account (password 123456), with no coin and no subscription: its phone. */
    public static String newAccount() {
        String phone = String.format("1350000%04d", ++accounts);
        server().addUser(phone, "123456").nickName = "tester" + accounts;
        return phone;
    }

    /** Coin for an account, which only a test can give. */
    public static void grant(String phone, double coin) {
        subscriptions().coins.merge(phone, coin, Double::sum);
    }

    public static double coin(String phone) {
        return subscriptions().coins.getOrDefault(phone, 0.0);
    }

    /** The next request to a path ending so gets an answer the app can't read, as a dropped connection would. */
    public static void failNext(String pathEnd) {
        AtomicBoolean armed = new AtomicBoolean(true);
        server().routes.add(0, (path, params, body, type) ->
                path.endsWith(pathEnd) && armed.getAndSet(false) ? new byte[]{'{'} : null);
    }

    /** The next request to a path ending so is answered late, as on a slow network. */
    public static void delayNext(String pathEnd, long millis) {
        AtomicBoolean armed = new AtomicBoolean(true);
        server().routes.add(0, (path, params, body, type) -> {
            if (path.endsWith(pathEnd) && armed.getAndSet(false)) {
                try {
                    Thread.sleep(millis);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
            return null;
        });
    }

    /** Quote frames kept back, as on a stalled network; once let go, they go out at once with the next frame. */
    public static void holdQuotes(boolean hold) {
        server();
        QuoteSocket.held = hold;
    }

    /** Graph requests dropped, as by a server that has stopped answering. */
    public static void holdGraph(boolean hold) {
        server();
        GraphSocket.held = hold;
    }

    /** The analyst's (trade id) newest trade message, as push would carry it in EXTRA_EXTRA. */
    public static String newestMessage(int muid) {
        Subscriptions s = subscriptions();
        Analysts.Analyst a = s.analysts.byMuid(muid);
        return s.message(a, s.events(a).get(0));
    }

    /** A field of that message's para. */
    public static String para(String message, String key) {
        JsonObject item = JsonParser.parseString(message).getAsJsonObject();
        return JsonParser.parseString(item.get("para").getAsString()).getAsJsonObject().get(key).getAsString();
    }
}
