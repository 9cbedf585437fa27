/*
 * Runs an abstract attempt up to a maximum number of times, with optional delays, and then reports
 * the outcome to listeners. start does the work on the calling thread. startAsync and
 * startInThread wrap start on a shared cached pool or on a new daemon thread, and an atomic flag
 * refuses a second background start until the first one finishes. Each attempt resets the error
 * container and calls doTrying. The attempt succeeds when the result is non-null and not
 * Boolean.FALSE, and exceptions are mapped through getErrorDetails into the container. Success,
 * result and error state live in volatile fields that are read after the run.
 */
package ru.valvonex.tools.retrier;

import android.os.AsyncTask;
import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import ru.valvonex.tools.NamedThreadFactory;

public abstract class Retrier<Result, ErrorCode, ErrorCntnr extends Retrier.ErrorContainer<ErrorCode>> {
  /**
   * Used when no count is given; a count of zero or less runs no attempt, so the error listener
   * gets the container in its initial no-error state.
   */
  private static final int DEFAULT_RETRY_ATTEMPTS = 2;
  private static final ExecutorService RETRIER_WORKER = Executors.newCachedThreadPool(new NamedThreadFactory("retrier worker"));

  private int mMaxAttempts = DEFAULT_RETRY_ATTEMPTS;
  /**
   * Zero-based index of the attempt in progress, readable from other threads through
   * getCurrentAttempt.
   */
  private volatile int mCurrentAttempt;

  private volatile Result mResult = null;

  private final ErrorCntnr mErrorContainer;
  private volatile boolean mIsSuccessful = false;
  private OnResultListener<Result> mOnResultListener;
  private OnErrorListener<ErrorCntnr> mOnErrorListener;
  private OnFinishListener<Retrier<Result, ErrorCode, ErrorCntnr>> mOnFinishListener;

  private long mFirstAttemptDelay;
  private long mNextAttemptsDelay = 0;

  /**
   * Set while a background run is pending, so a second startAsync or startInThread call returns
   * false instead of starting a concurrent run.
   */
  private final AtomicBoolean mIsAsyncTaskCalled = new AtomicBoolean(false);

  private volatile boolean mIsStopped = false;
  /**
   * Set by continueTrying to force one more attempt after a success; it is cleared after each
   * attempt that does not end the loop.
   */
  private volatile boolean mIsContinue = false;

  public Retrier() {
    // This abstract call runs inside the constructor, before any subclass field initializers.
    mErrorContainer = createErrorContainer();
  }

  public Retrier(int maxAttempts) {
    this();
    mMaxAttempts = maxAttempts;
  }

  /**
   * @param maxAttempts        сколько раз попробовать перезапускать
   * @param firstAttemptDelay  задержка перед первой попыткой доступа
   * @param nextAttemptsDelay  задержка между последующими попытками доступа
   */
  public Retrier(int maxAttempts, long firstAttemptDelay, long nextAttemptsDelay) {
    this(maxAttempts);

    mFirstAttemptDelay = firstAttemptDelay;
    mNextAttemptsDelay = nextAttemptsDelay;
  }

  public Retrier<Result, ErrorCode, ErrorCntnr> setOnResultListener(OnResultListener<Result> listener) {
    mOnResultListener = listener;
    return this;
  }

  public Retrier<Result, ErrorCode, ErrorCntnr> setOnErrorListener(OnErrorListener<ErrorCntnr> listener) {
    mOnErrorListener = listener;
    return this;
  }

  /**
   * The unchecked cast stores a listener typed for a subclass; onFinish receives this, so the
   * listener's type has to match the runtime class.
   */
  public Retrier<Result, ErrorCode, ErrorCntnr> setOnFinishListener(OnFinishListener<? extends Retrier<Result, ErrorCode, ErrorCntnr>> listener) {
    mOnFinishListener = (OnFinishListener<Retrier<Result, ErrorCode, ErrorCntnr>>) listener;
    return this;
  }

  @Nullable
  public Result start() {
    // If the first delay is interrupted, an unknown error with the exception message is reported
    // and null is returned at once, and the finish listener is not called.
    if (mFirstAttemptDelay > 0) {
      try {
        Thread.sleep(mFirstAttemptDelay);
      } catch (InterruptedException e) {
        mErrorContainer.setUnknownError(e.getMessage());
        if (mOnErrorListener != null) {
          mOnErrorListener.onError(mErrorContainer);
        }
        return null;
      }
    }

    // Reset so that a success from an earlier call to start does not carry over.
    mIsSuccessful = false;
    for (int attempt = 0; attempt < mMaxAttempts  && !mIsStopped; attempt++) {
      mCurrentAttempt = attempt;
      // Cleared before each attempt, so the container shows only the error of the latest attempt.
      mErrorContainer.setNoError();
      try {
        mResult = doTrying(mErrorContainer);
        // если задержано null, тогда непонятно что произошло, 
        // и если не успешно в операции boolean, значит не успешно сработал
        mIsSuccessful = mResult != null && (!(mResult instanceof Boolean) || Boolean.TRUE == mResult);
      } catch (Exception e) {
        try{
          e.printStackTrace();
        }catch (NoClassDefFoundError err){
          // сам вывод стека может упасть, это не должно прерывать попытки
        }

        // A known error stores its code, and with BreakIsNeeded it ends the attempts at once,
        // skipping the delay; null or unknown details record the exception message.
        final RetrierErrorDetails ed = getErrorDetails(e);
        if (ed != null && ed.IsKnownError) {
          mErrorContainer.setError((ErrorCode) ed.ErrorCode);
          if (ed.BreakIsNeeded) {
            break;
          }
        } else {
          mErrorContainer.setUnknownError(e.getMessage());
        }
      }
      // Ends after stopTrying at any time, or after a success unless continueTrying was called
      // before this check.
      if (mIsStopped || mIsSuccessful && !mIsContinue) {
        break;
      }
      mIsContinue = false;
      // No delay follows the last attempt; for example, 3 attempts with a 500 ms delay sleep after
      // attempts 0 and 1 only, 1000 ms in total.
      if (mNextAttemptsDelay > 0 && attempt < mMaxAttempts - 1) {
        try {
          Thread.sleep(mNextAttemptsDelay);
        } catch (InterruptedException e) {
          mErrorContainer.setUnknownError(e.getMessage());
          // An interrupted delay records an unknown error and ends the attempts; a success reached
          // earlier still goes to the result listener.
          break;
        }
      }
    }

    // Only one of the result or error listeners fires, then the finish listener, all on the thread
    // running start.
    if (mIsSuccessful) {
      if (mOnResultListener != null) {
        mOnResultListener.onResult(mResult);
      }
    } else if (mOnErrorListener != null) {
      mOnErrorListener.onError(mErrorContainer);
    }
    if (mOnFinishListener != null) {
      mOnFinishListener.onFinish(this);
    }

    // Returns the latest result even when the run failed, for example a Boolean.FALSE from the
    // last attempt.
    return mResult;
  }

  private boolean startAsync(@Nullable final OnPostExecuteListener<Result, ErrorCntnr> postExecuteListener,
                             @Nullable final OnPostExecuteResultListener<Result, ErrorCntnr> postExecuteResultListener) {
    if (mIsAsyncTaskCalled.compareAndSet(false, true)) {
      // doInBackground runs on RETRIER_WORKER, and AsyncTask delivers onPostExecute on the main
      // thread.
      new AsyncTask<Void, Void, Void>() {
        @Override
        protected Void doInBackground(Void... params) {
          start();
          return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
          // The if without braces covers the whole if/else below; both branches read the fields
          // that start left behind.
          if (postExecuteListener != null)
            if (mIsSuccessful) {
              postExecuteListener.onResult(mResult);
            } else {
              postExecuteListener.onError(mErrorContainer);
            }
          if (postExecuteResultListener != null) {
            postExecuteResultListener.onPostExecute(mResult, mErrorContainer);
          }
          // Cleared only after the listeners, so a start requested from inside them returns false.
          mIsAsyncTaskCalled.set(false);
        }
      }.executeOnExecutor(RETRIER_WORKER, new Void[0]);
      return true;
    }
    return false;
  }

  public boolean startInThread(){
    if (mIsAsyncTaskCalled.compareAndSet(false, true)) {
      final Thread t = new Thread(new Runnable() {
        @Override
        public void run() {
          start();
          // Cleared only after start and all of its listeners have returned.
          mIsAsyncTaskCalled.set(false);
        }
      }, "retrier");
      // A daemon thread does not keep the JVM alive on its own.
      t.setDaemon(true);
      t.start();
      return true;
    }
    return false;
  }

  public boolean startAsync(OnPostExecuteResultListener<Result, ErrorCntnr> postExecuteResultListener) {
    return startAsync(null, postExecuteResultListener);
  }

  public boolean startAsync(OnPostExecuteListener<Result, ErrorCntnr> postExecuteListener) {
    return startAsync(postExecuteListener, null);
  }

  public boolean startAsync() {
    return startAsync(null, null);
  }

  public void stopTrying() {
    // Checked only between attempts, so an attempt in progress runs to its end. The flag is never
    // reset, so every later start runs no attempt, although the first delay still happens.
    mIsStopped = true;
  }

  public void continueTrying() {
    // Applies once, at the next end-of-attempt check.
    mIsContinue = true;
  }

  public int getCurrentAttempt(){
    return mCurrentAttempt;
  }

  public boolean isSuccessful() {
    return mIsSuccessful;
  }

  @Nullable
  public Result getResult() {
    return mResult;
  }

  public ErrorCntnr getErrorContainer() {
    return mErrorContainer;
  }

  @Nullable
  protected abstract Result doTrying(@NonNull ErrorCntnr errorContainer) throws Exception;

  protected abstract ErrorCntnr createErrorContainer();

  /**
   * Returning null treats the exception as an unknown error.
   */
  protected abstract RetrierErrorDetails getErrorDetails(Exception e);

  // ===== Listeners =============================================

  public interface OnResultListener<Result> {
    @WorkerThread
    void onResult(@NonNull Result result);
  }

  public interface OnErrorListener<ErrorCntnr> {
    @WorkerThread
    void onError(@NonNull ErrorCntnr errorCntnr);
  }

  public interface OnFinishListener<R extends Retrier<?, ?, ?>> {
    @WorkerThread
    void onFinish(R retrier);
  }

  public interface OnPostExecuteListener<Result, ErrorCntnr> {
    @MainThread
    void onResult(@NonNull Result result);

    @MainThread
    void onError(@NonNull ErrorCntnr errorCntnr);
  }

  public interface OnPostExecuteResultListener<Result, ErrorCntnr> {
    @MainThread
    void onPostExecute(Result result, ErrorCntnr errorCntnr);
  }

  public interface ErrorContainer<ErrorCode> {

    ErrorCode noErrorCode();

    ErrorCode unknownErrorCode();

    void setNoError();

    void setUnknownError(String log);

    void setError(ErrorCode error);

    ErrorCode getErrorCode();

    boolean hasError();

    boolean hasControls();

    /**
     * при отсутствие ошибки нужно вернуть null
     */
    String getMessage();

    String getUserMessage();

    boolean hasUserMessage();
  }

  public static abstract class BaseErrorContainer<ErrorCode> implements ErrorContainer<ErrorCode> {

    protected String mErrorMessage;

    protected ErrorCode mError;

    {
      // Runs before any subclass constructor body, so noErrorCode must not depend on fields that a
      // subclass sets there.
      mError = noErrorCode();
    }

    protected BaseErrorContainer() {
    }

    @Override
    public void setNoError() {
      mError = noErrorCode();
      mErrorMessage = null;
    }

    @Override
    public void setUnknownError(String log) {
      mError = unknownErrorCode();
      mErrorMessage = log;
    }

    @Override
    public void setError(ErrorCode error) {
      mError = error;
      // Only setUnknownError keeps a message; known codes carry none.
      mErrorMessage = null;
    }

    @Override
    public ErrorCode getErrorCode() {
      return mError;
    }

    @Override
    public boolean hasError() {
      // Compares by reference with noErrorCode, and a null code also counts as no error.
      return mError != null && mError != noErrorCode();
    }

    @Override
    public String getMessage() {
      return mErrorMessage;
    }

    @Override
    public abstract ErrorCode noErrorCode();
  }
}
