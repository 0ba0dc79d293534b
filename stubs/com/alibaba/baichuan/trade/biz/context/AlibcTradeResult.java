// Stand-in for Alibaba Baichuan's AlibcTradeResult (never made here).
package com.alibaba.baichuan.trade.biz.context;

public class AlibcTradeResult {}
