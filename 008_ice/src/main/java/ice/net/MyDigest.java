package ice.net;

/**
 * A message digest. After digest(), toString() shows the value in hex between '<' and '>'.
 * The implementation, MyMessageDigest, is loaded by name.
 */
public abstract class MyDigest {

    /**
     * @return a new digest for the algorithm, e.g. "MD5"
     */
    public abstract MyDigest getInstance(String algorithm) throws Exception;

    public abstract void update(byte[] input);

    /**
     * Completes the digest; toString then shows its value.
     */
    public abstract byte[] digest();
}
