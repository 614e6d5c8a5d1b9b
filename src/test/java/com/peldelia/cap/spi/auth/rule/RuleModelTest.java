package com.peldelia.cap.spi.auth.rule;

import static org.junit.jupiter.api.Assertions.*;

import com.peldelia.cap.spi.auth.rule.model.RuleConditionLeftModel;
import com.peldelia.cap.spi.auth.rule.model.RuleConditionRightModel;
import com.peldelia.cap.spi.auth.rule.model.RuleTypeModel;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

/** Rule models from the declarations in src/test/resources/extensions.xml. */
class RuleModelTest {

	private final RuleService service = RuleService.INSTANCE;

	@Test
	void modelsComeFromTheDeclarations() {
		// "bad" has order "x" and is skipped; the second "role" is refused and the first kept
		assertEquals(List.of("first", "role", "org"),
				Arrays.stream(service.listTypeModels()).map(RuleTypeModel::getType).collect(Collectors.toList()));
		assertEquals("Role", service.getTypeModel("role").getName());
		assertEquals(100, service.getTypeModel("org").getOrder());

		// L1 again, under "org", is refused: ids are unique over all types
		assertEquals(List.of("L0", "L1"),
				Arrays.stream(service.listLeftModels("role")).map(RuleConditionLeftModel::getId).collect(Collectors.toList()));
		assertEquals("User", service.getLeftModel("role", "L1").getName());
		assertEquals(0, service.listLeftModels("org").length);

		assertEquals(List.of("R2", "R1"), Arrays.stream(service.listRightModels("role", "L1"))
				.map(RuleConditionRightModel::getId).collect(Collectors.toList()));
		assertEquals("/r1.jsp", service.getRightModel("role", "R1").getPageUrl());
	}

	@Test
	void blankArgumentsAreRefused() {
		assertEquals("The argument 'ruleType' must not be blank.",
				assertThrows(RuntimeException.class, () -> service.getTypeModel(" ")).getMessage());
		assertEquals("The argument 'leftId' must not be blank.",
				assertThrows(RuntimeException.class, () -> service.listRightModels("role", null)).getMessage());
	}
}
