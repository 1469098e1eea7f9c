package com.wellaren.task;

import android.os.Handler;
import android.os.Looper;

/**
 * A task that runs onPreExecute on the calling thread, doInBackground on a background thread and
 * onPostExecute with its result on the main thread.
 */
public abstract class BaseAsyncTask {

	public enum TaskStatus {
		PENDING, RUNNING, FINISHED
	}

	public volatile TaskStatus status = TaskStatus.PENDING;

	public final void execute(final Void... params) {
		status = TaskStatus.RUNNING;
		onPreExecute();
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread() {
			@Override
			public void run() {
				final Object result = doInBackground();
				main.post(new Runnable() {
					@Override
					public void run() {
						onPostExecute(result);
						status = TaskStatus.FINISHED;
					}
				});
			}
		}.start();
	}

	protected abstract Object doInBackground();

	protected abstract void onPostExecute(Object result);

	protected abstract void onCancelled();

	protected abstract void onPreExecute();
}
