/*
 * Base for channel read results: subclasses decide validity, and one shared instance stands for no
 * channel.
 */
package app.channel.unit.apk.info;

/**
 * What was read of an APK's channel, and what failed while reading it.
 */
public abstract class ChannelInfos {
    /**
     * A single shared instance, so callers can compare results by identity.
     */
    public static EmptyChannel emptyChannel = new EmptyChannel();

    public String channelName;
    public long offset;
    public Exception exception;

    public abstract boolean isValid();
}
