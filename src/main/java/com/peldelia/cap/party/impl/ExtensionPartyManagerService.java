package com.peldelia.cap.party.impl;

import com.eos.runtime.core.TraceLoggerFactory;
import com.eos.system.logging.Logger;
import com.peldelia.cap.party.AbstractPartyManagerService;
import com.peldelia.cap.party.IPartyTypeDataService;
import com.peldelia.cap.party.IPartyTypeRefDataService;
import com.peldelia.cap.party.PartyType;
import com.peldelia.cap.party.PartyTypeRef;
import com.peldelia.components.framework.extensionpoint.IConfigurationElement;
import com.peldelia.components.framework.extensionpoint.IExtension;
import com.peldelia.components.framework.extensionpoint.IExtensionPoint;
import com.peldelia.components.framework.extensionpoint.ext.RegistryFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Party types from the "cap_party_type" extension point and refs from "cap_party_type_ref", read
 * once when the service is made, for every tenant alike:
 * <pre>
 * &lt;party-type id="org" name="机构" login="true" data-service="...IPartyTypeDataService impl"/&gt;
 * &lt;party-type-ref id="org_emp" parent-type="org" child-type="emp" data-service="...IPartyTypeRefDataService impl"/&gt;
 * </pre>
 * "login" is true only when it says "true". Each data service is made from its class name by its
 * public no-argument constructor; an element whose service can't be made is logged and skipped.
 */
public class ExtensionPartyManagerService extends AbstractPartyManagerService {

	private static final Logger logger = TraceLoggerFactory.getLogger(ExtensionPartyManagerService.class);

	private final List<PartyType> partyTypes = new ArrayList<PartyType>();

	private final List<PartyTypeRef> partyTypeRefs = new ArrayList<PartyTypeRef>();

	public ExtensionPartyManagerService() {
		for (IConfigurationElement element : getElements("cap_party_type")) {
			try {
				PartyType partyType = new PartyType();
				partyType.setId(element.getAttribute("id"));
				partyType.setName(element.getAttribute("name"));
				partyType.setLogin(Boolean.parseBoolean(element.getAttribute("login")));
				partyType.setPartyTypeDataService((IPartyTypeDataService) newDataService(element));
				partyTypes.add(partyType);
			} catch (Throwable e) {
				logger.error("Parse exstension element [" + element.toString() + "] for PartyType error.", e);
			}
		}
		for (IConfigurationElement element : getElements("cap_party_type_ref")) {
			try {
				PartyTypeRef ref = new PartyTypeRef();
				ref.setId(element.getAttribute("id"));
				ref.setParentPartyTypeID(element.getAttribute("parent-type"));
				ref.setChildPartyTypeID(element.getAttribute("child-type"));
				ref.setPartyTypeRefDataService((IPartyTypeRefDataService) newDataService(element));
				partyTypeRefs.add(ref);
			} catch (Throwable e) {
				logger.error("Parse exstension element [" + element.toString() + "] for PartyTypeRef error.", e);
			}
		}
	}

	public List<PartyType> doGetAllPartyTypeList(String tenantID) {
		return Collections.unmodifiableList(partyTypes);
	}

	public List<PartyTypeRef> doGetAllPartyTypeRefList(String tenantID) {
		return Collections.unmodifiableList(partyTypeRefs);
	}

	/**
	 * The elements of every extension of the point; none when the point is not declared.
	 */
	private static List<IConfigurationElement> getElements(String pointID) {
		List<IConfigurationElement> elements = new ArrayList<IConfigurationElement>();
		IExtensionPoint extensionPoint = RegistryFactory.getRegistry().getExtensionPoint(pointID);
		if (extensionPoint != null) {
			for (IExtension extension : extensionPoint.getExtensions()) {
				for (IConfigurationElement element : extension.getConfigurationElements()) {
					elements.add(element);
				}
			}
		}
		return elements;
	}

	private static Object newDataService(IConfigurationElement element) throws Exception {
		return Class.forName(element.getAttribute("data-service")).getDeclaredConstructor().newInstance();
	}
}
