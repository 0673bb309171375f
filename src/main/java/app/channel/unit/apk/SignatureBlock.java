/*
 * Pairs two values of any types and hands them back unchanged; nothing here reads or checks the
 * buffer.
 */
package app.channel.unit.apk;

/**
 * A ZIP End of Central Directory record (the buffer) and its offset in the file.
 */
public class SignatureBlock<B, O> {
    private final B buffer;
    private final O offset;

    public SignatureBlock(B buffer, O offset) {
        this.buffer = buffer;
        this.offset = offset;
    }

    public B getBuffer() {
        return buffer;
    }

    public O getOffset() {
        return offset;
    }
}
