/*
 * Projects presale events into two query views. One is a presale entry with derived totals; the
 * other is a full entry that also holds the matching SPU and SKU records. Each create or update
 * saves the presale entry first, then builds the full entry from it, looking the SPU up by code
 * and each SKU by barcode. Both views share the presale id, so remove deletes from both.
 */
package com.yn.supplier.web.query.listener;

import com.yn.supplier.infrastructure.util.BeanUtils;
import com.yn.supplier.preSale.api.event.PreSaleCreatedEvent;
import com.yn.supplier.preSale.api.event.PreSaleRemovedEvent;
import com.yn.supplier.preSale.api.event.PreSaleUpdatedEvent;
import com.yn.supplier.query.entry.PreSaleEntry;
import com.yn.supplier.query.entry.PreSaleFullEntry;
import com.yn.supplier.query.entry.QSkuEntry;
import com.yn.supplier.query.entry.QSpuEntry;
import com.yn.supplier.query.entry.SkuEntry;
import com.yn.supplier.query.entry.SpuEntry;
import com.yn.supplier.query.repository.PreSaleEntryRepository;
import com.yn.supplier.query.repository.PreSaleFullEntryRepository;
import com.yn.supplier.query.repository.SkuEntryRepository;
import com.yn.supplier.query.repository.SpuEntryRepository;

import java.math.BigDecimal;
import java.util.DoubleSummaryStatistics;
import java.util.HashSet;

import org.apache.commons.lang3.StringUtils;
import org.axonframework.eventhandling.EventHandler;
import org.axonframework.messaging.MetaData;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.CollectionUtils;

@Component
public class PreSaleListener {
    @Autowired
    PreSaleEntryRepository repository;
    @Autowired
    PreSaleFullEntryRepository preSaleFullEntryRepository;
    @Autowired
    SpuEntryRepository spuEntryRepository;
    @Autowired
    SkuEntryRepository skuEntryRepository;

    @EventHandler
    public void on(PreSaleCreatedEvent event, MetaData metaData){
        //创建 presale
        PreSaleEntry entry = new PreSaleEntry();
        BeanUtils.deepClone(event,entry);
        entry.applyDataFromMetaData(metaData);

        // Totals are derived before the first save, so the stored entry and the full view copied
        // from it agree.
        applyTotals(entry);
        // The save result is kept, so the full view is copied from the entry as stored.
        entry = repository.save(entry);

        //创建presaleFull

        PreSaleFullEntry preSaleFullEntry = new PreSaleFullEntry();
        BeanUtils.copyProperties(entry,preSaleFullEntry,"version");



        // A blank SPU code leaves spu unset on the new full entry.
        if (StringUtils.isNotBlank(preSaleFullEntry.getSpuCode())){
            SpuEntry one = spuEntryRepository.findOne(QSpuEntry.spuEntry.code.eq(preSaleFullEntry.getSpuCode()));
            preSaleFullEntry.setSpu(one);
        }

        // The SKU set is built from the barcodes. A barcode with no matching SKU is skipped, so
        // the set can be smaller than the barcode list.
        preSaleFullEntry.setSkus(new HashSet<>());
        //判断细表no为空
        if (!CollectionUtils.isEmpty(preSaleFullEntry.getSkuBarcodes())){
            preSaleFullEntry.getSkuBarcodes().forEach(barcode -> {
                SkuEntry skuEntry = skuEntryRepository.findOne(QSkuEntry.skuEntry.barcode.eq(barcode));
                if (skuEntry!=null){
                    preSaleFullEntry.getSkus().add(skuEntry);
                }
            });
        }


        preSaleFullEntryRepository.save(preSaleFullEntry);
    }
    @EventHandler
    public void on(PreSaleUpdatedEvent event, MetaData metaData){
        PreSaleEntry entry = repository.findOne(event.getId());
        BeanUtils.deepClone(event,entry);
        applyTotals(entry);
        repository.save(entry);

        PreSaleFullEntry preSaleFullEntry = preSaleFullEntryRepository.findOne(entry.getId());
        // An update with no stored full view creates a new one instead of failing.
        if (preSaleFullEntry==null){
            preSaleFullEntry = new PreSaleFullEntry();
        }
        BeanUtils.copyProperties(entry,preSaleFullEntry,"version");

        // 创建preSaleFull
        if (StringUtils.isNotBlank(preSaleFullEntry.getSpuCode())){
            SpuEntry one = spuEntryRepository.findOne(QSpuEntry.spuEntry.code.eq(preSaleFullEntry.getSpuCode()));
            preSaleFullEntry.setSpu(one);
        }else {
            // A blank code clears both the code and the SPU, so an SPU left over from an earlier
            // version does not stay.
            preSaleFullEntry.setSpuCode(null);
            preSaleFullEntry.setSpu(null);
        }


        // The SKU set is rebuilt from scratch, so SKUs whose barcodes were dropped disappear.
        preSaleFullEntry.setSkus(new HashSet<>());
        if (!CollectionUtils.isEmpty(preSaleFullEntry.getSkuBarcodes())){
            // The lambda needs an effectively final reference because preSaleFullEntry may be
            // reassigned above.
            PreSaleFullEntry finalPreSaleFullEntry = preSaleFullEntry;
            preSaleFullEntry.getSkuBarcodes().forEach(barcode -> {
                SkuEntry skuEntry = skuEntryRepository.findOne(QSkuEntry.skuEntry.barcode.eq(barcode));
                if (skuEntry!=null){
                    finalPreSaleFullEntry.getSkus().add(skuEntry);
                }
            });
        }
        // Stepwise quotations are set from the presale entry after the copy, so the full view
        // carries the same list.
        preSaleFullEntry.setStepwiseQuotations(entry.getStepwiseQuotations());
        preSaleFullEntryRepository.save(preSaleFullEntry);

    }
    @EventHandler
    public void on(PreSaleRemovedEvent event, MetaData metaData){
        // Both deletes use the event id, which works because the full view shares the presale
        // entry's id.
        preSaleFullEntryRepository.delete(event.getId());
        repository.delete(event.getId());

    }

    // 总销量(各sku销量之和)与封面价(最高阶梯价, 无阶梯报价时为空)
    private void applyTotals(PreSaleEntry entry){
        // A null SKU volume map leaves salesVolume as it was. Otherwise salesVolume is the sum of
        // the map's values; volumes 3 and 5 give 8.
        if (entry.getSkuSalesVolumes()!=null){
            entry.setSalesVolume(entry.getSkuSalesVolumes()
                    .values()
                    .stream()
                    .mapToInt(Integer::intValue)
                    .sum());
        }

        // A null quotation list leaves coverPrice untouched, while an empty one sets it to null.
        // Prices 10.5 and 12 give a max of 12 through double, stored as 12.0.
        if (entry.getStepwiseQuotations()!=null){
            DoubleSummaryStatistics statistics =  entry.getStepwiseQuotations()
                    .stream()
                    .mapToDouble(value -> value.getCurrentPrice().doubleValue())
                    .summaryStatistics();

            entry.setCoverPrice(statistics.getCount() == 0 ? null : BigDecimal.valueOf(statistics.getMax()));
        }
    }

}
