/*
 * Checks both of AndroidLogger's filters at once through Robolectric's ShadowLog, which records
 * each android.util.Log call by tag.
 */
package logging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Collections;
import java.util.List;

/** AndroidLogger hands messages at or above its level from enabled components to android.util.Log. */
@RunWith(RobolectricTestRunner.class)
public class AndroidLoggerTest {
	@Test
	public void passesWarningsAndAboveFromEnabledComponentsUnderTheirTag() {
		// The logger is built at WARN level with only "net" enabled.
		AndroidLogger logger = new AndroidLogger(Logging.Level.WARN, Collections.singletonList("net"));
		// DEBUG is below WARN, so this message is dropped.
		logger.log(Logging.Level.DEBUG, "net", "retrying");
		logger.log(Logging.Level.WARN, "net", "slow link");
		logger.log(Logging.Level.ERROR, "net", "link down");
		// The level passes, but "db" is not enabled, so nothing is logged under that tag.
		logger.log(Logging.Level.WARN, "db", "locked");

		// The component becomes the tag, messages keep their order, and WARN and ERROR map to
		// Log.WARN and Log.ERROR.
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("net");
		assertEquals(2, logs.size());
		assertEquals(Log.WARN, logs.get(0).type);
		assertEquals("slow link", logs.get(0).msg);
		assertEquals(Log.ERROR, logs.get(1).type);
		assertEquals("link down", logs.get(1).msg);
		assertTrue(ShadowLog.getLogsForTag("db").isEmpty());
	}
}
