/*
 * Drives rules and resource privileges through RuleService against the "default" database and
 * checks the stored rows with direct JDBC through sql and count. Single-rule reads keep returning
 * a cached rule until deleteRuleCache drops it. Privileges are listed by rule and resource key,
 * moved to another rule by update, and removed by several delete calls; a multi-key delete with a
 * bad key leaves every row in place. The tests also evaluate privileges for a context and run the
 * deprecated RuleRepositoryDB over the same tables.
 */
package com.peldelia.cap.spi.auth.rule;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.eos.common.connection.ConnectionHelper;
import com.peldelia.cap.impl.auth.rule.repository.DefaultRuleRepository;
import com.peldelia.cap.impl.auth.rule.repository.RuleRepositoryDB;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Arrays;
import java.util.List;
import java.util.function.Function;

import org.junit.jupiter.api.Test;

/**
 * Rules and privileges in the "default" database through RuleService and the old repositories.
 */
class RuleDatabaseTest {

	private static final RuleService S = RuleService.INSTANCE;

	/**
	 * A context carrying one string, which Cond casts to.
	 */
	record Ctx(String value) implements IRuleContext {
	}

	/** Matches a context of its own value. */
	static class Cond extends AbstractRuleCondition {
		private final String value;

		Cond(String value) {
			this.value = value;
		}

		public boolean isMatch(IRuleContext context) {
			// A rule holding this condition matches only a Ctx with the same string.
			return value.equals(((Ctx) context).value());
		}
	}

	@Test
	void rulesAreStoredReadBackAndCached() throws Exception {
		S.addRule(rule("r1", "t8a", "ns1", new Cond("a")));
		S.addRule(rule("r2", "t8b", "ns1"));
		// A new object with the same id carries the rename, so the change reaches storage through
		// updateRule.
		Rule r1 = rule("r1", "t8a", "ns1", new Cond("a"));
		r1.setName("renamed");
		S.updateRule(r1);
		assertEquals("renamed", S.getRule("r1", "t8a").getName());

		// The row is changed behind the service: the cached r1 keeps its old name until its cache
		// entry is dropped.
		sql("UPDATE CAP_RULE SET RULE_NAME = 'by jdbc' WHERE RULE_ID = 'r1'");
		assertEquals("renamed", S.getRule("r1", "t8a").getName());
		S.deleteRuleCache("r1");
		Rule back = S.getRule("r1", "t8a");
		assertEquals("by jdbc", back.getName());
		// The condition saved with r1 is read back and still matches only "a".
		assertEquals(1, back.listConditions().length);
		assertTrue(back.isMatch(new Ctx("a")) && !back.isMatch(new Ctx("b")));

		// Listings read the database, also when single rules of them are cached or dropped.
		S.addRule(rule("r5", "t8b", "ns5"));
		S.deleteRuleCache("r1");
		S.deleteRuleCache("r2");
		S.getRule("r2", "t8b");
		// r2 is also in ns1 but has type t8b, so only r1 is listed.
		assertEquals(List.of("r1"), ids(S.listRulesByNamespace("t8a", "ns1"), Rule::getId));
		S.deleteRuleCache("r1");
		assertEquals(List.of("r1"), ids(S.listRulesByNamespace("t8a", "ns1"), Rule::getId));
		S.deleteRuleCache("r5");
		// r2 is cached and r5 dropped, yet the listing returns both.
		assertEquals(List.of("r2", "r5"), ids(S.listRulesByType("t8b"), Rule::getId));

		S.deleteRule("r1", "t8a");
		assertNull(S.getRule("r1", "t8a"));
		assertEquals(0, count("CAP_RULE WHERE RULE_ID = 'r1'"));

		// A blank id, an empty type and a null namespace are each rejected, and no r3 row is
		// written.
		assertThrows(RuntimeException.class, () -> S.addRule(rule(" ", "t8a", "ns1")));
		assertThrows(RuntimeException.class, () -> S.addRule(rule("r3", "", "ns1")));
		assertThrows(RuntimeException.class, () -> S.addRule(rule("r3", "t8a", null)));
		assertEquals(0, count("CAP_RULE WHERE RULE_ID = 'r3'"));
	}

	@Test
	void privilegesByRuleAndResource() throws Exception {
		S.addPrivilege(priv("p1", "pr1", "res1"), priv("p2", "pr1", "res2"), priv("p3", "pr2", "res1"));
		assertEquals(List.of("p1", "p2"), ids(S.listPrivilegesByRuleId("pr1"), RuleResourcePrivilege::getId));
		RuleResourcePrivilege[][] byKey = S.listPrivilegesByResourceKey(new String[] { "res1", "page" });
		// byKey[0] answers the first and only key: the res1 privileges of both rules.
		assertEquals(List.of("p1", "p3"), ids(byKey[0], RuleResourcePrivilege::getId));

		// Same id p2, now under rule pr2 with state "off": the update moves it from pr1's listing
		// to pr2's.
		RuleResourcePrivilege p2 = priv("p2", "pr2", "res2");
		p2.setState("off");
		S.updatePrivilege(p2);
		assertEquals(List.of("p1"), ids(S.listPrivilegesByRuleId("pr1"), RuleResourcePrivilege::getId));
		assertEquals(List.of("p2", "p3"), ids(S.listPrivilegesByRuleId("pr2"), RuleResourcePrivilege::getId));
		assertEquals(1, count("CAP_RULE_AUTH WHERE RULE_ID = 'pr2' AND RES_STATE = 'off'"));

		S.deletePrivilege("p1");
		assertEquals(0, count("CAP_RULE_AUTH WHERE RULE_ID = 'pr1'"));
		// A key is {resource id, resource type}; this removes p2, the only res2 privilege left.
		S.deletePrivilegeByResourceKey(new String[] { "res2", "page" });
		assertEquals(List.of("p3"), ids(S.listPrivilegesByRuleId("pr2"), RuleResourcePrivilege::getId));
		S.deletePrivilegesByRuleId("pr2");
		assertEquals(0, count("CAP_RULE_AUTH WHERE RULE_ID = 'pr2'"));
	}

	@Test
	void malformedResourceKeyRollsBackTheWholeCall() throws Exception {
		S.addPrivilege(priv("q1", "qr", "resA"), priv("q2", "qr", "resB"));
		assertEquals(2, S.listPrivilegesByRuleId("qr").length);
		assertEquals(1, S.listPrivilegesByResourceKey(new String[] { "resA", "page" })[0].length);
		// The third key has a single element, so the call throws, and the rows of the two valid
		// keys are still there afterwards.
		assertThrows(RuntimeException.class, () -> S.deletePrivilegeByResourceKey(new String[] { "resA", "page" },
				new String[] { "resB", "page" }, new String[] { "r1" }));
		assertEquals(2, count("CAP_RULE_AUTH WHERE RULE_ID = 'qr'"));
		// The listings read the restored rows back, though other rows of them are cached.
		S.addPrivilege(priv("q3", "qr", "resA"));
		RuleResourcePrivilege[][] byKey = S.listPrivilegesByResourceKey(new String[] { "resA", "page" });
		assertEquals(List.of("q1", "q3"), ids(byKey[0], RuleResourcePrivilege::getId));
		assertEquals(List.of("q1", "q2", "q3"), ids(S.listPrivilegesByRuleId("qr"), RuleResourcePrivilege::getId));
	}

	@Test
	void evalPrivilegesOfMatchingRules() {
		S.addRule(rule("e1", "t1", "ns2", new Cond("x")));
		S.addRule(rule("e2", "t1", "ns2", new Cond("y")));
		S.addRule(rule("e3", "t2", "ns2"));
		S.addPrivilege(priv("g1", "e1", "res10"), priv("g2", "e2", "res10"), priv("g3", "e3", "res10"));
		// e1 and e2 are of type t1 in ns2, but only e1's condition matches "x"; e3 is of type t2.
		// So only g1 is returned.
		assertEquals(List.of("g1"), ids(S.evalPrivileges("t1", "ns2", new Ctx("x")), RuleResourcePrivilege::getId));
		// A null context makes evaluation throw.
		assertThrows(RuntimeException.class, () -> S.evalPrivileges("t1", "ns2", null));
	}

	@Test
	@SuppressWarnings("deprecation")
	void ruleRepositoryDB() throws Exception {
		// The repository wraps a DefaultRuleRepository; d2, added through RuleService, also shows
		// up in its ns3 listing.
		RuleRepositoryDB repository = new RuleRepositoryDB(new DefaultRuleRepository());
		repository.addRule(rule("d1", "t13", "ns3"));
		S.addRule(rule("d2", "t13", "ns3"));
		assertEquals("d1", repository.getRule("d1").getId());
		assertEquals(List.of("d1", "d2"), ids(repository.getRules("ns3"), Rule::getId));
		Rule d1 = rule("d1", "t13", "ns4");
		d1.setName("renamed");
		// Moving d1 to namespace ns4 drops it from the ns3 listing.
		repository.updateRule(d1);
		assertEquals("renamed", repository.getRule("d1").getName());
		assertEquals(List.of("d2"), ids(repository.getRules("ns3"), Rule::getId));
		assertEquals(1, count("CAP_RULE WHERE RULE_NAME = 'renamed'"));
		repository.deleteRule("d1");
		assertNull(repository.getRule("d1"));
		assertEquals(0, count("CAP_RULE WHERE RULE_ID = 'd1'"));
	}

	private static Rule rule(String id, String type, String namespace, IRuleCondition... conditions) {
		Rule rule = new Rule();
		rule.setId(id);
		rule.setName(id);
		rule.setTenantId("default");
		rule.setType(type);
		rule.setNamespace(namespace);
		rule.addCondition(conditions);
		return rule;
	}

	private static RuleResourcePrivilege priv(String id, String ruleId, String resourceId) {
		RuleResourcePrivilege privilege = new RuleResourcePrivilege();
		privilege.setId(id);
		privilege.setTenantId("default");
		privilege.setRuleId(ruleId);
		privilege.setResourceId(resourceId);
		privilege.setResourceType("page");
		privilege.setState("on");
		return privilege;
	}

	private static <T> List<String> ids(T[] items, Function<T, String> id) {
		// Ids are sorted, so the assertions do not depend on the order the service returns them
		// in.
		return Arrays.stream(items).map(id).sorted().toList();
	}

	private static void sql(String update) throws Exception {
		try (Connection conn = ConnectionHelper.getConnection("default"); Statement st = conn.createStatement()) {
			st.executeUpdate(update);
		}
	}

	/**
	 * from is appended after FROM and carries the table and its WHERE clause.
	 */
	private static int count(String from) throws Exception {
		try (Connection conn = ConnectionHelper.getConnection("default"); Statement st = conn.createStatement();
				ResultSet rs = st.executeQuery("SELECT COUNT(*) FROM " + from)) {
			// COUNT(*) always yields one row, so next() is not checked.
			rs.next();
			return rs.getInt(1);
		}
	}
}
