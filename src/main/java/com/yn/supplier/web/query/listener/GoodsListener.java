/*
 * Keeps two read models of goods in step: a flat GoodsEntry and a GoodsFullEntry that also holds
 * the resolved SPU and SKU entries. Each create or update writes the flat entry first. It then
 * copies that entry into the full one and looks up the SPU by code and each SKU by barcode through
 * Querydsl predicates. Removal deletes both, and a sales-volume event adds its amount to both
 * stored totals, so the two copies are always changed together.
 */
package com.yn.supplier.web.query.listener;

import com.yn.supplier.goods.api.event.GoodsCreatedEvent;
import com.yn.supplier.goods.api.event.GoodsRemovedEvent;
import com.yn.supplier.goods.api.event.GoodsSalesVolumeAddEvent;
import com.yn.supplier.goods.api.event.GoodsUpdatedEvent;
import com.yn.supplier.infrastructure.util.BeanUtils;
import com.yn.supplier.query.entry.GoodsEntry;
import com.yn.supplier.query.entry.GoodsFullEntry;
import com.yn.supplier.query.entry.QSkuEntry;
import com.yn.supplier.query.entry.QSpuEntry;
import com.yn.supplier.query.entry.SkuEntry;
import com.yn.supplier.query.entry.SpuEntry;
import com.yn.supplier.query.repository.GoodsEntryRepository;
import com.yn.supplier.query.repository.GoodsFullEntryRepository;
import com.yn.supplier.query.repository.SkuEntryRepository;
import com.yn.supplier.query.repository.SpuEntryRepository;

import java.util.HashSet;

import org.apache.commons.lang3.StringUtils;
import org.axonframework.eventhandling.EventHandler;
import org.axonframework.messaging.MetaData;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.CollectionUtils;

@Component
public class GoodsListener {

    @Autowired
    GoodsEntryRepository repository;

    @Autowired
    GoodsFullEntryRepository goodsFullEntryRepository;

    @Autowired
    SpuEntryRepository spuEntryRepository;

    @Autowired
    SkuEntryRepository skuEntryRepository;

    @EventHandler
    public void on(GoodsCreatedEvent  event, MetaData metaData) {
        GoodsEntry entry = new GoodsEntry();
        BeanUtils.deepClone(event, entry);
        entry.applyDataFromMetaData(metaData);
        if (entry.getSkuSalesVolumes()!=null) {
            // Total sales start as the sum of the per-SKU volumes: {A:3, B:5} gives 8. With no
            // map, the copied value is kept.
            entry.setSalesVolume(entry.getSkuSalesVolumes().values().stream().mapToInt(Integer::intValue).sum());
        }
        if (entry.getSkuCurrentPrice() != null && StringUtils.isNotBlank(entry.getCoverSkuBarcode())){
            // The cover price is the current price of the cover SKU: prices {"B1": 99.5} with
            // cover barcode "B1" give 99.5.
            entry.setCoverPrice(entry.getSkuCurrentPrice().get(entry.getCoverSkuBarcode()).doubleValue());
        }
        // The saved entry is kept so the full copy is built from what the store returned.
        entry = repository.save(entry);
        GoodsFullEntry goodsFullEntry = new GoodsFullEntry();
        BeanUtils.copyProperties(entry, goodsFullEntry, "version");
        // A blank SPU code leaves spu unset; otherwise the result of the code lookup is stored as
        // it is.
        if (StringUtils.isNotBlank(goodsFullEntry.getSpuCode())) {
            SpuEntry one = spuEntryRepository.findOne(QSpuEntry.spuEntry.code.eq(goodsFullEntry.getSpuCode()));
            goodsFullEntry.setSpu(one);
        }
        // The SKU set starts empty. Barcodes with no matching SkuEntry are skipped, so the set can
        // hold fewer entries than skuBarcodes.
        goodsFullEntry.setSkus(new HashSet<>());
        if(!CollectionUtils.isEmpty(goodsFullEntry.getSkuBarcodes())) {
            goodsFullEntry.getSkuBarcodes().forEach(barcode -> {
                SkuEntry skuEntry = skuEntryRepository.findOne(QSkuEntry.skuEntry.barcode.eq(barcode));
                if(skuEntry != null) {
                    goodsFullEntry.getSkus().add(skuEntry);
                }

            });
        }
        goodsFullEntryRepository.save(goodsFullEntry);
    }

    @EventHandler
    public void on(GoodsUpdatedEvent event, MetaData metaData) {
        GoodsEntry entry = repository.findOne(event.getId());
        BeanUtils.deepClone(event, entry);
        // Only the cover price is recomputed on update; in this listener salesVolume changes only
        // at creation and through GoodsSalesVolumeAddEvent.
        if (entry.getSkuCurrentPrice() != null && StringUtils.isNotBlank(entry.getCoverSkuBarcode())){
            entry.setCoverPrice(entry.getSkuCurrentPrice().get(entry.getCoverSkuBarcode()).doubleValue());
        }
        repository.save(entry);
        GoodsFullEntry goodsFullEntry = goodsFullEntryRepository.findOne(entry.getId());
        // A missing full entry is rebuilt from the flat one instead of being skipped.
        if (goodsFullEntry == null) {
            goodsFullEntry = new GoodsFullEntry();
        }
        BeanUtils.copyProperties(entry, goodsFullEntry, "version");
        if (StringUtils.isNotBlank(goodsFullEntry.getSpuCode())) {
            SpuEntry one = spuEntryRepository.findOne(QSpuEntry.spuEntry.code.eq(goodsFullEntry.getSpuCode()));
            goodsFullEntry.setSpu(one);
        } else {
            // Clearing both fields drops an SPU left from an earlier state once the code is blank.
            goodsFullEntry.setSpuCode(null);
            goodsFullEntry.setSpu(null);
        }
        // The SKU set is rebuilt from scratch each time, so barcodes removed by the update no
        // longer bring their SKUs.
        goodsFullEntry.setSkus(new HashSet<>());
        if(!CollectionUtils.isEmpty(goodsFullEntry.getSkuBarcodes())) {
            // goodsFullEntry is reassigned above, so the lambda needs this effectively final copy.
            GoodsFullEntry finalGoodsFullEntry = goodsFullEntry;
            goodsFullEntry.getSkuBarcodes().forEach(barcode -> {
                SkuEntry skuEntry = skuEntryRepository.findOne(QSkuEntry.skuEntry.barcode.eq(barcode));
                if(skuEntry != null) {
                    finalGoodsFullEntry.getSkus().add(skuEntry);
                }

            });
        }
        goodsFullEntryRepository.save(goodsFullEntry);
    }

    @EventHandler
    public void on(GoodsRemovedEvent event, MetaData metaData) {
        // Both stores are keyed by the same id, so one id deletes the pair.
        goodsFullEntryRepository.delete(event.getId());
        repository.delete(event.getId());
    }

    @EventHandler
    public void on(GoodsSalesVolumeAddEvent event, MetaData metaData) {
        GoodsEntry entry = repository.findOne(event.getId());
        // Adds the event's amount to the stored total: a total of 8 and an event of 2 give 10, and
        // the full entry below gets the same addition.
        entry.setSalesVolume(entry.getSalesVolume()+event.getSalesVolume());
        repository.save(entry);
        GoodsFullEntry goodsFullEntry = goodsFullEntryRepository.findOne(entry.getId());
        goodsFullEntry.setSalesVolume(goodsFullEntry.getSalesVolume()+event.getSalesVolume());
        goodsFullEntryRepository.save(goodsFullEntry);
    }

}
