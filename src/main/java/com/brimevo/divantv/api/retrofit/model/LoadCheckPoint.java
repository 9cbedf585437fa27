/*
 * Holds a stream id and a time offset, both kept as unparsed strings, with a setter and getter for
 * each.
 */
package com.brimevo.divantv.api.retrofit.model;

public class LoadCheckPoint {
	private String streamId;
	private String timeOffset;

	public void setStreamId(String stream_id) {
		this.streamId = stream_id;
	}

	public void setTimeOffset(String time_offset) {
		this.timeOffset = time_offset;
	}

	public String getStreamId() {
		return this.streamId;
	}

	public String getTimeOffset() {
		return this.timeOffset;
	}
}
