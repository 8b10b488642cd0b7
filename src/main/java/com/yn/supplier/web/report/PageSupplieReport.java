/*
 * Serves the admin home-page report by loading one fixed SupplierEntry document from MongoDB. Its
 * stored sale report list, member report list and page report summary are returned unchanged in a
 * map, with no computation here.
 */
package com.yn.supplier.web.report;

import com.yn.supplier.query.entry.SupplierEntry;
import com.yn.supplier.query.value.MemberReport;
import com.yn.supplier.query.value.PageReport;
import com.yn.supplier.query.value.SaleReport;
import com.yn.supplier.web.controller.base.BaseAdminController;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

/**
 * Class and method mappings combine into the GET path /supplier/report/pageReport/pageReport.
 */
@Api(value = "PageReport", tags = "后台报表-pageReport")
@Validated
@RequestMapping(value = "/supplier/report/pageReport")
@RestController
public class PageSupplieReport extends BaseAdminController {

    @Autowired
    MongoTemplate mongoTemplate;

    /**
     * Takes no parameters and returns data already stored on the supplier document rather than
     * aggregating orders.
     */
    @ApiOperation(value = "首页报表",notes = "首页报表")
    @RequestMapping(value = "/pageReport", method = RequestMethod.GET)
    public Map pageReport(){

        // Matches a single hard-coded _id, so every caller gets the same supplier's report.
        Query supplierQuery = new Query(Criteria.where("_id").is("wanan"));
        SupplierEntry supplierEntry = mongoTemplate.findOne(supplierQuery,SupplierEntry.class);
        // When that document is absent, the method returns null rather than an empty map.
        if(supplierEntry == null){
            return null;
        }
        List<SaleReport> saleReportList = supplierEntry.getSaleReportList();
        List<MemberReport> memberReportList = supplierEntry.getMemberReportList();
        PageReport pageReport = supplierEntry.getPageReport();
        Map map = new HashMap<>();

        // These keys become the response field names that callers read.
        map.put("saleReportList",saleReportList);
        map.put("memberReportList",memberReportList);
        map.put("pageReport",pageReport);

        return map;
    }


}
