package ice.util;

/**
 * Marks the classes that hold the settings of a manager.
 */
public interface Settings {
}
