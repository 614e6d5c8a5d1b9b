package com.peldelia.cap.party;

import com.peldelia.cap.party.impl.PartyTypeTreeModel;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringUtils;

/**
 * 参与者管理服务基类. A subclass says which party types and refs there are; every other answer is
 * computed here from them and from their data services, to which tenantID is handed on. Lists and
 * maps keep the order of the types and refs.
 */
public abstract class AbstractPartyManagerService {

	/**
	 * 获取所有已登记的参与者类型
	 */
	public abstract List<PartyType> doGetAllPartyTypeList(String tenantID);

	/**
	 * 获取所有已登记的参与者类型关联关系
	 */
	public abstract List<PartyTypeRef> doGetAllPartyTypeRefList(String tenantID);

	/**
	 * @return the type of that id, null when there is none
	 */
	public PartyType doGetPartyTypeByTypeID(String partyTypeID, String tenantID) {
		return findPartyType(doGetAllPartyTypeList(tenantID), partyTypeID);
	}

	/**
	 * @return the ref of that id, null when there is none
	 */
	public PartyTypeRef doGetPartyTypeRefByRefID(String partyTypeRefID, String tenantID) {
		for (PartyTypeRef ref : doGetAllPartyTypeRefList(tenantID)) {
			if (StringUtils.equals(ref.getId(), partyTypeRefID)) {
				return ref;
			}
		}
		return null;
	}

	/**
	 * @return the parties that the type's data service gives, null for an unknown type or one
	 *         without data service
	 */
	public List<Party> doGetAllPartyList(String partyTypeID, String tenantID) {
		IPartyTypeDataService dataService = getPartyTypeDataService(partyTypeID, tenantID);
		return dataService == null ? null : dataService.getAllPartyList(tenantID);
	}

	/**
	 * @return the root parties that the type's data service gives, null as in doGetAllPartyList
	 */
	public List<Party> doGetRootPartyList(String partyTypeID, String tenantID) {
		IPartyTypeDataService dataService = getPartyTypeDataService(partyTypeID, tenantID);
		return dataService == null ? null : dataService.getRootPartyList(tenantID);
	}

	/**
	 * @return the party that the type's data service gives, null as in doGetAllPartyList
	 */
	public Party doGetPartyByPartyID(String partyID, String partyTypeID, String tenantID) {
		IPartyTypeDataService dataService = getPartyTypeDataService(partyTypeID, tenantID);
		return dataService == null ? null : dataService.getPartyByPartyID(tenantID, partyID);
	}

	/**
	 * @return key: child type of each ref from the parent's type; value: the children there
	 */
	public Map<String, List<Party>> doGetDirectAssociateChildPartyList(String parentPartyID, String parentPartyTypeID,
			String tenantID) {
		return getAssociatePartyMap(parentPartyID, parentPartyTypeID, null, true, tenantID);
	}

	/**
	 * As above, only over the refs to the given child types.
	 */
	public Map<String, List<Party>> doGetDirectAssociateChildPartyList(String parentPartyID, String parentPartyTypeID,
			String[] childPartyTypes, String tenantID) {
		return getAssociatePartyMap(parentPartyID, parentPartyTypeID, childPartyTypes, true, tenantID);
	}

	/**
	 * @return key: each known ref id of the given ones; value: the children by that ref
	 */
	public Map<String, List<Party>> doGetDirectAssociateChildPartyList(String parentPartyID, String[] partyTypeRefs,
			String tenantID) {
		return getAssociatePartyMap(parentPartyID, partyTypeRefs, true, tenantID);
	}

	/**
	 * @return key: parent type of each ref to the child's type; value: the parents there
	 */
	public Map<String, List<Party>> doGetDirectAssociateParentPartyList(String childPartyID, String childPartyTypeID,
			String tenantID) {
		return getAssociatePartyMap(childPartyID, childPartyTypeID, null, false, tenantID);
	}

	/**
	 * As above, only over the refs from the given parent types.
	 */
	public Map<String, List<Party>> doGetDirectAssociateParentPartyList(String childPartyID, String childPartyTypeID,
			String[] parentPartyTypes, String tenantID) {
		return getAssociatePartyMap(childPartyID, childPartyTypeID, parentPartyTypes, false, tenantID);
	}

	/**
	 * @return key: each known ref id of the given ones; value: the parents by that ref
	 */
	public Map<String, List<Party>> doGetDirectAssociateParentPartyList(String childPartyID, String[] partyTypeRefs,
			String tenantID) {
		return getAssociatePartyMap(childPartyID, partyTypeRefs, false, tenantID);
	}

	/**
	 * @return the types that no ref names as child
	 */
	public List<PartyType> doGetRootPartyTypeList(String tenantID) {
		return getRootPartyTypes(doGetAllPartyTypeList(tenantID), doGetAllPartyTypeRefList(tenantID));
	}

	public PartyTypeTreeModel doGetPartyTypeTreeModel(String tenantID) {
		return buildTree(doGetAllPartyTypeList(tenantID), doGetAllPartyTypeRefList(tenantID));
	}

	/**
	 * The tree over the login types and the refs between two login types only.
	 */
	public PartyTypeTreeModel doGetLoginPartyTypeTreeModel(String tenantID) {
		List<PartyType> loginTypes = getLoginPartyTypes(tenantID);
		return buildTree(loginTypes, getLoginPartyTypeRefs(loginTypes, tenantID));
	}

	/**
	 * @return the account party under its type, then its parents, their parents and so on along the
	 *         refs between login types, grouped by party type id; empty when the account is not found
	 */
	public Map<String, List<Party>> doGetLoginPartyCache(String loginAcctID, String accountTypeID, String tenantID) {
		Map<String, List<Party>> cache = new LinkedHashMap<String, List<Party>>();
		Party account = doGetPartyByPartyID(loginAcctID, accountTypeID, tenantID);
		if (account != null) {
			List<PartyTypeRef> loginRefs = getLoginPartyTypeRefs(getLoginPartyTypes(tenantID), tenantID);
			addLoginParty(cache, account, accountTypeID, loginRefs, tenantID);
		}
		return cache;
	}

	/******************************** 内部方法 ********************************/

	private IPartyTypeDataService getPartyTypeDataService(String partyTypeID, String tenantID) {
		PartyType partyType = doGetPartyTypeByTypeID(partyTypeID, tenantID);
		return partyType == null ? null : partyType.getPartyTypeDataService();
	}

	private static PartyType findPartyType(List<PartyType> partyTypes, String partyTypeID) {
		for (PartyType partyType : partyTypes) {
			if (StringUtils.equals(partyType.getId(), partyTypeID)) {
				return partyType;
			}
		}
		return null;
	}

	/**
	 * Over each ref from (children) or to (parents) the party's type, and only to or from the given
	 * types when they are not null; key: the ref's other type.
	 */
	private Map<String, List<Party>> getAssociatePartyMap(String partyID, String partyTypeID, String[] otherPartyTypes,
			boolean children, String tenantID) {
		Map<String, List<Party>> result = new LinkedHashMap<String, List<Party>>();
		for (PartyTypeRef ref : doGetAllPartyTypeRefList(tenantID)) {
			String fromTypeID = children ? ref.getParentPartyTypeID() : ref.getChildPartyTypeID();
			String toTypeID = children ? ref.getChildPartyTypeID() : ref.getParentPartyTypeID();
			if (StringUtils.equals(fromTypeID, partyTypeID)
					&& (otherPartyTypes == null || ArrayUtils.contains(otherPartyTypes, toTypeID))) {
				addParties(result, toTypeID, getAssociateParties(ref, partyID, children, tenantID));
			}
		}
		return result;
	}

	/**
	 * Over the given refs; unknown ref ids are skipped. key: the ref id.
	 */
	private Map<String, List<Party>> getAssociatePartyMap(String partyID, String[] partyTypeRefs, boolean children,
			String tenantID) {
		Map<String, List<Party>> result = new LinkedHashMap<String, List<Party>>();
		for (String partyTypeRefID : partyTypeRefs) {
			PartyTypeRef ref = doGetPartyTypeRefByRefID(partyTypeRefID, tenantID);
			if (ref != null) {
				addParties(result, partyTypeRefID, getAssociateParties(ref, partyID, children, tenantID));
			}
		}
		return result;
	}

	/**
	 * The children (or parents) that the ref's data service gives for the party, kept only when they
	 * are of the ref's child (or parent) type.
	 */
	private static List<Party> getAssociateParties(PartyTypeRef ref, String partyID, boolean children, String tenantID) {
		List<Party> result = new ArrayList<Party>();
		IPartyTypeRefDataService dataService = ref.getPartyTypeRefDataService();
		if (dataService == null) {
			return result;
		}
		List<Party> parties = children ? dataService.getChildrenPartyList(tenantID, partyID)
				: dataService.getParentPartyList(tenantID, partyID);
		String typeID = children ? ref.getChildPartyTypeID() : ref.getParentPartyTypeID();
		if (parties != null) {
			for (Party party : parties) {
				if (StringUtils.equals(party.getPartyTypeID(), typeID)) {
					result.add(party);
				}
			}
		}
		return result;
	}

	private static void addParties(Map<String, List<Party>> map, String key, List<Party> parties) {
		List<Party> list = map.get(key);
		if (list == null) {
			map.put(key, parties);
		} else {
			list.addAll(parties);
		}
	}

	private static List<PartyType> getRootPartyTypes(List<PartyType> partyTypes, List<PartyTypeRef> refs) {
		List<PartyType> roots = new ArrayList<PartyType>();
		for (PartyType partyType : partyTypes) {
			boolean root = true;
			for (PartyTypeRef ref : refs) {
				if (StringUtils.equals(ref.getChildPartyTypeID(), partyType.getId())) {
					root = false;
				}
			}
			if (root) {
				roots.add(partyType);
			}
		}
		return roots;
	}

	private List<PartyType> getLoginPartyTypes(String tenantID) {
		List<PartyType> loginTypes = new ArrayList<PartyType>();
		for (PartyType partyType : doGetAllPartyTypeList(tenantID)) {
			if (partyType.isLogin()) {
				loginTypes.add(partyType);
			}
		}
		return loginTypes;
	}

	private List<PartyTypeRef> getLoginPartyTypeRefs(List<PartyType> loginTypes, String tenantID) {
		List<PartyTypeRef> loginRefs = new ArrayList<PartyTypeRef>();
		for (PartyTypeRef ref : doGetAllPartyTypeRefList(tenantID)) {
			if (findPartyType(loginTypes, ref.getParentPartyTypeID()) != null
					&& findPartyType(loginTypes, ref.getChildPartyTypeID()) != null) {
				loginRefs.add(ref);
			}
		}
		return loginRefs;
	}

	private static PartyTypeTreeModel buildTree(List<PartyType> partyTypes, List<PartyTypeRef> refs) {
		PartyTypeTreeModel top = new PartyTypeTreeModel();
		for (PartyType root : getRootPartyTypes(partyTypes, refs)) {
			addTreeNode(top, root, partyTypes, refs, new HashSet<String>());
		}
		return top;
	}

	/**
	 * Adds the type under the parent node, then its child types; a type already on the path from
	 * the root (a cycle of refs) is not added again.
	 */
	private static void addTreeNode(PartyTypeTreeModel parent, PartyType partyType, List<PartyType> partyTypes,
			List<PartyTypeRef> refs, Set<String> path) {
		if (!path.add(partyType.getId())) {
			return;
		}
		PartyTypeTreeModel node = new PartyTypeTreeModel();
		node.setPartyType(partyType);
		parent.getChildren().add(node);
		for (PartyTypeRef ref : refs) {
			PartyType child = findPartyType(partyTypes, ref.getChildPartyTypeID());
			if (child != null && StringUtils.equals(ref.getParentPartyTypeID(), partyType.getId())) {
				addTreeNode(node, child, partyTypes, refs, path);
			}
		}
		path.remove(partyType.getId());
	}

	/**
	 * Adds the party under its type, unless it is there already, then goes on to its parents by
	 * each login ref to its type.
	 */
	private static void addLoginParty(Map<String, List<Party>> cache, Party party, String partyTypeID,
			List<PartyTypeRef> loginRefs, String tenantID) {
		List<Party> parties = cache.get(partyTypeID);
		if (parties == null) {
			parties = new ArrayList<Party>();
			cache.put(partyTypeID, parties);
		}
		for (Party cached : parties) {
			if (StringUtils.equals(cached.getId(), party.getId())) {
				return;
			}
		}
		parties.add(party);
		for (PartyTypeRef ref : loginRefs) {
			if (StringUtils.equals(ref.getChildPartyTypeID(), partyTypeID)) {
				for (Party parent : getAssociateParties(ref, party.getId(), false, tenantID)) {
					addLoginParty(cache, parent, ref.getParentPartyTypeID(), loginRefs, tenantID);
				}
			}
		}
	}
}
