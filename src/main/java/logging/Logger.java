/*
 * Subclasses supply format and the four output methods, and log is the only entry point that
 * decides which of them runs. Filtering uses the declaration order of Logging.Level and an exact
 * match on the component name.
 */
package logging;

import java.util.List;

/**
 * Drops messages below its level or from components that are not enabled; the rest are formatted
 * with the current time and handed to the method of their level.
 */
public abstract class Logger {

  private final Logging.Level level;
  private final List<String> enabledComponents;

  public Logger(final Logging.Level level, final List<String> enabledComponents) {
    this.level = level;
    this.enabledComponents = enabledComponents;
  }

  public void log(final Logging.Level level, final String component, final String message) {
    // compareTo follows declaration order, so with a WARN threshold an INFO message is dropped and
    // an ERROR message passes; a component is kept only when the list contains that exact string.
    if (level.compareTo(this.level) < 0 || !enabledComponents.contains(component)) {
      return;
    }
    final String formattedMessage = format(level, component, message, System.currentTimeMillis());
    switch (level) {
      case DEBUG:
        debug(component, formattedMessage);
        break;
      case INFO:
        info(component, formattedMessage);
        break;
      case WARN:
        warn(component, formattedMessage);
        break;
      // ERROR, the only remaining level, takes the default branch.
      default:
        error(component, formattedMessage);
        break;
    }
  }

  protected abstract String format(Logging.Level level, String component, String message, long millis);

  protected abstract void debug(String component, String formattedMessage);

  protected abstract void info(String component, String formattedMessage);

  protected abstract void warn(String component, String formattedMessage);

  protected abstract void error(String component, String formattedMessage);
}
