package ice.storm;

/**
 * One visited location in a viewport's history.
 */
public interface HistoryEntry {
    String getURL();

    void setURL(String url);

    void setPostData(byte[] data);
}
