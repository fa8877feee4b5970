/*
 * Walks the version XML once with a pull parser and copies the text of each version, type and
 * description element into an UpdataInfo, ignoring other tags. A missing element leaves its field
 * null, and when an element repeats, the last one wins.
 */
package com.lantelix.mvp.update;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;

/**
 * Reads the version XML: &lt;version&gt;, &lt;type&gt; and &lt;description&gt;.
 */
public class UpdataInfoParser {

    public static UpdataInfo getUpdataInfo(InputStream is) throws Exception {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(is, "utf-8");
        UpdataInfo info = new UpdataInfo();
        int type = parser.getEventType();
        while (type != XmlPullParser.END_DOCUMENT) {
            if (type == XmlPullParser.START_TAG) {
                if ("version".equals(parser.getName())) {
                    // nextText leaves the parser on the element's end tag, so the next() below
                    // continues after the element.
                    info.setVersion(parser.nextText());
                } else if ("type".equals(parser.getName())) {
                    info.setType(parser.nextText());
                } else if ("description".equals(parser.getName())) {
                    info.setDescription(parser.nextText());
                }
            }
            type = parser.next();
        }
        return info;
    }
}
