/*
 * Calls load on the AsyncTask background thread and retries after each exception. It sleeps
 * mPeriod milliseconds between attempts and makes at most mMaxTime attempts. If every attempt
 * fails, null reaches onPostExecute.
 */
package ru.valvonex.tools;

import android.os.AsyncTask;

public abstract class FewTimeAsyncTask<T> extends AsyncTask<Void, Void, T> {

    private final int mPeriod;
    private final int mMaxTime;

    public FewTimeAsyncTask(int period, int maxTime) {
        mPeriod = period;
        mMaxTime = maxTime;
    }

    @Override
    public T doInBackground(Void... voids) {
        int time = 0;
        T result = null;
        // time counts attempts, not elapsed time. With period 500 and maxTime 3, that is up to
        // three calls and 1500 ms of sleep.
        while (time < mMaxTime) {
            try {
                result = load();
                return result;
            } catch (Exception ex) {
                try {
                    Thread.sleep(mPeriod);
                } catch (InterruptedException ignored) {
                }
            }
            time++;

        }
        return result;
    }

    @Override
    public abstract void onPostExecute(T result);

    public abstract T load() throws Exception;

}
