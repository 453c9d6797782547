package cn.mibetia.supersdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import cn.mibetia.supersdk.common.AccountStore;
import cn.mibetia.supersdk.common.CryptoUtil;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AccountStoreTest {

	private String[] plain(AccountStore store, String key) throws Exception {
		String[] saved = store.readAccountInfo();
		for (int i = 0; i < saved.length; i++) {
			saved[i] = CryptoUtil.decrypt(saved[i], key);
		}
		return saved;
	}

	@Test
	public void savedAccountsAreEncryptedNewestFirst() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		SdkTestSupport sdk = new SdkTestSupport();
		sdk.start();
		try {
			String key = sdk.init().getContent();
			AccountStore store = new AccountStore(sdk.ctx);
			store.deleteAccountFile();
			store.saveAccountInfo(sdk.ctx, "alice", "pw1");
			store.saveAccountInfo(sdk.ctx, "bob", "pw2");
			store.saveAccountInfo(sdk.ctx, "alice", "pw1");
			assertFalse(store.readAccountInfo()[0].contains("alice"));
			assertEquals("[alice#pw1, bob#pw2]", Arrays.toString(plain(store, key)));

			store.fillSavedPassword(sdk.ctx, "bob");
			assertEquals("[bob#pw2, alice#pw1]", Arrays.toString(plain(store, key)));
			store.deleteAccountInfo("bob", "pw2");
			assertEquals("[alice#pw1]", Arrays.toString(plain(store, key)));
			store.saveAccountInfo(sdk.ctx, "alice", "pw4");
			store.fillSavedPassword(sdk.ctx, "alice");
			assertEquals("[alice#pw4, alice#pw1]", Arrays.toString(plain(store, key)));

			store.writeAccountList(new ArrayList<String>(Arrays.asList(CryptoUtil.encrypt("carol#pw3", "other"), "")));
			assertTrue(store.accountFileExists());
			store.fillSavedPassword(sdk.ctx, "carol");
			assertFalse(store.accountFileExists());
		} finally {
			sdk.stop();
		}
	}
}
