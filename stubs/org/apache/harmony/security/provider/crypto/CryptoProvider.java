/*
 * Stand-in for the Android platform's "Crypto" security provider, which older Android versions
 * shipped and the Robolectric host lacks; JyUtil asks for its SHA1PRNG by name to derive the key
 * of the saved passwords. The host (tests, the start) registers it as the platform would:
 * Security.addProvider(new CryptoProvider()). Its SHA1PRNG hands on to the JDK's, which gives the
 * same bytes for the same seed when seeded first.
 */
package org.apache.harmony.security.provider.crypto;

import java.security.GeneralSecurityException;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.SecureRandomSpi;

public final class CryptoProvider extends Provider {

	public CryptoProvider() {
		super("Crypto", 1.0, "SHA1PRNG");
		put("SecureRandom.SHA1PRNG", Sha1Prng.class.getName());
	}

	public static final class Sha1Prng extends SecureRandomSpi {
		private final SecureRandom random;

		public Sha1Prng() throws GeneralSecurityException {
			random = SecureRandom.getInstance("SHA1PRNG", "SUN");
		}

		@Override
		protected void engineSetSeed(byte[] seed) {
			random.setSeed(seed);
		}

		@Override
		protected void engineNextBytes(byte[] bytes) {
			random.nextBytes(bytes);
		}

		@Override
		protected byte[] engineGenerateSeed(int numBytes) {
			return random.generateSeed(numBytes);
		}
	}
}
