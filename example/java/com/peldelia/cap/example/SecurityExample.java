/*
 * Runs one scripted pass through the security module. main first sets a user object on the data
 * context, runs the loaders and registers MBeans on the platform MBean server. It then calls the
 * tenant, data source, auth tab page, rule, dataset, party and SSO user services in turn and
 * prints what each returns. The nested classes are the application side: TenantContext carries a
 * tenant, and TenantCondition compares it with a condition definition's value. Orgs, Emps and
 * OrgEmps serve one head office and two employees from the shared constants HQ and STAFF.
 */
package com.peldelia.cap.example;

import com.eos.data.datacontext.DataContextManager;
import com.peldelia.cap.TenantManager;
import com.peldelia.cap.auth.extension.Loader;
import com.peldelia.cap.auth.extension.flow.AuthFlowTabManager;
import com.peldelia.cap.auth.extension.flow.AuthTabPage;
import com.peldelia.cap.impl.dataset.service.DatasetSupportBase;
import com.peldelia.cap.impl.dataset.service.loader.StudioDatasetModelLoader;
import com.peldelia.cap.mbean.user.User;
import com.peldelia.cap.mbean.user.UserManagerMBean;
import com.peldelia.cap.mbean.user.UserManagerMBeanFactory;
import com.peldelia.cap.party.IPartyTypeDataService;
import com.peldelia.cap.party.IPartyTypeRefDataService;
import com.peldelia.cap.party.Party;
import com.peldelia.cap.party.mbean.PartyRuntimeManager;
import com.peldelia.cap.party.mbean.PartyRuntimeManangerMBean;
import com.peldelia.cap.spi.DASTemplateFactory;
import com.peldelia.cap.spi.auth.rule.AbstractRuleCondition;
import com.peldelia.cap.spi.auth.rule.IRuleContext;
import com.peldelia.cap.spi.auth.rule.Rule;
import com.peldelia.cap.spi.auth.rule.RuleConditionDefinition;
import com.peldelia.cap.spi.auth.rule.RuleResourcePrivilege;
import com.peldelia.cap.spi.auth.rule.RuleService;
import com.peldelia.cap.spi.dataset.service.PropertyInfo;
import com.peldelia.cap.sso.UserManageMBean;
import com.peldelia.ext.runtime.resource.model.IModelResource;
import com.peldelia.ext.runtime.resource.model.ModelResource;
import com.peldelia.ext.runtime.resource.model.ResourceCollection;

import java.io.File;
import java.lang.management.ManagementFactory;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.management.JMX;
import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.management.StandardMBean;

/**
 * Does the platform's part (login, loaders, MBean registration) once, then uses the security
 * part as a caller would and prints what comes back.
 */
public class SecurityExample {

	public static void main(String[] args) throws Exception {
		// The platform: a user logs in, the loaders start, the MBeans are registered.
		DataContextManager.current().getMUODataContext().setUserObject(Map.of("TENANT_ID", "shop")::get);
		// All three arrays of this ResourceCollection are empty, so this loader run is given no
		// resources; the dataset loader below gets orders.dataset as the only element of the first
		// array.
		new Loader().load(new ResourceCollection(new IModelResource[0], new IModelResource[0], new IModelResource[0]));
		// The File path is relative, so it resolves against the working directory, which must hold
		// the example folder for the dataset to be found.
		IModelResource dataset = new ModelResource(new File("example/contribution/com/shop/orders.dataset"), "com/shop/orders.dataset");
		new StudioDatasetModelLoader().load(new ResourceCollection(new IModelResource[] { dataset }, new IModelResource[0], new IModelResource[0]));
		MBeanServer server = ManagementFactory.getPlatformMBeanServer();
		ObjectName partyName = new ObjectName("shop:type=PartyRuntimeManager");
		// StandardMBean exposes the singleton through PartyRuntimeManangerMBean, and the proxy
		// made later under the same partyName reaches this instance.
		server.registerMBean(new StandardMBean(PartyRuntimeManager.getInstance(), PartyRuntimeManangerMBean.class), partyName);
		UserManageMBean.register(server, "shop");

		// The tenant read here is reused below as the condition value and as the rule's and
		// privilege's tenant, so the rule section depends on it.
		String tenant = TenantManager.getCurrentTenantID();
		System.out.println("tenant: " + tenant);
		System.out.println("data sources: system=" + DASTemplateFactory.getSystemDASTemplate().getDataSource().getDataSourceName()
				+ ", user=" + DASTemplateFactory.getUserDASTemplate().getDataSource().getDataSourceName());

		AuthFlowTabManager.getInstance().load();
		for (AuthTabPage tab : AuthFlowTabManager.getInstance().getAuthTabPages()) {
			System.out.println("tab page: " + tab.getOrder() + " " + tab.getName() + " " + tab.getUrl());
		}

		// With TenantCondition's test, a value of "shop" matches TenantContext("shop") but not
		// TenantContext("other").
		RuleConditionDefinition definition = new RuleConditionDefinition();
		definition.setId("c1");
		definition.setRuleType("tenant");
		definition.setLeftId("tenantId");
		definition.setRightId("tenantEquals");
		definition.setValue(tenant);
		Rule rule = new Rule();
		rule.setId("r1");
		rule.setName("shop staff");
		rule.setTenantId(tenant);
		rule.setType("tenant");
		rule.setNamespace("shop");
		rule.addCondition(RuleService.INSTANCE.newCondition(definition));
		RuleService.INSTANCE.addRule(rule);
		// Links rule r1 to resource "orders" of type "menu" with state "1".
		RuleResourcePrivilege privilege = new RuleResourcePrivilege();
		privilege.setId("p1");
		privilege.setTenantId(tenant);
		privilege.setRuleId("r1");
		privilege.setResourceId("orders");
		privilege.setResourceType("menu");
		privilege.setState("1");
		RuleService.INSTANCE.addPrivilege(privilege);
		// Evaluates once for a context of the tenant "shop" and once for "other"; each privilege
		// returned is printed as type:id, so p1 shows as menu:orders.
		for (String who : new String[] { "shop", "other" }) {
			List<String> granted = new ArrayList<String>();
			for (RuleResourcePrivilege p : RuleService.INSTANCE.evalPrivileges("tenant", "shop", new TenantContext(who))) {
				granted.add(p.getResourceType() + ":" + p.getResourceId());
			}
			System.out.println("rule r1 grants tenant '" + who + "': " + granted);
		}

		for (PropertyInfo info : new DatasetSupportBase().listProperties("com.shop.orders", "Order", null)) {
			System.out.println("Order property: " + info.getHierarchialName() + " (" + info.getTypeName() + ")");
		}

		// Calls on this proxy go through the MBean server to the instance registered above under
		// partyName.
		PartyRuntimeManangerMBean parties = JMX.newMBeanProxy(server, partyName, PartyRuntimeManangerMBean.class);
		// Asks for the children of "o1", HQ's id, under type "org", and prints every party of
		// every map entry beside its key.
		for (Map.Entry<String, List<Party>> entry : parties.getDirectAssociateChildPartyList("o1", "org", tenant).entrySet()) {
			for (Party party : entry.getValue()) {
				System.out.println("child of HQ: " + entry.getKey() + " " + party.getId() + " " + party.getName());
			}
		}

		UserManagerMBean users = UserManagerMBeanFactory.getUserManagerMBean();
		User user = new User();
		user.setUserId("ann");
		user.setUserName("Ann");
		// The user is created with id "ann", and the same id is then used to read it back.
		users.createSSOUser(user);
		System.out.println("SSO user: " + users.getSSOUser("ann"));
	}

	/**
	 * The context a rule is evaluated for: the tenant of the caller.
	 */
	public static class TenantContext implements IRuleContext {

		/**
		 * Read directly by TenantCondition, which nested-class access permits; there is no getter.
		 */
		private final String tenantId;

		public TenantContext(String tenantId) {
			this.tenantId = tenantId;
		}
	}

	/**
	 * Matches when the context's tenant is the definition's value.
	 */
	public static class TenantCondition extends AbstractRuleCondition {

		private static final long serialVersionUID = 1L;

		public boolean isMatch(IRuleContext context) {
			// The context must be a TenantContext, or the cast throws ClassCastException, and a
			// null definition value throws NullPointerException; the comparison is case-sensitive.
			return getDefinition().getValue().equals(((TenantContext) context).tenantId);
		}
	}

	/**
	 * The Party arguments are id, code, name and type id, so HQ has id "o1" and type "org", and
	 * both staff have type "emp".
	 */
	private static final Party HQ = new Party("o1", "HQ", "Head office", "org");
	/**
	 * Arrays.asList returns a fixed-size list, and Emps and OrgEmps return this same instance, so
	 * a caller's add or remove throws UnsupportedOperationException and a set would change it for
	 * every caller.
	 */
	private static final List<Party> STAFF = Arrays.asList(new Party("e1", "ANN", "Ann", "emp"), new Party("e2", "BOB", "Bob", "emp"));

	/** The application's organizations. */
	public static class Orgs implements IPartyTypeDataService {

		public List<Party> getAllPartyList(String tenantID) {
			return Arrays.asList(HQ);
		}

		public List<Party> getRootPartyList(String tenantID) {
			return Arrays.asList(HQ);
		}

		public Party getPartyByPartyID(String tenantID, String partyID) {
			// Only "o1" finds HQ; any other id, null included, gives null.
			return HQ.getId().equals(partyID) ? HQ : null;
		}
	}

	/** The application's employees. */
	public static class Emps implements IPartyTypeDataService {

		public List<Party> getAllPartyList(String tenantID) {
			return STAFF;
		}

		public List<Party> getRootPartyList(String tenantID) {
			// A new empty list on each call, since no employee is a root.
			return new ArrayList<Party>();
		}

		public Party getPartyByPartyID(String tenantID, String partyID) {
			// Linear scan by id; the first match is returned, and null when there is none.
			for (Party party : STAFF) {
				if (party.getId().equals(partyID)) {
					return party;
				}
			}
			return null;
		}
	}

	/** Every employee works in the head office. */
	public static class OrgEmps implements IPartyTypeRefDataService {

		public List<Party> getChildrenPartyList(String tenantID, String partyID) {
			// Only "o1" has children, the whole STAFF list; any other id gives null rather than an
			// empty list.
			return HQ.getId().equals(partyID) ? STAFF : null;
		}

		public List<Party> getParentPartyList(String tenantID, String partyID) {
			// e1 and e2 get HQ as their single parent; any other id, and null since equals(null)
			// is false, gives null.
			return STAFF.stream().anyMatch(p -> p.getId().equals(partyID)) ? Arrays.asList(HQ) : null;
		}
	}
}
