/*
 * Projects coupon and promotion code events into three read models: coupons, promotion codes and
 * coupon usage history. A new coupon starts with a download count of zero. A promotion code moves
 * from no status to RECEIVED when a coupon is received, and to USED when a history record is
 * created. Receiving checks that the coupon exists, is within its date range and is not disabled,
 * and that the code has no status yet. Every failure throws the same error code.
 */
package com.yn.supplier.web.query.listener;

import com.yn.supplier.common.util.MetaDataUtils;
import com.yn.supplier.coupon.api.event.CouponCreatedEvent;
import com.yn.supplier.coupon.api.event.CouponHistoricCreateEvent;
import com.yn.supplier.coupon.api.event.CouponReceivedEvent;
import com.yn.supplier.coupon.api.event.CouponRemovedEvent;
import com.yn.supplier.coupon.api.event.CouponUpdatedEvent;
import com.yn.supplier.coupon.api.event.PromotionCodeCreateEvent;
import com.yn.supplier.coupon.api.event.PromotionCodeUpdateEvent;
import com.yn.supplier.coupon.api.value.PromotionCodeStatus;
import com.yn.supplier.external.api.exception.YnacError;
import com.yn.supplier.external.api.exception.YnacErrorException;
import com.yn.supplier.infrastructure.util.BeanUtils;
import com.yn.supplier.query.entry.CouponEntry;
import com.yn.supplier.query.entry.CouponHistoricEntry;
import com.yn.supplier.query.entry.PromotionCodeEntry;
import com.yn.supplier.query.repository.CouponEntryRepository;
import com.yn.supplier.query.repository.CouponHistoricEntryRepository;
import com.yn.supplier.query.repository.PromotionCodeEntryRepository;

import java.util.Date;

import org.axonframework.eventhandling.EventHandler;
import org.axonframework.messaging.MetaData;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class CouponListener {

    @Autowired
    CouponEntryRepository repository;

    @Autowired
    PromotionCodeEntryRepository promotionCodeEntryRepository;
    @Autowired
    CouponHistoricEntryRepository couponHistoricEntryRepository;


    @EventHandler
    public void on(CouponCreatedEvent event, MetaData metaData) {
        CouponEntry entry = new CouponEntry();
        BeanUtils.copyProperties(event, entry);
        // The download count always starts at zero, whatever the event carries.
        entry.setDownloadQuantity(0);
        entry.applyDataFromMetaData(metaData);
        repository.save(entry);
    }

    @EventHandler
    public void on(CouponUpdatedEvent event, MetaData metaData) {
        CouponEntry entry = repository.findOne(event.getId());
        BeanUtils.copyProperties(event, entry);
        repository.save(entry);
    }

    @EventHandler
    public void on(CouponReceivedEvent event, MetaData metaData) {
        CouponEntry entry = repository.findOne(event.getCouponId());
        if (entry == null) {
            throw new YnacErrorException(YnacError.YNAC_206001);
        }
        Date t_date = new Date();
        // Both date bounds are inclusive against the current time. Enabled passes when it is null
        // or TRUE; only FALSE rejects.
        if (entry.getStartDate().getTime() <= t_date.getTime() &&
                entry.getEndDate().getTime() >= t_date.getTime() &&
                Boolean.FALSE != entry.getEnabled()) {
            PromotionCodeEntry promotionCodeEntry = promotionCodeEntryRepository.findOne(event.getPromotionId());
            // Any existing status, RECEIVED or USED, means the code was already taken, so
            // receiving it again fails.
            if (promotionCodeEntry.getStatus() != null) {
                throw new YnacErrorException(YnacError.YNAC_206001);
            }
            promotionCodeEntry.setStatus(PromotionCodeStatus.RECEIVED);
            promotionCodeEntryRepository.save(promotionCodeEntry);
        } else {
            throw new YnacErrorException(YnacError.YNAC_206001);
        }
    }

    @EventHandler
    public void on(PromotionCodeUpdateEvent event, MetaData metaData) {
        PromotionCodeEntry entry = promotionCodeEntryRepository.findOne(event.getId());
        BeanUtils.copyProperties(event, entry);
        promotionCodeEntryRepository.save(entry);
    }

    @EventHandler
    public void on(CouponHistoricCreateEvent event, MetaData metaData) {
        // Marks the code USED before the history entry is written; this handler does not check
        // that the code was RECEIVED first.
        PromotionCodeEntry promotionCodeEntry = promotionCodeEntryRepository.findOne(event.getPromotionId());
        promotionCodeEntry.setStatus(PromotionCodeStatus.USED);
        promotionCodeEntryRepository.save(promotionCodeEntry);

        CouponHistoricEntry entry = new CouponHistoricEntry();
        BeanUtils.copyProperties(event, entry);
        couponHistoricEntryRepository.save(entry);
    }

    @EventHandler
    public void on(PromotionCodeCreateEvent event, MetaData metaData) {
        // Each code becomes its own entry. Scope and tenant ids are set directly from the metadata
        // helpers instead of through applyDataFromMetaData.
        event.getPromotionCodes().forEach(promotionCode -> {
            PromotionCodeEntry promotionCodeEntry = new PromotionCodeEntry();
            BeanUtils.copyProperties(promotionCode, promotionCodeEntry);
            promotionCodeEntry.setScopeId(MetaDataUtils.getScopeId(metaData));
            promotionCodeEntry.setTenantId(MetaDataUtils.getTenantId(metaData));
            promotionCodeEntryRepository.save(promotionCodeEntry);
        });
    }

    @EventHandler
    public void on(CouponRemovedEvent event, MetaData metaData) {
        // Only the coupon is deleted; its promotion codes and history entries stay.
        repository.delete(event.getId());
    }
}
