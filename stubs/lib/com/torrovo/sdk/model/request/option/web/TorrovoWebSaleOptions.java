// Stand-in for the Torrovo payment SDK's TorrovoWebSaleOptions (not served by any registry): options of a web sale.
package com.torrovo.sdk.model.request.option.web;

public class TorrovoWebSaleOptions {
    private String mLanguage;
    private String mErrorUrl;
    private String mFormId;

    @Override
    public String toString() {
        return "TorrovoWebSaleOptions{" +
                "mLanguage='" + mLanguage + '\'' +
                ", mErrorUrl='" + mErrorUrl + '\'' +
                ", mFormId='" + mFormId + '\'' +
                '}';
    }

    public static class Builder {
        private final TorrovoWebSaleOptions mOptions = new TorrovoWebSaleOptions();

        public Builder language(String language) {
            mOptions.mLanguage = language;
            return this;
        }

        public Builder errorUrl(String errorUrl) {
            mOptions.mErrorUrl = errorUrl;
            return this;
        }

        public Builder formId(String formId) {
            mOptions.mFormId = formId;
            return this;
        }

        public TorrovoWebSaleOptions build() {
            return mOptions;
        }
    }
}
