/*
 * Keeps the design-category read model and a derived category tree in step with create, update and
 * remove events. Each handler first changes the flat DesignCategoryEntry store, then calls
 * refreshTree. refreshTree reads every stored category and rebuilds the whole tree store from
 * scratch, so the tree matches the flat store as of the last event. Creating a child also raises
 * its parent's sequence number through refreshCategory before the child itself is saved.
 */
package com.yn.supplier.web.query.listener;

import com.yn.supplier.design.api.event.DesignCategoryCreatedEvent;
import com.yn.supplier.design.api.event.DesignCategoryRemovedEvent;
import com.yn.supplier.design.api.event.DesignCategoryUpdatedEvent;
import com.yn.supplier.infrastructure.util.BeanUtils;
import com.yn.supplier.query.entry.DesignCategoryEntry;
import com.yn.supplier.query.entry.DesignCategoryTreeEntry;
import com.yn.supplier.query.repository.DesignCategoryEntryRepository;
import com.yn.supplier.query.repository.DesignCategoryTreeEntryRepository;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.apache.commons.lang3.StringUtils;
import org.axonframework.eventhandling.EventHandler;
import org.axonframework.messaging.MetaData;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class DesignCategoryListener {
    @Autowired
    DesignCategoryEntryRepository repository;
    @Autowired
    DesignCategoryTreeEntryRepository designCategoryTreeEntryRepository;

    @EventHandler
    public void on(DesignCategoryCreatedEvent event, MetaData metaData) {
        // A blank supId marks a top-level category, so no parent counter is touched.
        if (StringUtils.isNotBlank(event.getSupId())) {
            refreshCategory(event.getSupId());
        }
        DesignCategoryEntry entry = new DesignCategoryEntry();
        BeanUtils.copyProperties(event, entry);
        entry.applyDataFromMetaData(metaData);
        // New categories start at sequence number 0 and relevance scheme 0, whatever the event
        // carried.
        entry.setSequenceNumber(0);
        entry.setRelevanceScheme(0);
        repository.save(entry);
        // Runs after the save so the new category appears in the rebuilt tree.
        refreshTree();
    }

    /**
     * Adds one to the parent's sequence number each time a child is created under it: null becomes
     * 1, and 2 becomes 3. A parent id with no stored entry is ignored.
     */
    private void refreshCategory(String id) {
        DesignCategoryEntry supCategory = repository.findOne(id);
        if (supCategory == null) {
            return;
        }
        if (supCategory.getSequenceNumber() == null) {
            supCategory.setSequenceNumber(1);
        } else {
            supCategory.setSequenceNumber(supCategory.getSequenceNumber() + 1);
        }
        repository.save(supCategory);
    }

    @EventHandler
    public void on(DesignCategoryUpdatedEvent event, MetaData metaData) {
        // Expects the category to be stored already; the event is laid over it and metadata is not
        // reapplied.
        DesignCategoryEntry entry = repository.findOne(event.getId());
        BeanUtils.copyProperties(event, entry);
        repository.save(entry);
        refreshTree();
    }

    @EventHandler
    public void on(DesignCategoryRemovedEvent event, MetaData metaData) {
        repository.delete(event.getId());
        refreshTree();
    }

    /**
     * Synchronized so two events handled at once by this bean cannot interleave their deleteAll
     * and save of the tree store.
     */
    private synchronized void refreshTree() {
        // top-level categories (no parent)
        Set<DesignCategoryTreeEntry> trees = new TreeSet<>();
        List<DesignCategoryEntry> list = repository.findAll();
        Map<String, DesignCategoryTreeEntry> map = new HashMap<>(list.size());
        // Every tree node is built before any linking, so a child finds its parent whatever order
        // the map is walked in.
        list.forEach(entry -> {
            DesignCategoryTreeEntry treeEntry = new DesignCategoryTreeEntry();
            BeanUtils.copyProperties(entry, treeEntry, "version");
            map.put(entry.getId(), treeEntry);
        });
        map.keySet().forEach(key -> {
            DesignCategoryTreeEntry tree = map.get(key);
            // A node whose supId names no stored category is left out: it is neither a root nor
            // anyone's child.
            if (StringUtils.isNotEmpty(tree.getSupId())) {
                DesignCategoryTreeEntry sup = map.get(tree.getSupId());
                if (sup != null) {
                    Set<DesignCategoryTreeEntry> subs = sup.getSubs();
                    if (subs == null) {
                        // TreeSet orders children by DesignCategoryTreeEntry's own ordering and
                        // drops any that compare equal to one already present.
                        subs = new TreeSet<>();
                        sup.setSubs(subs);
                    }
                    subs.add(tree);
                }
            } else {
                trees.add(tree);
            }
        });
        // Only the root set is passed to save; child nodes are reachable only through their
        // parents' subs.
        designCategoryTreeEntryRepository.deleteAll();
        designCategoryTreeEntryRepository.save(trees);
    }


}
