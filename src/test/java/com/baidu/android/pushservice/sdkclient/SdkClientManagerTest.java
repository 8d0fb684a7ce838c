/*
 * Checks on a Robolectric application that addOrRemoveClient with true and then with false leaves
 * no client found by its package name. The manager comes from getInstance, so its state may carry
 * between tests.
 */
package com.baidu.android.pushservice.sdkclient;

import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SdkClientManagerTest {
	@Test
	public void aRemovedClientLeavesTheList() {
		SdkClientManager manager = SdkClientManager.getInstance(RuntimeEnvironment.getApplication());
		SdkClient client = new SdkClient("key", "pkg.removed");
		client.setSdkVersion(1);
		manager.addOrRemoveClient(client, true);
		manager.addOrRemoveClient(client, false);
		assertNull(manager.findClientByPkgName("pkg.removed"));
	}
}
