package candle.fw.resources;

/**	KfwIds marks the classes that use the framework's property ids.
*/
public interface KfwIds {
}
