/*
 * The rules the game's start and voice input rest on: splusconfig.xml's values are read trimmed and
 * a broken file still gives the values before the fault; an iFlytek result gives its words, and
 * anything else "".
 */
package com.ixmeno.splus;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConfigAndVoiceParsersTest {

    private static Properties parse(String xml) throws Exception {
        return new SGameParserUtils().parseSAXXml(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
    }

    @Test
    public void configValuesAreTrimmedAndABrokenFileKeepsWhatCameBefore() throws Exception {
        Properties config = parse("<c>\n  <originalChannel>\n    cgame\n  </originalChannel>\n  <splusServer>s1</splusServer>\n</c>");
        assertEquals("cgame", config.getProperty("originalChannel"));
        assertEquals("s1", config.getProperty("splusServer"));
        Properties broken = parse("<c><splusGameId>7</splusGameId><splusGameKey>k</c>");
        assertEquals("7", broken.getProperty("splusGameId"));
        assertEquals(null, broken.getProperty("splusGameKey"));
    }

    @Test
    public void iatResultGivesItsWordsAndBadInputNothing() {
        assertEquals("你好世界", JsonParser.parseIatResult(
                "{\"sn\":1,\"ls\":true,\"ws\":[{\"cw\":[{\"w\":\"你好\",\"sc\":0}]},{\"cw\":[{\"w\":\"世界\"},{\"w\":\"视界\"}]}]}"));
        assertEquals("", JsonParser.parseIatResult("not json"));
    }
}
