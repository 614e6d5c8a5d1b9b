/*
 * Reads the tenant ID from the TENANT_ID entry of the current data context's user object.
 */
package com.peldelia.cap;

import com.eos.data.datacontext.DataContextManager;
import com.eos.system.utility.StringUtil;

public class TenantManager {

	public static String getCurrentTenantID(){
		String tenantID;
		try {
			tenantID = (String) DataContextManager.current().getMUODataContext().getUserObject().get("TENANT_ID");
			// An empty value, and any Throwable thrown while reading it, both yield "default".
			if(StringUtil.isEmpty(tenantID))
				return "default";
			return tenantID;
		} catch (Throwable t) {
			return "default";
		}
	}
	
}
