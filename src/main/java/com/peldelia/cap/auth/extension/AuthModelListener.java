/*
 * Routes extension registry changes to the two flow managers. For each extension delta it compares
 * the extension point's simple identifier with each manager's POINT_NAME, and passes that
 * extension's configuration elements to the matching singleton's load. Deltas for any other
 * extension point are ignored.
 */
package com.peldelia.cap.auth.extension;

import com.peldelia.cap.auth.extension.flow.AuthFlowTabManager;
import com.peldelia.cap.auth.extension.flow.AuthUserSelectManager;
import com.peldelia.components.framework.extensionpoint.internal.IExtensionDelta;
import com.peldelia.components.framework.extensionpoint.internal.IRegistryChangeEvent;
import com.peldelia.components.framework.extensionpoint.internal.IRegistryChangeListener;

public class AuthModelListener implements IRegistryChangeListener {

	@Override
	public void registryChanged(IRegistryChangeEvent event) {
		IExtensionDelta[] allExts = event.getExtensionDeltas();
		for (int i = 0; i < allExts.length; i++) {
			String extName = allExts[i].getExtension().getExtensionPointSimpleIdentifier();
			if (AuthFlowTabManager.POINT_NAME.equals(extName)) {
				AuthFlowTabManager.getInstance().load(allExts[i].getExtension().getConfigurationElements());
			} else if (AuthUserSelectManager.POINT_NAME.equals(extName)) {
				AuthUserSelectManager.getInstance().load(allExts[i].getExtension().getConfigurationElements());
			} 
		}
	}
}
