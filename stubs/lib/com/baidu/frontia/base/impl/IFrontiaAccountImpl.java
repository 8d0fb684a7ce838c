/* Stand-in for the frontia SDK's sign-in account type; sign-in is not rebuilt here. */
package com.baidu.frontia.base.impl;

public interface IFrontiaAccountImpl {
	enum Type {
		USER
	}

	Type getType();

	boolean isValid();

	String getId();

	String getRequester();
}
