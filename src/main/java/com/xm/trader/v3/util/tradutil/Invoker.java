/*
 * Runs a blocking job on an AsyncTask worker thread and hands its outcome to a callback on the
 * main thread, and uses this to fetch a page of trade history from a web service. queryHistoryList
 * wraps the request and JSON parsing in an InvokeImpl, impl wraps that in a MyTask, and MyTask
 * turns either the return value or any thrown Exception into a Result before calling the callback.
 * Parsing maps each row's positional cell array onto a History, cutting product codes at the first
 * underscore and turning the time text into epoch milliseconds.
 */
package com.xm.trader.v3.util.tradutil;

import android.os.AsyncTask;
import android.util.Pair;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.List;
import java.util.TimeZone;

/**
 * 对调用的封装，这类似于分离线程调用
 * 
 */
public class Invoker {

	/**
	 * 任务请求的回调函数集，调用方需要实现以处理返回的数据和状态
	 */
	public interface ResultCallback<T> {

		/**
		 * Called once per invocation from onPostExecute, so on the main thread; check
		 * result.succeeded() before reading the data.
		 */
		void onInvokeResult(Result<T> result);
	}

	/**
	 * <p>
	 * 这是一个弱引用型的 {@link ResultCallback} 实现，它持有调用方的对象引用，如果调用方的对象不存在则直接忽略回调
	 * 
	 */
	public static abstract class WeakResultCallback<O, T> implements ResultCallback<T> {

		// 持有调用者对象的弱引用
		private WeakReference<O> mWeakRef;

		/**
		 * Only a weak reference is kept, so a pending task does not keep the host object from
		 * being garbage-collected.
		 */
		protected WeakResultCallback(O hostObj) {
			mWeakRef = new WeakReference<O>(hostObj);
		}

		@Override
		public void onInvokeResult(Result<T> result) {
			// If the host was collected before the task finished, the result is dropped silently
			// and onResult is never called.
			O obj = mWeakRef.get();
			if (obj != null)
				onResult(obj, result);
		}

		protected abstract void onResult(O hostObj, Result<T> result);
	}

	// 任务执行的实现
	interface InvokeImpl<T> {

		/**
		 * Runs inside doInBackground; any Exception it throws is caught and delivered as a failed
		 * Result instead of escaping the worker thread.
		 */
		T executeInWorkerThread() throws Exception;
	}

	// 任务执行的回调返回结果，可能有两种情况：异常和正常返回
	public static class Result<T> {

		// 数据和异常最多一个有值
		private T mData;
		private Exception mException;

		private Result(T data) {
			mData = data;
		}

		private Result(Exception exception) {
			mException = exception;
		}

		/**
		 * A success may still carry null data if the job returned null; after a failure getData
		 * returns null because mData was never set.
		 */
		public boolean succeeded() {
			return mException == null;
		}

		public T getData() {
			return mData;
		}
	}

	// 异步执行任务
	private static class MyTask<T> extends AsyncTask<Void, Integer, Result<T>> {

		private InvokeImpl<T> mImpl;
		private ResultCallback<T> mCallback;

		MyTask(InvokeImpl<T> invoke, ResultCallback<T> callback) {
			mImpl = invoke;
			mCallback = callback;
		}

		@Override
		protected Result<T> doInBackground(Void... params) {
			return work();
		}

		@Override
		protected void onPostExecute(Result<T> result) {
			super.onPostExecute(result);
			// Runs on the main thread, as AsyncTask's onPostExecute does; the callback must not be
			// null, since it is called without a check.
			mCallback.onInvokeResult(result);
		}

		private Result<T> work() {
			Result<T> result;
			try {
				// Catching Exception here means JSON errors, missing members and anything else the
				// job throws reach the callback as a Result.
				T data = mImpl.executeInWorkerThread();
				result = new Result<T>(data);
			} catch (Exception e) {
				result = new Result<T>(e);
			}
			return result;
		}
	}

	private static <T> void impl(InvokeImpl<T> invoke, ResultCallback<T> callback) {
		MyTask<T> task = new MyTask<T>(invoke, callback);
		// AsyncTask requires execute to be called from the main thread, so impl and
		// queryHistoryList share that precondition.
		task.execute();
	}

	/**
	 * Expects 'yyyy/mm/dd hh:mm:ss' with a single space between date and time; a missing part
	 * throws ArrayIndexOutOfBoundsException and a non-number throws NumberFormatException, both
	 * ending up as a failed Result. The fields are read in the calendar's own zone, so with the
	 * GMT+8 calendar from queryHistoryList the text is taken as GMT+8 wall-clock time.
	 */
	private static long parseTime(Calendar utcCalendar, String timeText) {
		String[] parts = timeText.split(" ");// date time
		String[] dateParts = parts[0].split("/");// yyyy/mm/dd
		String[] timeParts = parts[1].split(":");// hh:mm:ss
		int year = Integer.valueOf(dateParts[0]);
		int month = Integer.valueOf(dateParts[1]);
		int dayOfMonth = Integer.valueOf(dateParts[2]);
		int hourOfDay = Integer.valueOf(timeParts[0]);
		int minute = Integer.valueOf(timeParts[1]);
		int second = Integer.valueOf(timeParts[2]);
		utcCalendar.set(Calendar.YEAR, year);
		// Calendar months start at 0, so month 3 in the text is stored as 2.
		utcCalendar.set(Calendar.MONTH, month - 1);
		utcCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
		utcCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
		utcCalendar.set(Calendar.MINUTE, minute);
		utcCalendar.set(Calendar.SECOND, second);
		// Cleared because the reused calendar would otherwise keep milliseconds from getInstance
		// or from an earlier row.
		utcCalendar.set(Calendar.MILLISECOND, 0);
		return utcCalendar.getTimeInMillis();
	}

	public static class HistoryList {

		public List<History> items;
	}

	public static class History {

		public long orderId;

		public long positionId;

		public String productCode;

		public boolean isBuy;

		public double price;

		public double number;

		public long time;

		public double charge;

		public int doadverse;

		public double profit;

		public double avgPrice;

	}

	public static void queryHistoryList(final String serviceUrl, final long muid,
			final int pageIndex, final int pageSize, final String startDate, final String endDate,
			ResultCallback<HistoryList> callback) {

		InvokeImpl<HistoryList> impl = new InvokeImpl<HistoryList>() {

			@Override
			public HistoryList executeInWorkerThread() throws Exception {
				HistoryList result = new HistoryList();
				result.items = new ArrayList<History>();
				Collection<Pair<String, String>> params = new ArrayList<Pair<String, String>>();
				params.add(new Pair<String, String>("flag", "1"));
				params.add(new Pair<String, String>("uid", String.valueOf(muid)));
				params.add(new Pair<String, String>("page", String.valueOf(pageIndex)));
				params.add(new Pair<String, String>("size", String.valueOf(pageSize)));
				params.add(new Pair<String, String>("startdate", startDate));
				params.add(new Pair<String, String>("enddate", endDate));
				params.add(new Pair<String, String>("ohemcode", ""));
				JsonElement r = InvokeHelper2.get(serviceUrl, params, null);
				JsonArray data = r.getAsJsonObject().get("data").getAsJsonArray();
				// One calendar serves every row; parseTime overwrites every field down to
				// milliseconds on each call, so no value carries over between rows.
				Calendar utcCalendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
				for (int i = 0; i < data.size(); i++) {
					History item = new History();
					result.items.add(item);
					JsonObject obj = data.get(i).getAsJsonObject();
					// Each row's values sit by position in a cell array; indexes 7 and 11 to 16
					// are not read, and a row with fewer than 18 cells throws at cell.get(17).
					JsonArray cell = obj.get("cell").getAsJsonArray();
					item.orderId = cell.get(0).getAsLong();
					item.positionId = cell.get(1).getAsLong();
					item.productCode = convertProductCode(cell.get(2).getAsString());
					// Any non-zero value in cell 4 means buy.
					item.isBuy = cell.get(4).getAsInt() != 0;
					item.price = cell.get(6).getAsDouble();
					item.number = cell.get(5).getAsDouble();
					item.time = parseTime(utcCalendar, cell.get(3).getAsString());
					item.charge = cell.get(8).getAsDouble();
					item.doadverse = cell.get(9).getAsInt();
					item.profit = cell.get(10).getAsDouble();
					item.avgPrice = cell.get(17).getAsDouble();
				}
				return result;
			}
		};
		impl(impl, callback);
	}

	private static String convertProductCode(String productCode) {
		// Keeps the text before the first underscore, e.g. 'ABC_1' becomes 'ABC'; a code with no
		// underscore, one starting with '_', or null is returned unchanged.
		if (productCode != null) {
			int sep = productCode.indexOf('_');
			if (sep > 0)
				return productCode.substring(0, sep);
		}
		return productCode;
	}

	public static class OrderHistoryList {

		public List<OrderHistory> items;
	}

	public static class OrderHistory {

		public long orderId;

		public long time;

		public String productCode;

		public int op;

		public boolean isBuy;

		public double price;

		public double number;

		public String ip;

		public String username;

		public double stopLossPrice;

		public double stopProfitPrice;

		public int doadverse;
	}

}
