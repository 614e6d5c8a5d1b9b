package com.peldelia.cap.auth.extension.flow;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

/** J5: user selects from the declarations in src/test/resources/extensions.xml. */
class AuthUserSelectManagerTest {

	@Test
	void userSelectsAreLoadedByOrder() {
		AuthUserSelectManager users = AuthUserSelectManager.getInstance();
		users.load();
		// "ux" has order "x" and is skipped
		assertEquals(List.of("u1", "u2"),
				users.getAuthUserSelects().stream().map(AuthUserSelect::getId).collect(Collectors.toList()));
		assertEquals("/u2.do", users.getAuthUserByValue("v2").getAction());
		assertNull(users.getAuthUserByValue("vx"));
	}
}
