/*
 * Runs a load in three steps on Android's AsyncTask. onPreExecute calls the optional executor on
 * the UI thread. doInBackground probes connectivity on a worker thread and asks the provider for
 * data only when the probe succeeds. onPostExecute passes the data and the connection flag to the
 * optional listener. Exceptions from the executor or the listener are logged and swallowed. When
 * offline, the provider is not called and the listener gets null data with false.
 */
package com.mimetor.wisemanservice.Util.AsyncTask;

import android.os.AsyncTask;
import android.util.Log;

import com.mimetor.wisemanservice.Util.WebApiUtils;

public class LoaderAsyncTask<DataType> extends AsyncTask<Void, Void, Boolean> {

	private String TAG = "LoaderAsyncTask";

	/**
	 * Stays null unless doInBackground reaches the provider; onPostExecute reads it back on the UI
	 * thread.
	 */
	private DataType mDataType = null;

	private OnDataLoaderExecutor mExecutor;
	private OnDataProvider<DataType> mProvider;
	private OnDataLoadedListener<DataType> mListener;

	public LoaderAsyncTask(OnDataLoaderExecutor executor,
			OnDataProvider<DataType> provider,
			OnDataLoadedListener<DataType> listener) {
		mExecutor = executor;
		mProvider = provider;
		mListener = listener;
	}

	@Override
	protected void onPreExecute() {
		try {
			if (mExecutor != null) {
				mExecutor.onPreDataLoader();
			}
		} catch (Exception e) {
			Log.d(TAG, e.toString());
		}
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		Boolean isConnected = false;
		// The network probe runs here on the worker thread, so getData is only attempted after a
		// successful round trip.
		if (isConnected()) {
			isConnected = true;
			mDataType = mProvider.getData();
		}

		return isConnected;
	}

	@Override
	protected void onPostExecute(Boolean isConnected) {

		try {
			if (mListener != null) {
				mListener.onDataLoaded(mDataType, isConnected);
			}
		} catch (Exception e) {
			Log.d(TAG, e.toString());
		}

	}

	public interface OnDataLoaderExecutor {
		public void onPreDataLoader() throws Exception;
	}

	public interface OnDataProvider<DataType> {
		public DataType getData();
	}

	public interface OnDataLoadedListener<DataType> {
		public void onDataLoaded(DataType dataType, boolean isConnect)
				throws Exception;
	}

	/**
	 * WebApiUtils.Get catches its own exceptions and returns null, so a null answer means no
	 * connection.
	 */
	public static boolean isConnected() {
		boolean isConnected = true;
		try {
			isConnected = WebApiUtils.Get("http://www.google.com.tw") != null;
		} catch (Exception e) {
			isConnected = false;
		}
		return isConnected;
	}

}
