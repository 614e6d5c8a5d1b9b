/*
 * Keeps loaded diagrams in one shared instance, indexed in two concurrent maps: diagrams by
 * namespace and their entities by qualified name namespace.name. addERDiagram reserves the
 * namespace, stamps it on each entity and indexes the entities. On a duplicate it rolls both maps
 * back. deleteERDiagram undoes both indexes, and lookups return null when nothing matches.
 */
package com.peldelia.cap.spi.dataset.model;

import com.peldelia.cap.impl.dataset.ExceptionMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.lang.StringUtils;

/**
 * 用来存储和操作实体关系图。
 * 
 */
public class ERDiagramRepository {

	/**
	 * 实体关系图过滤器。
	 */
	public static interface IERDiagramFilter {

		/**
		 * 判断是否应该接受某个实体关系图。
		 * @param diagram
		 * @return
		 */
		boolean accept(ERDiagram diagram);
	}
	
	/**
	 * 实例。
	 */
	public static final ERDiagramRepository INSTANCE = new ERDiagramRepository();
	
	/** 实体map，key=ERDiagramHelper.getEntityQName(namespace, entity.getName()) */
	private ConcurrentHashMap<String, Entity> entities = new ConcurrentHashMap<String, Entity>();
	
	/** 实体关系图，key=namespace */
	private ConcurrentHashMap<String, ERDiagram> diagrams = new ConcurrentHashMap<String, ERDiagram>();
	
	private ERDiagramRepository() {
		super();
	}
	
	/**
	 * 增加一个新的ERDiagram。
	 * @param diagram
	 */
	public void addERDiagram(ERDiagram diagram){
		if(diagram == null){
			throw new RuntimeException(ExceptionMessage.NULL_ARG.fmt("ERDiagram"));
		}
		
		String namespace = diagram.getNameSpace();
		if(StringUtils.isBlank(namespace)){
			throw new RuntimeException(ExceptionMessage.BLANK_STRING.fmt("namespace"));
		}
		
		// putIfAbsent claims the namespace atomically, so two concurrent adds of the same
		// namespace cannot both succeed.
		ERDiagram existedDiagram = this.diagrams.putIfAbsent(namespace, diagram);
		if(existedDiagram != null){
			throw new RuntimeException(ExceptionMessage.DUPLICATED_DATASET.fmt(namespace));
		}
		
		// A duplicate qualified name throws here, and the catch removes the diagram and every
		// entity key built from its entities before rethrowing, leaving neither map holding part
		// of it.
		try{
			for(Entity entity : diagram.listNotREntities()){
				// 设置命名空间
				entity.setNameSpace(namespace);
				
				// 保证实体的全名ERDiagramHelper.getEntityQName(namespace, entity.getName())不重复。
				Entity existedEntity = this.entities.putIfAbsent(ERDiagramHelper.getEntityQName(namespace, entity.getName()), entity);
				if(existedEntity != null){
					throw new RuntimeException(ExceptionMessage.DUPLICATED_ENTITY.fmt(ERDiagramHelper.getEntityQName(namespace, entity.getName())));
				}
			}
		}
		catch(RuntimeException e){
			this.deleteERDiagram(namespace);
			throw e;
		}
	}
	
	/**
	 * 删除一个ERDiagram。
	 * @param namespace
	 * @return 被删除的ERDiagram，如果没有找到，返回null
	 */
	public ERDiagram deleteERDiagram(String namespace){
		if(StringUtils.isBlank(namespace)){
			throw new RuntimeException(ExceptionMessage.BLANK_STRING.fmt("namespace"));
		}
		
		ERDiagram diagram = this.diagrams.remove(namespace);
		if(diagram != null){
			// Entity keys are rebuilt from the removed diagram's current entity list, so that list
			// decides which index entries go.
			for(Entity entity : diagram.listNotREntities()){
				this.entities.remove(ERDiagramHelper.getEntityQName(namespace, entity.getName()));
			}
		}
		return diagram;
	}
	
	/**
	 * 查询所有实体关系图。
	 * @return
	 */
	public List<ERDiagram> listAllERDiagrams(){
		// Returns a new list holding the values at call time; changing it does not touch the
		// repository.
		return new ArrayList<ERDiagram>(this.diagrams.values());
	}
	
	/**
	 * 查询所有实体关系图。
	 * @param filter 可以为null，表示查询所有
	 * @return
	 */
	public List<ERDiagram> listERDiagrams(IERDiagramFilter filter){
		if(filter == null){
			return this.listAllERDiagrams();
		}
		
		List<ERDiagram> ret = new ArrayList<ERDiagram>();
		// Iterates the live map view; ConcurrentHashMap iteration never throws on concurrent
		// changes but may or may not see them.
		for(ERDiagram diagram : this.diagrams.values()){
			if(filter.accept(diagram)){
				ret.add(diagram);
			}
		}
		return ret;
	}
	
	/**
	 * 得到一个实体关系图。
	 * @param namespace
	 * @return 没有找到，返回null
	 */
	public ERDiagram getERDiagram(String namespace){
		if(StringUtils.isBlank(namespace)){
			throw new RuntimeException(ExceptionMessage.BLANK_STRING.fmt("namespace"));
		}
		
		return this.diagrams.get(namespace);
	}
	
	/**
	 * 得到一个实体。
	 * @param namespace
	 * @param entitySName
	 * @return 没有找到，返回null
	 */
	public Entity getEntity(String namespace, String entitySName){
		// With a blank namespace getEntityQName returns entitySName as is, so it is then looked up
		// as a full qualified name.
		return this.getEntity(ERDiagramHelper.getEntityQName(namespace, entitySName));
	}
	
	/**
	 * 得到一个实体。
	 * @param entityQName 实体全名称
	 * @return 没有找到，返回null
	 */
	public Entity getEntity(String entityQName){
		if(StringUtils.isBlank(entityQName)){
			throw new RuntimeException(ExceptionMessage.BLANK_STRING.fmt("entityQName"));
		}
		return this.entities.get(entityQName);
	}
}
