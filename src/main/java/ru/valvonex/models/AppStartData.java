/*
 * Carries campaign attribution values under utm_ and g_ keys, stored and read through the get and
 * set methods of BaseParamsContainer. The constructors either set all ten keys, set a six-key
 * subset, or take the values from a map. getKnownKeys returns UtmConstants.PARAMS as the known key
 * set. hasReferer looks only at the g_medium value.
 */
package ru.valvonex.models;

import java.util.Collection;
import java.util.Map;

import ru.valvonex.constants.UtmConstants;

public final class AppStartData extends BaseParamsContainer {
    private static final String G_MEDIUM_CPA = "cpa";

    public AppStartData() {
    }

    public AppStartData(final String campaign, final String source, final String term,
                      final String medium, final String content, final String gCampaign,
                      final String gSource, final String gTerm, final String gMedium,
                      final String gContent) {
        set("utm_campaign", campaign);
        set("utm_source", source);
        set("utm_term", term);
        set("utm_medium", medium);
        set("utm_content", content);
        set("g_campaign", gCampaign);
        set("g_source", gSource);
        set("g_term", gTerm);
        set("g_medium", gMedium);
        set("g_content", gContent);
    }

    /**
     * Sets only campaign, source and medium for each group, so utm_term, utm_content, g_term and
     * g_content stay unset.
     */
    public AppStartData(final String campaign, final String source, final String medium,
                      final String gCampaign, final String gSource, final String gMedium) {
        set("utm_campaign", campaign);
        set("utm_source", source);
        set("utm_medium", medium);
        set("g_campaign", gCampaign);
        set("g_source", gSource);
        set("g_medium", gMedium);
    }

    /**
     * Passes the map to BaseParamsContainer, which takes the values from it.
     */
    public AppStartData(final Map<String, String> map) {
        super(map);
    }

    @Override
    protected Collection<String> getKnownKeys() {
        return UtmConstants.PARAMS;
    }

    public String getUtmCampaign() {
        return get("utm_campaign");
    }

    public String getUtmSource() {
        return get("utm_source");
    }

    public String getUtmTerm() {
        return get("utm_term");
    }

    public String getUtmMedium() {
        return get("utm_medium");
    }

    public String getUtmContent() {
        return get("utm_content");
    }

    public String getGCampaign() {
        return get("g_campaign");
    }

    public String getGSource() {
        return get("g_source");
    }

    public String getGTerm() {
        return get("g_term");
    }

    public String getGMedium() {
        return get("g_medium");
    }

    public String getGContent() {
        return get("g_content");
    }

    /**
     * True only when g_medium is exactly "cpa", so "CPA" gives false. Calling equals on the
     * constant means a missing g_medium gives false instead of throwing.
     */
    public boolean hasReferer() {
        return G_MEDIUM_CPA.equals(getGMedium());
    }
}
