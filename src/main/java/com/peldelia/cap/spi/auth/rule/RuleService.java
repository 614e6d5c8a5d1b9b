/*
 * Exposes one shared facade over the rule, privilege and condition-model managers, reached through
 * INSTANCE. Every public method except deleteRuleCache, newOrCondition and newAndCondition first
 * checks its arguments and throws a RuntimeException built from ExceptionMessage when they fail.
 * It then logs entry and exit at debug level and delegates to a manager singleton. Writes, and the
 * per-key privilege read, run inside executeInTx, which begins a transaction, runs an ICallback,
 * then commits or rolls back. evalPrivileges chains listRulesByNamespace, Rule.isMatch and
 * listPrivilegesByRuleId to turn a rule context into the privileges of every matching rule.
 */
package com.peldelia.cap.spi.auth.rule;

import com.eos.common.transaction.ITransactionManager;
import com.eos.common.transaction.TransactionManagerFactory;
import com.eos.runtime.core.TraceLoggerFactory;
import com.eos.system.logging.Logger;
import com.peldelia.cap.impl.auth.rule.ExceptionMessage;
import com.peldelia.cap.impl.auth.rule.RuleManager;
import com.peldelia.cap.impl.auth.rule.RuleResourcePrivilegeManager;
import com.peldelia.cap.impl.auth.rule.condition.AndRuleCondition;
import com.peldelia.cap.impl.auth.rule.condition.OrRuleCondition;
import com.peldelia.cap.impl.auth.rule.model.RuleConditionLeftModelManager;
import com.peldelia.cap.impl.auth.rule.model.RuleConditionRightModelManager;
import com.peldelia.cap.impl.auth.rule.model.RuleTypeModelManager;
import com.peldelia.cap.spi.auth.rule.model.RuleConditionLeftModel;
import com.peldelia.cap.spi.auth.rule.model.RuleConditionRightModel;
import com.peldelia.cap.spi.auth.rule.model.RuleTypeModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * 授权规则服务。
 * 
 */
public final class RuleService {

    /**
     * Shared by every method for debug tracing and for the error log written just before a
     * RuntimeException is rethrown.
     */
    private static final Logger logger;
    /**
     * 实例对象。
     */
    public static final RuleService INSTANCE;

    static {
        // The static block assigns logger before INSTANCE, so the logger already exists when the
        // instance is created.
        logger = TraceLoggerFactory.getLogger(RuleService.class);
        INSTANCE = new RuleService();
    }

    /**
     * With a private constructor, INSTANCE is the only object this class creates for itself.
     */
    private RuleService() {
        // empty
    }

    /**
     * 解析指定规则命名空间下面符合规则上下文<var>context</var>的所有权限信息。
     * <p>
     * 根据规则命名空间<var>namespace</var>查找对应分配的所有规则，然后在这些规则中筛选出符合规则上下文<var>context</var>的
     * 规则，进而解析出这些规则关联的权限返回。
     * 
     * @param type
     *            规则类型。不可以为null或空串。
     * @param ruleNamespace
     *            规则命名空间ID。非空字符串、全局、规则命名空间ID。
     * @param context
     *            规则上下文。不可以为null。
     * @return 授权信息数组，不为null。
     */
    public RuleResourcePrivilege[] evalPrivileges(String type, String ruleNamespace, IRuleContext context) {
        // The same try/catch shape recurs in most methods: any RuntimeException, including the
        // argument checks below, is logged at error level and then rethrown unchanged to the
        // caller.
        try {

            // Only context is checked here; type and namespace are validated inside
            // listRulesByNamespace, so a blank value for either fails there with the same logging
            // and rethrow.
            if (context == null) {
                throw new RuntimeException(ExceptionMessage.NULL_ARG.fmt("context"));
            }
            if (logger.isDebugEnabled()) {
                logger.debug("Enter into method evalPrivileges(" + type + "," + ruleNamespace + "," + context + ").");
            }
            // Returns only the namespace's rules whose type equals the given type, in the order
            // the manager lists them.
            Rule[] rules = this.listRulesByNamespace(type, ruleNamespace);
            List<RuleResourcePrivilege> privilegeList = new ArrayList<>();
            for (Rule rule : rules) {
                // Privileges from each matching rule are appended in rule order, and no duplicates
                // are removed. For example, three rules where the first and third match with two
                // and one privileges give a three-element result. Each matching rule costs its own
                // listPrivilegesByRuleId call, which rejects a blank rule id.
                if (rule.isMatch(context)) {
                    RuleResourcePrivilege[] privileges = this.listPrivilegesByRuleId(rule.getId());
                    privilegeList.addAll(Arrays.asList(privileges));
                }
            }
            // When no rule matches, the result is a zero-length array rather than null.
            RuleResourcePrivilege[] ret = privilegeList.toArray(new RuleResourcePrivilege[privilegeList.size()]);
            if (logger.isDebugEnabled()) {
                logger.debug("Exit method evalPrivileges(" + type + "," + ruleNamespace + "," + context + "):"
                        + ret.length + ".");
            }
            return ret;

        } catch (RuntimeException e) {
            logger.error(e);
            throw e;
        }
    }
 
    /**
     * 添加规则。
     * <p>
     * 该操作在EOS事务中执行。
     * 
     * @param rule
     *            规则。不可以为null。
     */
    public void addRule(final Rule rule) {
        try {

            if (rule == null) {
                throw new RuntimeException(ExceptionMessage.NULL_ARG.fmt("rule"));
            }
            if (logger.isDebugEnabled()) {
                logger.debug("Enter into method addRule(" + rule + ").");
            }
            // The rule is added between tx.begin() and tx.commit(); if the manager throws,
            // executeInTx rolls back and rethrows, and the catch below logs it.
            executeInTx(new ICallback<Object>() {
                @Override
                public Object doInTx() {
                    // The parameter is declared final so that this anonymous callback can capture
                    // it.
                    RuleManager.INSTANCE.addRule(rule);
                    return null;
                }
            });
            if (logger.isDebugEnabled()) {
                logger.debug("Exit method addRule(" + rule + ").");
            }
        } catch (RuntimeException e) {
            logger.error(e);
            throw e;
        }
    }

    /**
     * 更新规则。
     * <p>
     * 该操作在EOS事务中执行。
     * 
     * @param rule
     *            规则。不可以为null。
     */
    public void updateRule(final Rule rule) {
        try {

            if (rule == null) {
                throw new RuntimeException(ExceptionMessage.NULL_ARG.fmt("rule"));
            }
            if (logger.isDebugEnabled()) {
                logger.debug("Enter into method updateRule(" + rule + ").");
            }
            executeInTx(new ICallback<Object>() {
                @Override

                public Object doInTx() {
                    // Runs inside the transaction opened by executeInTx, so a failure here causes
                    // a rollback instead of a commit.
                    RuleManager.INSTANCE.updateRule(rule);
                    return null;
                }
            });
            if (logger.isDebugEnabled()) {
                logger.debug("Exit method updateRule(" + rule + ").");
            }
        } catch (RuntimeException e) {
            logger.error(e);
            throw e;
        }
    }

    /**
     * 删除规则。
     * <p>
     * 该操作在EOS事务中执行。
     * 
     * @param ruleId
     *            规则ID。非空字符串。
     * @param type 规则类型。
     */
    public void deleteRule(final String ruleId,String type) {
        try {

            // Only ruleId is validated; type is not checked and may be null or blank.
            if (StringUtils.isBlank(ruleId)) {
                throw new RuntimeException(ExceptionMessage.BLANK_STRING.fmt("ruleId"));
            }
            if (logger.isDebugEnabled()) {
                logger.debug("Enter into method deleteRule(" + ruleId + "," + type + ").");
            }
            executeInTx(new ICallback<Object>() {
                @Override
                public Object doInTx() {
                    // Delegates with the id alone, between begin and commit of the surrounding
                    // transaction.
                    RuleManager.INSTANCE.deleteRule(ruleId);
                    return null;
                }
            });

            if (logger.isDebugEnabled()) {
                logger.debug("Exit method deleteRule(" + ruleId + "," + type + ").");
            }
        } catch (RuntimeException e) {
            logger.error(e);
            throw e;
        }
    }

    /**
     * 删除规则缓存。
     * 
     * @param ruleId
     *            规则ID。
     */
    public void deleteRuleCache(String ruleId) {
        // Calls the manager directly, with no argument check, no logging, no transaction and no
        // log-and-rethrow wrapper, so whatever removeCache does with a null or blank id reaches
        // the caller as is.
        RuleManager.INSTANCE.removeCache(ruleId);
    }

    /**
     * 获取规则。
     * 
     * @param ruleId
     *            规则ID。不可以为空。
     * @param type    规则类型。
     * @return 规则。
     */
    public Rule getRule(String ruleId,String type) {
        try {

            // Only ruleId is validated; type is not checked.
            if (StringUtils.isBlank(ruleId)) {
                throw new RuntimeException(ExceptionMessage.BLANK_STRING.fmt("ruleId"));
            }
            if (logger.isDebugEnabled()) {
                logger.debug("Enter into method getRule(" + ruleId + "," + type + ").");
            }
            // The manager's result is returned as is; this method adds no null check.
            Rule ret = RuleManager.INSTANCE.getRule(ruleId);
            if (logger.isDebugEnabled()) {
                logger.debug("Exit method getRule(" + ruleId + "," + type + "):" + ret + ".");
            }
            return ret;

        } catch (RuntimeException e) {
            logger.error(e);
            throw e;
        }
    }

    /**
     * 获取指定规则命名空间下面的所有规则。
     * 
     * @param namespace
     *            规则命名空间。不可以为空。
     * @param type
     *            规则类型。不可以为空。
     * @return 规则数组，不为null。
     */
    public Rule[] listRulesByNamespace(String type, String namespace) {
        try {

            // type is checked before namespace, so when both are blank the exception names
            // ruleType.
            if (StringUtils.isBlank(type)) {
                throw new RuntimeException(ExceptionMessage.BLANK_STRING.fmt("ruleType"));
            }
            if (StringUtils.isBlank(namespace)) {
                throw new RuntimeException(ExceptionMessage.BLANK_STRING.fmt("namespace"));
            }
            if (logger.isDebugEnabled()) {
                logger.debug("Enter into method listRulesByNamespace(" + type + "," + namespace + ").");
            }
            // The manager is queried by namespace alone, and the type filter is applied here.
            Rule[] rules = RuleManager.INSTANCE.listRulesByNamespace(namespace);
            List<Rule> list = new ArrayList<>();
            for (Rule rule : rules) {
                // The comparison is exact and case-sensitive, and a rule whose getType() is null
                // never matches. For type "menu", rules typed "menu", "Menu" and "menu" yield two
                // rules.
                if (type.equals(rule.getType())) {
                    list.add(rule);
                }
            }
            // Filtering keeps the manager's order; an empty match gives a zero-length array.
            Rule[] ret = list.toArray(new Rule[list.size()]);
            if (logger.isDebugEnabled()) {
                logger.debug("Exit method listRulesByNamespace(" + type + "," + namespace + "):" + ret.length + ".");
            }
            return ret;

        } catch (RuntimeException e) {
            logger.error(e);
            throw e;
        }
    }

    /**
     * 获取规则模型类型对应规则列表。
     * 
     * @param type    规则模型类型ID。非空字符串。
     * @return {@link Rule} 规则列表。
     */
    public Rule[] listRulesByType(String type) {
        try {

            if (StringUtils.isBlank(type)) {
                throw new RuntimeException(ExceptionMessage.BLANK_STRING.fmt("ruleType"));
            }
            if (logger.isDebugEnabled()) {
                logger.debug("Enter into method listRulesByType(" + type + ").");
            }
            // Passed straight to the manager with no filtering. Unlike listRulesByNamespace, the
            // result spans all namespaces the manager holds for this type.
            Rule[] ret = RuleManager.INSTANCE.listRulesByType(type);
            if (logger.isDebugEnabled()) {
                logger.debug("Exit method listRulesByType(" + type + "):" + ret.length + ".");
            }
            return ret;
        } catch (RuntimeException e) {
            logger.error(e);
            throw e;
        }
    }

    /**
     * 
     * 添加权限。
     * <p>
     * 该操作在EOS事务中执行。
     * 
     * @param privileges
     *            一个或多个授权信息数组。不可以为null。
     */
    public void addPrivilege(final RuleResourcePrivilege... privileges) {
        try {

            // Only the array itself is checked, not its elements. A varargs call with no arguments
            // passes an empty array, which opens and commits a transaction that does nothing.
            if (privileges == null) {
                throw new RuntimeException(ExceptionMessage.NULL_ARG.fmt("privileges"));
            }
            if (logger.isDebugEnabled()) {
                // Concatenating an array prints its identity string, not its elements, so this
                // trace does not show the privileges themselves.
                logger.debug("Enter into method addPrivilege(" + privileges + ").");
            }
            // All privileges are added in one transaction. If the add for one element throws, the
            // exception propagates out of doInTx, and executeInTx rolls back instead of
            // committing.
            executeInTx(new ICallback<Object>() {
                @Override
                public Object doInTx() {
                    for (RuleResourcePrivilege privilege : privileges) {
                        RuleResourcePrivilegeManager.INSTANCE.addPrivilege(privilege);
                    }
                    return null;
                }
            });
            if (logger.isDebugEnabled()) {
                logger.debug("Exit method addPrivilege(" + privileges + ").");
            }
        } catch (RuntimeException e) {
            logger.error(e);
            throw e;
        }
    }

    /**
     * 
     * 添加权限。
     * <p>
     * 该操作在EOS事务中执行。
     * 
     * @param privileges
     *            授权信息列表。不可以为null。
     */
    public void addPrivilege(final List<RuleResourcePrivilege> privileges) {
        // Behaves like the varargs overload, but takes a List; the list is iterated inside the
        // transaction, so a null element reaches the manager unchecked.
        try {

            if (privileges == null) {
                throw new RuntimeException(ExceptionMessage.NULL_ARG.fmt("privileges"));
            }
            if (logger.isDebugEnabled()) {
                // Unlike the array overload, a List's toString normally lists its elements in this
                // trace.
                logger.debug("Enter into method addPrivilege(" + privileges + ").");
            }
            
            executeInTx(new ICallback<Object>() {
                @Override
                public Object doInTx() {
                    for (RuleResourcePrivilege privilege : privileges) {
                        RuleResourcePrivilegeManager.INSTANCE.addPrivilege(privilege);
                    }
                    return null;
                }
            });
            if (logger.isDebugEnabled()) {
                logger.debug("Exit method addPrivilege(" + privileges + ").");
            }
        } catch (RuntimeException e) {
            logger.error(e);
            throw e;
        }
    }
    
    /**
     * 
     * 更新授权信息。
     * <p>
     * 该操作在EOS事务中执行。
     * 
     * @param privileges
     *            一个或多个授权信息数组。不可以为null。
     */
    public void updatePrivilege(final RuleResourcePrivilege... privileges) {
        try {

            if (privileges == null) {
                throw new RuntimeException(ExceptionMessage.NULL_ARG.fmt("privileges"));
            }
            if (logger.isDebugEnabled()) {
                logger.debug("Enter into method updatePrivilege(" + privileges + ").");
            }
            executeInTx(new ICallback<Object>() {
                @Override
                public Object doInTx() {
                    // Each privilege is updated in array order within a single transaction; a
                    // failure on any element rolls back the whole call.
                    for (RuleResourcePrivilege privilege : privileges) {
                        RuleResourcePrivilegeManager.INSTANCE.updatePrivilege(privilege);
                    }
                    return null;
                }
            });
            if (logger.isDebugEnabled()) {
                logger.debug("Exit method updatePrivilege(" + privileges + ").");
            }
        } catch (RuntimeException e) {
            logger.error(e);
            throw e;
        }
    }

    /**
     * 
     * 删除授权信息。
     * <p>
     * 该操作在EOS事务中执行。
     * 
     * @param privilegeIds
     *            一个或多个授权信息ID字符串数组。不可以为null。
     */
    public void deletePrivilege(final String... privilegeIds) {
        try {

            // Only the array is checked; individual ids are not tested for blank or null here.
            if (privilegeIds == null) {
                throw new RuntimeException(ExceptionMessage.NULL_ARG.fmt("privilegeIds"));
            }
            if (logger.isDebugEnabled()) {
                logger.debug("Enter into method deletePrivilege(" + privilegeIds + ").");
            }
            executeInTx(new ICallback<Object>() {
                @Override
                public Object doInTx() {
                    // All ids are deleted in one transaction, in array order; any failure triggers
                    // rollback in executeInTx.
                    for (String privilegeId : privilegeIds) {
                        RuleResourcePrivilegeManager.INSTANCE.deletePrivilege(privilegeId);
                    }
                    return null;
                }
            });
            if (logger.isDebugEnabled()) {
                logger.debug("Exit method deletePrivilege(" + privilegeIds + ").");
            }
        } catch (RuntimeException e) {
            logger.error(e);
            throw e;
        }
    }

    /**
     * 根据规则ID删除对应的所有权限信息。
     * <p>
     * 该操作在EOS事务中执行。
     * 
     * @param ruleId
     *            规则ID。非空字符串。
     */
    public void deletePrivilegesByRuleId(final String ruleId) {
        try {

            // A blank id fails before any transaction is opened.
            if (StringUtils.isBlank(ruleId)) {
                throw new RuntimeException(ExceptionMessage.BLANK_STRING.fmt("ruleId"));
            }
            if (logger.isDebugEnabled()) {
                logger.debug("Enter into method deletePrivilegesByRuleId(" + ruleId + ").");
            }
            executeInTx(new ICallback<Object>() {
                @Override
                public Object doInTx() {
                    // Removes every privilege the manager links to this rule id within one
                    // transaction.
                    RuleResourcePrivilegeManager.INSTANCE.deletePrivilegesByRuleId(ruleId);
                    return null;
                }
            });
            if (logger.isDebugEnabled()) {
                logger.debug("Exit method deletePrivilegesByRuleId(" + ruleId + ").");
            }
        } catch (RuntimeException e) {
            logger.error(e);
            throw e;
        }
    }

    /**
     * 根据规则ID获取对应的所有权限信息。
     * 
     * @param ruleId
     *            规则ID。非空字符串。
     * @return 权限数组。
     */
    public RuleResourcePrivilege[] listPrivilegesByRuleId(String ruleId) {
        try {

            // The blank check also guards evalPrivileges, which calls this method once for each
            // matching rule.
            if (StringUtils.isBlank(ruleId)) {
                throw new RuntimeException(ExceptionMessage.BLANK_STRING.fmt("ruleId"));
            }
            if (logger.isDebugEnabled()) {
                logger.debug("Enter into method listPrivilegesByRuleId(" + ruleId + ").");
            }
            // The exit trace reads ret.length, so it assumes the manager returns a non-null array.
            RuleResourcePrivilege[] ret = RuleResourcePrivilegeManager.INSTANCE.listPrivilegesByRuleId(ruleId);
            if (logger.isDebugEnabled()) {
                logger.debug("Exit method listPrivilegesByRuleId(" + ruleId + "):" + ret.length + ".");
            }
            return ret;
        } catch (RuntimeException e) {
            logger.error(e);
            throw e;
        }
    }

    /**
     * 根据资源Key删除对应的权限信息。
     * <p>
     * 该操作在EOS事务中执行。
     * 
     * @param resourceKeys
     *            资源Key数组，每个元素为[资源ID, 资源类型]。不可以为null。
     */
    public void deletePrivilegeByResourceKey(final String[]... resourceKeys) {
        try {

            if (resourceKeys == null) {
                throw new RuntimeException(ExceptionMessage.NULL_ARG.fmt("resourceKeys"));
            }
            if (logger.isDebugEnabled()) {
                logger.debug("Enter into method deletePrivilegeByResourceKey(" + resourceKeys + ").");
            }
            executeInTx(new ICallback<Object>() {
                @Override
                public Object doInTx() {
                    // Each key is validated inside the transaction, so keys before a bad one may
                    // already be deleted when it throws. For {"r1","menu"}, {"r2"}, the first key
                    // is deleted, the second throws ARRAY_LENGTH_ERROR with "1" and "2", and
                    // executeInTx rolls back. A null element throws NullPointerException when its
                    // length is read, with the same rollback.
                    for (String[] resourceKey : resourceKeys) {
                        if (resourceKey.length != 2) {
                            throw new RuntimeException(ExceptionMessage.ARRAY_LENGTH_ERROR.fmt("resourceKey",
                                    String.valueOf(resourceKey.length), String.valueOf(2)));
                        }

                        // Element 0 is taken as the resource id and element 1 as the resource
                        // type; the order matters to the manager call.
                        String resourceId = resourceKey[0];
                        String resourceType = resourceKey[1];

                        RuleResourcePrivilegeManager.INSTANCE.deletePrivilegesByResourceKey(resourceId, resourceType);
                    }
                    return null;
                }
            });
            if (logger.isDebugEnabled()) {
                logger.debug("Exit method deletePrivilegeByResourceKey(" + resourceKeys + ").");
            }
        } catch (RuntimeException e) {
            logger.error(e);
            throw e;
        }
    }

    /**
     * 根据指定的资源Key获取对应的授权信息。
     * 
     * @param resourceKeys
     *            资源Key数组，每个元素为[资源ID, 资源类型]。不可以为null。
     * @return 指定的资源Key对应的权限数组[n][]，不为null。其中，n为参数<var>resourceKeys</var>的元素个数。
     */
    public RuleResourcePrivilege[][] listPrivilegesByResourceKey(final String[]... resourceKeys) {
        try {

            if (resourceKeys == null) {
                throw new RuntimeException(ExceptionMessage.NULL_ARG.fmt("resourceKeys"));
            }
            if (logger.isDebugEnabled()) {
                logger.debug("Enter into method listPrivilegesByResourceKey(" + resourceKeys + ").");
            }
            // Although it only reads, this lookup runs in a transaction, and the callback's return
            // value becomes ret after commit.
            RuleResourcePrivilege[][] ret = executeInTx(new ICallback<RuleResourcePrivilege[][]>() {
                @Override
                public RuleResourcePrivilege[][] doInTx() {
                    List<RuleResourcePrivilege[]> privileges = new ArrayList<>();
                    for (String[] resourceKey : resourceKeys) {
                        // A key whose length is not 2 aborts the whole call with
                        // ARRAY_LENGTH_ERROR; no partial result is returned.
                        if (resourceKey.length != 2) {
                            throw new RuntimeException(ExceptionMessage.ARRAY_LENGTH_ERROR.fmt("resourceKey",
                                    String.valueOf(resourceKey.length), String.valueOf(2)));
                        }

                        String resourceId = resourceKey[0];
                        String resourceType = resourceKey[1];

                        // One entry is appended for each key, in argument order, so ret[i] holds
                        // the privileges for resourceKeys[i].
                        privileges
                                .add(RuleResourcePrivilegeManager.INSTANCE.listPrivilegesByResourceKey(resourceId, resourceType));
                    }
                    // The typed template makes the result a RuleResourcePrivilege[n][] whose inner
                    // arrays are those returned by the manager. Two keys give ret.length 2.
                    return privileges.toArray(new RuleResourcePrivilege[privileges.size()][]);
                }
            });
            if (logger.isDebugEnabled()) {
                logger.debug("Exit method listPrivilegesByResourceKey(" + resourceKeys + "):" + "[" + ret.length + "]"
                        + "[]" + ".");
            }
            return ret;
        } catch (RuntimeException e) {
            logger.error(e);
            throw e;
        }
    }

    /**
     * 根据指定定义创建规则条件。
     * <p>
     * “或”、“并”规则条件定义直接创建对应的组合条件；其他定义则根据规则类型<code>getRuleType()</code>和右模型ID
     * <code>getRightId()</code>查找规则条件右模型，由其创建<code>IRuleCondition</code>。
     * 
     * @param definition
     *            规则条件定义。不可以为null。
     * @return <code>IRuleCondition</code>。
     */
    public IRuleCondition newCondition(RuleConditionDefinition definition) {
        try {

            if (definition == null) {
                throw new RuntimeException(ExceptionMessage.NULL_ARG.fmt("definition"));
            }
            if (logger.isDebugEnabled()) {
                logger.debug("Enter into method newCondition(" + definition + ").");
            }
            // The cases are tried in order, Or first, then And, then a right-model lookup. Each
            // later step runs only while condition is still null, so an earlier match is never
            // replaced.
            IRuleCondition condition = null;
            if (definition instanceof OrRuleCondition.OrRuleConditionDefinition) {
                condition = this.newOrCondition();
                // The composite condition receives the definition after construction, because
                // newOrCondition builds it empty.
                condition.setDefinition(definition);
            }
            if (condition == null && definition instanceof AndRuleCondition.AndRuleConditionDefinition) {
                condition = this.newAndCondition();
                condition.setDefinition(definition);
            }
            if (condition == null) {
                // Neither value is checked for blank here; they go straight to the model lookup.
                String ruleType = definition.getRuleType();
                String rightId = definition.getRightId();

                RuleConditionRightModel rightModel = RuleConditionRightModelManager.INSTANCE
                        .getModel(ruleType, rightId);
                // A missing right model aborts with NOT_FOUND_RULE_CONDITION_RIGHT_MODEL, naming
                // only rightId and not the rule type.
                if (rightModel == null) {
                    throw new RuntimeException(ExceptionMessage.NOT_FOUND_RULE_CONDITION_RIGHT_MODEL.fmt(rightId));
                }
                // For definitions that are neither Or nor And, the right model builds the
                // condition itself from the definition.
                condition = rightModel.newCondition(definition);
            }
            if (logger.isDebugEnabled()) {
                logger.debug("Exit method newCondition(" + definition + "):" + condition + ".");
            }
            return condition;
        } catch (RuntimeException e) {
            logger.error(e);
            throw e;
        }
    }

    /**
     * 创建“或”规则条件。
     * 
     * @return “或”规则条件实例。不为null。
     */
    public IRuleCondition newOrCondition() {
        // Each call returns a new instance, so composite conditions are never shared between
        // callers.
        return new OrRuleCondition();
    }

    /**
     * 创建“并”规则条件。
     * 
     * @return “并”规则条件实例。不为null。
     */
    public IRuleCondition newAndCondition() {
        // Like newOrCondition, this returns a fresh, empty condition with no definition set.
        return new AndRuleCondition();
    }

    /**
     * 枚举规则类型。
     * 
     * @return 规则类型数组。
     */
    public RuleTypeModel[] listTypeModels() {
        try {

            if (logger.isDebugEnabled()) {
                logger.debug("Enter into method listTypeModels().");
            }
            // Takes no arguments, so only manager failures reach the log-and-rethrow below. The
            // exit trace assumes a non-null array.
            RuleTypeModel[] ret = RuleTypeModelManager.INSTANCE.listModels();
            if (logger.isDebugEnabled()) {
                logger.debug("Exit method listTypeModels():" + ret.length + ".");
            }
            return ret;
        } catch (RuntimeException e) {
            logger.error(e);
            throw e;
        }
    }

    /**
     * 获取规则类型。
     * 
     * @param type
     *            规则类型。不可以为null或空串。
     * @return 规则类型模型。
     */
    public RuleTypeModel getTypeModel(String type) {
        try {

            if (StringUtils.isBlank(type)) {
                throw new RuntimeException(ExceptionMessage.BLANK_STRING.fmt("ruleType"));
            }
            if (logger.isDebugEnabled()) {
                logger.debug("Enter into method getTypeModel(" + type + ").");
            }
            // The manager's model is returned as is; this method adds no null check.
            RuleTypeModel ret = RuleTypeModelManager.INSTANCE.getModel(type);
            if (logger.isDebugEnabled()) {
                logger.debug("Exit method getTypeModel(" + type + "):" + ret + ".");
            }
            return ret;
        } catch (RuntimeException e) {
            logger.error(e);
            throw e;
        }
    }

    /**
     * 根据类型枚举规则条件左模型。
     * 
     * @param type
     *            规则类型。不可以为null或空串。
     * @return 指定规则类型的规则条件左边模型数组。
     */
    public RuleConditionLeftModel[] listLeftModels(String type) {
        try {

            if (StringUtils.isBlank(type)) {
                throw new RuntimeException(ExceptionMessage.BLANK_STRING.fmt("ruleType"));
            }

            if (logger.isDebugEnabled()) {
                logger.debug("Enter into method listLeftModels(" + type + ").");
            }
            // The models are looked up by rule type only; the exit trace reads ret.length, so it
            // expects a non-null array.
            RuleConditionLeftModel[] ret = RuleConditionLeftModelManager.INSTANCE.listModels(type);
            if (logger.isDebugEnabled()) {
                logger.debug("Exit method listLeftModels(" + type + "):" + ret.length + ".");
            }
            return ret;
        } catch (RuntimeException e) {
            logger.error(e);
            throw e;
        }
    }

    /**
     * 获取规则条件左模型。
     * 
     * @param type
     *            规则类型。不可以为null或者空串。
     * @param leftId
     *            规则条件左模型ID。不可以为null或空串。
     * @return 对应的规则条件左模型。
     */
    public RuleConditionLeftModel getLeftModel(String type, String leftId) {
        try {

            if (StringUtils.isBlank(type)) {
                throw new RuntimeException(ExceptionMessage.BLANK_STRING.fmt("ruleType"));
            }
            if (StringUtils.isBlank(leftId)) {
                throw new RuntimeException(ExceptionMessage.BLANK_STRING.fmt("leftId"));
            }
            if (logger.isDebugEnabled()) {
                logger.debug("Enter into method getLeftModel(" + type + "," + leftId + ").");
            }
            // type is validated before leftId, so when both are blank the exception names
            // ruleType.
            RuleConditionLeftModel ret = RuleConditionLeftModelManager.INSTANCE.getModel(type, leftId);
            if (logger.isDebugEnabled()) {
                logger.debug("Exit method getLeftModel(" + type + "," + leftId + "):" + ret + ".");
            }
            return ret;
        } catch (RuntimeException e) {
            logger.error(e);
            throw e;
        }
    }

    /**
     * 根据类型和左模型ID，枚举规则条件右模型。
     * 
     * @param type
     *            规则类型。不可以为null或空串。
     * @param leftId
     *            左模型ID。不可以为null或空串。
     * @return 指定规则类型和左模型ID对应的规则条件右边模型数组。
     */
    public RuleConditionRightModel[] listRightModels(String type, String leftId) {
        try {

            if (StringUtils.isBlank(type)) {
                throw new RuntimeException(ExceptionMessage.BLANK_STRING.fmt("ruleType"));
            }
            if (StringUtils.isBlank(leftId)) {
                throw new RuntimeException(ExceptionMessage.BLANK_STRING.fmt("leftId"));
            }
            if (logger.isDebugEnabled()) {
                logger.debug("Enter into method listRightModels(" + type + "," + leftId + ").");
            }
            // The right models are listed for the pair of rule type and left model id; unlike the
            // other lookups, the exit trace omits the result.
            RuleConditionRightModel[] ret = RuleConditionRightModelManager.INSTANCE.listModels(type, leftId);
            if (logger.isDebugEnabled()) {
                logger.debug("Exit method listRightModels(" + type + "," + leftId + ").");
            }
            return ret;
        } catch (RuntimeException e) {
            logger.error(e);
            throw e;
        }
    }

    /**
     * 获取规则条件右模型。
     * 
     * @param type
     *            规则类型。不可以为null或者空串。
     * @param rigthId
     *            规则条件右模型ID。不可以为null或空串。
     * @return 对应的规则条件右模型。
     */
    public RuleConditionRightModel getRightModel(String type, String rigthId) {
        try {

            if (StringUtils.isBlank(type)) {
                throw new RuntimeException(ExceptionMessage.BLANK_STRING.fmt("ruleType"));
            }
            if (StringUtils.isBlank(rigthId)) {
                // The exception message uses the parameter name spelled as rigthId.
                throw new RuntimeException(ExceptionMessage.BLANK_STRING.fmt("rigthId"));
            }
            if (logger.isDebugEnabled()) {
                logger.debug("Enter into method getRightModel(" + type + "," + rigthId + ").");
            }
            RuleConditionRightModel ret = RuleConditionRightModelManager.INSTANCE.getModel(type, rigthId);
            if (logger.isDebugEnabled()) {
                logger.debug("Exit method getRightModel(" + type + "," + rigthId + "):" + ret + ".");
            }
            return ret;
        } catch (RuntimeException e) {
            logger.error(e);
            throw e;
        }
    }

    /**
     * 在事务中执行。
     * 
     * @param callback
     *            回调
     * @return 回调执行结果返回值
     */
    private static <T> T executeInTx(ICallback<T> callback) {

        // tx starts as null so the catch block can tell whether a transaction manager was obtained
        // before the failure.
        ITransactionManager tx = null;
        try {

            // If obtaining the manager throws, tx is still null, and no rollback is attempted.
            tx = TransactionManagerFactory.getTransactionManager();
            tx.begin();

            // Commit happens only after doInTx returns normally. If commit itself throws, the
            // catch block still calls rollback.
            T ret = callback.doInTx();
            tx.commit();

            return ret;

        } catch (Throwable e) {

            if (tx != null) {
                tx.rollback();
            }
            // RuntimeExceptions are rethrown unchanged, so the public methods' catch blocks see
            // the original. Checked exceptions and Errors are wrapped in a new RuntimeException.
            if (e instanceof RuntimeException) {
                throw (RuntimeException) e;
            }
            throw new RuntimeException(e);
        }
    }

    /**
     * Holds the unit of work for executeInTx. Each caller passes an anonymous implementation that
     * captures its final parameters. Write operations return null, while
     * listPrivilegesByResourceKey returns its result array through this method.
     */
    private interface ICallback<T> {

        /**
         * 在事务中执行。
         * 
         * @return 返回结果
         */
        public T doInTx();

    }
}
