/*
 * Builds a new Root from the bundled sitemap XML resource. Each text node is taken as a URL and
 * matched by RegexMatcher; a match with both an id and a type is stored under that id in the
 * Root's channel, radio or movie array. Any exception stops parsing and is logged, and the Root is
 * returned with whatever was stored so far.
 */
package com.brimevo.divantv.api.retrofit.response_parsers;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.util.SparseArray;

import com.brimevo.divantv.R;
import com.brimevo.divantv.api.retrofit.model.Root;
import com.brimevo.divantv.deeplink.RegexMatcher;

import timber.log.Timber;

public class SiteParser {

    public static Root parse(Context context) {
        Root root = new Root();
        final RegexMatcher matcher = new RegexMatcher();
        try {
            final XmlResourceParser xmlParser = context.getResources().getXml(R.xml.sitemap);
            while (true) {
                // next advances before the event is read, and the loop ends only at END_DOCUMENT
                // or on an exception.
                xmlParser.next();
                int eventType = xmlParser.getEventType();
                if (eventType == XmlResourceParser.END_DOCUMENT) {
                    return root;
                }

                switch (eventType) {
                    case XmlResourceParser.START_DOCUMENT:
                        break;
                    case XmlResourceParser.START_TAG:
                        break;
                    case XmlResourceParser.END_TAG:
                        break;
                    case XmlResourceParser.TEXT:
                        String url = xmlParser.getText();
                        RegexMatcher.GrId grId = matcher.match(url);
                        if (grId != null && grId.getId() != null && grId.getType() != null) {
                            SparseArray<String> array = null;
                            // Only the tv, radio and video types are stored; any other type, such
                            // as archive, leaves array null and is dropped.
                            if (LinksConstants.CHANNELS.equals(grId.getType())) {
                                array = root.getChannels();
                            } else if (LinksConstants.RADIO.equals(grId.getType())) {
                                array = root.getRadios();
                            } else if (LinksConstants.VIDEO.equals(grId.getType())) {
                                array = root.getMovies();
                            }
                            if (array != null) {
                                // A later URL with the same id and type replaces the earlier one.
                                array.put(grId.getId(), url);
                            }
                        }
                        break;
                }

            }
        } catch (Exception e) {
            // Any exception, such as a missing resource or malformed XML, lands here; parsing
            // stops and the partly filled Root is returned below.
            Timber.e(e, "FUCCCK noo");
        }
        return root;
    }
}
