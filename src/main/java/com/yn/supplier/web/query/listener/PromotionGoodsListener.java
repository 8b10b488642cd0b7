/*
 * Keeps the promotion read model in step with promotion events and attaches each active promotion
 * to the goods it covers. A create event saves a PromotionGoodsEntry and then runs
 * initGoodsPromotions, which adds the promotion to the matching GoodsFullEntry records. An update
 * first strips the old promotion from goods with clearGoodsPromotions, then copies the event in,
 * saves the entry and attaches it again. A removal strips the promotion and then deletes the
 * entry. Goods are chosen either by listing them in goodsMap (CONTAIN) or by taking every stored
 * goods record that goodsMap does not name. Each goods record keeps its promotions sorted by
 * descending priority.
 */
package com.yn.supplier.web.query.listener;

import com.yn.supplier.infrastructure.util.BeanUtils;
import com.yn.supplier.promotionGoods.api.event.PromotionGoodsCreatedEvent;
import com.yn.supplier.promotionGoods.api.event.PromotionGoodsRemovedEvent;
import com.yn.supplier.promotionGoods.api.event.PromotionGoodsUpdatedEvent;
import com.yn.supplier.promotionGoods.api.value.GoodsStatus;
import com.yn.supplier.query.entry.GoodsFullEntry;
import com.yn.supplier.query.entry.PromotionGoodsEntry;
import com.yn.supplier.query.repository.GoodsFullEntryRepository;
import com.yn.supplier.query.repository.PromotionGoodsEntryRepository;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.axonframework.eventhandling.EventHandler;
import org.axonframework.messaging.MetaData;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.CollectionUtils;

@Component
public class PromotionGoodsListener {

    /**
     * Stores the promotion entries themselves, keyed by the event id.
     */
    @Autowired
    PromotionGoodsEntryRepository repository;

    /**
     * Holds the goods records whose promotion lists this listener edits.
     */
    @Autowired
    GoodsFullEntryRepository goodsFullEntryRepository;

    @EventHandler
    public void on(PromotionGoodsCreatedEvent event, MetaData metaData) {
        final PromotionGoodsEntry entry = new PromotionGoodsEntry();
        BeanUtils.copyProperties(event, entry);
        entry.applyDataFromMetaData(metaData);
        // Metadata is applied only on creation. The entry is saved before it is attached to goods,
        // so the promotion is stored even when no goods qualify.
        repository.save(entry);

        initGoodsPromotions(entry);

    }

    /**
     * Attaches the promotion only if it is enabled, the current time lies between startDate and
     * endDate inclusive, and channelGrade is non-empty. For example, with start 100 and end 200, a
     * t_date of 200 passes, while 201 returns without touching any goods.
     */
    private void initGoodsPromotions(PromotionGoodsEntry entry) {
        long t_date = new Date().getTime();
        if (!(entry.getIsEnable() && t_date >= entry.getStartDate().getTime() && t_date <= entry.getEndDate().getTime() && !CollectionUtils.isEmpty(entry.getChannelGrade()))) {
            //不满足条件
            return;
        }
        if (entry.getGoodsStatus().equals(GoodsStatus.CONTAIN)) {
            //包含
            if (CollectionUtils.isEmpty(entry.getGoodsMap())) {
                return;
            }
            // The keys of goodsMap are goods ids. Ids with no stored goods record are skipped, and
            // a null promotion list is replaced with a new list.
            entry.getGoodsMap().forEach((id, name) -> {
                GoodsFullEntry goodsFullEntry = goodsFullEntryRepository.findOne(id);
                if (goodsFullEntry == null) {
                    return;
                }
                List<PromotionGoodsEntry> promotionGoodsEntries = goodsFullEntry.getPromotionGoodses();
                if (promotionGoodsEntries == null) {
                    promotionGoodsEntries = new ArrayList<>();
                }
                promotionGoodsEntries.add(entry);
                // Compares p2 to p1, so the highest priority comes first: priorities 1, 5, 3
                // become 5, 3, 1.
                promotionGoodsEntries.sort((p1, p2) -> p2.getPriority().compareTo(p1.getPriority()));
                goodsFullEntry.setPromotionGoodses(promotionGoodsEntries);
                goodsFullEntryRepository.save(goodsFullEntry);
            });

        } else {
            //排除
            List<GoodsFullEntry> goodsFullEntries = goodsFullEntryRepository.findAll();
            goodsFullEntries.forEach(goods -> {
                // A goods record qualifies when goodsMap is null or its id maps to a null or blank
                // name. With goodsMap {A:"tea", B:""}, goods A is skipped, while B and an unlisted
                // C receive the promotion.
                if (entry.getGoodsMap() == null || StringUtils.isBlank(entry.getGoodsMap().get(goods.getId()))) {
                    // Fills a new GoodsFullEntry from the loaded record, changes that copy and
                    // saves it.
                    GoodsFullEntry goodsFullEntry = new GoodsFullEntry();
                    BeanUtils.copyProperties(goods, goodsFullEntry);
                    List<PromotionGoodsEntry> promotionGoodsEntries = goodsFullEntry.getPromotionGoodses();
                    if (promotionGoodsEntries == null) {
                        promotionGoodsEntries = new ArrayList<>();
                    }
                    promotionGoodsEntries.add(entry);
                    promotionGoodsEntries.sort((p1, p2) -> p2.getPriority().compareTo(p1.getPriority()));
                    goodsFullEntry.setPromotionGoodses(promotionGoodsEntries);
                    goodsFullEntryRepository.save(goodsFullEntry);
                }
            });

        }

    }

    @EventHandler
    public void on(PromotionGoodsUpdatedEvent event, MetaData metaData) {
        // Clearing runs before the event is copied in, so it uses the goods selection stored with
        // the old promotion, not the one the event carries.
        PromotionGoodsEntry entry = repository.findOne(event.getId());
        //清除之前的促销
        clearGoodsPromotions(entry);
        BeanUtils.copyProperties(event, entry);
        repository.save(entry);
        //重新加上新的促销
        initGoodsPromotions(entry);
    }

    /**
     * Undoes initGoodsPromotions using the same CONTAIN or exclusion selection, but without the
     * enabled, date and channel check. It therefore removes the promotion from every matching
     * goods record whether or not the promotion was active. List.remove finds the stored copy
     * through PromotionGoodsEntry equality.
     */
    private void clearGoodsPromotions(PromotionGoodsEntry entry) {
        if (entry.getGoodsStatus().equals(GoodsStatus.CONTAIN)) {
            //包含
            if (CollectionUtils.isEmpty(entry.getGoodsMap())) {
                return;
            }
            entry.getGoodsMap().forEach((id, name) -> {
                GoodsFullEntry goodsFullEntry = goodsFullEntryRepository.findOne(id);
                if (goodsFullEntry == null) {
                    return;
                }
                List<PromotionGoodsEntry> promotionGoodsEntries = goodsFullEntry.getPromotionGoodses();
                // Goods records that hold no promotions are not saved again.
                if (CollectionUtils.isEmpty(entry.getGoodsMap()) || CollectionUtils.isEmpty(promotionGoodsEntries)) {
                    return;
                }
                promotionGoodsEntries.remove(entry);
                goodsFullEntry.setPromotionGoodses(promotionGoodsEntries);
                goodsFullEntryRepository.save(goodsFullEntry);
            });

        } else {
            //排除
            List<GoodsFullEntry> goodsFullEntries = goodsFullEntryRepository.findAll();
            goodsFullEntries.forEach(goods -> {
                if (entry.getGoodsMap() == null || StringUtils.isBlank(entry.getGoodsMap().get(goods.getId()))) {
                    GoodsFullEntry goodsFullEntry = new GoodsFullEntry();
                    BeanUtils.copyProperties(goods, goodsFullEntry);
                    List<PromotionGoodsEntry> promotionGoodsEntries = goodsFullEntry.getPromotionGoodses();
                    if (CollectionUtils.isEmpty(promotionGoodsEntries)) {
                        return;
                    }
                    promotionGoodsEntries.remove(entry);
                    goodsFullEntry.setPromotionGoodses(promotionGoodsEntries);
                    goodsFullEntryRepository.save(goodsFullEntry);
                }
            });

        }

    }

    @EventHandler
    public void on(PromotionGoodsRemovedEvent event, MetaData metaData) {
        PromotionGoodsEntry entry = repository.findOne(event.getId());
        //清除之前的促销
        clearGoodsPromotions(entry);
        // Clearing reads the stored entry, so it must run before the delete.
        repository.delete(event.getId());
    }
}
