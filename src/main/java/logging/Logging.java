/*
 * Only the nested Level enum is used; the private constructor prevents instances.
 */
package logging;

/**
 * The levels a Logger filters on, from the least to the most severe.
 */
public final class Logging {

  public enum Level {
    DEBUG,
    INFO,
    WARN,
    ERROR
  }

  private Logging() {
  }
}
