/*
 * Reads the game's flat XML settings (splusconfig.xml): one root element whose child elements are
 * <key>value</key> pairs, into Properties with trimmed values.
 */
package com.ixmeno.splus;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class SGameParserUtils {

    /**
     * Never returns null: a document that cannot be read or parsed yields the pairs read before the
     * error.
     * The stream is closed.
     */
    public Properties parseSAXXml(InputStream in) throws IOException {
        final Properties props = new Properties();
        try {
            SAXParserFactory.newInstance().newSAXParser().parse(in, new DefaultHandler() {
                private final StringBuilder text = new StringBuilder();
                private int depth = 0;

                @Override
                public void startElement(String uri, String localName, String qName, Attributes attributes) {
                    depth++;
                    text.setLength(0);
                }

                @Override
                public void characters(char[] ch, int start, int length) {
                    text.append(ch, start, length);
                }

                @Override
                public void endElement(String uri, String localName, String qName) {
                    if (depth-- == 2) {
                        props.setProperty(qName, text.toString().trim());
                    }
                }
            });
        } catch (Exception e) {
            Log.e("[SGameSDK]", "config parse failed: " + e.getMessage());
        } finally {
            in.close();
        }
        return props;
    }
}
