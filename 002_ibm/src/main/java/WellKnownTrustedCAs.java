import com.ibm.sslight.SSLightKeyRing;

/*
 * This class provides the SSLight server access to trusted CAs
 * through the key ring data it returns.
 */
public class WellKnownTrustedCAs implements SSLightKeyRing
{
    /*
     *	Replace this String declaration with the character string containing 
	 *  the trusted CA certificate that your SSLight solution accepts
     */
    public  static String keyRingData = "";

    public WellKnownTrustedCAs()
    {
    }

    public String getKeyRingData()
    {
        return keyRingData;
    }
}
