/**
 * Stand-in for the network SDK's SDKUtils: the server-corrected clock, which here is the device
 * clock (written from this module's calls).
 */
package mtopsdk.mtop.global;

public class SDKUtils {

    public static long getCorrectionTimeMillis() {
        return System.currentTimeMillis();
    }
}
