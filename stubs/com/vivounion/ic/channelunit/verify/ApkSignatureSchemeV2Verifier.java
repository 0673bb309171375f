// Stand-in for the vivo SDK's APK reader, written from the public ZIP and APK Signing Block
// formats: it finds the End of Central Directory record and the signing block's ID-value pairs.
package com.vivounion.ic.channelunit.verify;

import app.channel.unit.apk.SignatureBlock;
import app.channel.unit.apk.info.V2ChannelInfo;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

public class ApkSignatureSchemeV2Verifier {

    private static final int EOCD_SIGNATURE = 0x06054b50;
    private static final int EOCD_SIZE = 22;
    private static final int ZIP64_LOCATOR_SIGNATURE = 0x07064b50;
    private static final int ZIP64_LOCATOR_SIZE = 20;
    private static final byte[] SIGNING_BLOCK_MAGIC = "APK Sig Block 42".getBytes();

    private static ByteBuffer read(RandomAccessFile file, long offset, int size) throws IOException {
        byte[] bytes = new byte[size];
        file.seek(offset);
        file.readFully(bytes);
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
    }

    /**
     * The End of Central Directory record through the end of the file, and its offset.
     */
    public static SignatureBlock<ByteBuffer, Long> e(RandomAccessFile file)
            throws IOException, SignatureNotFoundException {
        long fileLength = file.length();
        if (fileLength < EOCD_SIZE) {
            throw new SignatureNotFoundException("Not a ZIP: too short");
        }
        int tailSize = (int) Math.min(fileLength, EOCD_SIZE + 0xffff);
        ByteBuffer tail = read(file, fileLength - tailSize, tailSize);
        for (int commentLength = 0; commentLength <= tailSize - EOCD_SIZE; commentLength++) {
            int start = tailSize - EOCD_SIZE - commentLength;
            if (tail.getInt(start) == EOCD_SIGNATURE
                    && (tail.getShort(start + 20) & 0xffff) == commentLength) {
                tail.position(start);
                ByteBuffer eocd = tail.slice().order(ByteOrder.LITTLE_ENDIAN);
                return new SignatureBlock<>(eocd, fileLength - tailSize + start);
            }
        }
        throw new SignatureNotFoundException("Not a ZIP: no End of Central Directory record");
    }

    /**
     * True when a ZIP64 End of Central Directory locator stands just before the record.
     */
    public static boolean f(RandomAccessFile file, long eocdOffset) throws IOException {
        return eocdOffset >= ZIP64_LOCATOR_SIZE
                && read(file, eocdOffset - ZIP64_LOCATOR_SIZE, 4).getInt(0) == ZIP64_LOCATOR_SIGNATURE;
    }

    /**
     * The central directory's offset, which must end right at the record.
     */
    public static long d(ByteBuffer eocd, long eocdOffset) throws SignatureNotFoundException {
        long offset = eocd.getInt(16) & 0xffffffffL;
        long size = eocd.getInt(12) & 0xffffffffL;
        if (offset + size != eocdOffset) {
            throw new SignatureNotFoundException("Central Directory does not end at its record");
        }
        return offset;
    }

    /**
     * Reads the APK Signing Block before the central directory; the result's length is that of
     * the value of the pair with that id, 0 when there is none.
     */
    public static V2ChannelInfo b(RandomAccessFile file, long centralDirOffset, int id)
            throws IOException, SignatureNotFoundException {
        if (centralDirOffset < 32) {
            throw new SignatureNotFoundException("No APK Signing Block");
        }
        ByteBuffer footer = read(file, centralDirOffset - 24, 24);
        byte[] magic = Arrays.copyOfRange(footer.array(), 8, 24);
        long blockSize = footer.getLong(0);
        if (!Arrays.equals(magic, SIGNING_BLOCK_MAGIC) || blockSize < 24
                || blockSize > centralDirOffset - 8) {
            throw new SignatureNotFoundException("No APK Signing Block");
        }
        ByteBuffer block = read(file, centralDirOffset - blockSize - 8, (int) blockSize + 8);
        if (block.getLong(0) != blockSize) {
            throw new SignatureNotFoundException("APK Signing Block sizes differ");
        }
        V2ChannelInfo info = new V2ChannelInfo();
        int pairsEnd = block.capacity() - 24;
        block.position(8);
        while (block.position() + 8 <= pairsEnd) {
            long length = block.getLong();
            if (length < 4 || length > pairsEnd - block.position()) {
                throw new SignatureNotFoundException("Bad ID-value pair in APK Signing Block");
            }
            int next = block.position() + (int) length;
            if (block.getInt() == id) {
                info.length = length - 4;
                break;
            }
            block.position(next);
        }
        return info;
    }

    public static class SignatureNotFoundException extends Exception {
        public SignatureNotFoundException(String message) {
            super(message);
        }
    }
}
