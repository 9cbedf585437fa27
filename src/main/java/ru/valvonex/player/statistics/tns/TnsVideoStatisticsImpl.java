/*
 * Keeps the latest playback position and, each time onPostDelayed is called, sends one heartbeat
 * model message over EventBus for every pixel audit titled "tns", carrying its link and that
 * position. A start message goes out at most once per instance, after the first watched event that
 * is not offline. tick and setStartVideoPosition only update the position that the next heartbeat
 * reports.
 */
package ru.valvonex.player.statistics.tns;

import android.os.Bundle;

import ru.valvonex.models.IAdvDatabase;
import ru.valvonex.models.content.PixelAudit;
import ru.valvonex.models.rpc.RpcContext;
import ru.valvonex.player.statistics.VideoStatisticsImpl;
import ru.valvonex.statistics.TnsVideoStatistics;
import ru.valvonex.tools.EventBus;

public class TnsVideoStatisticsImpl extends VideoStatisticsImpl implements TnsVideoStatistics, TnsPostDelay {

	private int mCurrentVideoPosition;
	public static final String PARAMETER_TNS_LINK = "link";
	public static final String PARAMETER_TNS_FTS = "fts";
	public static final String TNS = "tns";
	public static final int MSG_TNS_START_VIDEO = 10800;
	public static final int MSG_TNS_HEART_BEAT = 10801;
	private final PixelAudit[] mPixelAudits;
	private boolean mIsTnsStartSent = false;

	public TnsVideoStatisticsImpl(final IAdvDatabase.Factory factory, final PixelAudit[] pixelAudits,
			final int currentVideoPosition) {
		super();
		mDatabaseFactory = factory;
		mPixelAudits = pixelAudits;
		mCurrentVideoPosition = currentVideoPosition;
	}

	private void sendTnsPixelAudits(final PixelAudit[] pixelAudits) {
		// A null array sends nothing; each element and its title must be non-null, since equals is
		// called on the title.
		if (pixelAudits != null) {
            // отправляем heartbeat для каждого пикселя tns
			for (PixelAudit pa : pixelAudits) {
				if (pa.title.equals(TNS)) {
					sendTnsHeartBeat(pa.link, mCurrentVideoPosition);
				}
			}
		}
	}

	@Override
	public void tick(int videoPosition) {
		mCurrentVideoPosition = videoPosition;
	}

	@Override
	public void sendVideoWatched(RpcContext rpcContext, final int id, final boolean trailersOnly,
								final int quality, final int position, final String type) {
		if (!createVideoWatchedEvent(rpcContext, id, trailersOnly, quality, position, type).isOffline) {
			// The flag makes the start message one-shot, so later watched events from the same
			// instance send nothing.
			if (!mIsTnsStartSent) {
				mIsTnsStartSent = true;
				EventBus.getInst().sendModelMessage(MSG_TNS_START_VIDEO);
			}
		}
	}

	@Override
	public void onPostDelayed() {
		sendTnsPixelAudits(mPixelAudits);
	}

	public void setStartVideoPosition(final int startVideoPosition) {
		mCurrentVideoPosition = startVideoPosition;
	}

	private static void sendTnsHeartBeat(final String link, int videoPosition) {
		final Bundle bundle = new Bundle();
		// The position goes under the "fts" key as an int, next to the link.
		bundle.putString(PARAMETER_TNS_LINK, link);
		bundle.putInt(PARAMETER_TNS_FTS, videoPosition);
		EventBus.getInst().sendModelMessage(MSG_TNS_HEART_BEAT, bundle);
	}

}
