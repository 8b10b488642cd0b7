/*
 * Serves a business-overview report by reading every daily ReportBusinessEntry document from
 * MongoDB and keeping those whose yyyy-MM-dd time falls in a requested window. The amounts and
 * counts of the kept documents (orders added, completed and returned, new members and new shops)
 * are summed into one totals entry. Each kept document is also copied into a per-day list. The
 * window is either a rolling span of days ending now or an inclusive start/end date range. When
 * days is 30, the per-day list is thinned to every second item before both results are returned in
 * a map.
 */
package com.yn.supplier.web.report;

import com.yn.supplier.query.entry.ReportBusinessEntry;
import com.yn.supplier.web.controller.base.BaseAdminController;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.math.BigDecimal;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.format.annotation.DateTimeFormat;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * The class prefix combines with the method mapping, so the full GET path is
 * /supplier/report/businessReport/businessReport.
 */
@Api(value = "BusinessReport", tags = "经营概况-BusinessReport")
@Validated
@RequestMapping(value = "/supplier/report/businessReport")
@RestController
public class BusinessReport extends BaseAdminController {

    /**
     * Gives direct MongoDB access; the report reads the whole ReportBusinessEntry collection
     * through it with no query filter.
     */
    @Autowired
    MongoTemplate mongoTemplate;

    /**
     * days sets a rolling window and counts only when StartTime and ENDTime are both absent; once
     * either date is given, the days window is ignored, but days == 30 still thins the per-day
     * list. The dates bind from yyyy-MM-dd to local midnight, the same way stored time strings are
     * parsed, so range checks work on whole days.
     */
    @ApiOperation(value = "经营概况",notes = "经营概况")
    @RequestMapping(value = "/businessReport", method = RequestMethod.GET)
    public Map businessReport(@RequestParam(defaultValue = "0") Integer days,
                              @DateTimeFormat(pattern="yyyy-MM-dd") Date StartTime,
                              @DateTimeFormat(pattern="yyyy-MM-dd") Date ENDTime){

        // A new formatter per call keeps SimpleDateFormat's mutable parse state private to this
        // request.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date now = new Date();
        Calendar c = Calendar.getInstance();
        c.setTime(now);
        // The cutoff keeps the current time of day. Called at noon with days 7, day is noon seven
        // days back: that date's entry (midnight) fails date > day, while the next six dates and
        // today (midnight, before noon) pass, giving seven entries. With the default 0, day equals
        // now, so the strict bounds below admit no entry.
        c.add(Calendar.DATE, - days); // 前几天
        Date day = c.getTime();


        //统计数据
        ReportBusinessEntry reportBusiness = new ReportBusinessEntry();
        //区间内每天的数据
        List<ReportBusinessEntry> reportBusinessEntryList = new ArrayList<>();


        // Loads every stored daily entry and filters in memory; nothing sorts the results, so the
        // per-day list follows the order findAll returns.
        List<ReportBusinessEntry> list = mongoTemplate.findAll(ReportBusinessEntry.class);
        // BigDecimal is immutable, so each add result must be assigned back to its running total.
        BigDecimal b2bAddOrderSum = BigDecimal.ZERO;//b2b新增订单金额
        BigDecimal b2cAddOrderSum = BigDecimal.ZERO;//b2c新增订单金额
        BigDecimal b2bEndOrderSum = BigDecimal.ZERO;//b2b完成订单金额
        BigDecimal b2cEndOrderSum= BigDecimal.ZERO;//b2c完成订单金额
        BigDecimal b2bReturnOrderSum= BigDecimal.ZERO;//b2b退货金额

        // Counts are boxed Integers; each addition unboxes the getter's value and reboxes the sum.
        Integer b2bAddOrderNum = 0;//b2b新增订单数量
        Integer b2cAddOrderNum = 0;//b2c新增订单数量
        Integer b2bEndOrderNum = 0;//b2b完成订单数量
        Integer b2cEndOrderNum = 0;//b2c完成订单数量
        Integer b2bReturnOrderNum = 0;//b2b退货订单数量
        Integer memberAddNum = 0;//会员新增数量
        Integer shopAddNum = 0;//客户新增数量
        for (ReportBusinessEntry reportBusinessEntry : list) {
            // A fresh copy per stored entry, filled only when the entry passes the window, so the
            // returned list holds copies rather than the loaded documents.
            ReportBusinessEntry dayReport = new ReportBusinessEntry();




            String time = reportBusinessEntry.getTime();

            // parse with a ParsePosition signals a mismatch by returning null instead of throwing,
            // and it reads only the leading yyyy-MM-dd part, ignoring any trailing text.
            ParsePosition pos = new ParsePosition(0);
            Date date = dateFormat.parse(time, pos);


            // Rolling-window mode: both comparisons are strict, so an entry exactly at now or
            // exactly at the cutoff instant is excluded.
            if(StartTime == null && ENDTime == null){
                if(date.compareTo(now)<0 && date.compareTo(day)>0){
                    b2bAddOrderSum =  b2bAddOrderSum.add(reportBusinessEntry.getB2bAddOrderSum());

                    b2cAddOrderSum =  b2cAddOrderSum.add(reportBusinessEntry.getB2cAddOrderSum());

                    b2bEndOrderSum =  b2bEndOrderSum.add(reportBusinessEntry.getB2bEndOrderSum());

                    b2cEndOrderSum =  b2cEndOrderSum.add(reportBusinessEntry.getB2cEndOrderSum());

                    b2bReturnOrderSum =  b2bReturnOrderSum.add(reportBusinessEntry.getB2bReturnOrderSum());


                    b2bAddOrderNum = b2bAddOrderNum + reportBusinessEntry.getB2bAddOrderNum();
                    b2cAddOrderNum = b2cAddOrderNum + reportBusinessEntry.getB2cAddOrderNum();
                    b2bEndOrderNum = b2bEndOrderNum + reportBusinessEntry.getB2bEndOrderNum();
                    b2cEndOrderNum = b2cEndOrderNum + reportBusinessEntry.getB2cEndOrderNum();
                    b2bReturnOrderNum = b2bReturnOrderNum + reportBusinessEntry.getB2bReturnOrderNum();
                    memberAddNum = memberAddNum + reportBusinessEntry.getMemberAddNum();
                    shopAddNum = shopAddNum + reportBusinessEntry.getShopAddNum();

                    // Fields are copied one by one; a new field on ReportBusinessEntry has to be
                    // added here and in the matching copy blocks below, or it will be missing from
                    // the per-day list.
                    dayReport.setB2bAddOrderNum(reportBusinessEntry.getB2bAddOrderNum());
                    dayReport.setB2bAddOrderSum(reportBusinessEntry.getB2bAddOrderSum());
                    dayReport.setB2cAddOrderNum(reportBusinessEntry.getB2cAddOrderNum());
                    dayReport.setB2cAddOrderSum(reportBusinessEntry.getB2cAddOrderSum());

                    dayReport.setB2bEndOrderNum(reportBusinessEntry.getB2bEndOrderNum());
                    dayReport.setB2bEndOrderSum(reportBusinessEntry.getB2bEndOrderSum());
                    dayReport.setB2cEndOrderNum(reportBusinessEntry.getB2cEndOrderNum());
                    dayReport.setB2cEndOrderSum(reportBusinessEntry.getB2cEndOrderSum());

                    dayReport.setB2bReturnOrderNum(reportBusinessEntry.getB2bReturnOrderNum());
                    dayReport.setB2bReturnOrderSum(reportBusinessEntry.getB2bReturnOrderSum());
                    dayReport.setMemberAddNum(reportBusinessEntry.getMemberAddNum());
                    dayReport.setShopAddNum(reportBusinessEntry.getShopAddNum());
                    dayReport.setTime(reportBusinessEntry.getTime());
                    reportBusinessEntryList.add(dayReport);
                }
            }else {
                // Date-range mode: both ends are inclusive and a missing end is open. With only
                // StartTime, every entry on or after that day is kept; with StartTime equal to
                // ENDTime, only that one day is kept, because its parsed midnight equals both
                // bounds.
                if((ENDTime == null || date.compareTo(ENDTime)<=0) && (StartTime == null || date.compareTo(StartTime)>=0)){
                    b2bAddOrderSum =  b2bAddOrderSum.add(reportBusinessEntry.getB2bAddOrderSum());

                    b2cAddOrderSum =  b2cAddOrderSum.add(reportBusinessEntry.getB2cAddOrderSum());

                    b2bEndOrderSum =  b2bEndOrderSum.add(reportBusinessEntry.getB2bEndOrderSum());

                    b2cEndOrderSum =  b2cEndOrderSum.add(reportBusinessEntry.getB2cEndOrderSum());

                    b2bReturnOrderSum =  b2bReturnOrderSum.add(reportBusinessEntry.getB2bReturnOrderSum());


                    b2bAddOrderNum = b2bAddOrderNum + reportBusinessEntry.getB2bAddOrderNum();
                    b2cAddOrderNum = b2cAddOrderNum + reportBusinessEntry.getB2cAddOrderNum();
                    b2bEndOrderNum = b2bEndOrderNum + reportBusinessEntry.getB2bEndOrderNum();
                    b2cEndOrderNum = b2cEndOrderNum + reportBusinessEntry.getB2cEndOrderNum();
                    b2bReturnOrderNum = b2bReturnOrderNum + reportBusinessEntry.getB2bReturnOrderNum();
                    memberAddNum = memberAddNum + reportBusinessEntry.getMemberAddNum();
                    shopAddNum = shopAddNum + reportBusinessEntry.getShopAddNum();

                    dayReport.setB2bAddOrderNum(reportBusinessEntry.getB2bAddOrderNum());
                    dayReport.setB2bAddOrderSum(reportBusinessEntry.getB2bAddOrderSum());
                    dayReport.setB2cAddOrderNum(reportBusinessEntry.getB2cAddOrderNum());
                    dayReport.setB2cAddOrderSum(reportBusinessEntry.getB2cAddOrderSum());

                    dayReport.setB2bEndOrderNum(reportBusinessEntry.getB2bEndOrderNum());
                    dayReport.setB2bEndOrderSum(reportBusinessEntry.getB2bEndOrderSum());
                    dayReport.setB2cEndOrderNum(reportBusinessEntry.getB2cEndOrderNum());
                    dayReport.setB2cEndOrderSum(reportBusinessEntry.getB2cEndOrderSum());

                    dayReport.setB2bReturnOrderNum(reportBusinessEntry.getB2bReturnOrderNum());
                    dayReport.setB2bReturnOrderSum(reportBusinessEntry.getB2bReturnOrderSum());
                    dayReport.setMemberAddNum(reportBusinessEntry.getMemberAddNum());
                    dayReport.setShopAddNum(reportBusinessEntry.getShopAddNum());
                    dayReport.setTime(reportBusinessEntry.getTime());
                    reportBusinessEntryList.add(dayReport);
                } else if(date.equals(ENDTime) && date.equals(StartTime)){
                    b2bAddOrderSum =  b2bAddOrderSum.add(reportBusinessEntry.getB2bAddOrderSum());

                    b2cAddOrderSum =  b2cAddOrderSum.add(reportBusinessEntry.getB2cAddOrderSum());

                    b2bEndOrderSum =  b2bEndOrderSum.add(reportBusinessEntry.getB2bEndOrderSum());

                    b2cEndOrderSum =  b2cEndOrderSum.add(reportBusinessEntry.getB2cEndOrderSum());

                    b2bReturnOrderSum =  b2bReturnOrderSum.add(reportBusinessEntry.getB2bReturnOrderSum());


                    b2bAddOrderNum = b2bAddOrderNum + reportBusinessEntry.getB2bAddOrderNum();
                    b2cAddOrderNum = b2cAddOrderNum + reportBusinessEntry.getB2cAddOrderNum();
                    b2bEndOrderNum = b2bEndOrderNum + reportBusinessEntry.getB2bEndOrderNum();
                    b2cEndOrderNum = b2cEndOrderNum + reportBusinessEntry.getB2cEndOrderNum();
                    b2bReturnOrderNum = b2bReturnOrderNum + reportBusinessEntry.getB2bReturnOrderNum();
                    memberAddNum = memberAddNum + reportBusinessEntry.getMemberAddNum();
                    shopAddNum = shopAddNum + reportBusinessEntry.getShopAddNum();

                    dayReport.setB2bAddOrderNum(reportBusinessEntry.getB2bAddOrderNum());
                    dayReport.setB2bAddOrderSum(reportBusinessEntry.getB2bAddOrderSum());
                    dayReport.setB2cAddOrderNum(reportBusinessEntry.getB2cAddOrderNum());
                    dayReport.setB2cAddOrderSum(reportBusinessEntry.getB2cAddOrderSum());

                    dayReport.setB2bEndOrderNum(reportBusinessEntry.getB2bEndOrderNum());
                    dayReport.setB2bEndOrderSum(reportBusinessEntry.getB2bEndOrderSum());
                    dayReport.setB2cEndOrderNum(reportBusinessEntry.getB2cEndOrderNum());
                    dayReport.setB2cEndOrderSum(reportBusinessEntry.getB2cEndOrderSum());

                    dayReport.setB2bReturnOrderNum(reportBusinessEntry.getB2bReturnOrderNum());
                    dayReport.setB2bReturnOrderSum(reportBusinessEntry.getB2bReturnOrderSum());
                    dayReport.setMemberAddNum(reportBusinessEntry.getMemberAddNum());
                    dayReport.setShopAddNum(reportBusinessEntry.getShopAddNum());
                    dayReport.setTime(reportBusinessEntry.getTime());
                    reportBusinessEntryList.add(dayReport);
                }
            }

            // Overwritten on every pass with the running totals, including passes whose entry was
            // skipped, so the last pass leaves the final sums.
            reportBusiness.setB2bAddOrderNum(b2bAddOrderNum);
            reportBusiness.setB2cAddOrderNum(b2cAddOrderNum);
            reportBusiness.setB2bAddOrderSum(b2bAddOrderSum);
            reportBusiness.setB2cAddOrderSum(b2cAddOrderSum);

            reportBusiness.setB2bEndOrderNum(b2bEndOrderNum);
            reportBusiness.setB2cEndOrderNum(b2cEndOrderNum);
            reportBusiness.setB2bEndOrderSum(b2bEndOrderSum);
            reportBusiness.setB2cEndOrderSum(b2cEndOrderSum);

            reportBusiness.setB2bReturnOrderNum(b2bReturnOrderNum);
            reportBusiness.setB2bReturnOrderSum(b2bReturnOrderSum);
            reportBusiness.setMemberAddNum(memberAddNum);
            reportBusiness.setShopAddNum(shopAddNum);
        }

        // 30天时只取每隔一天的数据
        if(days ==30){
            // With days 30 the rolling window yields about 30 items, and indices 0, 2, ..., 28
            // keep at most 15 of them. The i < 30 bound also caps a longer date-range list at 15
            // items whenever days is passed as 30 there.
            List<ReportBusinessEntry> everyOtherDay = new ArrayList<>();
            for (int i = 0; i < 30 && i < reportBusinessEntryList.size(); i+=2) {
                everyOtherDay.add(reportBusinessEntryList.get(i));
            }
            reportBusinessEntryList = everyOtherDay;
        }




        // The keys become the response field names: reportBusiness holds the totals and
        // reportBusinessEntryList the per-day copies.
        Map map = new HashMap<>();
        map.put("reportBusiness",reportBusiness);
        map.put("reportBusinessEntryList",reportBusinessEntryList);
        return map;
    }

}
