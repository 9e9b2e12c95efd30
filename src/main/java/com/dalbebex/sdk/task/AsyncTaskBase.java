package com.dalbebex.sdk.task;

import android.os.AsyncTask;

import java.util.concurrent.Executor;

/**
 * 后台任务：doInBackground 在线程池中执行，publish 的进度在主线程交给 onProgressUpdate
 */
public abstract class AsyncTaskBase extends AsyncTask<Object, Object, Object> {

    public final AsyncTaskBase execute(Executor executor, Object[] params) {
        executeOnExecutor(executor, params);
        return this;
    }

    protected final void publish(Object[] values) {
        publishProgress(values);
    }
}
