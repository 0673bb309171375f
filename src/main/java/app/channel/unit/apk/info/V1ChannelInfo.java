/*
 * Valid when comment is set and no exception was recorded; commentLength plays no part.
 */
package app.channel.unit.apk.info;

/**
 * A channel read from the ZIP comment.
 */
public class V1ChannelInfo extends ChannelInfos {
    public String comment;
    public short commentLength;

    @Override
    public boolean isValid() {
        return comment != null && exception == null;
    }
}
