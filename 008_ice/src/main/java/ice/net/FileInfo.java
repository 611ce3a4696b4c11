package ice.net;

/**
 * What a FileCache keeps in memory about one stored object; times in milliseconds.
 */
class FileInfo {
    String url;
    long expires;
    long lastAccessed;
    long lastModified;
    long maxAge;
    long recieved;
}
