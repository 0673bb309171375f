/*
 * Always reports invalid, whatever its inherited fields hold.
 */
package app.channel.unit.apk.info;

/**
 * No channel was found.
 */
public class EmptyChannel extends ChannelInfos {
    @Override
    public boolean isValid() {
        return false;
    }
}
