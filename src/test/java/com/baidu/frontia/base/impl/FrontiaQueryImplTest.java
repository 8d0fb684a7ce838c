/*
 * Checks the JSON form of FrontiaQueryImpl conditions.
 */
package com.baidu.frontia.base.impl;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class FrontiaQueryImplTest {
	@Test
	public void notNegatesEachCondition() {
		FrontiaQueryImpl query = new FrontiaQueryImpl().greaterThan("a", 1).lessThan("b", 2).greaterThanEqualTo("c", 3)
				.lessThanEqualTo("d", 4).notEqual("e", 5).not();
		// not() flips each bound, greater than to $lte and less than to $gte, and turns a
		// not-equal into a plain value.
		assertEquals("{\"a\":{\"$lte\":1},\"b\":{\"$gte\":2},\"c\":{\"$lt\":3},\"d\":{\"$gt\":4},\"e\":5}", query.toString());
	}

	@Test
	public void anEqualsSignInAValueStays() {
		assertEquals("YWI=", new FrontiaQueryImpl().equals("token", "YWI=").toJSONObject().optString("token"));
	}
}
