/*
 * Checks the business and page report endpoints against report documents seeded directly into
 * MongoDB. The report helper writes one dated business report whose counters all share one value,
 * so each sum the endpoint returns reveals which days fell inside the requested window. Seed
 * values 1, 2, 4 and 8 are powers of two, so every combination of days gives a distinct sum. The
 * page report test saves report lists on the supplier record and reads them back.
 */
package com.yn.supplier.web;

import com.alibaba.fastjson.JSONObject;
import com.yn.supplier.SupplierWebTestBase;
import com.yn.supplier.query.entry.ReportBusinessEntry;
import com.yn.supplier.query.entry.SupplierEntry;
import com.yn.supplier.query.value.MemberReport;
import com.yn.supplier.query.value.PageReport;
import com.yn.supplier.query.value.SaleReport;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;

import org.junit.Test;
import org.springframework.data.mongodb.core.query.Query;

import static org.hamcrest.Matchers.contains;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

public class ReportTest extends SupplierWebTestBase {

    private static final String BUSINESS = "/supplier/report/businessReport/businessReport";

    // 报表由另一服务写入: 每个数值字段都为n
    private String report(int daysAgo, int n) {
        // The L suffix keeps the multiplication in long: 40 days is 3456000000 ms, above the int
        // maximum.
        String time = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - daysAgo * 86400000L));
        JSONObject o = new JSONObject();
        for (String f : new String[]{"b2bAddOrderSum", "b2bAddOrderNum", "b2cAddOrderSum", "b2cAddOrderNum", "b2bEndOrderSum",
                "b2bEndOrderNum", "b2cEndOrderSum", "b2cEndOrderNum", "b2bReturnOrderSum", "b2bReturnOrderNum", "memberAddNum", "shopAddNum"}) {
            o.put(f, n);
        }
        o.put("time", time);
        // fastjson converts the map into the entity, so each listed field name must match a
        // property of ReportBusinessEntry.
        mongoTemplate.insert(o.toJavaObject(ReportBusinessEntry.class));
        return time;
    }

    @Test
    public void businessReport() throws Exception {
        // Clearing the collection first means the sums below count only the four days seeded here.
        mongoTemplate.remove(new Query(), ReportBusinessEntry.class);
        String d1 = report(1, 1);
        String d3 = report(3, 2);
        String d10 = report(10, 4);
        String d40 = report(40, 8);
        // Seven days cover the reports 1 and 3 days old: 1 + 2 = 3; contains requires exactly
        // these dates in this order, newest first.
        mvc.perform(get(BUSINESS).param("days", "7")).andExpect(jsonPath("$.reportBusiness.b2bAddOrderSum").value(3))
                .andExpect(jsonPath("$.reportBusiness.shopAddNum").value(3))
                .andExpect(jsonPath("$.reportBusinessEntryList[*].time", contains(d1, d3)));
        // Thirty days add the 10-day-old report: 1 + 2 + 4 = 7.
        mvc.perform(get(BUSINESS).param("days", "30")).andExpect(jsonPath("$.reportBusiness.memberAddNum").value(7))
                .andExpect(jsonPath("$.reportBusinessEntryList[*].time", contains(d1, d10)));
        // From 10 days ago to 3 days ago: 4 + 2 = 6.
        mvc.perform(get(BUSINESS).param("StartTime", d10).param("ENDTime", d3))
                .andExpect(jsonPath("$.reportBusiness.b2cEndOrderNum").value(6))
                .andExpect(jsonPath("$.reportBusinessEntryList[*].time", contains(d3, d10)));
        // With only a start, every report from 3 days ago to today is listed.
        mvc.perform(get(BUSINESS).param("StartTime", d3)).andExpect(jsonPath("$.reportBusinessEntryList[*].time", contains(d1, d3)));
        // With only an end, every report up to 10 days ago is listed, reaching back to the
        // 40-day-old one.
        mvc.perform(get(BUSINESS).param("ENDTime", d10)).andExpect(jsonPath("$.reportBusinessEntryList[*].time", contains(d10, d40)));
    }

    @Test
    public void pageReport() throws Exception {
        SupplierEntry supplier = supplier();
        supplier.setSaleReportList(Collections.singletonList(new SaleReport("2020-01-01", new BigDecimal("12.5"))));
        supplier.setMemberReportList(Collections.singletonList(new MemberReport("2020-01-01", 3)));
        // The second argument is what the endpoint returns as orderNum, checked as 4 below.
        supplier.setPageReport(new PageReport(new BigDecimal("99"), 4, 5));
        mongoTemplate.save(supplier);
        mvc.perform(get("/supplier/report/pageReport/pageReport")).andExpect(jsonPath("$.saleReportList[0].saleSum").value(12.5))
                .andExpect(jsonPath("$.memberReportList[0].memberNum").value(3))
                .andExpect(jsonPath("$.pageReport.orderNum").value(4));
    }
}
