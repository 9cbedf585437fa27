/*
 * Maps channel, radio and movie ids to page URLs in three SparseArrays and reports viewing of
 * those pages to Firebase User Actions. The arrays start empty and are filled through their
 * getters, as SiteParser does. Each start or end call resolves the Movie to a URL and title
 * through getUrl, then viewCategory builds a view action and starts or ends it; a Movie without a
 * stored URL sends nothing.
 */
package com.brimevo.divantv.api.retrofit.model;

import androidx.annotation.Nullable;
import android.util.SparseArray;

import com.brimevo.divantv.models.Movie;
import com.google.firebase.appindexing.Action;
import com.google.firebase.appindexing.FirebaseUserActions;
import com.google.firebase.appindexing.builders.Actions;

import timber.log.Timber;

public class Root {
	/**
	 * Keyed by int id with the page URL as value; the getters return these live arrays, not
	 * copies.
	 */
	private SparseArray<String> radios = new SparseArray<>();
	private SparseArray<String> channels = new SparseArray<>();
	private SparseArray<String> movies = new SparseArray<>();

	public SparseArray<String> getRadios() {
		return radios;
	}

	public SparseArray<String> getChannels() {
		return channels;
	}

	public SparseArray<String> getMovies() {
		return movies;
	}

	@Nullable
	private UrlRes getUrl(Movie movie, String action) {
		if (movie != null)  {
			final String act = action;
			if (movie.getType() == Movie.Type.CHANNELS) {
				// The long id is cast to int, so an id above Integer.MAX_VALUE wraps to another
				// key; an unknown id gives a null URL, which addAction filters out. Only channel
				// titles use the passed action text; radio and movie titles are fixed.
				return new UrlRes(channels.get((int) movie.getId()), act + "channel " + movie.getId());
			} else if (movie.getType() == Movie.Type.RADIO) {
				return new UrlRes(radios.get((int) movie.getId()), "Listed to radio " + movie.getId());
			} else if (movie.getType() == Movie.Type.MOVIES) {
				return new UrlRes(movies.get((int) movie.getId()), "View movie " + movie.getId());
			}
		}
		return null;
	}

	public void startView(Movie movie) {
		addAction(true, movie, "View");
	}

	public void endView(Movie movie) {
		addAction(false, movie, "View");
	}

	public void startWatch(Movie movie) {
		addAction(true, movie, "Watch");
	}

	public void endWatch(Movie movie) {
		addAction(false, movie, "Watch");
	}

	/**
	 * Sends only when the Movie has one of the three types and a stored URL; a null Movie, any
	 * other type or an unmapped id does nothing.
	 */
	private void addAction(boolean start, Movie movie, String action) {
		UrlRes res = getUrl(movie, action);
		if (res != null) {
			if (res.getUrl() != null) {
				viewCategory(start, res.getActionName(), res.getUrl());
			}
		}
	}

	/**
	 * Builds a fresh view Action on each call, so an end call reports an action with the same
	 * title and URL rather than the object used at start.
	 */
	public void viewCategory(boolean start, String title, String url) {
		// Define a view action with its title and the URL of the viewed item
		Action viewAction = Actions.newView(title, url);


		// Get an instance of the Firebase User Actions library
		FirebaseUserActions userActions = FirebaseUserActions.getInstance();

		// Send the user action to the Firebase index API
		Timber.v("Firebase action %s %s", start ? "start" : "end", viewAction);
		if (start) {
			userActions.start(viewAction);
		} else {
			userActions.end(viewAction);
		}
	}

	/**
	 * Non-static inner class, so each instance is tied to an enclosing Root.
	 */
	public class UrlRes {
		private final String url;
		private final String actionName;

		@Override
		public String toString() {
			return "Root.UrlRes(" + getUrl() + ", " + getActionName() + ")";
		}

		public UrlRes(String url, String actionName) {
			this.url = url;
			this.actionName = actionName;
		}

		public String getUrl() {
			return url;
		}

		public String getActionName() {
			return actionName;
		}
	}
}
