package com.zalvorix.qixiu.ui;

/**
 * 视频资料详细：与图文详细同一接口（weixiu_detail，String "id"），沿用其页面。
 */
public class Acvity_home_zcsp_xq extends Acvity_home_zczl_xq {
}
