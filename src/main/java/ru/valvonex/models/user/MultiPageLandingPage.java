/*
 * Holds one landing page's content: background and header images, texts, a button with an
 * isShowButton flag that defaults to false, feature blocks and content items.
 */
package ru.valvonex.models.user;

import java.util.List;

import ru.valvonex.models.Control;
import ru.valvonex.models.landing.BlockFeature;

public class MultiPageLandingPage {

    public String grootPageName;
    public String backgroundImage;
    public String headerImage;
    public String header;
    public String subHeader;
    public String description;
    public Control button;
    public List<BlockFeature> features;
    public boolean isShowButton = false;
    public MultiPageLandingCollectionItem[] contentList;

}
