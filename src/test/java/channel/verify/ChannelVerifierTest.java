package channel.verify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.channel.unit.apk.info.ChannelInfos;
import app.channel.unit.apk.info.V1ChannelInfo;
import app.channel.unit.apk.info.V2ChannelInfo;

import com.vivounion.ic.channelunit.verify.ApkSignatureSchemeV2Verifier;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ChannelVerifierTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private File zip(String comment, String... entries) throws IOException {
        File file = folder.newFile();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
            out.putNextEntry(new ZipEntry("classes.dex"));
            for (String name : entries) {
                out.putNextEntry(new ZipEntry(name));
            }
            out.setComment(comment);
        }
        return file;
    }

    /** A zip with an APK Signing Block holding the pair (id, value) before its central directory. */
    private File signed(int id, byte[] value) throws IOException {
        byte[] zip = Files.readAllBytes(zip(null).toPath());
        int centralDir = ByteBuffer.wrap(zip).order(ByteOrder.LITTLE_ENDIAN).getInt(zip.length - 6);
        ByteBuffer block = ByteBuffer.allocate(44 + value.length).order(ByteOrder.LITTLE_ENDIAN);
        block.putLong(36 + value.length).putLong(4 + value.length).putInt(id).put(value)
                .putLong(36 + value.length).put("APK Sig Block 42".getBytes());
        ByteBuffer apk = ByteBuffer.allocate(zip.length + block.capacity()).order(ByteOrder.LITTLE_ENDIAN);
        apk.put(zip, 0, centralDir).put(block.array()).put(zip, centralDir, zip.length - centralDir);
        apk.putInt(apk.capacity() - 6, centralDir + block.capacity());
        File file = folder.newFile();
        Files.write(file.toPath(), apk.array());
        return file;
    }

    @Test
    public void channelIsReadFromCommentThenSigningBlock() throws IOException {
        ChannelInfos v1 = ChannelVerifier.readChannelInfo(zip("huawei\u0006\u0000CHNL"), "pkg");
        assertEquals("huawei", ((V1ChannelInfo) v1).comment);
        assertEquals("pkg", v1.channelName);

        ChannelInfos v2 = ChannelVerifier.readChannelInfo(signed(0x881155ff, "oppo".getBytes()), "pkg");
        assertEquals(4, ((V2ChannelInfo) v2).length);
        assertTrue(v2.isValid());

        assertSame(ChannelInfos.emptyChannel, ChannelVerifier.readChannelInfo(zip("plain"), "pkg"));
        assertFalse(ChannelVerifier.readV2Only(zip(null), "pkg").isValid());
    }

    @Test
    public void signingModeIsV2ThenV1ElseUnknown() throws IOException {
        assertEquals(2, ChannelVerifier.getSigningMode(signed(0x7109871a, new byte[8]), "pkg"));
        assertEquals(1, ChannelVerifier.getSigningMode(
                zip(null, "META-INF/MANIFEST.MF", "META-INF/CERT.SF"), "pkg"));
        assertEquals(-1, ChannelVerifier.getSigningMode(zip(null, "META-INF/MANIFEST.MF"), "pkg"));
    }

    @Test
    public void missingAndBrokenFilesAreReportedNotThrown() throws Exception {
        assertNull(ChannelVerifier.readSignatureBlock(new File(folder.getRoot(), "missing.apk")));
        File notZip = folder.newFile();
        Files.write(notZip.toPath(), new byte[64]);
        assertTrue(ChannelVerifier.readZipCommentInfo(notZip, "pkg").exception
                instanceof ApkSignatureSchemeV2Verifier.SignatureNotFoundException);
        assertNotNull(ChannelVerifier.readV2Only(notZip, "pkg").exception);
    }
}
