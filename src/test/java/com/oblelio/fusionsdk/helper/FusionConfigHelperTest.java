/*
 * Writes an encoded fssdk_config into a temporary APK, points a context's resources at it, and
 * loads it into a fresh FusionConfigHelper while the shared one is set aside. The test checks what
 * a config with two names yields, then checks that an empty object and non-JSON text both make
 * loading report false.
 */
package com.oblelio.fusionsdk.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.content.res.Resources;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The fssdk_config asset format (pairs (r, p^r) XORed with the lower-case MD5 hex of the key) and
 * the rule that only the first top-level name's entries become the settings.
 */
@RunWith(RobolectricTestRunner.class)
public class FusionConfigHelperTest {
	private static final String KEY = "CONFIG_KEY_PLACEHOLDER";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private static byte[] encode(String plain) throws Exception {
		StringBuilder hex = new StringBuilder();
		// The derivation is the lower-case hex of the key's MD5 digest: 32 ASCII bytes, indexed
		// modulo 32.
		for (byte b : MessageDigest.getInstance("MD5").digest(KEY.getBytes(StandardCharsets.UTF_8))) {
			hex.append(String.format("%02x", b));
		}
		byte[] derivation = hex.toString().getBytes(StandardCharsets.US_ASCII);
		byte[] p = plain.getBytes(StandardCharsets.UTF_8);
		byte[] out = new byte[p.length * 2];
		for (int i = 0; i < p.length; i++) {
			// Each plain byte gets its own r; for i = 0, 1 and 4 it is 41, 114, and 333 & 0xff =
			// 77.
			int r = (i * 73 + 41) & 0xff;
			// Plain byte i becomes the pair (r, p XOR r), each XORed with the next derivation
			// byte, so the output is twice as long and the derivation wraps every 16 plain bytes.
			out[2 * i] = (byte) (r ^ derivation[(2 * i) % 32]);
			out[2 * i + 1] = (byte) ((p[i] ^ r) ^ derivation[(2 * i + 1) % 32]);
		}
		return out;
	}

	/** A context whose assets hold only this fssdk_config. */
	private Context withConfig(String plain) throws Exception {
		File apk = tmp.newFile();
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
			zip.putNextEntry(new ZipEntry("assets/fssdk_config"));
			zip.write(encode(plain));
			zip.closeEntry();
		}
		AssetManager assets = new AssetManager();
		assets.addAssetPath(apk.getPath());
		Context app = RuntimeEnvironment.getApplication();
		final Resources res = new Resources(assets, app.getResources().getDisplayMetrics(), app.getResources().getConfiguration());
		// Only getResources is overridden, so the helper reads its assets from the temporary APK
		// while everything else comes from the application.
		return new ContextWrapper(app) {
			@Override
			public Resources getResources() {
				return res;
			}
		};
	}

	/** Loads a config into a fresh helper; the process-wide one is put back afterwards. */
	private FusionConfigHelper load(Context context, boolean[] loaded) throws Exception {
		Field field = FusionConfigHelper.class.getDeclaredField("instance");
		field.setAccessible(true);
		Object shared = field.get(null);
		// Nulling the static field makes getInstance build a new helper, and the finally block
		// puts the shared one back even when loading throws.
		field.set(null, null);
		try {
			FusionConfigHelper fresh = FusionConfigHelper.getInstance();
			// setSdkConfig's boolean goes out through the array because the method already returns
			// the helper.
			loaded[0] = fresh.setSdkConfig(context);
			return fresh;
		} finally {
			field.set(null, shared);
		}
	}

	@Test
	public void onlyTheFirstNamesEntriesAreUsed() throws Exception {
		boolean[] loaded = new boolean[1];
		FusionConfigHelper helper = load(withConfig(
				"{\"kkuu\":{\"sdk_name\":\"kkuu\",\"fs_app_id\":7,\"platform_tag\":\"k\"},\"yijie\":{\"sdk_name\":\"yijie\",\"reyun_app_key\":\"r\"}}"), loaded);
		assertTrue(loaded[0]);
		assertEquals("kkuu", helper.getSdkName());
		assertEquals("number read back from text", 7, helper.getFsAppID());
		assertEquals("key looked up lower-cased", "k", helper.getSdkParam("PLATFORM_TAG"));
		assertNull("second name ignored", helper.getSdkParam("reyun_app_key"));

		load(withConfig("{}"), loaded);
		assertFalse("no names", loaded[0]);
		load(withConfig("not json"), loaded);
		assertFalse("not a settings object", loaded[0]);
	}
}
