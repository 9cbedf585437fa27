package ru.valvonex.mapi;

/***
 * Ошибка, которая возникла на сервере и обрабатываемая приложением.
 */
public class ServerAnswerError<T> extends Error<T> {
	/**
	 * May be null when the no-argument constructor is used.
	 */
	private final RequestRetrier.MapiErrorContainer mErrorContainer;

	public ServerAnswerError() {
		this(null);
	}

	public ServerAnswerError(RequestRetrier.MapiErrorContainer errorContainer) {
		super("server request failed");
		mErrorContainer = errorContainer;
	}

	/**
	 * @return error data that was sent by server
	 */
	public RequestRetrier.MapiErrorContainer getErrorContainer() {
		return mErrorContainer;
	}
}
