package com.brimevo.divantv.deeplink;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import timber.log.Timber;

public class RegexMatcher {

    private Pattern p;

    public RegexMatcher() {
        p = Pattern.compile("https?:\\/\\/streamsite\\.example(\\/(\\w+))?(\\/.*-(\\d+))?");
    }

    public GrId match(String s) {
        Matcher matcher = this.p.matcher(s);
        if (matcher.matches()) {
            String gr2 = matcher.group(2);
            String gr4 = matcher.group(4);

            Integer id = null;
            if (gr4 != null) {
                try {
                    // Digits too large for an int make parseInt throw; the error is logged and id
                    // stays null, so only the group-only handlers can then match.
                    id = Integer.parseInt(gr4);
                } catch (Exception e) {
                    Timber.e(e, "Got invalid id from deeplink");
                }
            }

            return new GrId(id, gr2);
        }
        // A non-matching URL yields null, and onNewIntent then ignores the intent.
        return null;
    }

    @Data
    @NoArgsConstructor
    @AllArgsConstructor
    public static class GrId {
        private Integer id;
        private String type;
    }
}
