/*
 * Loads lists of messages from an XML feed on background threads and merges them into one list
 * kept newest first. processNotify starts one thread per request id. Each thread posts its result
 * through mHandler to the Looper thread that created this object, where onLoadFinished merges it,
 * then sorts and notifies weakly held callbacks once no load is pending. shutdown interrupts
 * running threads and removes queued results, and onLoadFinished ignores any thread no longer
 * tracked.
 */
package com.xm.trader.v3.ui.activity.user.tradsession;

import android.os.Handler;
import android.util.Log;
import android.util.Xml;

import com.xm.trader.v3.util.Constants;
import com.xm.trader.v3.util.tradutil.MiscUtils;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class MessageCenter {
    private static final String TAG = MessageCenter.class.getSimpleName();

    /**
     * One feed entry; load fills its fields from the matching child elements of an item, and
     * fields with no matching element keep 0, null or false.
     */
    public static class Message {
        private long mId;
        private long mTime;
        private String mSynopsis;
        private String mContent;
        private boolean mSignificant;

        public long getId() {
            return mId;
        }

        public long getTime() {
            return mTime;
        }

        public String getContent() {
            return mContent;
        }
    }

    public interface Callback {
        public void onChanged(MessageCenter center);
    }

    private String mCharset = "utf-8";
    private int mTimeout = 5000;
    /**
     * load builds its Calendar in this zone, so feed times are read as wall-clock times here.
     */
    private TimeZone mTimeZone = TimeZone.getTimeZone("GMT+8");
    /**
     * Loads started but not yet finished; merged results are sorted and announced only when this
     * returns to zero.
     */
    private int mPendingLoad = 0;
    /**
     * what code set on every posted result, so shutdown can drop all queued ones with one
     * removeMessages call.
     */
    private static final int MAGIC = 0x55AA;
    /**
     * Bound to the constructing thread's Looper, so that thread must have one, and every result is
     * handled on it.
     */
    private Handler mHandler = new Handler();
    private List<WeakReference<Callback>> mCallbacks = new ArrayList<WeakReference<Callback>>();
    private List<Message> mList = null;
    /**
     * Threads whose result is still wanted; shutdown clears it, and onLoadFinished uses membership
     * to drop late results.
     */
    private Set<Thread> mPendingThreads = new HashSet<Thread>();

    public MessageCenter() {
    }

    /**
     * Interrupted threads stop at load's next interruption check. A result already queued is
     * removed by its what code, and one posted later is ignored because its thread is no longer in
     * the set.
     */
    public void shutdown() {
        for (Thread th : mPendingThreads) {
            th.interrupt();
        }
        mPendingThreads.clear();
        mPendingLoad = 0;

        mHandler.removeMessages(MAGIC); // toss pending messages
    }

    public void processNotify(final int nid) {
        Thread th = new Thread(new Runnable() {
            @Override
            public void run() {
                List<Message> ls = null;
                Exception ex = null;

                try {
                    // Any exception, including NumberFormatException from a non-numeric id or
                    // significance, is logged and passed on as ex.
                    ls = MessageCenter.load(nid, mCharset,
                            Calendar.getInstance(mTimeZone), mTimeout);
                } catch (Exception e) {
                    ex = e;
                    Log.w(TAG, e);
                } finally {
                    // Posting from finally makes each thread report back exactly once, whether or
                    // not load succeeded.
                    final List<Message> ls1 = ls;
                    final Thread th = Thread.currentThread();
                    final Exception ex1 = ex;

                    android.os.Message m = android.os.Message.obtain(mHandler, new Runnable() {
                        @Override
                        public void run() {
                            onLoadFinished(th, nid, ls1, ex1);
                        }
                    });

                    m.what = MAGIC;
                    m.sendToTarget();
                }
            }
        });

        ++mPendingLoad;
        mPendingThreads.add(th);
        th.start();
    }

    private void onLoadFinished(Thread th, final int nid, List<Message> ls,
                                Exception ex) {
        if (!mPendingThreads.remove(th)) {
            return; // load was abandoned by shutdown
        }
        --mPendingLoad;

        if (ex != null) {
            Log.w(TAG, "load failed: " + nid);
        } else if (ls != null) {
            // nid 0 replaces the whole list; any other id prepends its items, or becomes the list
            // if none is held. mList [A,B] plus nid 5 returning [C] gives [C,A,B] before sorting.
            if (nid == 0) {
                mList = ls;
            } else if (mList == null) {
                mList = ls;
            } else {
                mList.addAll(0, ls);
            }

            // A null ls from an interrupted load still lowers the count but never reaches the sort
            // or the callbacks.
            if (mPendingLoad == 0) {
                Collections.sort(mList, new Comparator<Message>() {
                    @Override
                    public int compare(Message lhs, Message rhs) {
                        long t1 = lhs.getTime();
                        long t2 = rhs.getTime();

                        if (t1 == t2) {
                            return 0;
                        } else if (t1 < t2) {
                            return +1;
                        } else {
                            return -1;
                        }
                    }
                });

                // A copy is iterated, so changes to mCallbacks made inside onChanged do not
                // disturb this loop.
                List<WeakReference<Callback>> callbacks = new ArrayList<WeakReference<Callback>>(
                        mCallbacks);

                for (WeakReference<Callback> wr : callbacks) {
                    Callback callback = wr.get();

                    if (callback != null) {
                        callback.onChanged(this);
                    }
                }
            }
        }
    }

    /**
     * Expects "Y/M/D h:m:s" with a single space and returns epoch milliseconds in cal's zone, or
     * -1 for a wrong shape or a non-integer field. Month is lowered by one because Calendar months
     * start at 0, and milliseconds are zeroed so the reused cal keeps nothing from its last value.
     */
    private static long parseTime(String text, Calendar cal) {
        String[] sa = text.split(" ");
        if (sa.length != 2) {
            return -1;
        }

        String[] date_fields = sa[0].split("/");
        if (date_fields.length != 3) {
            return -1;
        }

        String[] time_fields = sa[1].split(":");
        if (time_fields.length != 3) {
            return -1;
        }

        try {
            int year = Integer.valueOf(date_fields[0]);
            int month = Integer.valueOf(date_fields[1]);
            int day = Integer.valueOf(date_fields[2]);
            int hour = Integer.valueOf(time_fields[0]);
            int minute = Integer.valueOf(time_fields[1]);
            int second = Integer.valueOf(time_fields[2]);

            cal.set(Calendar.YEAR, year);
            cal.set(Calendar.MONTH, month - 1);
            cal.set(Calendar.DATE, day);
            cal.set(Calendar.HOUR_OF_DAY, hour);
            cal.set(Calendar.MINUTE, minute);
            cal.set(Calendar.SECOND, second);
            cal.set(Calendar.MILLISECOND, 0);

            return cal.getTimeInMillis();
        } catch (NumberFormatException e) {
        }

        return -1;
    }

    /**
     * Pull-parses a root xml element holding item elements whose child elements are read as text,
     * skipping unknown names. Returns null if the thread is interrupted, and disconnects in every
     * case.
     */
    private static List<Message> load(int nid, String encoding, Calendar cal,
                                      int timeout) throws IOException, XmlPullParserException {
        URL url = new URL(Constants.url(String.format(
                "http://www.newsfeed.example/admin/queryrealtime.ashx?id=%d", nid)));
        HttpURLConnection conn = MiscUtils.openHttpConnection(url);

        try {
            InputStream in = conn.getInputStream();
            XmlPullParser parser = XmlPullParserFactory.newInstance()
                    .newPullParser();

            parser.setFeature(Xml.FEATURE_RELAXED, true);
            parser.setInput(in, encoding);
            // nbsp is not a built-in XML entity, so it is defined here as a non-breaking space.
            parser.defineEntityReplacementText("nbsp", "\u00a0");
            parser.require(XmlPullParser.START_DOCUMENT, null, null);
            parser.next();
            parser.require(XmlPullParser.START_TAG, null, "xml");

            List<Message> ls = new ArrayList<Message>();

            // Thread.interrupted clears the flag; leaving this loop that way falls through to the
            // final null return.
            while (!Thread.interrupted()) {
                int type = parser.nextTag();

                if (XmlPullParser.END_TAG == type) {
                    parser.require(XmlPullParser.END_TAG, null, "xml");
                    parser.next();
                    parser.require(XmlPullParser.END_DOCUMENT, null, null);
                    return ls;
                }

                parser.require(XmlPullParser.START_TAG, null, "item");

                Message msg = new Message();

                while (true) {
                    if (Thread.interrupted()) {
                        return null;
                    }

                    type = parser.nextTag();

                    if (XmlPullParser.END_TAG == type) {
                        break;
                    }

                    String name = parser.getName();
                    // nextText leaves the parser on the child's end tag, so the next nextTag finds
                    // either another child or the item's end tag.
                    String text = parser.nextText();

                    if (name.equalsIgnoreCase("synopsis")) {
                        msg.mSynopsis = text;
                    } else if (name.equalsIgnoreCase("content")) {
                        msg.mContent = text;
                    } else if (name.equalsIgnoreCase("id")) {
                        msg.mId = Long.valueOf(text);
                    } else if (name.equalsIgnoreCase("createTime")) {
                        msg.mTime = parseTime(text, cal);
                    } else if (name.equalsIgnoreCase("significance")) {
                        msg.mSignificant = Integer.valueOf(text) != 0;
                    }
                }

                ls.add(msg);
                parser.require(XmlPullParser.END_TAG, null, "item");
            }
        } finally {
            conn.disconnect();
        }

        return null;
    }
}
