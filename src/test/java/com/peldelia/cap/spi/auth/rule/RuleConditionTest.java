/*
 * Tests how RuleService builds conditions from definitions. And and Or definitions give their own
 * condition classes, a definition with rule type "role" and right id R1 gives Flag, and an unknown
 * right id fails with a fixed message. It also checks that And and Or sets stop at the first
 * condition that decides the result, counted through Flag.calls, and that sets add, remove and
 * list conditions in order.
 */
package com.peldelia.cap.spi.auth.rule;

import static org.junit.jupiter.api.Assertions.*;

import com.peldelia.cap.impl.auth.rule.condition.AndRuleCondition;
import com.peldelia.cap.impl.auth.rule.condition.OrRuleCondition;

import java.util.List;

import org.junit.jupiter.api.Test;

/** Rule conditions through RuleService. */
class RuleConditionTest {

	/** The condition class that right models R1 and R2 name: matches when its value is "true". */
	public static class Flag extends AbstractRuleCondition {
		private static final long serialVersionUID = 1L;

		/**
		 * Static counter shared by every Flag; the test resets it before counting.
		 */
		static int calls;

		public boolean isMatch(IRuleContext context) {
			calls++;
			// Reads only the definition's value and ignores the context, so the tests can pass
			// null.
			return "true".equals(definition.getValue());
		}
	}

	private final RuleService service = RuleService.INSTANCE;

	private IRuleCondition flag(String id, String value) {
		RuleConditionDefinition definition = new RuleConditionDefinition();
		definition.setId(id);
		// Rule type "role" with right id "R1" is what makes newCondition return a Flag.
		definition.setRuleType("role");
		definition.setRightId("R1");
		definition.setValue(value);
		return service.newCondition(definition);
	}

	@Test
	void newConditionFollowsTheDefinition() {
		assertTrue(service.newCondition(new OrRuleCondition.OrRuleConditionDefinition()) instanceof OrRuleCondition);
		assertTrue(service.newCondition(new AndRuleCondition.AndRuleConditionDefinition()) instanceof AndRuleCondition);
		IRuleCondition condition = flag("c1", "true");
		assertTrue(condition instanceof Flag);
		assertEquals("c1", condition.getDefinition().getId());
		assertTrue(condition.isMatch(null));

		RuleConditionDefinition unknown = new RuleConditionDefinition();
		unknown.setRuleType("role");
		unknown.setRightId("nope");
		assertEquals("No rule condition right model of id 'nope' is registered.",
				assertThrows(RuntimeException.class, () -> service.newCondition(unknown)).getMessage());
	}

	@Test
	void andAndOrStopEarly() {
		IRuleConditionSet and = (IRuleConditionSet) service.newAndCondition();
		IRuleConditionSet or = (IRuleConditionSet) service.newOrCondition();
		// Empty sets: the And matches and the Or does not, like an empty conjunction and
		// disjunction.
		assertTrue(and.isMatch(null));
		assertFalse(or.isMatch(null));

		Flag.calls = 0;
		and.add(flag("a", "false"), flag("b", "true"));
		assertFalse(and.isMatch(null));
		// The And stops at the false "a", so "b" is never evaluated: one call.
		assertEquals(1, Flag.calls);
		or.add(flag("c", "true"), flag("d", "false"));
		assertTrue(or.isMatch(null));
		// The Or stops at the true "c": one more call, two in all.
		assertEquals(2, Flag.calls);
	}

	@Test
	void conditionsAreAddedRemovedAndListed() {
		IRuleConditionSet set = (IRuleConditionSet) service.newAndCondition();
		IRuleCondition a = flag("a", "true"), b = flag("b", "true"), c = flag("c", "true");
		set.add(a, b);
		set.add(List.of(c));
		assertArrayEquals(new IRuleCondition[] { a, b, c }, set.listConditions());
		// A condition can be removed by its definition id or by the object itself.
		set.remove("b");
		set.remove(c);
		assertArrayEquals(new IRuleCondition[] { a }, set.listConditions());
	}
}
