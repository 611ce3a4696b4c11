package candle.fw.pres;

/**	Workspace is the workspace a dialog was opened from, if any.
*/
public class Workspace {
}
