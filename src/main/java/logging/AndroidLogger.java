/*
 * Logger backend that writes messages to Android's Log. The component becomes the log tag, and
 * each level maps to Log.d, Log.e, Log.i or Log.w.
 */
package logging;

import android.util.Log;

import java.util.List;

public class AndroidLogger extends Logger {

  public AndroidLogger(final Logging.Level level, final List<String> enabledComponents) {
    super(level, enabledComponents);
  }

  /**
   * Ignores level, component and millis, and returns the message unchanged as the text that gets
   * logged.
   */
  @Override
  protected String format(final Logging.Level level, final String component, final String message,
      final long millis) {
    return message;
  }

  @Override
  protected void debug(final String component, final String formattedMessage) {
    Log.d(component, formattedMessage);
  }

  @Override
  protected void error(final String component, final String formattedMessage) {
    Log.e(component,
        formattedMessage);
  }

  @Override
  protected void info(final String component, final String formattedMessage) {
    Log.i(component,
        formattedMessage);
  }

  @Override
  protected void warn(final String component, final String formattedMessage) {
    Log.w(component,
        formattedMessage);
  }
}
