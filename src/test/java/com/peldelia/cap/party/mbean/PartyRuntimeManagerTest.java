/*
 * Supplies party data for tenant t1 and checks what PartyRuntimeManager answers: type and ref
 * lookups, party lists and roots, type trees, direct associates grouped by type or ref id, login
 * caches, and empty results for blank or unknown input. It then repeats some calls through a
 * remote JMX proxy. Org, Position and Emp are data services that differ only in the type they
 * filter on; Links serves parent and child lists. All of them build parties on demand from IDS and
 * LINKS through party and linked. Every other tenant has no parties.
 */
package com.peldelia.cap.party.mbean;

import static org.junit.jupiter.api.Assertions.*;

import com.peldelia.cap.party.IPartyTypeDataService;
import com.peldelia.cap.party.IPartyTypeRefDataService;
import com.peldelia.cap.party.Party;
import com.peldelia.cap.party.impl.PartyTypeTreeModel;

import java.lang.management.ManagementFactory;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.management.JMX;
import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.management.StandardMBean;
import javax.management.remote.JMXConnector;
import javax.management.remote.JMXConnectorFactory;
import javax.management.remote.JMXConnectorServer;
import javax.management.remote.JMXConnectorServerFactory;
import javax.management.remote.JMXServiceURL;

import org.junit.jupiter.api.Test;

/**
 * Party model of extensions.xml: org, position, emp (org and emp log in); refs position->emp,
 * org->position, org->emp. Parties of tenant t1 below; o2's emp e2 has no position.
 */
class PartyRuntimeManagerTest {

	/**
	 * Every party id; its first letter picks its type in party().
	 */
	static final String[] IDS = { "o1", "o2", "p1", "p2", "e1", "e2" };
	/**
	 * Each pair is {parent, child}; linked matches one end and returns the other.
	 */
	static final String[][] LINKS = { { "o1", "p1" }, { "o1", "e1" }, { "p1", "e1" }, { "o2", "e2" } };

	static Party party(String id) {
		// The type comes from the first letter, so "o1" is an org; any id not starting with o or p
		// is an emp.
		String type = id.startsWith("o") ? "org" : id.startsWith("p") ? "position" : "emp";
		// A fresh Party on each call. The name is the upper-cased id, which is why the tests
		// expect "E1" for e1.
		return new Party(id, "c" + id, id.toUpperCase(), type);
	}

	/** Parties of a type, roots: those no link names as child. */
	public static class Org implements IPartyTypeDataService {
		/**
		 * Not final, so the subclasses' instance initializers can set their own type; select
		 * filters on it.
		 */
		String type = "org";

		public List<Party> getAllPartyList(String tenantID) {
			return select(tenantID, false);
		}

		public List<Party> getRootPartyList(String tenantID) {
			return select(tenantID, true);
		}

		public Party getPartyByPartyID(String tenantID, String partyID) {
			// Linear search over this type's parties; null when no id matches or the tenant is not
			// t1.
			return select(tenantID, false).stream().filter(p -> p.getId().equals(partyID)).findFirst().orElse(null);
		}

		List<Party> select(String tenantID, boolean roots) {
			List<Party> result = new ArrayList<Party>();
			// Only t1 has data; other tenants loop over an empty array and get an empty list, not
			// null.
			for (String id : "t1".equals(tenantID) ? IDS : new String[0]) {
				// A root is a party that is nobody's child: linked(id, 1) returns id's parents, or
				// null when there are none. Example: p1 is a child of o1, so p2 is the only root
				// position.
				if (party(id).getPartyTypeID().equals(type) && !(roots && linked(id, 1) != null)) {
					result.add(party(id));
				}
			}
			return result;
		}
	}

	public static class Position extends Org {
		{ type = "position"; }
	}

	public static class Emp extends Org {
		{ type = "emp"; }
	}

	/** Every linked party whatever its type, null when none (as the interface says). */
	public static class Links implements IPartyTypeRefDataService {
		public List<Party> getChildrenPartyList(String tenantID, String partyID) {
			// Null for other tenants, and also for a party with no links, since linked returns
			// null when it finds nothing.
			return "t1".equals(tenantID) ? linked(partyID, 0) : null;
		}

		public List<Party> getParentPartyList(String tenantID, String partyID) {
			return "t1".equals(tenantID) ? linked(partyID, 1) : null;
		}
	}

	/**
	 * end is the index that must equal id, and the party at the other index (1 - end) is
	 * collected. linked("o1", 0) matches o1 as parent and returns p1 and e1; linked("e1", 1)
	 * returns o1 and p1.
	 */
	static List<Party> linked(String id, int end) {
		List<Party> result = new ArrayList<Party>();
		for (String[] link : LINKS) {
			if (link[end].equals(id)) {
				result.add(party(link[1 - end]));
			}
		}
		// Null rather than an empty list when nothing links; select relies on this to spot roots.
		return result.isEmpty() ? null : result;
	}

	static String ids(List<Party> parties) {
		return parties.stream().map(Party::getId).collect(Collectors.joining(","));
	}

	static String ids(Map<String, List<Party>> map) {
		// Renders "key=ids" pairs joined by spaces in the map's iteration order, so the expected
		// strings also fix that order; an empty list renders as "key=".
		return map.entrySet().stream().map(e -> e.getKey() + "=" + ids(e.getValue())).collect(Collectors.joining(" "));
	}

	static String tree(PartyTypeTreeModel node) {
		// Renders id(child,child,...) recursively; a node without a party type renders as an empty
		// string, which is why the expected trees start with "(".
		String children = node.getChildren().stream().map(PartyRuntimeManagerTest::tree).collect(Collectors.joining(","));
		return (node.getPartyType() == null ? "" : node.getPartyType().getId()) + (children.isEmpty() ? "" : "(" + children + ")");
	}

	@Test
	void j20PartyRuntimeManager() {
		PartyRuntimeManager m = PartyRuntimeManager.getInstance();
		// getInstance must hand back the same object on every call.
		assertSame(m, PartyRuntimeManager.getInstance());
		assertEquals("E1", m.getPartyByPartyID("e1", "emp", "t1").getName());
		// the element whose data service can't be made is skipped
		assertEquals("org,position,emp", m.getAllPartyTypeList("t1").stream().map(t -> t.getId()).collect(Collectors.joining(",")));
		assertEquals(3, m.getAllPartyTypeRefList("t1").size());
		assertFalse(m.getPartyTypeByTypeID("position", "t1").isLogin());
		assertEquals("Position", m.getPartyTypeByTypeID("position", "t1").getName());
		assertEquals("org", m.getPartyTypeRefByRefID("org_emp", "t1").getParentPartyTypeID());
		assertEquals("emp", m.getPartyTypeRefByRefID("org_emp", "t1").getChildPartyTypeID());
		assertEquals("p1,p2", ids(m.getAllPartyList("position", "t1")));
		// p1 has o1 as parent, so only p2 is a root position.
		assertEquals("p2", ids(m.getRootPartyList("position", "t1")));
		assertEquals("org", m.getRootPartyTypeList("t1").get(0).getId());
		// Only org is a root type: position and emp are each the child of some ref.
		assertEquals(1, m.getRootPartyTypeList("t1").size());
		// emp appears twice, under position and directly under org, following the refs
		// position->emp and org->emp.
		assertEquals("(org(position(emp),emp))", tree(m.getPartyTypeTreeModel("t1")));
		// Only the login types org and emp are kept, so the position branch and the emp beneath it
		// are dropped.
		assertEquals("(org(emp))", tree(m.getLoginPartyTypeTreeModel("t1")));
		// position does not log in: p1 is left out
		assertEquals("emp=e1 org=o1", ids(m.getLoginPartyCache("e1", "emp", "t1")));
		// e2 has no position and only o2 as its org, so its cache has the same shape as e1's.
		assertEquals("emp=e2 org=o2", ids(m.getLoginPartyCache("e2", "emp", "t1")));
	}

	@Test
	void associatesAreOfTheRefsTypesGroupedByTypeOrRef() {
		PartyRuntimeManager m = PartyRuntimeManager.getInstance();
		// Links returns p1 and e1 for o1; the manager groups them by type, position first.
		assertEquals("position=p1 emp=e1", ids(m.getDirectAssociateChildPartyList("o1", "org", "t1")));
		// The unknown type "xx" adds no entry, while a known type with no associates still gets
		// one (see "position=" below).
		assertEquals("emp=e1", ids(m.getDirectAssociateChildPartyList("o1", "org", new String[] { "emp", "xx" }, "t1")));
		// Grouped by ref id in the order the ids are asked for, again skipping the unknown "xx".
		assertEquals("org_position=p1 org_emp=e1",
				ids(m.getDirectAssociateChildPartyList("o1", new String[] { "org_position", "xx", "org_emp" }, "t1")));
		// e1 has no children, so the map is empty.
		assertEquals("", ids(m.getDirectAssociateChildPartyList("e1", "emp", "t1")));
		assertEquals("position=p1 org=o1", ids(m.getDirectAssociateParentPartyList("e1", "emp", "t1")));
		assertEquals("org=o1", ids(m.getDirectAssociateParentPartyList("e1", "emp", new String[] { "org" }, "t1")));
		// e2 has no position parent, yet the requested type still appears, with an empty list.
		assertEquals("position=", ids(m.getDirectAssociateParentPartyList("e2", "emp", new String[] { "position" }, "t1")));
		// The same holds for a ref id: position_emp is present but empty.
		assertEquals("position_emp= org_emp=o2",
				ids(m.getDirectAssociateParentPartyList("e2", new String[] { "position_emp", "org_emp" }, "t1")));
	}

	@Test
	void emptyOrUnknownIdsGiveNullOrEmpty() {
		PartyRuntimeManager m = PartyRuntimeManager.getInstance();
		// Blank id, blank or unknown type, and another tenant all give null for a single party.
		assertNull(m.getPartyByPartyID("", "emp", "t1"));
		assertNull(m.getPartyByPartyID("e1", "", "t1"));
		assertNull(m.getPartyByPartyID("e1", "bad", "t1"));
		assertNull(m.getPartyByPartyID("e1", "emp", "t2"));
		assertNull(m.getPartyTypeByTypeID("", "t1"));
		assertNull(m.getPartyTypeRefByRefID("", "t1"));
		assertNull(m.getPartyTypeRefByRefID("xx", "t1"));
		// Blank and unknown types give a null list, while the known type org for tenant t2 gives
		// an empty one below.
		assertNull(m.getAllPartyList("", "t1"));
		assertNull(m.getAllPartyList("xx", "t1"));
		assertNull(m.getRootPartyList("", "t1"));
		assertEquals("", ids(m.getAllPartyList("org", "t2")));
		String[] none = {};
		// Blank or null ids, types and filters, empty filter arrays, and an unknown party for the
		// login cache must each give an empty map rather than null.
		for (Map<String, List<Party>> map : List.of(m.getDirectAssociateChildPartyList("", "org", "t1"),
				m.getDirectAssociateChildPartyList("o1", (String) null, "t1"),
				m.getDirectAssociateChildPartyList("o1", "org", none, "t1"),
				m.getDirectAssociateChildPartyList("o1", "org", null, "t1"),
				m.getDirectAssociateChildPartyList("", new String[] { "org_emp" }, "t1"),
				m.getDirectAssociateChildPartyList("o1", none, "t1"),
				m.getDirectAssociateParentPartyList("e1", "", "t1"),
				m.getDirectAssociateParentPartyList("", "emp", new String[] { "org" }, "t1"),
				m.getDirectAssociateParentPartyList("e1", "emp", null, "t1"),
				m.getDirectAssociateParentPartyList(null, new String[] { "org_emp" }, "t1"),
				m.getDirectAssociateParentPartyList("e1", (String[]) null, "t1"),
				m.getLoginPartyCache("zz", "emp", "t1"), m.getLoginPartyCache("e1", null, "t1"))) {
			assertTrue(map.isEmpty());
		}
	}

	@Test
	void answersARemoteJmxClient() throws Exception {
		MBeanServer server = ManagementFactory.getPlatformMBeanServer();
		ObjectName name = new ObjectName("test:type=PartyRuntimeManager");
		// StandardMBean exposes the singleton through the PartyRuntimeManangerMBean interface, the
		// same interface the proxy uses.
		server.registerMBean(new StandardMBean(PartyRuntimeManager.getInstance(), PartyRuntimeManangerMBean.class), name);
		JMXConnectorServer connectorServer = JMXConnectorServerFactory
				.newJMXConnectorServer(new JMXServiceURL("service:jmx:rmi://127.0.0.1"), null, server);
		connectorServer.start();
		try (JMXConnector connector = JMXConnectorFactory.connect(connectorServer.getAddress())) {
			// Every result below crosses the connection, so parties, maps and tree models come
			// back as copies.
			PartyRuntimeManangerMBean proxy = JMX.newMBeanProxy(connector.getMBeanServerConnection(), name,
					PartyRuntimeManangerMBean.class);
			assertEquals("E1", proxy.getPartyByPartyID("e1", "emp", "t1").getName());
			assertEquals("(org(emp))", tree(proxy.getLoginPartyTypeTreeModel("t1")));
			assertEquals("org_emp=e1", ids(proxy.getDirectAssociateChildPartyList("o1", new String[] { "org_emp" }, "t1")));
			assertEquals("emp=e1 org=o1", ids(proxy.getLoginPartyCache("e1", "emp", "t1")));
			// Over the remote connection, the party type arrives without its data service.
			assertNull(proxy.getPartyTypeByTypeID("emp", "t1").getPartyTypeDataService());
		} finally {
			connectorServer.stop();
		}
	}
}
