/*
 * Keeps an in-memory cache of rule-resource privilege rows in front of
 * RuleResourcePrivilegePersister, indexed by privilege id, by rule id and by a "type#resourceId"
 * key, with a small snapshot of each privilege's rule and resource keys. Each add, update and
 * delete calls the persister first, then putMap or removeMap brings every index into step. Single
 * lookups fall back to the persister on a cache miss. Listing by rule or resource loads the whole
 * bucket once and marks it in loadedRuleIds or loadedResourceKeys, and any removal clears those
 * marks so the bucket loads again. The single INSTANCE registers a resource change listener when
 * it is built.
 */
package com.peldelia.cap.impl.auth.rule;

import com.peldelia.cap.management.resource.manager.ResourceRuntimeManager;
import com.peldelia.cap.spi.auth.rule.RuleResourcePrivilege;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.lang.StringUtils;

public class RuleResourcePrivilegeManager {

	/**
	 * The only instance, since the constructor is private; building it during class initialization
	 * is what registers the listener, so the listener is added once.
	 */
	public static final RuleResourcePrivilegeManager INSTANCE = new RuleResourcePrivilegeManager();

	// id --> key_of(ruleId,resourceId,resourceType)
	private Map<String, String[]> snapMap = new ConcurrentHashMap<>();
	// id --> RuleResourcePrivilege
	private Map<String, RuleResourcePrivilege> privilegeMap = new ConcurrentHashMap<>();
	// ruleId --> id --> RuleResourcePrivilege
	private Map<String, Map<String, RuleResourcePrivilege>> rulePrivilegeMap = new ConcurrentHashMap<>();
	// type#resourceId --> id --> RuleResourcePrivilege
	private Map<String, Map<String, RuleResourcePrivilege>> resourcePrivilegeMap = new ConcurrentHashMap<>();
	// rule ids and type#resourceId keys whose bucket holds all of their rows in the database
	private Set<String> loadedRuleIds = ConcurrentHashMap.newKeySet();
	/**
	 * Entries here must be built exactly as in getResourcePrivilegeMap, resourceType + "#" +
	 * resourceId, or a loaded bucket is never recognised and is queried on every listing.
	 */
	private Set<String> loadedResourceKeys = ConcurrentHashMap.newKeySet();

	private RuleResourcePrivilegeManager() {
		ResourceRuntimeManager.getInstance().addResourceChangeListener(new RuleResourcePrivilegeResourceChangeListener());
	}

	/**
	 * All four identifiers must be non-blank, else a RuntimeException is thrown before any
	 * database work; the new row then joins its rule and resource buckets, including buckets
	 * already marked as loaded.
	 */
	public void addPrivilege(RuleResourcePrivilege privilege) {
		if (privilege == null) {
			throw new RuntimeException(ExceptionMessage.BLANK_STRING.fmt("privilege"));
		}
		if (StringUtils.isBlank(privilege.getId())) {
			throw new RuntimeException(ExceptionMessage.BLANK_STRING.fmt("privilege.getId()"));
		}
		if (StringUtils.isBlank(privilege.getRuleId())) {
			throw new RuntimeException(ExceptionMessage.BLANK_STRING.fmt("privilege.getRuleId()"));
		}
		if (StringUtils.isBlank(privilege.getResourceId())) {
			throw new RuntimeException(ExceptionMessage.BLANK_STRING.fmt("privilege.getResourceId()"));
		}
		if (StringUtils.isBlank(privilege.getResourceType())) {
			throw new RuntimeException(ExceptionMessage.BLANK_STRING.fmt("privilege.getResourceType()"));
		}

		// The cache is touched only after the insert returns, so an insert that throws leaves no
		// cached entry.
		RuleResourcePrivilegePersister.INSTANCE.insertPrivilege(privilege);
		putMap(privilege);
	}

	/**
	 * Validates like addPrivilege, then uses the cached snapshot to take the privilege out of its
	 * old rule or resource bucket when either key moved. Example: p1 moving from rule R1 to R2 is
	 * removed from the R1 bucket, and when the update reports at least one row it is added to the
	 * R2 bucket.
	 */
	public void updatePrivilege(RuleResourcePrivilege privilege) {
		if (privilege == null) {
			throw new RuntimeException(ExceptionMessage.BLANK_STRING.fmt("privilege"));
		}
		if (StringUtils.isBlank(privilege.getId())) {
			throw new RuntimeException(ExceptionMessage.BLANK_STRING.fmt("privilege.getId()"));
		}
		if (StringUtils.isBlank(privilege.getRuleId())) {
			throw new RuntimeException(ExceptionMessage.BLANK_STRING.fmt("privilege.getRuleId()"));
		}
		if (StringUtils.isBlank(privilege.getResourceId())) {
			throw new RuntimeException(ExceptionMessage.BLANK_STRING.fmt("privilege.getResourceId()"));
		}
		if (StringUtils.isBlank(privilege.getResourceType())) {
			throw new RuntimeException(ExceptionMessage.BLANK_STRING.fmt("privilege.getResourceType()"));
		}

		// Read before the update and before putMap overwrites the snapshot; null when p1 was never
		// cached, in which case no old bucket holds it and no cleanup is needed.
		RuleResourcePrivilege oldPrivilege = fromSnap(privilege.getId());
		int count = RuleResourcePrivilegePersister.INSTANCE.updatePrivilege(privilege);
		if (oldPrivilege != null) {
			if (!privilege.getRuleId().equals(oldPrivilege.getRuleId())) {
				getRulePrivilegeMap(oldPrivilege.getRuleId()).remove(oldPrivilege.getId());
			}
			// The resource bucket key joins type and id, so a change in either one means a
			// different bucket.
			if (!(privilege.getResourceId().equals(oldPrivilege.getResourceId()))
					|| !(privilege.getResourceType().equals(oldPrivilege.getResourceType()))) {
				getResourcePrivilegeMap(oldPrivilege.getResourceId(), oldPrivilege.getResourceType())
						.remove(oldPrivilege.getId());
			}
		}

		// count is the persister's update result; with 0 nothing is re-cached.
		if (count > 0) {
			putMap(privilege);
		}

	}

	/**
	 * removeMap copes with an id that was never cached, so deleting an uncached privilege only
	 * touches the database.
	 */
	public void deletePrivilege(String privilegeId) {
		if (StringUtils.isBlank(privilegeId)) {
			throw new RuntimeException(ExceptionMessage.BLANK_STRING.fmt("privilegeId"));
		}

		RuleResourcePrivilegePersister.INSTANCE.deletePrivilege(privilegeId);
		removeMap(privilegeId);
	}
	
	public void deletePrivilegesByRuleId(String ruleId){
		if (StringUtils.isBlank(ruleId)) {
			throw new RuntimeException(ExceptionMessage.BLANK_STRING.fmt("ruleId"));
		}

		RuleResourcePrivilegePersister.INSTANCE.deletePrivilegesByRuleId(ruleId);
		
		// The bucket holds only the cached privileges of the rule; rows never loaded have nothing
		// to remove from the cache.
		Map<String, RuleResourcePrivilege> privilegesToUse = getRulePrivilegeMap(ruleId);
        // removeMap removes from this same bucket during the loop; ConcurrentHashMap iterators are
        // weakly consistent and do not throw ConcurrentModificationException.
        for (String privilegeId : privilegesToUse.keySet()) {
            removeMap(privilegeId);
        }
	}

	public RuleResourcePrivilege getPrivilege(String privilegeId) {
		if (StringUtils.isBlank(privilegeId)) {
			throw new RuntimeException(ExceptionMessage.BLANK_STRING.fmt("privilegeId"));
		}

		RuleResourcePrivilege privilege = privilegeMap.get(privilegeId);

		// When the persister finds no row it returns null, putMap ignores it and null is returned,
		// so the next call for that id queries the database again.
		if (privilege == null) {
			privilege = RuleResourcePrivilegePersister.INSTANCE.getPrivilege(privilegeId);
			putMap(privilege);
		}

		return privilege;
	}

	public RuleResourcePrivilege[] listPrivilegesByRuleId(String ruleId) {
		if (StringUtils.isBlank(ruleId)) {
			throw new RuntimeException(ExceptionMessage.BLANK_STRING.fmt("ruleId"));
		}

		// Fetched before loading because putMap adds into this same map; buckets are never removed
		// from rulePrivilegeMap, so the reference stays live.
		Map<String, RuleResourcePrivilege> privilegesToUse = getRulePrivilegeMap(ruleId);
		// The rule is read from the database until a listing has loaded all of its privileges;
		// privileges cached one by one leave the bucket incomplete.
		if (!loadedRuleIds.contains(ruleId)) {
			RuleResourcePrivilege[] privileges = RuleResourcePrivilegePersister.INSTANCE.queryPrivilegesByRuleId(ruleId);
			for (RuleResourcePrivilege privilege : privileges) {
				this.putMap(privilege);
			}
			// Two threads that both miss the mark both query and put the same ids, which
			// overwrites entries rather than duplicating them.
			loadedRuleIds.add(ruleId);
		}

		// The returned array is a copy; later cache changes do not show in it, and a rule with no
		// rows gives an empty array.
		return privilegesToUse.values()
				.toArray(new RuleResourcePrivilege[privilegesToUse.size()]);
	}

	/**
	 * Works like listPrivilegesByRuleId but keyed on type and id; for example type "menu" with id
	 * "m1" uses the bucket and mark "menu#m1".
	 */
	public RuleResourcePrivilege[] listPrivilegesByResourceKey(String resourceId, String resourceType) {
		if (StringUtils.isBlank(resourceId)) {
			throw new RuntimeException(ExceptionMessage.BLANK_STRING.fmt("resourceId"));
		}
		if (StringUtils.isBlank(resourceType)) {
			throw new RuntimeException(ExceptionMessage.BLANK_STRING.fmt("resourceType"));
		}

		Map<String, RuleResourcePrivilege> privilegesToUse = getResourcePrivilegeMap(resourceId, resourceType);
		if (!loadedResourceKeys.contains(resourceType + "#" + resourceId)) {
			RuleResourcePrivilege[] privileges = RuleResourcePrivilegePersister.INSTANCE.queryPrivilegesByResourceKey(resourceId, resourceType);
			for (RuleResourcePrivilege privilege : privileges) {
				this.putMap(privilege);
			}
			loadedResourceKeys.add(resourceType + "#" + resourceId);
		}

		return privilegesToUse.values()
				.toArray(new RuleResourcePrivilege[privilegesToUse.size()]);

	}
	
	public void deletePrivilegesByResourceKey(String resourceId, String resourceType){
		if (StringUtils.isBlank(resourceId)) {
			throw new RuntimeException(ExceptionMessage.BLANK_STRING.fmt("resourceId"));
		}
		if (StringUtils.isBlank(resourceType)) {
			throw new RuntimeException(ExceptionMessage.BLANK_STRING.fmt("resourceType"));
		}

		RuleResourcePrivilegePersister.INSTANCE.deletePrivilegesByResourceKey(resourceId, resourceType);
		
		// As in deletePrivilegesByRuleId, only cached members need removing, and removeMap also
		// clears the load marks of each removed privilege.
		Map<String, RuleResourcePrivilege> privilegesToUse = getResourcePrivilegeMap(resourceId, resourceType);
        for (String privilegeId : privilegesToUse.keySet()) {
            removeMap(privilegeId);
        }
	}

	/**
	 * Adds to the current rule and resource buckets but never removes from old ones, so a caller
	 * changing keys must clear the old buckets first, as updatePrivilege does; null is ignored.
	 */
	private void putMap(RuleResourcePrivilege privilege) {
		if (privilege != null) {

			String privilegeId = privilege.getId();
			privilegeMap.put(privilegeId, privilege);

			getRulePrivilegeMap(privilege.getRuleId()).put(privilegeId, privilege);
			getResourcePrivilegeMap(privilege.getResourceId(), privilege.getResourceType()).put(privilegeId, privilege);

			toSnap(privilege);

		}

	}

	private void removeMap(String privilegeId) {
		// The cached object supplies the rule and resource keys, so an id missing from
		// privilegeMap leaves the buckets alone.
		RuleResourcePrivilege privilege = privilegeMap.remove(privilegeId);

		if (privilege != null) {
			getRulePrivilegeMap(privilege.getRuleId()).remove(privilege.getId());
			getResourcePrivilegeMap(privilege.getResourceId(), privilege.getResourceType()).remove(privilege.getId());
			// A rolled-back delete leaves the row in the database, so both buckets load again.
			loadedRuleIds.remove(privilege.getRuleId());
			loadedResourceKeys.remove(privilege.getResourceType() + "#" + privilege.getResourceId());
		}
		// Runs even when nothing was cached, so a stray snapshot cannot feed a later
		// updatePrivilege.
		snapMap.remove(privilegeId);

	}

	/**
	 * Creates an empty bucket on demand; the plain get spares computeIfAbsent on the common path,
	 * and computeIfAbsent makes threads racing on a new rule share one map. An unknown rule id
	 * leaves an empty bucket behind.
	 */
	private Map<String, RuleResourcePrivilege> getRulePrivilegeMap(String ruleId) {
		Map<String, RuleResourcePrivilege> rulePrivilegeMapToUse = rulePrivilegeMap.get(ruleId);

		if (rulePrivilegeMapToUse == null) {
			rulePrivilegeMapToUse = rulePrivilegeMap.computeIfAbsent(ruleId, key -> new ConcurrentHashMap<>());
		}
		return rulePrivilegeMapToUse;
	}

	private Map<String, RuleResourcePrivilege> getResourcePrivilegeMap(String resourceId, String resourceType) {
		// Same format as the keys in loadedResourceKeys.
		String key = resourceType + "#" + resourceId;

		Map<String, RuleResourcePrivilege> resourcePrivilegeMapToUse = resourcePrivilegeMap.get(key);

		if (resourcePrivilegeMapToUse == null) {
			resourcePrivilegeMapToUse = resourcePrivilegeMap.computeIfAbsent(key, newKey -> new ConcurrentHashMap<>());
		}
		return resourcePrivilegeMapToUse;
	}

	/**
	 * The array order rule, resource id, resource type is the order fromSnap reads back at indexes
	 * 0, 1 and 2.
	 */
	private void toSnap(RuleResourcePrivilege privilege) {
		if (privilege == null) {
			return;
		}

		// ruleId,resourceId,resourceType
		String snap[] = new String[] { privilege.getRuleId(), privilege.getResourceId(), privilege.getResourceType() };
		snapMap.put(privilege.getId(), snap);
	}

	/**
	 * The rebuilt privilege carries only id and keys, not tenant or state, so it is fit only for
	 * the bucket cleanup in updatePrivilege; null when the id has no snapshot.
	 */
	private RuleResourcePrivilege fromSnap(String privilegeId) {
		String[] snap = snapMap.get(privilegeId);

		if (snap != null) {
			RuleResourcePrivilege privilege = new RuleResourcePrivilege();
			privilege.setId(privilegeId);
			privilege.setRuleId(snap[0]);
			privilege.setResourceId(snap[1]);
			privilege.setResourceType(snap[2]);
			return privilege;
		}

		return null;
	}

}
