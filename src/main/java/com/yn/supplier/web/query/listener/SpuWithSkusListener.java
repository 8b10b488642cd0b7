/*
 * Builds a combined SPU read model that embeds the SkuEntry records matching the SPU's barcodes. A
 * create clones the event, applies metadata and looks up the SKUs by barcode through
 * MongoTemplate. An update queries the SKUs again only when the barcode set has changed, and a
 * removal deletes the entry if it is present. The SKUs come from the SkuEntry collection, so the
 * embedded copies are the ones stored when the SPU event was handled.
 */
package com.yn.supplier.web.query.listener;

import com.mongodb.BasicDBObject;
import com.mongodb.QueryBuilder;
import com.yn.supplier.infrastructure.util.BeanUtils;
import com.yn.supplier.query.entry.SkuEntry;
import com.yn.supplier.query.entry.SpuWithSkusEntry;
import com.yn.supplier.query.repository.SpuWithSkusEntryRepository;
import com.yn.supplier.spu.api.event.SpuCreatedEvent;
import com.yn.supplier.spu.api.event.SpuRemovedEvent;
import com.yn.supplier.spu.api.event.SpuUpdatedEvent;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.axonframework.eventhandling.EventHandler;
import org.axonframework.messaging.MetaData;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.query.BasicQuery;
import org.springframework.stereotype.Component;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

@Component
public class SpuWithSkusListener {

    @Autowired
    SpuWithSkusEntryRepository repository;

    @Autowired
    MongoTemplate mongoTemplate;

    @EventHandler
    public void on(SpuCreatedEvent event, MetaData metaData) {
        SpuWithSkusEntry entry = new SpuWithSkusEntry();
        BeanUtils.deepClone(event, entry);
        entry.applyDataFromMetaData(metaData);
        //获取skuEntry
        entry.setSkus(getSkuEntryByBarcodes(event.getSkuBarcodes()));

        repository.save(entry);
    }

    @EventHandler
    public void on(SpuUpdatedEvent event, MetaData metaData) {
        SpuWithSkusEntry entry = repository.findOne(event.getId());
        //只有skuBarcodes有变化时才会去获取skuEntry
        if (!(entry.getSkuBarcodes().containsAll(event.getSkuBarcodes())
                && entry.getSkuBarcodes().size() == event.getSkuBarcodes().size())) {
            entry.setSkus(getSkuEntryByBarcodes(event.getSkuBarcodes()));
        }
        BeanUtils.deepClone(event, entry);

        repository.save(entry);
    }

    @EventHandler
    public void on(SpuRemovedEvent event, MetaData metaData) {
        if (repository.exists(event.getId()))
            repository.delete(event.getId());
    }

    /**
     * Builds a single query that ORs one barcode-equality clause per code, so {x, y} matches SKU
     * records with barcode x or barcode y. Barcodes with no stored SKU add nothing, and the
     * results are collected into a HashSet.
     */
    private Set<SkuEntry> getSkuEntryByBarcodes(Set<String> barcodes) {
        if (CollectionUtils.isEmpty(barcodes)) {
            return new HashSet<>(0);
        }
        QueryBuilder queryBuilder = new QueryBuilder();
        barcodes.forEach(barcode -> queryBuilder.or(new BasicDBObject("barcode", barcode)));
        BasicQuery basicQuery = new BasicQuery(queryBuilder.get());
        List<SkuEntry> skuEntries = mongoTemplate.find(basicQuery, SkuEntry.class);
        System.out.println(skuEntries);
        return new HashSet<>(skuEntries);
    }

    /**
     * Returns the barcode of one SKU record whose barcode equals the argument. Returns null when
     * the argument is null or empty, or when nothing matches.
     */
    private String findSkuBarcode(String barcode) {
        if (StringUtils.isEmpty(barcode)) {
            return null;
        }
        QueryBuilder queryBuilder = new QueryBuilder();
        queryBuilder.is(new BasicDBObject("barcode", barcode));
        BasicQuery basicQuery = new BasicQuery(queryBuilder.get());
        SkuEntry skuEntry = mongoTemplate.findOne(basicQuery, SkuEntry.class);
        System.out.println(skuEntry);
        return null == skuEntry ? null : skuEntry.getBarcode();
    }
}
