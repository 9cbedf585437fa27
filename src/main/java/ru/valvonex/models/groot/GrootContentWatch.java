/*
 * Sends content_watch by forwarding every playback, quality, download and bandwidth argument, in
 * the same order, to GrootVideoWatch; this class only fixes the event name.
 */
package ru.valvonex.models.groot;

import ru.valvonex.models.content.GrootContentContext;

public final class GrootContentWatch extends GrootVideoWatch {
	public GrootContentWatch(int appVersion, int uid, String quality, GrootContentContext context, String isPlayback,
							 boolean isOffline, String downloader, String bytesPerSec, int bandwidth, int timeFromDownload, String concurrentSD) {

		super("content_watch", appVersion, uid, quality, context, isPlayback, isOffline, downloader, bytesPerSec, bandwidth, timeFromDownload, concurrentSD);
	}
}
