package com.peldelia.cap.impl.auth.rule;

import com.eos.common.cache.CacheFactory;
import com.eos.common.cache.CacheProperty;
import com.eos.common.cache.ICache;
import com.eos.internal.system.domain.DomainManager;
import com.peldelia.cap.spi.auth.rule.Rule;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.lang.StringUtils;

/**
 * Provides management for context rule.
 *
 */
public class RuleManager {
	
	/**
	 * Eager singleton: the shared rule cache is found or created during class initialization.
	 */
	public static final RuleManager INSTANCE = new RuleManager();
	public static final String CACHE_NAME_CAP_RULE = "CAP_RULE_CACHE";

  /**
   * ruleMap holds the rules; the two maps below index rule ids by namespace and by type, each id
   * mapped to itself, and exist only in this manager.
   */
  private ICache<String, Rule> ruleMap = null;

  private Map<String, Map<String, String>> namespaceRuleMap = new ConcurrentHashMap<String, Map<String, String>>();
  private Map<String, Map<String, String>> ruletypeMap = new ConcurrentHashMap<String, Map<String, String>>();
  // Namespaces and types whose index holds all of their rules in the database.
  private Set<String> loadedNamespaces = ConcurrentHashMap.newKeySet();
  private Set<String> loadedRuletypes = ConcurrentHashMap.newKeySet();

  /**
   * Constructor of <code>RuleManager</code> class.
   *
   */
  private RuleManager() {
      this.initCache();
  }

  private void initCache() {
      ruleMap = createCache(CACHE_NAME_CAP_RULE);
  }

  private <K,V> ICache<K,V> createCache(String cacheName) {
      // Reuses an existing cache of this name. Otherwise a server with a blank group name gets a
      // local cache and a grouped server gets a clustered, synchronously replicated one.
      ICache cache = CacheFactory.getInstance().findCache(cacheName);
      if ( cache == null ) {
          String clusterName = DomainManager.getInstance().getCurrentServer().getGroupName();
          if ( StringUtils.isBlank(clusterName) ) {
              CacheProperty cacheProperty = CacheProperty.newLocalCacheProperty(cacheName);
              cache = CacheFactory.getInstance().createCache(cacheProperty);
          }
          else {
              CacheProperty cacheProperty = CacheProperty.newClusteredCacheProperty(cacheName, null);
              cacheProperty.setOtherProperties("CacheMode", "REPL_SYNC");
              cache = CacheFactory.getInstance().createCache(cacheProperty);
          }
      }
      // Fails at construction rather than on the first rule access.
      if ( cache == null ) {
          throw new NullPointerException("The cache for name '" + cacheName + "' is null.");
      }
      return cache;
  }

	/**
	 * Frees all resources allocated for the manager.
	 */
	public void destory() {
      CacheFactory.getInstance().destroyCache(CACHE_NAME_CAP_RULE);
      this.namespaceRuleMap = new ConcurrentHashMap<String, Map<String, String>>();
      this.ruletypeMap = new ConcurrentHashMap<String, Map<String, String>>();
      this.loadedNamespaces = ConcurrentHashMap.newKeySet();
      this.loadedRuletypes = ConcurrentHashMap.newKeySet();
	}

  /**
   * Adds a rule to system.
   * 
   * @param rule rule to add
   */
  public void addRule(Rule rule){
  	// Id, type and namespace must be non-blank because they key the cache and both indexes. The
  	// database is written before the cache, so a failing insert leaves the cache unchanged.
  	if(rule == null){
  		throw new RuntimeException(ExceptionMessage.NULL_ARG.fmt("rule"));
  	}
  	if(StringUtils.isBlank(rule.getId())){
  		throw new RuntimeException(ExceptionMessage.BLANK_STRING.fmt("rule.getId()"));
  	}
  	if(StringUtils.isBlank(rule.getType())){
  		throw new RuntimeException(ExceptionMessage.BLANK_STRING.fmt("rule.getType()"));
  	}
  	if(StringUtils.isBlank(rule.getNamespace())){
  		throw new RuntimeException(ExceptionMessage.BLANK_STRING.fmt("rule.getNamespace()"));
  	}
  	// insert to data table.
  	RulePersister.INSTANCE.insertRule(rule);
  	// insert to cache.
  	this.putCache(rule, true);
  	
  }
  
  /**
   * Updates an existing rule.
   * 
   * @param rule rule to update
   */
  public void updateRule(Rule rule){
  	if(rule == null){
  		throw new RuntimeException(ExceptionMessage.NULL_ARG.fmt("rule"));
  	}
  	if(StringUtils.isBlank(rule.getId())){
  		throw new RuntimeException(ExceptionMessage.BLANK_STRING.fmt("rule.getId()"));
  	}
  	if(StringUtils.isBlank(rule.getType())){
  		throw new RuntimeException(ExceptionMessage.BLANK_STRING.fmt("rule.getType()"));
  	}
  	if(StringUtils.isBlank(rule.getNamespace())){
  		throw new RuntimeException(ExceptionMessage.BLANK_STRING.fmt("rule.getNamespace()"));
  	}
  	// update data table.
  	int count = RulePersister.INSTANCE.updateRule(rule);
  	
  	// The cache changes only if the update matched at least one row. The old entry is removed
  	// first so its namespace and type index entries go away, in case either changed.
  	if(count > 0){
    	// update the cache.
  		this.removeCache(rule.getId());
    	this.putCache(rule, true);
  	}
  	
  }
  
  /**
   * Deletes a rule with a given rule id which is unique in system.
   * 
   * @param ruleId a given rule id
   */
  public void deleteRule(String ruleId){
  	if(StringUtils.isBlank(ruleId)){
  		throw new RuntimeException(ExceptionMessage.BLANK_STRING.fmt("ruleId"));
  	}
  	
  	// delete form data table.
  	RulePersister.INSTANCE.deleteRule(ruleId);
  	// delete cache.
  	this.removeCache(ruleId);
  }
  
  /**
   * Lists all rules associated with a given application.
   * 
   * @param namespace a given namespace of the applications
   * @return all rules
   */
  public Rule[] listRulesByNamespace(String namespace){
  	if(StringUtils.isBlank(namespace)){
  		throw new RuntimeException(ExceptionMessage.BLANK_STRING.fmt("namespace"));
  	}

    // The namespace is read from the database until a listing has loaded all of its rules; rules
    // cached one by one, as getRule and addRule do, leave the index incomplete.
    Map<String, String> namespaceMapToUse = this.getNamespaceMap(namespace);
    if ( !this.loadedNamespaces.contains(namespace) ) {
      Rule[] rules = RulePersister.INSTANCE.queryRulesByNamespace(namespace);
      for (Rule rule : rules) {
        // No clone is needed because these rules were just built by the persister and are not held
        // by any caller.
        this.putCache(rule, false);
      }
      this.loadedNamespaces.add(namespace);
    }
    // getRules drops index ids whose rule is no longer in the cache, so the result may be shorter
    // than the index.
    List<Rule> values = this.getRules(namespaceMapToUse);
    return values.toArray(new Rule[values.size()]);
  	
  }
  
  /**
   * Lists all rules with a given rule type.
   * 
   * @param type a given rule type
   * @return all rules
   */
  public Rule[] listRulesByType(String type){
  	if(StringUtils.isBlank(type)){
  		throw new RuntimeException(ExceptionMessage.BLANK_STRING.fmt("type"));
  	}

    // Same load rule as for namespaces.
    Map<String, String> ruletypeMapToUse = this.getRuletypeMap(type);
    if ( !this.loadedRuletypes.contains(type) ) {
      Rule[] rules = RulePersister.INSTANCE.queryRulesByType(type);
      for (Rule rule : rules) {
        this.putCache(rule, false);
      }
      this.loadedRuletypes.add(type);
    }
    List<Rule> values = this.getRules(ruletypeMapToUse);
    return values.toArray(new Rule[values.size()]);
  }
  
  /**
   * Gets a rule by a given rule id.
   * 
   * @param ruleId a given rule id
   * @return a required rule
   */
  public Rule getRule(String ruleId){
  	if(StringUtils.isBlank(ruleId)){
  		throw new RuntimeException(ExceptionMessage.BLANK_STRING.fmt("ruleId"));
  	}
  	
  	// A cache miss reads through to the database; a rule missing there stays null, and putCache
  	// ignores null.
  	Rule rule = this.getCache(ruleId);
  	if(rule == null){
    	rule = RulePersister.INSTANCE.getRule(ruleId);
    	this.putCache(rule, true);
  	}
  	return rule;
  }


    private List<Rule> getRules(Map<String, String> ruleIdMap) {
        List<Rule> values = new ArrayList<Rule>(ruleIdMap.size());
        List<String> removedIds = new ArrayList<String>();
        // Ids missing from the cache are collected during the loop and removed from the index
        // afterwards.
        for ( String ruleId : ruleIdMap.keySet() ) {
            Rule rule = this.getCache(ruleId);
            if ( rule != null ) {
                values.add(rule);
            }
            else {
                removedIds.add(ruleId);
            }
        }
        for ( String key : removedIds ) {
            ruleIdMap.remove(key);
        }
        return values;
    }

    private void putCache(Rule rule, boolean clone) {
        if ( rule != null ) {
            String ruleId = rule.getId();
            if ( clone ) {
                rule = this.clone(rule);
            }
            // On a clone, the cache holds its own copy, so later changes to the caller's rule do
            // not reach it.
            this.ruleMap.put(ruleId, rule);

            this.getNamespaceMap(rule.getNamespace()).put(ruleId, ruleId);
            this.getRuletypeMap(rule.getType()).put(ruleId, ruleId);
        }
    }

    public void removeCache(String ruleId) {

        // Index entries are removed only when the rule is still cached; ids of already evicted
        // rules are pruned later by getRules. Its namespace and type are then read from the
        // database again by their next listing.
        Rule rule = this.ruleMap.remove(ruleId);
        if ( rule != null ) {
            this.getNamespaceMap(rule.getNamespace()).remove(ruleId);

            this.getRuletypeMap(rule.getType()).remove(ruleId);
            this.loadedNamespaces.remove(rule.getNamespace());
            this.loadedRuletypes.remove(rule.getType());
        }
    }

    private Rule getCache(String ruleId) {
        Rule rule = this.ruleMap.get(ruleId);
        if ( rule != null ) {
            // Every read returns a fresh deserialized copy, so callers never change the cached
            // instance.
            rule = this.clone(rule);
        }
        return rule;
    }

    private Map<String, String> getNamespaceMap(String namespace) {
        Map<String, String> keyMapToUse = this.namespaceRuleMap.get(namespace);
        if ( keyMapToUse == null ) {
            keyMapToUse = this.namespaceRuleMap.computeIfAbsent(namespace, key -> new ConcurrentHashMap<String, String>());
        }
        return keyMapToUse;
    }

    private Map<String, String> getRuletypeMap(String type) {
        Map<String, String> keyMapToUse = this.ruletypeMap.get(type);
        if ( keyMapToUse == null ) {
            keyMapToUse = this.ruletypeMap.computeIfAbsent(type, key -> new ConcurrentHashMap<String, String>());
        }
        return keyMapToUse;
    }

    /*
     * Clone object by serialize object to byte array, then deserialize the byte array to an object.
     */
    private <T extends Serializable> T clone(T obj) {
        // Deep copy by Java serialization: Rule and everything it holds must be Serializable,
        // otherwise this throws a RuntimeException with the DESERIALIZE_ERROR message.
        try {
            byte[] bytes = RuleManager.writeObjectToBytes(obj);
            return (T)RuleManager.readObjectFromBytes(bytes);
        }
        catch (Throwable e) {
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
        // Null becomes an empty array, which readObjectFromBytes turns back into null.
        if (obj == null) {
            return new byte[0];
        }

        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        ObjectOutputStream out = null;
        try {
            out = new ObjectOutputStream(bout);
            out.writeObject(obj);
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
