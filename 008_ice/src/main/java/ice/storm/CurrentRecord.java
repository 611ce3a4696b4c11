package ice.storm;

/**
 * The location a viewport shows now, with the data it was posted with.
 */
public class CurrentRecord {
    public String loc;
    public byte[] postData;

    /**
     * Holds the given array, not a copy.
     */
    public CurrentRecord(String loc, byte[] postData) {
        this.loc = loc;
        this.postData = postData;
    }
}
