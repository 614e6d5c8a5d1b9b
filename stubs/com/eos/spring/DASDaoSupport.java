/*
 * Stand-in for the platform's DAO base class: a DAO works through its DAS template.
 */
package com.eos.spring;

public abstract class DASDaoSupport {

	public abstract DASTemplate getDASTemplate();
}
