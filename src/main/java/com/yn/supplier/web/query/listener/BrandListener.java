/*
 * Projects brand events into the brand read model and, when a brand is updated, pushes its name
 * out to goods. Create copies the event and stamps metadata, and delete removes by id. Update
 * saves the brand first. It then queries every goods entry with that brand id and sends one goods
 * update command per entry through the metadata-aware gateway, so goods change through commands
 * rather than by direct writes.
 */
package com.yn.supplier.web.query.listener;

import com.yn.supplier.brand.api.event.BrandCreatedEvent;
import com.yn.supplier.brand.api.event.BrandRemovedEvent;
import com.yn.supplier.brand.api.event.BrandUpdatedEvent;
import com.yn.supplier.goods.api.command.GoodsUpdateCommand;
import com.yn.supplier.infrastructure.gateway.MetaDataGateway;
import com.yn.supplier.infrastructure.util.BeanUtils;
import com.yn.supplier.query.entry.BrandEntry;
import com.yn.supplier.query.entry.GoodsEntry;
import com.yn.supplier.query.entry.QGoodsEntry;
import com.yn.supplier.query.repository.BrandEntryRepository;
import com.yn.supplier.query.repository.GoodsEntryRepository;

import org.axonframework.eventhandling.EventHandler;
import org.axonframework.messaging.MetaData;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class BrandListener {

	@Autowired
	BrandEntryRepository repository ;
	@Autowired
	GoodsEntryRepository goodsEntryRepository;
	@Autowired
	MetaDataGateway metaDataGateway;

	@EventHandler
	public void on(BrandCreatedEvent event,MetaData metaData){
		BrandEntry entry = new BrandEntry();
		BeanUtils.copyProperties(event,entry);
		entry.applyDataFromMetaData(metaData);
		repository.save(entry);
	}

	@EventHandler
	public void on(BrandUpdatedEvent event, MetaData metaData){
		BrandEntry entry = repository.findOne(event.getId());
		BeanUtils.copyProperties(event,entry);
		repository.save(entry);
        // Each command starts as a copy of the stored goods entry, so only the brand name differs,
        // and the original event metadata is passed along. If no goods match, no commands are
        // sent.
        Iterable<GoodsEntry> goodsEntries = goodsEntryRepository.findAll(QGoodsEntry.goodsEntry.brandId.eq(event.getId()));
        for(GoodsEntry goodsEntry:goodsEntries){
            GoodsUpdateCommand command  = new GoodsUpdateCommand();
            BeanUtils.copyProperties(goodsEntry,command);
            command.setBrand(event.getName());
            metaDataGateway.send(command,metaData);
        }
	}

	@EventHandler
	public void on(BrandRemovedEvent event, MetaData metaData){
		repository.delete(event.getId());
	}


}
