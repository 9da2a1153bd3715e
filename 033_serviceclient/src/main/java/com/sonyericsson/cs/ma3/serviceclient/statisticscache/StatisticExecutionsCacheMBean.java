package com.sonyericsson.cs.ma3.serviceclient.statisticscache;

import com.sonyericsson.cs.ma3.common.data.serviceclient.DataStatisticExecution;

import java.util.List;

/**
 * The management interface of the statistics cache: the script executions kept, all of them or
 * those of given phones, and the clearing of the cache.
 */
public interface StatisticExecutionsCacheMBean {

    List<DataStatisticExecution> getAllStatisticExecutions();

    List<DataStatisticExecution> getStatisticExecutions(String... imeis);

    void clearCache();
}
