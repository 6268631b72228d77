/*
 * Decodes bytes in two passes. Each input byte is XORed with the lowercase text that KeyDerivation
 * derives from the key, then each adjacent pair of the results is XORed into one output byte.
 */
package com.oblelio.fusionsdk.util;

public final class XorCipher {

    /** The digits. */
    private static String digits = "0123456789";

    /**
     * Xor decode.
     * 
     * @param input
     *            the input
     * @param key
     *            the key
     * @return the byte[]
     */
    public static byte[] xorDecode(byte[] input, byte[] key) {
	byte[] derivation = KeyDerivation.derive(new String(key)).toLowerCase().getBytes();

	byte[] interm = new byte[input.length];

	// The index wraps after 31, so only the first 32 derived bytes are used, repeating every 32
	// input bytes.
	byte derivation_index = 0;

	for (int i = 0; i < input.length; i++) {
	    if (derivation_index > 31)
		derivation_index = 0;
	    interm[i] = (byte) (input[i] ^ derivation[derivation_index++]);
	}

	byte[] output = new byte[interm.length / 2];

	int output_index = 0;

	// The output is half the input length: 8 input bytes give 4 output bytes.
	for (int i = 0; i < interm.length; i += 2) {
	    output[output_index++] = (byte) (interm[i] ^ interm[i + 1]);
	}

	return output;
    }

}
