package com.peldelia.cap.party.manager;

import com.peldelia.cap.party.AbstractPartyManagerService;
import com.peldelia.cap.party.impl.ExtensionPartyManagerService;

/**
 * 参与者管理服务加载器
 */
public class PartyManagerServiceLoader {

	private static AbstractPartyManagerService currentPartyManagerService = null;

	/**
	 * 获取当前的参与者管理服务: made on the first call, one that reads the party types and refs
	 * from extension points.
	 */
	public static synchronized AbstractPartyManagerService getCurrentPartyManagerService() {
		if (currentPartyManagerService == null) {
			currentPartyManagerService = new ExtensionPartyManagerService();
		}
		return currentPartyManagerService;
	}
}
