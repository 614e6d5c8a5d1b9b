/*
 * Stores, reads, updates and deletes rules through NamedSqlHelper, with every call on the
 * datasource named "default" and a fixed named SQL id per operation. Writes flatten a Rule into a
 * column map with toMap, Java-serializing its condition array into the ruleExpression bytes; reads
 * turn each row map back into a Rule with toRule, deserializing those bytes. RuleManager calls
 * these methods before changing its cache, and the single INSTANCE is the only object, since the
 * constructor is private.
 */
package com.peldelia.cap.impl.auth.rule;

import com.peldelia.cap.spi.auth.rule.IRuleCondition;
import com.peldelia.cap.spi.auth.rule.Rule;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Stores, queries, updates and deletes rules in the database by named SQL.
 */
public class RulePersister {

  public static final RulePersister INSTANCE = new RulePersister();

  private static final String DS_NAME = "default";
  private static final String SQLID_ADD_RULE = "insert_rule";
  private static final String SQLID_DELETE_RULE = "delete_rule_by_id";
  private static final String SQLID_UPDATE_RULE = "update_rule";
  
  private static final String SQLID_GET_RULE = "get_rule_by_id";
  private static final String SQLID_QUERY_RULE_BY_NAMESPACE = "query_rule_by_namespace";
  private static final String SQLID_QUERY_RULE_BY_RULETYPE = "query_rule_by_ruletype";

  /**
   * Private constructor.
   */
  private RulePersister() {
    super();
  }


  public void insertRule(Rule rule) {
    Map map = this.toMap(rule);
    NamedSqlHelper.executeNamedSql(DS_NAME, SQLID_ADD_RULE, map);
  }


  public void deleteRule(String ruleId) {
    NamedSqlHelper.executeNamedSql(DS_NAME, SQLID_DELETE_RULE, ruleId);

  }


  public Rule getRule(String ruleId) {
    // Only the first returned row is used; no row gives null, which RuleManager.getRule passes on
    // to its caller.
    Object obj[] = NamedSqlHelper.queryByNamedSql(DS_NAME, SQLID_GET_RULE, ruleId);
    if (obj == null || obj.length == 0) {
      return null;
    }
    return this.toRule((Map) obj[0]);
  }


  public Rule[] queryRulesByNamespace(String namespace) {
    Object returnObj[] =
        NamedSqlHelper.queryByNamedSql(DS_NAME, SQLID_QUERY_RULE_BY_NAMESPACE, namespace);
    // No rows yields an empty array rather than null, so callers can loop over the result
    // directly.
    if (returnObj == null || returnObj.length == 0) {
      return new Rule[0];
    }
    Rule rule[] = new Rule[returnObj.length];
    for (int i = 0; i < returnObj.length; i++) {
      rule[i] = this.toRule((Map) returnObj[i]);
    }
    return rule;
  }


  public Rule[] queryRulesByType(String type) {
    Object returnObj[] = NamedSqlHelper.queryByNamedSql(DS_NAME, SQLID_QUERY_RULE_BY_RULETYPE, type);
    if (returnObj == null || returnObj.length == 0) {
      return new Rule[0];
    }
    Rule rule[] = new Rule[returnObj.length];
    for (int i = 0; i < returnObj.length; i++) {
      rule[i] = this.toRule((Map) returnObj[i]);
    }
    return rule;
  }
  
  /**
   * Returns the affected row count, 0 when the session reports none; RuleManager refreshes its
   * cache only when this is above zero.
   */
  public int updateRule(Rule rule){
  	Map map = this.toMap(rule);
  	return NamedSqlHelper.executeNamedSql(DS_NAME, SQLID_UPDATE_RULE, map);
  }
  
  
  private Map toMap(Rule rule){
  	Map map = new HashMap();
    map.put("ruleId", rule.getId());
    map.put("ruleName", rule.getName());
    map.put("tenantId", rule.getTenantId());
    map.put("ruleType", rule.getType());
    map.put("namespace", rule.getNamespace());
    map.put("createUser", DS_NAME);
    // The time is taken at each call, so every insert or update map carries the current time.
    map.put("createTime", new Date());
    map.put("ruleExpression", this.toBytes(rule.listConditions()));
    
    return map;
  }
  
  private Rule toRule(Map map){
  	Rule rule = new Rule();
    // String.valueOf turns a missing or null column into the text "null", so these setters never
    // receive null.
    rule.setId(String.valueOf(map.get("ruleId")));
    rule.setName(String.valueOf(map.get("ruleName")));
    rule.setTenantId(String.valueOf(map.get("tenantId")));
    rule.setType(String.valueOf(map.get("ruleType")));
    rule.setNamespace(String.valueOf(map.get("namespace")));
    // A null or zero-length ruleExpression deserializes to null, which is passed to addCondition
    // as is.
    rule.addCondition(this.toConditions((byte[]) map.get("ruleExpression")));
    
    return rule;
  }
  
  /**
   * Serializes the whole condition array as one object; an IOException becomes a RuntimeException
   * with the localized SERIALIZE_ERROR message.
   */
  private byte[] toBytes(IRuleCondition[] conditions){
    try {
      return writeObjectToBytes(conditions);
    } catch (IOException e) {
      throw new RuntimeException(ExceptionMessage.SERIALIZE_ERROR.fmt(), e);
    }
  }
  
  /**
   * The cast assumes the bytes were written by toBytes; any read or cast failure becomes a
   * RuntimeException with DESERIALIZE_ERROR.
   */
  private IRuleCondition[] toConditions(byte[] bytes){
    try {
      return (IRuleCondition[]) readObjectFromBytes(bytes);
    } catch (Throwable e) {
      throw new RuntimeException(ExceptionMessage.DESERIALIZE_ERROR.fmt(), e);
    }
  }
  
  /**
   * Writes object to byte array.
   * 
   * @param obj object to serialize
   * @return byte[] for given object
   * @throws IOException any exception while serialize object
   */
  private static byte[] writeObjectToBytes(Object obj) throws IOException {
      // A null object maps to zero bytes, which readObjectFromBytes maps back to null, so a null
      // condition array round-trips as null.
      if (obj == null) {
          return new byte[0];
      }

      ByteArrayOutputStream bout = new ByteArrayOutputStream();
      ObjectOutputStream out = null;
      try {
          out = new ObjectOutputStream(bout);
          out.writeObject(obj);
          // Flushing pushes buffered object data into bout before its bytes are copied out.
          out.flush();
          return bout.toByteArray();
      }
      catch (IOException e) {
          throw e;
      }
      finally {
          // release resources.
          try {
              out.close();
          }
          catch (Throwable e) {
          }
      }
  }

  /**
   * Reads object from byte array.
   * 
   * @param bytes byte array to deserialize
   * @return object of deserialize byte[]
   * @throws Throwable any exception while deserialize byte[]
   */
  private static Object readObjectFromBytes(byte[] bytes) throws Throwable {
      if (bytes == null || bytes.length == 0) {
          return null;
      }

      ByteArrayInputStream bin = new ByteArrayInputStream(bytes);
      ObjectInputStream in = null;
      try {
          in = new ObjectInputStream(bin);
          return in.readObject();
      }
      catch (Throwable e) {
          throw e;
      }
      finally {
          // release resources.
          try {
              in.close();
          }
          catch (Throwable e) {
          }
      }
  }
  

}
