/*
 * Valid only with a positive length and no recorded exception; a length of zero counts as invalid.
 */
package app.channel.unit.apk.info;

/**
 * A pair of the APK Signing Block; length is its value's length.
 */
public class V2ChannelInfo extends ChannelInfos {
    public long length;

    @Override
    public boolean isValid() {
        return length > 0 && exception == null;
    }
}
