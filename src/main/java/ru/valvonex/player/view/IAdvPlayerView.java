/*
 * Declares what a player view must do during an ad: refresh the ad panel with its skip state and
 * text, show or hide the IviPlus button, show or hide an ad network logo and title, and pause or
 * resume MRAID content.
 */
package ru.valvonex.player.view;

import ru.valvonex.models.VersionInfo;
import ru.valvonex.models.adv.Adv;

public interface IAdvPlayerView {
	void updateAdvPanel(String advUrl, Adv.AdvSkipStatus advSkipStatus, boolean showSkipBtn, boolean advBtnVisible, String txt);
	void hideIviPlusButton();
	void showIviPlusButton(final int contentVcpId, VersionInfo versionInfo);
	void showAdvNetworkLogo(String imageUrl);
	void hideAdvNetworkLogo();
	void showAdvNetworkTitle(CharSequence advTitle);
	void hideAdvNetworkTitle();
	void resumeMraid();
	void pauseMraid();
    void mraidSubmitClick(boolean isPlacementType);
}
