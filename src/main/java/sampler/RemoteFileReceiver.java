/*
 * Rebuilds files that a ChunkSender sends in pieces into the output directory. handlePacket routes
 * each packet by type: 0 opens a file under an id, 1 appends a chunk and 2 closes the file and
 * drops the id. All receivers share one static map keyed by id, so chunks and the close must
 * follow the open for the same id. Bytes go to disk while a CRC32 is updated, and at close both
 * are checked against the sender's length and checksum.
 */
package sampler;

import io.netty.buffer.ByteBufInputStream;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.Checksum;

import lombok.SneakyThrows;
import net.minecraftforge.fml.relauncher.Side;

public final class RemoteFileReceiver {
	@SneakyThrows
	static void handlePacket(ChunkSender sender, int type, ByteBufInputStream in) {
		// Only types 0 to 2 are valid; any other type throws before the id is read.
		if (type < 0 || type > 2) throw new IllegalArgumentException();

		if (type == 0 && hasLongHeader(sender)) {
			in.read(); // skip one header byte
		}

		int id = in.readInt();
		RemoteFileReceiver receiver = null;

		switch (type) {
		case 0: { // open file
			receiver = new RemoteFileReceiver(sender);
			// Reusing an id replaces the earlier map entry, whose open file is closed.
			RemoteFileReceiver earlier = (RemoteFileReceiver) openFiles.put(id, receiver);
			if (earlier != null && earlier.outputStream != null) earlier.outputStream.close();
			break;
		}
		case 1: { // write chunk
			receiver = (RemoteFileReceiver) openFiles.get(id);
			break;
		}
		case 2: { // close file
			receiver = (RemoteFileReceiver) openFiles.remove(id);
			break;
		}
		}

		// A chunk or close for an id that was never opened, or is already closed, is logged and
		// the rest of its packet is left unread.
		if (receiver == null) {
			SamplerMod.logger.warn("invalid id " + id);
			return;
		}

		switch (type) {
		case 0: { // open file
			receiver.openFile(in);
			break;
		}
		case 1: { // write chunk
			receiver.writeChunk(in);
			break;
		}
		case 2: { // close file
			receiver.closeFile(in);
			break;
		}
		}
	}

	private static final Map openFiles = new HashMap();

	private final ChunkSender owner;

	private File outputFile;
	private OutputStream outputStream;
	private Checksum checksum;

	private RemoteFileReceiver(ChunkSender owner) {
		this.owner = owner;
	}

	@SneakyThrows
	private void openFile(ByteBufInputStream in) {
		// Each run of characters other than letters, digits, underscore, dot and hyphen becomes
		// one underscore, so "my report.nps" turns into "my_report.nps". Only nps, srp, hprof and
		// gz are kept as extensions, matched without regard to case. Any other extension, or a
		// name with no dot, gets "dat", so "log.txt" is saved as log.dat.
		String s = in.readUTF().replaceAll("[^\\w\\.\\-]+", "_");
		int dotIndex = s.lastIndexOf('.');
		String extension;
		if (dotIndex != -1) {
			extension = s.substring(dotIndex + 1);

			boolean knownExtension = false;
			for (String known : new String[] {"nps", "srp", "hprof", "gz"}) {
				if (known.equalsIgnoreCase(extension)) {
					knownExtension = true;
					break;
				}
			}

			if (!knownExtension) extension = "dat";
			s = s.substring(0, dotIndex);
		} else {
			extension = "dat";
		}

		outputFile = SamplerUtil.createUniqueFile(SamplerMod.proxy.getOutputDir(), s, extension);
		if (outputFile == null) {
			logMessage("Can't create new writable file " + s + "." + extension + ".");
			return;
		}

		logMessage("Saving to " + outputFile + ".");
		try {
			outputStream = new FileOutputStream(outputFile);
		} catch (IOException e) {
			logMessage("Can't write to " + outputFile + ", " + e.getMessage() + ".");
			try {
				if (outputStream != null) outputStream.close();
			} catch (IOException ignored) {

			}

			outputFile = null;
			outputStream = null;
			return;
		}

		checksum = new CRC32();
	}

	@SneakyThrows
	private void writeChunk(ByteBufInputStream in) {
		if (outputFile == null || outputStream == null) return;

		int size = in.readInt();
		// Sizes from 0 to 9999999 are accepted. The copy loop reads at most 4096 bytes at a time,
		// so 10000 bytes arrive as 4096, 4096 and 1808, and the loop stops early if the stream
		// ends.
		if (size < 0 || size >= 10000000) throw new IOException("invalid chunk size");

		try {
			byte[] bytes = new byte[4096];

			while (size > 0) {
				int count = in.read(bytes, 0, Math.min(bytes.length, size));
				if (count == -1) break;

				outputStream.write(bytes, 0, count);
				checksum.update(bytes, 0, count);
				size -= count;
			}
		} catch (IOException e) {
			logMessage("Can't write to " + outputFile + ", " + e.getMessage() + ".");
			outputFile = null;
			try {
				outputStream.close();
			} catch (IOException e2) {

			}
			outputStream = null;
			return;
		}
	}

	@SneakyThrows
	private void closeFile(ByteBufInputStream in) {
		if (outputFile == null || outputStream == null) return;

		try {
			outputStream.close();
		} catch (IOException e) {

		}
		outputStream = null;

		// A CRC32 value fits in 32 bits, so the int cast keeps every bit for the comparison with
		// the sent int.
		int actualChecksum = (int) checksum.getValue();
		int checksum = 0;
		long length;
		if (hasLongHeader(owner)) {
			length = in.readLong();
			checksum = in.readInt();
		} else {
			length = in.readInt();
		}

		// A negative sent length skips the size check.
		if (length >= 0 && outputFile.length() != length) {
			logMessage("Download failed, size mismatch, output file: " + outputFile.getName() + ".");
			return;
		}
		if (hasLongHeader(owner) && checksum != actualChecksum) {
			logMessage("Download failed, checksum mismatch, output file: " + outputFile.getName() + ".");
			return;
		}

		logMessage("Download finished, output file: " + outputFile.getName() + ".");
	}

	private static void logMessage(String message) {
		MessageQueue.sendMessage(SamplerMod.proxy.getSender(), message, Side.CLIENT);
	}

	/**
	 * Long headers apply unless the major version is at most 1 and the minor version is below 29.
	 * They add a skipped byte to open packets, and a long length plus a checksum to close packets.
	 */
	static boolean hasLongHeader(ChunkSender sender) {
		return !(sender.majorVersion <= 1 && sender.minorVersion < 29);
	}
}
