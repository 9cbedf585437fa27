/*
 * Picks one language's title and text out of a localized document answer.
 */
package com.brimevo.divantv.api.model;

import com.brimevo.divantv.api.BaseRequest;

import org.json.JSONObject;

/**
 * A document's title and text in one language, read from {"title": {"RU": ..}, "content":
 * {"RU": ..}}; a text missing in that language gives "".
 */
public class GetDocumentResponse {
    private String title = "";
    private String content = "";

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    /**
     * Each text is looked up in its own object by the lang key; a null lookup leaves the field at
     * its "" default, so neither getter ever returns null.
     */
    public static GetDocumentResponse parseJSON(JSONObject jsonObj, String lang) {
        GetDocumentResponse getDocumentResponse = new GetDocumentResponse();
        String title = BaseRequest.tryGetStrByLocale(BaseRequest.tryGetObj(jsonObj, "title"), lang);
        String content = BaseRequest.tryGetStrByLocale(BaseRequest.tryGetObj(jsonObj, "content"), lang);
        if (title != null) getDocumentResponse.title = title;
        if (content != null) getDocumentResponse.content = content;
        return getDocumentResponse;
    }
}
