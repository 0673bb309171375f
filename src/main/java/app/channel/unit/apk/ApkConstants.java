/*
 * Holds one constant: the bytes of a four-letter marker, encoded with the platform's default
 * charset.
 */
package app.channel.unit.apk;

public class ApkConstants {
    /**
     * Ends a channel comment at the very end of an APK.
     */
    public static byte[] magic = "CHNL".getBytes();
}
