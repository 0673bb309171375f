/*
 * Inspects an APK to tell how it was signed and to read channel data stored in it.
 * readSignatureBlock and readV2Info open the file read-only and get a SignatureBlock from
 * ApkSignatureSchemeV2Verifier.e. When f returns true, they reject the file as ZIP64 with
 * SignatureNotFoundException. getSigningMode returns 2 when a V2 read succeeds, 1 when the JAR
 * holds both a manifest and a .SF file, and -1 otherwise. readChannelInfo tries the zip-comment
 * data first, then the V2 block, and falls back to the shared ChannelInfos.emptyChannel.
 */
package channel.verify;

import app.channel.unit.apk.ApkConstants;
import app.channel.unit.apk.SignatureBlock;
import app.channel.unit.apk.info.ChannelInfos;
import app.channel.unit.apk.info.EmptyChannel;
import app.channel.unit.apk.info.V1ChannelInfo;
import app.channel.unit.apk.info.V2ChannelInfo;

import com.vivo.unionsdk.utils.g;
import com.vivounion.ic.channelunit.verify.ApkSignatureSchemeV2Verifier;

import java.io.DataInput;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

public class ChannelVerifier {

	public static SignatureBlock readSignatureBlock(File apk)
			throws IOException, ApkSignatureSchemeV2Verifier.SignatureNotFoundException {
		RandomAccessFile mRandomAccessFile = null;
		try {
			// A null, missing or non-regular file gives null rather than an exception, and
			// readZipCommentInfo treats that null as having no comment data.
			if (null==apk||!apk.exists()||!apk.isFile())return null;
			mRandomAccessFile = new RandomAccessFile(apk, "r");
			SignatureBlock block = ApkSignatureSchemeV2Verifier.e(mRandomAccessFile);
			if (ApkSignatureSchemeV2Verifier.f(mRandomAccessFile, (Long) block
					.getOffset())) {
				throw new ApkSignatureSchemeV2Verifier.SignatureNotFoundException(
						"ZIP64 APK not supported");
			}
			return block;
		} finally {
			// Close errors are only printed, so they never replace the method's result or its
			// exception.
			if (mRandomAccessFile != null)
				try {
					mRandomAccessFile.close();
				} catch (Exception localException8) {
					localException8.printStackTrace();
				}
		}
	}
	
	static V2ChannelInfo readV2Info(File apk, int magic, String pkgName){
		RandomAccessFile accessFile = null;
		// Callers get this object when a checked exception is caught, and it carries pkgName and
		// the exception. A successful read replaces it with b's result, so the name is set again
		// afterwards.
		V2ChannelInfo v2info = new V2ChannelInfo();
		v2info.channelName = pkgName;
		try {
			accessFile = new RandomAccessFile(apk, "r");
			SignatureBlock block = ApkSignatureSchemeV2Verifier.e(accessFile);
			ByteBuffer byteBuffer = (ByteBuffer) block.getBuffer();
			long pos = (Long) block.getOffset();
			if (ApkSignatureSchemeV2Verifier.f(accessFile, pos)) {
				throw new ApkSignatureSchemeV2Verifier.SignatureNotFoundException(
						"ZIP64 APK not supported");
			}
			
			v2info = ApkSignatureSchemeV2Verifier.b(accessFile,
					ApkSignatureSchemeV2Verifier.d(byteBuffer, pos), magic);
			v2info.channelName = pkgName;
			v2info.offset = (Long) block.getOffset()+16;
			return v2info;
		} catch (IOException e){
			e.printStackTrace();
			v2info.exception = e;
			return v2info;
		} catch (ApkSignatureSchemeV2Verifier.SignatureNotFoundException e){
			e.printStackTrace();
			v2info.exception = e;
			return v2info;
		}finally {
			if (accessFile != null)
				try {
					accessFile.close();
				} catch (IOException localIOException1) {
					localIOException1.printStackTrace();
				}
		}
	}
	
	public static int getSigningMode(File apk,String pkgName) {
		V2ChannelInfo v2ChannelInfo;
		boolean haveMF = false;
        boolean haveSF = false;
        try {
        	// A V2 result counts only when it has a positive length and no recorded exception;
        	// anything else falls through to the V1 checks.
        	v2ChannelInfo = readV2Info(apk,1896449818,pkgName);
        	if (v2ChannelInfo.length > 0L && v2ChannelInfo.exception == null) {
        		g.始("ChannelUnit", "getMode pkg " + pkgName + ", type V2");
        		return 2;
        	}
        } catch (Exception e) {
        	e.printStackTrace();
        }
        // try-with-resources closes the JarFile. If it can't be opened, both flags stay false and
        // the result is -1.
        try (JarFile jarFile = new JarFile(apk)) {
            JarEntry MF = jarFile.getJarEntry("META-INF/MANIFEST.MF");
            JarEntry SF = null;
            Enumeration<JarEntry> entries = jarFile.entries();
            while (entries.hasMoreElements()) {
                JarEntry jarEntry = entries.nextElement();
                // Only a .SF file directly under META-INF whose base name is all word characters
                // matches: META-INF/CERT.SF does, but META-INF/my-key.SF does not.
                if (jarEntry.getName().matches("META-INF/\\w+\\.SF")) {
                    SF = jarFile.getJarEntry(jarEntry.getName());
                    break;
                }
            }
            if (MF != null) {
                haveMF = true;
            }
            if (SF != null){
                haveSF = true;
            }
        } catch (IOException e){
            e.printStackTrace();
        }
    	// V1 needs both the manifest and a signature file, and either one alone gives -1.
    	if (haveMF && haveSF) {
    		g.始("ChannelUnit", "getMode pkg " + pkgName + ", type V1");
    		return 1;
    	}
		g.始("ChannelUnit", "getMode pkg " + pkgName + ", cannot find mode");
        return -1;
	}
    public static boolean matchesMagic(byte[] tail) {
        // The length check comes first so that a shorter array is never indexed past its end.
        if (tail.length != ApkConstants.magic.length)
            return false;
        for (int i = 0; i < ApkConstants.magic.length; i++) {
            if (tail[i] != ApkConstants.magic[i])
                return false;
        }
        return true;
    }
    
	public static ChannelInfos readChannelInfo(File apk,String pkgName){
		
		// info is the shared emptyChannel instance, so any exception recorded here stays on that
		// instance and is returned with it.
		EmptyChannel info=ChannelInfos.emptyChannel;
		
		try{
			// readZipCommentInfo catches its own IO and signature errors, so this catch sees only
			// other exceptions. An invalid V1 result falls through to the V2 read.
			V1ChannelInfo v1Info = readZipCommentInfo(apk,pkgName);
			if (v1Info.isValid()){
				return v1Info;
			}
			
		}catch (Exception e){
			info.exception = e;
			info.channelName = pkgName;
		}
		
		try {
			V2ChannelInfo v2Info = readV2Info(apk, -2012129793, pkgName);
			if (v2Info.isValid()) {
				return v2Info;
			}
		} catch (Exception e) { 
			info.exception = e;
			info.channelName = pkgName;
		}
        g.始("ChannelUnit", "read channel " + pkgName + ", info EmptyChannel");
		return ChannelInfos.emptyChannel;
	}
	
	public static V1ChannelInfo readZipCommentInfo(File apk,String pkgName) {
		RandomAccessFile accessFile = null;
		V1ChannelInfo info = new V1ChannelInfo();
		info.channelName = pkgName;
		try {
			// With no signature block, the returned info carries only the package name.
			SignatureBlock signatureBlock = ChannelVerifier.readSignatureBlock(apk);
			if (signatureBlock!=null) {
				// Byte 20 of the block buffer holds a short that is read in whatever order the
				// buffer has. The length at the file tail, by contrast, is always read as
				// little-endian.
				info.offset = (Long) signatureBlock.getOffset()+20;
				ByteBuffer byteBuffer = (ByteBuffer) signatureBlock.getBuffer();
				((Buffer) byteBuffer).position(20);
				//the last two bytes is the length of the comment, 注释的长度信息
				final short length = byteBuffer.getShort();
				accessFile = new RandomAccessFile(apk, "r");
				long fileLength = accessFile.length();
				// The file ends with the comment, then a 2-byte little-endian comment length, then
				// the magic bytes. tail receives the last magic.length bytes.
				byte[] tail = new byte[ApkConstants.magic.length];
				accessFile.seek( fileLength - tail.length );
				accessFile.readFully(tail);
				if (matchesMagic(tail)) {
					// For a 1000-byte file with 8 magic bytes and a 30-byte comment, the magic is
					// read from 992 and this seek goes to 990 to read the length, leaving the
					// pointer at 992. The next seek goes to 992 - 2 - 30 = 960, so bytes 960 to
					// 989 are the comment.
					accessFile.seek( accessFile.getFilePointer() - ApkConstants.magic.length - 2 );
					short commentLen = readLittleEndianShort(accessFile);
					// A zero or negative length skips the comment, and that includes any stored
					// value above 32767, since it is read as signed.
					if (commentLen > 0) {
						accessFile.seek(accessFile.getFilePointer() - 2 - commentLen);
						byte commentBytes[] = new byte[commentLen];
						accessFile.readFully(commentBytes);
						String comment = new String(commentBytes, "UTF-8");
						info.comment = comment;
						// For example, length 50, commentLen 30 and 8 magic bytes give 50 - 30 - 2
						// - 8 = 10.
						info.commentLength = (short) (length - commentLen - 2 - ApkConstants.magic.length);
					}
				}
			}
			// When the magic doesn't match, info comes back with no comment and no exception.
			return info;
		} catch (IOException e){
			e.printStackTrace();
			info.exception = e;
		} catch (ApkSignatureSchemeV2Verifier.SignatureNotFoundException e){
			e.printStackTrace();
			info.exception = e;
		}finally {
			if (accessFile != null)
				try {
					accessFile.close();
				} catch (IOException localIOException1) {
					localIOException1.printStackTrace();
				}
		}
		// Reached only after a caught exception, so info is returned with that exception set.
		return info;
	}

	/**
	 * Reads the V2 block with the same ID that readChannelInfo uses, without trying the
	 * zip-comment data first; getSigningMode passes a different ID.
	 */
	public static V2ChannelInfo readV2Only(File apk, String pkgName) {
		return readV2Info(apk, -2012129793, pkgName);
	}
	
	// Reads two bytes as a little-endian short
	private static short readLittleEndianShort(DataInput paramDataInput) throws IOException {
		byte[] arrayOfByte = new byte[2];
		paramDataInput.readFully(arrayOfByte);
		// The bytes 0x1E, 0x00 give 30, and 0x00, 0x80 give -32768.
		return ByteBuffer.wrap(arrayOfByte).order(ByteOrder.LITTLE_ENDIAN)
				.getShort(0);
	}
}
