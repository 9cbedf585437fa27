/*
 * Static helpers for RxJava streams and request results, plus MultiSubject, which keeps one
 * subject per class key. Subjects are created lazily by a factory. Typed observer and observable
 * views reach the same map, so items pushed through ofType(X) on the observer side reach
 * subscribers of ofType(X) on the observable side. The clear methods complete subjects and drop
 * them, so the next lookup for that class creates a fresh subject.
 */
package ru.valvonex.mapi;

import androidx.annotation.NonNull;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.subjects.Subject;

import java.util.IdentityHashMap;
import java.util.Map;

import ru.valvonex.mapi.exception.LoadDataErrorException;
import ru.valvonex.utils.Factory;
import ru.valvonex.utils.ReflectUtils;

public class RxUtils {

	/**
	 * Only the identity of this object matters; toString exists to give readable text when it is
	 * printed.
	 */
	public static final Object IGNORED = new Object() {
		@Override
		public String toString() {
			return "ignored rx result object";
		}
	};

	public static <T> Observable<T> getEmptyResult() {
		return Observable.empty();
	}

	/**
	 * For each item s: s passes straight through unless trigger emits first. If trigger does emit
	 * first, s is held until continueOn also emits. The outer take(1) lets s out at most once.
	 */
	public static <T> Function<T, ObservableSource<? extends T>> skipFirstIfTriggerAndContinue(
			Observable<?> trigger, ObservableSource<?> continueOn) {
		return (T s) -> Observable.merge(Observable.just(s).takeUntil(trigger.take(1)),
				trigger.take(1).zipWith(continueOn, (z, o) -> s)).take(1);
	}

	/**
	 * Emits condition's items, never s's: each s item switches to condition, and each condition
	 * item waits for s and then for condition again.
	 */
	public static <T> ObservableSource<? extends T> waitOrSkipForCondition(Observable<? extends T> s,
			Observable<? extends T> condition) {
		return Observable.merge(s.flatMap(o -> condition),
				condition.flatMap(o -> s.flatMap(o1 -> condition)));
	}

	/**
	 * Throws only when both results are Error instances. Otherwise the second result is returned,
	 * even when it alone is an Error.
	 */
	public static <T> RequestResult<T> checkErrorsOrPassResult(RequestResult<T> firstResult, RequestResult<T> secondResult) {
		if (firstResult instanceof Error && secondResult instanceof Error) {
			throw new LoadDataErrorException();
		}
		return secondResult;
	}

	@NonNull
	public static <T> Consumer<T> withLog(Consumer<T> onNext) {
		// event logging is disabled, events are ignored
		return t -> {
		};
	}

	public static <T> Consumer<T> log() {
		// event logging is disabled, events are ignored
		return t -> {
		};
	}

	/**
	 * A null subscription is ignored, so callers can pass one that was never assigned.
	 */
	public static void disposeSubscription(Disposable subscription) {
		if (subscription != null) {
			subscription.dispose();
		}
	}

	public static class MultiSubject<T> {

		/**
		 * Class keys are compared by reference, and each subclass gets its own entry. Items sent
		 * for a child class therefore do not reach subscribers of its parent class.
		 */
		private final Map<Class<? extends T>, Subject<? extends T>> mSubjects = new IdentityHashMap<>();
		private final Factory<Subject<T>> mFactory;

		public MultiSubject(Factory<Subject<T>> factory) {
			mFactory = factory;
		}

		public MultiObservable<T> observables() {
			return new MultiObservable<T>() {
				@Override
				public <G extends T> Observable<G> ofType(Class<G> clazz) {
					return MultiSubject.this.observable(clazz);
				}
			};
		}

		/**
		 * parentClass fixes which family of subjects completeAll will complete and remove.
		 */
		public MultiObserver<T> observers(final Class<T> parentClass) {
			return new MultiObserver<T>() {
				@Override
				public Observer<T> ofType(Class<? extends T> clazz) {
					return MultiSubject.this.subject(clazz);
				}

				@Override
				public void completeAll() {
					MultiSubject.this.clear(parentClass);
				}
			};
		}

		private <F extends T> Observable<F> observable(Class<F> clazz) {
			// The same subject serves as the observer and the observable for clazz, hence the
			// unchecked cast.
			return (Observable<F>) subject(clazz);
		}

		private Observer<T> subject(Class<? extends T> clazz) {
			Subject<T> subject = (Subject<T>) mSubjects.get(clazz);
			if (subject == null) {
				subject = mFactory.create();
				mSubjects.put(clazz, subject);
			}
			return subject;
		}

		public void clear() {
			for (Subject<? extends T> subject : mSubjects.values()) {
				// Completing each subject before the map is emptied lets current subscribers see
				// termination.
				subject.onComplete();
			}
			mSubjects.clear();
		}

		public void clear(Class<T> parentClass) {
			for (Class clazz : ReflectUtils.allChildClasses(mSubjects.keySet(), parentClass)) {
				Subject<? extends T> subject = mSubjects.remove(clazz);
				subject.onComplete();
			}
		}

		public interface MultiObservable<O> {
			<G extends O> Observable<G> ofType(Class<G> clazz);
		}

		public interface MultiObserver<O> {
			Observer<O> ofType(Class<? extends O> clazz);

			void completeAll();
		}
	}

}
