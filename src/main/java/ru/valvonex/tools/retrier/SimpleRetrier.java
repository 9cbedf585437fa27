/*
 * Retrier for callers who need no error codes. Attempts go to a no-argument doTrying, and every
 * exception counts as an unknown error whose message is kept. The stub container uses itself as
 * both the no-error code and the unknown-error code.
 */
package ru.valvonex.tools.retrier;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class SimpleRetrier<Result> extends Retrier<Result, Object, SimpleRetrier.StubErrorContainer> {
  public SimpleRetrier() {
    super();
  }

  public SimpleRetrier(int maxAttempts) {
    super(maxAttempts);
  }

  public SimpleRetrier(int maxAttempts, long firstAttemptDelay, long nextAttemptsDelay) {
    super(maxAttempts, firstAttemptDelay, nextAttemptsDelay);
  }

  @Nullable
  protected abstract Result doTrying() throws Exception;

  @Override
  protected StubErrorContainer createErrorContainer() {
    return new StubErrorContainer();
  }

  @Nullable
  @Override
  protected Result doTrying(@NonNull StubErrorContainer errorContainer) throws Exception {
    return doTrying();
  }

  @Override
  protected RetrierErrorDetails getErrorDetails(Exception e) {
    // Null details send every exception to setUnknownError and never end the attempts early.
    return null;
  }

  public static class StubErrorContainer extends Retrier.BaseErrorContainer<Object> {

    @Override
    public boolean hasControls() {
      return false;
    }

    @Override
    public String getUserMessage() {
      return null;
    }

    @Override
    public boolean hasUserMessage() {
      return false;
    }

    @Override
    public Object noErrorCode() {
      // Both codes are this same object, so hasError stays false even after setUnknownError; only
      // getMessage can show an exception's message.
      return this;
    }

    @Override
    public Object unknownErrorCode() {
      return this;
    }
  }
}
