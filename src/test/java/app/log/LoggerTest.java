/*
 * Checks that Logger.logLong splits a long message into pieces of 2000 characters, each logged
 * under the tag with its index appended, except the last piece.
 */
package app.log;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class LoggerTest {

    @Test
    public void logLongSplitsIntoChunksOf2000() {
        char[] message = new char[4500];
        Arrays.fill(message, 'x');
        Logger.logLong(new String(message));
        String prefix = "logLongSplitsIntoChunksOf2000(LoggerTest.java:20)";
        assertEquals(prefix.length() + 2000, ShadowLog.getLogsForTag("LoggerTest.java0").get(0).msg.length());
        assertEquals(prefix.length() + 2000, ShadowLog.getLogsForTag("LoggerTest.java1").get(0).msg.length());
        // 4500 characters give two full pieces and a last one of 500, which is expected under the
        // bare tag.
        assertEquals(prefix.length() + 500, ShadowLog.getLogsForTag("LoggerTest.java").get(0).msg.length());
    }
}
