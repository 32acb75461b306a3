package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * <p>
 * Encodes and decodes to and from Base64 notation.
 * </p>
 */
public final class Base64Codec {

	/**
	 * The 64 valid Base64 values
	 */
	private static final char ALPHABET[] = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/"
			.toCharArray();

	/**
	 * Encodes a byte array into Base64 notation.
	 **/
	public static String encode(byte[] bytes) {
		int len = bytes.length;
		// Only an initial capacity; the output is 4 chars per 3 bytes, and the buffer grows as
		// needed.
		StringBuffer buff = new StringBuffer((bytes.length * 3) / 2); // Buffer the output
		int d = 0;
		// Encode as much as possible in triplets.
		int i = 0;
		for (i = 0; i <= len - 3; i += 3) {
			// & 0xFF stops sign extension, e.g. byte 0x80 would otherwise widen to -128.
			d = (bytes[i] & 0xFF) << 16 | (bytes[i + 1] & 0xFF) << 8
					| (bytes[i + 2] & 0xFF);
			buff.append(ALPHABET[d >> 18 & 0x3f]).append(ALPHABET[d >> 12 & 0x3f]).append(ALPHABET[d >> 6 & 0x3f]).append(
					ALPHABET[d & 0x3f]);
		} // end for: each piece of array
		// Two leftover bytes give 3 chars and "=", one gives 2 chars and "=="; e.g. "Ma" encodes
		// to "TWE=".
		if (i == len - 2) {
			// Pad with one equals sign.
			d = (bytes[i] & 0xFF) << 16 | (bytes[i + 1] & 0xFF) << 8;
			buff.append(ALPHABET[d >> 18 & 0x3f]).append(ALPHABET[d >> 12 & 0x3f]).append(ALPHABET[d >> 6 & 0x3f]).append(
					"=");
		} else if (i == len - 1) {
			// Pad with two equals signs.
			d = (bytes[i] & 0xFF) << 16;
			buff.append(ALPHABET[d >> 18 & 0x3f]).append(ALPHABET[d >> 12 & 0x3f]).append("==");
		} // end
		// Dump the whole buffer to
		// a string and return
		return buff.toString();
	}

	/**
	 * Decodes data from Base64 notation.
	 */
	public static byte[] decode(String s) {
		byte[] result;
		ByteArrayOutputStream decodedOut = new ByteArrayOutputStream();

		try {
			decodeTo(s, decodedOut);
		} catch (IOException e) {
			// Wraps the checked exception unchecked, without its cause.
			throw new RuntimeException();
		}
		result = decodedOut.toByteArray();
		try {
			decodedOut.close();
		} catch (IOException e) {
			System.err.println("Error while decoding BASE64: " + e.toString());
		}
		return result;
	}

	private static int decodeChar(char c) {
		int code = 0;
		// Inverse of ALPHABET: A-Z give 0-25, a-z give 26-51, digits give 52-61.
		if (c >= 'A' && c <= 'Z') {
			code = c - 'A';
		} else if (c >= 'a' && c <= 'z') {
			code = c - 'a' + 26;
		} else if (c >= '0' && c <= '9') {
			code = c - '0' + 26 + 26;
		} else {
			switch (c) {
			// Padding counts as 0 so the group still combines, and decodeTo stops before writing
			// its bytes.
			case '=':
				//padding
				code = 0;
				break;
			case '+':
				code = 62;
				break;
			case '/':
				code = 63;
				break;
			default:
				// Any character outside ALPHABET and '=' aborts decoding, including '-' and '_'.
				throw new RuntimeException("unexpected code: " + c);
			}
		}
		return code;
	}

	private static void decodeTo(String s, OutputStream out) throws IOException {
		int i = 0;
		int length = s.length();
		for (;;) {
			// Skip over whitespace
			while (i < length && s.charAt(i) <= ' ') {
				i++;
			}
			if (i == length) {
				break;
			}
			int tri = (decodeChar(s.charAt(i)) << 18) + (decodeChar(padded(s, i + 1)) << 12) + (decodeChar(padded(s, i + 2)) << 6)
					+ decodeChar(padded(s, i + 3));
			out.write(tri >> 16 & 255);
			// Decoding ends at the first padded group, so text after it is ignored.
			if (padded(s, i + 2) == '=') {// '=' was encoded as zero
				break;
			}
			out.write(tri >> 8 & 255);
			if (padded(s, i + 3) == '=') {// '=' was encoded as zero 0
				break;
			}
			out.write(tri & 255);
			i += 4;

		}
	}

	private static char padded(String s, int i) {
		// Characters missing from a final group count as padding.
		return i < s.length() ? s.charAt(i) : '=';
	}

}
