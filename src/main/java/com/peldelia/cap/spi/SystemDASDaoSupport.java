/*
 * Makes DAO subclasses use the cached system-data-source template from DASTemplateFactory on every
 * getDASTemplate call.
 */
package com.peldelia.cap.spi;

import com.eos.spring.DASDaoSupport;
import com.eos.spring.DASTemplate;

public class SystemDASDaoSupport extends DASDaoSupport {

	/**
	 * @see com.eos.spring.DASDaoSupport#getDASTemplate()
	 */
	public DASTemplate getDASTemplate() {
		return DASTemplateFactory.getSystemDASTemplate();
	}

}
