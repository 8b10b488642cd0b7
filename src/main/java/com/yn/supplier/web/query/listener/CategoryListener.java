/*
 * Maintains the flat category read model and rebuilds a separate category tree after every change.
 * Create, update and remove each write the flat entry first and then call refreshTree. refreshTree
 * reads all categories, links each one to its parent and replaces the whole stored tree. Update
 * also renames the category on goods by sending one goods update command per goods entry in that
 * category.
 */
package com.yn.supplier.web.query.listener;

import com.yn.supplier.category.api.event.CategoryCreatedEvent;
import com.yn.supplier.category.api.event.CategoryRemovedEvent;
import com.yn.supplier.category.api.event.CategoryUpdatedEvent;
import com.yn.supplier.goods.api.command.GoodsUpdateCommand;
import com.yn.supplier.infrastructure.gateway.MetaDataGateway;
import com.yn.supplier.infrastructure.util.BeanUtils;
import com.yn.supplier.query.entry.CategoryEntry;
import com.yn.supplier.query.entry.CategoryTreeEntry;
import com.yn.supplier.query.entry.GoodsEntry;
import com.yn.supplier.query.entry.QGoodsEntry;
import com.yn.supplier.query.repository.CategoryEntryRepository;
import com.yn.supplier.query.repository.CategoryTreeEntryRepository;
import com.yn.supplier.query.repository.GoodsEntryRepository;

import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.TreeSet;

import org.apache.commons.lang3.StringUtils;
import org.axonframework.eventhandling.EventHandler;
import org.axonframework.messaging.MetaData;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class CategoryListener {

    @Autowired
    CategoryEntryRepository repository;
    @Autowired
    CategoryTreeEntryRepository treeRepository;
    @Autowired
    GoodsEntryRepository goodsEntryRepository;
    @Autowired
    MetaDataGateway metaDataGateway;

    @EventHandler
    public void on(CategoryCreatedEvent event, MetaData metaData) {
        CategoryEntry entry = new CategoryEntry();
        BeanUtils.copyProperties(event, entry);
        entry.applyDataFromMetaData(metaData);
        repository.save(entry);
        refreshTree();
    }

    @EventHandler
    public void on(CategoryUpdatedEvent event, MetaData metaData) {
        CategoryEntry entry = repository.findOne(event.getId());
        // The name check runs against the stored entry before the event is copied onto it, because
        // after the copy the names would always match. Goods are renamed only when the event has a
        // parent id and the name changed.
        if (event.getSupId() != null && !Objects.equals(event.getName(), entry.getName())) {
            Iterable<GoodsEntry> goodsEntries = goodsEntryRepository.findAll(QGoodsEntry.goodsEntry.categoryId.eq(event.getId()));
            goodsEntries.forEach(good -> {
                GoodsUpdateCommand command = new GoodsUpdateCommand();
                BeanUtils.copyProperties(good, command);
                command.setCategory(event.getName());
                metaDataGateway.send(command, metaData);
            });
        }
        BeanUtils.copyProperties(event, entry);
        repository.save(entry);
        refreshTree();
    }

    @EventHandler
    public void on(CategoryRemovedEvent event, MetaData metaData) {
        repository.delete(event.getId());
        refreshTree();
    }

    /**
     * Synchronized so that concurrent calls on this listener cannot interleave one rebuild's
     * delete-all and save with another's.
     */
    private synchronized void refreshTree() {
        TreeSet<CategoryTreeEntry> trees = new TreeSet<>();
        List<CategoryEntry> list = repository.findAll();
        HashMap<String, CategoryTreeEntry> map = new HashMap<>(list.size());
        list.forEach(entry -> {
            CategoryTreeEntry treeEntry = new CategoryTreeEntry();
            // Version is excluded so tree nodes do not carry the flat entries' version values.
            BeanUtils.copyProperties(entry, treeEntry, "version");
            map.put(entry.getId(), treeEntry);
        });
        map.keySet().forEach(key -> {
            CategoryTreeEntry tree = map.get(key);
            // A node whose parent id is not in the map is dropped: it neither joins a parent nor
            // becomes a root. E.g. categories A (no parent), B (parent A) and C (parent X,
            // unknown) give one root A holding B, and C is absent from the tree.
            if (StringUtils.isNotEmpty(tree.getSupId())) {
                CategoryTreeEntry sup = map.get(tree.getSupId());
                if(sup!=null) {
	                Set<CategoryTreeEntry> subs = sup.getSubs();
	                if(subs == null){
	                    subs = new TreeSet<>();
	                    sup.setSubs(subs);
	                }
	                subs.add(tree);
                }
            } else {
                trees.add(tree);
            }
        });
        // The tree is replaced wholesale: all stored trees are deleted, then only the roots are
        // saved, with their children held in the subs sets.
        treeRepository.deleteAll();
        treeRepository.save(trees);
    }
}
